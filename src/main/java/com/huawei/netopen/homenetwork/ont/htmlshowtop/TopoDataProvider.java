/*
 * Gathers gateway, access-point and client-device data for a web page and returns it as JSON
 * through a CompletionHandler, and also serves page actions: opening a device page, going back,
 * reloading and loading localized strings. A topology reload clears the stored data and starts two
 * independent chains. System info leads on to gateway traffic and uplink queries, and the LAN
 * device list is turned into MAC-keyed JSON maps before per-device traffic is queried. Each
 * finished step bumps the shared completedTasks counter and calls completeIfReady, which answers
 * once four steps are done. The AP-list request and the topology request share one stored
 * completionHandler, so replies go to whichever handler was set last.
 */
package com.huawei.netopen.homenetwork.ont.htmlshowtop;

import android.text.TextUtils;

import app.log.Logger2;
import app.config2.AppPreferences;
import app.data.SystemInfoCache;
import app.data.LanDeviceManager;
import app.network.NetworkServiceFactory;

import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.homenetwork.common.utils.ApDisplayUtils;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.homenetwork.common.view.dsbridge.CompletionHandler;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.homenetwork.ont.device.apname.ApNameManager;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.impl.service.controller.ControllerService;
import com.huawei.netopen.mobile.sdk.plugin.PluginManager;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.UpLinkInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.UpLinkMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拓扑数据获取类
 */
public final class TopoDataProvider {

    private static final Pattern pathPattern = Pattern.compile(".*\\.+.*?/{1}");

    /**
     * Created lazily by getInstance with double-checked locking; volatile ensures other threads
     * see a fully built instance.
     */
    private static volatile TopoDataProvider instance;

    /**
     * Obtained from the SDK when the singleton is built and used for gateway traffic, device
     * traffic and uplink queries.
     */
    private IControllerService controllerService = HwNetopenMobileSDK.getService(ControllerService.class);

    private static final String className = "com.huawei.netopen.homenetwork.ont.htmlshowtop.f";

    /**
     * Receives page actions (open manage page, go back, reload); replaced on every getInstance
     * call and cleared by release.
     */
    private WebPageHost actionHandler;

    /**
     * Gateway node of the topology, filled by fetchSystemInfo and then extended with speeds and
     * optical power; null after a reload starts until system info arrives.
     */
    private JSONObject gatewayInfo;

    /**
     * Client (station) devices keyed by MAC; each value is the JSON node later handed to
     * fillDeviceInfo.
     */
    private Map<String, JSONObject> lanDeviceMap;

    /**
     * AP devices keyed by MAC, built alongside lanDeviceMap; a traffic entry whose MAC is in both
     * maps updates both.
     */
    private Map<String, JSONObject> apDeviceMap;

    /**
     * Receives every reply. Both requestApList and reloadTopology overwrite it, and release nulls
     * it, after which results are silently dropped.
     */
    private CompletionHandler completionHandler;

    /**
     * Counts finished topology steps out of four: gateway traffic, uplink info, device-map
     * building and device traffic. Each failure path adds the steps it will never reach.
     */
    private int completedTasks;

    private TopoDataProvider() {
    }

    /**
     * 获取TopoDataProvider
     *
     * @param actionHandler actionHandler
     * @return TopoDataProvider
     */
    public static TopoDataProvider getInstance(WebPageHost actionHandler) {
        // First check avoids locking once the instance exists; the second, inside the lock, stops
        // two threads from both constructing one.
        if (instance == null) {
            synchronized (TopoDataProvider.class) {
                if (instance == null) {
                    instance = new TopoDataProvider();
                }
            }
        }
        // Assigned on every call, so the host passed most recently is the one that receives later
        // page actions.
        instance.actionHandler = actionHandler;
        return instance;
    }

    /**
     * Replies to an AP-list request. A null wrap or a null AP list yields error 10035 "no ap
     * list", while an empty list yields an empty JSON array.
     */
    private void sendApList(LanDeviceWrap wrap) {
        if (wrap != null) {
            List<LanDevice> aps = wrap.getApDevices();
            try {
                if (aps != null) {
                    // Each entry carries MAC, capitalized Online/Offline status and the power
                    // level as RSSI; this differs from the lower-case keys used by the topology
                    // nodes.
                    JSONArray apArray = new JSONArray();
                    for (LanDevice ap : aps) {
                        JSONObject apObject = new JSONObject();
                        apObject.put("MAC", ap.getMac());
                        apObject.put("Status", ap.isOnline() ? "Online" : "Offline");
                        apObject.put("RSSI", ap.getPowerLevel());
                        apArray.put(apObject);
                    }
                    if (completionHandler != null) {
                        completionHandler.complete(apArray);
                    }
                } else {
                    JSONObject resultObject = new JSONObject();
                    resultObject.put("errorCode", 10035);
                    resultObject.put("errorMessage", "no ap list");
                    if (completionHandler != null) {
                        completionHandler.complete(resultObject);
                    }
                }
            } catch (JSONException e) {
                Logger2.error("TopoDataService", "JSONException");
            }
        } else {
            try {
                JSONObject resultObject = new JSONObject();
                resultObject.put("errorCode", 10035);
                resultObject.put("errorMessage", "no ap list");
                if (completionHandler != null) {
                    completionHandler.complete(resultObject);
                }
            } catch (JSONException e) {
                Logger2.error("TopoDataService", "JSONException");
            }
        }
    }

    /**
     * Adds the gateway's up and down speeds to gatewayInfo. Success, null data and failure all
     * count as one finished step, so the topology reply is never held back by this query.
     */
    private void fetchGatewayTraffic(String gatewayMac) {
        controllerService.getGatewayTraffic(gatewayMac, new Callback<GatewayTraffic>() {
            @Override
            public void handle(GatewayTraffic gatewayTraffic) {
                // A null result leaves the speed keys absent but still counts the step.
                if (gatewayTraffic != null) {
                    try {
                        gatewayInfo.put("upLinkSpeed", gatewayTraffic.getUpSpeed());
                        gatewayInfo.put("downLinkSpeed", gatewayTraffic.getDownSpeed());
                    } catch (JSONException e) {
                        Logger2.error("TopoDataService", "getGatewayTraffic,JSONException=" + e.toString());
                    }
                }
                completedTasks++;
                completeIfReady();
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error("TopoDataService", "getGatewayTraffic,e=" + e.toString());
                completedTasks++;
                completeIfReady();
            }
        });
    }

    /**
     * Queries traffic for every collected MAC under the current gateway MAC and copies each
     * device's speeds into whichever device map holds that MAC. An empty list is still sent when
     * the device wrap was null.
     */
    private void fetchDeviceTraffic(List<String> deviceMacs) {
        String gatewayMac = SystemInfoCache.getInstance().getLastCloudMac();
        controllerService.getDeviceTraffic(gatewayMac, deviceMacs, new Callback<Map<String, LanDeviceTraffic>>() {
            @Override
            public void handle(Map<String, LanDeviceTraffic> trafficMap) {
                if (trafficMap != null) {
                    for (Map.Entry<String, LanDeviceTraffic> entry : trafficMap.entrySet()) {
                        // Entries with a null MAC or null traffic are skipped; the rest need not
                        // match any device and are then ignored.
                        if (entry.getKey() != null && entry.getValue() != null) {
                            long upSpeed = entry.getValue().getUpSpeed();
                            long downSpeed = entry.getValue().getDownSpeed();
                            try {
                                if (apDeviceMap != null && apDeviceMap.containsKey(entry.getKey())) {
                                    apDeviceMap.get(entry.getKey()).put("upLinkSpeed", upSpeed);
                                    apDeviceMap.get(entry.getKey()).put("downLinkSpeed", downSpeed);
                                }
                                if (lanDeviceMap != null && lanDeviceMap.containsKey(entry.getKey())) {
                                    lanDeviceMap.get(entry.getKey()).put("upLinkSpeed", upSpeed);
                                    lanDeviceMap.get(entry.getKey()).put("downLinkSpeed", downSpeed);
                                }

                            } catch (JSONException e) {
                                Logger2.error("TopoDataService", "acquireDeviceTraffic,JSONException=" + e.toString());
                            }
                        }
                    }
                }
                // Counted once for the whole map, not once per device.
                completedTasks++;
                completeIfReady();
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error("TopoDataService", "acquireDeviceTraffic,e=" + e.toString());
                completedTasks++;
                completeIfReady();
            }
        });
    }

    /**
     * Fetches the LAN device list without cache. The flag picks the consumer: true answers an
     * AP-list request, false builds the topology maps.
     */
    private void fetchLanDevices(final boolean isForApList) {
        LanDeviceManager.getInstance().fetchLanDevicesNoCache(new Callback<LanDeviceWrap>() {
            @Override
            public void handle(LanDeviceWrap wrap) {
                if (isForApList) {
                    sendApList(wrap);
                } else {
                    buildDeviceMaps(wrap);
                }
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error("TopoDataService", "getLanDeviceWrap exception: errorCode=" + e.getErrorCode() + ", errorMessage=" + e.getErrorMessage());
                // On the AP-list path a failure replies with the no-AP-list error.
                if (!isForApList) {
                    // 终端列表和终端流量两个请求都视为完成
                    completedTasks += 1 + 1;
                    completeIfReady();
                } else {
                    sendApList(null);
                }
            }
        });
    }

    /**
     * Always replaces both maps with fresh, non-null ones, even for a null wrap, so a LAN failure
     * here cannot by itself trigger the missing-map error in completeIfReady.
     */
    private void buildDeviceMaps(LanDeviceWrap wrap) {
        apDeviceMap = new HashMap<>();
        lanDeviceMap = new HashMap<>();
        List<String> macList = new ArrayList<>();
        if (wrap != null) {
            // Null AP or client lists are treated as empty, so the loops below simply add nothing.
            List<LanDevice> aps = wrap.getApDevices() != null ? wrap.getApDevices() : new ArrayList<LanDevice>();
            List<LanDevice> stas = wrap.getClientDevices() != null ? wrap.getClientDevices() : new ArrayList<LanDevice>();
            for (LanDevice apDevice : aps) {
                JSONObject apDeviceObject = new JSONObject();
                try {
                    apDeviceObject.put("mac", apDevice.getMac());
                    // Custom-name mode shows the device name as deviceType when it is non-empty;
                    // otherwise the AP model type is used.
                    apDeviceObject.put("deviceType", ApDisplayUtils.isShowCustomName() && !TextUtils.isEmpty(apDevice.getName()) ? apDevice.getName() : apDevice.getApDeviceType());
                    apDeviceObject.put("apType", WifiDeviceUtils.getFrequencyBand(apDevice.getConnectInterface(), apDevice.getApMac()));
                    // Custom-name mode takes the name stored by ApNameManager for this MAC,
                    // otherwise the device's own name.
                    String name = ApDisplayUtils.isShowCustomName() ? ApNameManager.getApName(apDevice.getMac()) : apDevice.getName();
                    // Router-type devices override either choice with their model type, e.g. a
                    // custom name is replaced by the device type string.
                    name = HomeNetworkUtils.isRouterType(apDevice.isAp(), apDevice.getApDeviceType()) ? apDevice.getApDeviceType() : name;
                    apDeviceObject.put("name", name);
                    apDeviceObject.put("isSupportQueryDevManInfo", false);
                    apDeviceObject.put("RSSI", apDevice.getPowerLevel());
                    apDeviceObject.put("accessMode", WifiDeviceUtils.getFrequencyBand(apDevice.getConnectInterface(), apDevice.getApMac()));
                    apDeviceObject.put("status", apDevice.isOnline() ? "online" : "offline");
                    apDeviceObject.put("isHwAp", apDevice.isAp() ? "hwAp" : "noHwAp");
                    // A null or empty upstream AP MAC means the device hangs directly under the
                    // gateway, so the gateway MAC becomes its parent.
                    apDeviceObject.put("parentMac", apDevice.getApMac() == null || "".equals(apDevice.getApMac()) ? SystemInfoCache.getInstance().getLastCloudMac() : apDevice.getApMac());
                } catch (JSONException e) {
                    Logger2.error("TopoDataService", "JSONException");
                }
                // Stored even if a put above threw, so the node may be partly filled; a later
                // device with the same MAC replaces the earlier one.
                apDeviceMap.put(apDevice.getMac(), apDeviceObject);
                macList.add(apDevice.getMac());
            }
            for (LanDevice staDevice : stas) {
                JSONObject staDeviceObject = new JSONObject();
                try {
                    staDeviceObject.put("mac", staDevice.getMac());
                    staDeviceObject.put("name", staDevice.getName());
                    staDeviceObject.put("accessMode", WifiDeviceUtils.getFrequencyBand(staDevice.getConnectInterface(), staDevice.getApMac()));
                    staDeviceObject.put("RSSI", staDevice.getPowerLevel());
                    staDeviceObject.put("isSupportQueryDevManInfo", false);
                    staDeviceObject.put("status", staDevice.isOnline() ? "online" : "offline");
                    staDeviceObject.put("IP", staDevice.getIp());
                    staDeviceObject.put("parentMac", staDevice.getApMac() == null || "".equals(staDevice.getApMac()) ? SystemInfoCache.getInstance().getLastCloudMac() : staDevice.getApMac());
                } catch (JSONException e) {
                    Logger2.error("TopoDataService", "JSONException");
                }
                lanDeviceMap.put(staDevice.getMac(), staDeviceObject);
                macList.add(staDevice.getMac());
            }
        }
        // Map building is counted as its own step before the traffic query, which is the fourth
        // step.
        countTaskDone();
        fetchDeviceTraffic(macList);
    }

    /**
     * Adds the optical module's RX power to gatewayInfo as rtxPower. A missing module or an empty
     * value leaves the key out but still counts the step.
     */
    private void fetchUplinkInfo(String gatewayMac) {
        controllerService.getUplinkInfo(gatewayMac, new Callback<UpLinkInfo>() {
            @Override
            public void handle(UpLinkInfo upLinkInfo) {
                if (upLinkInfo != null && upLinkInfo.getOpticalModule() != null) {
                    String value = upLinkInfo.getOpticalModule().getRXPower();
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            gatewayInfo.put("rtxPower", value);
                        } catch (JSONException e) {
                            Logger2.error("TopoDataService", "getOpticalModuleInfo,JSONException=" + e.toString());
                        }
                    }
                }
                completedTasks++;
                completeIfReady();
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error("TopoDataService", "getOpticalModuleInfo,e=" + e.toString());
                completedTasks++;
                completeIfReady();
            }
        });
    }

    /**
     * Builds gatewayInfo from refreshed system info and then starts the two gateway queries that
     * need the gateway MAC.
     */
    private void fetchSystemInfo() {
        SystemInfoCache.getInstance().refreshSystemInfo(new Callback<SystemInfo>() {
            @Override
            public void handle(SystemInfo systemInfo) {
                // Created only here, so if this request fails gatewayInfo stays null and
                // completeIfReady answers with the request-failed error.
                gatewayInfo = new JSONObject();
                final String gatewayMac = SystemInfoCache.getInstance().getLastCloudMac();
                try {
                    gatewayInfo.put("mac", gatewayMac);
                    gatewayInfo.put("name", systemInfo.getDevName());
                    gatewayInfo.put("productClass", systemInfo.getProductClass());
                    // The gateway counts as online only when it reports a non-empty WAN IP
                    // address.
                    gatewayInfo.put("status", systemInfo.getWanIPAddr() != null && !systemInfo.getWanIPAddr().isEmpty() ? "online" : "offline");
                    UpLinkMode upLinkMode = systemInfo.getUpLinkMode();
                    gatewayInfo.put("upLink", upLinkMode != null ? upLinkMode.getValue() : "");
                } catch (JSONException e) {
                    Logger2.error("TopoDataService", "JSONException");
                }
                // Both queries run concurrently. With the LAN chain, a full success reaches four
                // counts in any order, e.g. gateway traffic 1, map building 2, uplink 3, device
                // traffic 4.
                fetchGatewayTraffic(gatewayMac);
                fetchUplinkInfo(gatewayMac);
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error("TopoDataService", "getSystemInfo exception: errorCode=" + e.getErrorCode() + ", errorMessage=" + e.getErrorMessage());
                // 网关流量和光模块两个请求都视为完成
                completedTasks += 1 + 1;
                completeIfReady();
            }
        });
    }

    /**
     * Records one finished step, currently the building of the device maps.
     */
    private void countTaskDone() {
        completedTasks++;
        completeIfReady();
    }

    /**
     * Finishes a topology request once all four steps are counted. If system info failed (counted
     * as 2) and the LAN chain succeeded (2), the total is 4, but gatewayInfo is null, so error
     * 10037 is sent.
     */
    private void completeIfReady() {
        if (completedTasks >= 4) {
            // Reset before replying, so the next reload starts counting from zero.
            completedTasks = 0;
            // Any missing piece fails the whole reply; an empty gatewayInfo, where the first put
            // threw, counts as missing too.
            if (gatewayInfo == null || gatewayInfo.length() == 0 || null == apDeviceMap || null == lanDeviceMap) {
                JSONObject resultObject = new JSONObject();
                try {
                    resultObject.put("errorCode", 10037);
                    resultObject.put("errorMessage", "request failed");
                } catch (JSONException e) {
                    Logger2.error(className, "JSONException");
                }
                if (null != completionHandler) {
                    completionHandler.complete(resultObject);
                }
            } else {
                // Merges the AP map, client map and gateway node into one topology object, which
                // is passed on to the stored handler unchanged.
                NetworkServiceFactory.create().fillDeviceInfo(apDeviceMap, lanDeviceMap, gatewayInfo, new UiCallbacks.DefaultCallback<JSONObject>() {
                    @Override
                    public void handle(JSONObject topoInfo) {
                        if (completionHandler != null) {
                            completionHandler.complete(topoInfo);
                        }
                    }
                });
            }
        }
    }

    /**
     * 根据MAC和类型打开设备管理界面
     *
     * @param inputObject 包含MAC和Type
     * @return 成功时错误码为0，失败包含错误码和错误信息
     */
    public JSONObject openDevicePage(JSONObject inputObject) {
        if (inputObject == null) {
            JSONObject errorObject = new JSONObject();
            try {
                errorObject.put("errorCode", 10028);
                errorObject.put("errorMessage", "input is null");
            } catch (JSONException e) {
                Logger2.error("TopoDataService", "JSONException");
            }
            return errorObject;
        } else {
            JSONObject jsObject = new JSONObject();
            try {
                // Both MAC and Type must be present and non-empty; otherwise error 10031 is
                // returned and no page is opened.
                if (!inputObject.has("MAC") || "".equals(inputObject.optString("MAC", "")) || !inputObject.has("Type") || "".equals(inputObject.optString("Type", ""))) {
                    jsObject.put("errorCode", 10031);
                    jsObject.put("errorMessage", "param is error");
                } else {
                    String macAddress = inputObject.optString("MAC");
                    String type = inputObject.optString("Type");
                    // The page host opens the page first, then errorCode 0 is returned to the
                    // caller synchronously.
                    actionHandler.openManagePage(macAddress, type);
                    jsObject.put("errorCode", 0);
                }
                return jsObject;

            } catch (JSONException e) {
                Logger2.error("TopoDataService", "JSONException");
            }
            return jsObject;
        }
    }

    /**
     * 从拓扑转跳指定界面 返回时的逻辑
     */
    public void requestGoBack() {
        actionHandler.goBack();
    }

    /**
     * 返回 AP 终端列表
     *
     * @param handler handler
     */
    public void requestApList(CompletionHandler handler) {
        // Replaces any handler from a pending topology request, so that request's result will also
        // go to this handler.
        completionHandler = handler;
        fetchLanDevices(true);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Clearing both makes later replies and async results go nowhere, since completion paths
        // check for a null handler.
        actionHandler = null;
        completionHandler = null;
    }

    /**
     * 重新加载拓扑数据
     *
     * @param handler handler
     */
    public void reloadTopology(CompletionHandler handler) {
        // Cleared first so completeIfReady can tell whether this reload actually produced each
        // piece of data.
        gatewayInfo = null;
        apDeviceMap = null;
        lanDeviceMap = null;
        completionHandler = handler;
        // The two chains run independently and share completedTasks, so their callbacks may
        // interleave in any order.
        fetchSystemInfo();
        fetchLanDevices(false);
    }

    /**
     * 获取国际化资源
     *
     * @return result
     */
    public JSONObject getResource() {
        JSONObject result = new JSONObject();
        String url = ShowHtmlActivity.getCurrentUrl();
        if (null != url && !url.isEmpty()) {
            Locale locale = LocaleUtils.toLocale(AppPreferences.getString("LanguageType"));
            String lan = locale.getLanguage();

            // URLs containing "topo" read strings from the topology resource folder; all others
            // use the AP-install folder.
            String splitUrl = url.contains("topo") ? "/topo/" : "/apinstall/";
            String resourcePath = splitUrl + LocaleUtils.getResourcePath(splitUrl, lan, locale.getCountry());
            FileInputStream inputStream = null;
            BufferedReader br = null;
            Properties properties = new Properties();
            try {
                // The plugin root is the parent of the plugin disk directory, e.g. a disk dir of
                // /x/y/z gives /x/y, and the resource path is appended to it.
                String pluginRoot = PluginManager.getDiskDir().substring(0, PluginManager.getDiskDir().lastIndexOf(File.separator));
                resourcePath = pluginRoot + resourcePath;
                inputStream = new FileInputStream(resourcePath);
                br = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                // The properties file is read as UTF-8 via the reader, and every key-value pair is
                // copied into the data object.
                properties.load(br);
                Set<Object> keySet = properties.keySet();
                JSONObject jsonObject = new JSONObject();
                for (Object key : keySet) {
                    jsonObject.put((String) key, properties.getProperty((String) key));
                }

                result.put("errorCode", "0");
                result.put("data", jsonObject);
            } catch (IOException e) {
                Logger2.error("TopoDataService", "getResource IOException");
                try {
                    // A missing or unreadable file gives errorCode "100101" as a string; a
                    // JSONException instead leaves result partly filled and without an error code.
                    result.put("errorCode", "100101");
                    result.put("errorMessage", "无数据");
                } catch (JSONException e1) {
                    Logger2.error("TopoDataService", "getResource JSONException, 100101");
                }
            } catch (JSONException e) {
                Logger2.error("TopoDataService", "getResource JSONException");
            } finally {
                // Both streams are closed separately so that a failure closing one still lets the
                // other be closed.
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Logger2.error(className, "");
                    }
                }
                if (null != br) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        Logger2.error(className, "");
                    }
                }
            }
        } else {
            try {
                // A null or empty current page URL means no resource folder can be chosen, so
                // error "100111" is returned.
                result.put("errorCode", "100111");
                result.put("errorMessage", "url is null");
            } catch (JSONException e) {
                Logger2.error("TopoDataService", "getResource JSONException");
            }
        }
        return result;
    }

    /**
     * 从指定界面执行刷新操作
     *
     */
    public void requestReload() {
        actionHandler.reload();
    }


}
