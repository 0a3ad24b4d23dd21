package com.huawei.netopen.common.util;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * Platform reply helpers of the SDK transport.
 */
public final class RestUtil {

    /**
     * URLs the diagnosis settings were given (HTTP get and download tests).
     */
    private static final Set<String> TRUSTED_URLS = new CopyOnWriteArraySet<>();

    private RestUtil() {
    }

    public static void addTrustedUrl(String url) {
        if (url != null) {
            TRUSTED_URLS.add(url);
        }
    }

    /**
     * The error key of a platform error body: "exceptionId", else "errCode", else "error" (as in
     * {"error":"access_denied"}); "" when none is there.
     */
    public static String getExceptionInfo(JSONObject errorJson) {
        if (errorJson == null) {
            return "";
        }
        String[] keys = {"exceptionId", "errCode", "error"};
        for (String key : keys) {
            String value = errorJson.optString(key, "");
            if (!value.isEmpty()) {
                return value;
            }
        }
        return "";
    }
}
