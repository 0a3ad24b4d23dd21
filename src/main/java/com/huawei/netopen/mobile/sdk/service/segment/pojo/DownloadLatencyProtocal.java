package com.huawei.netopen.mobile.sdk.service.segment.pojo;

/**
 * 下载时延检测协议. The start request picks it by index (ICMP=0, UDP=1, TCP=2).
 */
public enum DownloadLatencyProtocal {
    ICMP("ICMP"),
    UDP("UDP"),
    TCP("TCP");

    private String value;

    private DownloadLatencyProtocal(String value) {
        this.value = value;
    }

    /**
     * The index is the declaration position, so reordering constants changes the mapping.
     * Out-of-range indexes give null.
     */
    public static DownloadLatencyProtocal createDownloadLatencyProtocalByindex(int index) {
        DownloadLatencyProtocal[] items = values();
        if (index >= 0 && index < items.length) {
            return items[index];
        }
        return null;
    }

    public final String getValue() {
        return value;
    }
}
