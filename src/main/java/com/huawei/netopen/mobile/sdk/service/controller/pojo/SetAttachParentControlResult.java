package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 设置设备家长控制结果
 */
public class SetAttachParentControlResult extends BaseResult {
}
