/*
 * Carries the account plus the new and old password values for a password change, and parcels them
 * as three strings.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户模块 修改密码接口参数实体类
 */
public class ModifyPasswordParam implements Parcelable
{
    /**
     * 用户名<br/>
     * 限制：无
     */
    private String account;

    /**
     * 新密码密文（密码使用AES加密传输，密钥为AES_KEY_PLACEHOLDER）<br/>
     * 限制：无
     */
    private String password;

    /**
     * 旧密码密文（密码使用AES加密传输，密钥为AES_KEY_PLACEHOLDER）<br/>
     * 限制：无
     */
    private String oldPassword;
    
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

    public String getOldPassword() {
		return oldPassword;
	}
    public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}
	
	
	@Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order is account, new password, old password. Both passwords are strings, so
        // reversing them on either side would silently swap new and old on the receiving end.
        dest.writeString(account);
        dest.writeString(password);
        dest.writeString(oldPassword);
    }

    public static final Parcelable.Creator<ModifyPasswordParam> CREATOR = new Parcelable.Creator<ModifyPasswordParam>()
    {
        // Rebuilds the parameters by reading the three strings in the order writeToParcel wrote
        // them and storing each through its setter.
        public ModifyPasswordParam createFromParcel(Parcel in)
        {
            ModifyPasswordParam modifyPasswordParam = new ModifyPasswordParam();
            modifyPasswordParam.setAccount(in.readString());
            modifyPasswordParam.setPassword(in.readString());
            modifyPasswordParam.setOldPassword(in.readString());
            return modifyPasswordParam;
        }

        public ModifyPasswordParam[] newArray(int size)
        {
            return new ModifyPasswordParam[size];
        }
    };

}
