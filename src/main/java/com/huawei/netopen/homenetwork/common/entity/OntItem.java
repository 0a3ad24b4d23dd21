/*
 * Models one entry of a second-level menu, with an internal name, a display name, a description, a
 * selection flag that can change and a lock flag fixed at construction.
 */
package com.huawei.netopen.homenetwork.common.entity;

import com.huawei.netopen.common.util.StringUtils;

/**
 * 通用二级菜单模型
 */
public class OntItem {
    private boolean selected;

    /**
     * Final and with no setter, so the lock state set in the constructor holds for the life of the
     * item.
     */
    private final boolean locked; // 是否锁住

    private String name;

    private String displayName;

    private String description;

    public OntItem(String name, String displayname, String description, boolean select, boolean lock) {
        this.name = name;
        this.displayName = displayname;
        this.description = description;
        // The fallback applies only here: new OntItem("wifi", "", ...) shows "wifi", but later
        // calls to setName or setDisplayName do not repeat it.
        if (StringUtils.isEmpty(displayname)) {
            this.displayName = name;
        }
        selected = select;
        locked = lock;
    }

    /**
     * Get name
     * 
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * Set name
     * 
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Set Selected
     * 
     * @param selected
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Get Description
     * 
     * @return
     */
    public String getDescription() {
        return description;
    }

    /**
     * Set Description
     * 
     * @param desc
     */
    public void setDescription(String desc) {
        this.description = desc;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * 获取是否上锁
     */
    public boolean isLocked() {
        return locked;
    }

    /**
     * 获取是否选中
     */
    public boolean isSelected() {
        return selected;
    }
}
