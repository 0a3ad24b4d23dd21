/*
 * Splits a sharing response into two lists of ShareGatewayAccountResult, one for accounts that
 * were shared and one for those that failed, on top of BaseResult's fields. Each list is null
 * until its setter is called, and the setters keep the caller's list without copying it.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

import java.util.List;

/**
 * 共享网关结果，按账号分为成功和失败两个列表
 */
public class ShareGatewayResult extends BaseResult
{
    /**
     * 共享成功的账号<br/>
     * 限制：无
     */
    private List<ShareGatewayAccountResult> successList;

    /**
     * 共享失败的账号<br/>
     * 限制：无
     */
    private List<ShareGatewayAccountResult> failList;

    public List<ShareGatewayAccountResult> getSuccessList()
    {
        return successList;
    }

    public void setSuccessList(List<ShareGatewayAccountResult> successList)
    {
        this.successList = successList;
    }

    public List<ShareGatewayAccountResult> getFailList()
    {
        return failList;
    }

    public void setFailList(List<ShareGatewayAccountResult> failList)
    {
        this.failList = failList;
    }
}
