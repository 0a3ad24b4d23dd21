package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * PPPoE拨号原因。PPPoEDialStatus 用 writeValue/readValue 传递
 */
public enum DialReason {
}
