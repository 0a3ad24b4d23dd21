/*
 * Wraps a single task id as the parameter for fetching segment speed test results, and passes it
 * through a Parcel as one string.
 */
package com.huawei.netopen.mobile.sdk.service.segment.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class GetSegmentSpeedResultParam implements Parcelable
{
    
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<GetSegmentSpeedResultParam> CREATOR =
        new Parcelable.Creator<GetSegmentSpeedResultParam>()
        {
            
            @Override
            public GetSegmentSpeedResultParam createFromParcel(Parcel source)
            {
                return new GetSegmentSpeedResultParam(source);
            }
            
            @Override
            public GetSegmentSpeedResultParam[] newArray(int size)
            {
                return new GetSegmentSpeedResultParam[size];
            }
        };
    
    public GetSegmentSpeedResultParam()
    {
        super();
    }
    
    /**
     * Reads the one string writeToParcel writes, so a null taskId is written and read back as
     * null; the constructor is protected, so code outside the package reaches it through CREATOR.
     */
    protected GetSegmentSpeedResultParam(Parcel in)
    {
        this.taskId = in.readString();
    }
    
    /** 任务ID **/
    private String taskId;
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    /**
     * @return 返回 taskId
     */
    public String getTaskId()
    {
        return taskId;
    }
    
    /**
     * @param taskId 对taskId进行赋值
     */
    public void setTaskId(String taskId)
    {
        this.taskId = taskId;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.taskId);
    }
    
}
