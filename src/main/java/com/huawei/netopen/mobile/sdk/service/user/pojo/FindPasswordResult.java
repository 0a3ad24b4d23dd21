package com.huawei.netopen.mobile.sdk.service.user.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 找回（重置）密码结果
 */
public class FindPasswordResult extends BaseResult
{
}
