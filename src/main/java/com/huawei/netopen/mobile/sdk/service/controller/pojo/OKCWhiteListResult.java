package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * OKC白名单操作结果
 */
public class OKCWhiteListResult extends BaseResult {
}
