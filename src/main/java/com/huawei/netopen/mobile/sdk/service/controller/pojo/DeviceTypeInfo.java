/*
 * Holds the type classification of one attached device, keyed by its MAC: device type, brand,
 * operating system and whether it is an access point. Every one of the five fields has a public
 * getter and setter, so bean-style serialization writes and restores all of them.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 下挂设备类型信息。LanDeviceManager用fastjson缓存，DeviceInfoHelper再解析回来
 */
public class DeviceTypeInfo {
    private String mac;

    private String deviceType;

    private String brand;

    private String operatingSystem;

    /**
     * 是否为AP
     */
    private boolean ap;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public void setOperatingSystem(String operatingSystem) {
        this.operatingSystem = operatingSystem;
    }

    /**
     * The boolean getter uses the is prefix, so bean tools expose this property as ap.
     */
    public boolean isAp() {
        return ap;
    }

    public void setAp(boolean ap) {
        this.ap = ap;
    }
}
