package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 启动信道优化结果
 */
public class SetGatewayAcsStartResult extends BaseResult {
}
