/*
 * Input to ISystemService.evaluate that says which feedback is rated and how.
 */
package com.huawei.netopen.mobile.sdk.service.system.pojo;

/**
 * 系统模块 评价用户反馈处理结果接口参数实体类
 */
public class EvaluateParam
{
    /**
     * 反馈ID<br/>
     * 限制：无
     */
    private String feedbackId;

    /**
     * 评价<br/>
     * 限制：无
     */
    private EvaluateType evaluateType;

    public String getFeedbackId()
    {
        return feedbackId;
    }

    public void setFeedbackId(String feedbackId)
    {
        this.feedbackId = feedbackId;
    }

    /**
     * Null until set; EvaluateType declares only RESOLVED, so that and null are the only possible
     * values.
     */
    public EvaluateType getEvaluateType()
    {
        return evaluateType;
    }

    public void setEvaluateType(EvaluateType evaluateType)
    {
        this.evaluateType = evaluateType;
    }
}
