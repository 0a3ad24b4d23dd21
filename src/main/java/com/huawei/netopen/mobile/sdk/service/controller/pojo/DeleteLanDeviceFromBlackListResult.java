package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 从黑名单删除设备结果
 */
public class DeleteLanDeviceFromBlackListResult extends BaseResult {
}
