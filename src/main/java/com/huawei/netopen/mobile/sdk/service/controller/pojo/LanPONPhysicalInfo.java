package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * LAN/PON口物理信息
 */
public class LanPONPhysicalInfo {
}
