package com.huawei.netopen.mobile.sdk.service.segment.pojo;

/**
 * 无线类型, as the "radioType" of a Wi-Fi info entry or of a STA.
 */
public enum SegmentTestDeviceRadioType {
    G2P4("2.4G"),
    G5("5G");

    private String value;

    private SegmentTestDeviceRadioType(String value) {
        this.value = value;
    }

    /**
     * Matching ignores case. Null, "" and any other text give null.
     */
    public static SegmentTestDeviceRadioType createRadioType(String value) {
        for (SegmentTestDeviceRadioType item : values()) {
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
