/*
 * Holds one upstream node and the LAN devices attached to it, as built by LanDeviceWrap. The node
 * is an AP, or the ONT for devices that report no AP. Its type, online, AP flag and AP device type
 * describe the upstream node itself, while devices lists what hangs off it.
 */
package com.huawei.netopen.homenetwork.dataservice.bo;

import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceGroup {
    private String name;

    private String mac;

    private String type;

    private String apDeviceType;

    private boolean ap;

    private boolean online;

    /**
     * Starts as an empty list so callers can add to it directly; setDevices can replace it,
     * including with null.
     */
    private List<LanDevice> devices = new ArrayList<LanDevice>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDevices(List<LanDevice> devices) {
        this.devices = devices;
    }

    public void setAp(boolean ap) {
        this.ap = ap;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getApDeviceType() {
        return apDeviceType;
    }

    public void setApDeviceType(String apDeviceType) {
        this.apDeviceType = apDeviceType;
    }

    public List<LanDevice> getDevices() {
        return devices;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public boolean isAp() {
        return ap;
    }

    public boolean isOnline() {
        return online;
    }
}
