/*
 * Records a device flagged as a suspected unauthorized network user: its MAC, how many times it
 * retried joining, and when it last tried. An instance is built either from a JSON object with the
 * keys MAC, RetryCount and LastRetryTime, or from a Parcel. It is written back to a Parcel in the
 * same field order it is read.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.json.JSONObject;

/**
 * 可疑蹭网设备信息
 *
 */
public class SuspectedRubbingLanDevice implements Parcelable {
    public static final Creator<SuspectedRubbingLanDevice> CREATOR = new Creator<SuspectedRubbingLanDevice>() {
        @Override
        public SuspectedRubbingLanDevice createFromParcel(Parcel source) {
            return new SuspectedRubbingLanDevice(source);
        }

        @Override
        public SuspectedRubbingLanDevice[] newArray(int size) {
            return new SuspectedRubbingLanDevice[size];
        }
    };

    /**
     * 可疑设备MAC
     */
    private String mac;
    /**
     * 终端再次尝试接入的次数
     */
    private int retryCount;
    /**
     * 最后一次尝试接入时间
     */
    private Date lastRetryTime;

    public SuspectedRubbingLanDevice() {
    }

    protected SuspectedRubbingLanDevice(Parcel source) {
        this.mac = source.readString();
        this.retryCount = source.readInt();
        // A null time was written as 0L, so it reads back as the epoch Date rather than null.
        this.lastRetryTime = new Date(source.readLong());
    }

    public SuspectedRubbingLanDevice(JSONObject json) {
        // Missing keys fall back to the org.json defaults: an empty MAC string, 0 retries, and a
        // LastRetryTime of 0, which becomes the epoch Date.
        this.mac = json.optString("MAC");
        this.retryCount = json.optInt("RetryCount");
        this.lastRetryTime = new Date(json.optLong("LastRetryTime"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Date getLastRetryTime() {
        if (lastRetryTime == null) {
            return null;
        }
        // Returns a copy so that changes a caller makes to the Date do not reach the stored time.
        return new Date(lastRetryTime.getTime());
    }

    public String getMac() {
        return mac;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setLastRetryTime(Date lastRetryTime) {
        // A null argument is ignored and the previous time is kept.
        if (lastRetryTime == null) {
            return;
        }
        this.lastRetryTime = new Date(lastRetryTime.getTime());
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mac);
        dest.writeInt(this.retryCount);
        dest.writeLong(this.lastRetryTime == null ? 0L : this.lastRetryTime.getTime());
    }
}
