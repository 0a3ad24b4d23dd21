/*
 * Extends the user record with the login response: error code and description, token, client id,
 * password-expiry and mistake counters, forwarding routes and the current family id. Lookup
 * helpers resolve a gateway device id to a family by scanning the inherited ONT map first and the
 * bound-family map second, then use that family id as the key into the family map. replaceDeviceId
 * builds on that lookup to rewrite a MAC in place. toString serializes the login state with the
 * token and client id encrypted, and as a side effect merges every known MAC-to-family-id pair
 * into the MAC_FAMILYID_MAP preference.
 */
package com.huawei.netopen.common.entity;

import com.huawei.netopen.common.util.BaseSharedPreferences;
import app.log.Logger2;
import com.huawei.netopen.common.util.RSAEncryptUtil;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.mobile.sdk.service.user.pojo.AccountType;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBean extends UserBean {

    private String domain;

    private int mistakeTimes;

    private int maxMistakeTimes;

    private boolean pwdOverdure;

    private int pwdRemainValidDays;

    private String warnBeforePwdInvalidDays;

    private String accountRemainTime;

    private String accountExpiredTime;

    private String clientId;

    private String errCode;

    private String errDesc;

    private String token;

    private String familyId;

    private String pppoeAccount;

    /**
     * Route entries searched by type: the first HOMENETWORK entry gives the home network host, the
     * first IBRIDGE entry gives the ibridge address.
     */
    private List<ForwardRouteBean> frtList;

    private String backupServerIp;

    private AccountType accountType;

    private MultiFactorAuthentication multiFactorAuthentication;

    private String appId;

    /**
     * Runs a value through RSAEncryptUtil under a fixed key name before it goes into toString's
     * output; in this class it is applied to the token and client id.
     */
    private static String encryptWithSharedKey(final String inputString) {
        return RSAEncryptUtil.getInstance().encryptString(inputString, "BaseSharePreferenceKey");
    }

    public String getAccountExpiredTime() {
        return accountExpiredTime;
    }

    public String getAccountRemainTime() {
        return accountRemainTime;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public String getAppId() {
        return appId;
    }

    public String getBackupServerIp() {
        return backupServerIp;
    }

    public String getClientId() {
        return clientId;
    }

    public String getDomain() {
        return domain;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    /**
     *
     * getFamilyBean  get the FamilyBean from bind familyMap by deviceId
     *
     * @param deviceId
     * @return
     */
    public FamilyBean getFamilyBean(final String deviceId) {
        // Resolution goes through the device-to-family scan first; an empty result returns null
        // before the family map is touched.
        final String familyId = getFamilyIdByDeviceId(deviceId);

        if (StringUtils.isEmpty(familyId)) {
            return null;
        }

        final Map<String, FamilyBean> bindFamilyMap = getBindFamilyMap();

        if (bindFamilyMap == null) {
            return null;
        }

        // The family map is read as keyed by family id; a family stored under any other key is not
        // found here.
        return bindFamilyMap.get(familyId);
    }

    /**
     *
     * get FamilyBean from bind familyMap by familyId
     *
     * @param familyId
     * @return
     */
    public FamilyBean getFamilyBeanByFamilyId(final String familyId) {
        if (StringUtils.isEmpty(familyId)) {
            return null;
        }

        final Map<String, FamilyBean> bindFamilyMap = getBindFamilyMap();

        if (bindFamilyMap == null) {
            return null;
        }

        return bindFamilyMap.get(familyId);
    }

    public String getFamilyId() {
        return familyId;
    }

    /**
     * getFamilyIdByDeviceId get familyId by gateway deviceId
     *
     * @param deviceId
     * @return
     */
    public String getFamilyIdByDeviceId(final String deviceId) {
        // An empty device id returns "" without scanning either map.
        if (StringUtils.isEmpty(deviceId)) {
            return "";
        }

        String familyId = "";

        final Map<String, ONTBean> onts = getBindONTMap();

        if (onts != null) {
            // MACs are compared ignoring case, and the first matching ONT wins even if its own
            // family id is null, in which case that null is returned without consulting the family
            // map. Example: deviceId "aa:bb" matches an ONT whose mac is "AA:BB" and returns that
            // ONT's familyId.
            for (final Map.Entry<String, ONTBean> ontEntry : onts.entrySet()) {
                final ONTBean ont = ontEntry.getValue();

                if (ont == null) {
                    continue;
                }

                if (deviceId.equalsIgnoreCase(ont.getMac())) {
                    return ont.getFamilyId();
                }
            }
        }

        // Reached only when no ONT matched; the family map is then scanned the same way, by
        // case-insensitive MAC, skipping null entries.
        if (StringUtils.isEmpty(familyId)) {
            final Map<String, FamilyBean> bindFamilyMap = getBindFamilyMap();

            if (bindFamilyMap == null) {
                return "";
            }

            for (final Map.Entry<String, FamilyBean> entry : bindFamilyMap.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }

                if (deviceId.equalsIgnoreCase(entry.getValue().getMac())) {
                    return entry.getValue().getFamilyId();
                }
            }
        }

        // No match in either map yields the empty string.
        return familyId;
    }

    public List<ForwardRouteBean> getFrtList() {
        return frtList;
    }

    public String getHomeNetworkIp() {
        String homeNetworkIp = "";
        String address;

        // A HOMENETWORK entry ends the scan only if its address is empty or contains a colon; an
        // address without a colon leaves the result empty and later HOMENETWORK entries are tried.
        if (frtList != null) {
            for (final ForwardRouteBean forwardRoute : frtList) {
                if (forwardRoute.getType().equals("HOMENETWORK")) {
                    address = forwardRoute.getAddress();

                    if (StringUtils.isEmpty(address)) {
                        homeNetworkIp = "";
                        break;
                    } else {
                        final String[] addressParts = address.split(":");

                        if (addressParts.length > 1) {
                            homeNetworkIp = addressParts[0];
                            break;
                        }
                    }
                }
            }
        }

        return homeNetworkIp;
    }

    /**
     * A fixed value, independent of frtList and of any port in the HOMENETWORK address, which
     * getHomeNetworkIp discards.
     */
    public int getHomeNetworkPort() {
        return 9011;
    }

    public String getIbridgeIp() {
        String ibridgeIp = "";

        if (frtList != null) {
            for (final ForwardRouteBean forwardRoute : frtList) {
                // Unlike the home network lookup, the address is returned as stored, port included
                // if present, and is null if the entry has no address.
                if (forwardRoute.getType().equals("IBRIDGE")) {
                    ibridgeIp = forwardRoute.getAddress();
                    break;
                }
            }
        }

        return ibridgeIp;
    }

    public int getMaxMistakeTimes() {
        return maxMistakeTimes;
    }

    public int getMistakeTimes() {
        return mistakeTimes;
    }

    public MultiFactorAuthentication getMultiFactorAuthentication() {
        return multiFactorAuthentication;
    }

    public String getPppoeAccount() {
        return pppoeAccount;
    }

    public int getPwdRemainValidDays() {
        return pwdRemainValidDays;
    }

    public String getToken() {
        return token;
    }

    public String getWarnBeforePwdInvalidDays() {
        return warnBeforePwdInvalidDays;
    }

    public boolean isPwdOverdure() {
        return pwdOverdure;
    }

    /**
     * replaceDeviceId  replace the deviceId of the bound family and its ONT
     *
     * @param oldDeviceId
     * @param deviceId
     */
    public void replaceDeviceId(final String oldDeviceId, final String deviceId) {
        // The old id is resolved exactly as in getFamilyBean, so it can match either an ONT MAC or
        // a family MAC; if nothing matches, neither map is changed.
        final FamilyBean familyBean = getFamilyBean(oldDeviceId);

        if (familyBean != null) {
            // The bean is mutated in place, so the change is visible through the shared family map
            // without a put.
            familyBean.setMac(deviceId);

            if (getBindONTMap() != null) {
                // The ONT is looked up with the family id as its map key; an ONT stored under a
                // different key keeps its old MAC.
                final ONTBean ontBean = getBindONTMap().get(familyBean.getFamilyId());

                if (ontBean != null) {
                    ontBean.setMac(deviceId);
                }
            }
        }
    }

    public void setAccountExpiredTime(final String accountExpiredTime) {
        this.accountExpiredTime = accountExpiredTime;
    }

    public void setAccountRemainTime(final String accountRemainTime) {
        this.accountRemainTime = accountRemainTime;
    }

    public void setAccountType(final AccountType accountType) {
        this.accountType = accountType;
    }

    public void setAppId(final String appId) {
        this.appId = appId;
    }

    public void setBackupServerIp(final String backupServerIp) {
        this.backupServerIp = backupServerIp;
    }

    public void setClientId(final String clientId) {
        this.clientId = clientId;
    }

    public void setDomain(final String domain) {
        this.domain = domain;
    }

    public void setErrCode(final String errCode) {
        this.errCode = errCode;
    }

    public void setErrDesc(final String errDesc) {
        this.errDesc = errDesc;
    }

    public void setFamilyId(final String familyId) {
        this.familyId = familyId;
    }

    public void setFrtList(final List<ForwardRouteBean> frtList) {
        this.frtList = frtList;
    }

    public void setMaxMistakeTimes(final int maxMistakeTimes) {
        this.maxMistakeTimes = maxMistakeTimes;
    }

    public void setMistakeTimes(final int mistakeTimes) {
        this.mistakeTimes = mistakeTimes;
    }

    public void setMultiFactorAuthentication(final MultiFactorAuthentication multiFactorAuthentication) {
        this.multiFactorAuthentication = multiFactorAuthentication;
    }

    public void setPppoeAccount(final String pppoeAccount) {
        this.pppoeAccount = pppoeAccount;
    }

    public void setPwdOverdure(final boolean pwdOverdure) {
        this.pwdOverdure = pwdOverdure;
    }

    public void setPwdRemainValidDays(final int pwdRemainValidDays) {
        this.pwdRemainValidDays = pwdRemainValidDays;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public void setWarnBeforePwdInvalidDays(final String warnBeforePwdInvalidDays) {
        this.warnBeforePwdInvalidDays = warnBeforePwdInvalidDays;
    }

    @Override
    public String toString() {
        final JSONObject json = new JSONObject();

        try {
            json.put("errCode", errCode);
            json.put("errDesc", errDesc);
            // The token and client id are written only in encrypted form; the other scalar fields
            // are plain.
            json.put("token", encryptWithSharedKey(token));
            json.put("clientId", encryptWithSharedKey(clientId));
            json.put("pwdRemainValidDays", pwdRemainValidDays);
            json.put("pwdOverdure", pwdOverdure);
            json.put("mistakeTimes", mistakeTimes);
            json.put("maxMistakeTimes", maxMistakeTimes);
            json.put("familyId", familyId);
            json.put("pppoeAccount", pppoeAccount);

            JSONObject familyJson = new JSONObject();
            final JSONObject macFamilyIdJson;
            // Existing pairs are loaded first so this call adds to the stored MAC-to-family-id map
            // instead of replacing it.
            final String storedMacFamilyIdMap = BaseSharedPreferences.getString("MAC_FAMILYID_MAP");

            if (StringUtils.isEmpty(storedMacFamilyIdMap)) {
                macFamilyIdJson = new JSONObject();
            } else {
                macFamilyIdJson = new JSONObject(storedMacFamilyIdMap);
            }

            final Map<String, FamilyBean> bindFamilyMap = getBindFamilyMap();

            if (bindFamilyMap != null) {
                for (final Map.Entry<String, FamilyBean> entry : bindFamilyMap.entrySet()) {
                    final FamilyBean familyBean = entry.getValue();
                    // Each family is stored as its own JSON text, a string value rather than a
                    // nested object, so a reader must parse it a second time.
                    familyJson.put(entry.getKey(), familyBean.toString());

                    // Families with an empty MAC add no pair to the preference map.
                    if (!StringUtils.isEmpty(familyBean.getMac())) {
                        macFamilyIdJson.put(familyBean.getMac(), familyBean.getFamilyId());
                    }
                }
            }

            json.put("familyMap", familyJson);

            // reset familyJson for the ONT map
            familyJson = new JSONObject();

            final Map<String, ONTBean> bindOntMap = getBindONTMap();

            if (bindOntMap != null) {
                for (final Map.Entry<String, ONTBean> entry : bindOntMap.entrySet()) {
                    // ONT pairs are merged after family pairs, so when an ONT and a family share a
                    // MAC the ONT's family id is the one saved. Here only a null MAC is skipped,
                    // so an empty-string MAC is still recorded.
                    familyJson.put(entry.getKey(), entry.getValue().toString());
                    if (entry.getValue().getMac() != null) {
                        macFamilyIdJson.put(entry.getValue().getMac(), entry.getValue().getFamilyId());
                    }
                }
            }

            json.put("bindOntMap", familyJson);

            final JSONObject pppoeJson = new JSONObject();
            final Map<String, PPPoEBean> pppoeMap = this.getBindPPPoEMap();

            if (null != pppoeMap) {
                for (final Map.Entry<String, PPPoEBean> entry : pppoeMap.entrySet()) {
                    pppoeJson.put(entry.getKey(), entry.getValue().toString());
                }
            }

            // The merged map is saved only when every step above succeeded; a JSONException,
            // including one from parsing a malformed stored value, skips this write and the method
            // returns the fields gathered so far.
            BaseSharedPreferences.setString("MAC_FAMILYID_MAP", macFamilyIdJson.toString());

            json.put("pppoeMap", pppoeJson);
        } catch (final JSONException e) {
            Logger2.error("LoginBean", "loginbean tostring error");
        }

        return json.toString();
    }
}
