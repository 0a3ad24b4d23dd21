package com.huawei.netopen.mobile.sdk.service.segment.pojo;

/**
 * 互联网测速的协议, as the "protocol" of internetSpeedTestConfig.
 */
public enum SegmentTestConfigProtocol {
    HTTP("HTTP"),
    IPERF("IPERF");

    private String value;

    private SegmentTestConfigProtocol(String value) {
        this.value = value;
    }

    /**
     * Matching ignores case. Null, "" and any other text give null.
     */
    public static SegmentTestConfigProtocol createSegmentTest(String value) {
        for (SegmentTestConfigProtocol item : values()) {
            if (item.getValue().equalsIgnoreCase(value)) {
                return item;
            }
        }
        return null;
    }

    public final String getValue() {
        return value;
    }
}
