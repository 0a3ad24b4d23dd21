/*
 * Loads the gateway's device blacklist as the device set. loadDevices requests it from the SDK
 * controller service for the MAC stored under the mac preference and copies each non-null entry
 * into a DeviceInfo. Entries that match a known AP are flagged, then the host devices in
 * DeviceCache are replaced and onFlag(true) is called. A failure instead passes the error code and
 * message to onItem.
 */
package com.huawei.netopen.homenetwork.ont.device.model;

import app.wifi.listener.ToolListener;
import app.log.Logger2;
import app.config2.AppPreferences;

import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.entity.APInfo;
import com.huawei.netopen.homenetwork.common.entity.DeviceInfo;
import com.huawei.netopen.homenetwork.ont.device.DeviceCache;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ForbiddenDeviceModel extends AbstractDeviceModel {

    private static final String TAG = ForbiddenDeviceModel.class.getName();

    public ForbiddenDeviceModel(String deviceId) {
        super(deviceId);
    }

    /**
     * 更新缓存并回调
     *
     * @param listener
     */
    private static void requestBlackList(ToolListener listener) {
        // The AP map is read from the cache before the request is sent, and the callback
        // classifies entries with that same map reference.
        final Map<String, APInfo> apMap = DeviceCache.getApByMac();
        HwNetopenMobileSDK.getService(IControllerService.class).getLanDeviceBlackList(AppPreferences.getString("mac"),
                new Callback<List<LanDevice>>() {

                    @Override
                    public void handle(List<LanDevice> blackList) {
                        List<DeviceInfo> blackDevices = new ArrayList<>();
                        // A null list still ends with an empty host list in the cache and a
                        // success signal.
                        if (blackList != null) {
                            Logger2.info(TAG, "getLanDeviceBlackList paramT = " + blackList.size());
                            for (LanDevice lanDevice : blackList) {
                                if (lanDevice != null) {
                                    DeviceInfo device = new DeviceInfo();
                                    device.setDeviceIp(lanDevice.getIp());
                                    device.setApMac(lanDevice.getApMac());
                                    device.setAttachedDeviceMac(lanDevice.getMac());
                                    device.setName(lanDevice.getName());
                                    device.setPowerLevel(lanDevice.getPowerLevel());
                                    device.setDeviceOnlineTime(lanDevice.getOnlineTime());
                                    device.setConnectInterface(lanDevice.getConnectInterface());
                                    device.setSpeedupState(lanDevice.getSpeedupState());
                                    device.setUpLinkNegotiationRate(lanDevice.getUpLinkNegotiationRate());
                                    device.setDownLinkNegotiationRate(lanDevice.getDownLinkNegotiationRate());
                                    // The AP lookup uses the device MAC exactly as the service
                                    // returned it, so its case must match the map's keys. WIFI APs
                                    // set the wifi flag, while PLC APs set the remote-PLC flag
                                    // only if they carry a PLC MAC. DeviceFormatter.getDeviceIcon
                                    // uses these flags to choose the AP or PLC icon ladder.
                                    if (apMap.containsKey(lanDevice.getMac())) {
                                        APInfo apInfo = apMap.get(lanDevice.getMac());
                                        if ("WIFI".equals(apInfo.getApType())) {
                                            device.setWifiApFlag(true);
                                        } else if ("PLC".equals(apInfo.getApType())
                                                && !StringUtils.isEmpty(apInfo.getPlcApMac())) {
                                            device.setRemotePlcFlag(true);
                                        }
                                    }
                                    blackDevices.add(device);
                                }
                            }
                        }
                        Logger2.info(TAG, "getLanDeviceBlackList blackDevices = " + blackDevices.size());
                        // Replaces the cached host devices rather than merging them, so the cache
                        // then holds just the entries built here.
                        DeviceCache.setHostDevices(blackDevices);
                        listener.onFlag(true);
                    }

                    @Override
                    public void exception(ActionException e) {
                        Logger2.info(TAG, "getLanDeviceBlackList paramActionException = " + e);
                        listener.onItem(e.getErrorCode(), e.getErrorMessage());
                    }
                });
    }

    @Override
    public void loadDevices(ToolListener listener) {
        requestBlackList(listener);
    }
}
