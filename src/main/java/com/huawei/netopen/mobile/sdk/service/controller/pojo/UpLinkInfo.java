/*
 * Collects the uplink status of a device: an LED status value, optical module information as a
 * PonInformation, and a list of WANInfo entries. A new instance starts with an empty
 * PonInformation and an empty list rather than nulls. The Parcelable code writes the optical
 * module, the WAN list and the LED status in that order, and the CREATOR reads them back the same
 * way.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class UpLinkInfo implements Parcelable {
    /**
     * 灯状态
     */
    private long ledStatus;
    /**
     * 光信息
     */
    private PonInformation opticalModule = new PonInformation();
    /**
     * 上联口列表
     */
    private List<WANInfo> wanStatusList = new ArrayList<>();

    public UpLinkInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 序列化以便Android Parcel传递对象
     */
    public static final Creator<UpLinkInfo> CREATOR = new Creator<UpLinkInfo>() {
        @Override
        public UpLinkInfo createFromParcel(Parcel source) {
            UpLinkInfo upLinkInfo = new UpLinkInfo();
            // Replaces the default PonInformation with whatever was written at this position,
            // which may be null.
            upLinkInfo.setOpticalModule((PonInformation) source.readValue(PonInformation.class.getClassLoader()));
            // readArrayList returns an untyped list whose elements are rebuilt with WANInfo's
            // class loader, matching writeList in writeToParcel.
            upLinkInfo.setwANStatusList(source.readArrayList(WANInfo.class.getClassLoader()));
            upLinkInfo.setLedStatus(source.readLong());
            return upLinkInfo;
        }

        @Override
        public UpLinkInfo[] newArray(int size) {
            return new UpLinkInfo[size];
        }
    };

    public long getLedStatus() {
        return ledStatus;
    }

    public PonInformation getOpticalModule() {
        return opticalModule;
    }

    public List<WANInfo> getwANStatusList() {
        return wanStatusList;
    }

    public void setLedStatus(long ledStatus) {
        this.ledStatus = ledStatus;
    }

    public void setOpticalModule(PonInformation opticalModule) {
        this.opticalModule = opticalModule;
    }

    /**
     * This setter accepts null, so after it is called getwANStatusList can no longer be relied on
     * to return the non-null default.
     */
    public void setwANStatusList(List<WANInfo> wanStatusList) {
        this.wanStatusList = wanStatusList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.opticalModule);
        dest.writeList(this.wanStatusList);
        dest.writeLong(this.ledStatus);
    }

    /**
     * 灯状态Led Status
     */
    public enum LedStatus {
        /**
         * 灯状态关闭
         */
        LedStatusOFF(0L),
        /**
         * 灯状态开启
         */
        LedStatusON(1L);
        /**
         * LedStatus maps its two constants to 0 and 1, while the ledStatus field itself is stored
         * as a plain long.
         */
        private long value;

        LedStatus(long value) {
            this.value = value;
        }

        public final long getValue() {
            return value;
        }
    }
}
