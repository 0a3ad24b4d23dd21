/*
 * Reasons a device can be on the black list, each with its wire string; PARENT_CONTROL is the only
 * constant and maps to "ParentControl".
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 设备进入黑名单的原因
 */
public enum BlackCauseType {
    /**
     * 家长控制
     */
    PARENT_CONTROL("ParentControl");

    private String value;

    BlackCauseType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
