/*
 * Serves as the base for device loaders: subclasses fill the device cache through loadDevices, and
 * this class adds a shared traffic refresh. loadTraffic asks the SDK controller service for
 * per-MAC traffic of the gateway whose MAC is stored under the mac preference. It merges the
 * answer with the cached speed devices into fresh entries, writes them back to DeviceCache, and
 * then reports success through onFlag(true). On failure it passes the error code and message to
 * onItem instead.
 */
package com.huawei.netopen.homenetwork.ont.device.model;

import app.wifi.listener.ToolListener;
import app.config2.AppPreferences;

import app.log.Logger2;
import com.huawei.netopen.homenetwork.common.entity.DeviceInfo;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.ont.device.DeviceCache;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceTraffic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbstractDeviceModel {
    private static final String TAG = AbstractDeviceModel.class.getName();

    protected String deviceId;

    public AbstractDeviceModel(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 合并设备流量
     *
     * @param hostDevices    DeviceInfo
     * @param deviceTraffics Map<String, LanDeviceTraffic>
     * @return List
     */
    private static List<DeviceInfo> mergeDeviceTraffic(List<DeviceInfo> hostDevices, Map<String, LanDeviceTraffic> deviceTraffics) {
        // Returns a new list with one entry per MAC in the traffic map, so cached devices missing
        // from the map are dropped. A null map leaves the cached list as it is.
        if (deviceTraffics == null) {
            return hostDevices;
        }

        List<DeviceInfo> deviceInfos = new ArrayList<>();
        for (Map.Entry<String, LanDeviceTraffic> entry : deviceTraffics.entrySet()) {
            String mac = entry.getKey();
            LanDeviceTraffic traffic = entry.getValue();
            long recvKBytes = traffic.getRecvKBytes();
            double speed = 0.0D;
            long currentTime = System.currentTimeMillis();
            if (hostDevices != null && !hostDevices.isEmpty()) {
                for (DeviceInfo device : hostDevices) {
                    if (!StringUtils.isEmpty(mac)
                            && mac.equalsIgnoreCase(device.getAttachedDeviceMac())) {
                        if (device.getLastRefreshTime() != 0L
                                && currentTime > device.getLastRefreshTime()) {
                            // Speed compares the new received-kilobyte count with the first cached
                            // device whose MAC matches ignoring case. A first sample, or a clock
                            // that has not moved on, leaves it at 0. For example, 1000 KB cached
                            // and 3000 KB received 2000 ms later gives 2000 / 2000 * 1000 = 1000.0
                            // per second.
                            speed = (recvKBytes - device.getLastDownFlow())
                                    / (currentTime - device.getLastRefreshTime())
                                    * 1000.0D;
                        }
                        break;
                    }
                }
            }
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setAttachedDeviceMac(mac);
            deviceInfo.setLastDownFlow(recvKBytes);
            deviceInfo.setDownSpeed(speed);
            // The count and timestamp stored here become the baseline for the next refresh.
            deviceInfo.setLastRefreshTime(currentTime);
            deviceInfos.add(deviceInfo);
        }
        return deviceInfos;
    }

    /**
     * 加载设备
     */
    public abstract void loadDevices(ToolListener initListener);

    /**
     * 加载流量信息
     */
    public void loadTraffic(ToolListener initListener) {
        this.requestDeviceTraffic(initListener);
    }

    /**
     * 更新缓存并回调
     */
    private void requestDeviceTraffic(ToolListener initListener) {
        HwNetopenMobileSDK.getService(IControllerService.class)
                .getDeviceTraffic(AppPreferences.getString("mac"), null, new DeviceTrafficCallback(initListener));
    }

    private static class DeviceTrafficCallback implements Callback<Map<String, LanDeviceTraffic>> {
        ToolListener callback;

        DeviceTrafficCallback(ToolListener callback) {
            this.callback = callback;
        }

        @Override
        public void handle(Map<String, LanDeviceTraffic> trafficByMac) {
            // The listener is notified only after the cache write, so code reacting to onFlag sees
            // the merged list.
            DeviceCache.setSpeedDevices(mergeDeviceTraffic(DeviceCache.getSpeedDevices(), trafficByMac));
            this.callback.onFlag(true);
        }

        @Override
        public void exception(ActionException e) {
            Logger2.error(TAG, "paramActionException===>", e);
            this.callback.onItem(e.getErrorCode(), e.getErrorMessage());
        }
    }

}
