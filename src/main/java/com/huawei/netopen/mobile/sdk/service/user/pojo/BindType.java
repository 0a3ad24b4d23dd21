package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * 绑定（更换）的用户信息类型：手机号或邮箱
 */
public enum BindType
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
