/*
 * Stand-in for the cloud platform's record of what a gateway supports (IDeviceFeatureService): the features listed
 * under "gatewayFeatures" in the "cloud" section of the stand-in model belong to the model's gateway.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.devicefeature.IDeviceFeatureService;
import com.huawei.netopen.mobile.sdk.service.devicefeature.pojo.DeviceFeature;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.ServiceSupport.INVALID_PARAMETER;
import static standin.ServiceSupport.answer;
import static standin.ServiceSupport.fail;
import static standin.ServiceSupport.isModelGateway;

final class DeviceFeatureServiceStandIn implements IDeviceFeatureService {

    /**
     * Each asked feature by name, and whether the gateway has it.
     */
    @Override
    public void getFeatureList(String deviceId, List<String> featureNames, Callback<Map<String, DeviceFeature>> callback) {
        if (featureNames == null) {
            fail(callback, INVALID_PARAMETER);
            return;
        }
        HomeNetwork model = HomeNetwork.get();
        Map<String, DeviceFeature> features = new HashMap<>();
        synchronized (model) {
            if (!isModelGateway(model, deviceId, callback)) {
                return;
            }
            JSONArray supported = model.array(model.cloud(), "gatewayFeatures");
            for (String name : featureNames) {
                DeviceFeature feature = new DeviceFeature();
                feature.setFeatureName(name);
                feature.setHasFeature(supported.contains(name));
                features.put(name, feature);
            }
        }
        answer(callback, features);
    }
}
