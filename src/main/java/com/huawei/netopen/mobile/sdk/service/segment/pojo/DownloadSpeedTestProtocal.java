package com.huawei.netopen.mobile.sdk.service.segment.pojo;

/**
 * 测速记录中的下载测速协议, with the same constants as DownLoadProtocol.
 */
public enum DownloadSpeedTestProtocal {
    TCP("TCP"),
    UDP("UDP");

    private String value;

    private DownloadSpeedTestProtocal(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
