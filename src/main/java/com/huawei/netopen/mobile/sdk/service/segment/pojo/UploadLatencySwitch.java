package com.huawei.netopen.mobile.sdk.service.segment.pojo;

/**
 * 上传时延检测开关. FALSE is declared first, so a numeric "0" read by fastjson gives FALSE and "1"
 * gives TRUE; a text value is matched against the constant names, ignoring case.
 */
public enum UploadLatencySwitch {
    FALSE("FALSE"),
    TRUE("TRUE");

    private String value;

    private UploadLatencySwitch(String value) {
        this.value = value;
    }

    /**
     * Matching ignores case, so "true" also gives TRUE. Null, "" and any other text give
     * FALSE.
     */
    public static UploadLatencySwitch createUploadLatencySwitch(String value) {
        for (UploadLatencySwitch item : values()) {
            if (item.getValue().equalsIgnoreCase(value)) {
                return item;
            }
        }
        return FALSE;
    }

    public final String getValue() {
        return value;
    }
}
