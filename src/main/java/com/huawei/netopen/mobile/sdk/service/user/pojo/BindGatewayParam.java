/*
 * Input to IUserService.bindGateway: the gateway to bind, the name of the family it creates, and
 * the gateway's local administrator credentials.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * 用户模块 绑定网关（创建家庭）接口参数实体类
 */
public class BindGatewayParam
{
    /**
     * 要绑定的网关MAC<br/>
     * 限制：无
     */
    private String deviceMac;

    /**
     * 网关别名，即新家庭的名称<br/>
     * 限制：无
     */
    private String gatewayNickName;

    /**
     * 网关本地管理员账号，网关只要求密码时不设置<br/>
     * 限制：无
     */
    private String gatewayAdminAccount;

    /**
     * 网关本地管理员密码<br/>
     * 限制：无
     */
    private String gatewayAdminPassword;

    /**
     * MAC of the gateway; after a successful bind, BindGatewayResult.getDeviceId gives its id.
     */
    public String getDeviceMac()
    {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac)
    {
        this.deviceMac = deviceMac;
    }

    /**
     * No length or character check is made here.
     */
    public String getGatewayNickName()
    {
        return gatewayNickName;
    }

    public void setGatewayNickName(String gatewayNickName)
    {
        this.gatewayNickName = gatewayNickName;
    }

    public String getGatewayAdminAccount()
    {
        return gatewayAdminAccount;
    }

    public void setGatewayAdminAccount(String gatewayAdminAccount)
    {
        this.gatewayAdminAccount = gatewayAdminAccount;
    }

    /**
     * Stored as given in this object and returned unchanged.
     */
    public String getGatewayAdminPassword()
    {
        return gatewayAdminPassword;
    }

    public void setGatewayAdminPassword(String gatewayAdminPassword)
    {
        this.gatewayAdminPassword = gatewayAdminPassword;
    }
}
