/*
 * Lists the member accounts to remove from a shared gateway; the list is kept by reference,
 * exactly as the caller passed it.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import java.util.List;

/**
 * 用户模块 取消共享网关（移除家庭成员）接口参数实体类
 */
public class UnshareGatewayParam
{
    /**
     * 要移除的成员账号列表<br/>
     * 限制：无
     */
    private List<String> accountList;

    public List<String> getAccountList()
    {
        return accountList;
    }

    public void setAccountList(List<String> accountList)
    {
        this.accountList = accountList;
    }
}
