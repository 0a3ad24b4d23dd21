package com.huawei.netopen.mobile.sdk.service.consumerapp.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 签署（或拒绝）隐私声明的结果
 */
public class SignedStatementResult extends BaseResult
{
}
