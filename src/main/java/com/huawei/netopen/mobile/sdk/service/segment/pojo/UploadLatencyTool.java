package com.huawei.netopen.mobile.sdk.service.segment.pojo;

/**
 * 上传时延检测工具. The start request picks it by index (PING=0, TWAMP=1).
 */
public enum UploadLatencyTool {
    PING("PING"),
    TWAMP("TWAMP");

    private String value;

    private UploadLatencyTool(String value) {
        this.value = value;
    }

    /**
     * The index is the declaration position, so reordering constants changes the mapping.
     * Out-of-range indexes give null.
     */
    public static UploadLatencyTool createUploadLatencyToolByindex(int index) {
        UploadLatencyTool[] items = values();
        if (index >= 0 && index < items.length) {
            return items[index];
        }
        return null;
    }

    public final String getValue() {
        return value;
    }
}
