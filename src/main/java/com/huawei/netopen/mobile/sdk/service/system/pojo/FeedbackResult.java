/*
 * Output of ISystemService.feedback. It holds two independent pairs: a success flag and a failure
 * reason for the log archive, and the same for the screenshot archive.
 */
package com.huawei.netopen.mobile.sdk.service.system.pojo;

/**
 * 提交用户反馈的结果：日志和截图各自的上传结果
 */
public class FeedbackResult
{
    /**
     * 日志是否上传成功<br/>
     * 限制：无
     */
    private boolean logSuccess;

    /**
     * 日志上传失败原因<br/>
     * 限制：无
     */
    private String logFailedReason;

    /**
     * 截图是否上传成功<br/>
     * 限制：无
     */
    private boolean screenshotSuccess;

    /**
     * 截图上传失败原因<br/>
     * 限制：无
     */
    private String screenshotFailedReason;

    /**
     * Defaults to false, so a result whose flag was never set reads as a failed upload.
     */
    public boolean isLogSuccess()
    {
        return logSuccess;
    }

    public void setLogSuccess(boolean logSuccess)
    {
        this.logSuccess = logSuccess;
    }

    /**
     * Worth reading only when isLogSuccess is false; stays null if never set.
     */
    public String getLogFailedReason()
    {
        return logFailedReason;
    }

    public void setLogFailedReason(String logFailedReason)
    {
        this.logFailedReason = logFailedReason;
    }

    public boolean isScreenshotSuccess()
    {
        return screenshotSuccess;
    }

    public void setScreenshotSuccess(boolean screenshotSuccess)
    {
        this.screenshotSuccess = screenshotSuccess;
    }

    /**
     * Read it together with isScreenshotSuccess.
     */
    public String getScreenshotFailedReason()
    {
        return screenshotFailedReason;
    }

    public void setScreenshotFailedReason(String screenshotFailedReason)
    {
        this.screenshotFailedReason = screenshotFailedReason;
    }
}
