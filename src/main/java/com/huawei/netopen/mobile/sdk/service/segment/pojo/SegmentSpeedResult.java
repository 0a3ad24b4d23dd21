/*
 * Carries one round of segmented speed-test results: a list of per-segment results plus status and
 * task strings for the phone side and the ONT side. Instances cross component boundaries as
 * Parcels. The list is written first as a typed list, followed by three strings, and the Parcel
 * constructor reads them back in that same order.
 */
package com.huawei.netopen.mobile.sdk.service.segment.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 获取分段测速结果的返回实体
 *
 */
public class SegmentSpeedResult implements Parcelable {
    /**
     * 获取分段测速结果的列表
     */
    private List<GetSegmentSpeedResult> segmentSpeedResultList;

    /**
     * 当前STA广域网通导/下载启动状态
     */
    private String staInternetStartUpStatus;

    /**
     * ONT连接通导/下载启动状态
     */
    private String ontStartUpStatus;

    /**
     * ONT获取到的测速任务ID
     */
    private String ontTaskId;

    public SegmentSpeedResult() {
    }

    protected SegmentSpeedResult(Parcel in) {
        // createTypedArrayList rebuilds each element with its CREATOR and returns null when a null
        // list was written, so a null list stays null after the round trip.
        segmentSpeedResultList = in.createTypedArrayList(GetSegmentSpeedResult.CREATOR);
        staInternetStartUpStatus = in.readString();
        ontStartUpStatus = in.readString();
        ontTaskId = in.readString();
    }

    public static final Creator<SegmentSpeedResult> CREATOR = new Creator<SegmentSpeedResult>() {
        @Override
        public SegmentSpeedResult createFromParcel(Parcel in) {
            return new SegmentSpeedResult(in);
        }

        @Override
        public SegmentSpeedResult[] newArray(int size) {
            return new SegmentSpeedResult[size];
        }
    };

    public String getOntStartUpStatus() {
        return ontStartUpStatus;
    }

    public String getOntTaskId() {
        return ontTaskId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object.
     */
    public List<GetSegmentSpeedResult> getSegmentSpeedResultList() {
        return segmentSpeedResultList;
    }

    public String getStaInternetStartUpStatus() {
        return staInternetStartUpStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setOntStartUpStatus(String ontStartUpStatus) {
        this.ontStartUpStatus = ontStartUpStatus;
    }

    public void setOntTaskId(String ontTaskId) {
        this.ontTaskId = ontTaskId;
    }

    public void setSegmentSpeedResultList(List<GetSegmentSpeedResult> segmentSpeedResultList) {
        this.segmentSpeedResultList = segmentSpeedResultList;
    }

    public void setStaInternetStartUpStatus(String staInternetStartUpStatus) {
        this.staInternetStartUpStatus = staInternetStartUpStatus;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeTypedList writes a length prefix and then each element's own writeToParcel output,
        // so the element class controls its own layout.
        parcel.writeTypedList(segmentSpeedResultList);
        parcel.writeString(staInternetStartUpStatus);
        parcel.writeString(ontStartUpStatus);
        parcel.writeString(ontTaskId);
    }
}
