package com.huawei.netopen.mobile.sdk.service.user.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 设置网关别名结果
 */
public class SetGatewayNicknameResult extends BaseResult
{
}
