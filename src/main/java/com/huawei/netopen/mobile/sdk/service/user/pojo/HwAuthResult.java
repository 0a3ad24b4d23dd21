/*
 * Reports the outcome of an account authorization-binding call, carrying only the inherited
 * success flag across a Parcel.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 华为帐号授权绑定结果类
 */
public class HwAuthResult extends BaseResult implements Parcelable
{
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The flag is boxed and written as a tagged value; the Parcel constructor reads it back
        // with readValue and casts to Boolean, so both sides must keep using the tagged form.
        dest.writeValue(this.isSuccess());
    }

    public static final Parcelable.Creator<HwAuthResult> CREATOR = new Parcelable.Creator<HwAuthResult>()
    {
        @Override
        public HwAuthResult createFromParcel(Parcel source)
        {
            return new HwAuthResult(source);
        }

        @Override
        public HwAuthResult[] newArray(int size)
        {
            return new HwAuthResult[size];
        }
    };

    public HwAuthResult()
    {
        
    }

    public HwAuthResult(Parcel parcel)
    {
        this.setSuccess((Boolean) parcel.readValue(Boolean.class.getClassLoader()));
    }

}
