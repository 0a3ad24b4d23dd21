package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 新增无线SSID结果
 */
public class AddWlanSsidResult extends BaseResult {
}
