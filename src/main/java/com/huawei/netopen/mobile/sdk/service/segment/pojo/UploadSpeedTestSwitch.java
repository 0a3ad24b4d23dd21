package com.huawei.netopen.mobile.sdk.service.segment.pojo;

/**
 * 测速记录中的上传测速开关, with the same constants as UpLoadSwitch.
 */
public enum UploadSpeedTestSwitch {
    FALSE("FALSE"),
    TRUE("TRUE");

    private String value;

    private UploadSpeedTestSwitch(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
