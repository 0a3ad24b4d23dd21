/*
 * Gathers the query for fetching stored speed-test records: device MAC, a start and end time
 * window, paging by limit and offset, a query dimension with its device id, and a result type
 * defaulting to "0". The date fields are copied on every get and set, so the object never shares a
 * mutable Date with its callers. The Parcel constructor and writeToParcel share one order: MAC,
 * two dates, two ints, then three strings.
 */
package com.huawei.netopen.mobile.sdk.service.segment.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 获取测速记录的请求参数
 *
 */
public class SegmentTestGetHistoryRecordParam implements Parcelable {

    /**
     * 设备Id的MAC
     */
    private String mac;

    /**
     * 开始时间
     */
    private Date startTime;

    /**
     * 终止时间
     */
    private Date endTime;

    /**
     * 查询最多的条数
     */
    private int limit;

    /**
     * 查询起始位置
     */
    private int offset;

    /**
     * 查询方式
     */
    private String dimension;

    /**
     * 查询时要带的设备Id
     */
    private String dimensionDeviceId;

    /**
     * 测速结果类型
     */
    private String testType = "0";

    public SegmentTestGetHistoryRecordParam() {
    }

    /**
     * Reads fields in the order writeToParcel writes them. The dates come back through readValue,
     * which rebuilds a Date from the form writeValue produced, or null.
     */
    protected SegmentTestGetHistoryRecordParam(Parcel in) {
        mac = in.readString();
        startTime = (Date) in.readValue(Date.class.getClassLoader());
        endTime = (Date) in.readValue(Date.class.getClassLoader());
        limit = in.readInt();
        offset = in.readInt();
        dimension = in.readString();
        dimensionDeviceId = in.readString();
        // Overwrites the "0" field default with whatever was written, so a sender that set null
        // delivers null.
        testType = in.readString();
    }

    public static final Creator<SegmentTestGetHistoryRecordParam> CREATOR = new Creator<SegmentTestGetHistoryRecordParam>() {
        @Override
        public SegmentTestGetHistoryRecordParam createFromParcel(Parcel in) {
            return new SegmentTestGetHistoryRecordParam(in);
        }

        @Override
        public SegmentTestGetHistoryRecordParam[] newArray(int size) {
            return new SegmentTestGetHistoryRecordParam[size];
        }
    };

    /**
     * Returns a copy so that a caller calling setTime on a Date it passed in or got back leaves
     * this object's window unchanged; null stays null.
     */
    private static Date cloneDate(Date date) {
        return date != null ? (Date) date.clone() : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDimension() {
        return dimension;
    }

    public String getDimensionDeviceId() {
        return dimensionDeviceId;
    }

    public Date getEndTime() {
        return cloneDate(endTime);
    }

    public int getLimit() {
        return limit;
    }

    public String getMac() {
        return mac;
    }

    public int getOffset() {
        return offset;
    }

    public Date getStartTime() {
        return cloneDate(startTime);
    }

    public String getTestType() {
        return testType;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public void setDimensionDeviceId(String dimensionDeviceId) {
        this.dimensionDeviceId = dimensionDeviceId;
    }

    public void setEndTime(Date endTime) {
        this.endTime = cloneDate(endTime);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setStartTime(Date startTime) {
        this.startTime = cloneDate(startTime);
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mac);
        parcel.writeValue(startTime);
        parcel.writeValue(endTime);
        // limit and offset are plain ints with no range check; an object whose setters were never
        // called sends 0 for both.
        parcel.writeInt(limit);
        parcel.writeInt(offset);
        parcel.writeString(dimension);
        parcel.writeString(dimensionDeviceId);
        parcel.writeString(testType);
    }
}
