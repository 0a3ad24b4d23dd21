package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 设置网关Web密码结果
 */
public class SetWebUserPasswordResult extends BaseResult {
}
