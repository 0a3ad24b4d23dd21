package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 修改下挂设备名称结果
 */
public class RenameLanDeviceResult extends BaseResult {
}
