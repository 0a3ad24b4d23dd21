/*
 * Holds the attributes of one bound ONT, such as family id, MAC, address, model, vendor, serial
 * number, tenant info and status flags, with plain accessors, and renders them as a flat JSON
 * string. LoginBean keeps these beans in the inherited ONT map, matches their MAC against device
 * ids ignoring case, and looks one up by family id in replaceDeviceId. It embeds each bean's
 * toString output as a string value in its own JSON.
 */
package com.huawei.netopen.common.entity;

import app.log.Logger2;
import com.huawei.netopen.mobile.sdk.service.user.pojo.TenantInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ONTBean {

    private String deviceType;

    private String familyId;

    private String initialConfig;

    /**
     * Written under the key "intellONT"; as a primitive it appears in the JSON whenever
     * serialization succeeds, false if never set.
     */
    private boolean intellOnt;

    private String ip;

    private String loid;

    /**
     * Matched case-insensitively against device ids in LoginBean and written into the
     * MAC-to-family-id preference map when not null.
     */
    private String mac;

    private String model;

    /**
     * Exposed through getOnline and setOnline and written under the key "online", not under the
     * field's own spelling.
     */
    private String onLine;

    private String ontName;

    private String platformID;

    private String pppoeAccount;

    private String sn;

    private String vendor;

    private TenantInfo tenantInfo;

    public String getDeviceType() {
        return deviceType;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getInitialConfig() {
        return initialConfig;
    }

    public String getIp() {
        return ip;
    }

    public String getLoid() {
        return loid;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public String getOnline() {
        return onLine;
    }

    public String getOntName() {
        return ontName;
    }

    public String getPlatformID() {
        return this.platformID;
    }

    public String getPppoeAccount() {
        return pppoeAccount;
    }

    public String getSn() {
        return sn;
    }

    public TenantInfo getTenantInfo() {
        return tenantInfo;
    }

    public String getVendor() {
        return vendor;
    }

    public boolean isIntellONT() {
        return intellOnt;
    }

    public void setDeviceType(final String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFamilyId(final String id) {
        this.familyId = id;
    }

    public void setInitialConfig(final String initialConfig) {
        this.initialConfig = initialConfig;
    }

    public void setIntellONT(final boolean intellONT) {
        this.intellOnt = intellONT;
    }

    public void setIp(final String ip) {
        this.ip = ip;
    }

    public void setLoid(final String loid) {
        this.loid = loid;
    }

    public void setMac(final String gatewayId) {
        this.mac = gatewayId;
    }

    public void setModel(final String model) {
        this.model = model;
    }

    public void setOnline(final String online) {
        this.onLine = online;
    }

    public void setOntName(final String ontName) {
        this.ontName = ontName;
    }

    public void setPlatformID(final String platformID) {
        this.platformID = platformID;
    }

    public void setPppoeAccount(final String pppoeAccount) {
        this.pppoeAccount = pppoeAccount;
    }

    public void setSn(final String sn) {
        this.sn = sn;
    }

    public void setTenantInfo(final TenantInfo tenantInfo) {
        this.tenantInfo = tenantInfo;
    }

    public void setVendor(final String vendor) {
        this.vendor = vendor;
    }

    @Override
    public String toString() {
        // org.json's put drops a key whose value is null, so unset string fields are absent from
        // the output rather than written as null.
        final JSONObject json = new JSONObject();

        try {
            json.put("familyId", familyId);
            json.put("deviceType", deviceType);
            json.put("mac", mac);
            json.put("online", onLine);
            json.put("ip", ip);
            json.put("model", model);
            json.put("vendor", vendor);
            json.put("loid", loid);
            json.put("platformID", platformID);
            json.put("intellONT", intellOnt);
            json.put("ontName", ontName);
            json.put("initialConfig", initialConfig);
            json.put("pppoeAccount", pppoeAccount);
            json.put("sn", sn);

            if (null != tenantInfo) {
                // Tenant info is nested as JSON text in a string value, not as an object, and
                // omitted when null.
                json.put("tenantInfo", tenantInfo.toJSONObject().toString());
            }
        } catch (final JSONException e) {
            // A failure is logged without the exception, and the keys added before it are still
            // returned.
            Logger2.error("ONTBean", "ONTBean to JsonString error");
        }

        return json.toString();
    }
}
