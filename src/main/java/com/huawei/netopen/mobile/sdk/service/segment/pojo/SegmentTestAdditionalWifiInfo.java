/*
 * Holds Wi-Fi conditions gathered for a segment speed test: radio type, count of attached devices,
 * interference and idle channel percentages, interference strength and loss. All but the radio
 * type are stored as unparsed strings. writeToParcel puts the radio type first as a typed value,
 * then the five strings in declaration order. The Parcel constructor must read in exactly that
 * sequence.
 */
package com.huawei.netopen.mobile.sdk.service.segment.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wifi相关信息
 *
 */
public class SegmentTestAdditionalWifiInfo implements Parcelable {

    /**
     * 无线类型
     */
    private SegmentTestDeviceRadioType radioType;

    /**
     * 下挂终端设备数
     */
    private String subDeviceNum;

    /**
     * 干扰信道个数占比
     */
    private String interferencePercent;

    /**
     * 空闲信道个数占比
     */
    private String idlePercent;

    /**
     * 干扰强度
     */
    private String interference;

    /**
     * 丢包率
     */
    private String loss;

    public SegmentTestAdditionalWifiInfo() {
    }

    protected SegmentTestAdditionalWifiInfo(Parcel in) {
        // The radio type is read first because writeToParcel writes it first; reading a string
        // here instead would misalign every following field.
        radioType = (SegmentTestDeviceRadioType) in.readValue(SegmentTestDeviceRadioType.class.getClassLoader());
        subDeviceNum = in.readString();
        // The percentage fields are kept as text, so no 0 to 100 bound is enforced; a value such
        // as "35" is stored and returned unchanged.
        interferencePercent = in.readString();
        idlePercent = in.readString();
        interference = in.readString();
        loss = in.readString();
    }

    public static final Creator<SegmentTestAdditionalWifiInfo> CREATOR = new Creator<SegmentTestAdditionalWifiInfo>() {
        @Override
        public SegmentTestAdditionalWifiInfo createFromParcel(Parcel in) {
            return new SegmentTestAdditionalWifiInfo(in);
        }

        @Override
        public SegmentTestAdditionalWifiInfo[] newArray(int size) {
            return new SegmentTestAdditionalWifiInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getIdlePercent() {
        return idlePercent;
    }

    public String getInterference() {
        return interference;
    }

    public String getInterferencePercent() {
        return interferencePercent;
    }

    public String getLoss() {
        return loss;
    }

    public SegmentTestDeviceRadioType getRadioType() {
        return radioType;
    }

    public String getSubDeviceNum() {
        return subDeviceNum;
    }

    public void setIdlePercent(String idlePercent) {
        this.idlePercent = idlePercent;
    }

    public void setInterference(String interference) {
        this.interference = interference;
    }

    public void setInterferencePercent(String interferencePercent) {
        this.interferencePercent = interferencePercent;
    }

    public void setLoss(String loss) {
        this.loss = loss;
    }

    public void setRadioType(SegmentTestDeviceRadioType radioType) {
        this.radioType = radioType;
    }

    public void setSubDeviceNum(String subDeviceNum) {
        this.subDeviceNum = subDeviceNum;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeValue records the value's type before its data and accepts null, which readValue in
        // the Parcel constructor turns back into null.
        parcel.writeValue(radioType);
        parcel.writeString(subDeviceNum);
        parcel.writeString(interferencePercent);
        parcel.writeString(idlePercent);
        parcel.writeString(interference);
        parcel.writeString(loss);
    }
}
