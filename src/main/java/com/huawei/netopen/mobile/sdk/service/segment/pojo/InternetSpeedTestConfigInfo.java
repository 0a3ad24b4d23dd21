/*
 * Holds the internet speed test configuration: a state, a protocol and a list of test URL entries,
 * and moves them through a Parcel. The state and protocol travel with writeValue and readValue,
 * which tag each value with its type, while the URL list travels as a typed list rebuilt by
 * InternetTestUrlInfo.CREATOR. The order is state, protocol, list on both the read and the write
 * side.
 */
package com.huawei.netopen.mobile.sdk.service.segment.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InternetSpeedTestConfigInfo implements Parcelable
{
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<InternetSpeedTestConfigInfo> CREATOR =
        new Parcelable.Creator<InternetSpeedTestConfigInfo>()
        {
            
            @Override
            public InternetSpeedTestConfigInfo createFromParcel(Parcel source)
            {
                return new InternetSpeedTestConfigInfo(source);
            }
            
            @Override
            public InternetSpeedTestConfigInfo[] newArray(int size)
            {
                return new InternetSpeedTestConfigInfo[size];
            }
        };
    
    private SegmentTestConfigState segmentTestConfigState;
    
    private SegmentTestConfigProtocol segmentTestConfigProtocol;
    
    private List<InternetTestUrlInfo> internetTestUrlInfos;
    
    public InternetSpeedTestConfigInfo()
    {
    }
    
    /**
     * Protected, so code outside the package gets here through CREATOR; the two readValue calls
     * need the loaders of their classes to rebuild the values.
     */
    protected InternetSpeedTestConfigInfo(Parcel in)
    {
        this.segmentTestConfigState =
            (SegmentTestConfigState)in.readValue(SegmentTestConfigState.class.getClassLoader());
        this.segmentTestConfigProtocol =
            (SegmentTestConfigProtocol)in.readValue(SegmentTestConfigProtocol.class.getClassLoader());
        // createTypedArrayList pairs only with writeTypedList, which stores no per-element class
        // name; the element type is fixed by the CREATOR passed here, and a null list written
        // there reads back as null.
        this.internetTestUrlInfos = in.createTypedArrayList(InternetTestUrlInfo.CREATOR);
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    /**
     * @return 返回 internetTestUrlInfos
     */
    public List<InternetTestUrlInfo> getInternetTestUrlInfos()
    {
        return internetTestUrlInfos;
    }
    
    /**
     * @return 返回 segmentTestConfigProtocol
     */
    public SegmentTestConfigProtocol getSegmentTestConfigProtocol()
    {
        return segmentTestConfigProtocol;
    }
    
    /**
     * @return 返回 segmentTestConfigState
     */
    public SegmentTestConfigState getSegmentTestConfigState()
    {
        return segmentTestConfigState;
    }
    
    /**
     * @param internetTestUrlInfos 对internetTestUrlInfos进行赋值
     */
    public void setInternetTestUrlInfos(List<InternetTestUrlInfo> internetTestUrlInfos)
    {
        this.internetTestUrlInfos = internetTestUrlInfos;
    }
    
    /**
     * @param segmentTestConfigProtocol 对segmentTestConfigProtocol进行赋值
     */
    public void setSegmentTestConfigProtocol(SegmentTestConfigProtocol segmentTestConfigProtocol)
    {
        this.segmentTestConfigProtocol = segmentTestConfigProtocol;
    }
    
    /**
     * @param segmentTestConfigState 对segmentTestConfigState进行赋值
     */
    public void setSegmentTestConfigState(SegmentTestConfigState segmentTestConfigState)
    {
        this.segmentTestConfigState = segmentTestConfigState;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(segmentTestConfigState);
        dest.writeValue(this.segmentTestConfigProtocol);
        // writeTypedList calls each element's own writeToParcel; switching to writeList without
        // changing the reader would break the layout the constructor expects.
        dest.writeTypedList(this.internetTestUrlInfos);
    }
}
