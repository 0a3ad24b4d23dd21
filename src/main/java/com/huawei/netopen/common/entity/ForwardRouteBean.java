package com.huawei.netopen.common.entity;

/**
 * A forwarding route the platform returns at login. type names the route, for example
 * "HOMENETWORK" or "IBRIDGE"; address is "ip:port".
 */
public class ForwardRouteBean {

    private String type;

    private String address;

    public String getAddress() {
        return address;
    }

    public String getType() {
        return type;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public void setType(final String type) {
        this.type = type;
    }
}
