/*
 * Read-only description of one access point in the home network: its MAC and related MACs, AP
 * type, device type, vendor OUI, software and hardware versions, uptime, and for each band the
 * radio switch state and current channel. The nested ApType separates Wi-Fi APs from power-line
 * ones.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 无线接入点（AP）信息
 */
public class WirelessAccessPoint {
    private String mac;

    private String parentApMac;

    private String plcApMac;

    private ApType apType;

    private String deviceType;

    /**
     * 厂商OUI，为空时界面显示华为
     */
    private String manufacturerOUI;

    private String softwareVersion;

    private String hardwareVersion;

    /**
     * 在线时长（秒），字符串形式
     */
    private String upTime;

    /**
     * Per-band radio switch states; both read false when never filled.
     */
    private boolean radioType24gSwitch;

    private boolean radioType5gSwitch;

    /**
     * Current channels are kept as strings, so numeric use needs parsing and a null check.
     */
    private String p24GCurrentChannel;

    private String p5GCurrentChannel;

    public String getMac() {
        return mac;
    }

    public String getParentApMac() {
        return parentApMac;
    }

    public String getPlcApMac() {
        return plcApMac;
    }

    public ApType getApType() {
        return apType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getManufacturerOUI() {
        return manufacturerOUI;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    /**
     * Returns the raw string; for example "3600" means one hour online, and it must be parsed
     * before any arithmetic.
     */
    public String getUpTime() {
        return upTime;
    }

    public boolean isRadioType24gSwitch() {
        return radioType24gSwitch;
    }

    public boolean isRadioType5gSwitch() {
        return radioType5gSwitch;
    }

    public String getP24GCurrentChannel() {
        return p24GCurrentChannel;
    }

    public String getP5GCurrentChannel() {
        return p5GCurrentChannel;
    }

    /**
     * AP类型。APInfo 保存 getValue()，ForbiddenDeviceModel 再与 "WIFI"/"PLC" 比较
     */
    public enum ApType {
        /**
         * 无线AP
         */
        WIFI("WIFI"),

        /**
         * 电力线AP
         */
        PLC("PLC");

        /**
         * Wire string for the constant; for both constants it equals the constant name.
         */
        private String value;

        ApType(String value) {
            this.value = value;
        }

        /**
         * Returns "WIFI" or "PLC", so comparing getValue() with those literals and comparing
         * name() give the same answer.
         */
        public final String getValue() {
            return value;
        }
    }
}
