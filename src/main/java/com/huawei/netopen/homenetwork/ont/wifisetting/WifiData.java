/*
 * Serializable holder for a gateway's Wi-Fi state: two SDK WifiInfo records, a power level and two
 * flags, all filled through setters. SettingPazzwordActivity reads only getWifiInfo24g when
 * ssidIndex is 1 and getWifiInfo5g otherwise, to refresh the saved name.
 */
package com.huawei.netopen.homenetwork.ont.wifisetting;

import com.huawei.netopen.mobile.sdk.service.controller.pojo.PowerLevel;

import java.io.Serializable;

/**
 * Wi-Fi数据
 *
 */
public class WifiData implements Serializable {
    /**
     * Fixed so that Java serialization accepts instances written with this same value.
     */
    private static final long serialVersionUID = 690048310984612130L;

    private com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo wifiInfo24g;

    private com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo wifiInfo5g;

    private PowerLevel powerLevel;

    /**
     * Both flags stay false until their setters run.
     */
    private boolean isSphyCheck;

    private boolean isSupportSphy;

    public PowerLevel getPowerLevel() {
        return powerLevel;
    }

    public boolean getSphyCheck() {
        return isSphyCheck;
    }

    public boolean getSupportSphy() {
        return isSupportSphy;
    }

    public com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo getWifiInfo24g() {
        return wifiInfo24g;
    }

    public com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo getWifiInfo5g() {
        return wifiInfo5g;
    }

    public void setIsSupportSphy(boolean isSupportSphy) {
        this.isSupportSphy = isSupportSphy;
    }

    public void setPowerLevel(PowerLevel powerLevel) {
        this.powerLevel = powerLevel;
    }

    /**
     * Writes the field that getSphyCheck returns; the setter and getter names differ.
     */
    public void setSphyStatus(boolean sphyCheck) {
        isSphyCheck = sphyCheck;
    }

    public void setWifiInfo24g(com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo wifiInfo24g) {
        this.wifiInfo24g = wifiInfo24g;
    }

    public void setWifiInfo5g(com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo wifiInfo5g) {
        this.wifiInfo5g = wifiInfo5g;
    }
}
