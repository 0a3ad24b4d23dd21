/*
 * Read-only record of one Wi-Fi client: its SSID, MAC, IP, up and down speeds and power level.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 连接Wi-Fi的设备
 */
public class WifiDevice {
    private String ssid;

    private String mac;

    private String ip;

    /**
     * Speeds and power level are ints that read 0 when never filled.
     */
    private int upSpeed;

    private int downSpeed;

    private int powerLevel;

    public String getSsid() {
        return ssid;
    }

    public String getMac() {
        return mac;
    }

    public String getIp() {
        return ip;
    }

    public int getUpSpeed() {
        return upSpeed;
    }

    public int getDownSpeed() {
        return downSpeed;
    }

    public int getPowerLevel() {
        return powerLevel;
    }
}
