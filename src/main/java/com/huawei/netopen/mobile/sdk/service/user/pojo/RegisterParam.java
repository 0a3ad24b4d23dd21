/*
 * Holds the inputs of account registration as plain mutable fields, each with a getter and a
 * setter. Nothing is validated or copied, so a field left unset reads back as null. The
 * securityCode is sent together with the sessionId that came back when that code was fetched, and
 * mac names the gateway the phone was connected to during registration.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * 用户模块 注册接口参数实体类
 */
public class RegisterParam
{
    /**
     * 注册账号：手机号（按需带区号）或用户名<br/>
     * 限制：无
     */
    private String account;

    /**
     * 账号类型<br/>
     * 限制：无
     */
    private AccountType accountType;

    /**
     * 密码<br/>
     * 限制：无
     */
    private String password;

    /**
     * 验证码：短信验证码或图片验证码<br/>
     * 限制：无
     */
    private String securityCode;

    /**
     * 获取验证码时返回的会话ID<br/>
     * 限制：无
     */
    private String sessionId;

    /**
     * 注册时所连网关的MAC，按用户名注册时不设置<br/>
     * 限制：无
     */
    private String mac;

    public String getAccount()
    {
        return account;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public AccountType getAccountType()
    {
        return accountType;
    }

    /**
     * accountType is stored as given and is not checked against the form of account, so a phone
     * number paired with a user-name type is kept unchanged.
     */
    public void setAccountType(AccountType accountType)
    {
        this.accountType = accountType;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getSecurityCode()
    {
        return securityCode;
    }

    public void setSecurityCode(String securityCode)
    {
        this.securityCode = securityCode;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public String getMac()
    {
        return mac;
    }

    public void setMac(String mac)
    {
        this.mac = mac;
    }
}
