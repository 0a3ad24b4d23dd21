/*
 * Holds the inputs for requesting a password-reset code: the account, the FindType, and the
 * SendType that delivers the code by SMS or email. The fields are set independently, so nothing
 * here keeps findType and sendType consistent with each other.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * 用户模块 获取找回密码验证码接口参数实体类
 */
public class VerifyCodeForFindpwdParam
{
    /**
     * 账号：手机号（按需带区号）或邮箱<br/>
     * 限制：无
     */
    private String account;

    /**
     * 找回方式<br/>
     * 限制：无
     */
    private FindType findType;

    /**
     * 验证码发送方式<br/>
     * 限制：无
     */
    private SendType sendType;

    public String getAccount()
    {
        return account;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public FindType getFindType()
    {
        return findType;
    }

    public void setFindType(FindType findType)
    {
        this.findType = findType;
    }

    public SendType getSendType()
    {
        return sendType;
    }

    public void setSendType(SendType sendType)
    {
        this.sendType = sendType;
    }
}
