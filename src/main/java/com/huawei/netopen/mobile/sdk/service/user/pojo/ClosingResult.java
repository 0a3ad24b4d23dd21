package com.huawei.netopen.mobile.sdk.service.user.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 注销账号结果
 */
public class ClosingResult extends BaseResult
{
}
