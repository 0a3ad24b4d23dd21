/*
 * Asks LanDeviceManager for manufacturing info, writes the results to the topology cache in
 * HomeNetworkUtils as a JSON string, and merges them into station records. fillDeviceInfo passes
 * the station map to the manager and enriches matching stations on success. On both success and
 * failure it delivers one object holding the gateway config, the AP list and the station list. A
 * lazily created singleton serves RemoteStatusHandler, which forwards its device-type calls here.
 */
package network.remote;

import android.text.TextUtils;

import app.data.LanDeviceManager;

import com.alibaba.fastjson.JSON;
import app.log.Logger2;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeviceTypeInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfoSource {
    private static final String tag = "h";

    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DeviceInfoSource instance;

    public static DeviceInfoSource getInstance() {
        // double-checked lock
        if (instance == null) {
            synchronized (DeviceInfoSource.class) {
                if (instance == null) {
                    instance = new DeviceInfoSource();
                }
            }
        }
        return instance;
    }

    private DeviceInfoSource() {

    }


    void fillApDeviceType(List<LanDevice> wholeLanDevices, Callback<LanDeviceWrap> callback) {
        // All work, including calling the callback, is left to LanDeviceManager.
        LanDeviceManager.getInstance().attachDeviceTypes(wholeLanDevices, callback);
    }

    /**
     * The cache is written only for a non-empty list, so an empty answer keeps the previous
     * topology info. Matching stations are changed in place with the same rule as the local
     * helper: an empty or "AP" type never replaces deviceType.
     */
    private void applyDeviceInfo(List<DeviceTypeInfo> deviceInfos, Map<String, JSONObject> staCfgMap) {
        try {
            if (deviceInfos != null && !deviceInfos.isEmpty()) {
                HomeNetworkUtils.setTopoManufacturingInfo(JSON.toJSONString(deviceInfos));
                for (DeviceTypeInfo info : deviceInfos) {
                    JSONObject staData = staCfgMap.get(info.getMac());
                    if (staData != null) {
                        staData.put("isSupportQueryDevManInfo", true);
                        if (!TextUtils.isEmpty(info.getDeviceType()) && !"AP".equals(info.getDeviceType())) {
                            staData.put("deviceType", info.getDeviceType());
                        }
                        staData.put("brand", info.getBrand());
                        staData.put("operatingSystem", info.getOperatingSystem());
                        staData.put("isAp", info.isAp());
                    }
                }
            }
        } catch (JSONException e) {
            Logger2.error(tag, "JSONException");
        }
    }

    /**
     * Adds the three sections to the devicesTotal it is given, so any field put earlier, such as
     * the failure flag, is kept. A JSONException means the callback is never invoked.
     */
    private void sendResult(final JSONObject devicesTotal, final Map<String, JSONObject> apCfgMap,
            final Map<String, JSONObject> staCfgMap, final JSONObject onCfgMap,
            final UiCallbacks.DefaultCallback<JSONObject> callback) {
        try {
            JSONArray apList = new JSONArray(apCfgMap.values());
            JSONArray staList = new JSONArray(staCfgMap.values());
            devicesTotal.put("ONT", onCfgMap);
            devicesTotal.put("APList", apList);
            devicesTotal.put("STAList", staList);
            callback.handle(devicesTotal);
        } catch (JSONException e) {
            Logger2.error(tag, "JSONException");
        }
    }



    void fillDeviceInfo(Map<String, JSONObject> apCfgMap, Map<String, JSONObject> staCfgMap, JSONObject onCfgMap,
            UiCallbacks.DefaultCallback<JSONObject> callback) {
        // Created before the asynchronous query so both callback branches fill and send the same
        // object.
        JSONObject devicesTotal = new JSONObject();
        LanDeviceManager.getInstance().queryDeviceTypesByMap(staCfgMap, new Callback<List<DeviceTypeInfo>>() {
            @Override
            public void handle(List<DeviceTypeInfo> deviceInfos) {
                applyDeviceInfo(deviceInfos, staCfgMap);
                // Enrichment must finish first, because sendResult snapshots the station objects
                // into STAList.
                sendResult(devicesTotal, apCfgMap, staCfgMap, onCfgMap, callback);
            }

            @Override
            public void exception(ActionException exception) {
                Logger2.error(tag, exception.toString());
                try {
                    // On failure the flag goes on the top-level result, not on each station, and
                    // the stations are sent without enrichment.
                    devicesTotal.put("isSupportQueryDevManInfo", false);

                    sendResult(devicesTotal, apCfgMap, staCfgMap, onCfgMap, callback);
                } catch (JSONException e) {
                    Logger2.error(tag, "JSONException");
                }
            }
        });
    }

    /**
     * 查询设备型号并缓存结果
     */
    void queryDeviceTypes(List<String> macs, Callback<List<DeviceTypeInfo>> callback) {
        // Every successful answer replaces the topology cache, even an empty list, unlike
        // applyDeviceInfo. Failures pass through to the caller unchanged and leave the cache as it
        // was.
        LanDeviceManager.getInstance().queryDeviceTypes(macs, new Callback<List<DeviceTypeInfo>>() {
            @Override
            public void handle(List<DeviceTypeInfo> deviceInfos) {
                HomeNetworkUtils.setTopoManufacturingInfo(JSON.toJSONString(deviceInfos));
                callback.handle(deviceInfos);
            }

            @Override
            public void exception(ActionException exception) {
                callback.exception(exception);
            }
        });
    }
}
