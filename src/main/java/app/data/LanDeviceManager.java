/*
 * Keeps the gateway's LAN device list as a LanDeviceWrap and fills it through the SDK's controller
 * service, using the cloud MAC saved under "last_cloud_mac". fetchLanDevices serves the held wrap
 * for about ten seconds after a query is sent and queries again after that. The NoCache and OrNull
 * variants always query and pass non-empty results on through setListAndQueryTypes.
 * attachDeviceTypes requests manufacturing info for the non-AP devices, copies each reported type
 * onto its device and rewraps the list. Results reach the caller through its Callback, and the
 * single shared lanDeviceList is replaced whenever a fetch gets devices or attachDeviceTypes gets
 * an answer.
 */
package app.data;

import android.text.TextUtils;

import app.config2.AppPreferences;
import app.log.Logger2;
import app.network.NetworkServiceFactory;

import com.alibaba.fastjson.JSON;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeviceTypeInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class LanDeviceManager {
    private static final String logTag = "d";

    private static final int CACHE_VALID_SECONDS = 10;

    private static final int SECOND_MS = 1000;

    private static final String AP_DEVICE_TYPE = "AP";

    /**
     * volatile lets the double-checked locking in getInstance see a fully built instance.
     */
    private static volatile LanDeviceManager instance;

    private final IControllerService controllerService;

    /**
     * Null until a query first returns devices or attachDeviceTypes answers, so a cache hit may
     * hand null to the callback.
     */
    private LanDeviceWrap lanDeviceList;

    /**
     * Starts at 0, so the first cacheable call always queries.
     */
    private long lastFetchTime;

    private LanDeviceManager() {
        controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
    }

    /**
     * The lock is taken only while instance is null, and the second check stops two threads that
     * both passed the first check from building two managers.
     */
    public static LanDeviceManager getInstance() {
        if (instance == null) {
            synchronized (LanDeviceManager.class) {
                if (instance == null) {
                    instance = new LanDeviceManager();
                }
            }
        }

        return instance;
    }

    private void setListAndQueryTypes(final List<LanDevice> lanDevices,
                                      final Callback<LanDeviceWrap> callback) {
        // The wrap is replaced before the call, so the held list is already the new one while the
        // further query runs. The caller is answered through the service from
        // NetworkServiceFactory, not here.
        lanDeviceList = new LanDeviceWrap(lanDevices);
        NetworkServiceFactory.create().queryLanDevices(lanDevices, callback);
    }

    public String getMacByIp(String key) {
        return lanDeviceList.getMacByIp(key);
    }

    public void getLanDevices(final Callback<LanDeviceWrap> callback) {
        fetchLanDevices(true, callback);
    }

    public void fetchLanDevices(boolean cacheable, final Callback<LanDeviceWrap> callback) {
        // Elapsed time is cut to whole seconds before the compare, so the window is just under 11
        // s. 10 999 ms gives 10 and is served from cache, while 11 000 ms gives 11 and queries.
        if (cacheable && (System.currentTimeMillis() - lastFetchTime) / SECOND_MS <= CACHE_VALID_SECONDS) {
            if (callback != null) {
                callback.handle(lanDeviceList);
            }
            return;
        }

        final String cloudMac = AppPreferences.getString("last_cloud_mac");
        Logger2.debug(logTag, "getLanDeviceWrap,queryLanDeviceListEx");
        controllerService.queryLanDeviceListEx(cloudMac, new Callback<List<LanDevice>>() {
            @Override
            public void handle(List<LanDevice> lanDevices) {
                // A null or empty answer keeps the previous wrap, so the caller gets the older
                // list, or null, rather than an empty one.
                if (lanDevices != null && !lanDevices.isEmpty()) {
                    lanDeviceList = new LanDeviceWrap(lanDevices);
                }

                if (callback != null) {
                    callback.handle(lanDeviceList);
                }
            }

            @Override
            public void exception(ActionException e) {
                if (callback != null) {
                    callback.exception(e);
                }
            }
        });
        // The time is stamped when the query is sent, not when it answers. Calls in the next ten
        // seconds take the cache path even while this query is pending.
        lastFetchTime = System.currentTimeMillis();
    }

    public void fetchLanDevicesNoCache(final Callback<LanDeviceWrap> callback) {
        final String cloudMac = AppPreferences.getString("last_cloud_mac");
        Logger2.debug(logTag, "getLanDeviceWrapNoCache, queryLanDeviceListEx");
        controllerService.queryLanDeviceListEx(cloudMac, new Callback<List<LanDevice>>() {
            @Override
            public void handle(List<LanDevice> lanDevices) {
                // Only a non-empty list goes on to setListAndQueryTypes; otherwise the held wrap
                // stays as it was.
                if (lanDevices != null && !lanDevices.isEmpty()) {
                    setListAndQueryTypes(lanDevices, callback);
                }
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(logTag, "queryLanDeviceListEx," + e.toString());

                if (callback != null) {
                    callback.exception(e);
                }
            }
        });
    }

    public void fetchLanDevicesOrNull(final Callback<LanDeviceWrap> callback) {
        final String cloudMac = AppPreferences.getString("last_cloud_mac");
        Logger2.debug(logTag, "getLanDeviceWrapNoCacheEmptyCall, queryLanDeviceListEx");
        controllerService.queryLanDeviceListEx(cloudMac, new Callback<List<LanDevice>>() {
            @Override
            public void handle(List<LanDevice> lanDevices) {
                if (lanDevices != null && !lanDevices.isEmpty()) {
                    setListAndQueryTypes(lanDevices, callback);
                } else {
                    if (callback != null) {
                        callback.handle(null);
                    }
                }
            }

            @Override
            public void exception(ActionException e) {
                if (callback != null) {
                    callback.exception(e);
                }
            }
        });
    }

    public void queryDeviceTypes(List<String> macs,
                                 final Callback<List<DeviceTypeInfo>> callback) {
        final String cloudMac = AppPreferences.getString("last_cloud_mac");
        Logger2.debug(logTag, "getLanDeviceWrapNoCache,queryLanDeviceManufacturingInfoList");
        controllerService.queryLanDeviceManufacturingInfoList(cloudMac, macs, callback);
    }

    public void queryDeviceTypesByMap(Map<String, JSONObject> devMap,
                                      final Callback<List<DeviceTypeInfo>> callback) {
        // The map's keys are taken as the MACs to query; its JSONObject values are not used.
        queryDeviceTypes(new ArrayList<String>(devMap.keySet()), callback);
    }

    public void attachDeviceTypes(final List<LanDevice> devices,
                                  final Callback<LanDeviceWrap> callback) {
        // Only devices whose isAp is false have their manufacturing info requested.
        List<String> nonAPs = new ArrayList<String>();

        for (LanDevice dev : devices) {
            if (!dev.isAp()) {
                nonAPs.add(dev.getMac());
            }
        }

        queryDeviceTypes(nonAPs, new Callback<List<DeviceTypeInfo>>() {
            @Override
            public void handle(List<DeviceTypeInfo> types) {
                HomeNetworkUtils.setDeviceManufacturingInfo(JSON.toJSONString(types));

                // Each device is compared with every info entry by MAC, skipping entries whose
                // type is empty or "AP", and when several entries match, the last one wins.
                // Example: device M with entries (M, "") and (M, "Camera") ends with apDeviceType
                // "Camera".
                for (LanDevice dev : devices) {
                    for (DeviceTypeInfo info : types) {
                        if (dev.getMac().equals(info.getMac())
                                && !TextUtils.isEmpty(info.getDeviceType()) && !AP_DEVICE_TYPE.equals(info.getDeviceType())) {
                            dev.setApDeviceType(info.getDeviceType());
                        }
                    }
                }

                lanDeviceList = new LanDeviceWrap(devices);

                if (callback != null) {
                    callback.handle(lanDeviceList);
                }
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(logTag, "queryLanDeviceManufacturingInfoList:ErrorCode=" + e
                        .getErrorCode());

                if (callback != null) {
                    // On failure the caller still gets the last held wrap when one exists; it sees
                    // the exception only when none does.
                    if (lanDeviceList != null) {
                        callback.handle(lanDeviceList);
                    } else {
                        callback.exception(e);
                    }
                }
            }
        });
    }
}
