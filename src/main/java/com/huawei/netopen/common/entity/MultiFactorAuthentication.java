package com.huawei.netopen.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Multi-factor authentication setting of the account that logs in. enable is "enable" when a second
 * factor is required; value is where the code is sent (the phone number).
 */
public class MultiFactorAuthentication implements Parcelable {

    public static final Parcelable.Creator<MultiFactorAuthentication> CREATOR
            = new Parcelable.Creator<MultiFactorAuthentication>() {
        @Override
        public MultiFactorAuthentication createFromParcel(final Parcel in) {
            final MultiFactorAuthentication data = new MultiFactorAuthentication();
            data.setEnable(in.readString());
            data.setValue(in.readString());
            return data;
        }

        @Override
        public MultiFactorAuthentication[] newArray(final int size) {
            return new MultiFactorAuthentication[size];
        }
    };

    private String enable;

    private String value;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getEnable() {
        return enable;
    }

    public String getValue() {
        return value;
    }

    public void setEnable(final String enable) {
        this.enable = enable;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // enable is written before value, and CREATOR reads them in that order.
        dest.writeString(enable);
        dest.writeString(value);
    }
}
