package com.huawei.netopen.mobile.sdk.service.segment.pojo;

/**
 * 上传检测状态. fastjson fills it from the result by constant name, ignoring case.
 */
public enum UpLoadStatus {
    IDLE("IDLE"),
    TESTING("TESTING"),
    SUCCESS("SUCCESS"),
    FAILED("FAILED");

    private String value;

    private UpLoadStatus(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
