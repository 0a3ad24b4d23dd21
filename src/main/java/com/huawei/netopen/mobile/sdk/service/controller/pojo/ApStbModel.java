/*
 * Lists one AP's set-top-box ports as strings keyed by the AP's MAC; the list is stored and
 * returned by reference, without copying.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import java.util.List;

/**
 * AP下挂机顶盒端口
 */
public class ApStbModel {
    private String apMac;

    private List<String> stbPortList;

    public String getApMac() {
        return apMac;
    }

    public void setApMac(String apMac) {
        this.apMac = apMac;
    }

    public List<String> getStbPortList() {
        return stbPortList;
    }

    public void setStbPortList(List<String> stbPortList) {
        this.stbPortList = stbPortList;
    }
}
