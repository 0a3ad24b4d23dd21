/*
 * Describes one upload remote address as an address, a port and an address type, all kept as
 * Strings. The JSONObject constructor reads the same three keys that the fastjson-annotated
 * getters write, so a reply object and the serialized form line up. Reading from and writing to a
 * Parcel share the order address, port, type.
 */
package com.huawei.netopen.mobile.sdk.service.segment.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import org.json.JSONObject;

public class UpLoadRemoteAddr implements Parcelable
{
	private String remoteAddr;
	
	/**
	 * Kept as text; nothing here checks its range or parses it.
	 */
	private String remotePort;
	
	private String remoteAddrType;
	
	public static final Creator<UpLoadRemoteAddr> CREATOR =  new Creator<UpLoadRemoteAddr>()
	{
		@Override
		public UpLoadRemoteAddr createFromParcel(Parcel source)
		{
			return new UpLoadRemoteAddr(source);
		}
		
		@Override
		public UpLoadRemoteAddr[] newArray(int size)
		{
			return new UpLoadRemoteAddr[size];
		}
	};

	public UpLoadRemoteAddr()
	{
	}
	
	/**
	 * Public, unlike the protected Parcel constructors of the other classes here, so any code can
	 * build one directly from a Parcel; its read order must match writeToParcel.
	 */
	public UpLoadRemoteAddr(Parcel in)
	{
		this.remoteAddr = in.readString();
		this.remotePort = in.readString();
		this.remoteAddrType = in.readString();
	}
	
	/**
	 * A missing key gives an empty string through optString rather than null.
	 */
	public UpLoadRemoteAddr(JSONObject jsonObject){
		this.remoteAddr = jsonObject.optString("RemoteAddr");
		this.remotePort = jsonObject.optString("RemotePort");
		this.remoteAddrType = jsonObject.optString("RemoteAddrType");
	}

	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@JSONField(name = "RemoteAddr")
	public String getRemoteAddr()
	{
		return remoteAddr;
	}
	
	@JSONField(name = "RemoteAddrType")
	public String getRemoteAddrType()
	{
		return remoteAddrType;
	}
	
	@JSONField(name = "RemotePort")
	public String getRemotePort()
	{
		return remotePort;
	}
	
	public void setRemoteAddr(String remoteAddr)
	{
		this.remoteAddr = remoteAddr;
	}
	
	public void setRemoteAddrType(String remoteAddrType)
	{
		this.remoteAddrType = remoteAddrType;
	}
	
	public void setRemotePort(String remotePort)
	{
		this.remotePort = remotePort;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(remoteAddr);
		dest.writeString(remotePort);
		dest.writeString(remoteAddrType);
	}
}
