/*
 * Plain data holder for one guest Wi-Fi network: its on/off state, SSID, password, expiry, name,
 * addressing and security type, plus a nested DeviceList of the GuestDevice entries connected to
 * it. Every setter just stores its argument and every getter just returns it; nothing is validated
 * or converted. GuestDeviceAdapter renders GuestDevice objects, so how that adapter reads several
 * device fields decides what they mean on screen.
 */
package com.huawei.netopen.homenetwork.ont.guestnetwork;

import java.util.List;

public class GuestNetworkInfo {
    private boolean enabled;
    private String ssid;
    private String password;
    /**
     * Kept as text; nothing here parses it.
     */
    private String expireTime;
    private String guestName;
    private String subnetMask;
    private String ipAddress;
    private String securityType;
    /**
     * Null until setDeviceList is called.
     */
    private DeviceList deviceList;

    public String getGuestName() {
        return guestName;
    }

    public void setDeviceList(DeviceList deviceList) {
        this.deviceList = deviceList;
    }

    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    public DeviceList getDeviceList() {
        return deviceList;
    }

    public void setSecurityType(String securityType) {
        this.securityType = securityType;
    }

    public String getSecurityType() {
        return securityType;
    }


    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getSsid() {
        return ssid;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Holds a device count and the device list as two separate values.
     */
    public static class DeviceList {
        /**
         * Stored apart from devices, so it need not equal devices.size(); nothing here keeps the
         * two in step.
         */
        private int total;
        /**
         * Null until setDevices is called. The adapter accepts this list directly and treats null
         * as empty.
         */
        private List<GuestDevice> devices;

        public List<GuestDevice> getDevices() {
            return devices;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setDevices(List<GuestDevice> devices) {
            this.devices = devices;
        }

        public int getTotal() {
            return total;
        }
    }

    /**
     * One connected guest device. Values arrive only through setters, so each field keeps its Java
     * default (null, 0 or false) until set, except online.
     */
    public static class GuestDevice {
        private String ipAddress;
        private String macAddress;
        private String hostType;
        private String hostName;
        private String name;
        /**
         * Shown instead of name when non-empty, though the adapter's getDeviceNames still lists
         * name.
         */
        private String alias;
        private String deviceType;
        private String deviceModel;
        /**
         * The adapter passes the raw value to NetworkUtils2.generateSpeedWithUnit; that method
         * decides how the number is formatted with a unit.
         */
        private int upStream;
        private int downStream;
        private String apMac;
        /**
         * The adapter compares this signal reading with -66 and shows the weak icon at or below
         * it. Left unset it stays 0, which gets the good icon.
         */
        private long rssi;
        private int channel;
        private int linkSpeed;
        private long connectTime;
        /**
         * The adapter matches this by substring: containing LAN shows the cable label, containing
         * PON shows fiber, any other non-empty value shows the 2.4G label, and null or empty shows
         * nothing.
         */
        private String accessType;
        private String ssid;
        private int frequencyBand;
        private int trafficLimit;
        /**
         * Defaults to true, so a device that never gets setOnline(false) is shown as online and
         * its lastOnlineTime is ignored.
         */
        private boolean online = true;
        /**
         * Read only when the device is offline. The adapter treats a 10-digit value as seconds and
         * any other length as milliseconds.
         */
        private long lastOnlineTime;

        public String getHostName() {
            return hostName;
        }

        public void setDownStream(int downStream) {
            this.downStream = downStream;
        }

        public void setLastOnlineTime(long lastOnlineTime) {
            this.lastOnlineTime = lastOnlineTime;
        }

        public void setHostName(String hostName) {
            this.hostName = hostName;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        public String getAccessType() {
            return accessType;
        }

        public void setFrequencyBand(int frequencyBand) {
            this.frequencyBand = frequencyBand;
        }

        public void setRssi(long rssi) {
            this.rssi = rssi;
        }

        public void setAccessType(String accessType) {
            this.accessType = accessType;
        }

        public String getSsid() {
            return ssid;
        }

        public void setTrafficLimit(int trafficLimit) {
            this.trafficLimit = trafficLimit;
        }

        public void setConnectTime(long connectTime) {
            this.connectTime = connectTime;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public String getAlias() {
            return alias;
        }

        public void setUpStream(int upStream) {
            this.upStream = upStream;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public int getDownStream() {
            return downStream;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public int getFrequencyBand() {
            return frequencyBand;
        }

        public void setLinkSpeed(int linkSpeed) {
            this.linkSpeed = linkSpeed;
        }

        public void setHostType(String hostType) {
            this.hostType = hostType;
        }

        public int getTrafficLimit() {
            return trafficLimit;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public void setApMac(String apMac) {
            this.apMac = apMac;
        }

        public long getLastOnlineTime() {
            return lastOnlineTime;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public String getHostType() {
            return hostType;
        }

        public void setIpAddress(String ipAddress) {
            this.ipAddress = ipAddress;
        }

        public String getName() {
            return name;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getApMac() {
            return apMac;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public long getRssi() {
            return rssi;
        }

        public long getConnectTime() {
            return connectTime;
        }

        public String getIpAddress() {
            return ipAddress;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public int getUpStream() {
            return upStream;
        }

        public int getChannel() {
            return channel;
        }

        public int getLinkSpeed() {
            return linkSpeed;
        }

        public boolean isOnline() {
            return online;
        }



    }
}
