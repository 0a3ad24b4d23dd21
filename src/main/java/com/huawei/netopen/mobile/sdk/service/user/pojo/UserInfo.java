/*
 * Holds a user's basic profile: account, account ID, nickname, bound phone, bound email and
 * whether this is the default account, each with a plain getter and setter. The string fields are
 * null until set, while defaultAccount starts as false, so an unset flag cannot be told apart from
 * an explicit false.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * 文件名：UserInfo.java
 * 描述：用户基本信息实体类，LoginInfo在此之上增加登录相关信息
 */
public class UserInfo
{
    /**
     * 用户账号<br/>
     * 限制：无
     */
    private String userAccount;

    /**
     * 账号ID<br/>
     * 限制：无
     */
    private String accountId;

    /**
     * 昵称<br/>
     * 限制：无
     */
    private String nickname;

    /**
     * 绑定的手机号<br/>
     * 限制：无
     */
    private String phone;

    /**
     * 绑定的邮箱<br/>
     * 限制：无
     */
    private String email;

    /**
     * 是否默认账号<br/>
     * 限制：无
     */
    private boolean defaultAccount;

    public String getUserAccount()
    {
        return userAccount;
    }

    public void setUserAccount(String userAccount)
    {
        this.userAccount = userAccount;
    }

    public String getAccountId()
    {
        return accountId;
    }

    /**
     * accountId is set separately from userAccount, and nothing here keeps the two in step.
     */
    public void setAccountId(String accountId)
    {
        this.accountId = accountId;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public boolean isDefaultAccount()
    {
        return defaultAccount;
    }

    public void setDefaultAccount(boolean defaultAccount)
    {
        this.defaultAccount = defaultAccount;
    }
}
