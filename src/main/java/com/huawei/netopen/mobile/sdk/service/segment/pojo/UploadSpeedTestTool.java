/*
 * Enum of three tools a speed test record can name, each constant holding its own name as its
 * value.
 */
package com.huawei.netopen.mobile.sdk.service.segment.pojo;

/**
 * 测速记录中的上传测速工具, with the same constants as UpLoadTool.
 */
public enum UploadSpeedTestTool {
    IPERF("IPERF"),
    PKTGEN("PKTGEN"),
    HTTP("HTTP");

    private String value;

    private UploadSpeedTestTool(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
