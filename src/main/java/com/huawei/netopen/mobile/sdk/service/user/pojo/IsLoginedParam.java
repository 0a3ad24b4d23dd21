/*
 * Carries the app version for a login-state check and parcels it as a single string.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 检查登陆状态的参数
 */
public class IsLoginedParam implements Parcelable
{

    /**
     * APP版本<br/>
     * 限制：无
     */
    private String appVersion;

    public String getAppVersion()
    {
        return this.appVersion;
    }

    public void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(appVersion);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<IsLoginedParam> CREATOR = new Creator<IsLoginedParam>()
    {
        @Override
        public IsLoginedParam createFromParcel(Parcel source)
        {
            return new IsLoginedParam(source);
        }

        @Override
        public IsLoginedParam[] newArray(int size)
        {
            return new IsLoginedParam[size];
        }
    };

    public IsLoginedParam()
    {

    }

    /**
     * CREATOR delegates here, and this reads back the one string that writeToParcel wrote. Any
     * field added later has to be appended to writeToParcel and to this constructor in matching
     * order.
     */
    protected IsLoginedParam(Parcel in)
    {
        this.appVersion = in.readString();
    }
}
