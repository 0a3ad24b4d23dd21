package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * 找回密码的方式：手机号或邮箱
 */
public enum FindType
{
    /**
     * 手机号
     */
    PHONE,

    /**
     * 邮箱
     */
    EMAIL
}
