package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 设置频段切换灵敏度结果
 */
public class SetSteeringSensitivityResult extends BaseResult {
}
