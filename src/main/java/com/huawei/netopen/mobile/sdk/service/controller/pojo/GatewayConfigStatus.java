/*
 * Marks whether the gateway's onboarding configuration is done or pending. getValue returns a
 * string equal to the constant's name.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 网关入网配置状态
 */
public enum GatewayConfigStatus {
    /**
     * 已完成配置
     */
    Done("Done"),

    /**
     * 待配置
     */
    Pending("Pending");

    private String value;

    GatewayConfigStatus(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
