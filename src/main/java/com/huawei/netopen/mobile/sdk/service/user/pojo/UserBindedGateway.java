package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * 用户绑定的网关。
 * Callers only count the entries of the list that queryUserBindGateway returns.
 */
public class UserBindedGateway
{
}
