package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 设置家长控制模板结果
 */
public class SetAttachParentControlTemplateResult extends BaseResult {
}
