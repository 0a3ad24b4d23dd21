/*
 * Carries a device MAC, a radio type and an on/off flag for a WLAN hardware switch request, and
 * lets it cross processes as an Android Parcelable. writeToParcel and the CREATOR must agree on
 * field order: the MAC string, then the enable byte, then the radio type as a tagged value.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class SetWlanHardwareSwitchParam implements Parcelable {
    private String mac;
    private RadioType radioType;
    private boolean enableState;

    public SetWlanHardwareSwitchParam() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 序列化以便Android Parcel传递对象
     */
    public static final Creator<SetWlanHardwareSwitchParam> CREATOR = new Creator<SetWlanHardwareSwitchParam>() {
        @Override
        public SetWlanHardwareSwitchParam createFromParcel(Parcel source) {
            SetWlanHardwareSwitchParam param = new SetWlanHardwareSwitchParam();
            param.setMac(source.readString());
            // Any nonzero byte reads as true, and writeToParcel only writes 1 or 0.
            param.setEnableState(source.readByte() != 0);
            // readValue uses RadioType's class loader to rebuild whatever writeValue stored at
            // this position, null included.
            param.setRadioType((RadioType) source.readValue(RadioType.class.getClassLoader()));
            return param;
        }

        @Override
        public SetWlanHardwareSwitchParam[] newArray(int size) {
            return new SetWlanHardwareSwitchParam[size];
        }
    };

    public String getMac() {
        return mac;
    }

    public RadioType getRadioType() {
        return radioType;
    }

    public boolean isEnableState() {
        return enableState;
    }

    public void setEnableState(boolean enableState) {
        this.enableState = enableState;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setRadioType(RadioType radioType) {
        this.radioType = radioType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mac);
        dest.writeByte((byte) (this.enableState ? 1 : 0));
        dest.writeValue(this.radioType);
    }
}
