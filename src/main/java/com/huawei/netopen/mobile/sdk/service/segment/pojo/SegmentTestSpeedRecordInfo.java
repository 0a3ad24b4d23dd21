/*
 * Represents one stored speed-test record: an id, a creation time, the creating account, a user
 * type and a list of sub-records. The creation date is copied on every get and set, so callers
 * cannot change it through a shared Date. The Parcel form carries the record id, the account and
 * the sub-record list, in that order, through the Parcel constructor and writeToParcel.
 */
package com.huawei.netopen.mobile.sdk.service.segment.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

/**
 * 测速记录
 *
 */
public class SegmentTestSpeedRecordInfo implements Parcelable {

    /**
     * 测速的记录Id
     */
    private String recordId;

    /**
     * 创建时间
     */
    private Date createDate;

    /**
     * 创建用户
     */
    private String userAccount;

    /**
     * 用户类型
     */
    private SegmentTestSpeedRecordUserType segmentTestSpeedRecordUserType;

    /**
     * 子记录
     */
    private List<SegmentTestSpeedSubRecordInfo> segmentTestSpeedSubRecordInfos;

    public SegmentTestSpeedRecordInfo() {
    }

    protected SegmentTestSpeedRecordInfo(Parcel in) {
        recordId = in.readString();
        userAccount = in.readString();
        // createTypedArrayList rebuilds each sub-record with its CREATOR and yields null if a null
        // list was written.
        segmentTestSpeedSubRecordInfos = in.createTypedArrayList(SegmentTestSpeedSubRecordInfo.CREATOR);
    }

    public static final Creator<SegmentTestSpeedRecordInfo> CREATOR = new Creator<SegmentTestSpeedRecordInfo>() {
        @Override
        public SegmentTestSpeedRecordInfo createFromParcel(Parcel in) {
            return new SegmentTestSpeedRecordInfo(in);
        }

        @Override
        public SegmentTestSpeedRecordInfo[] newArray(int size) {
            return new SegmentTestSpeedRecordInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns a copy, so a caller changing the result leaves this record's date intact; with a
     * null field it returns null instead of throwing.
     */
    public Date getCreateDate() {
        return createDate != null ? (Date) createDate.clone() : null;
    }

    public String getRecordId() {
        return recordId;
    }

    public SegmentTestSpeedRecordUserType getSegmentTestSpeedRecordUserType() {
        return segmentTestSpeedRecordUserType;
    }

    /**
     * The list is returned as stored, so it can be edited from outside this object.
     */
    public List<SegmentTestSpeedSubRecordInfo> getSegmentTestSpeedSubRecordInfos() {
        return segmentTestSpeedSubRecordInfos;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setCreateDate(Date createDate) {
        // The incoming Date is copied, so changes the caller makes to it afterwards do not reach
        // this record.
        this.createDate = createDate != null ? (Date) createDate.clone() : null;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setSegmentTestSpeedRecordUserType(SegmentTestSpeedRecordUserType segmentTestSpeedRecordUserType) {
        this.segmentTestSpeedRecordUserType = segmentTestSpeedRecordUserType;
    }

    public void setSegmentTestSpeedSubRecordInfos(List<SegmentTestSpeedSubRecordInfo> segmentTestSpeedSubRecordInfos) {
        this.segmentTestSpeedSubRecordInfos = segmentTestSpeedSubRecordInfos;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(recordId);
        parcel.writeString(userAccount);
        // The list goes last, with a length prefix, and each element is written through its own
        // writeToParcel.
        parcel.writeTypedList(segmentTestSpeedSubRecordInfos);
    }
}
