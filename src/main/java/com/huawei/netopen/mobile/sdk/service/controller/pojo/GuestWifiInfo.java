/*
 * Describes the guest Wi-Fi network: whether it is on, its SSID, password, encryption, open
 * duration and time left, and how it is targeted. raidoTypeEnable chooses between targeting by
 * radioType band and targeting by SSID index. Most fields have getters and setters, but remainSec,
 * remaining and ssidIndex5G can only be read through this class.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 访客网络信息
 */
public class GuestWifiInfo {
    private boolean enabled;

    private String ssid;

    private String password;

    /**
     * Stored as an EncryptMode constant. EncryptMode.createEncryptMode turns a wire index such as
     * "3" into WPA_PSK2, and gives null for an unknown index.
     */
    private EncryptMode encrypt;

    /**
     * 开放时长（分钟），-1表示不限时
     */
    private int duration;

    /**
     * 剩余秒数
     */
    private int remainSec;

    /**
     * 剩余分钟数
     */
    private int remaining;

    /**
     * Only ssidIndex has a setter; its 5G counterpart below has a getter alone.
     */
    private int ssidIndex;

    private int ssidIndex5G;

    /**
     * 为true时按频段下发，否则按SSID索引下发
     */
    private boolean raidoTypeEnable;

    private RadioType radioType;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public EncryptMode getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(EncryptMode encrypt) {
        this.encrypt = encrypt;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRemainSec() {
        return remainSec;
    }

    /**
     * remainSec and remaining have getters only, so callers cannot change the reported time left
     * through this class.
     */
    public int getRemaining() {
        return remaining;
    }

    public int getSsidIndex() {
        return ssidIndex;
    }

    public void setSsidIndex(int ssidIndex) {
        this.ssidIndex = ssidIndex;
    }

    public int getSsidIndex5G() {
        return ssidIndex5G;
    }

    public boolean isRaidoTypeEnable() {
        return raidoTypeEnable;
    }

    public void setRaidoTypeEnable(boolean raidoTypeEnable) {
        this.raidoTypeEnable = raidoTypeEnable;
    }

    public RadioType getRadioType() {
        return radioType;
    }

    public void setRadioType(RadioType radioType) {
        this.radioType = radioType;
    }
}
