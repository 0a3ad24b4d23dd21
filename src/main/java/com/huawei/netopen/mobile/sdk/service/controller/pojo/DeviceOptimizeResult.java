package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 单个设备的无线优化结果，RadioOptimizeResult列表元素
 */
public class DeviceOptimizeResult {
}
