package com.huawei.netopen.mobile.sdk.service.segment.pojo;

/**
 * 互联网测速配置的状态, as the "state" of internetSpeedTestConfig.
 */
public enum SegmentTestConfigState {
    ENABLE("ENABLE"),
    DISABLE("DISABLE");

    private String value;

    private SegmentTestConfigState(String value) {
        this.value = value;
    }

    /**
     * Matching ignores case. Null, "" and any other text give DISABLE.
     */
    public static SegmentTestConfigState createConfigState(String value) {
        for (SegmentTestConfigState item : values()) {
            if (item.getValue().equalsIgnoreCase(value)) {
                return item;
            }
        }
        return DISABLE;
    }

    public final String getValue() {
        return value;
    }
}
