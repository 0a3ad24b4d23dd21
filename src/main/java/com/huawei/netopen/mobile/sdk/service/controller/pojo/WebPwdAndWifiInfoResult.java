package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 设置Web密码和Wi-Fi信息结果
 */
public class WebPwdAndWifiInfoResult extends BaseResult {
}
