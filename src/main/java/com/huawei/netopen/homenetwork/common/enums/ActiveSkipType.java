package com.huawei.netopen.homenetwork.common.enums;

/**
 * Which screen sent the user on to the binding screen; passed as the "skipType" or
 * "fromSkipType" extra.
 */
public enum ActiveSkipType {
    BINDACTIVE("bind_activity"),

    REGISTER_ACTIVITY("register_activity");

    private final String value;

    ActiveSkipType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
