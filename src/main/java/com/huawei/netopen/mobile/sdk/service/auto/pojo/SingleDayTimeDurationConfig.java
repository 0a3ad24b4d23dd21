package com.huawei.netopen.mobile.sdk.service.auto.pojo;

import java.io.Serializable;

/**
 * Online allowance of one weekday ("day", "duration"). Serializable because
 * TimeDurationWeekCfg extends it.
 */
public class SingleDayTimeDurationConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Weekday short name: Mon, Tue, Wed, Thu, Fri, Sat or Sun.
     */
    private String day;

    /**
     * Allowed minutes as text; "-1" means no limit.
     */
    private String duration;

    public String getDay() {
        return day;
    }

    public String getDuration() {
        return duration;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
