package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * 验证码（邀请）的发送方式：短信或邮件
 */
public enum SendType
{
    /**
     * 短信
     */
    PHONE,

    /**
     * 邮件
     */
    EMAIL
}
