/*
 * Stand-in for the cloud platform's network quality statistics and application acceleration (DPIService): it
 * answers from the gateway's traffic history and LAN devices in the stand-in model and from its "acceleration"
 * records.
 */
package standin;

import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.homenetwork.dataservice.bo.StatTimeRange;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.impl.service.dpi.DPIService;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.AccelerateInfo;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.HistoryAccelerateRecord;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.HomeNetworkEQ;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.QueryAccelerationParam;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.QueryUserHistoryAccelerationParam;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.TerminalNetEQ;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.ServiceSupport.INVALID_PARAMETER;
import static standin.ServiceSupport.answer;
import static standin.ServiceSupport.fail;
import static standin.ServiceSupport.isEmpty;
import static standin.ServiceSupport.isModelGateway;
import static standin.ServiceSupport.sameMac;

/**
 * The gateway's "trafficHistory" (hourly bytes up and down) is replayed so that its newest hour is the current
 * hour, the others keeping their distance to it. A terminal's (AP or STA) share of each hour is its share of the
 * bytes of the online terminals. Points carry epoch milliseconds; bytes, and rates in kbit/s averaged over the
 * point's hour or day. Daily points sum the hours of a local day.
 */
final class DpiServiceStandIn implements DPIService {

    private static final long HOUR_MILLIS = 60 * 60 * 1000L;

    @Override
    public void getGatewayNetQuality(String deviceId, StatTimeRange timeRange, Callback<List<HomeNetworkEQ>> callback) {
        if (timeRange == null) {
            fail(callback, INVALID_PARAMETER);
            return;
        }
        HomeNetwork model = HomeNetwork.get();
        List<HomeNetworkEQ> points = new ArrayList<>();
        synchronized (model) {
            if (!isModelGateway(model, deviceId, callback)) {
                return;
            }
            for (Map.Entry<Long, long[]> slot : slots(model, timeRange).entrySet()) {
                long seconds = slotSeconds(timeRange);
                long up = slot.getValue()[0];
                long down = slot.getValue()[1];
                HomeNetworkEQ point = new HomeNetworkEQ();
                point.setTimePoint(String.valueOf(slot.getKey()));
                point.setRxBytes(String.valueOf(down));
                point.setTxBytes(String.valueOf(up));
                point.setRxTraffic(String.valueOf(down));
                point.setTxTraffic(String.valueOf(up));
                point.setAverRxRate(String.valueOf(kbps(down, seconds)));
                point.setAverTxRate(String.valueOf(kbps(up, seconds)));
                points.add(point);
            }
        }
        answer(callback, points);
    }

    /**
     * The points of the terminal the range names.
     */
    @Override
    public void getApOrSTANetQuality(String deviceId, StatTimeRange timeRange, Callback<List<TerminalNetEQ>> callback) {
        terminalQuality(deviceId, timeRange, false, callback);
    }

    /**
     * The points of every online terminal.
     */
    @Override
    public void getAllApOrSTANetQuality(String deviceId, StatTimeRange timeRange,
            Callback<List<TerminalNetEQ>> callback) {
        terminalQuality(deviceId, timeRange, true, callback);
    }

    private void terminalQuality(String deviceId, StatTimeRange timeRange, boolean all,
            Callback<List<TerminalNetEQ>> callback) {
        if (timeRange == null || (!all && isEmpty(timeRange.getMac()))) {
            fail(callback, INVALID_PARAMETER);
            return;
        }
        HomeNetwork model = HomeNetwork.get();
        List<TerminalNetEQ> points = new ArrayList<>();
        synchronized (model) {
            if (!isModelGateway(model, deviceId, callback)) {
                return;
            }
            List<JSONObject> stations = online(model.list(model.gateway(), "lanDevices"));
            List<JSONObject> accessPoints = online(model.list(model.gateway(), "accessPoints"));
            long totalUp = sum(stations, "upBytes");
            long totalDown = sum(stations, "downBytes");
            Map<Long, long[]> slots = slots(model, timeRange);
            long seconds = slotSeconds(timeRange);
            List<JSONObject> terminals = new ArrayList<>(stations);
            terminals.addAll(accessPoints);
            for (JSONObject terminal : terminals) {
                if (!all && !sameMac(terminal.getString("mac"), timeRange.getMac())) {
                    continue;
                }
                boolean isAp = accessPoints.contains(terminal);
                for (Map.Entry<Long, long[]> slot : slots.entrySet()) {
                    long up = share(slot.getValue()[0], terminal.getLongValue("upBytes"), totalUp);
                    long down = share(slot.getValue()[1], terminal.getLongValue("downBytes"), totalDown);
                    TerminalNetEQ point = new TerminalNetEQ();
                    point.setMac(terminal.getString("mac"));
                    point.setDeviceName(terminal.getString("name"));
                    point.setIsAP(String.valueOf(isAp));
                    point.setTimePoint(String.valueOf(slot.getKey()));
                    point.setOnlineTime(String.valueOf(slot.getValue()[2] * HOUR_MILLIS / 1000));
                    point.setrBytes(String.valueOf(down));
                    point.setsBytes(String.valueOf(up));
                    point.setrRate(String.valueOf(kbps(down, seconds)));
                    point.setsRate(String.valueOf(kbps(up, seconds)));
                    points.add(point);
                }
            }
        }
        answer(callback, points);
    }

    private static List<JSONObject> online(List<JSONObject> terminals) {
        List<JSONObject> online = new ArrayList<>();
        for (JSONObject terminal : terminals) {
            if (terminal.getBooleanValue("online")) {
                online.add(terminal);
            }
        }
        return online;
    }

    private static long sum(List<JSONObject> terminals, String field) {
        long sum = 0;
        for (JSONObject terminal : terminals) {
            sum += terminal.getLongValue(field);
        }
        return sum;
    }

    private static long share(long bytes, long part, long total) {
        return total <= 0 ? 0 : Math.round((double) bytes * part / total);
    }

    private static long kbps(long bytes, long seconds) {
        return seconds <= 0 ? 0 : bytes * 8 / 1000 / seconds;
    }

    private static long slotSeconds(StatTimeRange timeRange) {
        return StatTimeRange.GRANULARITY_DAY.equals(timeRange.getGranularity()) ? 24 * 3600L : 3600L;
    }

    /**
     * The replayed history within the range, by point (hour, or local day): {up, down, hours}.
     */
    private static Map<Long, long[]> slots(HomeNetwork model, StatTimeRange timeRange) {
        List<JSONObject> history = model.list(model.gateway(), "trafficHistory");
        long newest = Long.MIN_VALUE;
        for (JSONObject entry : history) {
            Date time = ServiceSupport.parseTime(entry.getString("time"));
            if (time != null) {
                newest = Math.max(newest, hourStart(time.getTime()));
            }
        }
        Map<Long, long[]> slots = new LinkedHashMap<>();
        if (newest == Long.MIN_VALUE) {
            return slots;
        }
        long shift = hourStart(System.currentTimeMillis()) - newest;
        boolean daily = StatTimeRange.GRANULARITY_DAY.equals(timeRange.getGranularity());
        for (JSONObject entry : history) {
            Date time = ServiceSupport.parseTime(entry.getString("time"));
            if (time == null) {
                continue;
            }
            long hour = hourStart(time.getTime()) + shift;
            if (hour + HOUR_MILLIS <= timeRange.getStartTime() || hour > timeRange.getEndTime()) {
                continue;
            }
            long key = daily ? dayStart(hour) : hour;
            long[] slot = slots.get(key);
            if (slot == null) {
                slot = new long[3];
                slots.put(key, slot);
            }
            slot[0] += entry.getLongValue("upBytes");
            slot[1] += entry.getLongValue("downBytes");
            slot[2]++;
        }
        return slots;
    }

    private static long hourStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static long dayStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(hourStart(millis));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The acceleration records of the window, by application type. A record's "hoursAgo" places it before now.
     */
    @Override
    public void queryAcceleration(String deviceId, QueryAccelerationParam param, Callback<List<AccelerateInfo>> callback) {
        if (param == null) {
            fail(callback, INVALID_PARAMETER);
            return;
        }
        HomeNetwork model = HomeNetwork.get();
        Map<String, AccelerateInfo> infos = new LinkedHashMap<>();
        synchronized (model) {
            if (!isModelGateway(model, deviceId, callback)) {
                return;
            }
            for (JSONObject record : records(model)) {
                HistoryAccelerateRecord history = history(record);
                if (history.getTime() < param.getStartTime() || history.getTime() > param.getEndTime()) {
                    continue;
                }
                String app = record.getString("accApp");
                AccelerateInfo info = infos.get(app);
                if (info == null) {
                    info = new AccelerateInfo();
                    info.setAppType(app);
                    info.setHistoryAccelerateRecords(new ArrayList<>());
                    infos.put(app, info);
                }
                info.getHistoryAccelerateRecords().add(history);
                info.setTotalDuration(info.getTotalDuration() + history.getDuration());
            }
        }
        answer(callback, new ArrayList<>(infos.values()));
    }

    @Override
    public void queryUserHistoryAcceleration(String deviceId, QueryUserHistoryAccelerationParam param,
            Callback<List<HistoryAccelerateRecord>> callback) {
        if (param == null) {
            fail(callback, INVALID_PARAMETER);
            return;
        }
        HomeNetwork model = HomeNetwork.get();
        List<HistoryAccelerateRecord> histories = new ArrayList<>();
        synchronized (model) {
            if (!isModelGateway(model, deviceId, callback)) {
                return;
            }
            for (JSONObject record : records(model)) {
                HistoryAccelerateRecord history = history(record);
                if ((isEmpty(param.getUserId()) || sameMac(param.getUserId(), history.getMac()))
                        && (isEmpty(param.getAppType()) || param.getAppType().equals(record.getString("accApp")))
                        && history.getTime() >= param.getStartTime() && history.getTime() <= param.getEndTime()) {
                    histories.add(history);
                }
            }
        }
        answer(callback, histories);
    }

    private static List<JSONObject> records(HomeNetwork model) {
        return model.list(model.object(model.cloud(), "acceleration"), "records");
    }

    private static HistoryAccelerateRecord history(JSONObject record) {
        HistoryAccelerateRecord history = new HistoryAccelerateRecord();
        history.setMac(record.getString("mac"));
        history.setTime(System.currentTimeMillis() - record.getLongValue("hoursAgo") * HOUR_MILLIS);
        history.setDuration(record.getIntValue("duration"));
        history.setAvgDelay(record.getIntValue("avgDelay"));
        return history;
    }
}
