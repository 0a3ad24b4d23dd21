/*
 * Pairs a name with a title and moves the pair between Android components as a Parcelable.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class EnumType implements Parcelable {
    public static final Parcelable.Creator<EnumType> CREATOR = new Parcelable.Creator<EnumType>() {
        @Override
        public final EnumType createFromParcel(Parcel parcel) {
            EnumType enumType = new EnumType();
            // name is read before title, matching writeToParcel; swapping one side alone would
            // exchange the two values after a round trip.
            enumType.setName(parcel.readString());
            enumType.setTitle(parcel.readString());
            return enumType;
        }

        @Override
        public final EnumType[] newArray(int size) {
            return new EnumType[size];
        }
    };
    private String name;
    private String title;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return this.name;
    }

    public String getTitle() {
        return this.title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeString(this.title);
    }
}
