/*
 * Parcelable holder of a single success flag, which crosses a Parcel as one byte.
 */
package com.huawei.netopen.mobile.sdk.service.segment.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply to a save record request. The service sets success once the server has answered; no field
 * of the answer is read.
 */
public class SegmentTestSaveRecordResult implements Parcelable {

    private boolean success;

    public static final Creator<SegmentTestSaveRecordResult> CREATOR = new Creator<SegmentTestSaveRecordResult>() {
        @Override
        public SegmentTestSaveRecordResult createFromParcel(Parcel in) {
            return new SegmentTestSaveRecordResult(in);
        }

        @Override
        public SegmentTestSaveRecordResult[] newArray(int size) {
            return new SegmentTestSaveRecordResult[size];
        }
    };

    public SegmentTestSaveRecordResult() {
    }

    protected SegmentTestSaveRecordResult(Parcel in) {
        // Any non-zero byte reads as true. This single read must match the single write in
        // writeToParcel, or the Parcel position shifts for whatever follows.
        success = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 1 for true and 0 for false, the one byte the Parcel constructor reads back.
        dest.writeByte((byte) (success ? 1 : 0));
    }
}
