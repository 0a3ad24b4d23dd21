package com.huawei.netopen.mobile.sdk.service.user.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 退出登录结果
 */
public class LogoutResult extends BaseResult
{
}
