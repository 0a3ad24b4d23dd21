/*
 * Holds only the session ID that comes back with a password-reset code and is sent again with the
 * reset request.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * 找回密码验证码的获取结果
 */
public class VerifyCodeInfo
{
    /**
     * 验证码会话ID，重置密码时带上<br/>
     * 限制：无
     */
    private String sessionId;

    public String getSessionId()
    {
        return sessionId;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }
}
