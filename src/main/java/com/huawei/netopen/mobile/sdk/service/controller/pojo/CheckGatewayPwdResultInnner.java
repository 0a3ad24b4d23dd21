package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 网关密码校验结果
 */
public class CheckGatewayPwdResultInnner extends BaseResult {
}
