package com.huawei.netopen.mobile.sdk.service.auto.pojo;

/**
 * Reply to deleteInternetControlConfig. The service sets success once the gateway has answered; no field of the
 * answer is read.
 */
public class DeleteInternetControlConfigResult {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
