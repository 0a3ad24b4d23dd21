/*
 * Names two Wi-Fi types, each with a fixed int code read through getValue.
 */
package com.huawei.netopen.homenetwork.ont.wifisetting;

/**
 * Wifi类型
 *
 */
public enum WifiType {
    TWO_fOUR_G(1),
    FIVE_G(5);

    private final int value;

    WifiType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
