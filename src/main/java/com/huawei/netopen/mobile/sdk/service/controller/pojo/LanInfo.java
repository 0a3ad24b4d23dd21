/*
 * Holds the index of one gateway LAN port as a plain int get/set pair that defaults to 0.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 网关LAN口信息，ControllerService用fastjson从"List"解析
 */
public class LanInfo {
    private int portIndex;

    public int getPortIndex() {
        return portIndex;
    }

    public void setPortIndex(int portIndex) {
        this.portIndex = portIndex;
    }
}
