package com.huawei.netopen.mobile.sdk.service.segment.pojo;

/**
 * 下载时延检测状态. fastjson fills it from the result by constant name, ignoring case.
 */
public enum DownLoadLatencyStatus {
    IDLE("IDLE"),
    TESTING("TESTING"),
    SUCCESS("SUCCESS"),
    FAILED("FAILED");

    private String value;

    private DownLoadLatencyStatus(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
