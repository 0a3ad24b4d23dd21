package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 设置无线硬件开关结果
 */
public class SetWiFiRadioSwtichResult extends BaseResult {
}
