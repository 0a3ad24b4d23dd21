/*
 * Holds one PPPoE dial-up setting (connection name, account, password, dial mode and idle time)
 * and carries it across Android Parcels. writeToParcel writes the five fields in a fixed order,
 * and createFromParcel reads them back in that same order through the setters. Adding or
 * reordering a field means changing both places together.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * PPPoEAccount information
 */
public class PPPoEAccount implements Parcelable {
    
    public static final Parcelable.Creator<PPPoEAccount> CREATOR = new Parcelable.Creator<PPPoEAccount>() {
        
        @Override
        public PPPoEAccount createFromParcel(Parcel in) {
            PPPoEAccount info = new PPPoEAccount();
            info.setWanName(in.readString());
            info.setAccount(in.readString());
            info.setPassword(in.readString());
            // readValue returns Object, so this cast relies on writeToParcel having stored a
            // DialMode or null in this slot. The DialMode class loader lets readValue resolve the
            // value's class.
            info.setDialMode((DialMode) in.readValue(DialMode.class.getClassLoader()));
            // idleTime is a primitive that stays 0 when never set, and that 0 is written and read
            // back like any other value.
            info.setIdleTime(in.readInt());
            return info;
        }
        
        @Override
        public PPPoEAccount[] newArray(int size) {
            return new PPPoEAccount[size];
        }
    };
    
    private String wanName;
    
    private String account;
    
    private String password;
    
    private DialMode dialMode;
    
    private int idleTime;
    
    /**
     * @return the wanName
     */
    public String getWanName() {
        return wanName;
    }
    
    /**
     * @param wanName the wanName to set
     */
    public void setWanName(String wanName) {
        this.wanName = wanName;
    }
    
    /**
     * @return the account
     */
    public String getAccount() {
        return account;
    }
    
    /**
     * @param account the account to set
     */
    public void setAccount(String account) {
        this.account = account;
    }
    
    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }
    
    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }
    
    /**
     * @return the dialMode
     */
    public DialMode getDialMode() {
        return dialMode;
    }
    
    /**
     * @param dialMode the dialMode to set
     */
    public void setDialMode(DialMode dialMode) {
        this.dialMode = dialMode;
    }
    
    /**
     * @return the idleTime
     */
    public int getIdleTime() {
        return idleTime;
    }
    
    /**
     * @param idleTime the idleTime to set
     */
    public void setIdleTime(int idleTime) {
        this.idleTime = idleTime;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.wanName);
        dest.writeString(this.account);
        dest.writeString(this.password);
        // writeValue records the value's kind before the value itself, which is why the reader
        // uses readValue here rather than a typed read.
        dest.writeValue(this.dialMode);
        dest.writeInt(this.idleTime);
    }
}
