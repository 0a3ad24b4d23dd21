/*
 * Holds the ids for ISystemService.deleteFeedback; the setter stores the list reference itself,
 * and the getter returns that reference.
 */
package com.huawei.netopen.mobile.sdk.service.system.pojo;

import java.util.List;

/**
 * 系统模块 删除用户反馈接口参数实体类
 */
public class DeleteFeedbackParam
{
    /**
     * 要删除的反馈ID列表<br/>
     * 限制：无
     */
    private List<String> feedbackIds;

    public List<String> getFeedbackIds()
    {
        return feedbackIds;
    }

    public void setFeedbackIds(List<String> feedbackIds)
    {
        this.feedbackIds = feedbackIds;
    }
}
