/*
 * Drives the gateway's Wi-Fi settings screens. Each request method shows the activity's loading
 * dialog and sends one request through the SDK controller service to the device whose code is read
 * from the "mac" preference. It then dismisses the dialog and reports to a WifiResultCallback.
 * getWifiInfoAll fetches the full Wi-Fi state and caches it as the shared wifiData. On success,
 * setPowerLevel, setWifiTimer and setWifiHide hand that cached object back unchanged, setSphyState
 * and setWifiInfoState patch it first, and setWifiPassword reports a fresh WifiData holding only
 * the new SSID.
 */
package app.homenetwork.presenter;

import android.text.TextUtils;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.WifiDataMapper;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.homenetwork.ont.wifisetting.WifiData;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DualbandCombineStatus;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.EncryptMode;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.PowerLevel;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWifiInfoResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWifiTimerResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWifiTransmitPowerLevelResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WiFiInfoAll;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiTimer;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiTransmitPowerLevel;

import java.util.Map;

import app.config2.AppPreferences;
import app.log.Logger2;

import jo.zain.zfiberwifi.R;

public final class WifiSettingManager {

    private static final String TAG = "c.b.a.c.e.b.d";

    /**
     * Volatile so the double-checked locking in getInstance never lets another thread see a partly
     * built instance.
     */
    private static volatile WifiSettingManager instance = null;

    /**
     * Compared as strings with ActionException.getErrorCode() in SsidUpdateCallback.exception.
     */
    private static final String ERROR_CODE_PARENT_LOCKED = "-2";

    private static final String ERROR_CODE_PARENT_DENIED = "-3";

    /**
     * Matched in all four setWifiInfo-based failure paths, where it maps to R.string.toast_error_4
     * instead of the ErrorCodes lookup.
     */
    private static final String ERROR_CODE_NOT_SUPPORTED = "-4";

    /**
     * Looked up once, when the singleton is built; every request in this class goes through it.
     */
    private final IControllerService controllerService = HwNetopenMobileSDK.getService(IControllerService.class);

    /**
     * Shared cache of the last fetched Wi-Fi state. It starts as an empty WifiData, is replaced by
     * getWifiInfoAll and is patched by setSphyState and setWifiInfoState. setPowerLevel,
     * setWifiTimer and setWifiHide return it as is.
     */
    private WifiData wifiData = new WifiData();

    /**
     * Result sink for every request: onSuccess carries a WifiData and a user-facing message (null
     * after a fetch), and onFailure carries a localized error text.
     */
    public interface WifiResultCallback {

        void onSuccess(WifiData wifiData, String message);

        void onFailure(String errorMessage);
    }

    /**
     * Common send path for the four SSID-level setters. It sends the caller's whole WifiInfo for
     * the given ssidIndex to the device stored under the "mac" preference.
     */
    private void setWifiInfo(WifiInfo wifiInfo, int ssidIndex, Callback<SetWifiInfoResult> callback) {
        String deviceCode = AppPreferences.getString("mac");
        controllerService.setWifiInfo(deviceCode, ssidIndex, wifiInfo, callback);
    }

    private WifiSettingManager() {
    }

    /**
     * The unlocked check skips the lock once the instance exists. The second check inside the lock
     * stops two threads that both saw null from creating two instances.
     */
    public static WifiSettingManager getInstance() {
        if (instance == null) {
            synchronized (WifiSettingManager.class) {
                if (instance == null) {
                    instance = new WifiSettingManager();
                }
            }
        }
        return instance;
    }

    public void getWifiInfoAll(final UIActivity activity, final WifiResultCallback callback) {
        activity.showLoadingDialog();
        String deviceCode = AppPreferences.getString("mac");
        controllerService.getWiFiInfoAll(deviceCode,
            new Callback<WiFiInfoAll>() {
                @Override
                public void handle(WiFiInfoAll wiFiInfoAllData) {
                    activity.dismissLoadingDialog();
                    // A null result is treated as a failure and gets the same message as an
                    // exception.
                    if (wiFiInfoAllData != null) {
                        WifiDeviceUtils.fetchSsidIndex(wiFiInfoAllData.getWifiInfoList());

                        // Replaces the cached object rather than updating it. A WifiData reference
                        // handed out by an earlier callback therefore no longer sees later
                        // patches.
                        wifiData = WifiDataMapper.toWifiData(wiFiInfoAllData);
                        callback.onSuccess(wifiData, null);
                    } else {
                        callback.onFailure(activity.getString(R.string.get_data_fail));
                    }
                }

                @Override
                public void exception(ActionException e) {
                    Logger2.error(TAG, "getWiFiInfoAll failed," + WifiDeviceUtils.formatActionError(e));
                    activity.dismissLoadingDialog();
                    callback.onFailure(activity.getString(R.string.get_data_fail));
                }
            });
    }

    /**
     * The power level is device-wide, so no ssidIndex is sent. On success the cached wifiData is
     * returned unchanged.
     */
    public void setPowerLevel(final UIActivity activity, PowerLevel powerLevel, final WifiResultCallback callback) {
        activity.showLoadingDialog();

        WifiTransmitPowerLevel wifiTransmitPowerLevel = new WifiTransmitPowerLevel();
        wifiTransmitPowerLevel.setPowerLevel(powerLevel);
        String deviceCode = AppPreferences.getString("mac");
        controllerService.setWifiTransmitPowerLevel(deviceCode, wifiTransmitPowerLevel,
            new Callback<SetWifiTransmitPowerLevelResult>() {
                @Override
                public void handle(SetWifiTransmitPowerLevelResult setWifiTransmitPowerLevelResult) {
                    activity.dismissLoadingDialog();
                    if (setWifiTransmitPowerLevelResult.isSuccess()) {
                        callback.onSuccess(wifiData, activity.getString(R.string.setting_succeed));

                    } else {
                        callback.onFailure(activity.getString(R.string.set_fail));
                    }
                }

                @Override
                public void exception(ActionException e) {
                    activity.dismissLoadingDialog();
                    Logger2.error(TAG, "setWifiPowerLevel failed, " + WifiDeviceUtils.formatActionError(e));
                    // Unlike the SSID setters there is no not-supported case here: every error
                    // code goes through ErrorCodes.
                    callback.onFailure(ErrorCodes.getErrorMessage(e.getErrorCode()));
                }
            });
    }

    /**
     * The combine switch is written into the caller's wifiInfo before sending, so that object
     * keeps the new value even if the request fails.
     */
    public void setSphyState(final UIActivity activity, WifiInfo wifiInfo, int ssidIndex, final boolean enabled, final WifiResultCallback callback) {
        if (enabled) {
            wifiInfo.setDualbandCombine(DualbandCombineStatus.DUALBAND_COMBINE_ON);
        } else {
            wifiInfo.setDualbandCombine(DualbandCombineStatus.DUALBAND_COMBINE_OFF);
        }

        activity.showLoadingDialog();

        setWifiInfo(wifiInfo, ssidIndex, new Callback<SetWifiInfoResult>() {
            @Override
            public void handle(SetWifiInfoResult result) {
                activity.dismissLoadingDialog();
                if (result.isSuccess()) {
                    // The cache is updated only after the device confirms, so a failed call leaves
                    // wifiData's sphy status as it was.
                    wifiData.setSphyStatus(enabled);
                    callback.onSuccess(wifiData, activity.getString(R.string.setting_succeed));
                } else {
                    callback.onFailure(activity.getString(R.string.set_fail));
                }
            }

            @Override
            public void exception(ActionException e) {
                activity.dismissLoadingDialog();
                Logger2.error(TAG, "setSphyState failed, " + WifiDeviceUtils.formatActionError(e));
                // Example: error code "-4" shows R.string.toast_error_4, while any other code,
                // such as "-1", gets the ErrorCodes message.
                if (TextUtils.equals(e.getErrorCode(), ERROR_CODE_NOT_SUPPORTED)) {
                    callback.onFailure(activity.getString(R.string.toast_error_4));
                    return;
                }
                callback.onFailure(ErrorCodes.getErrorMessage(e.getErrorCode()));
            }
        });
    }

    /**
     * params must hold Boolean "isSupportSphy" and "sphyStatus", String "ssidName" and
     * "encryptionMode", Integer "ssidIndex", and String "password" unless the mode is open. A
     * missing Boolean or Integer throws NullPointerException on unboxing, and a wrong type throws
     * ClassCastException, both before the dialog is shown.
     */
    public void setWifiPassword(final UIActivity activity, WifiInfo info, final Map<String, Object> params, final WifiResultCallback callback) {
        boolean isSupportSphy = (Boolean) params.get("isSupportSphy");
        boolean isSphyEnable = (Boolean) params.get("sphyStatus");
        // This only turns combining on. When either flag is false, the combine value already in
        // info is sent unchanged.
        if (isSupportSphy && isSphyEnable) {
            info.setDualbandCombine(DualbandCombineStatus.DUALBAND_COMBINE_ON);
        }
        info.setSsid((String) params.get("ssidName"));
        EncryptMode encryptMode = EncryptMode.createEncryptMode((String) params.get("encryptionMode"));
        // For an open network setPassword is skipped, so whatever password info already held goes
        // out with the request.
        if (encryptMode != EncryptMode.OPEN) {
            info.setPassword((String) params.get("password"));
        }
        int ssidIndex = (Integer) params.get("ssidIndex");

        info.setEncrypt(encryptMode);
        activity.showLoadingDialog();
        setWifiInfo(info, ssidIndex, new SsidUpdateCallback(activity, params, callback));
    }

    /**
     * Static, so it reads no manager state. It keeps params to rebuild the reported result.
     */
    private static class SsidUpdateCallback implements Callback<SetWifiInfoResult> {

        private final UIActivity activity;

        private final Map<String, Object> params;

        private final WifiResultCallback callback;

        SsidUpdateCallback(UIActivity activity, Map<String, Object> params, WifiResultCallback callback) {
            this.activity = activity;
            this.params = params;
            this.callback = callback;
        }

        @Override
        public void handle(SetWifiInfoResult setWifiInfoResult) {
            activity.dismissLoadingDialog();
            if (setWifiInfoResult.isSuccess()) {
                // Builds a new WifiData holding only the new SSID for the edited band instead of
                // patching the shared cache. The cached wifiData keeps the old name until the next
                // getWifiInfoAll.
                WifiData wifiData = new WifiData();
                WifiInfo wifiInfo = new WifiInfo();
                wifiInfo.setSsid((String) params.get("ssidName"));
                // ssidIndex 1 fills the 24g slot; any other index, for example 5, fills the 5g
                // slot.
                if ((Integer) params.get("ssidIndex") == 1) {
                    wifiData.setWifiInfo24g(wifiInfo);
                } else {
                    wifiData.setWifiInfo5g(wifiInfo);
                }
                callback.onSuccess(wifiData, activity.getString(R.string.setting_succeed));
            } else {
                callback.onFailure(activity.getString(R.string.set_fail));
            }
        }

        @Override
        public void exception(ActionException e) {
            activity.dismissLoadingDialog();
            Logger2.error(TAG, "setWifiPassword failed, " + WifiDeviceUtils.formatActionError(e));

            // Example: code "-2" or "-3" returns the ErrorCodes message at once, "-4" returns the
            // toast_error_4 text, and any other code returns the ErrorCodes message.
            if (TextUtils.equals(e.getErrorCode(), ERROR_CODE_PARENT_LOCKED) ||
                TextUtils.equals(e.getErrorCode(), ERROR_CODE_PARENT_DENIED)) {
                callback.onFailure(ErrorCodes.getErrorMessage(e.getErrorCode()));
                return;
            }
            if (TextUtils.equals(e.getErrorCode(), ERROR_CODE_NOT_SUPPORTED)) {
                callback.onFailure(activity.getString(R.string.toast_error_4));
                return;
            }
            callback.onFailure(ErrorCodes.getErrorMessage(e.getErrorCode()));
        }
    }

    /**
     * startTime and endTime are passed through as given, with no format check here. On success the
     * cached wifiData is returned unchanged.
     */
    public void setWifiTimer(final UIActivity activity, boolean enabled, String startTime, String endTime, final WifiResultCallback callback) {
        WifiTimer wifiTimer = new WifiTimer();
        wifiTimer.setEnabled(enabled);
        wifiTimer.setEndTime(endTime);
        wifiTimer.setStartTime(startTime);
        activity.showLoadingDialog();
        String deviceCode = AppPreferences.getString("mac");
        controllerService.setWifiTimer(deviceCode, wifiTimer,
            new Callback<SetWifiTimerResult>() {
                @Override
                public void handle(SetWifiTimerResult setWifiTimerResult) {
                    activity.dismissLoadingDialog();
                    if (setWifiTimerResult.isSuccess()) {
                        callback.onSuccess(wifiData, activity.getString(R.string.setting_succeed));
                    } else {
                        // A rejected result and an exception both show R.string.error_043, so the
                        // caller cannot tell them apart by the message.
                        callback.onFailure(activity.getString(R.string.error_043));
                    }
                }

                @Override
                public void exception(ActionException e) {
                    activity.dismissLoadingDialog();
                    Logger2.error(TAG, "setWifiTimer failed, " + WifiDeviceUtils.formatActionError(e));
                    callback.onFailure(activity.getString(R.string.error_043));
                }
            });
    }

    public void setWifiHide(final UIActivity activity, WifiInfo info, final int ssidIndex, boolean hidden, final WifiResultCallback callback) {
        // The flag is inverted: hiding the network means turning SSID advertisement off.
        info.setSsidAdvertisementEnabled(!hidden);
        activity.showLoadingDialog();

        setWifiInfo(info, ssidIndex, new Callback<SetWifiInfoResult>() {
            @Override
            public void handle(SetWifiInfoResult result) {
                activity.dismissLoadingDialog();
                if (result.isSuccess()) {
                    callback.onSuccess(wifiData, activity.getString(R.string.setting_succeed));
                } else {
                    callback.onFailure(activity.getString(R.string.set_fail));
                }
            }

            @Override
            public void exception(ActionException e) {
                activity.dismissLoadingDialog();
                Logger2.error(TAG, "setWifiHide failed, " + WifiDeviceUtils.formatActionError(e));
                if (TextUtils.equals(e.getErrorCode(), ERROR_CODE_NOT_SUPPORTED)) {
                    callback.onFailure(activity.getString(R.string.toast_error_4));
                    return;
                }
                callback.onFailure(ErrorCodes.getErrorMessage(e.getErrorCode()));
            }
        });
    }

    public void setWifiInfoState(final UIActivity activity, WifiInfo info, final int ssidIndex, final boolean enable, final WifiResultCallback callback) {
        // Written into info before sending; wifiData is patched only after a successful reply.
        info.setEnable(enable);
        activity.showLoadingDialog();

        setWifiInfo(info, ssidIndex, new Callback<SetWifiInfoResult>() {
            @Override
            public void handle(SetWifiInfoResult result) {
                activity.dismissLoadingDialog();
                if (result.isSuccess()) {
                    // ssidIndex 1 patches the 24g entry and any other index patches the 5g entry,
                    // the same split SsidUpdateCallback uses.
                    if (ssidIndex == 1) {
                        wifiData.getWifiInfo24g().setEnable(enable);
                    } else {
                        wifiData.getWifiInfo5g().setEnable(enable);
                    }
                    callback.onSuccess(wifiData, activity.getString(R.string.setting_succeed));
                } else {
                    callback.onFailure(activity.getString(R.string.set_fail));
                }
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(TAG, "setWifiInfoState failed, " + WifiDeviceUtils.formatActionError(e));
                activity.dismissLoadingDialog();
                if (TextUtils.equals(e.getErrorCode(), ERROR_CODE_NOT_SUPPORTED)) {
                    callback.onFailure(activity.getString(R.string.toast_error_4));
                    return;
                }
                callback.onFailure(ErrorCodes.getErrorMessage(e.getErrorCode()));
            }
        });
    }
}
