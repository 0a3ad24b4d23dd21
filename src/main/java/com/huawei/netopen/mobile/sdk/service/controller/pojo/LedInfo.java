/*
 * Wraps the gateway indicator state as a LedStatus, which can be UN_SUPPORT, or null while unset.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 网关指示灯状态
 */
public class LedInfo {
    private LedStatus ledStatus;

    public LedStatus getLedStatus() {
        return ledStatus;
    }

    public void setLedStatus(LedStatus ledStatus) {
        this.ledStatus = ledStatus;
    }
}
