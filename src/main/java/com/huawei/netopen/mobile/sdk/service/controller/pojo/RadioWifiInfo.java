package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.netopen.common.util.StringUtils;

import java.util.List;

/**
 * radio wifi related information info class
 */
public class RadioWifiInfo implements Parcelable {
    
    public static final Parcelable.Creator<RadioWifiInfo> CREATOR = new Parcelable.Creator<RadioWifiInfo>() {
        @Override
        public RadioWifiInfo createFromParcel(Parcel source) {
            return new RadioWifiInfo(source);
        }
        
        @Override
        public RadioWifiInfo[] newArray(int size) {
            return new RadioWifiInfo[size];
        }
    };
    
    /**
     * Single radio wifi info list
     */
    private List<WifiInfo> wifiInfoList;
    
    /**
     * enable status
     */
    private boolean enable;
    
    /**
     * radio type
     */
    private RadioType radioType;
    
    /**
     * default construct
     */
    public RadioWifiInfo() {
    }
    
    /**
     * construct from parcel
     * 
     * @param source parcel
     */
    protected RadioWifiInfo(Parcel source) {
        // Reads in writeToParcel order: typed WifiInfo list, enable byte, radio type string. A
        // null list written by writeTypedList comes back as null.
        this.wifiInfoList = source.createTypedArrayList(WifiInfo.CREATOR);
        this.enable = source.readByte() != 0;
        String typeValue = source.readString();
        // The radio type travels as its value string and is mapped back by exact equality with
        // RadioType.getValue(). An empty or unmatched string leaves radioType null.
        RadioType[] theRadioTypes = RadioType.values();
        for (RadioType theRadioType : theRadioTypes) {
            if (!StringUtils.isEmpty(typeValue) && typeValue.equals(theRadioType.getValue())) {
                this.radioType = theRadioType;
                break;
            }
        }
    }
    
    /**
     * get single radio wifi info lists
     * 
     * @return wifi info lists
     */
    public List<WifiInfo> getWifiInfoList() {
        return wifiInfoList;
    }
    
    /**
     * set enable status
     * 
     * @param enable true -enabled, false -disabled
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
    
    /**
     * set single radio wifi info lists
     * 
     * @param theWifiInfoList wifi info lists
     */
    public void setWifiInfoList(List<WifiInfo> theWifiInfoList) {
        this.wifiInfoList = theWifiInfoList;
    }
    
    /**
     * get enable status
     * 
     * @return true -enabled, false -disabled
     */
    public boolean isEnable() {
        return enable;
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
     * Flatten this object in to a Parcel.
     * 
     * @param dest the parcel
     * @param flags chosen by the caller
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Pairs with createTypedArrayList(WifiInfo.CREATOR) in the parcel constructor. Both sides
        // must keep the same element type and position.
        dest.writeTypedList(wifiInfoList);
        dest.writeByte((byte)(enable ? 1 : 0));
        // radioType must be set before parceling because its value string is written here. The
        // reader restores it only if the string matches a RadioType value.
        dest.writeString(radioType.getValue());
    }
    
    /**
     * set radio type
     * 
     * @param theRadioType type
     */
    public void setRadioType(RadioType theRadioType) {
        this.radioType = theRadioType;
    }
    
    /**
     * get radio type
     * 
     * @return type
     */
    public RadioType getRadioType() {
        return radioType;
    }
}
