package com.huawei.netopen.mobile.sdk.service.segment.pojo;

/**
 * 网络通道类型, as the "upLinkType" of an AP uplink or of a STA.
 */
public enum SegmentTestDeviceUpLinkType {
    WIFI("WIFI"),
    LAN("LAN"),
    PLC("PLC");

    private String value;

    private SegmentTestDeviceUpLinkType(String value) {
        this.value = value;
    }

    /**
     * Matching ignores case. Null, "" and any other text give null.
     */
    public static SegmentTestDeviceUpLinkType createDeviceUpLinkType(String value) {
        for (SegmentTestDeviceUpLinkType item : values()) {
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
