/*
 * Describes one AP radio channel: the AP MAC, the channel string, an on/off flag and a RadioType.
 * queryApChannel returns a list of these, and getApWlanNeighborInfo takes one as its query; enable
 * stays false until set.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * AP信道信息，也作查询AP邻居信息的参数
 */
public class ApChannelInfo {
    private String apMac;

    private String channel;

    private boolean enable;

    private RadioType radioType;

    public void setApMac(String apMac) {
        this.apMac = apMac;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public RadioType getRadioType() {
        return radioType;
    }

    public void setRadioType(RadioType radioType) {
        this.radioType = radioType;
    }

    public String getApMac() {
        return apMac;
    }
}
