package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 设置网关指示灯结果
 */
public class SetLedStatusResult extends BaseResult {
}
