/*
 * Builds the list of tool tiles for the home network. Fixed tools come from four parallel arrays,
 * filtered by login mode, feature switches and cached gateway system info. Plugin tools are added
 * later, asynchronously, when the SDK reports that the gateway supports them. getNetworkTools
 * resets the static toolItems list, fills in the fixed entries synchronously and starts one
 * hasGatewayFeatures check per installed app. Each positive answer appends a plugin item, titled
 * from the plugin's properties file, and passes the list to the caller's callback.
 */
package app.wifi.listener;

import app.config2.AppPreferences;
import app.data.SystemInfoCache;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.entity.ToolItem;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.main.ApCheckNetWorkActivity;
import com.huawei.netopen.homenetwork.ont.guestnetwork.NetworkVisitorShowActivity;
import com.huawei.netopen.homenetwork.ont.htmlshowtop.ShowHtmlActivity;
import com.huawei.netopen.homenetwork.ont.myfamilynetwork.MyFamilyNetworkDataActivity;
import com.huawei.netopen.homenetwork.ont.ontaccelerate.AccelerationManageActivity;
import com.huawei.netopen.homenetwork.ont.parentscontrol.DevicesControlActitivty;
import com.huawei.netopen.homenetwork.ont.wifisetting.NetwrokConfigActivity;
import com.huawei.netopen.homenetwork.ont.wifisetting.WifiManagementActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.impl.service.smarthome.DeviceMetaService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;
import com.huawei.netopen.mobile.sdk.service.smarthome.IDeviceMetaService;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.AppMeta;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import jo.zain.zfiberwifi.R;

public final class NetworkToolList {
    private static final String QUICK_SPEED_TEST_ID = "QUICK_SPEED_TEST";
    private static final String SEGMENT_SPEED_ID = "segmentTestSpeed";
    private static final String TAG = "NetworkToolsUtils";
    /**
     * Replaced by each getNetworkTools call; plugin callbacks keep their own reference to the list
     * they started with.
     */
    private static List<ToolItem> toolItems;
    private static IDeviceMetaService deviceMetaService = HwNetopenMobileSDK.getService(DeviceMetaService.class);
    /**
     * Tools hidden whenever HomeNetworkUtils.isLocalLogin() is true.
     */
    private static final List<String> toolsControlBlackList = new ArrayList<>(Arrays.asList(new String[]{"PARENT_CONTROL", "REPORT", "NETWORK_ACCELERATION"}));
    /**
     * toolList, toolTitlesId, toolPreviewsId and toolGoTo are parallel: index i of each describes
     * the same tool, so adding or reordering a tool means editing all four at the same position.
     * Example: index 1 pairs WIFI_SETTING with R.string.wifi_management, tools_wifi_setting and
     * WifiManagementActivity.
     */
    private static final String toolList[] = {"NETWORK_TOPO", "WIFI_SETTING", "INSTALL_DEVICE", "PARENT_CONTROL", "NETWORK_ACCELERATION", "NETWORK_CONFIG", "NETWORK_VISITOR", "REPORT"};
    private static final int toolTitlesId[] = {R.string.network_topo_title, R.string.wifi_management, R.string.ap_install, R.string.parent_ctrl, R.string.network_acceleration, R.string.register_network_settings, R.string.networkVistor, R.string.stat_report};
    private static final int toolPreviewsId[] = {R.drawable.tools_network_topo, R.drawable.tools_wifi_setting, R.drawable.tools_install_device, R.drawable.tools_parent_controller, R.drawable.tools_network_acceleration, R.drawable.network_config, R.drawable.tools_visitor_network, R.drawable.report};
    private static final Class[] toolGoTo = {ShowHtmlActivity.class, WifiManagementActivity.class, ApCheckNetWorkActivity.class, DevicesControlActitivty.class, AccelerationManageActivity.class, NetwrokConfigActivity.class, NetworkVisitorShowActivity.class, MyFamilyNetworkDataActivity.class};

    private NetworkToolList() {
    }

    /**
     * Needs toolItems to be set first, which getNetworkTools does just before calling here.
     * Entries are added in toolList order.
     */
    private static void addToolItems(int apOnlineNum, boolean networkConfigEnabled) {
        for (int i = 0; i < toolList.length; i++) {
            if (isToolVisible(toolList[i], apOnlineNum, networkConfigEnabled)) {
                toolItems.add(new ToolItem(toolList[i], BaseApplication.getInstance().getResources().getString(toolTitlesId[i]), toolPreviewsId[i], false, toolGoTo[i]));
            }
        }
    }

    /**
     * True only for the three listed product classes. Null system info counts as not excluded, so
     * those tools stay visible.
     */
    private static boolean isExcludedProduct(SystemInfo systemInfo) {
        if (systemInfo == null) {
            return false;
        }
        String productClass = systemInfo.getProductClass();
        if ("B866-4E4P1".equals(productClass) || "B866-4E4P2".equals(productClass) || "B866-4E3".equals(productClass)) {
            return true;
        }
        return false;
    }

    /**
     * True only when the gateway reports "none" Wi-Fi bands and apOnlineNum is 0 or less. Unknown system
     * info keeps the tool visible.
     */
    private static boolean isWifiBandNone(SystemInfo systemInfo, int apOnlineNum) {
        if (systemInfo == null) {
            return false;
        }
        if (!"none".equals(systemInfo.getWiFiBands()) || apOnlineNum > 0) {
            return false;
        }
        return true;
    }

    /**
     * Checks run in order and the first match hides the tool. For example, NETWORK_ACCELERATION is
     * always hidden, and REPORT is hidden on local login before system info is read. WIFI_SETTING
     * with bands "none" and apOnlineNum 0 is hidden, but with apOnlineNum 1 it is shown.
     */
    private static boolean isToolVisible(String toolId, int apOnlineNum, boolean networkConfigEnabled) {
        if ("NETWORK_CONFIG".equals(toolId) && !networkConfigEnabled) {
            return false;
        }
        if (("PARENT_CONTROL".equals(toolId) || "NETWORK_VISITOR".equals(toolId)) && HomeNetworkUtils.isLegacyFeatureDisabled()) {
            return false;
        }
        if (toolsControlBlackList.contains(toolId) && HomeNetworkUtils.isLocalLogin()) {
            return false;
        }
        if ("NETWORK_ACCELERATION".equals(toolId)) {
            return false;
        }
        // Read from the cache only once the earlier checks pass. It may be null, which both
        // helpers treat as visible.
        SystemInfo systemInfo = SystemInfoCache.getInstance().getSystemInfo();
        if (("NETWORK_VISITOR".equals(toolId) || "REPORT".equals(toolId)) && isExcludedProduct(systemInfo)) {
            return false;
        }
        if ("WIFI_SETTING".equals(toolId) && isWifiBandNone(systemInfo, apOnlineNum)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the title's value from <resourcePath>resource_<language>.properties, or from
     * resource_en_US.properties when that file is missing. resourcePath is concatenated as is, so
     * it must end with a path separator. Returns an empty string when the key is absent or an
     * IOException occurs; any other throwable is rethrown after the streams are closed.
     */
    private static String getPluginTitle(String resourcePath, String title) {
        File file;
        String pluginLanguage = LocaleUtils.getPluginLanguage();
        String resourceFileName = new StringBuilder(String.valueOf(resourcePath)).append("resource_").append(pluginLanguage).append(".properties").toString();
        String defaultResourceFileName = new StringBuilder(String.valueOf(resourcePath)).append("resource_en_US.properties").toString();
        InputStream inputStream = null;
        BufferedReader bf = null;
        try {
            file = new File(resourceFileName);
            // Fall back to the English resources when no localized file exists
            if (!file.exists()) {
                file = new File(defaultResourceFileName);
            }
            inputStream = new FileInputStream(file);
            // Decoded with the platform default charset, whereas Properties.load on a raw stream
            // would use ISO-8859-1.
            bf = new BufferedReader(new InputStreamReader(inputStream, Charset.defaultCharset()));
            Properties properties = new Properties();
            properties.load(bf);
            if (properties.keySet().contains(title)) {
                String property = properties.getProperty(title);
                try {
                    inputStream.close();
                    bf.close();
                } catch (IOException e) {
                    Logger2.error(TAG, "parsePluginTitle finally catch e", e);
                }
                return property;
            }
            try {
                inputStream.close();
                bf.close();
            } catch (IOException e) {
                Logger2.error(TAG, "parsePluginTitle finally catch e", e);
            }
            return "";
        } catch (IOException e3) {
            Logger2.error(TAG, "parsePluginTitle catch e", e3);
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bf != null) {
                    bf.close();
                }
                return "";
            } catch (IOException e4) {
                Logger2.error(TAG, "parsePluginTitle finally catch e", e4);
                return "";
            }
        } catch (Throwable th) {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bf != null) {
                    bf.close();
                }
            } catch (IOException e) {
                Logger2.error(TAG, "parsePluginTitle finally catch e", e);
            }
            throw th;
        }
    }

    /**
     * Recreates the shared list on every call. Plugin entries are added from hasGatewayFeatures
     * callbacks, so they may appear in the returned list after this method returns; onPluginAdded
     * receives the list each time one is added.
     */
    public static List<ToolItem> getNetworkTools(int apOnlineNum, boolean networkConfigEnabled, Callback<List<ToolItem>> onPluginAdded) {
        // A fresh list on each call; earlier lists still receiving plugin items are left as they
        // are.
        toolItems = new ArrayList<>();
        addToolItems(apOnlineNum, networkConfigEnabled);
        addPlugins(onPluginAdded);
        return toolItems;
    }

    private static void addPlugins(final Callback<List<ToolItem>> onPluginAdded) {
        // Gateway identifier, read from the "last_cloud_mac" preference, that is passed to each
        // app's feature check.
        final String cloudGatewayMac = AppPreferences.getString("last_cloud_mac");
        // Captured locally so that late callbacks append to this call's list, not to one created
        // by a later getNetworkTools call.
        final List<ToolItem> items = NetworkToolList.toolItems;
        List<AppMeta> list = deviceMetaService.getAppList();
        // With no apps no feature check starts, so onPluginAdded is never called.
        if (!list.isEmpty()) {
            for (final AppMeta appMeta : list) {
                appMeta.hasGatewayFeatures(cloudGatewayMac, new Callback<Boolean>() {
                    @Override
                    public void handle(Boolean hasFeature) {
                        // Items are appended in the order the callbacks arrive, which may differ
                        // from the app list order.
                        if (hasFeature.booleanValue() && NetworkToolList.isPluginVisible(appMeta.getName())) {
                            ToolItem item = new ToolItem();
                            item.setPluginFlag(true);
                            item.setPluginEntry(appMeta.getEntry());
                            item.setPluginIconPath(appMeta.getIcon());
                            item.setTitle(NetworkToolList.getPluginTitle(appMeta.getResourcePath(), appMeta.getTitle()));
                            item.setName(appMeta.getName());
                            item.setTips(appMeta.getManifestInfo());
                            items.add(item);
                            // Called once per added plugin with the whole list, fixed tools
                            // included.
                            onPluginAdded.handle(items);
                        }
                    }

                    @Override
                    public void exception(ActionException error) {
                        // Failures are only logged: that plugin is left out and onPluginAdded is
                        // not called for it.
                        Logger2.error(NetworkToolList.TAG, "getNetworkPlugin hasGatewayFeatures: ", error);
                    }
                });
            }
        }
    }

    /**
     * Hides exactly two plugin names; every other name passes.
     */
    private static boolean isPluginVisible(String pluginName) {
        if (QUICK_SPEED_TEST_ID.equals(pluginName)) {
            return false;
        }
        if ("PLUGIN_AUTOTITLE".equals(pluginName)) {
            return false;
        }
        return true;
    }
}
