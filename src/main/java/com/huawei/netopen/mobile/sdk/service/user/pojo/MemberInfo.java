/*
 * Represents a household member account: identity, nickname, comment, contact details, admin and
 * default flags, last-login time and account type. Instances are built in three ways: from a
 * server JSON object through one constructor, from the empty constructor plus setters, or from a
 * Parcel through CREATOR, which mirrors writeToParcel slot for slot. The last-login Date is copied
 * on every get and set, so callers never hold the stored object.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.json.JSONObject;

/**
 * 文件名：MemberInfo.java <br/>
 * 描述：用户基本信息
 * 
 */
public class MemberInfo implements Parcelable
{
    /**
     * 用户账号
     */
    private String userAccount;

    /**
     * 账号名称
     */
    private String nickname;

    /**
     * 账号备注
     */
    private String comment;

    /**
     * 账号所属元素ID
     */
    private String accountId;

    /**
     * 最后上线时间
     */
    private Date lastLoginDate;

    /**
     * 是否是管理员
     */
    private boolean isAdminAccount;

    /**
     * 是否是默认用户
     */
    private boolean isDefaultAccount;

    /**
     * 电话号码
     */
    private String phone;

    /**
     * 电子邮件
     */
    private String email;

    /**
     * 帐号类型
     */
    private AccountType accountType;

    /**
     * 将JSON格式的用户信息转换为MemberInfo实例
     * 
     * @param memberJson
     *            JSON格式的用户信息
     */
    public MemberInfo(JSONObject memberJson)
    {
        // optString returns an empty string for a missing key, so absent JSON fields become ""
        // rather than null. lastLoginDate and isDefaultAccount are not read from JSON and keep
        // their defaults of null and false.
        this.userAccount = memberJson.optString("userAccount");
        this.accountId = memberJson.optString("accountID");
        // Only the exact string "1" marks an admin; "0", "true" or a missing key all give false.
        this.isAdminAccount = ("1".equals(memberJson.optString("isAdmin")) ? true : false);
        // The JSON key name fills nickname and the key nikeName fills comment, so the two must not
        // be swapped.
        this.nickname = memberJson.optString("name");
        this.comment = memberJson.optString("nikeName");
        this.email = memberJson.optString("email");
        this.phone = memberJson.optString("phoneNum");
        // The raw accountType string, possibly "", is handed to AccountType.createAccountType for
        // conversion.
        this.accountType = AccountType.createAccountType(memberJson.optString("accountType"));

    }

    /**
     * 创建空的MemberInfo实例
     */
    public MemberInfo()
    {

    }

    public String getUserAccount()
    {
        return userAccount;
    }

    public void setUserAccount(String userAccount)
    {
        this.userAccount = userAccount;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public Date getLastLoginDate()
    {
        // Returns a clone, so a caller that changes the result cannot change the stored date.
        return lastLoginDate != null ? (Date) lastLoginDate.clone() : null;
    }

    public void setLastLoginDate(Date lastLoginDate)
    {
        // A null argument is ignored and any earlier date stays in place; a non-null one is
        // cloned, so later changes to the caller's Date do not reach this object.
        if (null != lastLoginDate)
        {
            this.lastLoginDate = (Date) lastLoginDate.clone();
        }
    }

    public boolean isAdminAccount()
    {
        return isAdminAccount;
    }

    /**
     * Sets isAdminAccount under the name setIfAdmin; both CREATORs call it by this name.
     */
    public void setIfAdmin(boolean isAdminAccount)
    {
        this.isAdminAccount = isAdminAccount;
    }

    public boolean isDefaultAccount()
    {
        return isDefaultAccount;
    }

    public void setDefaultAccount(boolean isDefaultAccount)
    {
        this.isDefaultAccount = isDefaultAccount;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getAccountId()
    {
        return accountId;
    }

    public void setAccountId(String accountId)
    {
        this.accountId = accountId;
    }
    
    public void setAccountType(AccountType accountType)
    {
        this.accountType = accountType;
    }
    
    public AccountType getAccountType()
    {
        return this.accountType;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.getUserAccount());
        // Booleans are written as "1" or "0" strings, and createFromParcel maps only "1" back to
        // true.
        dest.writeString(this.isAdminAccount ? "1" : "0");
        dest.writeString(this.nickname);
        dest.writeString(this.comment);
        dest.writeString(this.getPhone());
        dest.writeString(this.getEmail());
        dest.writeString(this.isDefaultAccount() ? "1" : "0");
        // lastLoginDate is written as a tagged value, which permits null, and comes before
        // accountId; the reader follows the same order.
        dest.writeValue(this.lastLoginDate);
        dest.writeString(this.accountId);
        // A null account type is written as an empty string.
        dest.writeString(accountType == null ? "" : accountType.getValue());
    }

    public static final Parcelable.Creator<MemberInfo> CREATOR = new Parcelable.Creator<MemberInfo>()
    {
        @SuppressWarnings("unchecked")
        @Override
        public MemberInfo createFromParcel(Parcel in)
        {
            MemberInfo memberInfo = new MemberInfo();
            memberInfo.setUserAccount(in.readString());
            memberInfo.setIfAdmin("1".equals(in.readString()));
            memberInfo.setNickname(in.readString());
            memberInfo.setComment(in.readString());
            memberInfo.setPhone(in.readString());
            memberInfo.setEmail(in.readString());
            memberInfo.setDefaultAccount("1".equals(in.readString()));
            memberInfo.setLastLoginDate((Date) in.readValue(Date.class.getClassLoader()));
            memberInfo.setAccountId(in.readString());
            memberInfo.setAccountType(AccountType.createAccountType(in.readString()));
            return memberInfo;
        }

        public MemberInfo[] newArray(int size)
        {
            return new MemberInfo[size];
        }
    };

}
