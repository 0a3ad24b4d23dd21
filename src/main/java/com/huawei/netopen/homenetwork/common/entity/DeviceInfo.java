/*
 * Mutable, serializable record of one network device, filled through setters and read through
 * getters. Identity rests on the attached MAC first and the serial number second: hashCode hashes
 * whichever of those is non-null, and equals matches on non-empty MACs, or on non-empty serial
 * numbers together with matching hash codes. setPowerLevel is the one setter with side effects. It
 * derives a signal tier and an image type from the level, so calling it after setWifiSignalType or
 * setDevImgType overwrites those values. The is...MountDev methods decide whether this device
 * hangs under a given AP MAC or parent serial number.
 */
package com.huawei.netopen.homenetwork.common.entity;

import android.text.TextUtils;

import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SpeedupState;

import java.io.Serializable;

public class DeviceInfo implements Serializable
{
    /**
     * Power level that setPowerLevel treats as wired: a level of exactly 0 gives devImgType 0.
     */
    private static final int DEV_TYPE_WIRE = 0;
    
    /**
     * Upper bound of the weakest tier: at or below -75, setPowerLevel sets wifiSignalType to 2.
     */
    private static final int WIFI_POWERLEVEL_WEAK = -75;
    
    /**
     * Upper bound of the middle tier: -74 to -69 give wifiSignalType 1, and anything above -69
     * gives 0.
     */
    private static final int WIFI_POWERLEVEL_COMMON = -69;
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Starts empty rather than null, so a new device counts as attached to no AP in isApMountDev
     * and isOntMountDev.
     */
    private String apMac = "";
    
    private String connectInterface;
    
    private long onlineTime;
    
    /**
     * Starts as the empty string, so hashCode hashes this field, giving 0, even before a MAC is
     * set. The sn branch is reached only once the MAC is set to null.
     */
    private String mac = "";
    
    private long powerLevel;
    
    private double lastDownSpeed;
    
    private double lastDownFlow;
    
    private String dongleType;
    
    private String primaryHardwareType;
    
    private SpeedupState speedupState;
    
    private String name = "";
    
    private boolean online;
    
    private int devImgType;
    
    private boolean wifiApFlag;
    
    private String deviceIp;
    
    private String sn;
    
    /**
     * Serial of the device this one is mounted under; when it is empty, isMountDev returns false.
     */
    private String parentSn;
    
    private String vendor;
    
    private String model;
    
    private String oui;
    
    private String type;
    
    private boolean remotePlcFlag;
    
    private boolean smartFlag;
    
    private boolean preAdd;
    
    private int deviceNum;
    
    private double downSpeed;
    
    private String icon;
    
    private String displayName;
    
    private String ssid;
    
    /**
     * Signal tier 0, 1 or 2 as derived by setPowerLevel; setWifiSignalType can replace it
     * afterwards.
     */
    private int wifiSignalType;
    
    private String roomName;
    
    private String typeName;
    
    private long lastRefreshTime;
    
    private int downLimitSpeed;
    
    private int upLimitSpeed;
    
    private int downLinkNegotiationRate;
    
    private int upLinkNegotiationRate;
    
    public DeviceInfo()
    {
        
    }
    
    public static int getDevTypeWire()
    {
        return DEV_TYPE_WIRE;
    }
    
    /**
     * Changing serialVersionUID makes instances serialized under the old value unreadable.
     */
    public static long getSerialversionuid()
    {
        return serialVersionUID;
    }
    
    public static int getWifiPowerlevelCommon()
    {
        return WIFI_POWERLEVEL_COMMON;
    }
    
    public static int getWifiPowerlevelWeak()
    {
        return WIFI_POWERLEVEL_WEAK;
    }
    
    @Override
    public boolean equals(Object o)
    {
        if (null == o)
        {
            return false;
        }
        
        if (this == o)
        {
            return true;
        }
        
        if (!(o instanceof DeviceInfo))
        {
            return false;
        }
        
        final DeviceInfo other = (DeviceInfo) o;
        // A match needs one of two things. Either both MACs are non-empty and are equal or have
        // equal hash codes. Or both serial numbers are non-empty, equal and have equal hash codes.
        // Because hashCode comes from the MAC whenever it is non-null, serial "A1" on both sides
        // with MACs "x" and "y" does not match: the hashes 120 and 121 differ.
        return (!(StringUtils.isEmpty(other.getAttachedDeviceMac())
            || StringUtils.isEmpty(getAttachedDeviceMac())) && (other.getAttachedDeviceMac()
            .equals(getAttachedDeviceMac()) || o.hashCode() == hashCode()))
            || (!(StringUtils.isEmpty(other.getSn()) || StringUtils.isEmpty(getSn())) && other.getSn().equals(getSn()) && o.hashCode() == this.hashCode());
    }
    
    public String getApMac()
    {
        return apMac;
    }
    
    public String getAttachedDeviceMac()
    {
        return mac;
    }
    
    public String getConnectInterface()
    {
        return connectInterface;
    }
    
    public int getDevImgType()
    {
        return devImgType;
    }
    
    public String getDeviceIp()
    {
        return deviceIp;
    }
    
    public int getDeviceNum()
    {
        return deviceNum;
    }
    
    public long getDeviceOnlineTime()
    {
        return onlineTime;
    }
    
    public String getDisplayName()
    {
        return displayName;
    }
    
    public String getDongleType()
    {
        return dongleType;
    }
    
    public double getDownSpeed()
    {
        return downSpeed;
    }
    
    public String getIcon()
    {
        return icon;
    }
    
    public double getLastDownFlow()
    {
        return lastDownFlow;
    }
    
    public double getLastDownSpeed()
    {
        return lastDownSpeed;
    }
    
    public String getModel()
    {
        return model;
    }
    
    public String getName()
    {
        return name;
    }
    
    public String getOui()
    {
        return oui;
    }
    
    public String getParentSn()
    {
        return parentSn;
    }
    
    public long getPowerLevel()
    {
        return powerLevel;
    }
    
    public String getRoomName()
    {
        return roomName;
    }
    
    public String getSn()
    {
        return sn;
    }
    
    public String getTypeName()
    {
        return typeName;
    }
    
    public String getVendor()
    {
        return vendor;
    }
    
    public int getWifiSignalType()
    {
        return wifiSignalType;
    }
    
    public SpeedupState getSpeedupState()
    {
        return speedupState;
    }
    
    public int getDownLimitSpeed()
    {
        return downLimitSpeed;
    }
    
    public int getUpLimitSpeed()
    {
        return upLimitSpeed;
    }
    
    /**
     * Android's TextUtils.isEmpty treats null and "" alike, so either value means no MAC.
     */
    public boolean hasMac()
    {
        return !TextUtils.isEmpty(getAttachedDeviceMac());
    }
    
    @Override
    public int hashCode()
    {
        // Hashes the MAC whenever it is non-null, even when empty, so all devices with an empty
        // MAC share hash 0. sn is used only when mac is null, and the identity hash only when both
        // are null.
        if (null != mac)
        {
            return mac.hashCode();
        }
        else if (null != sn)
        {
            return sn.hashCode();
        }
        else
        {
            return super.hashCode();
        }
    }
    
    /**
     * Exact, case-sensitive match on "AP"; a null hardware type gives false.
     */
    public boolean isApDevice()
    {
        return "AP".equals(getPrimaryHardwareType());
    }
    
    /**
     * True when this device reports an AP MAC equal to deviceMac, ignoring case, and is not itself
     * an AP. deviceMac must be non-null whenever apMac is non-empty, because equalsIgnoreCase is
     * called on it.
     */
    public boolean isApMountDev(String deviceMac)
    {
        if (TextUtils.isEmpty(apMac))
        {
            return false;
        }
        
        if (deviceMac.equalsIgnoreCase(getApMac()) && !"AP".equals(getPrimaryHardwareType()))
        {
            return true;
        }
        return false;
    }
    
    public boolean isDongle()
    {
        return !TextUtils.isEmpty(getDongleType());
    }
    
    /**
     * Rejects a null or empty serial before delegating, so isMountDev is never asked about an
     * empty target from here.
     */
    public boolean isDongleMountDev(String deviceSn)
    {
        if (TextUtils.isEmpty(deviceSn))
        {
            return false;
        }
        
        return isMountDev(deviceSn);
    }
    
    /**
     * With parentSn "P1" and sn "D2", isMountDev("P1") is true and isMountDev("D2") is false. When
     * parentSn is non-empty, sn must be non-null, because equals is called on it.
     */
    public boolean isMountDev(String deviceSn)
    {
        if (!TextUtils.isEmpty(getParentSn()))
        {
            // The own-serial check runs first, so a device never counts as mounted under itself,
            // even when its parent serial equals its own.
            if (getSn().equals(deviceSn))
            {
                return false;
            }
            
            // 级联挂载
            return getParentSn().equals(deviceSn);
        }
        
        return false;
    }
    
    public boolean isOnline()
    {
        return online;
    }
    
    /**
     * True when the device is an AP itself or reports no AP MAC, that is, when it hangs under no
     * AP.
     */
    public boolean isOntMountDev()
    {
        return isApDevice() || TextUtils.isEmpty(apMac);
    }
    
    public boolean isRemotePlc()
    {
        return remotePlcFlag;
    }
    
    public boolean isPreAdd()
    {
        return preAdd;
    }
    
    public boolean isWifiAp()
    {
        return wifiApFlag;
    }
    
    public boolean isSmart()
    {
        return smartFlag;
    }
    
    public void setApMac(String apMac)
    {
        this.apMac = apMac;
    }
    
    /**
     * Passing null moves hashCode over to sn; passing "" keeps the hash at 0 and makes hasMac
     * false.
     */
    public void setAttachedDeviceMac(String mac)
    {
        this.mac = mac;
    }
    
    public void setConnectInterface(String connectInterface)
    {
        this.connectInterface = connectInterface;
    }
    
    public void setDevImgType(int devImgType)
    {
        this.devImgType = devImgType;
    }
    
    public void setDeviceIp(String deviceIp)
    {
        this.deviceIp = deviceIp;
    }
    
    public void setDeviceNum(int deviceNum)
    {
        this.deviceNum = deviceNum;
    }
    
    public void setDeviceOnlineTime(long deviceOnlineTime)
    {
        this.onlineTime = deviceOnlineTime;
    }
    
    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }
    
    public void setDongleType(String dongleType)
    {
        this.dongleType = dongleType;
    }
    
    public void setDownSpeed(double downSpeed)
    {
        this.downSpeed = downSpeed;
    }
    
    public void setIcon(String icon)
    {
        this.icon = icon;
    }
    
    public void setLastDownFlow(double lastDownFlow)
    {
        this.lastDownFlow = lastDownFlow;
    }
    
    public void setLastDownSpeed(double lastDownSpeed)
    {
        this.lastDownSpeed = lastDownSpeed;
    }
    
    public void setModel(String model)
    {
        this.model = model;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public void setOnline(boolean isOnline)
    {
        this.online = isOnline;
    }
    
    public void setOui(String oui)
    {
        this.oui = oui;
    }
    
    public void setParentSn(String parentSn)
    {
        this.parentSn = parentSn;
    }
    
    /**
     * Stores the level and derives two fields from it. Examples: -80 gives tier 2, -72 gives 1 and
     * -50 gives 0. A level of exactly 0 gives tier 0 and devImgType 0, and every other level gives
     * devImgType 1.
     */
    public void setPowerLevel(long powerLevel)
    {
        this.powerLevel = powerLevel;
        // Tiers are tested from weakest upward, and the order matters: -80 also satisfies the
        // second test, so the first test must catch it.
        if (powerLevel <= WIFI_POWERLEVEL_WEAK)
        {
            wifiSignalType = 2;
        }
        else if (powerLevel <= WIFI_POWERLEVEL_COMMON)
        {
            wifiSignalType = 1;
        }
        else
        {
            wifiSignalType = 0;
        }
        // Compares the level itself with DEV_TYPE_WIRE, so the wired image type is chosen only for
        // a level of exactly 0.
        if (DEV_TYPE_WIRE == powerLevel)
        {
            devImgType = 0;
        }
        else
        {
            devImgType = 1;
        }
    }
    
    public void setPreAdd(boolean preAdd)
    {
        this.preAdd = preAdd;
    }
    
    public void setRemotePlcFlag(boolean isRemotePlc)
    {
        this.remotePlcFlag = isRemotePlc;
    }
    
    public void setRoomName(String roomName)
    {
        this.roomName = roomName;
    }
    
    public void setSmart(boolean isSmart)
    {
        this.smartFlag = isSmart;
    }
    
    /**
     * Changing sn or mac while the object sits in a hash-based collection changes its hash code
     * under that collection.
     */
    public void setSn(String sn)
    {
        this.sn = sn;
    }
    
    public void setTypeName(String typeName)
    {
        this.typeName = typeName;
    }
    
    public void setVendor(String vendor)
    {
        this.vendor = vendor;
    }
    
    public void setWifiApFlag(boolean isWifiAp)
    {
        this.wifiApFlag = isWifiAp;
    }
    
    /**
     * Overrides the tier derived by setPowerLevel; a later setPowerLevel call replaces it again.
     */
    public void setWifiSignalType(int wifiSignalType)
    {
        this.wifiSignalType = wifiSignalType;
    }
    
    public void setSpeedupState(SpeedupState speedupState)
    {
        this.speedupState = speedupState;
    }
    
    public String getPrimaryHardwareType()
    {
        return primaryHardwareType;
    }

    public void setPrimaryHardwareType(String primaryHardwareType)
    {
        this.primaryHardwareType = primaryHardwareType;
    }
    
    public void setType(String type)
    {
        this.type = type;
    }
    
    public String getType()
    {
        return type;
    }

    public String getSsid()
    {
        return ssid;
    }

    public void setSsid(String ssid)
    {
        this.ssid = ssid;
    }
    
    public long getLastRefreshTime()
    {
        return lastRefreshTime;
    }

    public void setLastRefreshTime(long lastRefreshTime)
    {
        this.lastRefreshTime = lastRefreshTime;
    }
    
    public void setDownLimitSpeed(int downLimitSpeed)
    {
        this.downLimitSpeed = downLimitSpeed;
    }
    
    public void setUpLimitSpeed(int upLimitSpeed)
    {
        this.upLimitSpeed = upLimitSpeed;
    }
    
    public int getDownLinkNegotiationRate()
    {
        return downLinkNegotiationRate;
    }

    public int getUpLinkNegotiationRate()
    {
        return upLinkNegotiationRate;
    }

    public void setDownLinkNegotiationRate(int downLinkNegotiationRate)
    {
        this.downLinkNegotiationRate = downLinkNegotiationRate;
    }

    public void setUpLinkNegotiationRate(int upLinkNegotiationRate)
    {
        this.upLinkNegotiationRate = upLinkNegotiationRate;
    }

    @Override
    public String toString()
    {
        // Lists a subset of fields. sn, parentSn, oui, roomName, typeName, the boolean flags,
        // speed limits and negotiation rates are not included.
        return "DeviceInfo [onlineTime=" + onlineTime + ", name=" + name + ", mac=" + mac + ", ip=" + deviceIp + ", connectInterface="
            + connectInterface + ", speedupState=" + speedupState + ", powerLevel=" + powerLevel + ", vendor=" + vendor + ", model=" + model
            + ", primaryHardwareType=" + primaryHardwareType + ", type=" + type + ", wifiSignalType=" + wifiSignalType + ", apMac=" + apMac
            + ", deviceNum=" + deviceNum + ", devImgType=" + devImgType + ", downSpeed=" + downSpeed + ", lastDownSpeed=" + lastDownSpeed
            + ", icon=" + icon + ", displayName=" + displayName + ", ssid=" + ssid + "]";
    }
    
}
