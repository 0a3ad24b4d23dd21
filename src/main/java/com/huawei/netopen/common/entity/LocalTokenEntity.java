/*
 * Holds one gateway's local-login token and converts it to and from an org.json object.
 * toJSONObject writes four keys (ssid, localTokenType as the enum name, localToken and timeStamp),
 * and the JSONObject constructor reads the same keys back. A saved entity therefore round-trips,
 * except that a null token type is written as "" and read back as null.
 */
package com.huawei.netopen.common.entity;

import com.huawei.netopen.common.util.LocalTokenManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger2;

/**
 * A gateway's local-login token: the gateway it belongs to (ssid, the gateway's device id), its
 * type, the token and when it was saved (milliseconds since the epoch).
 */
public class LocalTokenEntity {

    private static final String TAG = LocalTokenEntity.class.getSimpleName();

    private String ssid;

    private LocalTokenManager.LocalTokenType localTokenType;

    private String localToken;

    private long timeStamp;

    public LocalTokenEntity() {
    }

    /**
     * A new entity has no token yet. Because org.json drops a null value, localToken is absent
     * from toJSONObject's output, and the entity is stamped with the current time.
     */
    public LocalTokenEntity(final String ssid, final LocalTokenManager.LocalTokenType localTokenType) {
        this.ssid = ssid;
        this.localTokenType = localTokenType;
        this.timeStamp = System.currentTimeMillis();
    }

    /**
     * Reads the form written by toJSONObject; missing keys give "" and 0.
     */
    public LocalTokenEntity(final JSONObject json) {
        this.ssid = json.optString("ssid");
        this.localToken = json.optString("localToken");
        this.timeStamp = json.optLong("timeStamp");
        String type = json.optString("localTokenType");
        // An unknown or empty type name matches no constant, so localTokenType stays null. With
        // GATEWAY as the only constant, "GATEWAY" is the only name that sets it.
        for (LocalTokenManager.LocalTokenType value : LocalTokenManager.LocalTokenType.values()) {
            if (value.name().equals(type)) {
                this.localTokenType = value;
            }
        }
    }

    public String getSsid() {
        return ssid;
    }

    public String getLocalToken() {
        return localToken;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public JSONObject toJSONObject() {
        final JSONObject json = new JSONObject();
        try {
            json.put("ssid", ssid);
            // Writing "" for a missing type keeps the key present; the JSONObject constructor
            // turns it back into null.
            json.put("localTokenType", localTokenType == null ? "" : localTokenType.name());
            json.put("localToken", localToken);
            json.put("timeStamp", timeStamp);
        } catch (final JSONException e) {
            Logger2.error(TAG, "JSONException", e);
        }
        return json;
    }
}
