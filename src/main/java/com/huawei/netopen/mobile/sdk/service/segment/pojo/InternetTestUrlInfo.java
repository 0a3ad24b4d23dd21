/*
 * Holds a download and an upload URL/port pair plus a URL type, all as plain strings. Values come
 * from a JSON object, from the setters, or from a Parcel. The JSON constructor reads five keys
 * with the same names as the fields. The Parcel constructor and writeToParcel must keep one shared
 * field order so an instance survives being passed between Android components.
 */
package com.huawei.netopen.mobile.sdk.service.segment.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class InternetTestUrlInfo implements Parcelable {
    private String downloadUrl;
    private String downloadPort;
    private String uploadUrl;
    private String uploadPort;
    private String urlType;

    public InternetTestUrlInfo() {
    }

    /**
     * Reads the five strings in exactly the order writeToParcel writes them; shifting either side
     * would put, for example, the download port into downloadUrl.
     */
    protected InternetTestUrlInfo(Parcel in) {
        downloadUrl = in.readString();
        downloadPort = in.readString();
        uploadUrl = in.readString();
        uploadPort = in.readString();
        urlType = in.readString();
    }

    /**
     * optString turns a missing key into an empty string rather than null, so fields built here
     * are never null, unlike those left unset by the no-arg constructor or given null through a
     * setter.
     */
    public InternetTestUrlInfo(JSONObject jsonObject) {
        downloadUrl = jsonObject.optString("downloadUrl");
        downloadPort = jsonObject.optString("downloadPort");
        uploadUrl = jsonObject.optString("uploadUrl");
        uploadPort = jsonObject.optString("uploadPort");
        urlType = jsonObject.optString("urlType");
    }

    /**
     * CREATOR is the public static field the Parcel framework looks up by name to rebuild single
     * instances and typed arrays of this class.
     */
    public static final Creator<InternetTestUrlInfo> CREATOR = new Creator<InternetTestUrlInfo>() {
        @Override
        public InternetTestUrlInfo createFromParcel(Parcel in) {
            return new InternetTestUrlInfo(in);
        }

        @Override
        public InternetTestUrlInfo[] newArray(int size) {
            return new InternetTestUrlInfo[size];
        }
    };

    public String getDownloadPort() {
        return downloadPort;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUploadPort() {
        return uploadPort;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getUrlType() {
        return urlType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setDownloadPort(String downloadPort) {
        this.downloadPort = downloadPort;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setUploadPort(String uploadPort) {
        this.uploadPort = uploadPort;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    /**
     * writeString accepts null, so a null field is written as null and read back as null by the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(downloadUrl);
        parcel.writeString(downloadPort);
        parcel.writeString(uploadUrl);
        parcel.writeString(uploadPort);
        parcel.writeString(urlType);
    }


}
