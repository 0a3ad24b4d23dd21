/*
 * Input to ISystemService.feedback, describing one problem report: its text, a contact phone, a
 * category, and optional log and screenshot archives. The class only stores values. Nothing here
 * checks that the paths exist or that the phone number is well formed.
 */
package com.huawei.netopen.mobile.sdk.service.system.pojo;

import com.huawei.netopen.mobile.sdk.service.user.pojo.UserFeedbackCategory;

/**
 * 系统模块 提交用户反馈接口参数实体类。
 * logFileUrl and screenshotFileUrl are local paths of zip files that the SDK uploads with the
 * feedback.
 */
public class FeedbackInfo
{
    /**
     * 问题描述<br/>
     * 限制：无
     */
    private String description;

    /**
     * 联系电话<br/>
     * 限制：无
     */
    private String phone;

    /**
     * 问题类型<br/>
     * 限制：无
     */
    private UserFeedbackCategory feedbackCategory;

    /**
     * 日志压缩包的本地路径，不上传日志时为空<br/>
     * 限制：无
     */
    private String logFileUrl;

    /**
     * 截图压缩包的本地路径，没有截图时为空<br/>
     * 限制：无
     */
    private String screenshotFileUrl;

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    /**
     * Null until set; the value comes from UserFeedbackCategory.
     */
    public UserFeedbackCategory getFeedbackCategory()
    {
        return feedbackCategory;
    }

    public void setFeedbackCategory(UserFeedbackCategory feedbackCategory)
    {
        this.feedbackCategory = feedbackCategory;
    }

    /**
     * Null or empty when no log is attached; FeedbackResult.isLogSuccess reports the upload of
     * this file.
     */
    public String getLogFileUrl()
    {
        return logFileUrl;
    }

    public void setLogFileUrl(String logFileUrl)
    {
        this.logFileUrl = logFileUrl;
    }

    /**
     * Follows the same rule as the log path; FeedbackResult.isScreenshotSuccess reports its
     * upload.
     */
    public String getScreenshotFileUrl()
    {
        return screenshotFileUrl;
    }

    public void setScreenshotFileUrl(String screenshotFileUrl)
    {
        this.screenshotFileUrl = screenshotFileUrl;
    }
}
