/*
 * Names the single feedback whose pictures ISystemService.downloadFeedbackPictures fetches; the id
 * is stored unchecked.
 */
package com.huawei.netopen.mobile.sdk.service.system.pojo;

/**
 * 系统模块 下载用户反馈图片接口参数实体类
 */
public class DownloadFeedbackPicturesParam
{
    /**
     * 反馈ID<br/>
     * 限制：无
     */
    private String feedbackId;

    public String getFeedbackId()
    {
        return feedbackId;
    }

    public void setFeedbackId(String feedbackId)
    {
        this.feedbackId = feedbackId;
    }
}
