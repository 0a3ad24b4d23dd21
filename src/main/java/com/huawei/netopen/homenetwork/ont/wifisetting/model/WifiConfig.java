/*
 * Holds one Wi-Fi network's settings (channel, hidden flag, password, power level, SSID) as a
 * plain mutable bean. Each field has one getter and one setter, with no validation or derived
 * values.
 */
package com.huawei.netopen.homenetwork.ont.wifisetting.model;

import com.huawei.netopen.mobile.sdk.service.controller.pojo.PowerLevel;

public class WifiConfig {
    /**
     * Every field keeps its Java default (0, false or null) until its setter runs.
     */
    private int channel;
    private boolean hidden;
    private String password;
    private PowerLevel powerLevel;
    private String ssid;

    public int getChannel() {
        return this.channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setPowerLevel(PowerLevel powerLevel) {
        this.powerLevel = powerLevel;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getSsid() {
        return this.ssid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public PowerLevel getPowerLevel() {
        return this.powerLevel;
    }

    public String getPassword() {
        return this.password;
    }

    public boolean isHidden() {
        return this.hidden;
    }
}
