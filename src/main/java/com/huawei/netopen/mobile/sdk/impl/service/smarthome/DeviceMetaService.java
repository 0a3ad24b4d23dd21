package com.huawei.netopen.mobile.sdk.impl.service.smarthome;

import com.huawei.netopen.mobile.sdk.service.smarthome.IDeviceMetaService;

/**
 * The key under which screens ask HwNetopenMobileSDK for the IDeviceMetaService.
 */
public interface DeviceMetaService extends IDeviceMetaService {
}
