/*
 * Wraps the outcome of a login-state check, made of the inherited success flag and the logged-in
 * user's LoginInfo, and carries both across a Parcel.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.netopen.mobile.sdk.BaseResult;

public class IsLoginedResult extends BaseResult implements Parcelable
{
    /**
     * 用户信息<br/>
     * 限制：无
     */
    private LoginInfo loginInfo;

    public LoginInfo getLoginInfo()
    {
        return loginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo)
    {
        this.loginInfo = loginInfo;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Success goes out as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        // LoginInfo follows as a tagged value, so a null loginInfo is restored as null.
        dest.writeByte(this.isSuccess() ? (byte) 1 : (byte) 0);
        dest.writeValue(this.loginInfo);
    }

    public static final Parcelable.Creator<IsLoginedResult> CREATOR = new Parcelable.Creator<IsLoginedResult>()
    {
        public IsLoginedResult createFromParcel(Parcel in)
        {
            IsLoginedResult data = new IsLoginedResult();
            data.setSuccess(in.readByte() != 0);
            // The LoginInfo class loader lets readValue find LoginInfo.CREATOR for the nested
            // object.
            data.setLoginInfo((LoginInfo) in.readValue(LoginInfo.class.getClassLoader()));

            return data;
        }

        public IsLoginedResult[] newArray(int size)
        {
            return new IsLoginedResult[size];
        }
    };
}
