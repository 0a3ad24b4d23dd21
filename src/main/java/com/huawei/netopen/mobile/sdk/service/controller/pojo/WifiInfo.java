/*
 * Carries the full settings of one SSID and lets Android pass them between components as a
 * Parcelable. writeToParcel and the Parcel constructor are a pair: they write and read the same
 * twenty-one fields in the same order, so the bytes line up only while both lists match.
 * Primitives go through typed calls and booleans as one byte each, while enums and the optional
 * Integers go through writeValue/readValue, which tag each value so that null comes back as null.
 * CREATOR is the entry point Android calls to rebuild an instance from a parcel.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 单个SSID的Wi-Fi信息。与 homenetwork.ont.wifisetting.WifiInfo 是两个不同的类
 */
public class WifiInfo implements Parcelable {
    /**
     * Android looks up this public static field by name to rebuild a WifiInfo from a parcel; it
     * hands the parcel straight to the Parcel constructor.
     */
    public static final Parcelable.Creator<WifiInfo> CREATOR = new Parcelable.Creator<WifiInfo>() {
        @Override
        public WifiInfo createFromParcel(Parcel in) {
            return new WifiInfo(in);
        }

        @Override
        public WifiInfo[] newArray(int size) {
            // Returns an array of the given size with every slot null, for the framework to fill.
            return new WifiInfo[size];
        }
    };

    /**
     * SSID索引，1为2.4G主SSID
     */
    private int ssidIndex;

    private String ssid;

    private String password;

    private EncryptMode encrypt;

    private boolean enable;

    private boolean ssidAdvertisementEnabled;

    private boolean autoChannelEnable;

    private RadioType radioType;

    private int channel;

    /**
     * 发射功率百分比，大于0时才下发
     */
    private double powerLevel;

    private String transmitPower;

    private String standard;

    private String frequencyWidth;

    private DualbandCombineStatus dualbandCombine;

    private AcsMode acsMode;

    /**
     * The optional values below stay null unless given, and a null value is left out of the
     * packet.
     */
    private String wmmEnable;

    private Integer maxUsers;

    private Integer vlanId;

    private Integer upSpeed;

    private Integer downSpeed;

    private List<String> syncApList;

    /**
     * Leaves every field at its default: 0, false, 0.0, or null for the objects and the optional
     * values.
     */
    public WifiInfo() {
    }

    /**
     * Reads in writeToParcel order. Enums and the optional Integers go through readValue, so null
     * survives.
     */
    protected WifiInfo(Parcel in) {
        // Each read must take the same type at the same position as its write; moving or dropping
        // one shifts every later field and yields wrong values or an exception.
        this.ssidIndex = in.readInt();
        this.ssid = in.readString();
        this.password = in.readString();
        this.encrypt = (EncryptMode) in.readValue(EncryptMode.class.getClassLoader());
        // The booleans were written as byte 1 or 0, so any nonzero byte reads back as true.
        this.enable = in.readByte() != 0;
        this.ssidAdvertisementEnabled = in.readByte() != 0;
        this.autoChannelEnable = in.readByte() != 0;
        this.radioType = (RadioType) in.readValue(RadioType.class.getClassLoader());
        this.channel = in.readInt();
        this.powerLevel = in.readDouble();
        this.transmitPower = in.readString();
        this.standard = in.readString();
        this.frequencyWidth = in.readString();
        this.dualbandCombine = (DualbandCombineStatus) in.readValue(DualbandCombineStatus.class.getClassLoader());
        this.acsMode = (AcsMode) in.readValue(AcsMode.class.getClassLoader());
        this.wmmEnable = in.readString();
        // readValue is used instead of readInt because the writer used writeValue, so a null
        // maxUsers was written as a null tag and reads back as null rather than 0.
        this.maxUsers = (Integer) in.readValue(Integer.class.getClassLoader());
        this.vlanId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.upSpeed = (Integer) in.readValue(Integer.class.getClassLoader());
        this.downSpeed = (Integer) in.readValue(Integer.class.getClassLoader());
        // createStringArrayList returns null when writeStringList wrote a null list, and an empty
        // list for an empty one.
        this.syncApList = in.createStringArrayList();
    }

    public int getSsidIndex() {
        return ssidIndex;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public EncryptMode getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(EncryptMode encrypt) {
        this.encrypt = encrypt;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isSsidAdvertisementEnabled() {
        return ssidAdvertisementEnabled;
    }

    public void setSsidAdvertisementEnabled(boolean ssidAdvertisementEnabled) {
        this.ssidAdvertisementEnabled = ssidAdvertisementEnabled;
    }

    public boolean isAutoChannelEnable() {
        return autoChannelEnable;
    }

    public RadioType getRadioType() {
        return radioType;
    }

    public int getChannel() {
        return channel;
    }

    public double getPowerLevel() {
        return powerLevel;
    }

    public String getTransmitPower() {
        return transmitPower;
    }

    public String getStandard() {
        return standard;
    }

    public String getFrequencyWidth() {
        return frequencyWidth;
    }

    public DualbandCombineStatus getDualbandCombine() {
        return dualbandCombine;
    }

    public void setDualbandCombine(DualbandCombineStatus dualbandCombine) {
        this.dualbandCombine = dualbandCombine;
    }

    public AcsMode getAcsMode() {
        return acsMode;
    }

    public String getWMMEnable() {
        return wmmEnable;
    }

    public Integer getMaxUsers() {
        return maxUsers;
    }

    public Integer getVlanId() {
        return vlanId;
    }

    public Integer getUpSpeed() {
        return upSpeed;
    }

    public Integer getDownSpeed() {
        return downSpeed;
    }

    public List<String> getSyncApList() {
        return syncApList;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format read by the Parcel constructor.
        dest.writeInt(ssidIndex);
        dest.writeString(ssid);
        dest.writeString(password);
        // writeValue writes a type tag before the value, so a null encrypt mode becomes a null tag
        // and readValue on the other side returns null.
        dest.writeValue(encrypt);
        dest.writeByte((byte) (enable ? 1 : 0));
        dest.writeByte((byte) (ssidAdvertisementEnabled ? 1 : 0));
        dest.writeByte((byte) (autoChannelEnable ? 1 : 0));
        dest.writeValue(radioType);
        dest.writeInt(channel);
        // Written as a full double, so a power level such as 62.5 survives unchanged.
        dest.writeDouble(powerLevel);
        dest.writeString(transmitPower);
        dest.writeString(standard);
        dest.writeString(frequencyWidth);
        dest.writeValue(dualbandCombine);
        dest.writeValue(acsMode);
        // writeString accepts null, and readString gives it back as null.
        dest.writeString(wmmEnable);
        dest.writeValue(maxUsers);
        dest.writeValue(vlanId);
        dest.writeValue(upSpeed);
        dest.writeValue(downSpeed);
        // This is the last field written and is read last by createStringArrayList; any field
        // added after it must also be read after that call.
        dest.writeStringList(syncApList);
    }

    /**
     * 信道自动选择模式。CmdWrapper 以 getValue() 发出 "AcsMode"
     */
    public enum AcsMode {
        ;

        private String value;

        AcsMode(String value) {
            this.value = value;
        }

        /**
         * Returns the string fixed for this constant at construction; no method here reassigns it.
         */
        public final String getValue() {
            return value;
        }
    }
}
