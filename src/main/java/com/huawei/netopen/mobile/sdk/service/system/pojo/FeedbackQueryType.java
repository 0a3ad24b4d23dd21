package com.huawei.netopen.mobile.sdk.service.system.pojo;

/**
 * 查询用户反馈的范围
 */
public enum FeedbackQueryType
{
    /**
     * 全部反馈
     */
    ALL
}
