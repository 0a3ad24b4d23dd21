/*
 * Checks gateway features asynchronously through IDeviceFeatureService and reduces the per-feature
 * map it returns to one boolean, which it delivers to the caller's callback. The shortcut for an
 * empty list answers at once on the calling thread. Every other answer arrives whenever the
 * service calls back.
 */
package com.huawei.netopen.common.util;

import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.devicefeature.IDeviceFeatureService;
import com.huawei.netopen.mobile.sdk.service.devicefeature.pojo.DeviceFeature;

import java.util.List;
import java.util.Map;

/**
 * Whether a gateway has every feature a plugin asks for.
 */
public final class DeviceFeatureUtil {

    private static final DeviceFeatureUtil INSTANCE = new DeviceFeatureUtil();

    private DeviceFeatureUtil() {
    }

    public static DeviceFeatureUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the device feature service for the named features and answers true only when the
     * gateway has all of them. No names asks nothing and answers true.
     */
    public void hasGatewayFeatures(String deviceId, final List<String> featureNames, final Callback<Boolean> callback) {
        if (featureNames == null || featureNames.isEmpty()) {
            callback.handle(true);
            return;
        }
        HwNetopenMobileSDK.getService(IDeviceFeatureService.class).getFeatureList(deviceId, featureNames,
                new Callback<Map<String, DeviceFeature>>() {
                    @Override
                    public void handle(Map<String, DeviceFeature> features) {
                        // Every requested name must be in the map and report hasFeature(). The
                        // first name that is missing or lacks the feature answers false and stops
                        // the check, e.g. asking for A and B when only A is present gives false. A
                        // null map gives false.
                        for (String name : featureNames) {
                            DeviceFeature feature = features == null ? null : features.get(name);
                            if (feature == null || !feature.hasFeature()) {
                                callback.handle(false);
                                return;
                            }
                        }
                        callback.handle(true);
                    }

                    @Override
                    public void exception(ActionException exception) {
                        // A service failure is passed on unchanged rather than turned into false.
                        callback.exception(exception);
                    }
                });
    }
}
