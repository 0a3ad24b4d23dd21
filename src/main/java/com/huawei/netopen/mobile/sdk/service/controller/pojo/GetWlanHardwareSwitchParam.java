/*
 * Identifies the access point and the band that a wireless hardware switch query targets. Both
 * fields are plain get/set pairs and start null until set.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 查询无线硬件开关参数。与 SetWlanHardwareSwitchParam 不同，查询不带开关状态
 */
public class GetWlanHardwareSwitchParam {
    /**
     * AP的MAC
     */
    private String mac;

    /**
     * 频段，ALL表示所有频段
     */
    private RadioType radioType;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public RadioType getRadioType() {
        return radioType;
    }

    public void setRadioType(RadioType radioType) {
        this.radioType = radioType;
    }
}
