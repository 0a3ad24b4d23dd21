package com.huawei.netopen.mobile.sdk.service.segment.pojo;

/**
 * 下载测速协议. The start request picks it by index (TCP=0, UDP=1).
 */
public enum DownLoadProtocol {
    TCP("TCP"),
    UDP("UDP");

    private String value;

    private DownLoadProtocol(String value) {
        this.value = value;
    }

    /**
     * The index is the declaration position, so reordering constants changes the mapping.
     * Out-of-range indexes give null.
     */
    public static DownLoadProtocol createDownLoadProtocolByindex(int index) {
        DownLoadProtocol[] items = values();
        if (index >= 0 && index < items.length) {
            return items[index];
        }
        return null;
    }

    public final String getValue() {
        return value;
    }
}
