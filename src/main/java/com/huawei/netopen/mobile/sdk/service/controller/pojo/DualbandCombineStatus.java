/*
 * Maps the dual-band combine switch to its wire string: the on constant carries "1" and the off
 * constant carries "0".
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 双频合一开关。getValue() 是报文里 "DualbandCombine" 的取值，与同一报文的 "Enable" 一样用 "1"/"0"
 */
public enum DualbandCombineStatus {
    /**
     * 开启双频合一
     */
    DUALBAND_COMBINE_ON("1"),

    /**
     * 关闭双频合一
     */
    DUALBAND_COMBINE_OFF("0");

    private String value;

    DualbandCombineStatus(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
