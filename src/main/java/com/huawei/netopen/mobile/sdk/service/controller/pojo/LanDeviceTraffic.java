/*
 * Read-only real-time traffic for one device: upstream and downstream speed plus received
 * kilobytes. All three values read as zero unless their fields are written directly.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 下挂设备实时流量
 */
public class LanDeviceTraffic {
    private long upSpeed;

    private long downSpeed;

    private long recvKBytes;

    public long getUpSpeed() {
        return upSpeed;
    }

    public long getDownSpeed() {
        return downSpeed;
    }

    public long getRecvKBytes() {
        return recvKBytes;
    }
}
