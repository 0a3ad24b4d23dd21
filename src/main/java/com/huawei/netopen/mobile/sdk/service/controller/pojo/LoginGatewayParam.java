/*
 * Carries the gateway administrator account and password for a local login. Both are plain
 * strings, kept exactly as set and null until set. Nothing in this class validates or transforms
 * them before the getters return them.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 本地登录网关参数
 */
public class LoginGatewayParam {
    /**
     * 网关管理员帐号
     */
    private String gatewayAdminAccount;

    /**
     * 网关管理员密码
     */
    private String gatewayAdminPassword;

    public void setGatewayAdminAccount(String gatewayAdminAccount) {
        this.gatewayAdminAccount = gatewayAdminAccount;
    }

    public void setGatewayAdminPassword(String gatewayAdminPassword) {
        this.gatewayAdminPassword = gatewayAdminPassword;
    }

    public String getGatewayAdminAccount() {
        return gatewayAdminAccount;
    }

    public String getGatewayAdminPassword() {
        return gatewayAdminPassword;
    }
}
