/*
 * Holds one device's roomId, sn, name, manufacturer, brand, productName, neededPassword flag and
 * parentDeviceSn, and can be built empty, from a JSON object string, or from a Parcel. The JSON
 * constructor fills each field from the key of the same name. writeToParcel and CREATOR pass the
 * same eight fields in one fixed order, so all three ways of building yield objects with the same
 * layout.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveredDevice implements Parcelable {
    private static final String TAG = DiscoveredDevice.class.getSimpleName();
    public static final Parcelable.Creator<DiscoveredDevice> CREATOR = new Parcelable.Creator<DiscoveredDevice>() {
        @Override
        public final DiscoveredDevice createFromParcel(Parcel parcel) {
            DiscoveredDevice discoveredDevice = new DiscoveredDevice();
            discoveredDevice.setRoomId(parcel.readString());
            discoveredDevice.setSn(parcel.readString());
            discoveredDevice.setName(parcel.readString());
            discoveredDevice.setManufacturer(parcel.readString());
            discoveredDevice.setBrand(parcel.readString());
            discoveredDevice.setProductName(parcel.readString());
            // neededPassword travels as a byte: writeToParcel stores 1 for true and 0 for false,
            // and any nonzero byte reads back as true.
            discoveredDevice.setNeededPassword(parcel.readByte() != 0);
            discoveredDevice.setParentDeviceSn(parcel.readString());
            return discoveredDevice;
        }

        @Override
        public final DiscoveredDevice[] newArray(int size) {
            return new DiscoveredDevice[size];
        }
    };
    private String brand;
    private String manufacturer;
    private String name;
    private boolean neededPassword;
    private String parentDeviceSn;
    private String productName;
    private String roomId;
    private String sn;

    public DiscoveredDevice() {
    }

    public DiscoveredDevice(String json) {
        try {
            // Only this parse can throw JSONException; the opt calls below do not. Missing keys
            // give "" for strings and false for neededPassword, so {"sn":"A1"} yields sn "A1",
            // every other string "" and neededPassword false.
            JSONObject jsonObject = new JSONObject(json);
            this.roomId = jsonObject.optString("roomId");
            this.sn = jsonObject.optString("sn");
            this.name = jsonObject.optString("name");
            this.manufacturer = jsonObject.optString("manufacturer");
            this.brand = jsonObject.optString("brand");
            this.productName = jsonObject.optString("productName");
            this.neededPassword = jsonObject.optBoolean("neededPassword");
            this.parentDeviceSn = jsonObject.optString("parentDeviceSn");
        } catch (JSONException e) {
            // On unparsable JSON the error is only logged and the object is still built, with
            // every string null and neededPassword false, since no field was assigned before the
            // throw.
            Logger2.error(TAG, String.valueOf(e));
        }
    }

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

    public String getName() {
        return this.name;
    }

    public String getParentDeviceSn() {
        return this.parentDeviceSn;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public String getSn() {
        return this.sn;
    }

    public boolean isNeededPassword() {
        return this.neededPassword;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeededPassword(boolean neededPassword) {
        this.neededPassword = neededPassword;
    }

    public void setParentDeviceSn(String parentDeviceSn) {
        this.parentDeviceSn = parentDeviceSn;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order must match CREATOR: roomId, sn, name, manufacturer, brand, productName, the
        // password byte, then parentDeviceSn.
        parcel.writeString(this.roomId);
        parcel.writeString(this.sn);
        parcel.writeString(this.name);
        parcel.writeString(this.manufacturer);
        parcel.writeString(this.brand);
        parcel.writeString(this.productName);
        parcel.writeByte(this.neededPassword ? (byte) 1 : (byte) 0);
        parcel.writeString(this.parentDeviceSn);
    }
}
