/*
 * Holds the latest privacy statement version and its download address as two strings with plain
 * accessors; SignedPrivacyStatementInfo embeds it next to the user's signing record.
 */
package com.huawei.netopen.mobile.sdk.service.consumerapp.pojo;

/**
 * 隐私声明的最新版本信息
 */
public class CommonSignPrivacyStatementResult
{
    /**
     * 隐私声明最新版本号<br/>
     * 限制：无
     */
    private String latestVersion;

    /**
     * 最新版本隐私声明的下载地址<br/>
     * 限制：无
     */
    private String downloadUrl;

    public String getLatestVersion()
    {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion)
    {
        this.latestVersion = latestVersion;
    }

    public String getDownloadUrl()
    {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl)
    {
        this.downloadUrl = downloadUrl;
    }
}
