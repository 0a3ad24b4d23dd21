/*
 * Wraps one WifiSwitch value for transfer in an Android Parcel, and holds no other state.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class SyncWifiSwitchInfo implements Parcelable {
    private WifiSwitch wifiSwitch;

    public SyncWifiSwitchInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 序列化以便Android Parcel传递对象
     */
    public static final Creator<SyncWifiSwitchInfo> CREATOR = new Creator<SyncWifiSwitchInfo>() {
        @Override
        public SyncWifiSwitchInfo createFromParcel(Parcel source) {
            SyncWifiSwitchInfo switchInfo = new SyncWifiSwitchInfo();
            // readValue with WifiSwitch's class loader mirrors the writeValue call in
            // writeToParcel, so a null switch comes back as null.
            switchInfo.setWifiSwitch((WifiSwitch) source.readValue(WifiSwitch.class.getClassLoader()));
            return switchInfo;
        }

        @Override
        public SyncWifiSwitchInfo[] newArray(int size) {
            return new SyncWifiSwitchInfo[size];
        }
    };

    public WifiSwitch getWifiSwitch() {
        return wifiSwitch;
    }

    public void setWifiSwitch(WifiSwitch wifiSwitch) {
        this.wifiSwitch = wifiSwitch;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.wifiSwitch);
    }
}
