/*
 * Indexes a snapshot of LAN devices by MAC. In the constructor it sorts them into AP and client
 * lists, online counts and groups keyed by upstream MAC. Each device is grouped under its AP's
 * MAC, or under the cached cloud MAC when it reports no AP, and every AP also gets a group of its
 * own. Most getters return these internal lists, sorting them in place, so callers share the same
 * objects. cacheDeviceInfo separately merges MAC-to-name pairs into a stored JSON preference.
 */
package com.huawei.netopen.homenetwork.dataservice.bo;

import android.text.TextUtils;

import app.config2.AppPreferences;
import app.data.SystemInfoCache;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.plugin.util.WifiUiUtils;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LanDeviceWrap {

    /**
     * A later device with the same MAC replaces an earlier one, so each MAC appears once in every
     * derived list and count.
     */
    private final Map<String, LanDevice> devicesByMac = new HashMap<String, LanDevice>();

    /**
     * Keyed by upstream MAC, or by an AP's own MAC for the group that each AP receives.
     */
    private final Map<String, DeviceGroup> deviceGroups = new HashMap<String, DeviceGroup>();

    private final List<LanDevice> apDevices = new ArrayList<LanDevice>();

    /**
     * Holds only online non-AP devices, unlike getNonApDevices, which also returns offline ones.
     */
    private final List<LanDevice> clientDevices = new ArrayList<LanDevice>();

    private int clientOnlineCount;

    private int apOnlineCount;

    /**
     * The map is filled completely before classifying, so addToGroup can look up any upstream
     * device whatever the iteration order.
     */
    public LanDeviceWrap(List<LanDevice> devices) {
        for (LanDevice device : devices) {
            devicesByMac.put(device.getMac(), device);
        }
        classifyDevices();
    }

    private void addToGroup(String mac, String type, LanDevice device) {
        // APs attached directly to the ONT are not listed under the ONT group
        if (!("ONT".equals(type) && device.isAp())) {
            // An existing group only gains the device; its metadata came from whichever call
            // created it.
            if (deviceGroups.containsKey(mac)) {
                if (deviceGroups.get(mac) != null && deviceGroups.get(mac).getDevices() != null) {
                    deviceGroups.get(mac).getDevices().add(device);
                }
            } else {
                // Metadata comes from the snapshot when the upstream MAC belongs to a listed
                // device. Otherwise it falls back to the cached SystemInfo, and the group counts
                // as online only when a non-empty WAN IP address is present.
                LanDevice upstreamDevice = devicesByMac.get(mac);

                SystemInfo systemInfo = SystemInfoCache.getInstance().getSystemInfo();

                String deviceName = "";
                String apDeviceType = "";
                boolean isAp = false;
                boolean isOnline = false;
                if (upstreamDevice != null) {
                    deviceName = upstreamDevice.getName();
                    apDeviceType = upstreamDevice.getApDeviceType();
                    isOnline = upstreamDevice.isOnline();
                    isAp = upstreamDevice.isAp();
                } else {
                    if (null != systemInfo) {
                        deviceName = systemInfo.getDevName();
                        if (null != systemInfo.getWanIPAddr() && !systemInfo.getWanIPAddr().isEmpty()) {
                            isOnline = true;
                        }
                    }
                }
                DeviceGroup group = new DeviceGroup();
                group.setName(mac);
                group.setType(type);
                group.setMac(deviceName);
                group.setOnline(isOnline);
                group.setApDeviceType(apDeviceType);
                group.setAp(isAp);
                group.getDevices().add(device);
                deviceGroups.put(mac, group);
            }
        }
        // every AP also gets a group of its own
        if (device.isAp() && !deviceGroups.containsKey(device.getMac())) {
            DeviceGroup group = new DeviceGroup();
            group.setName(device.getMac());
            group.setType("AP");
            group.setMac(device.getName());
            group.setOnline(device.isOnline());
            group.setApDeviceType(device.getApDeviceType());
            group.setAp(device.isAp());
            deviceGroups.put(device.getMac(), group);
        }
    }

    private void classifyDevices() {
        for (LanDevice device : devicesByMac.values()) {
            if (device.isOnline()) {
                // A device counts on the AP side if it is flagged as an AP or isRouterType classes
                // it as a router; offline devices add to neither count.
                if (device.isAp() || HomeNetworkUtils.isRouterType(device.isAp(), device.getApDeviceType())) {
                    apOnlineCount++;
                } else {
                    clientOnlineCount++;
                    clientDevices.add(device);
                }
            }
            // apDevices includes offline APs and routers, unlike the online counts.
            if (device.isAp() || HomeNetworkUtils.isRouterType(device.isAp(), device.getApDeviceType())) {
                apDevices.add(device);
            }
            // devices without an upstream AP hang directly off the ONT
            String mac = device.getApMac();
            String type = "AP";
            if (WifiUiUtils.isBlank(mac)) {
                mac = SystemInfoCache.getInstance().getLastCloudMac();
                type = "ONT";
            }
            addToGroup(mac, type, device);
        }
    }

    /**
     * Sorts the shared list in place and returns it, so a caller's changes affect later calls.
     */
    public List<LanDevice> getApDevices() {
        if (null != apDevices) {
            HomeNetworkUtils.sortLanDevices(apDevices);
        }
        return apDevices;
    }

    /**
     * An unknown MAC gives a fresh empty list; a known one returns the group's own list, sorted in
     * place.
     */
    public List<LanDevice> getGroupDevices(String mac) {
        DeviceGroup group = deviceGroups.get(mac);
        if (group == null) {
            return new ArrayList<LanDevice>(0);
        }
        List<LanDevice> devices = group.getDevices();
        HomeNetworkUtils.sortLanDevices(devices);
        return devices;
    }

    /**
     * A linear scan returning the first device whose IP matches. When two devices share an IP, map
     * iteration order decides which one wins, and an empty string means no match.
     */
    public String getMacByIp(String deviceIp) {
        Collection<LanDevice> devices = devicesByMac.values();
        for (LanDevice device : devices) {
            if (null != device.getIp() && device.getIp().equals(deviceIp)) {
                return device.getMac();
            }
        }
        return "";
    }

    /**
     * The list of groups is a new copy, but each group's device list is sorted in place and
     * shared.
     */
    public List<DeviceGroup> getDeviceGroups() {
        List<DeviceGroup> groups = new ArrayList<DeviceGroup>(deviceGroups.values());
        HomeNetworkUtils.sortDataItems(groups);
        for (DeviceGroup group : groups) {
            HomeNetworkUtils.sortLanDevices(group.getDevices());
        }
        return groups;
    }

    public LanDevice getDeviceByMac(String mac) {
        return devicesByMac.get(mac);
    }

    /**
     * Merges rather than replaces: a MAC already stored is never overwritten, and a device with an
     * empty name is stored under its AP device type. A stored value that is not valid JSON throws
     * before anything is written, so the preference stays unchanged.
     */
    public void cacheDeviceInfo() {
        try {
            String deviceInfoJson = AppPreferences.getString("message_device_info");
            JSONObject jsonObject;
            if (TextUtils.isEmpty(deviceInfoJson)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(deviceInfoJson);
            }
            for (LanDevice device : devicesByMac.values()) {
                if (!jsonObject.has(device.getMac())) {
                    jsonObject.put(device.getMac(), TextUtils.isEmpty(device.getName()) ? device.getApDeviceType()
                        : device.getName());
                }
            }
            AppPreferences.setString("message_device_info", jsonObject.toString());
        } catch (JSONException e) {
            Logger2.error("LanDeviceWrap", "getDeviceInfo JSONException ", e);
        }
    }

    public String getDeviceName(String mac) {
        LanDevice lanDevice = devicesByMac.get(mac);
        return lanDevice != null ? lanDevice.getName() : "";
    }

    public Map<String, LanDevice> getDevicesByMac() {
        return devicesByMac;
    }

    public int getApOnlineCount() {
        return apOnlineCount;
    }

    public List<LanDevice> getClientDevices() {
        return clientDevices;
    }

    public int getClientOnlineCount() {
        return clientOnlineCount;
    }

    /**
     * The same lookup as getGroupDevices, using the cloud MAC that keyed the ONT group during
     * classification.
     */
    public List<LanDevice> getOntDevices() {
        DeviceGroup group = deviceGroups.get(SystemInfoCache.getInstance().getLastCloudMac());
        if (group == null) {
            return new ArrayList<LanDevice>(0);
        }
        List<LanDevice> devices = group.getDevices();
        HomeNetworkUtils.sortLanDevices(devices);
        return devices;
    }

    /**
     * Built fresh on each call from the full snapshot, so offline devices are included.
     */
    public List<LanDevice> getNonApDevices() {
        List<LanDevice> devices = new ArrayList<LanDevice>();
        for (LanDevice device : devicesByMac.values()) {
            if (!(device.isAp() || HomeNetworkUtils.isRouterType(device.isAp(), device.getApDeviceType()))) {
                devices.add(device);
            }
        }
        HomeNetworkUtils.sortLanDevices(devices);
        return devices;
    }
}
