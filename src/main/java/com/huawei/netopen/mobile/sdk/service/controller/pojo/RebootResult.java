package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 重启网关结果
 */
public class RebootResult extends BaseResult {
}
