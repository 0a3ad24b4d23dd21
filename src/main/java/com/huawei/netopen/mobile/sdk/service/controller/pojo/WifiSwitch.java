package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Wi-Fi开关同步状态。SyncWifiSwitchInfo 用 writeValue/readValue 传递
 */
public enum WifiSwitch {
}
