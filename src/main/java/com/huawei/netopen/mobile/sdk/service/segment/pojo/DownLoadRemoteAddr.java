/*
 * Carries one remote address reported for a download test, as address, address type and port
 * strings. Objects come from an org.json JSONObject, from a Parcel through CREATOR, or from the
 * setters, and the getters' JSONField names are the same keys the JSON constructor reads.
 */
package com.huawei.netopen.mobile.sdk.service.segment.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import org.json.JSONObject;

public class DownLoadRemoteAddr implements Parcelable
{
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<DownLoadRemoteAddr> CREATOR = new Parcelable.Creator<DownLoadRemoteAddr>()
    {
        
        @Override
        public DownLoadRemoteAddr createFromParcel(Parcel source)
        {
            return new DownLoadRemoteAddr(source);
        }
        
        @Override
        public DownLoadRemoteAddr[] newArray(int size)
        {
            return new DownLoadRemoteAddr[size];
        }
    };
    
    private String remoteAddr;
    
    private String remoteAddrType;
    
    private String remotePort;
    
    public DownLoadRemoteAddr()
    {
        super();
    }
    
    /**
     * optString gives an empty string, not null, for a missing key, so no field is null after this
     * constructor; a null json throws NullPointerException.
     */
    public DownLoadRemoteAddr(JSONObject json)
    {
        this.remoteAddr = json.optString("RemoteAddr");
        this.remotePort = json.optString("RemotePort");
        this.remoteAddrType = json.optString("RemoteAddrType");
    }
    
    /**
     * Reads address, port, then type, an order unlike the field declarations but matching
     * writeToParcel, so the two must stay in step.
     */
    public DownLoadRemoteAddr(Parcel in)
    {
        this.remoteAddr = in.readString();
        this.remotePort = in.readString();
        this.remoteAddrType = in.readString();
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    /**
     * @return 返回 remoteAddr
     */
    @JSONField(name = "RemoteAddr")
    public String getRemoteAddr()
    {
        // The JSONField annotations on the getters set the key names fastjson uses when it writes
        // this object, here RemoteAddr.
        return remoteAddr;
    }
    
    /**
     * @return 返回 remoteAddrType
     */
    @JSONField(name = "RemoteAddrType")
    public String getRemoteAddrType()
    {
        return remoteAddrType;
    }
    
    /**
     * @return 返回 remotePort
     */
    @JSONField(name = "RemotePort")
    public String getRemotePort()
    {
        return remotePort;
    }
    
    /**
     * @param remoteAddr 对remoteAddr进行赋值
     */
    public void setRemoteAddr(String remoteAddr)
    {
        this.remoteAddr = remoteAddr;
    }
    
    /**
     * @param remoteAddrType 对remoteAddrType进行赋值
     */
    public void setRemoteAddrType(String remoteAddrType)
    {
        this.remoteAddrType = remoteAddrType;
    }
    
    /**
     * @param remotePort 对remotePort进行赋值
     */
    public void setRemotePort(String remotePort)
    {
        this.remotePort = remotePort;
    }
    
    /**
     * writeString keeps nulls, so fields left unset after the no-argument constructor read back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.remoteAddr);
        dest.writeString(this.remotePort);
        dest.writeString(this.remoteAddrType);
    }
}
