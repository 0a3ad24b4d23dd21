package com.huawei.netopen.mobile.sdk.service.system.pojo;

/**
 * 下载用户反馈图片的结果。
 * localPath is the downloaded zip of the pictures, a file named feedback_image_temp.zip.
 */
public class DownloadFeedbackPicturesResult
{
    /**
     * 下载到本地的图片压缩包路径<br/>
     * 限制：无
     */
    private String localPath;

    public String getLocalPath()
    {
        return localPath;
    }

    public void setLocalPath(String localPath)
    {
        this.localPath = localPath;
    }
}
