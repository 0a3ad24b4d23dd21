/*
 * Mutable wrapper for one PowerLevel value, which stays null until setPowerLevel is called.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Wi-Fi发射功率档位
 */
public class WifiTransmitPowerLevel {
    private PowerLevel powerLevel;

    public PowerLevel getPowerLevel() {
        return powerLevel;
    }

    public void setPowerLevel(PowerLevel powerLevel) {
        this.powerLevel = powerLevel;
    }
}
