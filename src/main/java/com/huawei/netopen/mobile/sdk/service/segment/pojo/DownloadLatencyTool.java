package com.huawei.netopen.mobile.sdk.service.segment.pojo;

/**
 * 下载时延检测工具. The start request picks it by index (PING=0, TWAMP=1).
 */
public enum DownloadLatencyTool {
    PING("PING"),
    TWAMP("TWAMP");

    private String value;

    private DownloadLatencyTool(String value) {
        this.value = value;
    }

    /**
     * The index is the declaration position, so reordering constants changes the mapping.
     * Out-of-range indexes give null.
     */
    public static DownloadLatencyTool createDownloadLatencyToolByindex(int index) {
        DownloadLatencyTool[] items = values();
        if (index >= 0 && index < items.length) {
            return items[index];
        }
        return null;
    }

    public final String getValue() {
        return value;
    }
}
