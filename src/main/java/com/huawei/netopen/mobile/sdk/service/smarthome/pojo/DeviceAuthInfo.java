/*
 * Wraps a single password string so it can pass between Android components as a Parcelable; the
 * parcel holds just that one string.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceAuthInfo implements Parcelable {
    public static final Parcelable.Creator<DeviceAuthInfo> CREATOR = new Parcelable.Creator<DeviceAuthInfo>() {
        @Override
        public final DeviceAuthInfo createFromParcel(Parcel parcel) {
            DeviceAuthInfo deviceAuthInfo = new DeviceAuthInfo();
            // Reads the one string writeToParcel writes, so a null password written there comes
            // back as null and an empty one as empty.
            deviceAuthInfo.setPassword(parcel.readString());
            return deviceAuthInfo;
        }

        @Override
        public final DeviceAuthInfo[] newArray(int size) {
            return new DeviceAuthInfo[size];
        }
    };
    private String password;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.password);
    }
}
