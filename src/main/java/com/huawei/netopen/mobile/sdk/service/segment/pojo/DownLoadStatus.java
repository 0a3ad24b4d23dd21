package com.huawei.netopen.mobile.sdk.service.segment.pojo;

/**
 * 下载检测状态. fastjson fills it from the result by constant name, ignoring case.
 */
public enum DownLoadStatus {
    IDLE("IDLE"),
    TESTING("TESTING"),
    SUCCESS("SUCCESS"),
    FAILED("FAILED");

    private String value;

    private DownLoadStatus(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
