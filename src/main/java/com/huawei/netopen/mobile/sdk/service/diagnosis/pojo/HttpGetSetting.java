/*
 * Holds the single target URL of an HTTP GET test. Setting it, directly or while unparcelling,
 * also passes it to RestUtil.addTrustedUrl. The URL is serialized as "url" in JSON and as one
 * string in a Parcel.
 */
package com.huawei.netopen.mobile.sdk.service.diagnosis.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.log.Logger2;
import com.huawei.netopen.common.util.RestUtil;
import com.huawei.netopen.mobile.sdk.IJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>HTTP GET配置</p>
 */
public class HttpGetSetting implements Parcelable, IJSONObject {
    
    private String url;
    
    public HttpGetSetting() {
        super();
    }
    
    public String getUrl() {
        return url;
    }
    
    public void setUrl(String url) {
        // The value is passed to RestUtil.addTrustedUrl as is, null included.
        this.url = url;
        RestUtil.addTrustedUrl(url);
    }
    
    @Override
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", url);
        } catch (JSONException e) {
            Logger2.error("HttpGetSetting", "toJSONObject JSONException");
        }
        return jsonObject;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }
    
    public static final Creator<HttpGetSetting> CREATOR = new Creator<HttpGetSetting>() {
        
        @Override
        public final HttpGetSetting createFromParcel(Parcel in) {
            HttpGetSetting httpGetSetting = new HttpGetSetting();
            // Uses setUrl, so an unparcelled URL is registered with RestUtil as well.
            httpGetSetting.setUrl(in.readString());
            return httpGetSetting;
        }
        
        @Override
        public final HttpGetSetting[] newArray(int size) {
            return new HttpGetSetting[size];
        }
    };
}
