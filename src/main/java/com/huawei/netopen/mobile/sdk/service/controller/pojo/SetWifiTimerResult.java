package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 设置Wi-Fi定时开关结果
 */
public class SetWifiTimerResult extends BaseResult {
}
