/*
 * Reports whether the gateway needs a login from the local network, using the nested
 * NeedLoginGateway enum. The field starts null, so an unset status and NO are different answers.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 本地网络判断结果
 */
public class LocalNetworkInfo {
    /**
     * 是否需要登录网关
     */
    private NeedLoginGateway loginGatewayStatus;

    public NeedLoginGateway getLoginGatewayStatus() {
        return loginGatewayStatus;
    }

    /**
     * 是否需要登录网关
     */
    public enum NeedLoginGateway {
        /**
         * 不需要登录网关
         */
        NO
    }

    public void setLoginGatewayStatus(NeedLoginGateway loginGatewayStatus) {
        this.loginGatewayStatus = loginGatewayStatus;
    }
}
