/*
 * Carries the start and end of a traffic query window. With no setters, both dates stay null
 * unless their fields are written directly.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import java.util.Date;

/**
 * 家庭网络流量查询时间段
 */
public class GetHomeNetworkTrafficInfoListConfig {
    private Date startTime;

    private Date endTime;

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }
}
