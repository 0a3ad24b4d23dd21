package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Wi-Fi WPS状态
 */
public enum WifiWpsState {
    /**
     * WPS已开启
     */
    ON
}
