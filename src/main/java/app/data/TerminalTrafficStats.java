/*
 * Builds traffic statistics for the devices behind the gateway from DPIService data. loadDayDetail
 * queries one date for the gateway MAC stored under "last_cloud_mac", removes duplicate points and
 * wraps them in STATrafficDayDetail. loadAllTerminalStats queries the full range for the given MAC
 * and merges entries per device MAC with aggregateByMac. It drops devices whose online time or
 * total is zero and sorts the rest in descending order before returning them.
 */
package app.data;

import android.text.TextUtils;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.utils.ChartDataUtils;
import com.huawei.netopen.homenetwork.dataservice.bo.DeviceTraffic;
import com.huawei.netopen.homenetwork.dataservice.bo.STATrafficDayDetail;
import com.huawei.netopen.homenetwork.dataservice.bo.StatTimeRange;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.impl.service.dpi.DPIService;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.TerminalNetEQ;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 终端流量统计数据，负责按设备 MAC 聚合上传、下载流量
 */
public final class TerminalTrafficStats {

    private TerminalTrafficStats() {
    }

    /**
     * 加载指定日期的 AP/STA 流量详情
     */
    public static void loadDayDetail(final String dateKey, final Callback<STATrafficDayDetail> callback) {
        // Unlike loadAllTerminalStats, this method takes no MAC parameter and always uses the
        // stored "last_cloud_mac".
        final String mac = AppPreferences.getString("last_cloud_mac");
        final DPIService dpiService = HwNetopenMobileSDK.getService(DPIService.class);
        dpiService.getApOrSTANetQuality(mac, StatTimeRange.ofDate(dateKey), new Callback<List<TerminalNetEQ>>() {
            @Override
            public void handle(List<TerminalNetEQ> result) {
                ChartDataUtils.removeDuplicateTerminalPoints(result);
                callback.handle(new STATrafficDayDetail(result));
            }

            @Override
            public void exception(ActionException exception) {
                callback.exception(exception);
            }
        });
    }

    /**
     * 按设备 MAC 聚合流量数据，按 MAC 地址分组累计上传/下载字节数与在线时长
     */
    private static Map<String, DeviceTraffic> aggregateByMac(List<TerminalNetEQ> terminals) {
        // Entries whose isAP is the string "true" are skipped, so only non-AP entries are counted.
        // Empty byte and time strings count as 0. For example, entries for one MAC with (s "100",
        // r "", time "30") and (s "50", r "200", time "") give up 150, down 200, extra 30.
        final Map<String, DeviceTraffic> map = new HashMap<>();
        for (TerminalNetEQ terminal : terminals) {
            if ("true".equals(terminal.getIsAP())) {
                continue;
            }
            final String mac = terminal.getMac();
            final String name = terminal.getDeviceName();
            final long upBytes = TextUtils.isEmpty(terminal.getsBytes()) ? 0 : Long.parseLong(terminal.getsBytes());
            final long downBytes = TextUtils.isEmpty(terminal.getrBytes()) ? 0 : Long.parseLong(terminal.getrBytes());
            final long onlineTime = TextUtils.isEmpty(terminal.getOnlineTime()) ? 0 : Long.parseLong(terminal.getOnlineTime());
            DeviceTraffic traffic = map.get(mac);
            if (traffic == null) {
                // A device keeps the name from its first entry; names in later entries for the
                // same MAC are ignored.
                traffic = new DeviceTraffic(mac, name);
            }
            traffic.addUpBytes(upBytes);
            traffic.addDownBytes(downBytes);
            // Online time is added through the extra-bytes total, which the filter in
            // loadAllTerminalStats reads back with getExtraBytes.
            traffic.addExtraBytes(onlineTime);
            map.put(mac, traffic);
        }
        return map;
    }

    /**
     * 加载所有终端的流量统计，按 MAC 聚合并过滤无数据的设备
     */
    public static void loadAllTerminalStats(String mac, final Callback<List<DeviceTraffic>> callback) {
        final DPIService dpiService = HwNetopenMobileSDK.getService(DPIService.class);
        dpiService.getAllApOrSTANetQuality(mac, StatTimeRange.ofAll(), new Callback<List<TerminalNetEQ>>() {
            @Override
            public void handle(List<TerminalNetEQ> result) {
                final List<DeviceTraffic> terminals = new ArrayList<>(aggregateByMac(result).values());
                Iterator<DeviceTraffic> iterator = terminals.iterator();
                while (iterator.hasNext()) {
                    DeviceTraffic traffic = iterator.next();
                    // A device is removed when either value is zero. Continuing the example above,
                    // the device stays because its extra is 30; with no online time in any entry
                    // it would be dropped.
                    if (traffic.getExtraBytes() == 0 || traffic.getTotalBytes() == 0) {
                        iterator.remove();
                    }
                }
                ChartDataUtils.sortDeviceTrafficDesc(terminals);
                callback.handle(terminals);
            }

            @Override
            public void exception(ActionException exception) {
                callback.exception(exception);
            }
        });
    }
}
