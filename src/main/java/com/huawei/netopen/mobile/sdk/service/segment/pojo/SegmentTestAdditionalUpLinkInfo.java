/*
 * Describes the uplink a device uses during a segment speed test: a link type, a signal-strength
 * string, and the upload and download link speeds as strings. The Parcel layout does not follow
 * field declaration order. The three strings go first and the link type goes last, a layout the
 * Parcel constructor and writeToParcel share.
 */
package com.huawei.netopen.mobile.sdk.service.segment.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网络通道详细参数
 *
 */
public class SegmentTestAdditionalUpLinkInfo implements Parcelable {

    /**
     * 网络通道类型
     */
    private SegmentTestDeviceUpLinkType upLinkType;

    /**
     * rssi
     */
    private String rssi;

    /**
     * 上行连接速率
     */
    private String uploadLinkSpeed;

    /**
     * 下行连接速率
     */
    private String downloadLinkSpeed;

    public SegmentTestAdditionalUpLinkInfo() {
    }

    /**
     * Reads rssi, uploadLinkSpeed, downloadLinkSpeed and upLinkType in the order writeToParcel writes them.
     */
    protected SegmentTestAdditionalUpLinkInfo(Parcel in) {
        rssi = in.readString();
        uploadLinkSpeed = in.readString();
        downloadLinkSpeed = in.readString();
        // The link type is read last with readValue, using its class's loader to rebuild whatever
        // writeValue tagged; a written null comes back as null.
        upLinkType = (SegmentTestDeviceUpLinkType) in.readValue(SegmentTestDeviceUpLinkType.class.getClassLoader());
    }

    public static final Creator<SegmentTestAdditionalUpLinkInfo> CREATOR = new Creator<SegmentTestAdditionalUpLinkInfo>() {
        @Override
        public SegmentTestAdditionalUpLinkInfo createFromParcel(Parcel in) {
            return new SegmentTestAdditionalUpLinkInfo(in);
        }

        @Override
        public SegmentTestAdditionalUpLinkInfo[] newArray(int size) {
            return new SegmentTestAdditionalUpLinkInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Speeds and rssi are held as raw strings, so no unit or numeric range is checked here;
     * callers parse them if they need numbers.
     */
    public String getDownloadLinkSpeed() {
        return downloadLinkSpeed;
    }

    public String getRssi() {
        return rssi;
    }

    public SegmentTestDeviceUpLinkType getUpLinkType() {
        return upLinkType;
    }

    public String getUploadLinkSpeed() {
        return uploadLinkSpeed;
    }

    public void setDownloadLinkSpeed(String downloadLinkSpeed) {
        this.downloadLinkSpeed = downloadLinkSpeed;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public void setUpLinkType(SegmentTestDeviceUpLinkType upLinkType) {
        this.upLinkType = upLinkType;
    }

    public void setUploadLinkSpeed(String uploadLinkSpeed) {
        this.uploadLinkSpeed = uploadLinkSpeed;
    }

    /**
     * Writes the three strings and the link type in the same order the Parcel constructor reads them. Reordering
     * here must be mirrored there.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(rssi);
        parcel.writeString(uploadLinkSpeed);
        parcel.writeString(downloadLinkSpeed);
        // writeValue is used here rather than writeString because the field is not a String; it
        // records the value's type before its content.
        parcel.writeValue(upLinkType);
    }
}
