/*
 * Holds one access point's identity and display data so it can be passed between Android
 * components as a Parcelable. It is filled either from an SDK WirelessAccessPoint or from a Parcel
 * produced by writeToParcel, with the remaining fields set through setters.
 */
package com.huawei.netopen.homenetwork.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.netopen.mobile.sdk.service.controller.pojo.WirelessAccessPoint;

public class APInfo implements Parcelable {

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the Parcel constructor
     * and newArray builds an empty typed array.
     */
    public static final Parcelable.Creator<APInfo> CREATOR = new Parcelable.Creator<APInfo>() {
        @Override
        public APInfo createFromParcel(Parcel source) {
            return new APInfo(source);
        }

        @Override
        public APInfo[] newArray(int size) {
            return new APInfo[size];
        }
    };

    private int rank;

    private String name;

    private String deviceType;

    private String apType;

    private String mac;

    private String alias;

    private String parentApMac;

    private String plcApMac;

    private long lastSeen;

    /**
     * Reads rank, name, deviceType, apType, mac, alias, plcApMac and lastSeen in exactly the order
     * writeToParcel writes them; changing one side without the other shifts every later field.
     */
    public APInfo(Parcel source) {
        this.rank = source.readInt();
        this.name = source.readString();
        this.deviceType = source.readString();
        this.apType = source.readString();
        this.mac = source.readString();
        this.alias = source.readString();
        this.plcApMac = source.readString();
        this.lastSeen = source.readLong();
    }

    /**
     * Copies parent MAC, MAC, device type, AP type and PLC MAC; rank, name, alias and lastSeen
     * keep their defaults of 0, null and 0.
     */
    public APInfo(WirelessAccessPoint accessPoint) {
        this.parentApMac = accessPoint.getParentApMac();
        this.mac = accessPoint.getMac();
        this.deviceType = accessPoint.getDeviceType();
        // A null AP type becomes an empty string, so getApType does not return null for objects
        // built here.
        this.apType = accessPoint.getApType() == null ? "" : accessPoint.getApType().getValue();
        this.plcApMac = accessPoint.getPlcApMac();
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rank);
        dest.writeString(name);
        dest.writeString(deviceType);
        dest.writeString(apType);
        dest.writeString(mac);
        dest.writeString(alias);
        dest.writeString(plcApMac);
        dest.writeLong(this.lastSeen);
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentApMac(String parentApMac) {
        this.parentApMac = parentApMac;
    }

    public String getApType() {
        return apType;
    }

    public int getRank() {
        return rank;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getName() {
        return name;
    }

    public String getParentApMac() {
        return parentApMac;
    }

    public String getPlcApMac() {
        return plcApMac;
    }

    public void setPlcApMac(String plcApMac) {
        this.plcApMac = plcApMac;
    }

    public long getLastSeen() {
        return lastSeen;
    }
}
