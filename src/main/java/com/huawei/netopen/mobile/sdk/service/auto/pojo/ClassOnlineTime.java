package com.huawei.netopen.mobile.sdk.service.auto.pojo;

import java.util.List;

/**
 * Online time per app class for one period ("period", "list").
 */
public class ClassOnlineTime {

    /**
     * 统计周期. fastjson reads it by constant name, ignoring case.
     */
    public enum Period {
        TODAY,
        YESTERDAY,
        WEEK
    }

    private Period period;

    private List<DeviceOnlineTimeStatistics> list;

    public Period getPeriod() {
        return period;
    }

    public List<DeviceOnlineTimeStatistics> getList() {
        return list;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

    public void setList(List<DeviceOnlineTimeStatistics> list) {
        this.list = list;
    }
}
