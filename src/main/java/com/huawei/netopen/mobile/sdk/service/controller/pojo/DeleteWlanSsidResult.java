package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 删除无线SSID结果
 */
public class DeleteWlanSsidResult extends BaseResult {
}
