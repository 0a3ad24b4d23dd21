/*
 * Parcelable holder of a single success flag, which crosses a Parcel as one byte.
 */
package com.huawei.netopen.mobile.sdk.service.segment.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply to a stop request. The service sets success once the gateway has answered; no field of
 * the answer is read.
 */
public class StopSegmentSpeedTestResult implements Parcelable {

    private boolean success;

    /**
     * Android rebuilds the object from a Parcel through this static CREATOR, which calls the
     * protected constructor.
     */
    public static final Creator<StopSegmentSpeedTestResult> CREATOR = new Creator<StopSegmentSpeedTestResult>() {
        @Override
        public StopSegmentSpeedTestResult createFromParcel(Parcel in) {
            return new StopSegmentSpeedTestResult(in);
        }

        @Override
        public StopSegmentSpeedTestResult[] newArray(int size) {
            return new StopSegmentSpeedTestResult[size];
        }
    };

    public StopSegmentSpeedTestResult() {
    }

    protected StopSegmentSpeedTestResult(Parcel in) {
        // A non-zero byte gives true. Reads must stay in step with writeToParcel, one byte each
        // way.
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
        // Stores the flag as 1 or 0.
        dest.writeByte((byte) (success ? 1 : 0));
    }
}
