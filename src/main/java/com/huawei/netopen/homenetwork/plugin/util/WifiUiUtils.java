/*
 * Static helpers for the Wi-Fi plugin UI. One picks the management description string resource by
 * device model, one turns null into an empty string, and one tests for null or whitespace-only
 * text.
 */
package com.huawei.netopen.homenetwork.plugin.util;

import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;

import jo.zain.zfiberwifi.R;

/**
 * 类名：WifiUiUtils
 * 包名：com.huawei.netopen.homenetwork.plugin.util
 */

public final class WifiUiUtils {

    private WifiUiUtils() {

    }

    /**
     * 获取插件描述
     *
     * @return 描述资源
     */
    public static int getManagementDescriptionRes() {
        if (DeviceFormatter.isB866Model()) {
            return R.string.wifi_setting_b866;
        } else {
            return R.string.plugin_wifi_management_des_user;
        }
    }

    // 替换null值
    public static String nullToEmpty(String text) {
        if (text == null) {
            return "";
        }
        return text;
    }

    // 判断是否空值
    public static boolean isBlank(String text) {
        if (text == null) {
            return true;
        }
        // Trimming first makes whitespace-only input such as "  " count as blank.
        String trim = text.trim();
        return trim.length() <= 0;
    }
}
