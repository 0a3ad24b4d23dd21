package com.huawei.netopen.mobile.sdk.service.auto.pojo;

/**
 * One allowed time period ("startTime", "endTime", "repeatDay", "enabled").
 */
public class TimePeriodCfg {

    private String startTime;

    private String endTime;

    /**
     * Comma-separated weekday short names, for example "Mon,Fri".
     */
    private String repeatDay;

    /**
     * "true" or "false" as text.
     */
    private String enabled;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRepeatDay() {
        return repeatDay;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setRepeatDay(String repeatDay) {
        this.repeatDay = repeatDay;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }
}
