/*
 * Wraps JSON reading so that parse failures come back as empty values instead of exceptions.
 */
package com.huawei.netopen.homenetwork.common.utils;

import app.log.Logger2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    private static final String TAG = "com.huawei.netopen.homenetwork.common.utils.n0";

    private JsonUtils() {
    }

    public static String getStringSafe(JSONObject jsonObject, String key) {
        if (null == jsonObject) {
            return "";
        }

        try {
            // A null object, a missing key or a JSONException all give the empty string.
            return jsonObject.has(key) ? jsonObject.getString(key) : "";
        } catch (JSONException e) {
            Logger2.error(TAG, "", e);
            return "";
        }
    }

    public static <T> List<T> parseList(String jsonStr, Class<T> clz) {
        List<T> list = new ArrayList<>();
        try {
            // Class-typed fields (a tool's target screen) are read back as fastjson 1.x did.
            list = JSON.parseArray(jsonStr, clz, Feature.SupportClassForName);
        } catch (com.alibaba.fastjson.JSONException e) {
            // Only fastjson's own JSONException is caught; it is logged with the input and the
            // initial empty list is returned.
            Logger2.error(TAG, "parseArray %s", jsonStr);
        }
        return list;
    }
}
