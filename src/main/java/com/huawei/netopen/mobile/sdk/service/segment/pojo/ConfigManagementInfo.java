/*
 * Holds the segment speed test configuration as two nested objects, a duration configuration and
 * an internet speed test configuration, and moves them through Android Parcels. The Parcel
 * constructor, reached through CREATOR, reads the two values in the same order writeToParcel
 * writes them, so the two methods must change together.
 */
package com.huawei.netopen.mobile.sdk.service.segment.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigManagementInfo implements Parcelable
{
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ConfigManagementInfo> CREATOR = new Parcelable.Creator<ConfigManagementInfo>()
    {
        
        @Override
        public ConfigManagementInfo createFromParcel(Parcel source)
        {
            return new ConfigManagementInfo(source);
        }
        
        @Override
        public ConfigManagementInfo[] newArray(int size)
        {
            return new ConfigManagementInfo[size];
        }
    };
    
    private DurationConfigInfo durationConfigInfo;
    
    private InternetSpeedTestConfigInfo internetSpeedTestConfigInfo;
    
    public ConfigManagementInfo()
    {
    }
    
    /**
     * Each readValue needs the nested class's loader to rebuild the object, and because writeValue
     * also records nulls, an unset nested object comes back as null.
     */
    public ConfigManagementInfo(Parcel in)
    {
        
        this.durationConfigInfo = (DurationConfigInfo)in.readValue(DurationConfigInfo.class.getClassLoader());
        this.internetSpeedTestConfigInfo = (InternetSpeedTestConfigInfo)in.readValue(InternetSpeedTestConfigInfo.class.getClassLoader());
        
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    /**
     * @return 返回 durationConfigInfo
     */
    public DurationConfigInfo getDurationConfiginfo()
    {
        return durationConfigInfo;
    }
    
    /**
     * @return 返回 internetSpeedTestConfigInfo
     */
    public InternetSpeedTestConfigInfo getInternetSpeedTestConfigInfo()
    {
        return internetSpeedTestConfigInfo;
    }
    
    /**
     * @param durationConfigInfo 对durationConfigInfo进行赋值
     */
    public void setDurationConfiginfo(DurationConfigInfo durationConfigInfo)
    {
        this.durationConfigInfo = durationConfigInfo;
    }
    
    /**
     * @param internetSpeedTestConfigInfo 对internetSpeedTestConfigInfo进行赋值
     */
    public void setInternetSpeedTestConfigInfo(InternetSpeedTestConfigInfo internetSpeedTestConfigInfo)
    {
        this.internetSpeedTestConfigInfo = internetSpeedTestConfigInfo;
    }
    
    /**
     * Writes the duration config first and the internet config second, the order the Parcel
     * constructor reads; swapping one side would hand each cast the wrong object and fail when
     * reading.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(durationConfigInfo);
        dest.writeValue(this.internetSpeedTestConfigInfo);
    }
    
}
