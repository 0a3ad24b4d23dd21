package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户模块邀请用户加入家庭接口参数实体类
 *
 */
public class JoinFamilyParam extends ReplaceGatewayParam implements Parcelable
{
    /**
     * 用户名<br/>
     * 限制：无
     */
    private String account;

    /**
     * 用户名称<br/>
     * 限制：无
     */
    private String nickName;

    /**
     * 家庭ID<br/>
     * 限制：无
     */
    private String familyId;

    /**
     * 用户名类型
     */
    private UserNameTpye userNameTpye;

    public String getAccount()
    {
        return account;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public String getNickName()
    {
        return nickName;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    public String getFamilyId()
    {
        return familyId;
    }

    public void setFamilyId(String familyId)
    {
        this.familyId = familyId;
    }

    public UserNameTpye getUserNameTpye()
    {
        return userNameTpye;
    }

    public void setUserNameTpye(UserNameTpye userNameTpye)
    {
        this.userNameTpye = userNameTpye;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes account, nickName, familyId and userNameTpye in this order. The Parcel constructor must
     * read them in the same order, because the first three are strings and a mismatch would swap them silently.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(account);
        dest.writeString(nickName);
        dest.writeString(familyId);
        dest.writeValue(userNameTpye);
    }

    public static final Creator<JoinFamilyParam> CREATOR = new Creator<JoinFamilyParam>()
    {
        @Override
        public JoinFamilyParam createFromParcel(Parcel source)
        {
            return new JoinFamilyParam(source);
        }

        @Override
        public JoinFamilyParam[] newArray(int size)
        {
            return new JoinFamilyParam[size];
        }
    };

    /**
     * Callers build an empty instance here and fill it through the setters. The Parcel constructor
     * is kept separate for CREATOR.
     */
    public JoinFamilyParam()
    {

    }

    /**
     * Protected so that subclasses can reuse it. It reads the three strings and the user name type
     * in the order writeToParcel wrote them.
     */
    protected JoinFamilyParam(Parcel in)
    {
        this.account = in.readString();
        this.nickName = in.readString();
        this.familyId = in.readString();
        this.userNameTpye = (UserNameTpye) in.readValue(UserNameTpye.class.getClassLoader());
    }
}
