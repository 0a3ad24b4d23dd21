package com.huawei.netopen.mobile.sdk.service.auto.pojo;

import java.util.List;

/**
 * Traffic per app class for one period ("period", "list").
 */
public class ClassTraffic {

    /**
     * 统计周期. fastjson reads it by constant name, ignoring case.
     */
    public enum Period {
        TODAY,
        YESTERDAY,
        WEEK
    }

    private Period period;

    private List<DeviceTrafficStatistics> list;

    public Period getPeriod() {
        return period;
    }

    public List<DeviceTrafficStatistics> getList() {
        return list;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

    public void setList(List<DeviceTrafficStatistics> list) {
        this.list = list;
    }
}
