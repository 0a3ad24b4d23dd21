package com.huawei.netopen.mobile.sdk.service.system.pojo;

/**
 * 用户对反馈处理结果的评价
 */
public enum EvaluateType
{
    /**
     * 已解决
     */
    RESOLVED
}
