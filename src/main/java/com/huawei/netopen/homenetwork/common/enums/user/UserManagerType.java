package com.huawei.netopen.homenetwork.common.enums.user;

/**
 * The user's role in the current family, stored under "isUserManger": the family's administrator
 * or a common member.
 */
public enum UserManagerType {
    IS_SUPER("1"),

    IS_COMMON("0");

    private final String value;

    UserManagerType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
