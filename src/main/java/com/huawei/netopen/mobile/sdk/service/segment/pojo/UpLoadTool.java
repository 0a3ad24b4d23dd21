package com.huawei.netopen.mobile.sdk.service.segment.pojo;

public enum UpLoadTool {
    IPERF("IPERF"),
    PKTGEN("pktgen"),
    HTTP("HTTP");

    private String value;

    private UpLoadTool(String value) {
        this.value = value;
    }

    /**
     * Matching ignores case, so "iperf" also finds IPERF. Returns null when no value matches,
     * including for a null value.
     */
    public static UpLoadTool createUpLoadTool(String value) {
        UpLoadTool[] tools;
        int count = (tools = values()).length;
        for (int i = 0; i < count; i++) {
            UpLoadTool uploadTool = tools[i];
            if (uploadTool.getValue().equalsIgnoreCase(value))
                return uploadTool;
        }
        return null;
    }

    /**
     * The index is the declaration position (IPERF=0, PKTGEN=1, HTTP=2), so reordering constants
     * changes the mapping. Out-of-range indexes give null.
     */
    public static UpLoadTool createUpLoadToolByindex(int index) {
        UpLoadTool[] tools = values();
        if (index >= 0 && index < tools.length) {
            return tools[index];
        }
        return null;
    }

    public final String getValue() {
        return this.value;
    }
}
