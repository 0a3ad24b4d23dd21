/*
 * Holds the settings sent for one WLAN radio (enable flag, channel, bandwidth, transmit power,
 * MAC, standard and radio type) as a fastjson object whose keys come from the JSONField names. The
 * radio type is kept as a SetWlanRadioType but leaves the object only as a string under RadioType.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.alibaba.fastjson.annotation.JSONField;

public class SetWlanRadioInfoParam {
    @JSONField(name = "Enable")
    private boolean enable;
    @JSONField(name = "Channel")
    private int channel;
    @JSONField(name = "FrequencyWidth")
    private String frequencyWidth;
    @JSONField(name = "TransmitPower")
    private String transmitPower;
    @JSONField(name = "Mac")
    private String mac;
    private SetWlanRadioType wlanRadioType;
    @JSONField(name = "Standard")
    private String standard;

    public int getChannel() {
        return channel;
    }

    public String getFrequencyWidth() {
        return frequencyWidth;
    }

    public String getMac() {
        return mac;
    }

    @JSONField(name = "RadioType")
    public String getRadioType() {
        // When no radio type is set, RadioType is written as an empty string instead of null.
        return wlanRadioType != null ? wlanRadioType.getValue() : "";
    }

    public String getStandard() {
        return standard;
    }

    public String getTransmitPower() {
        return transmitPower;
    }

    /**
     * This is hidden from serialization so that the SetWlanRadioType object is not written next to
     * the RadioType string.
     */
    @JSONField(serialize = false)
    public SetWlanRadioType getWlanRadioType() {
        return wlanRadioType;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setFrequencyWidth(String frequencyWidth) {
        this.frequencyWidth = frequencyWidth;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public void setTransmitPower(String transmitPower) {
        this.transmitPower = transmitPower;
    }

    /**
     * This is excluded from deserialization, so JSON input does not set wlanRadioType through this
     * setter.
     */
    @JSONField(deserialize = false)
    public void setWlanRadioType(SetWlanRadioType wlanRadioType) {
        this.wlanRadioType = wlanRadioType;
    }
}
