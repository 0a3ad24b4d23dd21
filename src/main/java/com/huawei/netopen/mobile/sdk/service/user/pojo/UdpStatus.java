package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * 网关与平台的连接（UDP）状态
 */
public enum UdpStatus
{
    /**
     * 正常，网关已注册并在线
     */
    NORMAL,

    /**
     * 平台上不存在该网关
     */
    NOT_EXIST,

    /**
     * 网关认证失败
     */
    AUTH_FAIL,

    /**
     * 网关未注册
     */
    NOT_REGISTER
}
