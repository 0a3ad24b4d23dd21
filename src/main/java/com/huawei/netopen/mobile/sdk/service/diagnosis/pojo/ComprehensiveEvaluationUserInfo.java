/*
 * Carries the user id and device id attached to a comprehensive evaluation result.
 * ComprehensiveEvaluationResult fills it through its setters when parsing JSON. It is serialized
 * to camelCase JSON with toJSONObject and passed through a Parcel as two strings.
 */
package com.huawei.netopen.mobile.sdk.service.diagnosis.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.log.Logger2;
import com.huawei.netopen.mobile.sdk.IJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

public class ComprehensiveEvaluationUserInfo implements Parcelable, IJSONObject {
    
    private String userId;
    
    private String deviceId;
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public String getDeviceId() {
        return deviceId;
    }
    
    public String getUserId() {
        return userId;
    }
    
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    @Override
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // These keys ("userId", "deviceId") match what ComprehensiveEvaluationResult's JSON
            // constructor reads back. A null field drops its key, because Android's JSONObject.put
            // removes the mapping for a null value.
            jsonObject.put("userId", userId);
            jsonObject.put("deviceId", deviceId);
        } catch (JSONException e) {
            Logger2.error("ComprehensiveEvaluationUserInfo JSONException ", e.getMessage());
        }
        return jsonObject;
    }
    
    /**
     * userId is written before deviceId, and createFromParcel must read them in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(deviceId);
    }
    
    public static final Creator<ComprehensiveEvaluationUserInfo> CREATOR = new Creator<ComprehensiveEvaluationUserInfo>() {
        
        @Override
        public final ComprehensiveEvaluationUserInfo createFromParcel(Parcel in) {
            ComprehensiveEvaluationUserInfo comprehensiveEvaluationUserInfo = new ComprehensiveEvaluationUserInfo();
            comprehensiveEvaluationUserInfo.setUserId(in.readString());
            comprehensiveEvaluationUserInfo.setDeviceId(in.readString());
            return comprehensiveEvaluationUserInfo;
        }
        
        @Override
        public final ComprehensiveEvaluationUserInfo[] newArray(int size) {
            return new ComprehensiveEvaluationUserInfo[size];
        }
    };
}
