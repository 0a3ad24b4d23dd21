package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 删除家长控制模板列表结果
 */
public class DeletParentControlTemplateListResult extends BaseResult {
}
