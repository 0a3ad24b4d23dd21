/*
 * Adds no fields to MemberInfo but overrides its parcel layout, so a MemberFullInfo is written and
 * read through its own CREATOR.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 文件名：MemberFullInfo.java <br/>
 * 描述：获取家庭成员详情实体类
 * 
 */
public class MemberFullInfo extends MemberInfo implements Parcelable
{

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.getUserAccount());
        // Booleans are encoded as the strings "1" and "0", and the reader maps only "1" to true.
        dest.writeString(this.isAdminAccount() ? "1" : "0");
        dest.writeString(this.getNickname());
        dest.writeString(this.getComment());
        dest.writeString(this.getPhone());
        dest.writeString(this.getEmail());
        dest.writeString(this.isDefaultAccount() ? "1" : "0");
        // accountId is written before lastLoginDate, the reverse of MemberInfo's layout, so a
        // parcel written by one class cannot be read by the other's CREATOR.
        dest.writeString(this.getAccountId());
        dest.writeValue(this.getLastLoginDate());
        // A null account type is written as an empty string; on reading, the string is passed to
        // AccountType.createAccountType and its result becomes the account type.
        dest.writeString(this.getAccountType() == null ? "" : this.getAccountType().getValue());
    }

    public static final Parcelable.Creator<MemberFullInfo> CREATOR = new Parcelable.Creator<MemberFullInfo>()
    {
        @SuppressWarnings("unchecked")
        @Override
        public MemberFullInfo createFromParcel(Parcel in)
        {
            MemberFullInfo memberFullInfo = new MemberFullInfo();
            memberFullInfo.setUserAccount(in.readString());
            memberFullInfo.setIfAdmin("1".equals(in.readString()));
            memberFullInfo.setNickname(in.readString());
            memberFullInfo.setComment(in.readString());
            memberFullInfo.setPhone(in.readString());
            memberFullInfo.setEmail(in.readString());
            memberFullInfo.setDefaultAccount("1".equals(in.readString()));
            memberFullInfo.setAccountId(in.readString());
            // setLastLoginDate stores a copy and ignores null, so a missing date leaves the new
            // instance's date null.
            memberFullInfo.setLastLoginDate((Date) in.readValue(Date.class.getClassLoader()));
            memberFullInfo.setAccountType(AccountType.createAccountType(in.readString()));
            return memberFullInfo;
        }

        public MemberFullInfo[] newArray(int size)
        {
            return new MemberFullInfo[size];
        }
    };

}
