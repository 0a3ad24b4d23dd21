/*
 * Turns WPS on for the gateway's 2.4 GHz and 5 GHz Wi-Fi and checks whether it is on, for the
 * gateway MAC stored under "last_cloud_mac". Each operation sends one request per band and counts
 * the replies in instance fields. After the second reply it resets the counter and reports one
 * result through WpsCallback. queryWps records each band's on/off state, and startWps reuses those
 * flags to skip bands that are already on, so the query should finish before startWps.
 * checkWpsModel separately maps a model string to supported or not.
 */
package app.data;

import app.config2.AppPreferences;

import app.log.Logger2;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.EnableWifiWpsResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiWpsState;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiWpsStateResult;

import jo.zain.zfiberwifi.R;

/**
 * WPS 管理器，负责 WPS 功能的开启、状态查询与设备型号兼容检查
 */
public final class WpsManager {

    private static final String TAG = "c.b.a.c.d.j";

    /**
     * Two replies, one per band, are needed before a round is reported; the counters are per
     * instance, so overlapping rounds would mix their counts.
     */
    private static final int RESULT_COUNT = 2;
    private final IControllerService controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
    private boolean enable24gOk;
    private boolean enable5gOk;
    private boolean wps24gOn;
    private boolean wps5gOn;
    private int enableResponses;
    private int statusResponses;
    /**
     * Created eagerly; the null check in getInstance only matters if this field were cleared.
     */
    private static WpsManager instance = new WpsManager();

    /**
     * WPS 操作结果回调
     */
    public interface WpsCallback {
        void onSuccess();
        void onFailure();
    }

    private WpsManager() {
    }

    /**
     * 检查 WPS 设备型号支持情况
     */
    public static void checkWpsModel(String deviceType, boolean hasWifiSsid, final WpsModelListener listener) {
        byte modelIndex;
        // Model strings match exactly and case-sensitively. Models 0 and 1 are always supported, 2
        // to 7 are supported only without a Wi-Fi SSID, and 8 is never supported.
        switch (deviceType) {
            case "WA8011V5":
                modelIndex = 8;
                break;
            case "K562":
                modelIndex = 7;
                break;
            case "WA8011V":
                modelIndex = 0;
                break;
            case "WA8011Y":
                modelIndex = 1;
                break;
            case "WA8021V5":
                modelIndex = 5;
                break;
            case "HG8031W5":
                modelIndex = 6;
                break;
            case "K662w":
                modelIndex = 3;
                break;
            case "K562e":
                modelIndex = 4;
                break;
            case "K662d":
                modelIndex = 2;
                break;
            default:
                modelIndex = -1;
        }
        // An unknown model gets index -1, matches no case, and calls neither listener method.
        switch (modelIndex) {
            case 0:
            case 1:
                listener.onSupported();
                return;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                if (hasWifiSsid) {
                    listener.onNotSupported();
                } else {
                    listener.onSupported();
                }
                return;
            case 8:
                listener.onNotSupported();
                return;
        }
    }

    public static synchronized WpsManager getInstance() {
        if (instance == null) {
            instance = new WpsManager();
        }
        return instance;
    }

    /** WPS 型号检查监听器 */
    public interface WpsModelListener {
        void onSupported();
        void onNotSupported();
    }

    /**
     * 查询指定频段的 WPS 启用状态
     */
    private void queryWpsStatus(boolean isWifi5g, WpsCallback callback) {
        // The 2.4 GHz band always queries SSID index 1, while 5 GHz uses the current index from
        // WifiDeviceUtils; enableWps picks indexes the same way.
        int SSIDIndex = (isWifi5g ? WifiDeviceUtils.getCurrentSsidIndex() : 1);
        String gatewayMac = AppPreferences.getString("last_cloud_mac");
        controllerService.getWifiWpsStatus(gatewayMac, SSIDIndex, new Callback<WifiWpsStateResult>() {
            @Override
            public void handle(WifiWpsStateResult result) {
                // A null result or any state other than ON counts as off, and an exception below
                // also sets the band to off, so each reply still counts toward the two.
                boolean hasWps = result != null && WifiWpsState.ON.equals(result.getWpsStatus());
                if (isWifi5g) {
                    wps5gOn = hasWps;
                } else {
                    wps24gOn = hasWps;
                }
                statusResponses++;
                checkStatusDone(callback);
            }

            @Override
            public void exception(ActionException exception) {
                statusResponses++;
                if (isWifi5g) {
                    wps5gOn = false;
                } else {
                    wps24gOn = false;
                }
                checkStatusDone(callback);
                Logger2.debug(TAG, "getWifiWpsStatus SSID 2.4:exception===>", exception);
            }
        });
    }

    /**
     * 处理 WPS 启用结果，记录成功/失败状态
     */
    private void onEnableResult(boolean isWifi5g, boolean success, WpsCallback callback) {
        if (isWifi5g) {
            enable5gOk = success;
        } else {
            enable24gOk = success;
        }
        enableResponses++;
        checkEnableDone(callback);
    }

    /**
     * 开启指定频段的 WPS 功能
     */
    private void enableWps(final boolean isWifi5g, final WpsCallback callback) {
        int SSIDIndex = isWifi5g ? WifiDeviceUtils.getCurrentSsidIndex() : 1;
        String gatewayMac = AppPreferences.getString("last_cloud_mac");
        controllerService.enableWifiWps(gatewayMac, SSIDIndex, new Callback<EnableWifiWpsResult>() {
            @Override
            public void handle(EnableWifiWpsResult result) {
                // Success comes from the result's own flag, while an exception counts as a failed
                // reply.
                onEnableResult(isWifi5g, result.isSuccess(), callback);
            }

            @Override
            public void exception(ActionException exception) {
                onEnableResult(isWifi5g, false, callback);
            }
        });
    }

    /**
     * 检查 WPS 开启流程是否完成，失败时向用户展示 Toast 提示
     */
    private void checkEnableDone(WpsCallback callback) {
        if (enableResponses < RESULT_COUNT) {
            return;
        }
        // The counter is reset before reporting, so the next round starts from zero.
        enableResponses = 0;
        // Failure is reported only when both bands failed; one band enabling is enough for
        // success. The flags are cleared only on the success path, but startWps clears them again
        // before each round.
        if (!enable24gOk && !enable5gOk) {
            ToastUtils.showToast(BaseApplication.getInstance().getBaseContext(), BaseApplication.getInstance().getString(R.string.start_wps_fail));
            callback.onFailure();
            return;
        }
        enable24gOk = false;
        enable5gOk = false;
        callback.onSuccess();
    }

    /**
     * 检查 WPS 状态查询是否完成
     */
    private void checkStatusDone(WpsCallback callback) {
        if (statusResponses < RESULT_COUNT) {
            return;
        }
        statusResponses = 0;
        // Unlike enabling, the query succeeds only when both bands are on; one band off gives
        // onFailure.
        if (!wps24gOn || !wps5gOn) {
            callback.onFailure();
        } else {
            callback.onSuccess();
        }
    }

    /**
     * 查询两个频段的 WPS 启用状态
     */
    public void queryWps(WpsCallback callback) {
        queryWpsStatus(false, callback);
        queryWpsStatus(true, callback);
    }

    /**
     * 启动 WPS，若已启用则直接记为成功
     */
    public void startWps(WpsCallback callback) {
        // A band already marked on by the last queryWps is counted as an immediate success without
        // a request. If both were on, the second count completes the round at once and onSuccess
        // runs before startWps returns.
        enable24gOk = false;
        enable5gOk = false;
        if (wps24gOn) {
            enable24gOk = true;
            enableResponses++;
            checkEnableDone(callback);
        } else {
            enableWps(false, callback);
        }
        if (wps5gOn) {
            enable5gOk = true;
            enableResponses++;
            checkEnableDone(callback);
        } else {
            enableWps(true, callback);
        }
    }
}
