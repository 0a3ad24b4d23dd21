package com.huawei.netopen.mobile.sdk;

/**
 * Common base of the SDK result objects: whether the call succeeded.
 */
public class BaseResult {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
