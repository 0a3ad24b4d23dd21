/*
 * Backs the AP detail page. Each load or action method sends an asynchronous request through the
 * SDK controller service or through the LanDeviceManager and NetStatManager singletons, and the
 * callbacks pass results to the view or show a toast. init must run first, because it stores the
 * context and view, reads the gateway MAC and looks up the controller service. loadSpeedStats
 * starts two requests whose callbacks share dayStats and weekStats, and publishSpeed merges those
 * two lists into one Speed.
 */
package com.huawei.netopen.homenetwork.ontmanage.presenter;

import android.content.Context;

import app.data.LanDeviceManager;
import app.data.NetStatManager;
import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.homenetwork.ontmanage.contract.ApDetailContract;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RebootApResult;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.TerminalNetEQ;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jo.zain.zfiberwifi.R;

public class ApDetailPresenterImpl implements ApDetailContract.ApManagePresenter {

    /**
     * Tag passed to every Logger2.error call in this class.
     */
    private static final String TAG = "com.huawei.netopen.homenetwork.ontmanage.o0.a";

    private Context context;

    private ApDetailContract.ApManageView view;

    private IControllerService controllerService;

    /**
     * Read once in init from the "mac" preference. It is the gateway argument for rebootAp,
     * loadTrafficWithPeers and loadTraffic.
     */
    private String ontMac;

    /**
     * dayStats and weekStats both start null and change only when a stats request succeeds;
     * nothing here resets them between calls.
     */
    private List<TerminalNetEQ> dayStats;

    private List<TerminalNetEQ> weekStats;

    /**
     * loadDeviceTraffic is the only method that checks view for null before using it.
     */
    @Override
    public void init(Context context, ApDetailContract.ApManageView view) {
        this.context = context;
        this.view = view;
        ontMac = AppPreferences.getString("mac");
        controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
    }

    /**
     * The only feedback is a toast. It shows the success string when isSuccess() is true, and the
     * failure string when it is false or when the request throws.
     */
    @Override
    public void rebootAp(String mac) {
        controllerService.rebootAp(ontMac, mac, new Callback<RebootApResult>() {
            @Override
            public void handle(RebootApResult rebootApResult) {
                ToastUtils
                        .showToast(context, rebootApResult.isSuccess() ? R.string.operate_sucess : R.string.operate_falied);
            }

            @Override
            public void exception(ActionException e) {
                ToastUtils.showToast(context, R.string.operate_falied);
                Logger2.error(TAG, e.toString());
            }
        });
    }

    /**
     * Fetches traffic for the single device mac under the "last_cloud_mac" preference instead of
     * ontMac; type is not used. If the reply has no entry for mac, or the request fails, the view
     * gets nothing.
     */
    @Override
    public void loadDeviceTraffic(final String mac, int type) {
        if (view == null) {
            Logger2.error(TAG, "view is ont attached");
            return;
        }

        String cloudMac = AppPreferences.getString("last_cloud_mac");

        List<String> macs = new ArrayList<>();
        macs.add(mac);
        controllerService.getDeviceTraffic(cloudMac, macs, new Callback<Map<String, LanDeviceTraffic>>() {
            @Override
            public void handle(Map<String, LanDeviceTraffic> stats) {
                LanDeviceTraffic deviceTraffic = stats.get(mac);
                if (deviceTraffic != null) {
                    view.showDeviceTraffic(deviceTraffic);
                }
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(TAG, "getDeviceTraffic," + e.toString());
            }
        });
    }

    /**
     * Requests mac together with its peers, then splits the reply. For example, mac A with peers
     * [B, C] sends [A, B, C]; a reply {A, B, C} gives showDeviceTraffic(A) and then
     * showDeviceTraffics({B, C}). If peers is null or empty, only [A] is sent.
     */
    @Override
    public void loadTrafficWithPeers(String mac, List<String> peers) {
        List<String> devices = new ArrayList<>();
        devices.add(mac);
        if (peers != null && !peers.isEmpty()) {
            devices.addAll(peers);
        }

        controllerService.getDeviceTraffic(ontMac, devices, new Callback<Map<String, LanDeviceTraffic>>() {
            @Override
            public void handle(Map<String, LanDeviceTraffic> stats) {
                LanDeviceTraffic deviceTraffic = stats.get(mac);
                if (deviceTraffic != null) {
                    view.showDeviceTraffic(deviceTraffic);
                }
                // Removing mac from the reply map in place keeps the device's own entry out of the
                // peer list.
                stats.remove(mac);
                view.showDeviceTraffics(stats);
            }

            @Override
            public void exception(ActionException e) {
                // The view must accept null, which stands for a failed load.
                view.showDeviceTraffics(null);
                Logger2.error(TAG, "getDeviceTraffic," + e.toString());
            }
        });
    }

    /**
     * An empty list returns at once, with no request and no view call; the list must not be null,
     * because size() is called on it.
     */
    @Override
    public void loadTraffic(List<String> macs) {
        if (macs.size() <= 0) {
            return;
        }

        controllerService.getDeviceTraffic(ontMac, macs, new Callback<Map<String, LanDeviceTraffic>>() {
            @Override
            public void handle(Map<String, LanDeviceTraffic> stats) {
                view.showDeviceTraffics(stats);
            }

            @Override
            public void exception(ActionException e) {
                view.showDeviceTraffics(null);
                Logger2.error(TAG, "getDeviceTraffic," + e.toString());
            }
        });
    }

    /**
     * Both requests start together and may finish in either order. On a first call, if the daily
     * list arrives first, weekStats is still null, so the view gets showSpeed(null); once the
     * weekly list arrives, the view gets a full Speed. If a request fails, its field keeps its old
     * value and only the error is logged.
     */
    @Override
    public void loadSpeedStats(String mac) {

        NetStatManager.getInstance().getDailyStats(mac, new Callback<List<TerminalNetEQ>>() {
            @Override
            public void handle(List<TerminalNetEQ> terminalNetStatistics) {
                dayStats = terminalNetStatistics;
                publishSpeed();
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(TAG, "getApDayStat," + e.toString());
            }
        });

        NetStatManager.getInstance().getWeeklyStats(mac, new Callback<List<TerminalNetEQ>>() {
            @Override
            public void handle(List<TerminalNetEQ> terminalNetStatistics) {
                weekStats = terminalNetStatistics;
                publishSpeed();
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(TAG, "getApWeekStat," + e.toString());
            }
        });
    }

    /**
     * Copies each entry in list order: rRate becomes the download speed, sRate the upload speed
     * and timePoint the date. Empty lists give a Speed with empty lists rather than null.
     */
    private void publishSpeed() {
        if (dayStats == null || weekStats == null) {
            view.showSpeed(null);
        } else {
            com.huawei.netopen.homenetwork.common.entity.Speed speed = new com.huawei.netopen.homenetwork.common.entity.Speed();
            List<com.huawei.netopen.homenetwork.common.entity.Speed.WeekBean> weekBeans = new ArrayList<>();
            List<com.huawei.netopen.homenetwork.common.entity.Speed.DayBean> dayBeans = new ArrayList<>();
            for (TerminalNetEQ terminalNetStatistics : dayStats) {
                com.huawei.netopen.homenetwork.common.entity.Speed.DayBean dayBean = new com.huawei.netopen.homenetwork.common.entity.Speed.DayBean();
                dayBean.setDownloadSpeed(terminalNetStatistics.getrRate());
                dayBean.setUploadSpeed(terminalNetStatistics.getsRate());
                dayBean.setDate(terminalNetStatistics.getTimePoint());
                dayBeans.add(dayBean);
            }

            for (TerminalNetEQ terminalNetStatistics : weekStats) {
                com.huawei.netopen.homenetwork.common.entity.Speed.WeekBean weekBean = new com.huawei.netopen.homenetwork.common.entity.Speed.WeekBean();
                weekBean.setDownloadSpeed(terminalNetStatistics.getrRate());
                weekBean.setUploadSpeed(terminalNetStatistics.getsRate());
                weekBean.setDate(terminalNetStatistics.getTimePoint());
                weekBeans.add(weekBean);
            }
            speed.setDayList(dayBeans);
            speed.setWeekList(weekBeans);
            view.showSpeed(speed);
        }
    }

    /**
     * Fetches through fetchLanDevicesNoCache and keeps only the devices under apMac; groupType is
     * not used. On failure the view gets null instead of a list.
     */
    @Override
    public void loadLanDevices(final String apMac, int groupType) {
        LanDeviceManager.getInstance().fetchLanDevicesNoCache(new Callback<LanDeviceWrap>() {
            @Override
            public void handle(LanDeviceWrap lanDeviceWrap) {
                // Only the devices grouped under apMac are shown.
                List<LanDevice> devices = lanDeviceWrap.getGroupDevices(apMac);
                view.showLanDevices(devices);
            }

            @Override
            public void exception(ActionException e) {
                view.showLanDevices(null);
                Logger2.error(TAG, "getLanDeviceWrap," + e.toString());
            }
        });
    }
}
