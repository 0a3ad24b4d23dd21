/*
 * Carries a sub-account and its new password for a sub-account password change, and parcels them
 * as two strings.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文件名：ModifySubAccountPwdParam.java <br/>
 * 描述：修改子账号权限设置参数
 * 
 */
public class ModifySubAccountPwdParam implements Parcelable
{
    
    /**
     * 子账号
     */
    private String account;
    
    /**
     * 新密码-已加密
     */
    private String password;
    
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

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The account is written before the password, and createFromParcel reads them in that
        // order; swapping either side would silently exchange the two values.
        dest.writeString(this.account);
        dest.writeString(this.password);
    }

    public static final Parcelable.Creator<ModifySubAccountPwdParam> CREATOR = new Parcelable.Creator<ModifySubAccountPwdParam>()
    {
        @SuppressWarnings("unchecked")
        @Override
        public ModifySubAccountPwdParam createFromParcel(Parcel in)
        {
            // Starts from an empty instance and fills both fields through the setters, so a null
            // written for a field is restored as null.
            ModifySubAccountPwdParam modifySubAccountPwdParam = new ModifySubAccountPwdParam();
            modifySubAccountPwdParam.setAccount(in.readString());
            modifySubAccountPwdParam.setPassword(in.readString());
            return modifySubAccountPwdParam;
        }
        
        public ModifySubAccountPwdParam[] newArray(int size)
        {
            return new ModifySubAccountPwdParam[size];
        }
    };
    
    
}
