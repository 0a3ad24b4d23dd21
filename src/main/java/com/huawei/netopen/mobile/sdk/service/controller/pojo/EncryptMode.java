package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Wi-Fi加密方式。getIndex() 是报文里 "ENCRYPT" 的取值
 */
public enum EncryptMode {
    /**
     * 不加密
     */
    OPEN("0"),

    /**
     * 共享密钥
     */
    SHARED("1"),

    /**
     * WPA-PSK
     */
    WPA_PSK("2"),

    /**
     * WPA2-PSK
     */
    WPA_PSK2("3"),

    /**
     * WPA2-PSK/WPA-PSK混合
     */
    MIXD_WPA2_WPA_PSK("4");

    private String index;

    EncryptMode(String index) {
        this.index = index;
    }

    public final String getIndex() {
        return index;
    }

    /**
     * Exact match on the index string. Null or an unknown index gives null.
     */
    public static EncryptMode createEncryptMode(String index) {
        for (EncryptMode encryptMode : values()) {
            if (encryptMode.getIndex().equals(index)) {
                return encryptMode;
            }
        }
        return null;
    }
}
