package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * OKC Device Info
 * 
 */
public class OKCDevInfo implements Parcelable {
    
    /**
     * Rebuilds an instance by reading the five strings in the exact order writeToParcel writes
     * them: bind, kind, macAddr, rssi, type. The parcel has no field names, so any change in
     * either method must be made in both.
     */
    public static final Parcelable.Creator<OKCDevInfo> CREATOR = new Parcelable.Creator<OKCDevInfo>() {
        
        @Override
        public OKCDevInfo createFromParcel(Parcel in) {
            OKCDevInfo okcDev = new OKCDevInfo();
            okcDev.setBind(in.readString());
            okcDev.setKind(in.readString());
            okcDev.setMacAddr(in.readString());
            okcDev.setRssi(in.readString());
            okcDev.setType(in.readString());
            return okcDev;
        }

        @Override
        public OKCDevInfo[] newArray(int size) {
            return new OKCDevInfo[size];
        }

    };
    
    /**
     * Band, read from the "Band" key
     */
    private String bind;
    
    /**
     * Device Type
     */
    private String type;
    
    /**
     * rssi
     */
    private String rssi;
    
    /**
     * Mac Address
     */
    private String macAddr;
    
    /**
     * Kind of device
     */
    private String kind;
    
    public OKCDevInfo() {
    }
    
    /**
     * 
     * @param params json obj
     */
    public OKCDevInfo(JSONObject params) {
        // optString gives an empty string, not null, when a key is absent. Fields built here are
        // therefore never null, but fields restored from a parcel or set through setters may be.
        bind = params.optString("Band");
        type = params.optString("Type");
        rssi = params.optString("RSSI");
        macAddr = params.optString("MacAddr");
        kind = params.optString("Kind");
    }
    
    /**
     * describeContents
     * 
     * @return int
     */
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * get bind info
     * 
     * @return string
     */
    public String getBind() {
        return bind;
    }
    
    /**
     * get Kind
     * 
     * @return string
     */
    public String getKind() {
        return kind;
    }
    
    /**
     * get Mac address
     * 
     * @return string
     */
    public String getMacAddr() {
        return macAddr;
    }
    
    /**
     * get rssi
     * 
     * @return string
     */
    public String getRssi() {
        return rssi;
    }
    
    /**
     * get type of device
     * 
     * @return string
     */
    public String getType() {
        return type;
    }
    
    /**
     * set bind info
     * 
     * @param bind string
     */
    public void setBind(String bind) {
        this.bind = bind;
    }
    
    /**
     * set kind info
     * 
     * @param kind string
     */
    public void setKind(String kind) {
        this.kind = kind;
    }
    
    /**
     * set mac address
     * 
     * @param macAddr string
     */
    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }
    
    /**
     * set rssi value
     * 
     * @param rssi string
     */
    public void setRssi(String rssi) {
        this.rssi = rssi;
    }
    
    /**
     * set type of device
     * 
     * @param type string
     */
    public void setType(String type) {
        this.type = type;
    }
    
    /**
     * Flatten this object in to a Parcel.
     * 
     * @param dest the parcel
     * @param flags chosen by the caller
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format. createFromParcel reads by position, so the order here
        // differs from the JSON read order on purpose.
        dest.writeString(bind);
        dest.writeString(kind);
        dest.writeString(macAddr);
        dest.writeString(rssi);
        dest.writeString(type);
    }
    
}
