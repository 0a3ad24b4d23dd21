package com.huawei.netopen.mobile.sdk.service.user.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 设置家庭成员备注结果
 */
public class SetUserCommentResult extends BaseResult
{
}
