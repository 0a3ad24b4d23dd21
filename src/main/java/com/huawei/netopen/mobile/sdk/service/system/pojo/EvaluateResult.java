package com.huawei.netopen.mobile.sdk.service.system.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 评价用户反馈处理结果的结果
 */
public class EvaluateResult extends BaseResult
{
}
