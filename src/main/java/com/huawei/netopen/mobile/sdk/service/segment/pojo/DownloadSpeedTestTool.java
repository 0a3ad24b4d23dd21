/*
 * Enum of three tools a speed test record can name, each constant holding its own name as its
 * value.
 */
package com.huawei.netopen.mobile.sdk.service.segment.pojo;

/**
 * 测速记录中的下载测速工具, with the same constants as DownLoadTool.
 */
public enum DownloadSpeedTestTool {
    IPERF("IPERF"),
    PKTGEN("PKTGEN"),
    HTTP("HTTP");

    private String value;

    private DownloadSpeedTestTool(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
