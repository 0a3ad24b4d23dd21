/*
 * Wraps a band status as a string exposed through getValue. Each constant fixes its value when it
 * is constructed.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 频段状态。调用方只读取 getValue()，未用到具体取值
 */
public enum RadioTypeStatus {
    ;

    private String value;

    RadioTypeStatus(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
