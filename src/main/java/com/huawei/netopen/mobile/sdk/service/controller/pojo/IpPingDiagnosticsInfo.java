/*
 * Holds the parameters of an IP ping diagnosis: the WAN name, target host, repetition count,
 * timeout, data block size and DSCP mark. Every field is getter-only, so numbers read as zero and
 * strings as null unless their fields are written directly.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * IP Ping诊断参数
 */
public class IpPingDiagnosticsInfo {
    private String wanName;

    private String host;

    private int numberOfRepetitions;

    private int timeout;

    private int dataBlockSize;

    private int dscp;

    public String getWanName() {
        return wanName;
    }

    public String getHost() {
        return host;
    }

    public int getNumberOfRepetitions() {
        return numberOfRepetitions;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getDataBlockSize() {
        return dataBlockSize;
    }

    public int getDscp() {
        return dscp;
    }
}
