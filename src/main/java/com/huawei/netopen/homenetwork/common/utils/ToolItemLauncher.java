/*
 * Opens the screen behind a tool entry, choosing between system tools and plugin tools. launch
 * sends items marked as plugins, or having a plugin icon path, to launchPlugin, and all others to
 * launchSystemTool. System tools dispatch on the item name: some need extras or defaults, while
 * others open their own screens (topology page, parent control) instead of the shared intent. The
 * plugin path acts only when the item's SymbolicName tip is missing or
 * ToolItemUtil.checkFunctionSupport reports false. Speed-test names pass through gateway-online,
 * local-gateway and location-permission checks, and segment speed test through an asynchronous
 * feature check. Several paths start their activity later from a callback.
 */
package com.huawei.netopen.homenetwork.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.network.NetworkServiceFactory;
import permission.PermissionManager;
import app.config2.AppPreferences;

import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.entity.ToolItem;
import com.huawei.netopen.homenetwork.common.presenter.FeatureCapabilityPresenter;
import com.huawei.netopen.homenetwork.controlv2.ControlListActivity;
import com.huawei.netopen.homenetwork.login.PluginEntryActivity;
import com.huawei.netopen.homenetwork.ont.htmlshowtop.ShowHtmlActivity;
import com.huawei.netopen.mobile.sdk.plugin.PluginManager;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jo.zain.zfiberwifi.R;

/**
 * 启动工具，包括系统的工具和插件的工具。
 */

public final class ToolItemLauncher {
    /**
     * Only this speed test requires the gateway to be online before launching.
     */
    private static final String quickSpeedTestName = "QUICK_SPEED_TEST";

    /**
     * Plugin items whose name is in this list go to launchSpeedTest instead of
     * PluginEntryActivity.
     */
    private static final List<String> speedTestToolNames =
            new ArrayList<>(Arrays.asList("WIFI_EVALUATION", "DISTRIBUTED_TEST", quickSpeedTestName));


    private ToolItemLauncher() {
    }

    private static void openTopology(Activity activity) {
        Intent topIntent = new Intent(activity, ShowHtmlActivity.class);
        String language = LocaleUtils.toServerLanguage(AppPreferences.getString("LanguageType"));
        String topoUrl = "file://" + PluginManager.getDiskDir()
                .substring(0, PluginManager.getDiskDir().lastIndexOf(File.separator)) + "/topo/html/topo.html";
        topoUrl += "?language=" + language + "&IP=" + NetworkUtils2.getIpAddress(activity);
        topIntent.putExtra("url", topoUrl);
        activity.startActivity(topIntent);
    }

    /**
     * Asynchronous: the activity is started from the callback with a fresh intent, so the
     * SINGLE_TOP flag set in launch does not apply here.
     */
    private static void openParentControl(final Activity activity, final ToolItem item) {
        NetworkServiceFactory.create().isNewParentControlSupported(activity, true, new UiCallbacks.DefaultCallback<Boolean>() {
            @Override
            public void handle(Boolean isActive) {
                Intent intent = new Intent();
                if (isActive) {
                    intent.setClass(activity, ControlListActivity.class);
                } else {
                    intent.setClass(activity, item.getTargetCls());
                }
                activity.startActivity(intent);
            }
        });
    }

    private static void launchSystemTool(Activity activity, ToolItem item, boolean isOntOnline, Intent intent,
            SystemInfo systemInfo) {
        // A null target class stops every system tool, including the name-based special cases
        // below.
        if (item.getTargetCls() == null) {
            return;
        }
        if (TextUtils.equals(item.getName(), "INSTALL_DEVICE")) {
            ActivityNavigator.startActivity(activity, ActivityNavigator.getDefaultActivityClass());
            return;
        } else if ("FAMILY_DEVICE".equals(item.getName())) {
            // Seeds DEVICE_NUM with "0" when empty, then falls through to the generic start below.
            if (StringUtils.isEmpty(AppPreferences.getString("DEVICE_NUM"))) {
                AppPreferences.setString("DEVICE_NUM", "0");
            }
        } else if ("WIFI_SETTING".equals(item.getName())) {
            // Only a warning; the Wi-Fi settings screen still opens, with the system info
            // attached.
            if (!isOntOnline && !HomeNetworkUtils.isLocalLogin()) {
                ToastUtils.showToast(activity, R.string.error_020);
            }
            intent.putExtra("system_info", systemInfo);
        } else if ("NETWORK_TOPO".equals(item.getName())) {
            openTopology(activity);
            return;
        } else if ("PARENT_CONTROL".equals(item.getName())) {
            openParentControl(activity, item);
            return;
        }
        // Reached by FAMILY_DEVICE, WIFI_SETTING and every name without its own branch.
        intent.setClass(activity, item.getTargetCls());
        activity.startActivity(intent);
    }

    /**
     * When the SymbolicName tip is present and checkFunctionSupport returns true, nothing is
     * started.
     */
    private static void launchPlugin(final Activity activity, final ToolItem item, final boolean isOntOnline,
            final Intent intent, final PermissionManager.PermissionCallbackAdapter actionCallback) {
        final Map<String, String> tips = item.getTips();
        if (tips == null || StringUtils.isEmpty(tips.get("SymbolicName"))
                || !(ToolItemUtil.checkFunctionSupport(activity, tips.get("SymbolicName")))) {
            if (speedTestToolNames.contains(item.getName())) {
                // The activity must be a UIActivity here, or the cast throws ClassCastException.
                launchSpeedTest((UIActivity) activity, isOntOnline, item.getName(), actionCallback);
            } else {
                intent.setClass(activity, PluginEntryActivity.class);
                if ("segmentTestSpeed".equals(item.getName()))
                // 如果是分段测速，需要特殊处理
                {
                    launchSegmentSpeedTest((UIActivity) activity, intent, isOntOnline, item);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", item.getTitle());
                    bundle.putString("name", item.getName());
                    // Other plugins load their entry page as a file URL with title and name passed
                    // alongside.
                    bundle.putString("URL", "file://" + item.getPluginEntry());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        }
    }

    /**
     * Single public entry; the SINGLE_TOP intent is shared by the branches that start the item's
     * own screen.
     */
    public static void launch(Activity activity, ToolItem item, boolean isOntOnline, SystemInfo systemInfo,
            PermissionManager.PermissionCallbackAdapter actionCallback) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A non-null plugin icon path alone is enough to take the plugin route.
        if (item.isPlugin() || item.getPluginIconPath() != null) {
            launchPlugin(activity, item, isOntOnline, intent, actionCallback);
        } else {
            launchSystemTool(activity, item, isOntOnline, intent, systemInfo);
        }
    }

    /**
     * Fills the intent before the feature check so the callback only has to start it.
     */
    private static void launchSegmentSpeedTest(final UIActivity activity, final Intent intent,
            boolean isOntOnline, final ToolItem item) {
        // An offline gateway stops here with error_020 and no feature query.
        if (!isOntOnline) {
            ToastUtils.showToast(activity, R.string.error_020);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", item.getTitle());
        bundle.putString("name", item.getName());
        String ontMac = AppPreferences.getString("mac");
        // The page receives the stored gateway mac and the current network service name as query
        // parameters.
        bundle.putString("URL", "file://" + item.getPluginEntry() + "?ontMac=" + ontMac + "&loginMode=" + NetworkServiceFactory.create().getName());
        intent.putExtras(bundle);
        // 判断是否支持分段测速
        final FeatureCapabilityPresenter presenter = FeatureCapabilityPresenter.getInstance();
        // Asynchronous; the prepared intent is started only if the gateway reports support,
        // otherwise a toast names the segment speed test title.
        presenter.checkFeatureSupport("SUPPORT_SEG_SPEED", new UiCallbacks.DefaultCallback<Boolean>() {
            @Override
            public void handle(Boolean entity) {
                if (entity) {
                    activity.startActivity(intent);
                } else {
                    ToastUtils.showToast(activity,
                            activity.getString(R.string.segspeed_no_support) + BaseApplication.getInstance()
                                    .getSegmentSpeedTestTitle() + ".");
                }
            }
        });
    }

    /**
     * Name decides whether the online check applies; launch passes an adapter, accepted here
     * through its PermissionCallback type.
     */
    private static void launchSpeedTest(final UIActivity activity, boolean isOntOnline, final String name,
            final PermissionManager.PermissionCallback actionCallback) {
        // The gateway must be online only for the quick speed test; the other speed tests
        // skip that check.
        if (isOntOnline || !quickSpeedTestName.equals(name)) {
            // isOwner false shows the mismatch tip formatted with the stored gateway mac; true
            // moves on to the permission request.
            LoginHelper.checkLocalGateway(activity, new UiCallbacks.DefaultCallback<Boolean>() {
                @Override
                public void handle(Boolean isOwner) {
                    if (isOwner) {
                        ToolItemLauncher.startSpeedTest(activity, actionCallback);
                    } else {
                        ToastUtils.showToast(activity, String.format(activity.getString(R.string.claro_wifi_mac_not_match_tip), AppPreferences.getString("mac")));
                    }
                }
            });
        } else {
            // Reached only for QUICK_SPEED_TEST while offline; e.g. WIFI_EVALUATION offline still
            // goes to the gateway check.
            ToastUtils.showToast(activity, R.string.error_020);
        }
    }

    private static void startSpeedTest(final UIActivity activity, final PermissionManager.PermissionCallback actionCallback) {
        // Asks for location. Only a grant is forwarded to actionCallback; a denial never reaches
        // it.
        PermissionManager.getInstance()
                .requestPermissionWithRationale(activity, PermissionManager.LOCATION, false,
                        new PermissionManager.PermissionCallbackAdapter() {
                            @Override
                            public void onGranted() {
                                // The caller's callback starts the actual test, so it runs only
                                // after location is granted.
                                actionCallback.onGranted();
                            }
                        });
    }
}
