/*
 * Adds to BaseResult the LoginInfo of the automatic login that follows registration; it stays null
 * until setLoginInfo is called.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 注册结果，成功时带登录信息
 */
public class RegisterResult extends BaseResult
{
    /**
     * 注册后自动登录的用户信息<br/>
     * 限制：无
     */
    private LoginInfo loginInfo;

    public LoginInfo getLoginInfo()
    {
        return loginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo)
    {
        this.loginInfo = loginInfo;
    }
}
