/*
 * Mutable filter for one user's acceleration history: user ID, application type and a millisecond
 * time window, each filled through its setter.
 */
package com.huawei.netopen.mobile.sdk.service.dpi.pojo;

/**
 * DPI模块 查询一类应用的历史加速记录接口参数实体类
 */
public class QueryUserHistoryAccelerationParam
{
    /**
     * 用户ID<br/>
     * 限制：无
     */
    private String userId;

    /**
     * 应用类型：GAME、STREAM、OFFICE、EDUCATION<br/>
     * 限制：无
     */
    private String appType;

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

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getAppType()
    {
        return appType;
    }

    /**
     * Stored as given, with no check against the listed types, so case and spelling must match
     * what the service expects.
     */
    public void setAppType(String appType)
    {
        this.appType = appType;
    }

    public long getStartTime()
    {
        return startTime;
    }

    /**
     * startTime and endTime default to 0 and are not checked for order here; a 24-hour window
     * spans 86400000 ms.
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
