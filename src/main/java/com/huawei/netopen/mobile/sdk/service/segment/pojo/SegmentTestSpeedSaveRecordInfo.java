/*
 * Result payload for saving a speed test: the device id used with the query dimension, a list of
 * sub-results, a dimension value and a result type defaulting to "0". Its Parcel form is the
 * device id, the sub-result list and the test type, read back in that order by the Parcel
 * constructor.
 */
package com.huawei.netopen.mobile.sdk.service.segment.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 测速结果参数
 *
 */
public class SegmentTestSpeedSaveRecordInfo implements Parcelable {

    /**
     * 查询时要带的设备Id
     */
    private String dimensionDeviceId;

    /**
     * 测速子结果参数
     */
    private List<SegmentTestSpeedSubRecordInfo> subRecordList;

    /**
     * 查询方式
     */
    private SegmentSpeedTestDimension dimension;

    /**
     * 测速结果类型
     */
    private String testType = "0";

    public SegmentTestSpeedSaveRecordInfo() {
    }

    protected SegmentTestSpeedSaveRecordInfo(Parcel in) {
        dimensionDeviceId = in.readString();
        // The typed list is read between the two strings, matching writeToParcel; moving it would
        // make the following readString consume list data.
        subRecordList = in.createTypedArrayList(SegmentTestSpeedSubRecordInfo.CREATOR);
        // The written value replaces the "0" default, including a null if the sender cleared it.
        testType = in.readString();
    }

    public static final Creator<SegmentTestSpeedSaveRecordInfo> CREATOR = new Creator<SegmentTestSpeedSaveRecordInfo>() {
        @Override
        public SegmentTestSpeedSaveRecordInfo createFromParcel(Parcel in) {
            return new SegmentTestSpeedSaveRecordInfo(in);
        }

        @Override
        public SegmentTestSpeedSaveRecordInfo[] newArray(int size) {
            return new SegmentTestSpeedSaveRecordInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public SegmentSpeedTestDimension getDimension() {
        return dimension;
    }

    public String getDimensionDeviceId() {
        return dimensionDeviceId;
    }

    public List<SegmentTestSpeedSubRecordInfo> getSubRecordList() {
        return subRecordList;
    }

    public String getTestType() {
        return testType;
    }

    public void setDimension(SegmentSpeedTestDimension dimension) {
        this.dimension = dimension;
    }

    public void setDimensionDeviceId(String dimensionDeviceId) {
        this.dimensionDeviceId = dimensionDeviceId;
    }

    /**
     * Stores the caller's list directly, so later changes to that list are seen here.
     */
    public void setSubRecordList(List<SegmentTestSpeedSubRecordInfo> subRecordList) {
        this.subRecordList = subRecordList;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(dimensionDeviceId);
        // writeTypedList writes a size then each element; a null list is written as a marker that
        // reads back as null.
        parcel.writeTypedList(subRecordList);
        parcel.writeString(testType);
    }
}
