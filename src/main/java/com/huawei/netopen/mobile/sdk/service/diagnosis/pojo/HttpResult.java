/*
 * Records the measurements of an HTTP file download: total time, file size, rate, connection delay
 * and transmission delay. Callers set the values and read them back through the getters.
 * toJSONObject writes all five in camelCase, while toCloudJSONObject writes only total time, file
 * size and rate under hyphenated keys. Both round the rate to one decimal place. Every field
 * except transmissionDelay is protected, so subclasses can fill those fields directly.
 */
package com.huawei.netopen.mobile.sdk.service.diagnosis.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.log.Logger2;
import com.huawei.netopen.mobile.sdk.ICloudJSONObject;
import com.huawei.netopen.mobile.sdk.IJSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>HTTP 文件下载结果</p>
 */
public class HttpResult implements Parcelable, ICloudJSONObject, IJSONObject {
    
    /**
     * http连接时延
     */
    protected int connectionDelay;
    
    /**
     * http文件大小
     */
    protected int fileSize;
    
    /**
     * http文件速率
     */
    protected float rate;
    
    /**
     * http文件下载总时长
     */
    protected int totalTime;
    
    /**
     * http传输时延
     */
    private int transmissionDelay;
    
    public HttpResult() {
        super();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public int getConnectionDelay() {
        return connectionDelay;
    }
    
    public int getFileSize() {
        return fileSize;
    }
    
    public float getRate() {
        return rate;
    }
    
    public int getTotalTime() {
        return totalTime;
    }
    
    public int getTransmissionDelay() {
        return transmissionDelay;
    }
    
    public void setConnectionDelay(int connectionDelay) {
        this.connectionDelay = connectionDelay;
    }
    
    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }
    
    public void setRate(float rate) {
        this.rate = rate;
    }
    
    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }
    
    public void setTransmissionDelay(int transmissionDelay) {
        this.transmissionDelay = transmissionDelay;
    }

    /**
     * The cloud form carries only total-time, file-size and rate; the two delays are left out.
     */
    @Override
    public JSONObject toCloudJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("total-time", totalTime);
            jsonObject.put("file-size", fileSize);

            // Rounds rate to one decimal by way of text: 12.345f formats as "12.3" and parses back
            // to 12.3f. With the ".0" pattern a value under 1, such as 0.5f, formats as ".5",
            // which Float.valueOf still accepts. Locale.US fixes the decimal separator to a dot; a
            // comma from another locale would make Float.valueOf throw NumberFormatException.
            DecimalFormat df = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
            jsonObject.put("rate", Float.valueOf(df.format(rate)));
        } catch (JSONException e) {
            Logger2.error("FtpDownloadResult", "toJSONObject JSONException");
        }
        return jsonObject;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("totalTime", totalTime);
            jsonObject.put("fileSize", fileSize);
            // Applies the same one-decimal rounding as the cloud form.
            DecimalFormat df = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
            jsonObject.put("rate", Float.valueOf(df.format(rate)));
            jsonObject.put("connectionDelay", connectionDelay);
            jsonObject.put("transmissionDelay", transmissionDelay);
        } catch (JSONException e) {
            Logger2.error("FtpDownloadResult", "toJSONObject JSONException");
        }
        return jsonObject;
    }

    /**
     * The order is totalTime, fileSize, rate, connectionDelay, transmissionDelay, and
     * createFromParcel reads in the same order. Because several ints sit side by side, swapping
     * two of them on one side would misassign values rather than fail.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalTime);
        dest.writeInt(fileSize);
        dest.writeFloat(rate);
        dest.writeInt(connectionDelay);
        dest.writeInt(transmissionDelay);
    }
    
    public static final Creator<HttpResult> CREATOR = new Creator<HttpResult>() {
        
        @Override
        public final HttpResult createFromParcel(Parcel in) {
            HttpResult httpDownloadResult = new HttpResult();
            httpDownloadResult.setTotalTime(in.readInt());
            httpDownloadResult.setFileSize(in.readInt());
            httpDownloadResult.setRate(in.readFloat());
            httpDownloadResult.setConnectionDelay(in.readInt());
            httpDownloadResult.setTransmissionDelay(in.readInt());
            return httpDownloadResult;
        }
        
        @Override
        public final HttpResult[] newArray(int size) {
            return new HttpResult[size];
        }
    };
}
