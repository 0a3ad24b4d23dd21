/*
 * Wraps one int timeout and moves it between Android components as a Parcelable, written and read
 * as a single int.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceIncludeInfo implements Parcelable {
    public static final Parcelable.Creator<DeviceIncludeInfo> CREATOR = new Parcelable.Creator<DeviceIncludeInfo>() {
        @Override
        public final DeviceIncludeInfo createFromParcel(Parcel parcel) {
            DeviceIncludeInfo deviceIncludeInfo = new DeviceIncludeInfo();
            deviceIncludeInfo.setTimeout(parcel.readInt());
            return deviceIncludeInfo;
        }

        @Override
        public final DeviceIncludeInfo[] newArray(int size) {
            return new DeviceIncludeInfo[size];
        }
    };
    /**
     * Stays 0 on a new instance until setTimeout is called; the code puts no range on the value,
     * and any int, negative included, survives a parcel unchanged.
     */
    private int timeout;

    @Override
    public int describeContents() {
        return 0;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.timeout);
    }
}
