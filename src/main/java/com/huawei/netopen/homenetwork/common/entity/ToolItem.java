/*
 * Describes one entry on the tools page: its title, key name, icon resource, the class to open or
 * the plugin entry and icon path, a map of tips, and an edit-mode selection flag. It implements
 * Serializable, so every field, including the Class and the tips map, is written when an item is
 * serialized.
 */
package com.huawei.netopen.homenetwork.common.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * 工具页元素数据
 */
public class ToolItem implements Serializable {

    /**
     * Fixes the serialized form's version; changing it makes previously serialized items fail to
     * deserialize.
     */
    private static final long serialVersionUID = 3548384570256412203L;

    /**
     * 资源ID
     */
    private int iconResourceId;

    /**
     * 标题
     */
    private String title;

    /**
     * 关键字
     */
    private String name;

    /**
     * 目标
     */
    @SuppressWarnings("rawtypes")
    private Class targetCls;

    /**
     * 是否插件
     */
    private boolean plugin;

    /**
     * 提示信息
     */
    private Map<String, String> tips;

    /**
     * Marks whether the item is selected while the page is in edit mode; it is read through
     * getEdit and written through setEdit.
     */
    private boolean isEdit;// 编辑状态，判断是否选中

    /**
     * Set only through setPluginEntry; the constructors leave it null.
     */
    private String pluginEntry;

    private String pluginIconPath;

    /**
     * Leaves every field null, 0 or false, so callers must fill the entry through the setters.
     */
    public ToolItem() {
        super();
    }

    /**
     * Sets the core display and target fields; pluginEntry, pluginIconPath, tips and the edit flag
     * stay unset.
     */
    public ToolItem(String name, String title, int iconResourceId, boolean plugin, @SuppressWarnings("rawtypes") Class targetCls) {
        super();
        this.name = name;
        this.title = title;
        this.iconResourceId = iconResourceId;
        this.plugin = plugin;
        this.targetCls = targetCls;
    }

    /**
     * Get Edit
     */
    public boolean getEdit() {
        return isEdit;
    }

    /**
     * Get iconResourceID
     */
    public int getIconResourceId() {
        return iconResourceId;
    }

    /**
     * Get name
     */
    public String getName() {
        return name;
    }

    /**
     * 获取插件地址
     *
     * @return 插件地址
     */
    public String getPluginEntry() {
        return pluginEntry;
    }

    /**
     * Get plugin icon path
     */
    public String getPluginIconPath() {
        return pluginIconPath;
    }

    /**
     * Get target class
     */
    @SuppressWarnings("rawtypes")
    public Class getTargetCls() {
        // Returns the stored Class as is; the field is raw-typed, so no compile-time check limits
        // which class it holds.
        return targetCls;
    }

    /**
     * Get Tips
     */
    public Map<String, String> getTips() {
        // Returns the stored map itself, so changes made through the result are seen by this item.
        return tips;
    }

    /**
     * 获取标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * Get plugin
     */
    public boolean isPlugin() {
        return plugin;
    }

    /**
     * Set Edit
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Set icon resource ID
     */
    public void setIconResourceId(int iconResourceId) {
        this.iconResourceId = iconResourceId;
    }

    /**
     * Set name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置插件地址
     *
     * @param pluginEntry 插件地址
     */
    public void setPluginEntry(String pluginEntry) {
        this.pluginEntry = pluginEntry;
    }

    /**
     * Set plugin
     */
    public void setPluginFlag(boolean plugin) {
        // The only setter for the plugin flag; its name differs from the getter isPlugin.
        this.plugin = plugin;
    }

    /**
     * Set plugin icon path
     */
    public void setPluginIconPath(String pluginIconPath) {
        this.pluginIconPath = pluginIconPath;
    }

    /**
     * Set target class
     */
    @SuppressWarnings("rawtypes")
    public void setTargetCls(Class targetCls) {
        this.targetCls = targetCls;
    }

    /**
     * Set tips
     */
    public void setTips(Map<String, String> tips) {
        // Stores the reference without copying it; serializing the item needs this map instance to
        // be serializable.
        this.tips = tips;
    }

    /**
     * Set title
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
