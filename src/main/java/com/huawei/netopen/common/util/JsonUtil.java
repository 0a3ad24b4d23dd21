package com.huawei.netopen.common.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lenient reads from org.json objects.
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    /**
     * The value as text; a missing key or a null object gives "".
     */
    public static String getParameter(JSONObject json, String key) {
        if (json == null) {
            return "";
        }
        return json.optString(key, "");
    }

    /**
     * The nested object; a missing key or a value that is not an object gives an empty object. A
     * value stored as JSON text is parsed.
     */
    public static JSONObject getJobParam(JSONObject json, String key) {
        if (json == null) {
            return new JSONObject();
        }
        JSONObject value = json.optJSONObject(key);
        if (value != null) {
            return value;
        }
        try {
            return new JSONObject(json.optString(key, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * The nested array, or null when the key is missing or holds no array.
     */
    public static JSONArray getArrayParameter(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        return json.optJSONArray(key);
    }
}
