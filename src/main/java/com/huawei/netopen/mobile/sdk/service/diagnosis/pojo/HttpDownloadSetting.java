/*
 * Holds the list of URLs for an HTTP download test. Every URL handed to setUrl is passed to
 * RestUtil.addTrustedUrl, including URLs restored from a Parcel through the creator, so creating
 * the setting also registers its addresses with that utility. toJSONObject emits the URLs as a
 * "url" array.
 */
package com.huawei.netopen.mobile.sdk.service.diagnosis.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.log.Logger2;
import com.huawei.netopen.common.util.RestUtil;
import com.huawei.netopen.mobile.sdk.IJSONObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>HTTP下载配置</p>
 */
public class HttpDownloadSetting implements Parcelable, IJSONObject {
    
    private List<String> url;
    
    public HttpDownloadSetting() {
        super();
    }
    
    public List<String> getUrl() {
        return url;
    }
    
    /**
     * Stores the list as given rather than a copy, then registers each element with RestUtil. A
     * null list is stored and registers nothing.
     */
    public void setUrl(List<String> url) {
        this.url = url;
        if (null == url) {
            return;
        }
        for (String singleUrl : url) {
            RestUtil.addTrustedUrl(singleUrl);
        }
    }
    
    @Override
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        // With a null list the result is an empty object with no "url" key; an empty list gives
        // "url": [].
        if (null != url) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (String singleUrl : url) {
                    jsonArray.put(singleUrl);
                }
                jsonObject.put("url", jsonArray);
            } catch (JSONException e) {
                Logger2.error("HttpDownloadSetting", "toJSONObject JSONException");
            }
        }
        return jsonObject;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(url);
    }
    
    public static final Creator<HttpDownloadSetting> CREATOR = new Creator<HttpDownloadSetting>() {
        
        @Override
        public final HttpDownloadSetting createFromParcel(Parcel in) {
            HttpDownloadSetting setting = new HttpDownloadSetting();
            // Going through setUrl rather than setting the field means unparcelled URLs are
            // registered with RestUtil too.
            setting.setUrl(in.readArrayList(String.class.getClassLoader()));
            return setting;
        }
        
        @Override
        public final HttpDownloadSetting[] newArray(int size) {
            return new HttpDownloadSetting[size];
        }
    };
}
