/*
 * Looks up the system Wi-Fi manager once, when constructed, and hands that same instance to
 * callers.
 */
package com.huawei.netopen.common.util;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Access to the phone's Wi-Fi manager.
 */
public class WifiUtil {

    private final WifiManager mWifiManager;

    public WifiUtil(Context context) {
        // Taken from the application context, not the one passed in.
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public WifiManager getWifiManager() {
        return mWifiManager;
    }
}
