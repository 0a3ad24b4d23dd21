/*
 * Holds the description of an app (name, title, entry, icon, resource path, feature expressions
 * and manifest entries) and can be sent between Android components as a Parcelable. writeToParcel
 * and CREATOR carry only name, title, entry and icon, in that order, so the other fields do not
 * survive a parcel. A copy constructor takes over all fields, and hasGatewayFeatures passes the
 * stored feature expressions to DeviceFeatureUtil and answers through a callback.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.netopen.common.util.DeviceFeatureUtil;
import com.huawei.netopen.mobile.sdk.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppMeta implements Parcelable {
    public static final Parcelable.Creator<AppMeta> CREATOR = new Parcelable.Creator<AppMeta>() {
        @Override
        public final AppMeta createFromParcel(Parcel parcel) {
            // Restores only name, title, entry and icon, in writeToParcel's order; the result
            // keeps null featureExps and resourcePath and an empty manifestInfo.
            AppMeta appMeta = new AppMeta();
            appMeta.setName(parcel.readString());
            appMeta.setTitle(parcel.readString());
            appMeta.setEntry(parcel.readString());
            appMeta.setIcon(parcel.readString());
            return appMeta;
        }

        @Override
        public final AppMeta[] newArray(int size) {
            return new AppMeta[size];
        }
    };
    private String entry;
    private List<String> featureExps;
    private String icon;
    private String name;
    private String resourcePath;
    private String title;
    /**
     * Starts as an empty HashMap, so getManifestInfo on a new instance returns an empty map rather
     * than null until setManifestInfo replaces it.
     */
    private Map<String, String> manifestInfo = new HashMap<>();

    public AppMeta() {
    }

    /**
     * manifestInfo is taken from the copied AppMeta. The empty-map default therefore holds only for
     * the no-arg constructor.
     */
    public AppMeta(AppMeta app) {
        this.name = app.getName();
        this.title = app.getTitle();
        this.entry = app.getEntry();
        this.icon = app.getIcon();
        // The getters return the fields themselves, so the copy shares the same List and Map
        // objects with app; changes made through one AppMeta show in the other.
        this.featureExps = app.getFeatureExps();
        this.manifestInfo = app.getManifestInfo();
        this.resourcePath = app.getResourcePath();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getEntry() {
        return this.entry;
    }

    public List<String> getFeatureExps() {
        return this.featureExps;
    }

    public String getIcon() {
        return this.icon;
    }

    public Map<String, String> getManifestInfo() {
        return this.manifestInfo;
    }

    public String getName() {
        return this.name;
    }

    public String getResourcePath() {
        return this.resourcePath;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Hands this app's featureExps, exactly as stored, to the DeviceFeatureUtil singleton together
     * with deviceId; the answer arrives only through callback, never as a return value.
     */
    public void hasGatewayFeatures(String deviceId, final Callback<Boolean> callback) {
        DeviceFeatureUtil.getInstance().hasGatewayFeatures(deviceId, this.featureExps, callback);
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public void setFeatureExps(List<String> featureExps) {
        this.featureExps = featureExps;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setManifestInfo(Map<String, String> manifestInfo) {
        this.manifestInfo = manifestInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeString(this.title);
        parcel.writeString(this.entry);
        parcel.writeString(this.icon);
    }
}
