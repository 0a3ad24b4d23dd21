package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * 用户反馈的处理状态
 */
public enum UserFeedbackStatus
{
    /**
     * 待回复
     */
    PENDING_REPLY,

    /**
     * 已回复，未解决
     */
    UNRESOLVED,

    /**
     * 已解决
     */
    RESOLVED
}
