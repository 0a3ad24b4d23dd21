/*
 * Describes one invited account and its comment. A ShareGatewayParam carries a list of these, one
 * entry for each account to share the gateway with.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * 被邀请（共享网关）的账号
 */
public class ShareGatewayAccount
{
    /**
     * 被邀请的账号（手机号，按需带区号）<br/>
     * 限制：无
     */
    private String account;

    /**
     * 备注<br/>
     * 限制：无
     */
    private String comment;

    public String getAccount()
    {
        return account;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }
}
