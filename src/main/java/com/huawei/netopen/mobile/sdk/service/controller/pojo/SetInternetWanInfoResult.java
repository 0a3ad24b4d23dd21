package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 设置上网WAN信息结果
 */
public class SetInternetWanInfoResult extends BaseResult {
}
