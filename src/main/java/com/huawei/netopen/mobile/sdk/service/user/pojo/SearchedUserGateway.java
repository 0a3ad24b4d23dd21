package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * 搜索到的本地网关。
 * initConfigStatus is "Pending" while the gateway is not set up yet and "Done" after; platConnStatus is
 * "Connected" when the gateway is connected to the platform.
 */
public class SearchedUserGateway
{
    /**
     * 网关MAC<br/>
     * 限制：无
     */
    private String deviceMac;

    /**
     * 网关型号<br/>
     * 限制：无
     */
    private String model;

    /**
     * 初始配置状态：Pending 或 Done<br/>
     * 限制：无
     */
    private String initConfigStatus;

    /**
     * 网关与平台的连接状态，Connected表示已连接<br/>
     * 限制：无
     */
    private String platConnStatus;

    /**
     * 是否套装（多包）网关，决定是否显示套装引导<br/>
     * 限制：无
     */
    private boolean multiPack;

    /**
     * 网关本地认证是否只需密码（不需账号）<br/>
     * 限制：无
     */
    private boolean onlyPwdAuth;

    /**
     * 是否支持免认证绑定网关<br/>
     * 限制：无
     */
    private boolean supportNoVerifyBindOnt;

    public String getDeviceMac()
    {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac)
    {
        this.deviceMac = deviceMac;
    }

    public String getModel()
    {
        return model;
    }

    public void setModel(String model)
    {
        this.model = model;
    }

    public String getInitConfigStatus()
    {
        return initConfigStatus;
    }

    public void setInitConfigStatus(String initConfigStatus)
    {
        this.initConfigStatus = initConfigStatus;
    }

    public String getPlatConnStatus()
    {
        return platConnStatus;
    }

    public void setPlatConnStatus(String platConnStatus)
    {
        this.platConnStatus = platConnStatus;
    }

    public boolean isMultiPack()
    {
        return multiPack;
    }

    public void setMultiPack(boolean multiPack)
    {
        this.multiPack = multiPack;
    }

    public boolean isOnlyPwdAuth()
    {
        return onlyPwdAuth;
    }

    public void setOnlyPwdAuth(boolean onlyPwdAuth)
    {
        this.onlyPwdAuth = onlyPwdAuth;
    }

    public boolean isSupportNoVerifyBindOnt()
    {
        return supportNoVerifyBindOnt;
    }

    public void setSupportNoVerifyBindOnt(boolean supportNoVerifyBindOnt)
    {
        this.supportNoVerifyBindOnt = supportNoVerifyBindOnt;
    }
}
