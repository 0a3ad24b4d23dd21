/*
 * Pairs a device MAC string with a device type value for a segment speed test. Both move through a
 * Parcel as a string followed by a typed value.
 */
package com.huawei.netopen.mobile.sdk.service.segment.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 终端参数
 *
 */
public class SegmentTestAdditionalInfo implements Parcelable {

    /**
     * 设备Id的MAC
     */
    private String mac;

    /**
     * 设备类型
     */
    private SegmentTestSpeedRecordDeviceType deviceType;

    public SegmentTestAdditionalInfo() {
    }

    protected SegmentTestAdditionalInfo(Parcel in) {
        mac = in.readString();
        // readValue needs a class loader that can see the device type class. The cast relies on
        // this slot having been written by writeToParcel, which puts the MAC first.
        deviceType = (SegmentTestSpeedRecordDeviceType) in.readValue(SegmentTestSpeedRecordDeviceType.class.getClassLoader());
    }

    public static final Creator<SegmentTestAdditionalInfo> CREATOR = new Creator<SegmentTestAdditionalInfo>() {
        @Override
        public SegmentTestAdditionalInfo createFromParcel(Parcel in) {
            return new SegmentTestAdditionalInfo(in);
        }

        @Override
        public SegmentTestAdditionalInfo[] newArray(int size) {
            return new SegmentTestAdditionalInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public SegmentTestSpeedRecordDeviceType getDeviceType() {
        return deviceType;
    }

    public String getMac() {
        return mac;
    }

    public void setDeviceType(SegmentTestSpeedRecordDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mac);
        // writeValue tags the value with its runtime type and also encodes null, so an unset
        // device type reads back as null.
        parcel.writeValue(deviceType);
    }
}
