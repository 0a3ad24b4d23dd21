/*
 * Holds the three duration settings of a segment speed test, named for internet, home gateway and
 * Ap, all kept as strings. Values arrive from an org.json JSONObject whose keys are the field
 * names themselves, from a Parcel through CREATOR, or through the setters.
 */
package com.huawei.netopen.mobile.sdk.service.segment.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class DurationConfigInfo implements Parcelable
{
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<DurationConfigInfo> CREATOR = new Parcelable.Creator<DurationConfigInfo>()
    {
        
        @Override
        public DurationConfigInfo createFromParcel(Parcel source)
        {
            return new DurationConfigInfo(source);
        }
        
        @Override
        public DurationConfigInfo[] newArray(int size)
        {
            return new DurationConfigInfo[size];
        }
    };
    
    private String durationToInternet;
    
    private String durationToHomegateway;
    
    private String durationToAp;
    
    public DurationConfigInfo()
    {
        super();
    }
    
    /**
     * optString yields an empty string for any missing key, so after this constructor no field is
     * null, while the Parcel and no-argument paths can leave nulls.
     */
    public DurationConfigInfo(JSONObject json)
    {
        this.durationToInternet = json.optString("durationToInternet");
        this.durationToHomegateway = json.optString("durationToHomegateway");
        this.durationToAp = json.optString("durationToAp");
    }
    
    /**
     * Reads internet, home gateway, then Ap, the order writeToParcel writes; reordering only one
     * side would swap values between fields with no error, since all three are strings.
     */
    public DurationConfigInfo(Parcel in)
    {
        this.durationToInternet = in.readString();
        this.durationToHomegateway = in.readString();
        this.durationToAp = in.readString();
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    /**
     * @return 返回 durationToAp
     */
    public String getDurationToAp()
    {
        return durationToAp;
    }
    
    /**
     * @return 返回 durationToHomegateway
     */
    public String getDurationToHomegateway()
    {
        return durationToHomegateway;
    }
    
    /**
     * @return 返回 durationToInternet
     */
    public String getDurationToInternet()
    {
        return durationToInternet;
    }
    
    /**
     * @param durationToAp 对durationToAp进行赋值
     */
    public void setDurationToAp(String durationToAp)
    {
        this.durationToAp = durationToAp;
    }
    
    /**
     * @param durationToHomegateway 对durationToHomegateway进行赋值
     */
    public void setDurationToHomegateway(String durationToHomegateway)
    {
        this.durationToHomegateway = durationToHomegateway;
    }
    
    /**
     * @param durationToInternet 对durationToInternet进行赋值
     */
    public void setDurationToInternet(String durationToInternet)
    {
        this.durationToInternet = durationToInternet;
    }
    
    /**
     * The strings written here carry no names, so only the shared order tells the reader which
     * value is which.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.durationToInternet);
        dest.writeString(this.durationToHomegateway);
        dest.writeString(this.durationToAp);
        
    }
    
}
