package com.huawei.netopen.mobile.sdk.service.message.pojo;

/**
 * 平台推送的错误通知。
 * errorCode 403 and 189 mean the session is no longer valid.
 */
public class NotificationMessage
{
    /**
     * 错误码<br/>
     * 限制：无
     */
    private String errorCode;

    /**
     * 错误描述<br/>
     * 限制：无
     */
    private String errorMessage;

    public String getErrorCode()
    {
        return errorCode;
    }

    public void setErrorCode(String errorCode)
    {
        this.errorCode = errorCode;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }
}
