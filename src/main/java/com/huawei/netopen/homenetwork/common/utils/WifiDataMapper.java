/*
 * Builds a WifiData from a WiFiInfoAll: it copies the dual-band combine flags, picks the
 * first-SSID 2.4 GHz entry and the 5 GHz entry whose SSID index matches
 * WifiDeviceUtils.fetchSsidIndex, and turns the lower of their transmit powers into one of four
 * power levels.
 */
package com.huawei.netopen.homenetwork.common.utils;

import android.text.TextUtils;

import com.huawei.netopen.homenetwork.ont.wifisetting.WifiData;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.PowerLevel;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RadioType;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WiFiInfoAll;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo;

/**
 * WiFiInfoAll映射为WifiData
 */
public final class WifiDataMapper {
    private static final int MAX_POWER = 100;

    // 传输功率强弱的基数
    private static final int SUPERSTRONG_MIN = 80;

    private static final int STANDARD_MIN = 60;

    private static final int CONSERVATION_MIN = 40;

    private WifiDataMapper() {
    }

    /**
     * WiFiInfoAll转WifiData
     * @param wiFiInfoAll WiFiInfoAll
     * @return WifiData
     */
    public static WifiData toWifiData(WiFiInfoAll wiFiInfoAll) {
        // wiFiInfoAll and its Wi-Fi list must be non-null, since both are read without checks.
        WifiData wifiData = new WifiData();
        wifiData.setIsSupportSphy(wiFiInfoAll.isSupportDualbandCombine());
        if (wiFiInfoAll.isSupportDualbandCombine()) {
            // The combine status is copied only when combining is supported; otherwise WifiData
            // keeps its default.
            wifiData.setSphyStatus(wiFiInfoAll.isSetDualbandCombine());
        }

        // Both powers start at 100, so a missing band or an empty power string does not pull the
        // minimum down; e.g. 2.4 GHz "70" with no 5 GHz entry gives a minimum of 70.
        int power24g = MAX_POWER;
        int power5g = MAX_POWER;
        for (WifiInfo wifiInfo : wiFiInfoAll.getWifiInfoList()) {
            // If several entries match, the last one wins for both the stored info and its power.
            if (wifiInfo.getRadioType() == RadioType.G2P4 && wifiInfo.getSsidIndex() == 1) {
                wifiData.setWifiInfo24g(wifiInfo);
                // 2.4g和5g的传输功率可能不同，取最小值显示
                if (!TextUtils.isEmpty(wifiInfo.getTransmitPower())) {
                    power24g = HomeNetworkUtils.parseIntOrDefault(wifiInfo.getTransmitPower());
                }
            } else if (wifiInfo.getRadioType() == RadioType.G5 && wifiInfo.getSsidIndex() == WifiDeviceUtils
                    .fetchSsidIndex(wiFiInfoAll.getWifiInfoList())) {
                wifiData.setWifiInfo5g(wifiInfo);
                if (!TextUtils.isEmpty(wifiInfo.getTransmitPower())) {
                    power5g = HomeNetworkUtils.parseIntOrDefault(wifiInfo.getTransmitPower());
                }
            }
        }
        wifiData.setPowerLevel(toPowerLevel(power24g, power5g));
        return wifiData;
    }

    private static PowerLevel toPowerLevel(int power24g, int power5g) {
        int power = Math.min(power24g, power5g);
        // The thresholds are 80 and above for SUPERSTRONG, 60 to 79 for STANDARD, 40 to 59 for
        // CONSERVATION, and below 40 for SLEEP; e.g. 85 and 55 give a minimum of 55, so
        // CONSERVATION.
        if (power >= SUPERSTRONG_MIN) {
            return PowerLevel.SUPERSTRONG;
        } else if (power >= STANDARD_MIN) {
            return PowerLevel.STANDARD;
        } else if (power >= CONSERVATION_MIN) {
            return PowerLevel.CONSERVATION;
        }
        return PowerLevel.SLEEP;
    }
}
