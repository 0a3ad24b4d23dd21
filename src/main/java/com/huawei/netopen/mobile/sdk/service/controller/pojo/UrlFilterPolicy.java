/*
 * Maps URL filter modes to wire strings: WHITE_LIST is "1" and BLACK_LIST is "0".
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * URL 过滤策略
 *
 */
public enum UrlFilterPolicy {
    WHITE_LIST("1"), BLACK_LIST("0");

    private String value;

    UrlFilterPolicy(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /**
     * Only "1" yields WHITE_LIST. Any other input, including null or "2", falls back to
     * BLACK_LIST.
     */
    public static UrlFilterPolicy createUrlFilterPolicy(String value) {

        if (WHITE_LIST.getValue().equals(value)) {
            return WHITE_LIST;
        }

        return BLACK_LIST;
    }

}
