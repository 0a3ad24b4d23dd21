package com.huawei.netopen.mobile.sdk.service.auto.pojo;

/**
 * Traffic of one app class ("className", "traffic").
 */
public class DeviceTrafficStatistics {

    private String className;

    /**
     * In KB as text.
     */
    private String traffic;

    public String getClassName() {
        return className;
    }

    public String getTraffic() {
        return traffic;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }
}
