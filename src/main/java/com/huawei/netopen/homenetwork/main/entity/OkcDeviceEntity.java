/*
 * Parcelable row model for a device found nearby, holding the online state, MAC, type, Wi-Fi band,
 * name, RSSI text, a connected time in milliseconds and a remark. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them: an online byte, five strings, a long,
 * then the remark. OkcDeviceAdapter displays most fields; deviceName and remark are only carried,
 * not shown by it.
 */
package com.huawei.netopen.homenetwork.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OkcDeviceEntity implements Parcelable {
    public static final Creator<OkcDeviceEntity> CREATOR = new Creator<OkcDeviceEntity>() {
        @Override
        public OkcDeviceEntity createFromParcel(Parcel parcel) {
            return new OkcDeviceEntity(parcel);
        }

        @Override
        public OkcDeviceEntity[] newArray(int size) {
            return new OkcDeviceEntity[size];
        }
    };
    /**
     * Defaults to true, so a new entity shows as online until setOnline(false) is called.
     */
    private boolean online = true;
    private String mac;
    private String type;
    private String wifi;
    private String deviceName;
    private String rssi;
    private long connectedTime;
    private String remark;

    public OkcDeviceEntity() {
    }

    /**
     * Private, so Parcel rebuilding goes only through CREATOR.
     */
    private OkcDeviceEntity(Parcel parcel) {
        // Any nonzero byte reads as online.
        this.online = parcel.readByte() != 0;
        this.mac = parcel.readString();
        this.type = parcel.readString();
        this.wifi = parcel.readString();
        this.deviceName = parcel.readString();
        this.rssi = parcel.readString();
        this.connectedTime = parcel.readLong();
        this.remark = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte((byte)(this.online ? 1 : 0));
        parcel.writeString(this.mac);
        parcel.writeString(this.type);
        parcel.writeString(this.wifi);
        parcel.writeString(this.deviceName);
        parcel.writeString(this.rssi);
        // The long sits between rssi and remark, so both the read and write sides must keep this
        // position.
        parcel.writeLong(this.connectedTime);
        parcel.writeString(this.remark);
    }

    public String getWifi() {
        return this.wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public long getConnectedTime() {
        return this.connectedTime;
    }

    public void setConnectedTime(long connectedTime) {
        this.connectedTime = connectedTime;
    }

    public String getMac() {
        return this.mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getRssi() {
        return this.rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isOnline() {
        return this.online;
    }
}
