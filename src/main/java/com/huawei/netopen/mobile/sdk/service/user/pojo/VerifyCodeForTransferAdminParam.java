/*
 * Holds the inputs for requesting the code that confirms an administrator transfer: the current
 * and the new administrator's account IDs, and where to send the code. receiveEmail and
 * receivePhone are alternatives, but the setters accept both or neither, so choosing exactly one
 * is left to the caller.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * 用户模块 获取转让管理员权限验证码接口参数实体类
 */
public class VerifyCodeForTransferAdminParam
{
    /**
     * 当前管理员的账号ID<br/>
     * 限制：无
     */
    private String account;

    /**
     * 新管理员的账号ID<br/>
     * 限制：无
     */
    private String newAccount;

    /**
     * 接收验证码的邮箱，与receivePhone二选一<br/>
     * 限制：无
     */
    private String receiveEmail;

    /**
     * 接收验证码的手机号，与receiveEmail二选一<br/>
     * 限制：无
     */
    private String receivePhone;

    public String getAccount()
    {
        return account;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public String getNewAccount()
    {
        return newAccount;
    }

    public void setNewAccount(String newAccount)
    {
        this.newAccount = newAccount;
    }

    public String getReceiveEmail()
    {
        return receiveEmail;
    }

    /**
     * Setting this leaves receivePhone as it was.
     */
    public void setReceiveEmail(String receiveEmail)
    {
        this.receiveEmail = receiveEmail;
    }

    public String getReceivePhone()
    {
        return receivePhone;
    }

    public void setReceivePhone(String receivePhone)
    {
        this.receivePhone = receivePhone;
    }
}
