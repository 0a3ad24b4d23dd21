/*
 * Holds one ping result, or an aggregate built from many, as plain getters and setters. Every
 * field except timestamp starts at -1 until it is set. PingScheduler treats a ttl of -1 as a
 * failed ping when it aggregates samples.
 */
package com.huawei.netopen.homenetwork.plugin.wifitest;

/**
 * PingSample Class
 */
public class PingSample {
    /**
     * Wall-clock milliseconds when the ping started. It stays 0 on aggregate samples, because
     * getAggregateSample never sets it, and estimateSampleCount treats 0 as having no timing.
     */
    private long timestamp;

    // ping发送包数量
    private int transmitted = -1;

    // ping接收包数量
    private int received = -1;

    // ping丢包数量
    private int lost = -1;

    // ping丢包率
    private int lossPercent = -1;

    // ping延时
    private long avgRtt = -1;

    // ping目地IP回TTL值
    private int ttl = -1;

    public long getAvgRtt() {
        return avgRtt;
    }

    public void setLost(int lost) {
        this.lost = lost;
    }

    public void setAvgRtt(long avgRtt) {
        this.avgRtt = avgRtt;
    }

    public int getLost() {
        return lost;
    }

    public void setLossPercent(int lossPercent) {
        this.lossPercent = lossPercent;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getLossPercent() {
        return lossPercent;
    }

    public void setReceived(int received) {
        this.received = received;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTransmitted(int transmitted) {
        this.transmitted = transmitted;
    }

    public int getReceived() {
        return received;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public int getTransmitted() {
        return transmitted;
    }

    public int getTtl() {
        return ttl;
    }
}
