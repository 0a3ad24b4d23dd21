package com.huawei.netopen.homenetwork.ont.device.apname;

import app.config2.AppPreferences;

/**
 * Names of access points kept on the phone, keyed by the AP's MAC address.
 */
public final class ApNameManager {
    private static final String KEY_PREFIX = "ap_name_";

    private ApNameManager() {
    }

    /**
     * @param mac MAC address of the AP
     * @return the name kept on the phone for this AP, or "" when there is none
     */
    public static String getApName(String mac) {
        return AppPreferences.getString(KEY_PREFIX + mac);
    }
}
