/*
 * Input to IUserService.bindUserInfo: the new phone number or email, which of the two it is, and
 * the code and session id sent with it.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * 用户模块 绑定新手机号或新邮箱接口参数实体类
 */
public class BindUserInfoParam
{
    /**
     * 新手机号或新邮箱<br/>
     * 限制：无
     */
    private String account;

    /**
     * 绑定类型<br/>
     * 限制：无
     */
    private BindType bindType;

    /**
     * 发到新手机号或新邮箱的验证码<br/>
     * 限制：无
     */
    private String securityCode;

    /**
     * 获取验证码时返回的会话ID<br/>
     * 限制：无
     */
    private String sessionId;

    /**
     * Read as a phone number or an email according to getBindType.
     */
    public String getAccount()
    {
        return account;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    /**
     * Null until set; BindType declares only PHONE and EMAIL.
     */
    public BindType getBindType()
    {
        return bindType;
    }

    public void setBindType(BindType bindType)
    {
        this.bindType = bindType;
    }

    public String getSecurityCode()
    {
        return securityCode;
    }

    public void setSecurityCode(String securityCode)
    {
        this.securityCode = securityCode;
    }

    /**
     * Stored unchanged; nothing in this class ties it to securityCode.
     */
    public String getSessionId()
    {
        return sessionId;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }
}
