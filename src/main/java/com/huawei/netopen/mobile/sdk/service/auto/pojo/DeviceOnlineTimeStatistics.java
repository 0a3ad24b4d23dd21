package com.huawei.netopen.mobile.sdk.service.auto.pojo;

/**
 * Online time of one app class ("className", "onlineTime").
 */
public class DeviceOnlineTimeStatistics {

    private String className;

    /**
     * In minutes as text.
     */
    private String onlineTime;

    public String getClassName() {
        return className;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }
}
