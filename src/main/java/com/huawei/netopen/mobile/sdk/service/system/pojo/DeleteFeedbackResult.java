package com.huawei.netopen.mobile.sdk.service.system.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 删除用户反馈结果
 */
public class DeleteFeedbackResult extends BaseResult
{
}
