/*
 * Enum of three segment ranges, where getValue returns text equal to each constant's name, so
 * renaming one breaks that match.
 */
package com.huawei.netopen.mobile.sdk.service.segment.pojo;

/**
 * 测速子记录的测试网段, with the same constants as TestRange.
 */
public enum SegmentTestSpeedSubRecordRange {
    INTERNET("INTERNET"),
    HOMEGATEWAY("HOMEGATEWAY"),
    AP("AP");

    private String value;

    private SegmentTestSpeedSubRecordRange(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
