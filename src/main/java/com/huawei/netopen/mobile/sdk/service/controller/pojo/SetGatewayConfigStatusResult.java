package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 设置网关入网配置状态结果
 */
public class SetGatewayConfigStatusResult extends BaseResult {
}
