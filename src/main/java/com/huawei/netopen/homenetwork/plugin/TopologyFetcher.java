/*
 * Fetches home-network device data from the gateway SDK and hands it back to a web bridge as JSON,
 * plus a locale-specific properties resource for the current page. One shared instance keeps the
 * latest host view and completion handler, so whichever call last set the handler receives the
 * results. The AP-only path fetches the LAN list once and reports an array directly. The
 * real-topology path first clears all collected state, then runs the system-info and LAN-list
 * requests side by side. Their callbacks chain further requests, fill shared maps and a gateway
 * object, and bump a counter. When the counter reaches MAX_PENDING_STEPS, the merged data is
 * passed on for final assembly.
 */
package com.huawei.netopen.homenetwork.plugin;

import android.text.TextUtils;

import app.config2.AppPreferences;
import app.log.Logger2;
import app.data.LanDeviceManager;
import app.data.SystemInfoCache;
import app.network.NetworkServiceFactory;

import com.huawei.netopen.homenetwork.common.utils.FileUtil;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.homenetwork.common.view.dsbridge.CompletionHandler;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.homenetwork.ont.htmlshowtop.ShowHtmlActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.impl.service.controller.ControllerService;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TopologyFetcher
{
    private static final String TAG = "com.huawei.netopen.homenetwork.plugin.o";

    private static final String KEY_MAC = "mac";

    private static final String KEY_NAME = "name";

    private static final String KEY_STATUS = "status";

    private static final String VALUE_ONLINE = "online";

    private static final String VALUE_OFFLINE = "offline";

    private static final String KEY_ERROR_CODE = "errorCode";

    private static final String KEY_ERROR_MESSAGE = "errorMessage";

    private static final String KEY_RSSI = "RSSI";

    private static final String KEY_IS_SUPPORT_QUERY_DEV_MAN_INFO = "isSupportQueryDevManInfo";

    private static final int ERROR_NO_AP_LIST = 10035;

    private static final int ERROR_REQUEST_FAILED = 10037;

    // Number of asynchronous results awaited before the real topology is assembled
    private static final int MAX_PENDING_STEPS = 4;

    private static volatile TopologyFetcher instance;

    /**
     * Used with find(): the greedy prefix backs off to the last dot that has a slash after it,
     * then stops at the first slash after that dot. For example, "/a/b.c/d/e.html" yields
     * "/a/b.c/". With no such dot, find() fails and the URL is kept whole.
     */
    private static final Pattern URL_PATTERN = Pattern.compile(".*\\.+.*?/{1}");

    /**
     * Looked up once when the single instance is built and reused for every gateway and device
     * traffic query.
     */
    private IControllerService controllerService = HwNetopenMobileSDK.getService(ControllerService.class);

    /**
     * Replaced on every getInstance call and cleared by reset.
     */
    private PluginView host;

    /**
     * Shared by start and fetchRealTopo, so a newer call redirects the results of any requests
     * still in flight. Every completion checks it for null, so results that arrive after reset are
     * dropped.
     */
    private CompletionHandler completionHandler;

    /**
     * AP entries keyed by MAC. Null until the LAN list of the current round has been processed;
     * finishIfReady treats null as failure.
     */
    private Map<String, JSONObject> apDevices;

    private Map<String, JSONObject> staDevices;

    /**
     * Stays null, or empty, when system info fails, and finishIfReady then reports failure.
     * Gateway traffic and optical info add fields to it later.
     */
    private JSONObject gatewayInfo;

    /**
     * Counts finished parts of one real-topology round. Four parts are expected: the LAN list
     * step, device traffic, gateway traffic and optical module info. Each failure path adds the
     * number of parts it makes unreachable, so the total still reaches MAX_PENDING_STEPS. It is
     * zeroed when a round completes or a new round starts.
     */
    private int pendingSteps;

    private TopologyFetcher()
    {
    }

    /**
     * Lazy double-checked creation on the volatile field. The host is overwritten on every call,
     * even when the instance already exists.
     */
    public static TopologyFetcher getInstance(PluginView host)
    {
        if (instance == null)
        {
            synchronized (TopologyFetcher.class)
            {
                if (instance == null)
                {
                    instance = new TopologyFetcher();
                }
            }
        }
        instance.host = host;
        return instance;
    }

    /**
     * Loads the file as UTF-8 properties and copies every key into a "data" object with errorCode
     * "0". An IOException sets errorCode "100101" instead. The same object that was passed in is
     * returned.
     */
    private JSONObject readPropertiesResource(JSONObject responseObject, File resourceFile)
    {
        Properties properties = new Properties();
        FileInputStream fileStream = null;
        BufferedReader bufferedReader = null;
        try
        {
            fileStream = new FileInputStream(resourceFile);
            bufferedReader = new BufferedReader(new InputStreamReader(fileStream, StandardCharsets.UTF_8));

            properties.load(bufferedReader);
            Set<Object> keySet = properties.keySet();
            JSONObject resourceData = new JSONObject();
            // Properties.load only stores string keys and values, so this unchecked cast matches
            // what was loaded.
            for (String key : (Set<String>)(Set)keySet)
            {
                resourceData.put(key, properties.getProperty(key));
            }
            responseObject.put(KEY_ERROR_CODE, "0");
            responseObject.put("data", resourceData);
        }
        catch (IOException ioException)
        {
            Logger2.error(TAG, "getResource IOException");
            try
            {
                responseObject.put(KEY_ERROR_CODE, "100101");
                responseObject.put(KEY_ERROR_MESSAGE, "无数据");
            }
            catch (JSONException jsonException)
            {
                Logger2.error(TAG, "getResource JSONException, 100101");
            }
        }
        catch (JSONException e)
        {
            Logger2.error(TAG, "getResource JSONException");
        }
        finally
        {
            // Each stream is closed in its own try, so a failed close cannot skip the other.
            if (fileStream != null)
            {
                try
                {
                    fileStream.close();
                }
                catch (IOException ignore)
                {
                    Logger2.error(TAG, "");
                }
            }
            if (bufferedReader != null)
            {
                try
                {
                    bufferedReader.close();
                }
                catch (IOException ignore)
                {
                    Logger2.error(TAG, "");
                }
            }
        }
        return responseObject;
    }

    /**
     * AP-only reply. Uses capitalized keys (MAC, Status, RSSI) and Online/Offline values, unlike
     * the lowercase keys of the real-topology path. A null AP list becomes error 10035. An empty
     * list sends an empty array.
     */
    private void reportApList(LanDeviceWrap wrapResult)
    {
        List<LanDevice> lanDeviceList = wrapResult.getApDevices();
        try
        {
            if (lanDeviceList == null)
            {
                JSONObject responseObject = new JSONObject();
                responseObject.put(KEY_ERROR_CODE, ERROR_NO_AP_LIST);
                responseObject.put(KEY_ERROR_MESSAGE, "no ap list");
                if (completionHandler != null)
                {
                    completionHandler.complete(responseObject);
                }
            }
            else
            {
                JSONArray arrays = new JSONArray();
                for (LanDevice lanDevice : lanDeviceList)
                {
                    JSONObject lanDeviceObj = new JSONObject();
                    lanDeviceObj.put("MAC", lanDevice.getMac());
                    lanDeviceObj.put("Status", lanDevice.isOnline() ? "Online" : "Offline");
                    lanDeviceObj.put(KEY_RSSI, lanDevice.getPowerLevel());

                    arrays.put(lanDeviceObj);
                }
                if (completionHandler != null)
                {
                    completionHandler.complete(arrays);
                }
            }
        }
        catch (JSONException e)
        {
            Logger2.error(TAG, "getApListInfo JSONException");
        }
    }

    /**
     * Builds the AP and station maps keyed by MAC and collects every MAC, APs first, for the
     * traffic query. If a JSONException occurs, the partly filled object is still stored. A
     * repeated MAC replaces the earlier map entry but is listed twice.
     */
    private void fillRealInfo(LanDeviceWrap wrapResult)
    {
        apDevices = new HashMap<>();
        staDevices = new HashMap<>();
        // A null AP list is treated as empty, so the round can still continue with stations only.
        List<LanDevice> lanDeviceList = wrapResult.getApDevices() != null ? wrapResult.getApDevices() : new ArrayList<LanDevice>();
        List<LanDevice> staList = wrapResult.getNonApDevices();
        List<String> macList = new ArrayList<>();
        for (LanDevice lanDevice : lanDeviceList)
        {
            JSONObject lanDeviceObj = new JSONObject();
            try
            {
                lanDeviceObj.put(KEY_MAC, lanDevice.getMac());
                lanDeviceObj.put("deviceType", lanDevice.getApDeviceType());
                lanDeviceObj.put("apType", WifiDeviceUtils.getFrequencyBand(lanDevice.getConnectInterface(), lanDevice.getApMac()));
                lanDeviceObj.put(KEY_NAME, lanDevice.getName());
                lanDeviceObj.put(KEY_IS_SUPPORT_QUERY_DEV_MAN_INFO, false);
                lanDeviceObj.put(KEY_RSSI, lanDevice.getPowerLevel());
                lanDeviceObj.put("accessMode", WifiDeviceUtils.getFrequencyBand(lanDevice.getConnectInterface(), lanDevice.getApMac()));

                lanDeviceObj.put(KEY_STATUS, lanDevice.isOnline() ? VALUE_ONLINE : VALUE_OFFLINE);
                // A device without an AP MAC falls back to the gateway's cloud MAC as its parent,
                // so it hangs directly under the gateway.
                lanDeviceObj.put("parentMac", ((lanDevice.getApMac() != null && !"".equals(lanDevice.getApMac()))
                    ? lanDevice.getApMac()
                    : SystemInfoCache.getInstance().getLastCloudMac()));
            }
            catch (JSONException e)
            {
                Logger2.error(TAG, "getRealInfo apArray JSONException");
            }
            apDevices.put(lanDevice.getMac(), lanDeviceObj);
            macList.add(lanDevice.getMac());
        }
        for (LanDevice lanDevice : staList)
        {
            JSONObject lanDeviceObj = new JSONObject();
            try
            {
                lanDeviceObj.put(KEY_MAC, lanDevice.getMac());
                lanDeviceObj.put(KEY_NAME, lanDevice.getName());
                lanDeviceObj.put("accessMode", WifiDeviceUtils.getFrequencyBand(lanDevice.getConnectInterface(), lanDevice.getApMac()));
                lanDeviceObj.put(KEY_RSSI, lanDevice.getPowerLevel());
                lanDeviceObj.put(KEY_IS_SUPPORT_QUERY_DEV_MAN_INFO, false);

                lanDeviceObj.put(KEY_STATUS, lanDevice.isOnline() ? VALUE_ONLINE : VALUE_OFFLINE);
                lanDeviceObj.put("IP", lanDevice.getIp());
                lanDeviceObj.put("parentMac", ((lanDevice.getApMac() != null && !"".equals(lanDevice.getApMac()))
                    ? lanDevice.getApMac()
                    : SystemInfoCache.getInstance().getLastCloudMac()));
            }
            catch (JSONException e)
            {
                Logger2.error(TAG, "getRealInfo staArray JSONException");
            }
            staDevices.put(lanDevice.getMac(), lanDeviceObj);
            macList.add(lanDevice.getMac());
        }
        // Counts the LAN-list step before the traffic request starts. The traffic callback then
        // counts its own step.
        advanceStep();
        acquireDeviceTraffic(macList);
    }

    /**
     * On success it builds gatewayInfo and then issues the gateway traffic and optical info
     * requests together. Each of those later counts one step.
     */
    private void acquireSystemInfo()
    {
        SystemInfoCache.getInstance().refreshSystemInfo(new Callback<SystemInfo>()
        {
            @Override
            public void exception(ActionException actionException)
            {
                Logger2.error(TAG, "getSystemInfo exception: errorCode=" + actionException.getErrorCode()
                    + ", errorMessage=" + actionException.getErrorMessage());
                // Neither follow-up request is sent after this failure, so both of their steps are
                // counted here. This lets the round still reach the total.
                pendingSteps += 2;
                finishIfReady();
            }

            @Override
            public void handle(SystemInfo systemInfo)
            {
                gatewayInfo = new JSONObject();
                String lastMac = SystemInfoCache.getInstance().getLastCloudMac();
                try
                {
                    gatewayInfo.put(KEY_MAC, lastMac);
                    gatewayInfo.put(KEY_NAME, systemInfo.getDevName());
                    gatewayInfo.put("productClass", systemInfo.getProductClass());
                    // Online only when the WAN IP is a non-empty string. A null or empty address
                    // marks the gateway offline.
                    gatewayInfo.put(KEY_STATUS, (systemInfo.getWanIPAddr() == null || systemInfo.getWanIPAddr().isEmpty())
                        ? VALUE_OFFLINE : VALUE_ONLINE);
                    UpLinkMode upLinkMode = systemInfo.getUpLinkMode();
                    // An empty string stands in when no uplink mode is reported, so the key is
                    // always present.
                    gatewayInfo.put("upLink", upLinkMode != null ? upLinkMode.getValue() : "");
                }
                catch (JSONException e)
                {
                    Logger2.error(TAG, "getSystemInfo JSONException");
                }

                acquireGatewayTraffic(lastMac);

                acquireOpticalModuleInfo(lastMac);
            }
        });
    }

    /**
     * Adds the gateway's up and down speeds to gatewayInfo. A null result or a failure still
     * counts as one step, so the round never stalls on this request.
     */
    private void acquireGatewayTraffic(String lastMac)
    {
        controllerService.getGatewayTraffic(lastMac, new Callback<GatewayTraffic>()
        {
            @Override
            public void exception(ActionException actionException)
            {
                Logger2.error(TAG, "getGatewayTraffic e ", actionException);
                pendingSteps++;
                finishIfReady();
            }

            @Override
            public void handle(GatewayTraffic gatewayTraffic)
            {
                if (gatewayTraffic != null)
                {
                    try
                    {
                        gatewayInfo.put("upLinkSpeed", gatewayTraffic.getUpSpeed());
                        gatewayInfo.put("downLinkSpeed", gatewayTraffic.getDownSpeed());
                    }
                    catch (JSONException e)
                    {
                        Logger2.error(TAG, "getGatewayTraffic JSONException ", e);
                    }
                }
                pendingSteps++;
                finishIfReady();
            }
        });
    }

    /**
     * Stores the optical module's receive power under "rtxPower", but only when the value is
     * non-empty. Every outcome counts one step.
     */
    private void acquireOpticalModuleInfo(String lastMac)
    {
        controllerService.getUplinkInfo(lastMac, new Callback<UpLinkInfo>()
        {
            @Override
            public void exception(ActionException actionException)
            {
                Logger2.error(TAG, "acquireOpticalModuleInfo e ", actionException);
                pendingSteps++;
                finishIfReady();
            }

            @Override
            public void handle(UpLinkInfo uplinkInfo)
            {
                if (uplinkInfo != null && uplinkInfo.getOpticalModule() != null)
                {
                    String rxPower = uplinkInfo.getOpticalModule().getRXPower();
                    if (!TextUtils.isEmpty(rxPower))
                    {
                        try
                        {
                            gatewayInfo.put("rtxPower", rxPower);
                        }
                        catch (JSONException e)
                        {
                            Logger2.error(TAG, "acquireOpticalModuleInfo JSONException ", e);
                        }
                    }
                }
                pendingSteps++;
                finishIfReady();
            }

        });
    }

    /**
     * In AP-only mode the list is reported straight to the handler. Otherwise it feeds the counted
     * real-topology round.
     */
    private void fetchLanDevices(final boolean apOnly)
    {
        LanDeviceManager.getInstance().getLanDevices(new Callback<LanDeviceWrap>()
        {
            @Override
            public void exception(ActionException actionException)
            {
                Logger2.error(TAG, "getLanDeviceWrap exception: errorCode=" + actionException.getErrorCode()
                    + ", errorMessage=" + actionException.getErrorMessage());
                if (!apOnly)
                {
                    // Without the LAN list, fillRealInfo never runs. Its own step and the
                    // device-traffic step are both counted here. In AP-only mode nothing is
                    // counted and the failure is reported directly.
                    pendingSteps += 2;
                    finishIfReady();
                }
                else
                {
                    reportRequestFailed("getApListInfo");
                }
            }

            @Override
            public void handle(LanDeviceWrap response)
            {
                if (apOnly)
                {
                    reportApList(response);
                }
                else
                {
                    fillRealInfo(response);
                }
            }
        });
    }

    /**
     * Queries traffic for all collected MACs under the gateway's cloud MAC. Each speed is copied
     * onto the matching AP entry, the matching station entry, or both. MACs found in neither map
     * are ignored.
     */
    private void acquireDeviceTraffic(List<String> macList)
    {
        String lastMac = SystemInfoCache.getInstance().getLastCloudMac();

        controllerService.getDeviceTraffic(lastMac, macList, new Callback<Map<String, LanDeviceTraffic>>()
        {
            @Override
            public void exception(ActionException actionException)
            {
                Logger2.error(TAG, "acquireDeviceTraffic e ", actionException);
                pendingSteps++;
                finishIfReady();
            }

            @Override
            public void handle(Map<String, LanDeviceTraffic> deviceTraffic)
            {
                if (deviceTraffic != null)
                {
                    for (Map.Entry<String, LanDeviceTraffic> entry : deviceTraffic.entrySet())
                    {
                        // Entries with a null MAC or null traffic are skipped, but the step is
                        // still counted once for the whole reply.
                        if (entry.getKey() != null && entry.getValue() != null)
                        {
                            long upSpeed = entry.getValue().getUpSpeed();
                            long downSpeed = entry.getValue().getDownSpeed();
                            try
                            {
                                if (apDevices != null && apDevices.containsKey(entry.getKey()))
                                {
                                    apDevices.get(entry.getKey()).put("upLinkSpeed", upSpeed);
                                    apDevices.get(entry.getKey()).put("downLinkSpeed", downSpeed);
                                }
                                if (staDevices != null && staDevices.containsKey(entry.getKey()))
                                {
                                    staDevices.get(entry.getKey()).put("upLinkSpeed", upSpeed);
                                    staDevices.get(entry.getKey()).put("downLinkSpeed", downSpeed);
                                }
                            }
                            catch (JSONException e)
                            {
                                Logger2.error(TAG, "acquireDeviceTraffic JSONException ", e);
                            }

                        }
                    }
                }
                pendingSteps++;
                finishIfReady();
            }

        });
    }

    /**
     * Counts one finished step and checks whether the round is complete.
     */
    private void advanceStep()
    {
        pendingSteps += 1;
        finishIfReady();
    }

    /**
     * Sends error 10037 to the current handler. The step name only labels the log message if
     * building the error object fails.
     */
    private void reportRequestFailed(String step)
    {
        JSONObject responseObject = new JSONObject();
        try
        {
            responseObject.put(KEY_ERROR_CODE, ERROR_REQUEST_FAILED);
            responseObject.put(KEY_ERROR_MESSAGE, "request failed");
        }
        catch (JSONException e)
        {
            Logger2.error(TAG, step + " JSONException");
        }
        if (completionHandler != null)
        {
            completionHandler.complete(responseObject);
        }
    }

    /**
     * Assembles the result only once all steps are counted. The check uses >= rather than ==, and
     * the counter is zeroed before any further work. Example: the LAN list fails (+2) while
     * gateway traffic and optical info succeed (+1, +1). The total reaches 4, but the maps are
     * still null, so a failure is reported.
     */
    private void finishIfReady()
    {
        if (pendingSteps >= MAX_PENDING_STEPS)
        {
            pendingSteps = 0;
            // Null maps mean the LAN list failed. A null or empty gatewayInfo means system info
            // failed. Either case ends the round with error 10037.
            if (gatewayInfo == null || gatewayInfo.length() == 0 || apDevices == null || staDevices == null)
            {
                reportRequestFailed("handleRealTopo");
                return;
            }
            // The final topology JSON comes from this call; the handler gets whatever its success
            // callback passes back.
            NetworkServiceFactory.create().fillDeviceInfo(apDevices, staDevices, gatewayInfo, new UiCallbacks.DefaultCallback<JSONObject>()
            {
                @Override
                public void handle(JSONObject topoData)
                {
                    if (completionHandler != null)
                    {
                        completionHandler.complete(topoData);
                    }
                }
            });
        }
    }

    /**
     * Asks the host view to go back.
     */
    public void stop()
    {
        host.goBack();
    }

    /**
     * Reports the AP list to the given handler.
     * 
     * @param completionHandler CompletionHandler
     */
    public void start(final CompletionHandler completionHandler)
    {
        // Replaces any handler set by an earlier real-topology round, so that round's results go
        // here.
        this.completionHandler = completionHandler;
        fetchLanDevices(true);
    }

    /**
     * close
     */
    public void reset()
    {
        // Drops the host and handler. Callbacks still pending then finish silently, because each
        // completion checks for a null handler.
        host = null;
        completionHandler = null;
    }

    /**
     * Collects gateway, AP and station data and reports the real topology.
     * 
     * @param completionHandler CompletionHandler
     */
    public void fetchRealTopo(final CompletionHandler completionHandler)
    {
        // Cleared first, so the null checks in finishIfReady reflect only this round and not data
        // from an earlier one.
        gatewayInfo = null;
        apDevices = null;
        staDevices = null;
        pendingSteps = 0;
        this.completionHandler = completionHandler;

        // Both requests run in parallel, and their callbacks can finish in either order.
        // Completion depends only on the shared step count.
        acquireSystemInfo();

        fetchLanDevices(false);
    }

    /**
     * getResource
     * 
     * @return JSONObject
     */
    public JSONObject getResource()
    {
        // Returns error "100111" when no page URL is known. Otherwise it reads the locale-specific
        // properties file found beside the page.
        JSONObject responseObject = new JSONObject();
        String url = ShowHtmlActivity.getCurrentUrl();
        if (url == null || url.isEmpty())
        {
            try
            {
                responseObject.put(KEY_ERROR_CODE, "100111");
                responseObject.put(KEY_ERROR_MESSAGE, "url is null");
            }
            catch (JSONException e)
            {
                Logger2.error(TAG, "getResource JSONException");
            }
        }
        else
        {
            // The language and country come from the stored "LanguageType" preference, not from
            // the system locale.
            Locale curLocale = LocaleUtils.toLocale(AppPreferences.getString("LanguageType"));
            String language = curLocale.getLanguage();
            Matcher matcher = URL_PATTERN.matcher(url);
            if (matcher.find())
            {
                url = matcher.group();
            }
            // The matched prefix acts as the base directory, and LocaleUtils supplies the
            // locale-specific file path under it.
            String resourcePaht = url + LocaleUtils.getResourcePath(url, language, curLocale.getCountry());
            File resourceFile = new File(resourcePaht);
            if (!FileUtil.isValidFile(resourceFile, true))
            {
                // An invalid file yields an empty object with no errorCode, unlike the other
                // failure paths.
                return responseObject;
            }
            responseObject = readPropertiesResource(responseObject, resourceFile);
        }
        return responseObject;
    }
}
