package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 设置无线优化场景结果
 */
public class SetRadioOptimizeResult extends BaseResult {
}
