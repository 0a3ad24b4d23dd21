/*
 * Mutable time window for an acceleration query, with both ends in milliseconds and each 0 until
 * set.
 */
package com.huawei.netopen.mobile.sdk.service.dpi.pojo;

/**
 * DPI模块 查询加速情况接口参数实体类
 */
public class QueryAccelerationParam
{
    /**
     * 开始时间（毫秒时间戳）<br/>
     * 限制：无
     */
    private long startTime;

    /**
     * 结束时间（毫秒时间戳）<br/>
     * 限制：无
     */
    private long endTime;

    public long getStartTime()
    {
        return startTime;
    }

    /**
     * Nothing here checks that start comes before end; a one-hour window has endTime - startTime =
     * 3600000.
     */
    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    public long getEndTime()
    {
        return endTime;
    }

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }
}
