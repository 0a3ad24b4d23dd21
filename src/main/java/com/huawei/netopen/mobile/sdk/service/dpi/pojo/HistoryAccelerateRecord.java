/*
 * Mutable record of one acceleration session for a terminal: its MAC, start time, length and
 * average delay.
 */
package com.huawei.netopen.mobile.sdk.service.dpi.pojo;

/**
 * 一条加速记录：哪台终端、何时开始、加速多久、平均时延
 */
public class HistoryAccelerateRecord
{
    /**
     * 终端MAC<br/>
     * 限制：无
     */
    private String mac;

    /**
     * 开始时间（毫秒时间戳）<br/>
     * 限制：无
     */
    private long time;

    /**
     * 加速时长（秒）<br/>
     * 限制：无
     */
    private int duration;

    /**
     * 平均时延（毫秒）<br/>
     * 限制：无
     */
    private int avgDelay;

    public String getMac()
    {
        return mac;
    }

    public void setMac(String mac)
    {
        this.mac = mac;
    }

    /**
     * The start time is in milliseconds while duration is in seconds, so the session ends at time
     * + duration * 1000L; a 90-second record ends 90000 ms after time.
     */
    public long getTime()
    {
        return time;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    public int getDuration()
    {
        return duration;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public int getAvgDelay()
    {
        return avgDelay;
    }

    public void setAvgDelay(int avgDelay)
    {
        this.avgDelay = avgDelay;
    }
}
