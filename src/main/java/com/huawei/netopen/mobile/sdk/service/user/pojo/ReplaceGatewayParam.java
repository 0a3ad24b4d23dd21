/*
 * Holds a gateway MAC and that gateway's local admin credentials for replacing a gateway or
 * joining a home. It is Parcelable so it can travel between Android components. writeToParcel
 * writes the three strings in field order, and CREATOR builds a fresh object by reading them back
 * through the setters in that same order. A null string survives the round trip as null.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户模块 替换网关接口参数实体类
 */
public class ReplaceGatewayParam implements Parcelable
{
    /**
     * 网关MAC：替换时为被替换的旧网关，加入家庭时为本地网关<br/>
     * 限制：无
     */
    private String deviceMac;

    /**
     * 网关本地管理员账号，网关只要求密码时不设置<br/>
     * 限制：无
     */
    private String gatewayAdminAccount;

    /**
     * 网关本地管理员密码<br/>
     * 限制：无
     */
    private String gatewayAdminPassword;

    public String getDeviceMac()
    {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac)
    {
        this.deviceMac = deviceMac;
    }

    public String getGatewayAdminAccount()
    {
        return gatewayAdminAccount;
    }

    public void setGatewayAdminAccount(String gatewayAdminAccount)
    {
        this.gatewayAdminAccount = gatewayAdminAccount;
    }

    public String getGatewayAdminPassword()
    {
        return gatewayAdminPassword;
    }

    public void setGatewayAdminPassword(String gatewayAdminPassword)
    {
        this.gatewayAdminPassword = gatewayAdminPassword;
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // deviceMac, gatewayAdminAccount, gatewayAdminPassword: createFromParcel reads them back in
        // this order.
        dest.writeString(deviceMac);
        dest.writeString(gatewayAdminAccount);
        dest.writeString(gatewayAdminPassword);
    }

    public static final Parcelable.Creator<ReplaceGatewayParam> CREATOR = new Parcelable.Creator<ReplaceGatewayParam>()
    {
        public ReplaceGatewayParam createFromParcel(Parcel in)
        {
            // The new object starts with every field null, so each setter call below must take
            // exactly one string written by writeToParcel; a missing or extra read would shift
            // every later field.
            ReplaceGatewayParam replaceGatewayParam = new ReplaceGatewayParam();
            replaceGatewayParam.setDeviceMac(in.readString());
            replaceGatewayParam.setGatewayAdminAccount(in.readString());
            replaceGatewayParam.setGatewayAdminPassword(in.readString());
            return replaceGatewayParam;
        }

        public ReplaceGatewayParam[] newArray(int size)
        {
            return new ReplaceGatewayParam[size];
        }
    };

}
