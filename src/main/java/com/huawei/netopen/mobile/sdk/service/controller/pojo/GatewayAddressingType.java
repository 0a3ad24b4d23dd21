/*
 * Lists the two ways the WAN side gets its address. Each constant carries a wire string equal to
 * its own name.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * WAN地址获取方式
 */
public enum GatewayAddressingType {
    /**
     * 动态获取
     */
    DHCP("DHCP"),

    /**
     * 静态地址
     */
    Static("Static");

    private String value;

    GatewayAddressingType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
