/*
 * Loads gateway network-quality series for a day or a week and caches them for five minutes per
 * gateway MAC. Each loader checks TimedCache under a key made of a prefix plus the MAC and answers
 * from it when the cached value casts to a HomeNetworkEQ list. On a miss it asks DPIService,
 * removes duplicate points and sorts by time, then stores and returns the result. The day series
 * is rebuilt against the request time. A week result with a single point gets a zero-traffic point
 * one day earlier.
 */
package app.data;

import com.huawei.netopen.homenetwork.common.utils.ChartDataUtils;
import com.huawei.netopen.homenetwork.dataservice.bo.StatTimeRange;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.impl.service.dpi.DPIService;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.HomeNetworkEQ;

import java.util.List;

/**
 * 网络质量统计数据，负责日/周网络质量数据的获取与缓存
 */
public final class NetQualityStats {

    /**
     * The two prefixes keep the day and week entries for the same MAC apart in the shared cache.
     */
    private static final String DAY_KEY_PREFIX = "OntDayStat";
    private static final String WEEK_KEY_PREFIX = "OntWeekStat";

    /**
     * 300000 ms is five minutes of cache life; 86400000 ms is one day, used to place the padding
     * point.
     */
    private static final long CACHE_TTL_MS = 300000L;
    private static final long ONE_DAY_MS = 86400000L;

    private NetQualityStats() {
    }

    /**
     * 加载日网络质量数据，优先从缓存读取，缓存未命中时发起网络请求
     */
    public static void loadDayStats(final String mac, final Callback<List<HomeNetworkEQ>> callback) {
        // The raw MAC is appended to the prefix, so "OntDayStat" plus the MAC is the day key.
        final String cacheKey = DAY_KEY_PREFIX + mac;
        Object cached = TimedCache.getInstance().get(cacheKey);
        // A non-null parsed list counts as a hit. Cached lists were already processed before
        // storage, so only the duplicate removal runs again.
        final List<HomeNetworkEQ> cachedList = ChartDataUtils.castList(cached, HomeNetworkEQ.class);
        if (cachedList != null) {
            ChartDataUtils.removeDuplicateHomeNetworkPoints(cachedList);
            callback.handle(cachedList);
            return;
        }
        final DPIService dpiService = HwNetopenMobileSDK.getService(DPIService.class);
        // The request time is captured once and used for both the query range and
        // buildHomeNetworkSeries, so the series lines up with the range that was asked for.
        final long now = System.currentTimeMillis();
        dpiService.getGatewayNetQuality(mac, StatTimeRange.ofDay(now), new Callback<List<HomeNetworkEQ>>() {
            @Override
            public void handle(List<HomeNetworkEQ> result) {
                ChartDataUtils.removeDuplicateHomeNetworkPoints(result);
                ChartDataUtils.sortHomeNetworkByTime(result);
                List<HomeNetworkEQ> hourly = ChartDataUtils.buildHomeNetworkSeries(result, now);
                // The cache stores the built list, not the raw result, so a cache hit returns the
                // same shape as a fresh load.
                TimedCache.getInstance().put(cacheKey, hourly, CACHE_TTL_MS);
                callback.handle(hourly);
            }

            @Override
            public void exception(ActionException exception) {
                callback.exception(exception);
            }
        });
    }

    /**
     * 加载周网络质量数据，优先从缓存读取，缓存未命中时发起网络请求
     */
    public static void loadWeekStats(final String mac, final Callback<List<HomeNetworkEQ>> callback) {
        final String cacheKey = WEEK_KEY_PREFIX + mac;
        Object cached = TimedCache.getInstance().get(cacheKey);
        final List<HomeNetworkEQ> cachedList = ChartDataUtils.castList(cached, HomeNetworkEQ.class);
        if (cachedList != null) {
            ChartDataUtils.removeDuplicateHomeNetworkPoints(cachedList);
            callback.handle(cachedList);
            return;
        }
        final DPIService dpiService = HwNetopenMobileSDK.getService(DPIService.class);
        dpiService.getGatewayNetQuality(mac, StatTimeRange.ofWeek(), new Callback<List<HomeNetworkEQ>>() {
            @Override
            public void handle(List<HomeNetworkEQ> result) {
                ChartDataUtils.removeDuplicateHomeNetworkPoints(result);
                ChartDataUtils.sortHomeNetworkByTime(result);
                // A lone point is padded so the week chart has two points. For example, timePoint
                // 90000000 gives a zero rx/tx point at 3600000, inserted first to keep the time
                // order. Parsing assumes the time point is a numeric string.
                if (result.size() == 1) {
                    HomeNetworkEQ empty = new HomeNetworkEQ();
                    empty.setRxBytes("0");
                    empty.setTxBytes("0");
                    long timePoint = Long.parseLong(result.get(0).getTimePoint());
                    empty.setTimePoint(String.valueOf(timePoint - ONE_DAY_MS));
                    result.add(0, empty);
                }
                // The padded list is what gets cached, so a later cache hit returns two points as
                // well.
                TimedCache.getInstance().put(cacheKey, result, CACHE_TTL_MS);
                callback.handle(result);
            }

            @Override
            public void exception(ActionException exception) {
                callback.exception(exception);
            }
        });
    }
}
