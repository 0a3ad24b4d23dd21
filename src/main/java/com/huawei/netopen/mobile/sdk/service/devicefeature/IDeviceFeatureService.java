/*
 * Declares one asynchronous query: given a gateway ID and a list of feature names, the answer
 * comes back through the callback as a map of DeviceFeature rather than as a return value.
 */
package com.huawei.netopen.mobile.sdk.service.devicefeature;

import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.devicefeature.pojo.DeviceFeature;

import java.util.List;
import java.util.Map;

/**
 * Which of the named features a gateway supports.
 */
public interface IDeviceFeatureService {
    void getFeatureList(String deviceId, List<String> featureNames, Callback<Map<String, DeviceFeature>> callback);
}
