/*
 * Holds the new phone number or email to bind, together with the BindType that says which of the
 * two it is; the type is not checked against the form of the account.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * 用户模块 获取绑定新手机号或新邮箱验证码接口参数实体类
 */
public class VerifyCodeForBindParam
{
    /**
     * 新手机号（按需带区号）或新邮箱<br/>
     * 限制：无
     */
    private String account;

    /**
     * 绑定类型<br/>
     * 限制：无
     */
    private BindType bindType;

    public String getAccount()
    {
        return account;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public BindType getBindType()
    {
        return bindType;
    }

    public void setBindType(BindType bindType)
    {
        this.bindType = bindType;
    }
}
