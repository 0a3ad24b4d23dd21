/*
 * Represents one device attached to the gateway, either a terminal or an access point. It holds
 * identity, link, blacklist, signal, timing, speed and speed-limit data, and Android can pass it
 * between components as a Parcelable. writeToParcel flattens the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so both must be
 * changed together. Several fields, such as ip, apMac and the negotiation rates, have getters only
 * and are filled within this class only by unparceling.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网关下挂设备（终端或AP）
 */
public class LanDevice implements Parcelable {
    /**
     * Android's Parcelable contract requires this static field; the framework looks it up by name
     * to rebuild LanDevice objects. createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<LanDevice> CREATOR = new Parcelable.Creator<LanDevice>() {
        @Override
        public LanDevice createFromParcel(Parcel in) {
            return new LanDevice(in);
        }

        @Override
        public LanDevice[] newArray(int size) {
            // Only allocates the array; every slot starts null.
            return new LanDevice[size];
        }
    };

    private String mac;

    private String name;

    private String ip;

    /**
     * 设备所连AP的MAC
     */
    private String apMac;

    /**
     * AP的LAN侧MAC
     */
    private String lanMac;

    private String apDeviceType;

    /**
     * 接入接口，如 "SSID1"、"LAN2"
     */
    private String connectInterface;

    private String antennaNumber;

    private boolean online;

    private boolean ap;

    private boolean blackList;

    private BlackCauseType blackCause;

    /**
     * 信号强度（dBm）
     */
    private long powerLevel;

    /**
     * 在线时长（秒）
     */
    private long onlineTime;

    private long lastOnlineTime;

    private long lastOfflineTime;

    private int upSpeed;

    private int downSpeed;

    /**
     * 上行限速（Kbps）
     */
    private int upLimitSpeed;

    /**
     * 下行限速（Kbps）
     */
    private int downLimitSpeed;

    private int upLinkNegotiationRate;

    private int downLinkNegotiationRate;

    private SpeedupState speedupState;

    /**
     * Leaves every field at its default (null, false or 0) for callers that fill the object
     * through setters.
     */
    public LanDevice() {
    }

    /**
     * Reads in writeToParcel order. blackCause and speedupState go through readValue, so null
     * survives.
     */
    protected LanDevice(Parcel in) {
        this.mac = in.readString();
        this.name = in.readString();
        this.ip = in.readString();
        this.apMac = in.readString();
        this.lanMac = in.readString();
        this.apDeviceType = in.readString();
        this.connectInterface = in.readString();
        this.antennaNumber = in.readString();
        // Each boolean occupies one byte. Any nonzero byte reads back as true, which matches the 1
        // or 0 that writeToParcel writes.
        this.online = in.readByte() != 0;
        this.ap = in.readByte() != 0;
        this.blackList = in.readByte() != 0;
        // readValue reads back the type tag that writeValue stored, and uses the given class
        // loader to resolve the enum class when it rebuilds it.
        this.blackCause = (BlackCauseType) in.readValue(BlackCauseType.class.getClassLoader());
        // The four long fields must be read with readLong in exactly these slots. Reading one of
        // them as an int would shift every later field.
        this.powerLevel = in.readLong();
        this.onlineTime = in.readLong();
        this.lastOnlineTime = in.readLong();
        this.lastOfflineTime = in.readLong();
        // The six speed and rate ints follow the longs in this order. For example, upLimitSpeed is
        // the third int read and downLinkNegotiationRate is the sixth.
        this.upSpeed = in.readInt();
        this.downSpeed = in.readInt();
        this.upLimitSpeed = in.readInt();
        this.downLimitSpeed = in.readInt();
        this.upLinkNegotiationRate = in.readInt();
        this.downLinkNegotiationRate = in.readInt();
        // speedupState is the last value in the parcel. A new field must go after it here and in
        // writeToParcel, or both methods must be edited in matching positions.
        this.speedupState = (SpeedupState) in.readValue(SpeedupState.class.getClassLoader());
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public String getApMac() {
        return apMac;
    }

    public String getLanMac() {
        return lanMac;
    }

    public String getApDeviceType() {
        return apDeviceType;
    }

    public void setApDeviceType(String apDeviceType) {
        this.apDeviceType = apDeviceType;
    }

    public String getConnectInterface() {
        return connectInterface;
    }

    public String getAntennaNumber() {
        return antennaNumber;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isAp() {
        return ap;
    }

    public boolean isBlackList() {
        return blackList;
    }

    public void setBlackList(boolean blackList) {
        this.blackList = blackList;
    }

    public BlackCauseType getBlackCause() {
        return blackCause;
    }

    public long getPowerLevel() {
        return powerLevel;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public long getLastOnlineTime() {
        return lastOnlineTime;
    }

    public long getLastOfflineTime() {
        return lastOfflineTime;
    }

    public int getUpSpeed() {
        return upSpeed;
    }

    public void setUpSpeed(int upSpeed) {
        this.upSpeed = upSpeed;
    }

    public int getDownSpeed() {
        return downSpeed;
    }

    public void setDownSpeed(int downSpeed) {
        this.downSpeed = downSpeed;
    }

    public int getUpLimitSpeed() {
        return upLimitSpeed;
    }

    public void setUpLimitSpeed(int upLimitSpeed) {
        this.upLimitSpeed = upLimitSpeed;
    }

    public int getDownLimitSpeed() {
        return downLimitSpeed;
    }

    public void setDownLimitSpeed(int downLimitSpeed) {
        this.downLimitSpeed = downLimitSpeed;
    }

    public int getUpLinkNegotiationRate() {
        return upLinkNegotiationRate;
    }

    public int getDownLinkNegotiationRate() {
        return downLinkNegotiationRate;
    }

    public SpeedupState getSpeedupState() {
        return speedupState;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format read by the Parcel constructor.
        dest.writeString(mac);
        dest.writeString(name);
        dest.writeString(ip);
        dest.writeString(apMac);
        dest.writeString(lanMac);
        dest.writeString(apDeviceType);
        dest.writeString(connectInterface);
        dest.writeString(antennaNumber);
        // The flags are written as 1 or 0 so that the constructor's != 0 test recovers them.
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeByte((byte) (ap ? 1 : 0));
        dest.writeByte((byte) (blackList ? 1 : 0));
        // writeValue is used rather than a plain enum write so that a null blackCause round-trips.
        // The constructor casts the result of readValue back to BlackCauseType.
        dest.writeValue(blackCause);
        dest.writeLong(powerLevel);
        dest.writeLong(onlineTime);
        dest.writeLong(lastOnlineTime);
        dest.writeLong(lastOfflineTime);
        dest.writeInt(upSpeed);
        dest.writeInt(downSpeed);
        dest.writeInt(upLimitSpeed);
        dest.writeInt(downLimitSpeed);
        dest.writeInt(upLinkNegotiationRate);
        dest.writeInt(downLinkNegotiationRate);
        // Written last, matching the final readValue in the constructor.
        dest.writeValue(speedupState);
    }
}
