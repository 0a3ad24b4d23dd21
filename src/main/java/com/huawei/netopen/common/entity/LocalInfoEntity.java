/*
 * Extends the token entity with a local account name and password, carried through both the JSON
 * constructor and toJSONObject so they round-trip alongside the parent's fields.
 */
package com.huawei.netopen.common.entity;

import com.huawei.netopen.common.util.LocalTokenManager;
import app.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalInfoEntity extends LocalTokenEntity {

    /**
     * Tagged with LocalTokenManager's simple name, so errors logged here appear under that class's
     * tag.
     */
    private static final String logTag = LocalTokenManager.class.getSimpleName();

    private String localAccount;

    private String localPwd;

    public LocalInfoEntity() {
        super();
    }

    public LocalInfoEntity(final String ssid, final LocalTokenManager.LocalTokenType localTokenType,
            final String localAccount, final String localPassword) {
        super(ssid, localTokenType);
        this.localAccount = localAccount;
        this.localPwd = localPassword;
    }

    public LocalInfoEntity(final JSONObject json) {
        super(json);
        // optString yields "" for an absent key, so a field that was null when written, and
        // therefore dropped by put, reads back as "" rather than null.
        this.localAccount = json.optString("localAccount");
        this.localPwd = json.optString("localPwd");
    }

    public String getLocalAccount() {
        return localAccount;
    }

    public String getLocalPwd() {
        return localPwd;
    }

    @Override
    public JSONObject toJSONObject() {
        final JSONObject json = super.toJSONObject();
        try {
            json.put("localAccount", localAccount);
            json.put("localPwd", localPwd);
        } catch (final JSONException e) {
            Logger2.error(logTag, "JSONException", e);
        }
        return json;
    }

}
