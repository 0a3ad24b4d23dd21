package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 网关密码校验参数
 */
public class CheckGatewayPasswordParam {
}
