/*
 * Pairs an AP's MAC with its LedStatus; getApLedStatus returns a list of these and setApLedStatus
 * sends one.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * AP指示灯状态
 */
public class ApLedInfo {
    private String apMac;

    private LedStatus ledStatus;

    public String getApMac() {
        return apMac;
    }

    public void setApMac(String apMac) {
        this.apMac = apMac;
    }

    public LedStatus getLedStatus() {
        return ledStatus;
    }

    public void setLedStatus(LedStatus ledStatus) {
        this.ledStatus = ledStatus;
    }
}
