package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * 用户反馈的问题类型
 */
public enum UserFeedbackCategory
{
    /**
     * 设备问题
     */
    DEVICE,

    /**
     * 网络问题
     */
    NETWORK,

    /**
     * 使用体验问题
     */
    UE,

    /**
     * 其他
     */
    OTHERS
}
