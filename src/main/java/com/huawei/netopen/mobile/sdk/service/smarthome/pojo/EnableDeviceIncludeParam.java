/*
 * Carries three strings (manufacturer, brand and productName) and moves them between Android
 * components as a Parcelable, with CREATOR reading them back in the order writeToParcel writes
 * them.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class EnableDeviceIncludeParam implements Parcelable {
    public static final Parcelable.Creator<EnableDeviceIncludeParam> CREATOR = new Parcelable.Creator<EnableDeviceIncludeParam>() {
        @Override
        public final EnableDeviceIncludeParam createFromParcel(Parcel parcel) {
            // Reads manufacturer, brand, productName; the fields are declared alphabetically, but
            // the parcel uses this order, and writeToParcel must keep it.
            EnableDeviceIncludeParam enableDeviceIncludeParam = new EnableDeviceIncludeParam();
            enableDeviceIncludeParam.setManufacturer(parcel.readString());
            enableDeviceIncludeParam.setBrand(parcel.readString());
            enableDeviceIncludeParam.setProductName(parcel.readString());
            return enableDeviceIncludeParam;
        }

        @Override
        public final EnableDeviceIncludeParam[] newArray(int size) {
            return new EnableDeviceIncludeParam[size];
        }
    };
    private String brand;
    private String manufacturer;
    private String productName;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBrand() {
        return this.brand;
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public String getProductName() {
        return this.productName;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // All three are plain strings, so a null in any of them is written and read back as null
        // without shifting the others.
        parcel.writeString(this.manufacturer);
        parcel.writeString(this.brand);
        parcel.writeString(this.productName);
    }
}
