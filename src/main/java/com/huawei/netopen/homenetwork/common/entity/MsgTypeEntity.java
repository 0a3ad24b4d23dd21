package com.huawei.netopen.homenetwork.common.entity;

/**
 * One row of the message category list: its type, the latest text and time, the message behind
 * it (system notifications only) and the unread count. Text, time and model stay null until set.
 */
public class MsgTypeEntity {
    /**
     * The kinds of rows the message category list shows.
     */
    public enum Type {
        DEVICE_INSTALL,
        SYSTEM_NOTIFICATION,
        SYSTEM_BULLETIN
    }

    private Type type;

    private String description;

    private String time;

    private MessageModel model;

    private int unreadCount;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public MessageModel getModel() {
        return model;
    }

    public void setModel(MessageModel model) {
        this.model = model;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
