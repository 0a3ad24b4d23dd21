package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 无线射频信息
 */
public class WlanRadioInfo {
}
