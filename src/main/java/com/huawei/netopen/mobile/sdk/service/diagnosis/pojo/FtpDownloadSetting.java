/*
 * Holds the URL, user name and password for an FTP download test and converts them to JSON or to a
 * Parcel. Nothing here checks or changes the values: they are stored as set and emitted under
 * "url", "userName" and "password".
 */
package com.huawei.netopen.mobile.sdk.service.diagnosis.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.log.Logger2;
import com.huawei.netopen.mobile.sdk.IJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>FTP下载配置</p>
 */
public class FtpDownloadSetting implements Parcelable, IJSONObject {
    
    /**
     * Kept as a plain String and passed unchanged into both the JSON and the Parcel output.
     */
    private String password;
    
    private String url;
    
    private String userName;

    public FtpDownloadSetting() {
        super();
    }
    
    public String getPassword() {
        return password;
    }
    
    public String getUrl() {
        return url;
    }
    
    public String getUserName() {
        return userName;
    }
    
    public void setPassword(String password) {
        this.password = password;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }
    
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Builds an object with "url", "userName" and "password", and a null field leaves out its key.
     * A JSONException is only logged, and the method returns whatever was put before it.
     */
    @Override
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", url);
            jsonObject.put("userName", userName);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            Logger2.error("FtpDownloadSetting", "JSONException toJSONObject");
        }
        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is url, userName, password. createFromParcel reads in exactly this order, so
     * reordering either side would swap the values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(userName);
        dest.writeString(password);
    }

    public static final Creator<FtpDownloadSetting> CREATOR = new Creator<FtpDownloadSetting>() {

        @Override
        public final FtpDownloadSetting createFromParcel(Parcel in) {
            FtpDownloadSetting ftpDownloadSetting = new FtpDownloadSetting();
            ftpDownloadSetting.setUrl(in.readString());
            ftpDownloadSetting.setUserName(in.readString());
            ftpDownloadSetting.setPassword(in.readString());
            return ftpDownloadSetting;
        }

        @Override
        public final FtpDownloadSetting[] newArray(int size) {
            return new FtpDownloadSetting[size];
        }
    };
    
}
