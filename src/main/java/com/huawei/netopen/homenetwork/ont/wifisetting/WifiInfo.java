/*
 * Parcelable record of one Wi-Fi network's settings, separate from the SDK WifiInfo used by the
 * activity. It can be built empty and filled by setters, parsed from a JSON object whose missing
 * keys take fixed defaults, or rebuilt from a Parcel. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them. Any field added or moved therefore needs the same
 * change in both places.
 */
package com.huawei.netopen.homenetwork.ont.wifisetting;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;

import org.json.JSONObject;

public class WifiInfo implements Parcelable {
    /**
     * Required by Parcelable to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<WifiInfo> CREATOR = new Creator<WifiInfo>() {
        @Override
        public WifiInfo createFromParcel(Parcel in) {
            return new WifiInfo(in);
        }

        @Override
        public WifiInfo[] newArray(int size) {
            return new WifiInfo[size];
        }
    };

    private boolean switchOn;

    private String ssidName;

    private String password;

    private int ssidIndex;

    private String encryptionMode;

    private String currentChannel;

    private boolean autoChannelEnable;

    private boolean ssidAdvertisementEnabled;

    private String frequencyWidth;

    private String standard;

    /**
     * Leaves every String null and every flag false, unlike the defaults the JSON constructor
     * applies.
     */
    public WifiInfo() {
    }

    /**
     * Reads switch, name, password, index, mode, channel, auto-channel, advertisement, width and
     * standard, matching writeToParcel; any nonzero byte reads back as true.
     */
    protected WifiInfo(Parcel in) {
        switchOn = in.readByte() != 0;
        ssidName = in.readString();
        password = in.readString();
        ssidIndex = in.readInt();
        encryptionMode = in.readString();
        currentChannel = in.readString();
        autoChannelEnable = in.readByte() != 0;
        ssidAdvertisementEnabled = in.readByte() != 0;
        frequencyWidth = in.readString();
        standard = in.readString();
    }

    public WifiInfo(JSONObject wifiInfo) {
        // Missing keys take defaults. Switch counts as on only for On in any letter case, so an
        // absent key gives false. AutoChannelEnable defaults to TRUE and SSIDAdvertisementEnabled
        // to FALSE. Example: an object holding only Switch ON yields switchOn true, an empty name
        // and password, autoChannelEnable true and advertisement false.
        switchOn = "On".equalsIgnoreCase(wifiInfo.optString("Switch", "Off"));
        ssidName = wifiInfo.optString("SSIDName", "");
        password = wifiInfo.optString("Password", "");
        // SSIDIndex arrives as a string and goes through HomeNetworkUtils.parseIntOrDefault, with
        // "0" when the key is absent.
        ssidIndex = HomeNetworkUtils.parseIntOrDefault(wifiInfo.optString("SSIDIndex", "0"));
        encryptionMode = wifiInfo.optString("EncryptionMode", "MIXED-WPAPSK2");
        currentChannel = wifiInfo.optString("CurrentChannel", "0");
        autoChannelEnable = "TRUE".equalsIgnoreCase(wifiInfo.optString("AutoChannelEnable", "TRUE"));
        ssidAdvertisementEnabled = "TRUE".equalsIgnoreCase(wifiInfo.optString("SSIDAdvertisementEnabled", "FALSE"));
        frequencyWidth = wifiInfo.optString("FrequencyWidth", "Auto20M40M80M");
        standard = wifiInfo.optString("Standard", "11ac");
    }

    public String getCurrentChannel() {
        return currentChannel;
    }

    public void setSsidIndex(int ssidIndex) {
        this.ssidIndex = ssidIndex;
    }

    public void setCurrentChannel(String currentChannel) {
        this.currentChannel = currentChannel;
    }

    public void setAutoChannelEnable(boolean autoChannelEnable) {
        this.autoChannelEnable = autoChannelEnable;
    }

    public void setEncryptionMode(String encryptionMode) {
        this.encryptionMode = encryptionMode;
    }

    public void setSsidAdvertisementEnabled(boolean ssidAdvertisementEnabled) {
        this.ssidAdvertisementEnabled = ssidAdvertisementEnabled;
    }

    public void setFrequencyWidth(String frequencyWidth) {
        this.frequencyWidth = frequencyWidth;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getEncryptionMode() {
        return encryptionMode;
    }

    public void setSsidName(String ssidName) {
        this.ssidName = ssidName;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getFrequencyWidth() {
        return frequencyWidth;
    }

    public String getPassword() {
        return password;
    }

    public int getSsidIndex() {
        return ssidIndex;
    }

    public String getSsidName() {
        return ssidName;
    }

    public String getStandard() {
        return standard;
    }

    public boolean isAutoChannelEnable() {
        return autoChannelEnable;
    }

    public boolean isSsidAdvertisementEnabled() {
        return ssidAdvertisementEnabled;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    /**
     * Each boolean goes out as one byte, 1 or 0, and the write order must stay in step with the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (switchOn ? 1 : 0));
        dest.writeString(ssidName);
        dest.writeString(password);
        dest.writeInt(ssidIndex);
        dest.writeString(encryptionMode);
        dest.writeString(currentChannel);
        dest.writeByte((byte) (autoChannelEnable ? 1 : 0));
        dest.writeByte((byte) (ssidAdvertisementEnabled ? 1 : 0));
        dest.writeString(frequencyWidth);
        dest.writeString(standard);
    }
}
