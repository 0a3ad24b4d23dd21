package com.huawei.netopen.mobile.sdk;

import org.json.JSONObject;

/**
 * A pojo that writes itself as the JSON object the cloud platform reads.
 */
public interface ICloudJSONObject {
    JSONObject toCloudJSONObject();
}
