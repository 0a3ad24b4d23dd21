/*
 * Turns LAN device data from the gateway SDK into display values: connection type text, frequency
 * band, signal strength label and icon. A wireless device is named by an "SSID<n>" interface, and
 * n counts as 5 GHz when it is at or above a threshold, the gateway's smallest 5G SSID index. That
 * threshold comes from an asynchronous getWiFiInfoAll query started by loadWifiInfo and stored by
 * saveMinIndex5G in the BaseApplication instance. getSsidIndexFor uses the cached value only for a
 * MAC equal to the stored "mac" preference, and 5 otherwise.
 */
package com.huawei.netopen.homenetwork.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RadioType;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WiFiInfoAll;

import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * WiFi device utils
 *
 */
public abstract class WifiDeviceUtils {
    /**
     * The 5G SSID start index is cached in BaseApplication through setMinIndex5G, and the MAC
     * it was loaded for through setWifiInfoMac.
     */
    private static final String TAG = "s";

    private static final String SSID_PREFIX = "SSID";

    private static final String LAN_INTERFACE = "LAN";

    private static final String PON_INTERFACE = "PON";

    private static final String FREQ_24G = "2.4G";

    private static final String FREQ_5G = "5G";

    /**
     * Threshold used when no 5G SSID is known or the MAC is not the stored one.
     */
    private static final int DEFAULT_5G_INDEX = 5;

    private WifiDeviceUtils() {
    }

    public static int getCurrentSsidIndex() {
        // Starts a load only when no MAC is cached. Because the query is asynchronous, this call
        // returns the index cached before its answer arrives.
        if (TextUtils.isEmpty(BaseApplication.getInstance().getWifiInfoMac())) {
            loadWifiInfo(AppPreferences.getString("mac"));
        }
        return BaseApplication.getInstance().getMinIndex5G();
    }

    private static int getAccessStringRes(int radio, String lastLoginMac) {
        // With threshold 5, radio 1 maps to the 2.4G label, 5 or more to the 5G label, and a
        // negative radio to unknown.
        if (radio < 0 || radio >= getSsidIndexFor(lastLoginMac)) {
            return radio >= getSsidIndexFor(lastLoginMac) ? R.string.access_5g : R.string.dev_connect_type_unknow;
        }
        return R.string.access_24g;
    }

    public static int getPowerLevelStringRes(LanDevice lanDevice) {
        int level = R.string.powerlevel_good;
        // A null device, an empty interface and wired LAN or PON links all count as good.
        // Otherwise dBm below -72 is low, above -66 is good, and -72 through -66 inclusive is mid,
        // so -70 is mid.
        if (lanDevice == null || TextUtils.isEmpty(lanDevice.getConnectInterface())) {
            return level;
        }

        String radioType = lanDevice.getConnectInterface();
        if (radioType.contains(LAN_INTERFACE) || radioType.contains(PON_INTERFACE)) {
            return R.string.powerlevel_good;
        }
        long dbm = lanDevice.getPowerLevel();

        if (dbm < -72) {
            level = R.string.powerlevel_low;
        } else if (dbm > -66) {
            level = R.string.powerlevel_good;
        } else {
            level = R.string.powerlevel_Mid;
        }
        return level;
    }

    public static int getDeviceIconRes(LanDevice lanDevice, boolean isUpgradeMainDevice) {
        int iconRes = R.drawable.wired_access;
        if (lanDevice == null || TextUtils.isEmpty(lanDevice.getConnectInterface())) {
            return iconRes;
        }
        String radioType = lanDevice.getConnectInterface();
        // LAN is checked before PON, so an interface name containing both is treated as wired.
        // Wireless devices get the weak icon only when isUpgradeMainDevice is set and power is -66
        // or lower.
        if (radioType.contains(LAN_INTERFACE)) {
            iconRes = R.drawable.wired_access;
        } else if (radioType.contains(PON_INTERFACE)) {
            iconRes = R.drawable.optical_fiber_img;
        } else {
            iconRes = R.drawable.sta_wifi_good;
            if (isUpgradeMainDevice) {
                if (lanDevice.getPowerLevel() > -66) {
                    iconRes = R.drawable.sta_wifi_good;
                } else {
                    iconRes = R.drawable.sta_wifi_bed;
                }
            }
        }
        return iconRes;
    }

    public static int getSsidIndexFor(String lastLoginMac) {
        // Returns the cached threshold only when lastLoginMac equals the stored "mac" preference;
        // a null or different MAC gives 5.
        return isMacKey(lastLoginMac) ? BaseApplication.getInstance().getMinIndex5G() : DEFAULT_5G_INDEX;
    }

    private static String getConnectTypeRes(Context ctx, int radio, String lastLoginMac) {
        return ctx.getString(getAccessStringRes(radio, lastLoginMac));
    }

    public static String getConnectTypeText(Context ctx, String typeStr, String lastLoginMac) {
        if (TextUtils.isEmpty(typeStr)) {
            Logger2.debug(TAG, "connect is empty");
            return ctx.getString(R.string.dev_connect_type_unknow);
        } else if (typeStr.contains(LAN_INTERFACE)) {
            return ctx.getString(R.string.ethernet_cable);
        } else if (typeStr.contains(PON_INTERFACE)) {
            return ctx.getString(R.string.optical_fiber_access);
        } else {
            try {
                // Drops the first four characters, whatever they are, and parses the rest, so
                // "SSID6" gives 6. Shorter text or a non-number falls back to the unknown label.
                int radio = Integer.parseInt(typeStr.substring(SSID_PREFIX.length()));
                return getConnectTypeRes(ctx, radio, lastLoginMac);
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                Logger2.debug(TAG, "typeStr =" + typeStr);
                return ctx.getString(R.string.dev_connect_type_unknow);
            }
        }
    }

    public static String formatActionError(ActionException e) {
        return "errorCode=" + e.getErrorCode() + ", errorMessage=" + e.getErrorMessage();
    }

    public static String getFrequencyBand(String typeStr, String lastLoginMac) {
        // Only text containing "SSID" is parsed. Anything else, including null, empty text and
        // text whose number fails to parse, is returned unchanged. With threshold 5, "SSID1" gives
        // "2.4G" and "SSID5" gives "5G".
        if (TextUtils.isEmpty(typeStr)) {
            return typeStr;
        } else if (typeStr.contains(SSID_PREFIX)) {
            try {
                int radio = Integer.parseInt(typeStr.substring(SSID_PREFIX.length()));
                if (radio < getSsidIndexFor(lastLoginMac)) {
                    return FREQ_24G;
                }
                else {
                    return FREQ_5G;
                }
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                Logger2.error(TAG, "typeStr = %s", typeStr);
            }
        }
        return typeStr;
    }

    static void updateIndexFromList(List<com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo> wifiList) {
        saveMinIndex5G(wifiList);
    }

    public static boolean is5GHz(Context context) {
        WifiInfo connectionInfo = ((WifiManager) context.getApplicationContext()
            .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        // A link frequency from 4900 to 5900 MHz inclusive counts as 5 GHz. Before Android 5.0 the
        // frequency is not read and the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return connectionInfo.getFrequency() >= 4900 && connectionInfo.getFrequency() <= 5900;
        }
        return false;
    }

    public static int fetchSsidIndex(List<com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo> wifiList) {
        // A null list falls back to the lazy asynchronous load, as in getCurrentSsidIndex. A given
        // list recomputes the threshold at once, before the value is returned.
        if (wifiList == null) {
            if (TextUtils.isEmpty(BaseApplication.getInstance().getWifiInfoMac())) {
                loadWifiInfo(AppPreferences.getString("mac"));
            }
        } else {
            saveMinIndex5G(wifiList);
        }
        return BaseApplication.getInstance().getMinIndex5G();
    }


    private static boolean isMacKey(String mac) {
        if (null != mac) {
            return mac.equals(AppPreferences.getString("mac"));
        } else {
            return false;
        }
    }

    public static void loadWifiInfo(String mac) {
        // An empty MAC clears the cached MAC, so a later call queries again.
        if (TextUtils.isEmpty(mac)) {
                    BaseApplication.getInstance().setWifiInfoMac("");
                    return;
        }

        // skip the query when this mac was already loaded
        if (TextUtils.isEmpty(BaseApplication.getInstance().getWifiInfoMac()) || !BaseApplication.getInstance().getWifiInfoMac().equals(mac)) {
            // The MAC is recorded only when the answer arrives, even if its list is missing. An
            // error clears the MAC so the next call retries.
            IControllerService service = HwNetopenMobileSDK.getService(IControllerService.class);
            service.getWiFiInfoAll(mac, new Callback<WiFiInfoAll>() {
                @Override
                public void handle(WiFiInfoAll wiFiInfoAll) {
                    BaseApplication.getInstance().setWifiInfoMac(mac);
                    if (wiFiInfoAll != null && wiFiInfoAll.getWifiInfoList() != null) {
                        updateIndexFromList(wiFiInfoAll.getWifiInfoList());
                    }
                }

                @Override
                public void exception(ActionException e) {
                    BaseApplication.getInstance().setWifiInfoMac("");
                }
            });
        }
    }

    public static void saveMinIndex5G(List<com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo> wifiList) {
        // Starts at Integer.MAX_VALUE so any 5G entry lowers it; 5G indices 6 and 5 give 5. A list
        // with no 5G entry, or an empty list, stores the default 5.
        int index = Integer.MAX_VALUE;
        for (com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo bean : wifiList) {
            if (bean.getRadioType() == RadioType.G5) {
                index = Math.min(bean.getSsidIndex(), index);
            }
        }

        BaseApplication.getInstance().setMinIndex5G(index == Integer.MAX_VALUE ? DEFAULT_5G_INDEX : index);
    }
}
