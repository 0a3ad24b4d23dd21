package com.huawei.netopen.mobile.sdk.service.segment.pojo;

/**
 * 创建测速记录的用户类型, as the "userType" of a history record.
 */
public enum SegmentTestSpeedRecordUserType {
    CONSUMER("CONSUMER"),
    INSTALLER("INSTALLER");

    private String value;

    private SegmentTestSpeedRecordUserType(String value) {
        this.value = value;
    }

    /**
     * Matching ignores case. Null, "" and any other text give null.
     */
    public static SegmentTestSpeedRecordUserType createRecordUserType(String value) {
        for (SegmentTestSpeedRecordUserType item : values()) {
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
