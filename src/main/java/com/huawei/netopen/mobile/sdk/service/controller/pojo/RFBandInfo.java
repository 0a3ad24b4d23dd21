/*
 * Describes one radio band: its type string, whether it is enabled, the channel now in use and a
 * list of ChannelInfo entries. writeToParcel writes these four values in order, and
 * createFromParcel reads them back in the same order through the setters, so both sides must
 * change together.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * RF band information
 */
public class RFBandInfo implements Parcelable {
    
    public static final Parcelable.Creator<RFBandInfo> CREATOR = new Parcelable.Creator<RFBandInfo>() {
        
        @Override
        public RFBandInfo createFromParcel(Parcel in) {
            RFBandInfo info = new RFBandInfo();
            info.setBandType(in.readString());
            // The enable flag travels as one byte, 1 for true and 0 for false; any nonzero byte
            // reads as true.
            info.setEnable(in.readByte() != 0);
            info.setCurrentChannel(in.readInt());
            // The ChannelInfo class loader lets readArrayList rebuild the list elements stored by
            // writeList. A null list written on the sending side comes back as null, not as an
            // empty list.
            info.setChannelInfoList(in.readArrayList(ChannelInfo.class.getClassLoader()));
            return info;
        }
        
        @Override
        public RFBandInfo[] newArray(int size) {
            return new RFBandInfo[size];
        }
    };
    
    private String bandType;
    
    private boolean enable;
    
    private int currentChannel;
    
    private List<ChannelInfo> channelInfoList;
    
    /**
     * @return the bandType
     */
    public String getBandType() {
        return bandType;
    }
    
    /**
     * @param bandType the bandType to set
     */
    public void setBandType(String bandType) {
        this.bandType = bandType;
    }
    
    /**
     * @return the currentChannel
     */
    public int getCurrentChannel() {
        return currentChannel;
    }
    
    /**
     * @param currentChannel the currentChannel to set
     */
    public void setCurrentChannel(int currentChannel) {
        this.currentChannel = currentChannel;
    }
    
    /**
     * Flatten this object in to a Parcel.
     * 
     * @param dest the parcel
     * @param flags chosen by the caller
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bandType);
        dest.writeByte((byte)(enable ? 1 : 0));
        dest.writeInt(currentChannel);
        // writeList stores each element together with its type, so every ChannelInfo entry must
        // itself be writable by Parcel.writeValue.
        dest.writeList(channelInfoList);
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

    public boolean isEnable() {
        return this.enable;
    }
    
    public List<ChannelInfo> getChannelInfoList() {
        return this.channelInfoList;
    }
    
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
    
    public void setChannelInfoList(List<ChannelInfo> channelInfoList) {
        this.channelInfoList = channelInfoList;
    }
}
