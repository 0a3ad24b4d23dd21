package com.huawei.netopen.common.util;

import com.huawei.netopen.common.entity.LocalInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger2;

/**
 * Local (in-home) login state. Each gateway's last local login is kept in the preferences under
 * "LOCAL_INFO_MAP" (device id to LocalInfoEntity JSON). saveLocalInfo makes that entry the active
 * one, and only an active gateway has a local token: CmdWrapper then builds local packets for it.
 */
public final class LocalTokenManager {

    private static final String TAG = LocalTokenManager.class.getName();

    private static final String LOCAL_INFO_MAP = "LOCAL_INFO_MAP";

    private static final JSONObject ACTIVE_INFO = new JSONObject();

    private static volatile boolean localLogin;

    private LocalTokenManager() {
    }

    private static JSONObject readHistory() {
        String stored = BaseSharedPreferences.getString(LOCAL_INFO_MAP);
        if (StringUtils.isEmpty(stored)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(stored);
        } catch (JSONException e) {
            Logger2.error(TAG, "stored local info unreadable", e);
            return new JSONObject();
        }
    }

    /**
     * The last local login saved for the gateway; an empty entity (no token) when there is none.
     */
    public static synchronized LocalInfoEntity getHistoryLocalInfoEntity(String deviceId) {
        JSONObject entry = deviceId == null ? null : readHistory().optJSONObject(deviceId);
        return entry == null ? new LocalInfoEntity() : new LocalInfoEntity(entry);
    }

    /**
     * The token of the active local login of this gateway, "" when it has none.
     */
    public static synchronized String getLocalToken(String deviceId) {
        JSONObject entry = deviceId == null ? null : ACTIVE_INFO.optJSONObject(deviceId);
        return entry == null ? "" : entry.optString("localToken");
    }

    public static boolean isLocalLogin() {
        return localLogin;
    }

    public static void setLocalLoginStatus(boolean status) {
        localLogin = status;
    }

    /**
     * Makes the saved login of this gateway the active one.
     */
    public static synchronized void saveLocalInfo(String deviceId) {
        JSONObject entry = deviceId == null ? null : readHistory().optJSONObject(deviceId);
        if (entry == null) {
            return;
        }
        try {
            ACTIVE_INFO.put(deviceId, entry);
        } catch (JSONException e) {
            Logger2.error(TAG, "saveLocalInfo", e);
        }
    }

    /**
     * Saves a new local login of the gateway (token, account and password, stamped now) as its
     * last one.
     */
    public static synchronized void saveLocalToken(String deviceId, String localToken, String account,
            String password) {
        JSONObject history = readHistory();
        try {
            JSONObject entry = new LocalInfoEntity(deviceId, LocalTokenType.GATEWAY, account, password).toJSONObject();
            entry.put("localToken", localToken);
            history.put(deviceId, entry);
            BaseSharedPreferences.setString(LOCAL_INFO_MAP, history.toString());
        } catch (JSONException e) {
            Logger2.error(TAG, "saveLocalToken", e);
        }
    }

    /**
     * Stamps the saved login of this gateway with the current time.
     */
    public static synchronized void refreshLocalLoginTime(String deviceId) {
        JSONObject history = readHistory();
        JSONObject entry = deviceId == null ? null : history.optJSONObject(deviceId);
        if (entry == null) {
            return;
        }
        LocalInfoEntity entity = new LocalInfoEntity(entry);
        entity.setTimeStamp(System.currentTimeMillis());
        try {
            history.put(deviceId, entity.toJSONObject());
            BaseSharedPreferences.setString(LOCAL_INFO_MAP, history.toString());
        } catch (JSONException e) {
            Logger2.error(TAG, "refreshLocalLoginTime", e);
        }
    }

    /**
     * Forgets both the active and the saved login of this gateway.
     */
    public static synchronized void removeLocalToken(String deviceId) {
        if (deviceId == null) {
            return;
        }
        ACTIVE_INFO.remove(deviceId);
        JSONObject history = readHistory();
        history.remove(deviceId);
        BaseSharedPreferences.setString(LOCAL_INFO_MAP, history.toString());
    }

    /**
     * Kind of local token.
     */
    public enum LocalTokenType {
        GATEWAY
    }
}
