/*
 * Presenter that fetches a home gateway's status through the SDK controller service and helper
 * singletons, and pushes each result to an attached view. init must run first: it stores the
 * context and view, reads cloudMac from preferences and looks up the controller service, and every
 * later controller or stats request depends on those. Each load or set method starts one
 * asynchronous request whose callback forwards the data, or a fallback such as null or a reverted
 * switch state, to the view, often with a toast. loadOnt goes through loadSystemInfo, which caches
 * systemInfo, renders it via fillOntInfo and also starts the LED status fetch. refresh requests
 * day and week statistics separately, and buildFlowStats combines them only once both fields are
 * filled.
 */
package com.huawei.netopen.homenetwork.ontmanage.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.config2.AppPreferences;
import app.data.LanDeviceManager;
import app.data.NetQualityStats;
import app.data.SystemInfoCache;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.entity.DayAndWeekFlow;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.homenetwork.ontmanage.contract.OntManageContract;
import com.huawei.netopen.homenetwork.ontmanage.model.Ont;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GetWlanHardwareSwitchParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LedInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LedStatus;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RadioType;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RebootResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetLedStatusResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWiFiRadioSwtichResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WlanHardwareSwitchInfo;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.HomeNetworkEQ;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jo.zain.zfiberwifi.R;

public class OntStatusPresenter implements OntManageContract.OntPresenter {
    private final String TAG = OntStatusPresenter.class.getName();

    /**
     * Set only by init; loadOnt is the only method that checks it for null before use.
     */
    private OntManageContract.OntView view;

    private Context context;


    /**
     * Read from the "last_cloud_mac" preference in init and passed as the gateway identifier to
     * every controllerService and NetQualityStats request.
     */
    private String cloudMac;

    private IControllerService controllerService;

    /**
     * Holds the last successful loadSystemInfo result; a later failure does not clear it, so
     * fillOntInfo can still render the earlier data.
     */
    private SystemInfo systemInfo;

    /**
     * Each stays null until its own request succeeds and is never reset, so after the first
     * refresh a single new arrival is combined with the other list from an earlier call.
     */
    private List<HomeNetworkEQ> dayStats, weekStats;

    /**
     * Builds the Ont shown by the view: status 100 with all fields when systemInfo exists, status
     * 101 with nothing else when there is no info and the error code is "020", and otherwise a
     * bare Ont with default values.
     */
    private void fillOntInfo(String errorCode) {
        Ont ont = new Ont();
        if (systemInfo != null) {
    ont.setCpu(systemInfo.getCpuPercent());
            ont.setIp(systemInfo.getLanIPAddr());
            ont.setMac(systemInfo.getMAC());
    ont.setName(systemInfo.getDevName());
            ont.setStatus(100);
            String offLineReason = null;
            // Only null is filtered here, so an empty offline reason is still passed to
            // LocaleUtils, unlike the reset reason and reset terminal below, which also skip empty
            // strings.
            if (systemInfo.getLastOfflineReason() != null) {
                offLineReason = LocaleUtils.getOntOfflineReason(context, systemInfo.getLastOfflineReason());
            }
    ont.setLastOfflineReason(offLineReason);

            String reBootReason = null;
            if (systemInfo.getLastResetReason() != null && !"".equals(systemInfo.getLastResetReason())) {
                reBootReason = LocaleUtils.getRebootReason(context, systemInfo.getLastResetReason());
            }
            ont.setLastRebootReason(reBootReason);

            String lastRebootSource = null;
            if (systemInfo.getLastResetTerminal() != null && !"".equals(systemInfo.getLastResetTerminal())) {
                lastRebootSource = LocaleUtils.getRebootSource(context, systemInfo.getLastResetTerminal());
            }
            ont.setLastRebootSource(lastRebootSource);
            ont.setOnlineTime((int) systemInfo.getSysDuration());
            ont.setRam(systemInfo.getMemPercent());
            ont.setVersion(systemInfo.getSwVersion());
            ont.setType(systemInfo.getProductClass());
            ont.setWifiBand(systemInfo.getWiFiBands());
        } else if (!TextUtils.isEmpty(errorCode) && errorCode.equals("020")) {
            ont.setStatus(101);
        }
        // The view always receives an Ont, even when neither branch filled it.
        view.showOnt(ont);
    }

    /**
     * Turns the raw byte counters of each statistics point into kilobyte figures for the view's
     * day and week charts.
     */
    private void buildFlowStats() {
        // Wait until both the day and the week statistics have arrived
        if (dayStats == null || weekStats == null) {
            return;
        }

        DayAndWeekFlow dayAndWeekFlow = new DayAndWeekFlow();
        List<DayAndWeekFlow.WeekBean> weekBeans = new ArrayList<>();
        List<DayAndWeekFlow.DayBean> dayBeans = new ArrayList<>();
        for (HomeNetworkEQ quality : dayStats) {
            DayAndWeekFlow.DayBean dayBean = new DayAndWeekFlow.DayBean();
            // Null or empty counters count as "0"; any other non-numeric text makes parseDouble
            // throw NumberFormatException. Example: rx "2048" and tx "1024" give downFlow 2.0 and
            // upFlow 1.0, so flow is 3.0, value "2.0" and code "1.0".
            double downFlow = Double.parseDouble(TextUtils.isEmpty(quality.getRxBytes()) ? "0" : quality.getRxBytes()) / 1024;
            double upFlow = Double.parseDouble(TextUtils.isEmpty(quality.getTxBytes()) ? "0" : quality.getTxBytes()) / 1024;
            dayBean.setFlow(downFlow + upFlow);
            dayBean.setValue(String.valueOf(downFlow));
            dayBean.setCode(String.valueOf(upFlow));
            dayBean.setDate(quality.getTimePoint());
            dayBeans.add(dayBean);
        }
        // Same mapping as the day loop, producing WeekBean entries in the order the week list
        // returned them.
        for (HomeNetworkEQ quality: weekStats) {
            DayAndWeekFlow.WeekBean weekBean = new DayAndWeekFlow.WeekBean();
            double downFlow = Double.parseDouble(TextUtils.isEmpty(quality.getRxBytes()) ? "0" : quality.getRxBytes()) / 1024;
            double upFlow = Double.parseDouble(TextUtils.isEmpty(quality.getTxBytes()) ? "0" : quality.getTxBytes()) / 1024;
            weekBean.setFlow(downFlow + upFlow);
            weekBean.setValue(String.valueOf(downFlow));
            weekBean.setCode(String.valueOf(upFlow));
            weekBean.setDate(quality.getTimePoint());
            weekBeans.add(weekBean);
        }
        dayAndWeekFlow.setDayBeans(dayBeans);
        dayAndWeekFlow.setWeekBeans(weekBeans);
        view.showDayWeekFlow(dayAndWeekFlow);
    }

    /**
     * Refuses to start loading before init has attached a view, since every callback writes to it.
     */
    @Override
    public void loadOnt() {
        if (view == null) {
            Logger2.info(TAG, "not attach view");
            return;
        }
        loadSystemInfo();
    }

    /**
     * Must be called before any other method; otherwise cloudMac and controllerService stay null.
     */
    @Override
    public void init(Context context, OntManageContract.OntView view) {
        this.context = context;
        this.view = view;
        cloudMac = AppPreferences.getString("last_cloud_mac");
        controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
    }

    /**
     * On success the view shows the requested state; on a failed result or an exception it is set
     * back to !turnOn, so the switch keeps showing the state the gateway still has.
     */
    @Override
    public void setWifiSwitch(final String radioType, final boolean turnOn) {
        controllerService.setWifiHardwareSwitch(cloudMac, radioType, turnOn, new Callback<SetWiFiRadioSwtichResult>() {
            @Override
            public void handle(final SetWiFiRadioSwtichResult result) {
                Logger2.debug(TAG, "setWifiHardwareSwitch:isSuccess=" + result.isSuccess());
                if (result.isSuccess()) {
                    view.showWifiSwitch(radioType, turnOn);
                    ToastUtils.showToast(context, R.string.setting_succeed);
                } else {
                    view.showWifiSwitch(radioType, !turnOn);
                    ToastUtils.showToast(context, R.string.setting_fail);
                }
            }

            @Override
            public void exception(ActionException e) {
                view.showWifiSwitch(radioType, !turnOn);
                Logger2.info(TAG, "setWifiHardwareSwitch," + e.toString());
                ToastUtils.showToast(context, R.string.setting_fail);
            }
        });
    }

    /**
     * A null map tells the view the request failed, as opposed to an empty result.
     */
    @Override
    public void loadDeviceTraffic(List<String> macs) {
        controllerService.getDeviceTraffic(cloudMac, macs, new Callback<Map<String, LanDeviceTraffic>>() {
            @Override
            public void handle(Map<String, LanDeviceTraffic> trafficByMac) {
                view.showDeviceTraffics(trafficByMac);
            }

            @Override
            public void exception(ActionException e) {
                view.showDeviceTraffics(null);
            }
        });
    }

    /**
     * On success only a toast appears and the view's LED switch is left as the user set it; on
     * failure or exception the switch is set back to !turnOn.
     */
    @Override
    public void setLedEnabled(final boolean turnOn) {
        LedInfo ledInfo = new LedInfo();
        LedStatus ledStatus = turnOn ? LedStatus.ON : LedStatus.OFF;
        ledInfo.setLedStatus(ledStatus);
        controllerService.setLedStatus(cloudMac, ledInfo, new Callback<SetLedStatusResult>() {
            @Override
            public void handle(SetLedStatusResult setLedStatusResult) {
                if (!setLedStatusResult.isSuccess()) {
                    view.showLedSwitch(!turnOn);
                    ToastUtils.showToast(context, context.getString(R.string.setting_fail));
                    return;
                }
                ToastUtils.showToast(context, context.getString(R.string.setting_succeed));
            }

            @Override
            public void exception(ActionException e) {
                view.showLedSwitch(!turnOn);
                ToastUtils.showToast(context, context.getString(R.string.setting_fail));
            }
        });
    }

    /**
     * The two requests are independent and may finish in either order; each stores its list and
     * then calls buildFlowStats, which renders only once both lists are present. Failures are only
     * logged, so if one list has never arrived nothing is shown.
     */
    @Override
    public void refresh() {
        NetQualityStats.loadDayStats(cloudMac, new Callback<List<HomeNetworkEQ>>() {
            @Override
            public void handle(List<HomeNetworkEQ> homeNetworkEQS) {
                dayStats = homeNetworkEQS;
                buildFlowStats();
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(TAG, "getOntDayStat: ", e);
            }
        });

        NetQualityStats.loadWeekStats(cloudMac, new Callback<List<HomeNetworkEQ>>() {
            @Override
            public void handle(List<HomeNetworkEQ> homeNetworkEQS) {
                weekStats = homeNetworkEQS;
                buildFlowStats();
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(TAG, "getOntWeekStat: ", e);
            }
        });
    }

    @Override
    public void reboot() {
        // The toast reports success or failure from the result, and exceptions are mapped to a
        // message through ErrorCodes.
        controllerService.reboot(cloudMac, new Callback<RebootResult>() {
            @Override
            public void handle(RebootResult rebootResult) {
                String msg = rebootResult.isSuccess() ? context.getString(R.string.catmanager_ont_restart_success) : context
                        .getString(R.string.catmanager_ont_restart_fail);
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void exception(ActionException e) {
                ToastUtils.showToast(context, ErrorCodes.getErrorMessage(e.getErrorCode()));
                Logger2.error(TAG, e.toString());
            }
        });
    }

    /**
     * Shows the gateway's LAN devices without access points, sorted by HomeNetworkUtils; null
     * tells the view the load failed.
     */
    @Override
    public void loadLanDevices() {

        LanDeviceManager.getInstance().fetchLanDevicesOrNull(new Callback<LanDeviceWrap>() {
            @Override
            public void handle(final LanDeviceWrap lanDeviceWrap) {
                if (lanDeviceWrap != null) {
                    List<LanDevice> lanDevices = lanDeviceWrap.getOntDevices();
                    if (lanDevices != null) {
                        // The list is handed to BaseApplication before the access point entries
                        // are removed from this same list object below.
                        BaseApplication.getInstance().setLanDevices(lanDevices);
                        // Removing through the iterator avoids the ConcurrentModificationException
                        // that removing inside a for-each loop would throw.
                        Iterator<LanDevice> iterator = lanDevices.iterator();
                        while (iterator.hasNext()) {
                            LanDevice device = iterator.next();
                            if (device.isAp()) {
                                iterator.remove();
                            }
                        }
                        HomeNetworkUtils.sortLanDevices(lanDevices);
                        view.showLanDevices(lanDevices);

                        return;
                    }
                }
                // Reached when either the wrapper or its device list is null.
                view.showLanDevices(null);
            }

            @Override
            public void exception(ActionException e) {
                view.showLanDevices(null);
                ToastUtils.showToast(context, ErrorCodes.getErrorMessage(e.getErrorCode()));
                Logger2.info(TAG, "getLanDeviceWrap," + e.toString());
            }
        });
    }

    /**
     * Exceptions are only logged, so the view keeps whatever traffic it last showed.
     */
    @Override
    public void loadGatewayTraffic() {
        Logger2.debug(TAG, "getOntRealTimeData:getGatewayTraffic--->");
        controllerService.getGatewayTraffic(cloudMac, new Callback<GatewayTraffic>() {
            @Override
            public void handle(final GatewayTraffic trafficInfo) {
                Logger2.info(TAG, "GatewayTraffic,DownSpeed = " + trafficInfo.getDownSpeed() + ",UpSpeed= " + trafficInfo.getUpSpeed());
                view.showGatewayTraffic(trafficInfo);
            }

            @Override
            public void exception(ActionException e) {
                Logger2.info(TAG, "getGatewayTraffic," + e.toString());
            }
        });
    }

    @Override
    public void loadWlanSwitches() {
        GetWlanHardwareSwitchParam getWlanHardwareSwitchParam = new GetWlanHardwareSwitchParam();
        // RadioType.ALL requests the switch state of every radio in one call, so the view gets all
        // bands together.
        getWlanHardwareSwitchParam.setRadioType(RadioType.ALL);
        controllerService.getWlanHardwareSwitch(cloudMac, getWlanHardwareSwitchParam, new Callback<List<WlanHardwareSwitchInfo>>() {
            @Override
            public void handle(List<WlanHardwareSwitchInfo> wlanHardwareSwitchInfos) {
                view.showWlanSwitches(wlanHardwareSwitchInfos);
            }

            @Override
            public void exception(ActionException e) {
                Logger2.info(TAG, "getWiFiInfoAll," + e.toString());
                view.showWlanSwitches(null);
            }
        });
    }

    /**
     * Any status other than ON shows the switch as off; a null LedInfo or an exception leaves the
     * view unchanged.
     */
    public void loadLedStatus() {
        controllerService.getLedStatus(cloudMac, new Callback<LedInfo>() {
            @Override
            public void handle(LedInfo ledInfo) {
                if (ledInfo != null) {
                    view.showLedSwitch(ledInfo.getLedStatus() == LedStatus.ON);
                }
            }

            @Override
            public void exception(ActionException e) {
                Logger2.info(TAG, "getLedStatus," + e.toString());
            }
        });
    }

    /**
     * A successful callback passes null as the error code, so fillOntInfo takes the systemInfo
     * branch; an exception passes the SDK error code with systemInfo unchanged.
     */
    public void loadSystemInfo() {
        SystemInfoCache.getInstance().refreshSystemInfo(new Callback<SystemInfo>() {
            @Override
            public void handle(SystemInfo info) {
                systemInfo = info;
                fillOntInfo(null);
            }

            @Override
            public void exception(ActionException e) {
                Logger2.info(TAG, "getSystemInfo," + e.toString());
                fillOntInfo(e.getErrorCode());
            }
        });
        // Started right after the system info request without waiting for its callback, so the two
        // requests run concurrently and update the view in any order.
        loadLedStatus();
    }
}
