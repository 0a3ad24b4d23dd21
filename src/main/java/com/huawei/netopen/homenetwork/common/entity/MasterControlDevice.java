/*
 * Parcelable record of a device: MAC, serial, name, IP, vendor, model, online time, type, three
 * flags, and lists of extra key-value maps and tags. It passes between Android components through
 * a Parcel. The Parcel constructor and writeToParcel must handle the fields in exactly the same
 * order and types, because a Parcel carries no field names. A new field must go at the same
 * position on both sides. The only constructor takes a Parcel, which CREATOR supplies when
 * unparcelling.
 */
package com.huawei.netopen.homenetwork.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

public class MasterControlDevice implements Parcelable
{
    private String mac;
    
    private String sn;
    
    private String name;
    
    private String ip;
    
    private String vendor;
    
    private String model;
    
    private List<Map<String, String>> extras;
    
    private List<String> tags;
    
    private long onlineTime;
    
    private boolean online;
    
    private boolean preAdd;
    
    private boolean smart;
    
    private String type;
    
    /**
     * Android looks up this static field by name to rebuild instances; newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<MasterControlDevice> CREATOR = new Parcelable.Creator<MasterControlDevice>()
    {
        @Override
        public MasterControlDevice createFromParcel(Parcel source)
        {
            return new MasterControlDevice(source);
        }
        
        @Override
        public MasterControlDevice[] newArray(int size)
        {
            return new MasterControlDevice[size];
        }
    };
    
    public MasterControlDevice(Parcel parcel)
    {
        // Reads in the order writeToParcel writes: six strings, the online time, the type, two
        // flag bytes, the two lists, and the preAdd byte last.
        this.sn = parcel.readString();
        this.name = parcel.readString();
        this.mac = parcel.readString();
        this.ip = parcel.readString();
        this.vendor = parcel.readString();
        this.model = parcel.readString();
        this.onlineTime = parcel.readLong();
        this.type = parcel.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        this.online = parcel.readByte() != 0;
        this.smart = parcel.readByte() != 0;
        // Lists come back as ArrayList whatever list type was written, and a null list written by
        // writeList reads back as null.
        this.extras = parcel.readArrayList(Map.class.getClassLoader());
        this.tags = parcel.readArrayList(String.class.getClassLoader());
        this.preAdd = parcel.readByte() != 0;
    }
    
    public String getMac()
    {
        return mac;
    }
    
    public void setMac(String mac)
    {
        this.mac = mac;
    }
    
    public void setExtras(List<Map<String, String>> extras)
    {
        this.extras = extras;
    }
    
    public void setOnline(boolean online)
    {
        this.online = online;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public void setTags(List<String> tags)
    {
        this.tags = tags;
    }
    
    public void setPreAdd(boolean preAdd)
    {
        this.preAdd = preAdd;
    }
    
    public void setOnlineTime(long onlineTime)
    {
        this.onlineTime = onlineTime;
    }
    
    public void setType(String type)
    {
        this.type = type;
    }
    
    public void setSmart(boolean smart)
    {
        this.smart = smart;
    }
    
    public void setSn(String sn)
    {
        this.sn = sn;
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    public String getName()
    {
        return name;
    }
    
    public void setVendor(String vendor)
    {
        this.vendor = vendor;
    }
    
    public void setModel(String model)
    {
        this.model = model;
    }
    
    public void setIp(String ip)
    {
        this.ip = ip;
    }
    
    public List<Map<String, String>> getExtras()
    {
        return extras;
    }
    
    public String getType()
    {
        return type;
    }
    
    public long getOnlineTime()
    {
        return onlineTime;
    }
    
    public String getSn()
    {
        return sn;
    }
    
    public String getVendor()
    {
        return vendor;
    }
    
    public String getModel()
    {
        return model;
    }
    
    public String getIp()
    {
        return ip;
    }
    
    public List<String> getTags()
    {
        return tags;
    }
    
    public boolean isOnline()
    {
        return online;
    }
    
    public boolean isPreAdd()
    {
        return preAdd;
    }
    
    public boolean isSmart()
    {
        return smart;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.sn);
        dest.writeString(this.name);
        dest.writeString(this.mac);
        dest.writeString(this.ip);
        dest.writeString(this.vendor);
        dest.writeString(this.model);
        dest.writeLong(this.onlineTime);
        dest.writeString(this.type);
        dest.writeByte((byte) (this.online ? 1 : 0));
        dest.writeByte((byte) (this.smart ? 1 : 0));
        // writeList tags each element with its type, so readArrayList can rebuild the maps in
        // extras and the strings in tags.
        dest.writeList(this.extras);
        dest.writeList(this.tags);
        dest.writeByte((byte) (this.preAdd ? 1 : 0));
    }
}
