package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 设置访客网络结果
 */
public class SetGuestWifiInfoResult extends BaseResult {
}
