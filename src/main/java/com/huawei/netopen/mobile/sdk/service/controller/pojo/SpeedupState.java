package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 设备加速状态。SpeedupStateInfo 用 writeValue/readValue 传递
 */
public enum SpeedupState {
}
