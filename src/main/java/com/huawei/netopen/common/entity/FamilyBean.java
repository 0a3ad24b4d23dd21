/*
 * Holds one bound family's id, name, administrator account, gateway MAC and service state as plain
 * settable fields, and renders them as a JSON string in toString. LoginBean keeps these beans in
 * the bound-family map looked up by family id. It matches their MAC against device ids ignoring
 * case, and writes each bean's toString text into its own serialized output.
 */
package com.huawei.netopen.common.entity;

import app.log.Logger2;
import com.huawei.netopen.mobile.sdk.service.user.pojo.GatewayInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyBean {

    private String adminAccount;

    private String adminAccountId;

    private String familyId;

    private String familyName;

    /**
     * Compared with a device id ignoring case when LoginBean resolves a family, and rewritten in
     * place by LoginBean.replaceDeviceId.
     */
    private String mac;

    private GatewayInfo.ServiceState state;

    public String getAdminAccount() {
        return adminAccount;
    }

    public String getAdminAccountId() {
        return adminAccountId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getMac() {
        return mac;
    }

    public GatewayInfo.ServiceState getState() {
        return state;
    }

    public void setAdminAccount(final String adminAccount) {
        this.adminAccount = adminAccount;
    }

    public void setAdminAccountId(final String adminAccountId) {
        this.adminAccountId = adminAccountId;
    }

    public void setFamilyId(final String familyId) {
        this.familyId = familyId;
    }

    public void setFamilyName(final String familyName) {
        this.familyName = familyName;
    }

    public void setMac(final String mac) {
        this.mac = mac;
    }

    public void setState(final GatewayInfo.ServiceState state) {
        this.state = state;
    }

    @Override
    public String toString() {
        final JSONObject json = new JSONObject();

        try {
            json.put("familyId", familyId);
            json.put("familyName", familyName);
            json.put("adminAccount", adminAccount);
            json.put("adminAccountId", adminAccountId);
            // The enum is written by its name and the key is left out when no state is set;
            // org.json's put also drops any key whose value is null.
            if (null != state) {
                json.put("state", state.name());
            }

            json.put("mac", mac);
        } catch (final JSONException e) {
            Logger2.error("FamilyBean", "FamilyBean toJsonString error");
        }

        return json.toString();
    }
}
