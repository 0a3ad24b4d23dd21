/*
 * Pairs a device MAC with upstream and downstream bandwidth limits in Kbps. All three fields have
 * getters and setters, and the ints are stored without range checks, so zero or negative values
 * pass through unchanged.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 下挂设备限速，单位Kbps
 */
public class LanDeviceBandWidth {
    private String mac;

    /**
     * 上行带宽
     */
    private int usBandwidth;

    /**
     * 下行带宽
     */
    private int dsBandwidth;

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getUsBandwidth() {
        return usBandwidth;
    }

    public void setUsBandwidth(int usBandwidth) {
        this.usBandwidth = usBandwidth;
    }

    public int getDsBandwidth() {
        return dsBandwidth;
    }

    public void setDsBandwidth(int dsBandwidth) {
        this.dsBandwidth = dsBandwidth;
    }

    public String getMac() {
        return mac;
    }
}
