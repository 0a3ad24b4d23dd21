package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * OKC White Info
 * 
 */
public class OKCWhiteInfo implements Parcelable {
    
    public static final Parcelable.Creator<OKCWhiteInfo> CREATOR = new Parcelable.Creator<OKCWhiteInfo>() {
        
        @Override
        public OKCWhiteInfo createFromParcel(Parcel in) {
            // Reads the five strings in writeToParcel order: bind, kind, macAddr, type, status.
            // Unlike OKCDevInfo there is no rssi, so the two parcel formats are not
            // interchangeable.
            OKCWhiteInfo okcDev = new OKCWhiteInfo();
            okcDev.setBind(in.readString());
            okcDev.setKind(in.readString());
            okcDev.setMacAddr(in.readString());
            okcDev.setType(in.readString());
            okcDev.setStatus(in.readString());
            return okcDev;
        }
        
        @Override
        public OKCWhiteInfo[] newArray(int size) {
            return new OKCWhiteInfo[size];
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
     * Mac Address
     */
    private String macAddr;
    
    /**
     * Kind of device
     */
    private String kind;
    
    /**
     * status of device
     */
    private String status;
    
    public OKCWhiteInfo() {
    }
    
    /**
     * 
     * @param params json obj
     */
    public OKCWhiteInfo(JSONObject params) {
        // An absent key yields an empty string from optString rather than null. Parcel and setter
        // paths can still leave a field null.
        bind = params.optString("Band");
        type = params.optString("Type");
        macAddr = params.optString("MacAddr");
        kind = params.optString("Kind");
        status = params.optString("Status");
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
     * get type of device
     * 
     * @return string
     */
    public String getType() {
        return type;
    }
    
    /**
     * get status of device
     * 
     * @return string
     */
    public String getStatus() {
        return status;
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
     * set type of device
     * 
     * @param type string
     */
    public void setType(String type) {
        this.type = type;
    }
    
    /**
     * set status of device
     * 
     * @param status string
     */
    public void setStatus(String status) {
        this.status = status;
    }
    
    /**
     * Flatten this object in to a Parcel.
     * 
     * @param dest the parcel
     * @param flags chosen by the caller
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel format is this order, and CREATOR reads it back positionally. Adding,
        // removing or moving a field must be mirrored there.
        dest.writeString(bind);
        dest.writeString(kind);
        dest.writeString(macAddr);
        dest.writeString(type);
        dest.writeString(status);
    }

}
