/*
 * Names the WAN connection mode, routed IP or PPPoE dialing. InternetWanInfo.setConnectionType
 * stores getValue, which matches the constant's name.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * WAN连接方式
 */
public enum GatewayConnectionType {
    /**
     * IP路由
     */
    IP_Routed("IP_Routed"),

    /**
     * PPPoE拨号
     */
    PPPoE_Routed("PPPoE_Routed");

    private String value;

    GatewayConnectionType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
