/*
 * Extends the basic user profile with what a login returns: password flags and remaining validity,
 * domain, bound gateways, account expiry details, a backup server address, avatar URL, login type
 * and multi-factor authentication data. writeToParcel flattens the whole object, inherited
 * UserInfo fields included, into a Parcel, and CREATOR rebuilds it field by field through the
 * public setters. Both depend on one fixed order of 18 slots, so any field added here or in
 * UserInfo has to be inserted at the same position on both sides.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.netopen.common.entity.MultiFactorAuthentication;

import java.util.List;

/**
 * 文件名：LoginInfo.java
 * 描述：用户信息实体类
 */
public class LoginInfo extends UserInfo implements Parcelable
{
    /**
     * 默认密码标志<br/>
     * 限制：无
     */
    private boolean defaultPassword;
    
    /**
     * 密码过期标志<br/>
     * 限制：无
     */
    private boolean pwdOverdue;
    
    /**
     * 密码剩余有效天数<br/>
     * 限制：无
     */
    private int pwdRemainValidDays;

    /**
     * 所属域<br/>
     * 限制：无
     */
    private String domain;

    /**
     * 绑定的网关信息<br/>
     * 限制：无
     */
    private List<GatewayInfo> gatewayInfoList;

    /**
     * 密码过期前的告警时间<br/>
     * 限制：无
     */
    private String warnBeforePwdInvalidDays;

    /**
     * 帐号失效起始时间<br/>
     * 限制：无
     */
    private String accountExpiredTime;

    /**
     * 帐号剩余有效时间<br/>
     * 限制：无
     */
    private String accountRemainTime;

    /**
     * 备用服务器地址<br/>
     * 限制：无
     */
    private String backupServerIp;
    
    /**
     * 用户绑定的头像的url<br/>
     * 限制：无
     */
    private String headImgUrl;
    
    /**
     * 用户登录的方式<br/>
     * 限制：无
     */
    private String loginType;
    
    /**
     * 设置多因子认证信息
     */
    private MultiFactorAuthentication multiFactorAuthentication;
    
    /**
     * 获取登陆用户的多因子认证信息
     * @return
     */
    public MultiFactorAuthentication getMultiFactorAuthentication() {
		return multiFactorAuthentication;
	}

	public void setMultiFactorAuthentication(MultiFactorAuthentication multiFactorAuthentication) {
		this.multiFactorAuthentication = multiFactorAuthentication;
	}

	/**
	 * 获取用户绑定的头像的url
	 * @return
	 */
    public String getHeadImgUrl()
	{
		return headImgUrl;
	}
    /**
     * 设置用户绑定的头像的url
     * @param headImgUrl
     */
	public void setHeadImgUrl(String headImgUrl)
	{
		this.headImgUrl = headImgUrl;
	}
	/**
	 * 获取用户登录的方式
	 * @return
	 */
	public String getLoginType()
	{
		return loginType;
	}
	/**
	 * 设置用户登录的方式
	 * @param loginType
	 */
	public void setLoginType(String loginType)
	{
		this.loginType = loginType;
	}



	/**
	 * Reads the same pwdOverdue field as isPwdOverdue, and setPwdOverDueFlag writes the field that
	 * setPwdOverdue writes, so either pair may be used.
	 */
	public boolean isPwdOverDueFlag()
    {
        return pwdOverdue;
    }

    public void setPwdOverDueFlag(boolean pwdOverdue)
    {
        this.pwdOverdue = pwdOverdue;
    }

    public int getPwdRemainValidDays()
    {
        return pwdRemainValidDays;
    }

    public void setPwdRemainValidDays(int pwdRemainValidDays)
    {
        this.pwdRemainValidDays = pwdRemainValidDays;
    }

    public String getDomain()
    {
        return domain;
    }

    public void setDomain(String domain)
    {
        this.domain = domain;
    }

    public List<GatewayInfo> getGatewayInfoList()
    {
        return gatewayInfoList;
    }

    public void setGatewayInfoList(List<GatewayInfo> gatewayInfoList)
    {
        this.gatewayInfoList = gatewayInfoList;
    }

    public String getWarnBeforePwdInvalidDays()
    {
        return warnBeforePwdInvalidDays;
    }

    public void setWarnBeforePwdInvalidDays(String warnBeforePwdInvalidDays)
    {
        this.warnBeforePwdInvalidDays = warnBeforePwdInvalidDays;
    }

    public String getAccountExpiredTime()
    {
        return accountExpiredTime;
    }

    public void setAccountExpiredTime(String accountExpiredTime)
    {
        this.accountExpiredTime = accountExpiredTime;
    }

    public String getAccountRemainTime()
    {
        return accountRemainTime;
    }

    public void setAccountRemainTime(String accountRemainTime)
    {
        this.accountRemainTime = accountRemainTime;
    }

    public String getBackupServerIp()
    {
        return backupServerIp;
    }

    public void setBackupServerIp(String backupServerIp)
    {
        this.backupServerIp = backupServerIp;
    }

    
    public boolean isDefaultPassword()
    {
        return defaultPassword;
    }

    public void setDefaultPassword(boolean defaultPassword)
    {
        this.defaultPassword = defaultPassword;
    }
    
    public boolean isPwdOverdue()
	{
		return pwdOverdue;
	}
	public void setPwdOverdue(boolean pwdOverdue)
	{
		this.pwdOverdue = pwdOverdue;
	}
	@Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Booleans are stored as ints 1 or 0; createFromParcel compares with 1, so only an exact 1
        // reads back as true.
        dest.writeInt(defaultPassword ? 1 : 0);
        dest.writeInt(pwdOverdue ? 1 : 0);
        dest.writeInt(pwdRemainValidDays);
        dest.writeString(domain);
        // writeList writes the element count and then each GatewayInfo as a tagged value; a null
        // list is written as a marker that readArrayList turns back into null.
        dest.writeList(gatewayInfoList);
        dest.writeString(warnBeforePwdInvalidDays);
        dest.writeString(accountExpiredTime);
        dest.writeString(accountRemainTime);
        dest.writeString(backupServerIp);
        // Written as a tagged value, so null is allowed and the stored object must be of a type
        // that readValue can rebuild.
        dest.writeValue(multiFactorAuthentication);
        // the fields inherited from UserInfo follow, read back in the same order
        dest.writeString(getUserAccount());
        dest.writeString(getAccountId());
        dest.writeString(getNickname());
        dest.writeString(getPhone());
        dest.writeString(getEmail());
        dest.writeInt(isDefaultAccount() ? 1 : 0);
        // headImgUrl and loginType come after the inherited fields rather than with this class's
        // other fields, and the reader expects them last.
        dest.writeString(headImgUrl);
        dest.writeString(loginType);
    }

    public static final Parcelable.Creator<LoginInfo> CREATOR = new Parcelable.Creator<LoginInfo>()
    {
        @SuppressWarnings("unchecked")
        public LoginInfo createFromParcel(Parcel in)
        {
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setDefaultPassword(in.readInt() == 1);
            loginInfo.setPwdOverdue(in.readInt() == 1);
            loginInfo.setPwdRemainValidDays(in.readInt());
            loginInfo.setDomain(in.readString());
            // readArrayList returns a raw ArrayList; the unchecked assignment relies on every
            // element having been written as a GatewayInfo, and the class loader lets readValue
            // resolve GatewayInfo.CREATOR for each one.
            loginInfo.setGatewayInfoList(in.readArrayList(GatewayInfo.class.getClassLoader()));	            
            loginInfo.setWarnBeforePwdInvalidDays(in.readString());
            loginInfo.setAccountExpiredTime(in.readString());
            loginInfo.setAccountRemainTime(in.readString());
            loginInfo.setBackupServerIp(in.readString());
            // Passing MultiFactorAuthentication's class loader lets readValue resolve the stored
            // type.
            loginInfo.setMultiFactorAuthentication((MultiFactorAuthentication) in.readValue(MultiFactorAuthentication.class
                    .getClassLoader()));
            // The inherited UserInfo fields are restored through their setters in the order
            // writeToParcel wrote them.
            loginInfo.setUserAccount(in.readString());
            loginInfo.setAccountId(in.readString());
            loginInfo.setNickname(in.readString());
            loginInfo.setPhone(in.readString());
            loginInfo.setEmail(in.readString());
            // defaultAccount uses the same int 1/0 encoding, with only 1 meaning true.
            loginInfo.setDefaultAccount(in.readInt() == 1);
            loginInfo.setHeadImgUrl(in.readString());
            loginInfo.setLoginType(in.readString());
            return loginInfo;
        }

        public LoginInfo[] newArray(int size)
        {
            return new LoginInfo[size];
        }
    };

}
