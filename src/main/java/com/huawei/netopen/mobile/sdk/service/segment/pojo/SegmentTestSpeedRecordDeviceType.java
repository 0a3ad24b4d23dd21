package com.huawei.netopen.mobile.sdk.service.segment.pojo;

/**
 * 附加信息的设备类型, as the "deviceType" of an additional info entry.
 */
public enum SegmentTestSpeedRecordDeviceType {
    HOMEGATEWAY("HOMEGATEWAY"),
    AP("AP"),
    STA("STA");

    private String value;

    private SegmentTestSpeedRecordDeviceType(String value) {
        this.value = value;
    }

    /**
     * Matching ignores case. Null, "" and any other text give null.
     */
    public static SegmentTestSpeedRecordDeviceType createRecordDeviceType(String value) {
        for (SegmentTestSpeedRecordDeviceType item : values()) {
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
