/*
 * Reports the sharing outcome for a single invited account: failedReason holds an error code and
 * addtionalInfo any extra detail, both stored as given. ShareGatewayResult groups these entries
 * into success and failure lists.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * 单个被邀请账号的共享结果
 */
public class ShareGatewayAccountResult
{
    /**
     * 失败原因（错误码），成功时为空<br/>
     * 限制：无
     */
    private String failedReason;

    /**
     * 附加信息<br/>
     * 限制：无
     */
    private String addtionalInfo;

    public String getFailedReason()
    {
        return failedReason;
    }

    public void setFailedReason(String failedReason)
    {
        this.failedReason = failedReason;
    }

    public String getAddtionalInfo()
    {
        return addtionalInfo;
    }

    public void setAddtionalInfo(String addtionalInfo)
    {
        this.addtionalInfo = addtionalInfo;
    }
}
