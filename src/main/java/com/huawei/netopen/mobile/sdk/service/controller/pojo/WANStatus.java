package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * WAN状态。PPPoEDialStatus 用 writeValue/readValue 传递
 */
public enum WANStatus {
}
