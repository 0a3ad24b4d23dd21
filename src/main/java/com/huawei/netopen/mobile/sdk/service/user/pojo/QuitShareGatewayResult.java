package com.huawei.netopen.mobile.sdk.service.user.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 退出共享网关（离开家庭）结果
 */
public class QuitShareGatewayResult extends BaseResult
{
}
