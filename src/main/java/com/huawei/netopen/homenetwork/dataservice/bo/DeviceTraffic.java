/*
 * Accumulates per-device byte counters under a MAC fixed at construction. Callers add to each
 * counter repeatedly and read the running totals back.
 */
package com.huawei.netopen.homenetwork.dataservice.bo;

public class DeviceTraffic {
    private final String mac;

    private String name;

    private long downBytes;

    private long upBytes;

    private long extraBytes;

    public DeviceTraffic(String mac, String name) {
        this.mac = mac;
        this.name = name;
    }

    /**
     * Sums only download and upload, leaving extraBytes out: down 300, up 200 and extra 50 give
     * 500.
     */
    public long getTotalBytes() {
        return downBytes + upBytes;
    }

    public void addDownBytes(long bytes) {
        downBytes += bytes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addExtraBytes(long bytes) {
        extraBytes += bytes;
    }

    public long getDownBytes() {
        return downBytes;
    }

    public void addUpBytes(long bytes) {
        upBytes += bytes;
    }

    public String getMac() {
        return mac;
    }

    public long getExtraBytes() {
        return extraBytes;
    }

    public long getUpBytes() {
        return upBytes;
    }
}
