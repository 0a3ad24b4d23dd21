package com.huawei.netopen.mobile.sdk.service.user.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 绑定新手机号或新邮箱结果
 */
public class BindUserInfoResult extends BaseResult
{
}
