/*
 * Read-only record of one neighbouring SSID seen by the gateway: its name, BSSID, network type,
 * channel and signal strength.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 无线邻居（周边SSID）
 */
public class WLANNeighborInfo {
    private String ssidName;

    private String bSsid;

    private String networkType;

    private String channel;

    /**
     * RSSI is kept as a string, as is channel, so numeric use needs parsing and a null check.
     */
    private String rssi;

    public String getSsidName() {
        return ssidName;
    }

    public String getBSsid() {
        return bSsid;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getChannel() {
        return channel;
    }

    public String getRssi() {
        return rssi;
    }
}
