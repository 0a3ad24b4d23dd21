package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 家庭网络单日流量
 */
public class HomeNetworkDayTrafficInfo {
}
