package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 设置Wi-Fi发射功率结果
 */
public class SetWifiTransmitPowerLevelResult extends BaseResult {
}
