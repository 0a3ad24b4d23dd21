package com.huawei.netopen.mobile.sdk.service.diagnosis.pojo;

import org.json.JSONObject;

/**
 * Floor plan a Wi-Fi evaluation was made on. Nothing in the app fills one in, so it carries no
 * fields and its JSON form is an empty object.
 */
public class WiFiTestFloorPlan {

    public JSONObject toJSONObject() {
        return new JSONObject();
    }
}
