/*
 * Mutable summary of how one application type was accelerated over a queried period: the type, the
 * total accelerated seconds and the individual HistoryAccelerateRecord entries.
 */
package com.huawei.netopen.mobile.sdk.service.dpi.pojo;

import java.util.List;

/**
 * 一类应用在查询时段内的加速情况
 */
public class AccelerateInfo
{
    /**
     * 应用类型：GAME、STREAM、OFFICE、EDUCATION<br/>
     * 限制：无
     */
    private String appType;

    /**
     * 查询时段内的加速总时长（秒）<br/>
     * 限制：无
     */
    private int totalDuration;

    /**
     * 加速记录<br/>
     * 限制：无
     */
    private List<HistoryAccelerateRecord> historyAccelerateRecords;

    public String getAppType()
    {
        return appType;
    }

    public void setAppType(String appType)
    {
        this.appType = appType;
    }

    public int getTotalDuration()
    {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration)
    {
        this.totalDuration = totalDuration;
    }

    public List<HistoryAccelerateRecord> getHistoryAccelerateRecords()
    {
        return historyAccelerateRecords;
    }

    /**
     * Stores the reference it is given without copying it, so later changes to that list show
     * through this object; a null list stays null.
     */
    public void setHistoryAccelerateRecords(List<HistoryAccelerateRecord> historyAccelerateRecords)
    {
        this.historyAccelerateRecords = historyAccelerateRecords;
    }
}
