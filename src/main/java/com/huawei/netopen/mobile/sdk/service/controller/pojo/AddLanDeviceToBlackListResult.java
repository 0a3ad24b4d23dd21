package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 添加设备到黑名单结果
 */
public class AddLanDeviceToBlackListResult extends BaseResult {
}
