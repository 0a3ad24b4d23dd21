/*
 * Mutable parameter bundle that pairs a new gateway web password with one SSID's Wi-Fi settings
 * and the gateway configuration status, all filled through setters.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 同时设置网关Web密码和Wi-Fi信息的参数
 */
public class WebPwdAndWifiInfo {
    private String webPassword;

    /**
     * Held apart from the ssidIndex inside wifiInfo; nothing here keeps the two equal, and it
     * reads 0 if never set.
     */
    private int ssidIndex;

    private WifiInfo wifiInfo;

    private GatewayConfigStatus gatewayConfigStatus;

    public String getWebPassword() {
        return webPassword;
    }

    public void setWebPassword(String webPassword) {
        this.webPassword = webPassword;
    }

    public int getSsidIndex() {
        return ssidIndex;
    }

    public void setSsidIndex(int ssidIndex) {
        this.ssidIndex = ssidIndex;
    }

    public WifiInfo getWifiInfo() {
        return wifiInfo;
    }

    public void setWifiInfo(WifiInfo wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    public GatewayConfigStatus getGatewayConfigStatus() {
        return gatewayConfigStatus;
    }

    public void setGatewayConfigStatus(GatewayConfigStatus gatewayConfigStatus) {
        this.gatewayConfigStatus = gatewayConfigStatus;
    }
}
