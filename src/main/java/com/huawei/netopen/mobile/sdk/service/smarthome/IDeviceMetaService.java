package com.huawei.netopen.mobile.sdk.service.smarthome;

import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.AppMeta;

import java.util.List;

/**
 * The plugin apps known to the SDK.
 */
public interface IDeviceMetaService {
    AppMeta getApp(String name);

    List<AppMeta> getAppList();
}
