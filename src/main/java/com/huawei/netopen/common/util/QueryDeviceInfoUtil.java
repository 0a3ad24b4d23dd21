package com.huawei.netopen.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.huawei.netopen.homenetwork.common.entity.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger2;

/**
 * Reads the gateway's attached-device list.
 */
public final class QueryDeviceInfoUtil {

    private QueryDeviceInfoUtil() {
    }

    /**
     * The "AttachDevInfo" text is a JSON array of devices with DeviceInfo's field names. Empty or
     * unreadable text gives an empty list.
     */
    public static List<DeviceInfo> dealAttachDevInfo(String attachDevInfo) {
        if (StringUtils.isEmpty(attachDevInfo)) {
            return new ArrayList<>();
        }
        try {
            List<DeviceInfo> devices = JSON.parseArray(attachDevInfo, DeviceInfo.class);
            return devices == null ? new ArrayList<>() : devices;
        } catch (JSONException e) {
            Logger2.error(QueryDeviceInfoUtil.class.getName(), "AttachDevInfo unreadable", e);
            return new ArrayList<>();
        }
    }
}
