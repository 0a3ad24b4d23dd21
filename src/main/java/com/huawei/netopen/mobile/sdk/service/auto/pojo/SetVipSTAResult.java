package com.huawei.netopen.mobile.sdk.service.auto.pojo;

/**
 * Reply to setVipSta. The service sets success once the gateway has answered; no field of the
 * answer is read.
 */
public class SetVipSTAResult {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
