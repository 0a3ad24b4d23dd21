/*
 * Collects the inputs of a gateway-sharing request: the type of the invited accounts, how the
 * invitation is sent (PHONE or EMAIL), and the ShareGatewayAccount entries to invite. One
 * accountType and one sendType apply to every entry in the list.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import java.util.List;

/**
 * 用户模块 共享网关（邀请家庭成员）接口参数实体类
 */
public class ShareGatewayParam
{
    /**
     * 被邀请账号的类型<br/>
     * 限制：无
     */
    private AccountType accountType;

    /**
     * 邀请的发送方式<br/>
     * 限制：无
     */
    private SendType sendType;

    /**
     * 被邀请的账号列表<br/>
     * 限制：无
     */
    private List<ShareGatewayAccount> accountInfoList;

    public AccountType getAccountType()
    {
        return accountType;
    }

    public void setAccountType(AccountType accountType)
    {
        this.accountType = accountType;
    }

    public SendType getSendType()
    {
        return sendType;
    }

    public void setSendType(SendType sendType)
    {
        this.sendType = sendType;
    }

    public List<ShareGatewayAccount> getAccountInfoList()
    {
        return accountInfoList;
    }

    /**
     * The list is stored by reference, so changes the caller makes afterwards show through the
     * getter.
     */
    public void setAccountInfoList(List<ShareGatewayAccount> accountInfoList)
    {
        this.accountInfoList = accountInfoList;
    }
}
