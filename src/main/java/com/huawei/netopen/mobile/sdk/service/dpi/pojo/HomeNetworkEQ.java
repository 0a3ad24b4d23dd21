/*
 * Mutable traffic sample of a gateway at one time point, with every figure held as a string and
 * set through its setter.
 */
package com.huawei.netopen.mobile.sdk.service.dpi.pojo;

/**
 * 网关在一个时间点的网络质量（流量）统计。
 * All values are decimal strings; timePoint is a millisecond timestamp and the byte counts are bytes.
 */
public class HomeNetworkEQ
{
    /**
     * 统计时间点（毫秒时间戳）<br/>
     * 限制：无
     */
    private String timePoint;

    /**
     * 下行字节数<br/>
     * 限制：无
     */
    private String rxBytes;

    /**
     * 上行字节数<br/>
     * 限制：无
     */
    private String txBytes;

    /**
     * 平均下行速率<br/>
     * 限制：无
     */
    private String averRxRate;

    /**
     * 平均上行速率<br/>
     * 限制：无
     */
    private String averTxRate;

    /**
     * 下行流量<br/>
     * 限制：无
     */
    private String rxTraffic;

    /**
     * 上行流量<br/>
     * 限制：无
     */
    private String txTraffic;

    public String getTimePoint()
    {
        return timePoint;
    }

    /**
     * Stored as given with no parsing, so a non-numeric string is only found when a caller parses
     * it.
     */
    public void setTimePoint(String timePoint)
    {
        this.timePoint = timePoint;
    }

    /**
     * Returns the raw string; check for null first, because an unset field stays null, and parse
     * with Long.parseLong, since byte counts can exceed the int range; for example "1048576" is 1
     * MiB.
     */
    public String getRxBytes()
    {
        return rxBytes;
    }

    public void setRxBytes(String rxBytes)
    {
        this.rxBytes = rxBytes;
    }

    public String getTxBytes()
    {
        return txBytes;
    }

    public void setTxBytes(String txBytes)
    {
        this.txBytes = txBytes;
    }

    /**
     * The rate is kept as the string it arrived as, with no unit conversion here.
     */
    public String getAverRxRate()
    {
        return averRxRate;
    }

    public void setAverRxRate(String averRxRate)
    {
        this.averRxRate = averRxRate;
    }

    public String getAverTxRate()
    {
        return averTxRate;
    }

    public void setAverTxRate(String averTxRate)
    {
        this.averTxRate = averTxRate;
    }

    public String getRxTraffic()
    {
        return rxTraffic;
    }

    public void setRxTraffic(String rxTraffic)
    {
        this.rxTraffic = rxTraffic;
    }

    public String getTxTraffic()
    {
        return txTraffic;
    }

    public void setTxTraffic(String txTraffic)
    {
        this.txTraffic = txTraffic;
    }
}
