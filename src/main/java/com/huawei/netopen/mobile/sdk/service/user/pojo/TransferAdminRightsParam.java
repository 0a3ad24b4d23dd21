/*
 * Holds the inputs for handing the administrator role to a home member: that member's accountId,
 * plus the verifyCode and the sessionId returned when the code was requested. The two verification
 * fields therefore belong to the same code request.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * 用户模块 转让管理员权限接口参数实体类
 */
public class TransferAdminRightsParam
{
    /**
     * 新管理员（家庭成员）的账号ID<br/>
     * 限制：无
     */
    private String accountId;

    /**
     * 获取验证码时返回的会话ID<br/>
     * 限制：无
     */
    private String sessionId;

    /**
     * 验证码<br/>
     * 限制：无
     */
    private String verifyCode;

    public String getAccountId()
    {
        return accountId;
    }

    public void setAccountId(String accountId)
    {
        this.accountId = accountId;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public String getVerifyCode()
    {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode)
    {
        this.verifyCode = verifyCode;
    }
}
