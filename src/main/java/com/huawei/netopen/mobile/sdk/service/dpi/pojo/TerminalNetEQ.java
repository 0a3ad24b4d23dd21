package com.huawei.netopen.mobile.sdk.service.dpi.pojo;

/**
 * 终端在一个时间点的流量统计。
 * All values are decimal strings: timePoint is a millisecond timestamp, rBytes/sBytes are received
 * and sent bytes, rRate/sRate the receive and send rates, onlineTime the online time; isAP is "true"
 * for an AP.
 */
public class TerminalNetEQ
{
    /**
     * 终端MAC<br/>
     * 限制：无
     */
    private String mac;

    /**
     * 终端名称<br/>
     * 限制：无
     */
    private String deviceName;

    /**
     * 是否AP："true" 或 "false"<br/>
     * 限制：无
     */
    private String isAP;

    /**
     * 统计时间点（毫秒时间戳）<br/>
     * 限制：无
     */
    private String timePoint;

    /**
     * 在线时长<br/>
     * 限制：无
     */
    private String onlineTime;

    /**
     * 接收（下行）字节数<br/>
     * 限制：无
     */
    private String rBytes;

    /**
     * 发送（上行）字节数<br/>
     * 限制：无
     */
    private String sBytes;

    /**
     * 接收（下行）速率<br/>
     * 限制：无
     */
    private String rRate;

    /**
     * 发送（上行）速率<br/>
     * 限制：无
     */
    private String sRate;

    public String getMac()
    {
        return mac;
    }

    public void setMac(String mac)
    {
        this.mac = mac;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }

    public String getIsAP()
    {
        return isAP;
    }

    public void setIsAP(String isAP)
    {
        this.isAP = isAP;
    }

    public String getTimePoint()
    {
        return timePoint;
    }

    public void setTimePoint(String timePoint)
    {
        this.timePoint = timePoint;
    }

    public String getOnlineTime()
    {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime)
    {
        this.onlineTime = onlineTime;
    }

    public String getrBytes()
    {
        return rBytes;
    }

    public void setrBytes(String rBytes)
    {
        this.rBytes = rBytes;
    }

    public String getsBytes()
    {
        return sBytes;
    }

    public void setsBytes(String sBytes)
    {
        this.sBytes = sBytes;
    }

    public String getrRate()
    {
        return rRate;
    }

    public void setrRate(String rRate)
    {
        this.rRate = rRate;
    }

    public String getsRate()
    {
        return sRate;
    }

    public void setsRate(String sRate)
    {
        this.sRate = sRate;
    }
}
