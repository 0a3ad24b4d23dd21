/*
 * Enum of radio bands for the radio-settings request; each constant carries the string that
 * getValue returns.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 设置无线射频参数里的频段。SetWlanRadioInfoParam 以 getValue() 发出 "RadioType"
 */
public enum SetWlanRadioType {
    ;

    private String value;

    SetWlanRadioType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
