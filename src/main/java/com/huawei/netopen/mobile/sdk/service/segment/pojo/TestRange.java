package com.huawei.netopen.mobile.sdk.service.segment.pojo;

/**
 * 测试网段: the far end of the tested segment. The start request picks it by index
 * (INTERNET=0, HOMEGATEWAY=1, AP=2), in the order of the duration config.
 */
public enum TestRange {
    INTERNET("INTERNET"),
    HOMEGATEWAY("HOMEGATEWAY"),
    AP("AP");

    private String value;

    private TestRange(String value) {
        this.value = value;
    }

    /**
     * The index is the declaration position, so reordering constants changes the mapping.
     * Out-of-range indexes give null.
     */
    public static TestRange createTestRangeByindex(int index) {
        TestRange[] items = values();
        if (index >= 0 && index < items.length) {
            return items[index];
        }
        return null;
    }

    public final String getValue() {
        return value;
    }
}
