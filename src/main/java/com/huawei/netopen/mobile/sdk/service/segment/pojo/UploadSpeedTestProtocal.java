package com.huawei.netopen.mobile.sdk.service.segment.pojo;

/**
 * 测速记录中的上传测速协议, with the same constants as UpLoadProtocol.
 */
public enum UploadSpeedTestProtocal {
    TCP("TCP"),
    UDP("UDP");

    private String value;

    private UploadSpeedTestProtocal(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
