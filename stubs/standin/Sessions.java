/*
 * Stand-in for the cloud platform's account sessions: log-in (checks the model's accounts, counts wrong passwords
 * and locks the account), the session's login information, log-out and closing of the account.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Locale;

import standin.CloudServer.Call;
import standin.CloudServer.StandInError;

import static standin.ServiceSupport.INVALID_PARAMETER;
import static standin.ServiceSupport.NOT_LOGGED_IN;
import static standin.ServiceSupport.isEmpty;
import static standin.ServiceSupport.userAccount;

/**
 * Error codes, as the app's login screens read them: "-1" no such account, "116" wrong password (errMsg
 * "mistakeTimes::&lt;failures so far&gt;"), "105" account locked (errMsg "remainLocktime::&lt;seconds&gt;"),
 * "HomeGatewayService.token.invalid" no session for the request's token. An account marked "multiFactor" gets its
 * login answered with "multiFactorAuthentication" {enable, value: its phone}.
 */
final class Sessions {
    static final String NO_ACCOUNT = "-1";

    static final String WRONG_PASSWORD = "116";

    static final String LOCKED = "105";

    /** The platform's licence has run out (the model's "licenceExpired", which a tester sets): nobody logs in. */
    static final String LICENCE_EXPIRED = "HomeGatewayService.licence.expire";

    /** Wrong passwords in a row that lock the account. */
    static final int MAX_FAILURES = 5;

    private static final int DEFAULT_LOCK_MINUTES = 30;

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * POST user/login {account, password, appVersion}: the account is found by user name, phone or e-mail.
     */
    JSONObject login(Call call) {
        String name = call.body.getString("account");
        String password = call.body.getString("password");
        if (isEmpty(name) || isEmpty(password)) {
            throw new StandInError(INVALID_PARAMETER, "account and password are required");
        }
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            if (model.cloud().getBooleanValue("licenceExpired")) {
                throw new StandInError(LICENCE_EXPIRED, "the platform's licence has expired");
            }
            JSONObject account = model.account(name);
            if (account == null) {
                throw new StandInError(NO_ACCOUNT, "no such account");
            }
            checkLock(account);
            if (!password.equals(account.getString("password"))) {
                int failures = account.getIntValue("passwordFailures") + 1;
                account.put("passwordFailures", failures);
                if (failures >= MAX_FAILURES) {
                    lock(account);
                    checkLock(account);
                }
                throw new StandInError(WRONG_PASSWORD, "mistakeTimes::" + failures);
            }
            account.put("passwordFailures", 0);
            account.put("token", newId(32));
            account.put("clientId", newId(16));
            account.put("lastLoginTime", ServiceSupport.now());
            JSONObject reply = loginInfo(model, account);
            reply.put("token", account.getString("token"));
            reply.put("clientId", account.getString("clientId"));
            if (account.getBooleanValue("multiFactor")) {
                // the app asks for the code (IUserService.getMultiFactorCode, checkMultiFactorCode) before it goes on
                JSONObject multiFactor = new JSONObject();
                multiFactor.put("enable", "enable");
                multiFactor.put("value", nullToEmpty(account.getString("phone")));
                reply.put("multiFactorAuthentication", multiFactor);
            }
            return reply;
        }
    }

    /** GET user/login-info: the LoginInfo of the session's account. */
    JSONObject loginInfo(Call call) {
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            JSONObject account = sessionAccount(model, call);
            checkLock(account);
            return loginInfo(model, account);
        }
    }

    /** POST user/logout: ends the session (an unknown token has nothing to end). */
    JSONObject logout(Call call) {
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            JSONObject account = isEmpty(call.token()) ? null : model.accountByToken(call.token());
            if (account != null) {
                account.put("token", null);
                account.put("clientId", null);
            }
            return new JSONObject();
        }
    }

    /**
     * POST user/closing: deletes the session's account; it leaves the families it is a member of, and the families
     * it administers are dissolved (their gateway unbound with them).
     */
    JSONObject closing(Call call) {
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            JSONObject account = sessionAccount(model, call);
            String accountId = account.getString("accountId");
            for (Iterator<Object> families = model.array(model.cloud(), "families").iterator(); families.hasNext(); ) {
                JSONObject family = (JSONObject) families.next();
                if (accountId.equals(family.getString("adminAccountId"))) {
                    families.remove();
                    continue;
                }
                JSONArray members = model.array(family, "members");
                members.removeIf(member -> accountId.equals(((JSONObject) member).getString("accountId")));
            }
            model.array(model.cloud(), "accounts").remove(account);
            return new JSONObject();
        }
    }

    /**
     * The account holding the request's token; answers "HomeGatewayService.token.invalid" when there is none. Call
     * with the model locked.
     */
    static JSONObject sessionAccount(HomeNetwork model, Call call) {
        JSONObject account = isEmpty(call.token()) ? null : model.accountByToken(call.token());
        if (account == null) {
            throw new StandInError(NOT_LOGGED_IN, "no session for this token");
        }
        return account;
    }

    /**
     * Answers "105" with the remaining lock time while the account is locked. A lock that has run out is lifted.
     * The "locked" flag of the data file starts a lock of "lockedRemainMinutes" when first seen.
     */
    private static void checkLock(JSONObject account) {
        if (!account.getBooleanValue("locked")) {
            return;
        }
        Long until = account.getLong("lockedUntil");
        if (until == null) {
            lock(account);
            until = account.getLong("lockedUntil");
        }
        long now = System.currentTimeMillis();
        if (until <= now) {
            account.put("locked", false);
            account.remove("lockedUntil");
            account.put("passwordFailures", 0);
            return;
        }
        throw new StandInError(LOCKED, "remainLocktime::" + ((until - now + 999) / 1000));
    }

    private static void lock(JSONObject account) {
        int minutes = account.containsKey("lockedRemainMinutes") ? account.getIntValue("lockedRemainMinutes")
                : DEFAULT_LOCK_MINUTES;
        account.put("locked", true);
        account.put("lockedUntil", System.currentTimeMillis() + minutes * 60_000L);
    }

    /**
     * The fields of LoginInfo (and of the cached LoginBean): the account, its password state, and the families it
     * belongs to with their gateways.
     */
    private static JSONObject loginInfo(HomeNetwork model, JSONObject account) {
        JSONObject info = new JSONObject();
        String accountId = account.getString("accountId");
        String userAccount = userAccount(account);
        info.put("accountId", accountId);
        info.put("accountID", accountId);
        info.put("userAccount", userAccount);
        info.put("account", userAccount);
        info.put("nickname", account.getString("nickname"));
        info.put("nickName", account.getString("nickname"));
        info.put("phone", nullToEmpty(account.getString("phone")));
        info.put("email", nullToEmpty(account.getString("email")));
        info.put("defaultAccount", false);
        info.put("defaultPassword", account.getBooleanValue("defaultPassword"));
        info.put("pwdOverdue", account.getBooleanValue("pwdOverdue"));
        info.put("pwdOverdure", account.getBooleanValue("pwdOverdue"));
        info.put("pwdRemainValidDays", account.getIntValue("pwdRemainValidDays"));
        info.put("warnBeforePwdInvalidDays", "7");
        info.put("domain", account.getString("domain"));
        info.put("headImgUrl", nullToEmpty(account.getString("headImgUrl")));
        info.put("loginType", isEmpty(account.getString("userName")) ? "phone" : "account");
        info.put("accountType", isEmpty(account.getString("userName")) ? "PHONE" : "ACCOUNT");
        info.put("mistakeTimes", account.getIntValue("passwordFailures"));
        info.put("maxMistakeTimes", MAX_FAILURES);

        JSONArray gateways = new JSONArray();
        JSONObject familyMap = new JSONObject();
        JSONObject ontMap = new JSONObject();
        JSONObject gateway = model.gateway();
        String firstFamily = null;
        for (JSONObject family : model.list(model.cloud(), "families")) {
            boolean admin = accountId.equals(family.getString("adminAccountId"));
            if (!admin && model.find(family, "members", "accountId", accountId) == null) {
                continue;
            }
            String familyId = family.getString("familyId");
            firstFamily = firstFamily == null ? familyId : firstFamily;
            JSONObject adminAccount = model.accountById(family.getString("adminAccountId"));
            String managerAccount = adminAccount == null ? "" : userAccount(adminAccount);
            String mac = family.getString("gatewayMac");

            JSONObject familyBean = new JSONObject();
            familyBean.put("familyId", familyId);
            familyBean.put("familyName", family.getString("name"));
            familyBean.put("adminAccount", managerAccount);
            familyBean.put("adminAccountId", family.getString("adminAccountId"));
            familyBean.put("mac", nullToEmpty(mac));
            familyBean.put("state", "ACTIVE");
            familyMap.put(familyId, familyBean);

            if (isEmpty(mac)) {
                continue;
            }
            JSONObject gatewayInfo = new JSONObject();
            gatewayInfo.put("deviceId", mac);
            gatewayInfo.put("gatewayNickname", family.getString("gatewayNickname"));
            gatewayInfo.put("managerAccount", managerAccount);
            gatewayInfo.put("serviceState", "ACTIVE");
            gateways.add(gatewayInfo);

            JSONObject ont = new JSONObject();
            ont.put("mac", mac);
            ont.put("familyId", familyId);
            ont.put("ontName", family.getString("gatewayNickname"));
            boolean modelGateway = mac.equalsIgnoreCase(gateway.getString("mac"));
            ont.put("model", modelGateway ? gateway.getString("model") : "");
            ont.put("sn", modelGateway ? gateway.getString("sn") : "");
            ont.put("vendor", modelGateway ? gateway.getString("vendor") : "");
            ont.put("deviceType", "HomeGateway");
            ont.put("onLine", modelGateway ? "1" : "0");
            ont.put("initialConfig", modelGateway && !gateway.getBooleanValue("configured") ? "Pending" : "Done");
            ontMap.put(mac, ont);
        }
        info.put("gatewayInfoList", gateways);
        info.put("familyId", firstFamily == null ? "" : firstFamily);
        info.put("bindFamilyMap", familyMap);
        info.put("bindONTMap", ontMap);
        info.put("binding", !gateways.isEmpty());
        return info;
    }

    static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    static String newId(int length) {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < length; i++) {
            id.append(Character.forDigit(RANDOM.nextInt(16), 16));
        }
        return id.toString().toUpperCase(Locale.ROOT);
    }
}
