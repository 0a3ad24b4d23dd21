/*
 * Serves device-type lookups from manufacturing info cached as JSON strings in HomeNetworkUtils,
 * calling the caller's callback before returning. A lazily created singleton offers three
 * package-private operations. The first matches a MAC list against the cached entries. The second
 * merges cached topology info into per-station JSON records and bundles gateway, AP and station
 * data into one object. The third stamps a type onto LAN devices in place. An entry whose type is
 * empty or equals "AP" never overwrites a device's type.
 */
package network.local;

import android.text.TextUtils;

import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.JsonUtils;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeviceTypeInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfoHelper {
    private static final String tag = "b";

    /**
     * An entry whose type equals this value may not overwrite a device's type in either fill
     * method.
     */
    private static final String apType = "AP";

    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DeviceInfoHelper instance;

    public static DeviceInfoHelper getInstance() {
        // double-checked lock
        if (instance == null) {
            synchronized (DeviceInfoHelper.class) {
                if (instance == null) {
                    instance = new DeviceInfoHelper();
                }
            }
        }
        return instance;
    }

    private DeviceInfoHelper() {

    }

    /**
     * Matches by exact, case-sensitive string equality, with results in cache order. A cache entry
     * is added once for each equal MAC in the list, so macs [A, A] with one cached A gives [infoA,
     * infoA]. An unparsable cache or no match yields an empty list, never null.
     */
    void matchDeviceTypes(List<String> macs, Callback<List<DeviceTypeInfo>> callback) {
        List<DeviceTypeInfo> deviceInfos = JsonUtils
                .parseList(HomeNetworkUtils.getDeviceManufacturingInfo(), DeviceTypeInfo.class);
        List<DeviceTypeInfo> matches = new ArrayList<>();
        if (deviceInfos != null) {
            for (DeviceTypeInfo info : deviceInfos) {
                for (String mac : macs) {
                    if (mac.equals(info.getMac())) {
                        matches.add(info);
                    }
                }
            }
        }
        callback.handle(matches);
    }

    /**
     * 填充设备信息
     */
    void fillDeviceInfo(final Map<String, JSONObject> apCfgMap, final Map<String, JSONObject> staCfgMap,
            final JSONObject onCfgMap, final UiCallbacks.DefaultCallback<JSONObject> callback) {
        try {
            JSONObject devicesTotal = new JSONObject();
            List<DeviceTypeInfo> deviceInfos = JsonUtils
                    .parseList(HomeNetworkUtils.getTopoManufacturingInfo(), DeviceTypeInfo.class);
            // Only stations whose MAC key appears in the cached topology info are enriched; the
            // others pass through unchanged.
            if (deviceInfos != null && !deviceInfos.isEmpty()) {
                for (DeviceTypeInfo info : deviceInfos) {
                    // Looked up by the cached entry's MAC, so staCfgMap keys must use the same MAC
                    // format as the cache.
                    JSONObject staData = staCfgMap.get(info.getMac());
                    if (staData != null) {
                        // Mutates the caller's JSONObject in place, which is how these fields end
                        // up in STAList below.
                        staData.put("isSupportQueryDevManInfo", true);
                        // An empty or "AP" type leaves the station's existing deviceType as it
                        // was.
                        if (!TextUtils.isEmpty(info.getDeviceType()) && !apType.equals(info.getDeviceType())) {
                            staData.put("deviceType", info.getDeviceType());
                        }
                        staData.put("brand", info.getBrand());
                        staData.put("operatingSystem", info.getOperatingSystem());
                        staData.put("isAp", info.isAp());
                    }
                }
            }
            // The arrays are built after enrichment so they hold the updated station objects, in
            // the maps' iteration order.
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

    /**
     * 按MAC为下挂设备填充设备型号
     *
     * @param wholeLanDevices 所有下挂设备列表
     */
    void fillApDeviceType(List<LanDevice> wholeLanDevices, Callback<LanDeviceWrap> callback) {
        // For each device, every cached entry with an equal MAC and a usable type sets the type,
        // so when several match the last in cache order wins. The same list, mutated in place, is
        // wrapped and delivered even when the cache is empty or unparsable.
        List<DeviceTypeInfo> deviceInfos = JsonUtils
                .parseList(HomeNetworkUtils.getDeviceManufacturingInfo(), DeviceTypeInfo.class);
        if (deviceInfos != null && !deviceInfos.isEmpty()) {
            for (LanDevice device : wholeLanDevices) {
                for (DeviceTypeInfo info : deviceInfos) {
                    if (device.getMac().equals(info.getMac()) && !TextUtils.isEmpty(info.getDeviceType()) &&
                            !apType.equals(info.getDeviceType())) {
                        device.setApDeviceType(info.getDeviceType());
                    }
                }
            }
        }
        callback.handle(new LanDeviceWrap(wholeLanDevices));
    }
}
