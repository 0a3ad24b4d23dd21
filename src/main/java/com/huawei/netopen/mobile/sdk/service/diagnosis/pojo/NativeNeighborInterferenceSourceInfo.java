/*
 * Summarizes Wi-Fi interference seen from the device: counts of same-frequency and
 * adjacent-frequency neighbours, an overall interference level, an interference value, and the
 * list of individual interfering sources. The JSON constructor builds it from camelCase JSON and
 * hands each list element to NeighborInterferenceSource. It is written out in camelCase via
 * toJSONObject or with hyphenated keys via toCloudJSONObject, and each source is converted by its
 * own matching method. The Parcel form carries the list, the level and the three counters in a
 * fixed order. currentChannel and currentBssid are held only through their setters and getters,
 * and no serializer here writes them.
 */
package com.huawei.netopen.mobile.sdk.service.diagnosis.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.log.Logger2;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.mobile.sdk.ICloudJSONObject;
import com.huawei.netopen.mobile.sdk.IJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端干扰源信息
 */
public class NativeNeighborInterferenceSourceInfo implements Parcelable, ICloudJSONObject, IJSONObject {
    
    /**
     * Null after the no-arg constructor, and present but possibly empty after the JSON
     * constructor. Both serializers treat null as an empty array.
     */
    private List<NeighborInterferenceSource> neighborInterferenceSourceList;
    
    /**
     * Null when the JSON had no level string or an empty one.
     */
    private NeighborInterference neighborInterference;
    
    private int sameFrequencyCount;
    
    private int adjacentFrequencyCount;
    
    private int interferenceValue;
    
    private int currentChannel;
    
    private String currentBssid;
    
    public NativeNeighborInterferenceSourceInfo() {
        super();
    }
    
    /**
     * 构造函数
     * @param jsonObject jsonObject
     */
    public NativeNeighborInterferenceSourceInfo(JSONObject jsonObject) {
        // optInt gives 0 for a missing or non-numeric count.
        sameFrequencyCount = jsonObject.optInt("sameFrequencyCount");
        adjacentFrequencyCount = jsonObject.optInt("adjacentFrequencyCount");
        String interferenceLevel = jsonObject.optString("neighborInterference");
        // valueOf needs the exact constant name, such as "STRONG". Any other non-empty text throws
        // IllegalArgumentException, which this constructor does not catch.
        if (!StringUtils.isEmpty(interferenceLevel)) {
            neighborInterference = NeighborInterference.valueOf(interferenceLevel);
        }
        neighborInterferenceSourceList = new ArrayList<>();
        JSONArray sourceArray = jsonObject.optJSONArray("neighborInterferenceSourceList");
        if (sourceArray != null) {
            // Elements that are not JSON objects are skipped, so the list can end up shorter than
            // the array.
            for (int i = 0, size = sourceArray.length(); i < size; i++) {
                JSONObject neighborInterferenceSourceJson = sourceArray.optJSONObject(i);
                if (neighborInterferenceSourceJson != null) {
                    NeighborInterferenceSource neighborInterferenceSource = new NeighborInterferenceSource(
                        neighborInterferenceSourceJson);
                    neighborInterferenceSourceList.add(neighborInterferenceSource);
                }
            }
        }
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public int getAdjacentFrequencyCount() {
        return adjacentFrequencyCount;
    }
    
    public String getCurrentBssid() {
        return currentBssid;
    }
    
    public int getCurrentChannel() {
        return currentChannel;
    }
    
    public int getInterferenceValue() {
        return interferenceValue;
    }
    
    public NeighborInterference getNeighborInterference() {
        return neighborInterference;
    }
    
    public List<NeighborInterferenceSource> getNeighborInterferenceSourceList() {
        return neighborInterferenceSourceList;
    }
    
    public int getSameFrequencyCount() {
        return sameFrequencyCount;
    }
    
    public void setAdjacentFrequencyCount(int adjacentFrequencyCount) {
        this.adjacentFrequencyCount = adjacentFrequencyCount;
    }
    
    public void setCurrentBssid(String currentBssid) {
        this.currentBssid = currentBssid;
    }
    
    public void setCurrentChannel(int currentChannel) {
        this.currentChannel = currentChannel;
    }
    
    public void setInterferenceValue(int interferenceValue) {
        this.interferenceValue = interferenceValue;
    }
    
    public void setNeighborInterference(NeighborInterference neighborInterference) {
        this.neighborInterference = neighborInterference;
    }
    
    public void setNeighborInterferenceSourceList(List<NeighborInterferenceSource> neighborInterferenceSourceList) {
        this.neighborInterferenceSourceList = neighborInterferenceSourceList;
    }
    
    public void setSameFrequencyCount(int sameFrequencyCount) {
        this.sameFrequencyCount = sameFrequencyCount;
    }

    /**
     * Produces same-frequency-count, adjacent-frequency-count, neighbor-interference,
     * interference-value and neighbor-interference-source-list. The source list is always present,
     * and it is empty when there are no sources.
     */
    @Override
    public JSONObject toCloudJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("same-frequency-count", sameFrequencyCount);
            jsonObject.put("adjacent-frequency-count", adjacentFrequencyCount);
            // The enum object is put directly. When it is null, Android's JSONObject.put removes
            // the key, so no level appears.
            jsonObject.put("neighbor-interference", neighborInterference);
            jsonObject.put("interference-value", interferenceValue);
            JSONArray jsonArray = new JSONArray();
            if ((null != neighborInterferenceSourceList) && (!neighborInterferenceSourceList.isEmpty())) {
                for (NeighborInterferenceSource neighborInterferenceSource : neighborInterferenceSourceList) {
                    jsonArray.put(neighborInterferenceSource.toCloudJSONObject());
                }
            }
            jsonObject.put("neighbor-interference-source-list", jsonArray);
        } catch (JSONException e) {
            Logger2.error("NeighborInterferenceSourceInfo", "NeighborInterferenceSourceInfo JSONException");
        }
        return jsonObject;
    }

    /**
     * Uses the key names the JSON constructor reads, so sameFrequencyCount,
     * adjacentFrequencyCount, neighborInterference and neighborInterferenceSourceList round-trip.
     * interferenceValue is written, but the constructor does not read it back.
     */
    @Override
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sameFrequencyCount", sameFrequencyCount);
            jsonObject.put("adjacentFrequencyCount", adjacentFrequencyCount);
            jsonObject.put("neighborInterference", neighborInterference);
            JSONArray jsonArray = new JSONArray();
            if ((null != neighborInterferenceSourceList) && (!neighborInterferenceSourceList.isEmpty())) {
                for (NeighborInterferenceSource neighborInterferenceSource : neighborInterferenceSourceList) {
                    jsonArray.put(neighborInterferenceSource.toJSONObject());
                }
            }
            jsonObject.put("neighborInterferenceSourceList", jsonArray);
            jsonObject.put("interferenceValue", interferenceValue);
        } catch (JSONException e) {
            Logger2.error("NeighborInterferenceSourceInfo", "NeighborInterferenceSourceInfo JSONException");
        }
        return jsonObject;
    }
    
    /**
     * The order is list, level, same count, adjacent count, interference value; createFromParcel
     * reads in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(neighborInterferenceSourceList);
        // writeValue accepts a null level, and readValue in the creator gives that null back.
        dest.writeValue(neighborInterference);
        dest.writeInt(sameFrequencyCount);
        dest.writeInt(adjacentFrequencyCount);
        dest.writeInt(interferenceValue);
    }
    
    public static final Creator<NativeNeighborInterferenceSourceInfo> CREATOR = new Creator<NativeNeighborInterferenceSourceInfo>() {
        
        @Override
        public final NativeNeighborInterferenceSourceInfo createFromParcel(Parcel in) {
            NativeNeighborInterferenceSourceInfo neighborInterferenceSourceInfo = new NativeNeighborInterferenceSourceInfo();
            // The NeighborInterferenceSource class loader lets readArrayList recreate the list
            // elements.
            neighborInterferenceSourceInfo
                .setNeighborInterferenceSourceList(in.readArrayList(NeighborInterferenceSource.class.getClassLoader()));
            neighborInterferenceSourceInfo.setNeighborInterference((NeighborInterference)in
                .readValue(NeighborInterference.class.getClassLoader()));
            neighborInterferenceSourceInfo.setSameFrequencyCount(in.readInt());
            neighborInterferenceSourceInfo.setAdjacentFrequencyCount(in.readInt());
            neighborInterferenceSourceInfo.setInterferenceValue(in.readInt());
            return neighborInterferenceSourceInfo;
        }
        
        @Override
        public final NativeNeighborInterferenceSourceInfo[] newArray(int size) {
            return new NativeNeighborInterferenceSourceInfo[size];
        }
    };
    
    /**
     * 干扰强度枚举类
     */
    public enum NeighborInterference {
        /**
         * 强
         */
        STRONG,
        /**
         * 普通
         */
        NORMAL,
        /**
         * 弱
         */
        POOR,
        /**
         * 无
         */
        NOONE
    }
}
