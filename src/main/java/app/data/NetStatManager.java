/*
 * Gathers two kinds of gateway data: the OKC device list filtered against the OKC white list, and
 * day and week network-quality series from the DPI service. refreshOkcDevices sends the
 * device-list and white-list queries together. notifyIfReady counts their answers, success or
 * error alike, so the filtered list is built and given to the listener only after both have
 * replied. A refresh less than six seconds after the last one sent is served the held list
 * instead. The stats methods first read a five-minute TimedCache entry keyed by period and date,
 * and store cleaned query results back into it.
 */
package app.data;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.utils.ChartDataUtils;
import com.huawei.netopen.homenetwork.dataservice.bo.NetQualityRequest;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.impl.service.dpi.DPIService;
import com.huawei.netopen.mobile.sdk.service.controller.IBaseControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.OKCDevInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.OKCWhiteInfo;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.TerminalNetEQ;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NetStatManager {
    private static final String logTag = "b";

    private static final NetStatManager instance = new NetStatManager();

    private static final int THROTTLE_SECONDS = 5;

    private static final long FIVE_MINUTES_MS = 5 * 60 * 1000;

    private static final String DAY_STAT_PREFIX = "APDayStat_";

    private static final String WEEK_STAT_PREFIX = "APWeekStat_";

    private static final String STATUS_INIT = "init";

    private static final String STATUS_STARTING = "starting";

    private static final String ZERO_STR = "0";

    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * The last filtered result, served on throttled calls. The listener gets this same list
     * object, which the next completed refresh clears and refills.
     */
    private final List<OKCDevInfo> onlineDevices = new ArrayList<OKCDevInfo>();

    private final List<OKCDevInfo> fetchedDevices = new ArrayList<OKCDevInfo>();

    private static final int MIN_RUNS = 2;

    private static final int MILLIS_PER_SECOND = 1000;

    private long lastFetchTime;

    /**
     * Answers received in the current refresh; reset to 0 once the list is built.
     */
    private int runCount;

    private Map<String, OKCWhiteInfo> whiteListByMac = new HashMap<String, OKCWhiteInfo>();

    private NetStatManager() {
    }

    public static NetStatManager getInstance() {
        return instance;
    }

    private void notifyIfReady(OkcDevicesListener listener) {
        // Pre-increment: whichever query answers first makes runCount 1, below MIN_RUNS of 2, and
        // returns. The second answer makes it 2 and builds the list.
        if (++runCount < MIN_RUNS) {
            return;
        }

        onlineDevices.clear();

        for (OKCDevInfo dev : fetchedDevices) {
            // A device with no white-list entry is kept, and one whose entry has status "init" or
            // "starting" is left out. Example: devices A and B, with B listed as "starting", give
            // [A].
            if (whiteListByMac.containsKey(dev.getMacAddr())) {
                OKCWhiteInfo whiteDev = whiteListByMac.get(dev.getMacAddr());

                if (STATUS_INIT.equals(whiteDev.getStatus())
                        || STATUS_STARTING.equals(whiteDev.getStatus())) {
                    continue;
                }
            }

            onlineDevices.add(dev);
        }

        if (listener != null) {
            listener.onDevices(onlineDevices);
        }

        // Reset so the next refresh again waits for two answers.
        runCount = 0;
    }

    public void refreshOkcDevices(final OkcDevicesListener listener) {
        long currentTime = System.currentTimeMillis();

        // Whole seconds here: 5 999 ms elapsed gives 5 and is throttled, while 6 000 ms gives 6
        // and refreshes. The time is stamped before the queries go out, so calls during a pending
        // refresh are throttled too.
        if ((currentTime - lastFetchTime) / MILLIS_PER_SECOND <= THROTTLE_SECONDS) {
            if (listener != null) {
                listener.onDevices(onlineDevices);
            }

            return;
        } else {
            lastFetchTime = System.currentTimeMillis();
        }

        // Both stores are emptied so the filter sees only this refresh's data. onlineDevices keeps
        // the old result until notifyIfReady replaces it.
        whiteListByMac.clear();
        fetchedDevices.clear();
        final String cloudMac = AppPreferences.getString("last_cloud_mac");
        final IBaseControllerService controllerService = HwNetopenMobileSDK.getService(IControllerService.class);

        controllerService.getOKCList(cloudMac, new Callback<List<OKCDevInfo>>() {
            @Override
            public void handle(List<OKCDevInfo> okcDevList) {
                Logger2.debug(logTag, "getOKCList handle");

                // A null or empty answer adds nothing. The error path below also counts as an
                // answer, so a failed query still lets the count reach two.
                if (okcDevList != null && !okcDevList.isEmpty()) {
                    fetchedDevices.addAll(okcDevList);
                }

                notifyIfReady(listener);
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(logTag, "getOKCList exception:" + e.toString());

                notifyIfReady(listener);
            }
        });

        controllerService.getOKCWhiteList(cloudMac, new Callback<List<OKCWhiteInfo>>() {
            @Override
            public void handle(List<OKCWhiteInfo> okcWhiteList) {
                if (okcWhiteList != null && !okcWhiteList.isEmpty()) {
                    for (OKCWhiteInfo info : okcWhiteList) {
                        // A later entry with the same MAC overwrites an earlier one.
                        whiteListByMac.put(info.getMacAddr(), info);
                    }
                }

                notifyIfReady(listener);
            }

            @Override
            public void exception(ActionException e) {
                notifyIfReady(listener);
                Logger2.error(logTag, "getOKCWhiteList:error=" + e.getErrorCode());
            }
        });
    }

    /**
     * A device let in by the white list has left the gateway's pending list. It leaves the cached
     * list too, which is served for 6 s and while a fetch is pending.
     */
    public void removeOkcDevice(String mac) {
        // mac must be non-null because equals is called on it; devices whose MAC is null are kept.
        onlineDevices.removeIf(dev -> mac.equals(dev.getMacAddr()));
    }

    /**
     * Cache hits are returned after duplicate removal, without the sort or the time filter. Those
     * steps are applied only to fresh results before they are cached.
     */
    public void getDailyStats(final String date, final Callback<List<TerminalNetEQ>> callback) {
        List<TerminalNetEQ> stats = ChartDataUtils.castList(
                TimedCache.getInstance().get(DAY_STAT_PREFIX + date), TerminalNetEQ.class);

        // A null from the cache lookup leads to the query below. callback must be non-null, since
        // both paths call it directly.
        if (stats != null) {
            ChartDataUtils.removeDuplicateTerminalPoints(stats);
            callback.handle(stats);
            return;
        }

        final String cloudMac = AppPreferences.getString("last_cloud_mac");
        DPIService dpiService = HwNetopenMobileSDK.getService(DPIService.class);
        // The same now builds the request and the series, so both use one current time.
        final long now = System.currentTimeMillis();
        dpiService.getApOrSTANetQuality(cloudMac, NetQualityRequest.forDay(date, now),
                new Callback<List<TerminalNetEQ>>() {
                    @Override
                    public void handle(List<TerminalNetEQ> stats) {
                        ChartDataUtils.removeDuplicateTerminalPoints(stats);
                        ChartDataUtils.sortTerminalByTime(stats);
                        // The list returned by buildTerminalSeries, not the sorted input, is what
                        // gets cached and delivered.
                        stats = ChartDataUtils.buildTerminalSeries(stats, now);
                        // Stored for FIVE_MINUTES_MS, which is 300 000 ms; calls for the same date
                        // within that time skip the query.
                        TimedCache.getInstance()
                                .put(DAY_STAT_PREFIX + date, stats, FIVE_MINUTES_MS);
                        callback.handle(stats);
                    }

                    @Override
                    public void exception(ActionException e) {
                        callback.exception(e);
                    }
                });
    }

    public void getWeeklyStats(final String date, final Callback<List<TerminalNetEQ>> callback) {
        List<TerminalNetEQ> stats = ChartDataUtils.castList(
                TimedCache.getInstance().get(WEEK_STAT_PREFIX + date), TerminalNetEQ.class);

        if (stats != null) {
            ChartDataUtils.removeDuplicateTerminalPoints(stats);
            callback.handle(stats);
            return;
        }

        final String cloudMac = AppPreferences.getString("last_cloud_mac");
        final DPIService dpiService = HwNetopenMobileSDK.getService(DPIService.class);

        // Unlike the daily query, this request takes no current time, and the answer gets no
        // series building.
        dpiService.getApOrSTANetQuality(cloudMac, NetQualityRequest.forWeek(date),
                new Callback<List<TerminalNetEQ>>() {
                    @Override
                    public void handle(List<TerminalNetEQ> stats) {
                        ChartDataUtils.removeDuplicateTerminalPoints(stats);
                        ChartDataUtils.sortTerminalByTime(stats);

                        // a single point gets a zero point one day earlier
                        if (stats.size() == 1) {
                            TerminalNetEQ zeroPoint = new TerminalNetEQ();
                            zeroPoint.setrRate(ZERO_STR);
                            zeroPoint.setsRate(ZERO_STR);
                            // timePoint is parsed as a decimal long, and DAY_MILLIS is 86 400 000.
                            // A lone point at T therefore gains a zero-rate point at T − 86 400
                            // 000, inserted first so the order stays ascending.
                            zeroPoint.setTimePoint(String.valueOf(
                                    Long.parseLong(stats.get(0).getTimePoint()) - DAY_MILLIS));
                            stats.add(0, zeroPoint);
                        }

                        // An empty answer gets no extra point and is cached and delivered as it
                        // is.
                        TimedCache.getInstance().put(WEEK_STAT_PREFIX + date, stats,
                                FIVE_MINUTES_MS);
                        callback.handle(stats);
                    }

                    @Override
                    public void exception(ActionException e) {
                        callback.exception(e);
                    }
                });
    }

    /**
     * Gets the filtered OKC list, either fresh from notifyIfReady or the held list on a throttled
     * call.
     */
    public interface OkcDevicesListener {
        void onDevices(List<OKCDevInfo> devices);
    }
}
