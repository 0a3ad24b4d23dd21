package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Port mapping switch information
 */
public class PortMappingSwitchInfo implements Parcelable {
    
    private String wanName;
    
    private int portMappingIndex;
    
    private boolean enable;
    
    /**
     * Construct
     */
    public PortMappingSwitchInfo() {
    }
    
    /**
     * get wan name
     * 
     * @return wan name
     */
    public String getWanName() {
        return wanName;
    }
    
    /**
     * set wan name
     * 
     * @param wanName name of the wan
     */
    public void setWanName(String wanName) {
        this.wanName = wanName;
    }
    
    /**
     * get port mapping index
     * 
     * @return port mapping index
     */
    public int getPortMappingIndex() {
        return portMappingIndex;
    }
    
    /**
     * set port mapping index
     * 
     * @param portMappingIndex port mapping index
     */
    public void setPortMappingIndex(int portMappingIndex) {
        this.portMappingIndex = portMappingIndex;
    }
    
    /**
     * Flatten this object in to a Parcel.
     * 
     * @param dest the parcel
     * @param flags chosen by the caller
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Format is wanName, then portMappingIndex as an int, then enable as one byte of 1 or 0.
        // CREATOR below reads the same three in this order.
        dest.writeString(this.wanName);
        dest.writeInt(this.portMappingIndex);
        dest.writeByte((byte)(this.enable ? 1 : 0));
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
     * Declared after writeToParcel, but it must mirror it field for field. Any nonzero byte
     * restores enable as true.
     */
    public static final Creator<PortMappingSwitchInfo> CREATOR = new Creator<PortMappingSwitchInfo>() {
        public PortMappingSwitchInfo createFromParcel(Parcel in) {
            PortMappingSwitchInfo info = new PortMappingSwitchInfo();
            info.setWanName(in.readString());
            info.setPortMappingIndex(in.readInt());
            info.setEnable(in.readByte() != 0);
            return info;
        }
        
        public PortMappingSwitchInfo[] newArray(int size) {
            return new PortMappingSwitchInfo[size];
        }
    };

    public boolean isEnable() {
        return this.enable;
    }
    
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
