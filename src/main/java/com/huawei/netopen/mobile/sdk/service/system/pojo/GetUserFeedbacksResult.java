/*
 * One page of feedback returned by ISystemService.getUserFeedbacks.
 */
package com.huawei.netopen.mobile.sdk.service.system.pojo;

import com.huawei.netopen.mobile.sdk.service.user.pojo.UserFeedback;

import java.util.List;

/**
 * 分页查询用户反馈的结果
 */
public class GetUserFeedbacksResult
{
    /**
     * 用户反馈列表<br/>
     * 限制：无
     */
    private List<UserFeedback> userFeedbackList;

    /**
     * Null until set; returns the same list reference the setter received, not a copy.
     */
    public List<UserFeedback> getUserFeedbackList()
    {
        return userFeedbackList;
    }

    public void setUserFeedbackList(List<UserFeedback> userFeedbackList)
    {
        this.userFeedbackList = userFeedbackList;
    }
}
