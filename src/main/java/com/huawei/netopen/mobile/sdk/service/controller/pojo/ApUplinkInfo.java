package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * AP上行信息
 */
public class ApUplinkInfo {
    /**
     * MAC of the AP
     */
    private String mac;

    /**
     * Optical module readings, present when the AP's uplink is an optical fibre (PON)
     */
    private PonInformation opticalModule;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public PonInformation getOpticalModule() {
        return opticalModule;
    }

    public void setOpticalModule(PonInformation opticalModule) {
        this.opticalModule = opticalModule;
    }
}
