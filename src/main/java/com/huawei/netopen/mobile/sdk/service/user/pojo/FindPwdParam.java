/*
 * Carries the inputs for a password-recovery request (recovery method, session id, account, new
 * password and security code) as plain get/set fields, and lets them pass between Android
 * components through a Parcel. writeToParcel and CREATOR.createFromParcel must stay in step. The
 * recovery method goes first as a tagged value, then the four strings follow in one fixed order,
 * so adding or reordering a field means changing both sides together.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户模块 根据sessionId，修改密码接口参数实体类
 */
public class FindPwdParam implements Parcelable
{
    /**
     * 根据哪种方式找回密码
     */
    private FindType findType;

    /**
     * 标识用户登录会话ID<br/>
     * 限制：无
     */
    private String sessionId;

    /**
     * 用户账号<br/>
     * 限制：无
     */
    private String account;

    /**
     * 新密码密文（密码使用AES加密传输，密钥为AES_KEY_PLACEHOLDER）<br/>
     * 限制：无
     */
    private String newPassword;

    /**
     * 安全码<br/>
     * 限制：无
     */
    private String securityCode;

    public FindType getFindType()
    {
        return findType;
    }

    public void setFindType(FindType findType)
    {
        this.findType = findType;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public String getAccount()
    {
        return account;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public String getNewPassword()
    {
        return newPassword;
    }

    public void setNewPassword(String newPassword)
    {
        this.newPassword = newPassword;
    }

    public String getSecurityCode()
    {
        return securityCode;
    }

    public void setSecurityCode(String securityCode)
    {
        this.securityCode = securityCode;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeValue stores a type tag ahead of the value, so a null findType survives the round
        // trip and readValue can rebuild it; the string slots use writeString, which also carries
        // null.
        dest.writeValue(findType);
        dest.writeString(sessionId);
        dest.writeString(account);
        dest.writeString(newPassword);
        dest.writeString(securityCode);
    }

    public static final Parcelable.Creator<FindPwdParam> CREATOR = new Parcelable.Creator<FindPwdParam>()
    {
        @SuppressWarnings("unchecked")
        public FindPwdParam createFromParcel(Parcel in)
        {
            FindPwdParam findPwdParam = new FindPwdParam();
            // readValue needs FindType's class loader to resolve the tagged value, and the cast
            // holds only when this slot was written by writeToParcel above.
            findPwdParam.setFindType((FindType) in.readValue(FindType.class.getClassLoader()));
            findPwdParam.setSessionId(in.readString());
            findPwdParam.setAccount(in.readString());
            findPwdParam.setNewPassword(in.readString());
            findPwdParam.setSecurityCode(in.readString());

            return findPwdParam;
        }

        public FindPwdParam[] newArray(int size)
        {
            return new FindPwdParam[size];
        }
    };

}
