package com.huawei.netopen.mobile.sdk.service.segment.pojo;

/**
 * 测速记录中的下载测速开关, with the same constants as DownLoadSwitch.
 */
public enum DownloadSpeedTestSwitch {
    FALSE("FALSE"),
    TRUE("TRUE");

    private String value;

    private DownloadSpeedTestSwitch(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
