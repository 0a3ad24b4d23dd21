package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * PPPoE拨号方式。CmdWrapper 以 getName() 发出 "DialMode"，PPPoEAccount 用 writeValue/readValue 传递
 */
public enum DialMode {
    ;

    private String name;

    DialMode(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
