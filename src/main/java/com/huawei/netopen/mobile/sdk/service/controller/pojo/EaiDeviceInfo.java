/*
 * Pairs one attached device's MAC with the list of application names recognized on it. The setter
 * stores the list reference it is given and the getter returns that same reference.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import java.util.List;

/**
 * EAI识别出的下挂设备及其应用
 */
public class EaiDeviceInfo {
    private String mac;

    private List<String> app;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public List<String> getApp() {
        return app;
    }

    public void setApp(List<String> app) {
        this.app = app;
    }
}
