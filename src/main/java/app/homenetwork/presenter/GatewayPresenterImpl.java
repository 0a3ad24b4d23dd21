/*
 * Gathers gateway state from several asynchronous sources and hands it to the gateway view.
 * loadSystemInfo and loadLanDeviceList each set a ready flag, and sendTopoInfo or
 * sendErrorResponse publish the combined topology only once both flags are set, then clear them.
 * In the same way, sendStaRanking waits for the ranking and the LAN device names, and
 * sendDevFlowStats waits for both day and week statistics. The tool list is refreshed once
 * pendingCallbacks reaches two, counted from topology publishes and from initFeatureCapability.
 * attachView must run first so the view and controller service exist.
 */
package app.homenetwork.presenter;

import android.content.Context;

import app.config2.AppPreferences;
import app.data.NetQualityStats;
import app.data.SystemInfoCache;
import app.data.LanDeviceManager;
import app.data.TerminalTrafficStats;
import app.homenetwork.contract.GatewayContract;
import app.wifi.listener.NetworkToolList;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.entity.Speed;
import com.huawei.netopen.homenetwork.common.entity.ToolItem;
import com.huawei.netopen.homenetwork.common.presenter.FeatureCapabilityPresenter;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.homenetwork.dataservice.bo.DeviceTraffic;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.HomeNetworkEQ;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网关信息状态表
 */
public class GatewayPresenterImpl implements GatewayContract.GatewayPresenter {

    private final String logTag = GatewayPresenterImpl.class.getName();

    private IControllerService controllerService;

    private GatewayContract.GatewayView view;

    /**
     * Counts from the latest successful LAN device fetch: AP and non-AP totals and their online
     * counts, written into the topology JSON; apOnlineNum also goes to the tool list.
     */
    private int apNum = 0;
    private int deviceNum = 0;
    private int apOnlineNum = 0;
    private int devOnlineNum = 0;

    /**
     * Consecutive failed gateway traffic requests; reset on success and capped at three retries.
     */
    private int retryCount = 0;
    /**
     * Finished prerequisites for refreshing the tool list: each topology publish and each feature
     * capability answer add one, and notifyIfReady resets it to zero after refreshing.
     */
    private int pendingCallbacks;

    /**
     * Terminal traffic ranking; before display, entries are renamed from deviceNames.
     */
    private List<DeviceTraffic> staRanking;
    private List<HomeNetworkEQ> dayStats;
    private List<HomeNetworkEQ> weekStats;
    /**
     * MAC-keyed devices from the latest successful LAN fetch.
     */
    private Map<String, LanDevice> lanDevices;
    /**
     * Filled from lanDevices only while the topology is still waiting for one side; it stays null
     * until the first successful topology publish creates it.
     */
    private Map<String, String> lanDeviceNames;
    /**
     * MAC-to-name map used to rename ranking entries; entries are added or overwritten but never
     * removed.
     */
    private Map<String, String> deviceNames;
    private SystemInfo systemInfo;
    /**
     * Reportable error code of the latest system info failure, sent once the LAN side finishes.
     */
    private String systemErrorCode;
    /**
     * Each flag marks that its half of the topology has answered, whether by success or failure;
     * whichever method publishes clears both.
     */
    private boolean lanInfoReady;
    private boolean systemInfoReady;
    /**
     * These flags gate sendStaRanking in the same way; loadDevFlowStats clears them before
     * starting its two requests.
     */
    private boolean rankingLoaded;
    private boolean lanDevicesLoaded;
    /**
     * True only when the gateway has the feature and the user may see it; false until
     * initFeatureCapability's success callback runs.
     */
    private boolean networkConfigEnabled;
    private Context context;

    /**
     * Publishes a topology result carrying only the error code, but only once both halves have
     * answered; otherwise it does nothing. For example, if system info fails first with a
     * reportable code, this call is skipped, the code stays in systemErrorCode, and sendTopoInfo
     * sends it when the LAN list arrives.
     */
    private void sendErrorResponse(String error) {
        if (this.systemInfoReady && this.lanInfoReady) {
            JSONObject root = new JSONObject();
            JSONObject data = new JSONObject();
            try {
                data.put("errorCode", error);
                root.put("getTopoInfo", data);

                this.view.showTopoInfo(root);
            } catch (JSONException e) {
                Logger2.warn(logTag, "handleData, " + e.toString());
            }
            // Clearing both flags makes the next publish wait for fresh answers from both sources;
            // the counter then counts this publish toward a tool list refresh.
            this.systemInfoReady = false;
            this.lanInfoReady = false;
            this.pendingCallbacks++;
            notifyIfReady();
        }
    }

    private void sendStaRanking() {
        String statsTime;
        // Runs only after both the ranking and the LAN device list have answered; whichever
        // arrives second triggers the display.
        if (this.rankingLoaded && this.lanDevicesLoaded) {
            long now = System.currentTimeMillis();
            // Six days in milliseconds (6 × 24 × 3,600,000 = 518,400,000), so the label is the
            // date six days before now, in yyyy-MM-dd form.
            long six_days_mills = 518400000L;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            statsTime = sdf.format(new Date(now - six_days_mills));
            if (this.deviceNames != null) {
                // An entry is renamed only when its MAC has a non-empty LAN name; other entries
                // keep their own name, as do all entries when no LAN fetch has succeeded.
                for (DeviceTraffic deviceTraffic : this.staRanking) {
                    String name = this.deviceNames.get(deviceTraffic.getMac());
                    if (name == null || "".equals(name)) {
                        continue;
                    }
                    deviceTraffic.setName(name);
                }
            }
            this.view.showStaRanking(this.staRanking, statsTime);
            // Resetting the gates means a later ranking is shown only after both sources answer
            // again.
            this.rankingLoaded = false;
            this.lanDevicesLoaded = false;
        }
    }

    /**
     * 获取设备当前状态
     */
    private void loadSystemInfo() {
        // The gateway is addressed by the cloud MAC stored in preferences; on success the same
        // value is cached alongside the system info.
        final String cloudMac = AppPreferences.getString("last_cloud_mac");
        controllerService.getSystemInfo(cloudMac, new Callback<SystemInfo>() {
            @Override
            public void handle(SystemInfo systemInfo) {
                // Success clears any earlier error code so that sendTopoInfo builds the normal
                // JSON. The info and time zone offset are shared app-wide before publishing is
                // tried.
                systemErrorCode = null;
                systemInfoReady = true;
                SystemInfoCache.getInstance().setSystemInfo(systemInfo);
                SystemInfoCache.getInstance().setLastCloudMac(cloudMac);
                GatewayPresenterImpl.this.systemInfo = systemInfo;
                BaseApplication.getInstance().setTimeZoneOffset(systemInfo.getTimeZoneOffset());
                sendTopoInfo();
            }

            @Override
            public void exception(ActionException actionException) {
                Logger2.warn(logTag, "getSystemInfo," + actionException.toString());
                systemInfo = null;
                // A failure still counts as an answer, so the topology need not wait for it. A
                // reportable code is kept so that sendTopoInfo can send it once the LAN side
                // answers; other failures lead to a null topology once both sides are ready.
                systemInfoReady = true;
                systemErrorCode = null;
                if (NetworkUtils2.isErrorCode(actionException.getErrorCode())) {
                    systemErrorCode = actionException.getErrorCode();
                    sendErrorResponse(actionException.getErrorCode());
                } else {
                    sendTopoInfo();
                }
            }
        });
    }
    /**
     * 将拓扑信息传递给view
     */
    private void sendTopoInfo() {
        // A stored system error code takes priority; it is cleared before sending so that it is
        // reported only once.
        if (systemInfoReady && lanInfoReady && this.systemInfo == null && this.systemErrorCode != null) {
            String error = this.systemErrorCode;
            this.systemErrorCode = null;
            sendErrorResponse(error);
            return;
        }
        if (systemInfoReady && lanInfoReady) {
            if (this.systemInfo != null) {
                long sysDuration = this.systemInfo.getSysDuration();
                String lanIPAddr = this.systemInfo.getLanIPAddr();
                String mac = this.systemInfo.getMAC();
                String devName = this.systemInfo.getDevName();
                String version = this.systemInfo.getSwVersion();
                String productClass = this.systemInfo.getProductClass();

                String platConnStatus = this.systemInfo.getPlatConnStatus();
                Logger2.debug(logTag, "handleData:mSystemInfo.getPlatConnStatus():platConnStatus =" + platConnStatus + " connFailReason=" + this.systemInfo.getConnFailReason());
                String initConfigStatus = this.systemInfo.getInitConfigStatus();
                Logger2.debug(logTag, "handleData:mSystemInfo.getPlatConnStatus():initConfigStatus =" + initConfigStatus + " connFailReason=" + this.systemInfo.getConnFailReason());

                // Created on the first successful publish so that later rounds, while one side is
                // still pending, can fill it.
                if (this.lanDeviceNames == null) {
                    this.lanDeviceNames = new HashMap<>();
                }

                JSONObject root = new JSONObject();
                JSONObject data = new JSONObject();
                JSONObject systemInfoJson = new JSONObject();
                try {
                    systemInfoJson.put("PlatConnStatus", platConnStatus);
                    systemInfoJson.put("InitConfigStatus", initConfigStatus);
                    // Status is always normal here. The count fields hold the values from the last
                    // successful LAN fetch, or 0 if none has succeeded.
                    systemInfoJson.put("Status", "normal");
                    systemInfoJson.put("ApOnlineNum", apOnlineNum);
                    systemInfoJson.put("DevOnlineNum", devOnlineNum);
                    systemInfoJson.put("ApNum", apNum);
                    systemInfoJson.put("DeviceNum", deviceNum);
                    systemInfoJson.put("IP", lanIPAddr);
                    systemInfoJson.put("MAC", mac);
                    systemInfoJson.put("OnlineTime", sysDuration);
                    systemInfoJson.put("Name", devName);
                    systemInfoJson.put("DevType", productClass);
                    systemInfoJson.put("Version", version);
                    systemInfoJson.put("wifiBand", this.systemInfo.getWiFiBands());

                    data.put("data", systemInfoJson);
                    // errorCode 0 marks success, unlike the code-only object that
                    // sendErrorResponse sends.
                    data.put("errorCode", 0);
                    root.put("getTopoInfo", data);
                    this.view.showTopoInfo(root);
                } catch (JSONException e) {
                    Logger2.warn(logTag, "handleData, " + e.toString());
                }
            } else {
                // System info failed without a reportable code, so the view receives null.
                view.showTopoInfo(null);
            }
            this.systemInfoReady = false;
            this.lanInfoReady = false;
            pendingCallbacks++;
            notifyIfReady();
        } else {
            // One side is still pending, so this only copies MAC-to-name pairs into
            // lanDeviceNames, if that map exists.
            if (this.lanDevices != null && (this.lanDeviceNames != null)) {
                Set<Map.Entry<String, LanDevice>> lanDeviceEntries = this.lanDevices.entrySet();
                for (Map.Entry<String, LanDevice> lanDeviceEntry : lanDeviceEntries) {
                    this.lanDeviceNames.put(lanDeviceEntry.getKey(), lanDeviceEntry.getValue().getName());
                }
            }
        }
    }

    /**
     * Refreshes the tool list once at least two prerequisites have finished, then resets the
     * count. Example: the feature load finishes (1), then the topology is published (2), so the
     * list refreshes and the count returns to 0; a third event starts counting again.
     */
    private void notifyIfReady() {
        if (pendingCallbacks >= 2) {
            refreshTopoInfo();
            pendingCallbacks = 0;
        }
    }

    /**
     * 将ONT本天/周流量速率数据传递给view
     */
    private void sendDevFlowStats() {
        // Waits until both day and week lists have arrived, and whichever callback comes second
        // builds the Speed object. The lists are never cleared, so a later answer to either
        // request rebuilds it with the other's previous list.
        if (this.dayStats != null && this.weekStats != null) {
            Speed speed = new Speed();
            List<Speed.WeekBean> weekList = new ArrayList<>();
            List<Speed.DayBean> dayList = new ArrayList<>();
            for (HomeNetworkEQ stats : this.dayStats) {
                    Speed.DayBean dayBean = new Speed.DayBean();
                    // Rx traffic becomes download speed and Tx becomes upload speed, and each
                    // point keeps its time point.
                    dayBean.setDownloadSpeed(stats.getRxTraffic());
                    dayBean.setUploadSpeed(stats.getTxTraffic());
                    dayBean.setDate(stats.getTimePoint());
                    dayList.add(dayBean);
            }
            for (HomeNetworkEQ stats : this.weekStats) {
                Speed.WeekBean weekBean = new Speed.WeekBean();
                weekBean.setDownloadSpeed(stats.getRxTraffic());
                weekBean.setUploadSpeed(stats.getTxTraffic());
                weekBean.setDate(stats.getTimePoint());
                weekList.add(weekBean);
            }
            speed.setDayList(dayList);
            speed.setWeekList(weekList);
            this.view.showSpeed(speed);
        }
    }


    /**
     * 获取设备实时流量速率
     * 获取设备(Gateway)网速信息,请求回调函数
     * 将网速信息发送给view
     */
    @Override
    public void loadGatewayTraffic() {
        final String cloudMac = AppPreferences.getString("last_cloud_mac");
        Logger2.debug(logTag, "getGatewayTraffic--->");
        controllerService.getGatewayTraffic(cloudMac, new Callback<GatewayTraffic>() {
            @Override
            public void handle(GatewayTraffic gatewayTraffic) {
                // Success resets the retry count, so each later run of failures gets its full
                // three retries.
                retryCount = 0;
                Logger2.debug(logTag, "GatewayTraffic,DownSpeed = " + gatewayTraffic.getDownSpeed() + ",UpSpeed= " + gatewayTraffic.getUpSpeed());
                view.showGatewayTraffic(gatewayTraffic);
            }

            @Override
            public void exception(ActionException actionException) {
                // Re-issues the whole request up to three times in a row. The fourth consecutive
                // failure is only logged, and retryCount stays at three, so until a success any
                // further failure is logged without a retry.
                int MAX_RETRY_TIME = 3;
                if (retryCount < MAX_RETRY_TIME) {
                    retryCount++;

                    Logger2.warn(logTag, "getGatewayTraffic exception " + actionException.toString() + " retry number = " + retryCount);
                    loadGatewayTraffic();
                } else {
                    Logger2.warn(logTag, "getGatewayTraffic," + actionException.toString());
                }
            }
        });
    }

    @Override
    public void attachView(Context context, GatewayContract.GatewayView homeView) {
        // Must run before any load call: every callback uses the view, and loadSystemInfo and
        // loadGatewayTraffic use this controller service.
        this.context = context;
        this.view = homeView;
        this.controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
    }

    /**
     * 加载终端流量排行及局域网设备列表
     */
    @Override
    public void loadDevFlowStats() {
        final String cloudMac = AppPreferences.getString("last_cloud_mac");
        // Clearing both gates first makes sendStaRanking wait for this round's answers rather than
        // an earlier round's.
        this.rankingLoaded = false;
        this.lanDevicesLoaded = false;
        Logger2.debug(logTag, "getDevFlowStat,queryLanDeviceListEx");
        // The LAN list both completes the LAN half of the topology and supplies device names for
        // the ranking.
        loadLanDeviceList();

        TerminalTrafficStats.loadAllTerminalStats(cloudMac, new Callback<List<DeviceTraffic>>() {
            @Override
            public void handle(List<DeviceTraffic> deviceTrafficList) {
                rankingLoaded = true;
                staRanking = deviceTrafficList;
                sendStaRanking();
            }

            @Override
            public void exception(ActionException ex) {
                // On failure rankingLoaded stays false, so the ranking is not shown this round
                // even after the LAN list arrives.
                Logger2.warn(logTag, "getSTAWeekRankingList，" + ex.toString());
            }
        });
    }

    @Override
    public void loadData() {
        // Starts only the system info half of the topology; the LAN half comes from
        // loadLanDeviceList, which loadDevFlowStats triggers.
        loadSystemInfo();
        Logger2.debug(logTag, "loadData,queryLanDeviceListEx");
    }


    @Override
    public void loadOntStats() {
        final String cloudMac = AppPreferences.getString("last_cloud_mac");

        // The day and week requests run at the same time. Each stores its list and calls
        // sendDevFlowStats, which shows data only when both lists are present; a failed request is
        // logged and leaves the previous list in place.
        NetQualityStats.loadDayStats(cloudMac, new Callback<List<HomeNetworkEQ>>() {
            @Override
            public void handle(List<HomeNetworkEQ> list) {
                GatewayPresenterImpl.this.dayStats = list;
                sendDevFlowStats();
            }

            @Override
            public void exception(ActionException exception) {
                Logger2.error(logTag, "getOntDayStat: ", exception);
            }
        });

        NetQualityStats.loadWeekStats(cloudMac, new Callback<List<HomeNetworkEQ>>() {
            @Override
            public void handle(List<HomeNetworkEQ> list) {
                GatewayPresenterImpl.this.weekStats = list;
                sendDevFlowStats();
            }

            @Override
            public void exception(ActionException exception) {
                Logger2.error(logTag, "getOntWeekStat: ", exception);
            }
        });
    }


    @Override
    public void refreshTopoInfo(){
        // The tool list depends on the AP online count and the network-config capability, so it
        // waits for both. It is shown again as each plugin the gateway supports joins it.
        this.view.showToolItems(NetworkToolList.getNetworkTools(this.apOnlineNum, this.networkConfigEnabled,
                new UiCallbacks.DefaultCallback<List<ToolItem>>() {
                    @Override
                    public void handle(List<ToolItem> toolItems) {
                        view.showToolItems(toolItems);
                    }
                }));
    }

    public SystemInfo getSystemInfo() {
        return systemInfo;
    }

    public void initFeatureCapability() {
        // Resets the parental control state to INIT before reloading features. Success and failure
        // both count one prerequisite, so the tool list is refreshed even when the load fails,
        // with networkConfigEnabled left at its previous value.
        FeatureCapabilityPresenter.getInstance().setNewParentControlState(FeatureCapabilityPresenter.NewParentControlState.INIT);
        FeatureCapabilityPresenter.getInstance().loadFeatureList(new UiCallbacks.DefaultCallback<Boolean>() {
            @Override
            public void handle(Boolean loaded) {
                // Enabled only when the gateway supports it and the user may see its settings.
                networkConfigEnabled = FeatureCapabilityPresenter.getInstance().hasFeature("SUPPORT_NETWORK_CONFIG") && HomeNetworkUtils.isNetworkConfigAllowed();
                pendingCallbacks++;
                notifyIfReady();
            }

            @Override
            public void exception(ActionException e) {
                pendingCallbacks++;
                notifyIfReady();
            }
        });
    }

    public void loadLanDeviceList() {
        LanDeviceManager.getInstance().fetchLanDevicesNoCache(new Callback<LanDeviceWrap>() {
            @Override
            public void handle(LanDeviceWrap wrapDevices) {
                // The counts and the MAC map are stored before sendTopoInfo runs, so a publish
                // from this call uses this fetch's numbers.
                wrapDevices.cacheDeviceInfo();
                apNum = wrapDevices.getApDevices().size();
                deviceNum = wrapDevices.getNonApDevices().size();
                apOnlineNum = wrapDevices.getApOnlineCount();
                devOnlineNum = wrapDevices.getClientOnlineCount();
                lanInfoReady = true;
                lanDevices = wrapDevices.getDevicesByMac();
                view.showLanDevices(lanDevices);
                sendTopoInfo();
                // Names are filled after the topology step, and lanDevicesLoaded is set only after
                // that, so sendStaRanking sees this fetch's names.
                Set<Map.Entry<String, LanDevice>> lanDeviceEntries = lanDevices.entrySet();
                for (Map.Entry<String, LanDevice> lanDeviceEntry : lanDeviceEntries) {
                    if (deviceNames == null) {
                        deviceNames = new HashMap<>();
                    }
                    deviceNames.put(lanDeviceEntry.getKey(), lanDeviceEntry.getValue().getName());
                }

                lanDevicesLoaded = true;
                sendStaRanking();
            }

            @Override
            public void exception(ActionException actionException) {
                // A failure still completes the LAN half. A reportable code is published as an
                // error topology; otherwise sendTopoInfo proceeds with the counts from the last
                // success. The ranking is also released, using names from any earlier successful
                // fetch.
                lanInfoReady = true;
                if (NetworkUtils2.isErrorCode(actionException.getErrorCode())) {
                    sendErrorResponse(actionException.getErrorCode());
                } else {
                    sendTopoInfo();
                }

                lanDevicesLoaded = true;
                sendStaRanking();
            }
        });
    }

}
