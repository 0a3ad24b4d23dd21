/*
 * Carries one AP's MAC and its LAN port count with plain accessors; portNumber is a primitive int,
 * so it reads 0 when never set.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * AP的LAN口信息，ControllerService用fastjson从"PortInfoList"解析
 */
public class ApLanInfo {
    private String mac;

    /**
     * LAN口数量
     */
    private int portNumber;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }
}
