package com.huawei.netopen.mobile.sdk.service.consumerapp.pojo;

/**
 * 用户签署隐私声明的记录。
 * signedTime is a millisecond timestamp as a decimal string; both fields are empty when the user has
 * not signed yet.
 */
public class SignedRecord
{
    /**
     * 已签署的隐私声明版本号<br/>
     * 限制：无
     */
    private String signedVersion;

    /**
     * 签署时间（毫秒时间戳字符串）<br/>
     * 限制：无
     */
    private String signedTime;

    public String getSignedVersion()
    {
        return signedVersion;
    }

    public void setSignedVersion(String signedVersion)
    {
        this.signedVersion = signedVersion;
    }

    public String getSignedTime()
    {
        return signedTime;
    }

    public void setSignedTime(String signedTime)
    {
        this.signedTime = signedTime;
    }
}
