/*
 * Extends BaseResult with the device ID of the gateway that the login succeeded on, held as a
 * plain settable string.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 本地登录网关结果
 */
public class LoginGatewayResult extends BaseResult {
    /**
     * 登录成功的网关设备ID（网关MAC）
     */
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
