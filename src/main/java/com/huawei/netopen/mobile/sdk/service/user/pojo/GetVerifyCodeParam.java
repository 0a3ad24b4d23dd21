package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * 用户模块 获取注册验证码接口参数实体类
 */
public class GetVerifyCodeParam
{
    /**
     * 注册账号：手机号（按需带区号）或用户名<br/>
     * 限制：无
     */
    private String account;

    /**
     * 账号类型。PHONE sends an SMS code; ACCOUNT returns an image code
     * (VerifyCode.getImage)<br/>
     * 限制：无
     */
    private AccountType accountType;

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

    public void setAccountType(AccountType accountType)
    {
        this.accountType = accountType;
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
