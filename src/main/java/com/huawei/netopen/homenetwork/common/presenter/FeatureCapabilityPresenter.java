/*
 * Lazily created singleton that caches the gateway's feature list and a three-valued state for
 * whether the new parental control is supported. loadFeatureList fetches FEATURE_NAMES for the
 * gateway MAC stored in preferences and stores the returned map. checkFeatureSupport answers from
 * that cache, loading it first when needed. isNewParentControlSupported runs checkNewParentControl
 * only while the state is INIT and records the outcome. That check combines an ONT-type/region
 * precondition, the SUPPORT_NEWPARENTALCTRL flag and a probe request for the internet-control
 * device list. The cache fields are plain instance fields shared by all callers of getInstance.
 */
package com.huawei.netopen.homenetwork.common.presenter;

import android.content.Context;

import app.log.Logger2;
import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.AreaUtils;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.BaseInternetControlConfig;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.devicefeature.IDeviceFeatureService;
import com.huawei.netopen.mobile.sdk.service.devicefeature.pojo.DeviceFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jo.zain.zfiberwifi.R;

public final class FeatureCapabilityPresenter {

    private static final String TAG = FeatureCapabilityPresenter.class.getSimpleName();

    /**
     * Names requested in one getFeatureList call; checkNewParentControl looks up
     * SUPPORT_NEWPARENTALCTRL, so that name has to stay in this list.
     */
    private static final List<String> FEATURE_NAMES = new ArrayList<String>(Arrays.asList("SUPPORT_SPECIFY_AP_IPTV_PORT",
            "SUPPORT_NETWORK_CONFIG",
            "SUPPORT_NEWPARENTALCTRL",
            "SUPPORT_SEG_SPEED",
            "SUPPORT_VIP_STA"));

    private static volatile FeatureCapabilityPresenter instance;

    /**
     * Null until the first successful load and replaced as a whole on each later success; a failed
     * load leaves the previous map in place.
     */
    private Map<String, DeviceFeature> featureMap;

    /**
     * Null until setNewParentControlState is first called. isNewParentControlSupported runs the
     * check only when this equals INIT; for any other value, including null, it reports whether
     * this equals SUPPORT.
     */
    private NewParentControlState newParentControlState;

    /**
     * Set true only after a successful load and false after a failure, so the next
     * checkFeatureSupport call after a failure fetches the list again.
     */
    private boolean featureListLoaded;

    private FeatureCapabilityPresenter() {
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized FeatureCapabilityPresenter getInstance() {
        if (null == instance) {
            instance = new FeatureCapabilityPresenter();
        }
        return instance;
    }

    /**
     * 检查新家长控制功能是否支持
     *
     * @param callback 回调
     */
    private void checkNewParentControl(final Callback<Boolean> callback) {
        // If the precondition fails, an empty ONT type is reported as an exception and a known ONT
        // type outside the eligible set as plain false. The caller resets the state to INIT on an
        // exception, so only the first case is retried later.
        if (isNewParentControlAvailable()) {
            checkFeatureSupport("SUPPORT_NEWPARENTALCTRL", new UiCallbacks.DefaultCallback<Boolean>() {
                @Override
                public void handle(final Boolean support) {
                    // 使用新家长控制接口判断处理后续逻辑
                    if (support) {
                        // The feature flag alone is not enough: the answer is true only if the
                        // device-list probe also succeeds.
                        queryInternetControlDevices(callback);
                    } else {
                        callback.handle(false);
                    }
                }

                @Override
                public void exception(final ActionException exception) {
                    Logger2.error(TAG, "NEW_PARENTAL_CTRL %s ", exception);
                    callback.exception(exception);
                }

            });

        } else {
            if (DeviceFormatter.isOntTypeEmpty()) {
                Logger2.info(TAG, "Ont Type is null");
                callback.exception(new ActionException("Ont Type is null"));
            } else {
                Logger2.info(TAG, "region %s", AreaUtils.isInRegion());
                callback.handle(false);
            }
        }
    }

    /**
     * Only the outcome of the call matters and the returned list is ignored. The error code
     * HomeGatewayService.cmdtype.invalid is mapped to "not supported"; any other error is passed
     * on as an exception.
     */
    private void queryInternetControlDevices(final Callback<Boolean> callback) {
        final String mac = AppPreferences.getString("mac");
        HwNetopenMobileSDK.getService(IControllerService.class).getInternetControlDeviceList(mac, new Callback<List<BaseInternetControlConfig>>() {

            @Override
            public void handle(List<BaseInternetControlConfig> result) {
                callback.handle(true);
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(TAG, "checkNewParentControl  ActionException ", e);
                String errorCode = e.getErrorCode();
                if ("HomeGatewayService.cmdtype.invalid".equals(errorCode)) {
                    callback.handle(false);
                } else {
                    callback.exception(e);
                }
            }
        });
    }

    public enum NewParentControlState {
        INIT, SUPPORT, NOT_SUPPORT
    }

    private boolean isStateInit() {
        return newParentControlState == NewParentControlState.INIT;
    }

    private boolean isNewParentControlAvailable() {
        // Requires a supported ONT type and, in addition, either the region check or the
        // Belarus-version check to pass.
        return DeviceFormatter.isSupportedOntType() && (AreaUtils.isInRegion() || HomeNetworkUtils.isBelarusVersion(BaseApplication.getInstance().getApplicationContext()));
    }

    private boolean isStateSupport() {
        return newParentControlState == NewParentControlState.SUPPORT;
    }

    public void isNewParentControlSupported(final Context ctx, final boolean showError, final UiCallbacks.DefaultCallback<Boolean> callback) {
        if (isStateInit()) {
            checkNewParentControl(new UiCallbacks.DefaultCallback<Boolean>() {
                @Override
                public void handle(Boolean support) {
                    // Records the result so that later calls answer from the state without any
                    // network request.
                    setNewParentControlState(support ? NewParentControlState.SUPPORT :
                            NewParentControlState.NOT_SUPPORT);
                    callback.handle(support);
                }

                @Override
                public void exception(ActionException exception) {
                    // Goes back to INIT so that a later call runs the whole check again; the toast
                    // is shown only when the caller asked for error display.
                    setNewParentControlState(NewParentControlState.INIT);
                    Logger2.warn(TAG, exception.toString());
                    if (showError) {
                        ToastUtils.showToast(ctx, ctx.getString(R.string.operate_falied));
                    }
                    callback.exception(exception);
                }
            });
        } else {
            callback.handle(isStateSupport());
        }
    }

    /**
     * 设置新家长控制协议支持状态
     *
     * @param state 新家长控制协议支持状态
     */
    public void setNewParentControlState(NewParentControlState state) {
        this.newParentControlState = state;
    }

    /**
     * 从服务器获取功能列表数据到本地缓存
     *
     * @param callback     回调
     */
    public void loadFeatureList(final Callback<Boolean> callback) {
        final String mac = AppPreferences.getString("mac");
        HwNetopenMobileSDK.getService(IDeviceFeatureService.class).getFeatureList(mac, FEATURE_NAMES, new Callback<Map<String, DeviceFeature>>() {

            @Override
            public void handle(Map<String, DeviceFeature> result) {
                // The flag and the map are set before the callback runs, so a hasFeature call made
                // inside the callback already sees the new map.
                featureListLoaded = true;
                featureMap = result;
                callback.handle(true);
            }

            @Override
            public void exception(ActionException exception) {
                featureListLoaded = false;
                Logger2.warn(TAG, "getFeatureList " + exception.toString());
                callback.exception(exception);
            }
        });
    }

    /**
     * 检查功能列表中是否支持指定功能
     *
     * @param featureName 功能名称
     * @param callback    回调
     */
    public void checkFeatureSupport(final String featureName, final Callback<Boolean> callback) {
        if (featureListLoaded) {
            callback.handle(hasFeature(featureName));
        } else {
            loadFeatureList(new UiCallbacks.DefaultCallback<Boolean>() {
                @Override
                public void handle(Boolean loaded) {
                    // The loaded value is ignored; success means featureMap now holds the new
                    // list, so hasFeature can read it.
                    callback.handle(hasFeature(featureName));
                }

                @Override
                public void exception(ActionException exception) {
                    callback.exception(exception);
                }
            });
        }
    }

    /**
     * 判断本地缓存功能列表中是否支持指定功能
     *
     * @param featureName 功能名称
     * @return 是否支持该功能
     */
    public boolean hasFeature(String featureName) {
        boolean hasFeature = false;
        // Matches on each feature's own name, not on the map key, and needs both a name match and
        // feature.hasFeature() to be true. For example, an entry named SUPPORT_SEG_SPEED whose
        // hasFeature() is false gives false. featureMap has to be loaded first;
        // checkFeatureSupport makes sure of this.
        for (Map.Entry<String, DeviceFeature> entry : featureMap.entrySet()) {
            DeviceFeature feature = entry.getValue();
            if (featureName.equals(feature.getFeatureName()) && feature.hasFeature()) {
                hasFeature = true;
                break;
            }
        }
        return hasFeature;
    }
}
