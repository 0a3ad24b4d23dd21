package com.huawei.netopen.mobile.sdk;

import org.json.JSONObject;

/**
 * A pojo that writes itself as the JSON object the gateway side reads.
 */
public interface IJSONObject {
    JSONObject toJSONObject();
}
