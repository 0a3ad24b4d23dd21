package com.huawei.netopen.mobile.sdk.service.diagnosis.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.log.Logger2;
import com.huawei.netopen.mobile.sdk.ICloudJSONObject;
import com.huawei.netopen.mobile.sdk.IJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One neighbouring Wi-Fi network that interferes with the terminal: its SSID, BSSID, channel and
 * signal strength (RSSI, dBm).
 */
public class NeighborInterferenceSource implements Parcelable, ICloudJSONObject, IJSONObject {

    private String ssid;

    private String bssid;

    private int channel;

    private int rssi;

    private NeighborInterferenceSource() {
        super();
    }

    /**
     * Reads the local JSON form written by toJSONObject. optString and optInt turn a missing key
     * into "" and 0.
     */
    public NeighborInterferenceSource(JSONObject jsonObject) {
        ssid = jsonObject.optString("ssid");
        bssid = jsonObject.optString("bssid");
        channel = jsonObject.optInt("channel");
        rssi = jsonObject.optInt("rssi");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public JSONObject toCloudJSONObject() {
        // The cloud form uses the same single-word keys as the local one.
        return toJSONObject();
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ssid", ssid);
            jsonObject.put("bssid", bssid);
            jsonObject.put("channel", channel);
            jsonObject.put("rssi", rssi);
        } catch (JSONException e) {
            Logger2.error("NeighborInterferenceSource", "NeighborInterferenceSource JSONException");
        }
        return jsonObject;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order (ssid, bssid, channel, rssi) must match createFromParcel.
        dest.writeString(ssid);
        dest.writeString(bssid);
        dest.writeInt(channel);
        dest.writeInt(rssi);
    }

    public static final Creator<NeighborInterferenceSource> CREATOR = new Creator<NeighborInterferenceSource>() {

        @Override
        public final NeighborInterferenceSource createFromParcel(Parcel in) {
            NeighborInterferenceSource source = new NeighborInterferenceSource();
            source.ssid = in.readString();
            source.bssid = in.readString();
            source.channel = in.readInt();
            source.rssi = in.readInt();
            return source;
        }

        @Override
        public final NeighborInterferenceSource[] newArray(int size) {
            return new NeighborInterferenceSource[size];
        }
    };
}
