/*
 * Holds the account, password and app version sent with a login request, and parcels them as three
 * strings in one fixed order.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文件名：LoginParam.java
 * 描述：LoginParam实体类
 */
public class LoginParam implements Parcelable
{
    /**
     * 账号<br/>
     * 限制：无
     */
    private String account;

    /**
     * 密码(使用AES加密传输，密钥为AES_KEY_PLACEHOLDER)<br/>
     * 限制：无
     */
    private String password;

    /**
     * app版本号<br/>
     * 限制：无
     */
    private String appVersion;

    public String getAccount()
    {
        return account;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getAppVersion()
    {
        return appVersion;
    }

    public void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order is account, password, appVersion. createFromParcel reads by position, and
        // because all three are strings, swapping two writes would silently swap their values on
        // the receiving side.
        dest.writeString(account);
        dest.writeString(password);
        dest.writeString(appVersion);
    }

    public static final Parcelable.Creator<LoginParam> CREATOR = new Parcelable.Creator<LoginParam>()
    {
        // Builds an empty instance and fills it through the setters; a null written for any field
        // comes back as null.
        public LoginParam createFromParcel(Parcel in)
        {
            LoginParam loginParam = new LoginParam();
            loginParam.setAccount(in.readString());
            loginParam.setPassword(in.readString());
            loginParam.setAppVersion(in.readString());

            return loginParam;
        }

        public LoginParam[] newArray(int size)
        {
            return new LoginParam[size];
        }
    };

}
