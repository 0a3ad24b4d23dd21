/*
 * Names the account whose cloud feature switches ISystemService.getCloudFeatureWithoutLogin
 * returns before sign-in.
 */
package com.huawei.netopen.mobile.sdk.service.system.pojo;

/**
 * 系统模块 未登录时查询云端特性接口参数实体类
 */
public class GetCloudFeatureParam
{
    /**
     * 账号<br/>
     * 限制：无
     */
    private String account;

    public String getAccount()
    {
        return account;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }
}
