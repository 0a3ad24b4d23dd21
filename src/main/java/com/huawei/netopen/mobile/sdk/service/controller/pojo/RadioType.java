package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 无线频段。getValue() 是报文里 "RFBand"/"RadioType" 的取值
 */
public enum RadioType {
    /**
     * 2.4G
     */
    G2P4("2.4G"),

    /**
     * 5G
     */
    G5("5G"),

    /**
     * 所有频段
     */
    ALL("ALL");

    private String value;

    RadioType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /**
     * Exact, case-sensitive match on the wire value. Null or an unknown value gives null.
     */
    public static RadioType createRadioType(String value) {
        for (RadioType radioType : values()) {
            if (radioType.getValue().equals(value)) {
                return radioType;
            }
        }
        return null;
    }
}
