package com.huawei.netopen.mobile.sdk.service.auto.pojo;

import java.util.List;

/**
 * Daily online allowance ("cfg", "todayRemains").
 */
public class TimeDurationCfg {

    /**
     * One entry per weekday.
     */
    private List<SingleDayTimeDurationConfig> cfg;

    /**
     * 今日剩余时长, in minutes as text.
     */
    private String todayRemains;

    public List<SingleDayTimeDurationConfig> getCfg() {
        return cfg;
    }

    public String getTodayRemains() {
        return todayRemains;
    }

    public void setCfg(List<SingleDayTimeDurationConfig> cfg) {
        this.cfg = cfg;
    }

    public void setTodayRemains(String todayRemains) {
        this.todayRemains = todayRemains;
    }
}
