/*
 * Enum of three device kinds, where getValue returns text equal to each constant's name, so
 * renaming one breaks that match.
 */
package com.huawei.netopen.mobile.sdk.service.segment.pojo;

/**
 * 测速记录的查询方式: the kind of device dimensionDeviceId names.
 */
public enum SegmentSpeedTestDimension {
    HOMEGATEWAY("HOMEGATEWAY"),
    AP("AP"),
    STA("STA");

    private String value;

    private SegmentSpeedTestDimension(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
