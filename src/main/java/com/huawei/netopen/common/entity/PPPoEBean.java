package com.huawei.netopen.common.entity;

import app.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PPPoE account bound to a family. LoginBean stores it as the JSON string that toString gives, and
 * LoginBeanUtil reads the same two keys back.
 */
public class PPPoEBean {

    private String familyId;

    private String pppoeAccount;

    public void setFamilyId(final String familyId) {
        this.familyId = familyId;
    }

    public void setPppoeAccount(final String pppoeAccount) {
        this.pppoeAccount = pppoeAccount;
    }

    /**
     * org.json drops a key whose value is null, so unset fields are simply absent from the output.
     */
    @Override
    public String toString() {
        final JSONObject json = new JSONObject();

        try {
            json.put("familyId", familyId);
            json.put("pppoeAccount", pppoeAccount);
        } catch (final JSONException e) {
            Logger2.error("PPPoEBean", "PPPoEBean toJsonString error");
        }

        return json.toString();
    }
}
