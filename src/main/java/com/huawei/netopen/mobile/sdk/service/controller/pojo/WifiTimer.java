/*
 * Mutable Wi-Fi on/off schedule: an enabled flag plus start and end times kept as plain strings.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Wi-Fi定时开关
 */
public class WifiTimer {
    private boolean enabled;

    /**
     * Times are stored as given, with no format check and no check that start comes before end.
     */
    private String startTime;

    private String endTime;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
