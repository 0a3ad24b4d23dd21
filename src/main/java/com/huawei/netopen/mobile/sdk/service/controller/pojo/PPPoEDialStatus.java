/*
 * Reports PPPoE dial state as two parallel groups of fields, the second marked by a trailing 1.
 * Each group holds a connected flag, a WANStatus and a DialReason. Setters fill the object, and
 * the getters and toString expose it. writeToParcel and the CREATOR move it between processes,
 * visiting the six fields in the same order: first group, then second. A Parcel carries no field
 * names, so that order is the only thing matching each read to its write.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * PPPoE account connection status
 */
public class PPPoEDialStatus implements Parcelable {
    
    public static final Parcelable.Creator<PPPoEDialStatus> CREATOR = new Parcelable.Creator<PPPoEDialStatus>() {
        
        @Override
        public PPPoEDialStatus createFromParcel(Parcel in) {
            PPPoEDialStatus info = new PPPoEDialStatus();
            
            // Each flag travels as one byte. writeToParcel stores 1 for true and 0 for false, and
            // any nonzero byte is read back as true.
            info.setConnectionStatus(in.readByte() != 0);
            // The cast depends on the matching slot in writeToParcel holding a WANStatus or null.
            // Passing that type's class loader lets readValue resolve its class.
            info.setWanStatus((WANStatus) in.readValue(WANStatus.class.getClassLoader()));
            info.setDialReason((DialReason) in.readValue(DialReason.class.getClassLoader()));
            info.setConnectionStatus1(in.readByte() != 0);
            info.setWanStatus1((WANStatus) in.readValue(WANStatus.class.getClassLoader()));
            info.setDialReason1((DialReason) in.readValue(DialReason.class.getClassLoader()));
            
            return info;
        }
        
        @Override
        public PPPoEDialStatus[] newArray(int size) {
            return new PPPoEDialStatus[size];
        }
    };
    
    private boolean connectionStatus;
    
    private WANStatus wanStatus;
    
    private DialReason dialReason;
    
    private boolean connectionStatus1;
    
    private WANStatus wanStatus1;
    
    private DialReason dialReason1;
    
    public boolean isConnectionStatus() {
        return connectionStatus;
    }
    
    public WANStatus getWanStatus() {
        return wanStatus;
    }
    
    public DialReason getDialReason() {
        return dialReason;
    }
    
    public boolean isConnectionStatus1() {
        return connectionStatus1;
    }
    
    public WANStatus getWanStatus1() {
        return wanStatus1;
    }
    
    public DialReason getDialReason1() {
        return dialReason1;
    }
    
    public void setConnectionStatus(boolean connectionStatus) {
        this.connectionStatus = connectionStatus;
    }
    
    public void setWanStatus(WANStatus wanStatus) {
        this.wanStatus = wanStatus;
    }
    
    public void setDialReason(DialReason dialReason) {
        this.dialReason = dialReason;
    }
    
    public void setConnectionStatus1(boolean connectionStatus1) {
        this.connectionStatus1 = connectionStatus1;
    }
    
    public void setWanStatus1(WANStatus wanStatus1) {
        this.wanStatus1 = wanStatus1;
    }
    
    public void setDialReason1(DialReason dialReason1) {
        this.dialReason1 = dialReason1;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes connectionStatus as a single byte: true becomes 1 and false becomes 0.
        dest.writeByte((byte) (this.connectionStatus ? 1 : 0));
        dest.writeValue(this.wanStatus);
        dest.writeValue(this.dialReason);
        dest.writeByte((byte) (this.connectionStatus1 ? 1 : 0));
        dest.writeValue(this.wanStatus1);
        dest.writeValue(this.dialReason1);
    }
    
    /**
     * Prints all six fields of both groups in declaration order, for logs and debugging.
     */
    @Override
    public String toString() {
        return "PPPoEDialStatus [connectionStatus=" + connectionStatus + ", wanStatus=" + wanStatus + ", dialReason="
                + dialReason + ", connectionStatus1=" + connectionStatus1 + ", wanStatus1=" + wanStatus1
                + ", dialReason1=" + dialReason1 + "]";
    }
}
