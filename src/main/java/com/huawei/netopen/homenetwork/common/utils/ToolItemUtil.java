/*
 * Maps tool item names to localized description strings and decides whether a tool package may be
 * opened. checkFunctionSupport returns true when the caller should not launch the tool: first when
 * the package is restricted and the app is a trial version, then when the package is absent from
 * the supported list, which also shows a toast. Both package lists are private and filled once
 * when the class loads.
 */
package com.huawei.netopen.homenetwork.common.utils;

import android.content.Context;
import android.content.res.Resources;

import com.huawei.netopen.homenetwork.common.entity.ToolItem;
import com.huawei.netopen.homenetwork.plugin.util.WifiUiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jo.zain.zfiberwifi.R;

public final class ToolItemUtil {

    /**
     * Packages that checkFunctionSupport accepts; any other package gets the not-supported toast.
     */
    private static final List<String> TOOL_PACKAGES = new ArrayList<>(Arrays.asList(
        "com.huawei.ifield.wifiEvaluation.app",
        "com.huawei.ifield.wifiEvaluationv3.app",
        "com.huawei.ifield.distributedtest.app",
        "com.huawei.ifield.segmentTestSpeed.app",
        "com.huawei.ifield.quickdiagnosis.app",
        "com.huawei.ifield.quickSpeedTest.app"
    ));

    /**
     * Packages blocked in trial versions; its single entry is also in TOOL_PACKAGES, so outside a
     * trial it passes both checks.
     */
    private static final List<String> RESTRICTED_PACKAGES = new ArrayList<>(
        Collections.singletonList("com.huawei.ifield.quickdiagnosis.app"));

    private ToolItemUtil() {
    }

    /**
     * 根据工具项名称获取描述
     *
     * @param context Application
     * @param item ToolItem
     * @return {@link String}
     */
    public static String getToolItemDescription(Context context, ToolItem item) {
        // Names must match exactly, including case; an unlisted name gives an empty string, and a
        // null name throws NullPointerException from the String switch.
        switch (item.getName()) {
            case "QUICK_SPEED_TEST":
                return context.getResources().getString(R.string.plugin_speed_test);
            case "DISTRIBUTED_TEST":
                return context.getResources().getString(R.string.plugin_distributed_test_des);
            case "segmentTestSpeed":
                return context.getResources().getString(R.string.plugin_speed_test_des);
            case "WIFI_EVALUATION":
                return context.getResources().getString(R.string.plugin_wifi_quality_des);
            case "WIFI_SETTING":
                // The resource id for WIFI_SETTING is chosen at run time by WifiUiUtils rather
                // than fixed here.
                return context.getResources().getString(WifiUiUtils.getManagementDescriptionRes());
            case "BLACK_MENU":
                return context.getResources().getString(R.string.plugin_blocklist_des);
            case "PARENT_CONTROL":
                return context.getResources().getString(R.string.plugin_device_controls_des);
            case "NETWORK_TOPO":
                return context.getResources().getString(R.string.plugin_topology_des);
            case "NETWORK_VISITOR":
                return context.getResources().getString(R.string.plugin_guest_network_des);
            case "REPORT":
                return context.getResources().getString(R.string.plugin_statistics_report_des);
            case "NETWORK_CONFIG":
                return context.getResources().getString(R.string.plugin_network_configur_des);
            case "INSTALL_DEVICE":
                return context.getResources().getString(R.string.plugin_device_instal_des);
            case "PLUGIN_TITLE":
                return context.getResources().getString(R.string.plugin_oneclick_check_des);
            case "NETWORK_ACCELERATION":
                return context.getResources().getString(R.string.acceleration_subtitle);
            default:
                return "";
        }
    }

    /**
     * 判断工具是否支持或者提示限制
     *
     * @param context Application
     * @param toolPkg 工具包名
     * @return 是否i已进入提示
     */
    public static boolean checkFunctionSupport(Context context, String toolPkg) {
        // The trial restriction is checked first and returns true with no toast from this method,
        // so a restricted package never reaches the supported-list check.
        if (!isPluginAllowed(context, toolPkg)) {
            return true;
        }
        if (!TOOL_PACKAGES.contains(toolPkg)) {
            ToastUtils.showToast(context, R.string.function_not_support);
            return true;
        }
        return false;
    }

    private static boolean isPluginAllowed(Context context, String pkg) {
        // False only when the package is restricted and HomeNetworkUtils reports a trial version.
        return !RESTRICTED_PACKAGES.contains(pkg) || !HomeNetworkUtils.isTrialVersion(context);
    }
}
