/*
 * Request to save a speed-test record, made of the device MAC plus one result info object. The
 * Parcel layout is the MAC string followed by the result object as a typed value.
 */
package com.huawei.netopen.mobile.sdk.service.segment.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 保存测速记录的请求参数
 *
 */
public class SegmentTestSaveRecordParam implements Parcelable {

    /**
     * 设备Id的MAC
     */
    private String mac;

    /**
     * 测速结果参数
     */
    private SegmentTestSpeedSaveRecordInfo segmentTestSpeedSaveRecordInfo;

    public SegmentTestSaveRecordParam() {
    }

    protected SegmentTestSaveRecordParam(Parcel in) {
        mac = in.readString();
        // readValue rebuilds the nested result through its own Parcel support. The class loader
        // passed must be able to load that result class, and a written null comes back as null.
        segmentTestSpeedSaveRecordInfo = (SegmentTestSpeedSaveRecordInfo) in.readValue(SegmentTestSpeedSaveRecordInfo.class.getClassLoader());
    }

    public static final Creator<SegmentTestSaveRecordParam> CREATOR = new Creator<SegmentTestSaveRecordParam>() {
        @Override
        public SegmentTestSaveRecordParam createFromParcel(Parcel in) {
            return new SegmentTestSaveRecordParam(in);
        }

        @Override
        public SegmentTestSaveRecordParam[] newArray(int size) {
            return new SegmentTestSaveRecordParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMac() {
        return mac;
    }

    /**
     * Returns the held object itself, not a copy, so edits to it change this request.
     */
    public SegmentTestSpeedSaveRecordInfo getSegmentTestSpeedSaveRecordInfo() {
        return segmentTestSpeedSaveRecordInfo;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSegmentTestSpeedSaveRecordInfo(SegmentTestSpeedSaveRecordInfo segmentTestSpeedSaveRecordInfo) {
        this.segmentTestSpeedSaveRecordInfo = segmentTestSpeedSaveRecordInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mac);
        // writeValue stores the nested object with a type tag rather than flattening its fields,
        // so the nested class's own writeToParcel decides what of it crosses the Parcel.
        parcel.writeValue(segmentTestSpeedSaveRecordInfo);
    }
}
