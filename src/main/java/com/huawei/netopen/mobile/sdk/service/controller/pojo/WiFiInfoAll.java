/*
 * Read-only snapshot of all Wi-Fi settings plus the gateway-wide dual-band combine state and the
 * hardware switch state of each band.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import java.util.List;

/**
 * 网关全部Wi-Fi信息
 */
public class WiFiInfoAll {
    /**
     * Null until filled.
     */
    private List<WifiInfo> wifiInfoList;

    /**
     * 是否支持双频合一
     */
    private boolean supportDualbandCombine;

    /**
     * 是否已开启双频合一
     */
    private boolean setDualbandCombine;

    /**
     * 2.4G硬件开关，"true"为开
     */
    private String get2P4GHardwareSwitch;

    /**
     * 5G硬件开关，"true"为开
     */
    private String get5GHardwareSwitch;

    public List<WifiInfo> getWifiInfoList() {
        return wifiInfoList;
    }

    public boolean isSupportDualbandCombine() {
        return supportDualbandCombine;
    }

    public boolean isSetDualbandCombine() {
        return setDualbandCombine;
    }

    /**
     * Returns the raw string, not a boolean, so any value other than "true", null included, does
     * not mean the switch is on.
     */
    public String getGet2P4GHardwareSwitch() {
        return get2P4GHardwareSwitch;
    }

    public String getGet5GHardwareSwitch() {
        return get5GHardwareSwitch;
    }
}
