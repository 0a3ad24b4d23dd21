/*
 * Pairs the user's privacy statement signing record with the latest-version info, each held as a
 * reference and read through plain accessors. Neither object is created here, so both getters
 * return null until their setters run, and the setters store the given object without copying it.
 */
package com.huawei.netopen.mobile.sdk.service.consumerapp.pojo;

/**
 * 用户的隐私声明签署情况：签署记录与最新版本
 */
public class SignedPrivacyStatementInfo
{
    /**
     * 用户的签署记录<br/>
     * 限制：无
     */
    private SignedRecord signedRecord;

    /**
     * 隐私声明的最新版本信息<br/>
     * 限制：无
     */
    private CommonSignPrivacyStatementResult commonSignPrivacyStatementResult;

    public SignedRecord getSignedRecord()
    {
        return signedRecord;
    }

    public void setSignedRecord(SignedRecord signedRecord)
    {
        this.signedRecord = signedRecord;
    }

    public CommonSignPrivacyStatementResult getCommonSignPrivacyStatementResult()
    {
        return commonSignPrivacyStatementResult;
    }

    public void setCommonSignPrivacyStatementResult(CommonSignPrivacyStatementResult commonSignPrivacyStatementResult)
    {
        this.commonSignPrivacyStatementResult = commonSignPrivacyStatementResult;
    }
}
