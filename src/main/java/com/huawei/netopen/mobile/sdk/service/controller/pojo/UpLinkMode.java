package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 上行链路模式。SystemInfo 的 "UPLink" 经 createUpLinkMode 转换
 */
public enum UpLinkMode {
    ;

    private String value;

    UpLinkMode(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /**
     * Exact match on the value. Null or an unknown value gives null.
     */
    public static UpLinkMode createUpLinkMode(String value) {
        for (UpLinkMode item : values()) {
            if (item.getValue().equals(value)) {
                return item;
            }
        }
        return null;
    }
}
