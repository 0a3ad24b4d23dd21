package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.netopen.common.util.DeviceFeatureUtil;
import com.huawei.netopen.mobile.sdk.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppMeta implements Parcelable {
    /**
     * Only name, title, entry and icon cross the Parcel. After unparcelling, featureExps and
     * resourcePath are null and manifestInfo is the empty default map.
     */
    public static final Parcelable.Creator<AppMeta> CREATOR = new Parcelable.Creator<AppMeta>() {
        @Override
        public final AppMeta createFromParcel(Parcel parcel) {
            AppMeta appMeta = new AppMeta();
            appMeta.setName(parcel.readString());
            appMeta.setTitle(parcel.readString());
            appMeta.setEntry(parcel.readString());
            appMeta.setIcon(parcel.readString());
            return appMeta;
        }

        @Override
        public final AppMeta[] newArray(int i) {
            return new AppMeta[i];
        }
    };
    private String entry;
    private List<String> featureExps;
    private String icon;
    private String name;
    private String resourcePath;
    private String title;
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
     * Passes this object's featureExps to DeviceFeatureUtil, and the answer arrives through
     * callback. On an instance rebuilt from a Parcel, featureExps is null because it is never
     * parcelled.
     */
    public void hasGatewayFeatures(String str, final Callback<Boolean> callback) {
        DeviceFeatureUtil.getInstance().hasGatewayFeatures(str, this.featureExps, callback);
    }

    public void setEntry(String str) {
        this.entry = str;
    }

    public void setFeatureExps(List<String> list) {
        this.featureExps = list;
    }

    public void setIcon(String str) {
        this.icon = str;
    }

    public void setManifestInfo(Map<String, String> map) {
        this.manifestInfo = map;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setResourcePath(String str) {
        this.resourcePath = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeString(this.title);
        parcel.writeString(this.entry);
        parcel.writeString(this.icon);
    }
}
