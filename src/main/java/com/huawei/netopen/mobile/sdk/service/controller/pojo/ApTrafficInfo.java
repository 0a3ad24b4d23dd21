/*
 * Read-only view of one AP radio band: its RadioType and status, the current channel and a list of
 * TrafficInfo entries. There are only getters, and ApWlanNeighborInfo holds a list of these.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import java.util.List;

/**
 * AP单个频段的信道流量
 */
public class ApTrafficInfo {
    private RadioType radioType;

    private RadioTypeStatus radioTypeStatus;

    private String currentChannel;

    private List<TrafficInfo> trafficInfoList;

    public RadioType getRadioType() {
        return radioType;
    }

    public RadioTypeStatus getRadioTypeStatus() {
        return radioTypeStatus;
    }

    public String getCurrentChannel() {
        return currentChannel;
    }

    public List<TrafficInfo> getTrafficInfoList() {
        return trafficInfoList;
    }
}
