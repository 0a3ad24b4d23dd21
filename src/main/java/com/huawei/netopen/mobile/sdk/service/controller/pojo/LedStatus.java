package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 指示灯状态。CmdWrapper 把 "ON" 发成 "1"，其余发成 "0"
 */
public enum LedStatus {
    /**
     * 指示灯开
     */
    ON("ON"),

    /**
     * 指示灯关
     */
    OFF("OFF"),

    /**
     * 不支持指示灯控制
     */
    UN_SUPPORT("UN_SUPPORT");

    private String value;

    LedStatus(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /**
     * Exact match on the value. Null or an unknown value gives null.
     */
    public static LedStatus getLedStatus(String value) {
        for (LedStatus ledStatus : values()) {
            if (ledStatus.getValue().equals(value)) {
                return ledStatus;
            }
        }
        return null;
    }
}
