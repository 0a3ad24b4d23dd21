/*
 * Stand-in for the cloud platform behind the SDK services: what the stand-in services share (the answer on the main
 * thread, the signed-in account, verification codes, ids and times of the model).
 */
package standin;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.entity.LoginBean;
import com.huawei.netopen.common.util.BaseSharedPreferences;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.BaseResult;
import com.huawei.netopen.mobile.sdk.Callback;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

final class ServiceSupport {

    /** An empty or missing argument (as the SDK's own checks answer). */
    static final String INVALID_PARAMETER = "-5";

    /** No such account (the bind and join screens read "-1" as an unknown account). */
    static final String ACCOUNT_NOT_FOUND = "-1";

    /** A wrong password (the bind, join and replace screens read "1" as a wrong password). */
    static final String WRONG_PASSWORD = "1";

    /** The account name, phone number or e-mail address is taken by another account. */
    static final String ACCOUNT_EXISTS = "003";

    /** The verification code does not match its session (or was used already). */
    static final String WRONG_VERIFY_CODE = "013";

    /** The old password given to modifyPassword is wrong; the message carries "::" and the failures so far. */
    static final String WRONG_OLD_PASSWORD = "116";

    /** The family already has a gateway. */
    static final String FAMILY_HAS_GATEWAY = "014";

    /** No gateway with the given MAC. */
    static final String UNKNOWN_MAC = "016";

    /** The gateway is bound to a family already. */
    static final String GATEWAY_BOUND = "030";

    /** No family holds the gateway. */
    static final String NO_FAMILY = "032";

    /** No family with the given id, or the account is not in the family of the gateway. */
    static final String INVALID_FAMILY = "079";

    /** The family (gateway) name is empty. */
    static final String EMPTY_FAMILY_NAME = "080";

    /** Only the family's administrator may do this. */
    static final String NOT_ADMIN = "403";

    /** No signed-in account (the session's token is unknown). */
    static final String NOT_LOGGED_IN = "HomeGatewayService.token.invalid";

    /** A parameter the transfer of administrator rights needs is missing. */
    static final String TRANSFER_PARAMETER = "framwork.remote.Paramerror";

    /** The invited account is a member already (the invite screens show "joined already"). */
    static final String ALREADY_MEMBER = "Don't advice again.";

    private static final String TAG = "StandIn";

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final SecureRandom RANDOM = new SecureRandom();

    private ServiceSupport() {
    }

    /** Hands the result to the callback on the main thread. */
    static <T> void answer(final Callback<T> callback, final T result) {
        new Handler(Looper.getMainLooper()).post(() -> callback.handle(result));
    }

    /** Hands the error code to the callback on the main thread. */
    static <T> void fail(final Callback<T> callback, final String errorCode) {
        fail(callback, errorCode, "");
    }

    static <T> void fail(final Callback<T> callback, final String errorCode, final String message) {
        new Handler(Looper.getMainLooper()).post(() -> callback.exception(new ActionException(errorCode, message)));
    }

    /** Marks the result a success and hands it to the callback on the main thread. */
    static <T extends BaseResult> void succeed(final Callback<T> callback, final T result) {
        result.setSuccess(true);
        answer(callback, result);
    }

    static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * The signed-in account: the one holding the session's token, else the one the cached login names. Null
     * when nobody is signed in. Call with the model locked.
     */
    static JSONObject currentAccount(HomeNetwork model) {
        JSONObject account = model.accountByToken(emptyToNull(BaseSharedPreferences.getString("token")));
        if (account != null) {
            return account;
        }
        LoginBean loginBean = MobileSDKInitalCache.getInstance().getLoginBean();
        if (loginBean == null) {
            return null;
        }
        account = model.accountById(loginBean.getAccountID());
        return account != null ? account : model.account(loginBean.getAccount());
    }

    /** The signed-in account; else NOT_LOGGED_IN is answered and null returned. Call with the model locked. */
    static JSONObject signedIn(HomeNetwork model, Callback<?> callback) {
        JSONObject account = currentAccount(model);
        if (account == null) {
            fail(callback, NOT_LOGGED_IN);
        }
        return account;
    }

    /** Whether deviceId is the model's gateway; else UNKNOWN_MAC is answered. Call with the model locked. */
    static boolean isModelGateway(HomeNetwork model, String deviceId, Callback<?> callback) {
        if (sameMac(deviceId, model.gatewayMac())) {
            return true;
        }
        fail(callback, UNKNOWN_MAC);
        return false;
    }

    private static String emptyToNull(String text) {
        return isEmpty(text) ? null : text;
    }

    /** The name an account is shown and found under: its user name, else its phone, else its e-mail. */
    static String userAccount(JSONObject account) {
        if (!isEmpty(account.getString("userName"))) {
            return account.getString("userName");
        }
        return !isEmpty(account.getString("phone")) ? account.getString("phone")
                : Sessions.nullToEmpty(account.getString("email"));
    }

    /** Whether the account is the given name, phone, e-mail or account id. */
    static boolean isAccount(JSONObject account, String name) {
        return name != null && (name.equals(account.getString("accountId")) || name.equals(account.getString("userName"))
                || name.equals(account.getString("phone")) || name.equalsIgnoreCase(account.getString("email")));
    }

    static boolean sameMac(String mac1, String mac2) {
        return mac1 != null && mac2 != null && mac1.replace("-", ":").equalsIgnoreCase(mac2.replace("-", ":"));
    }

    /** The family whose gateway has the given MAC, or null. */
    static JSONObject familyByMac(HomeNetwork model, String mac) {
        for (JSONObject family : model.list(model.cloud(), "families")) {
            if (sameMac(mac, family.getString("gatewayMac"))) {
                return family;
            }
        }
        return null;
    }

    /** The member entry of the account in the family, or null. */
    static JSONObject member(HomeNetwork model, JSONObject family, String accountId) {
        return model.find(family, "members", "accountId", accountId);
    }

    static boolean isAdmin(JSONObject family, JSONObject account) {
        return account.getString("accountId").equals(family.getString("adminAccountId"));
    }

    /** One more than the largest numeric id of the array's objects (at least first). */
    static String nextId(HomeNetwork model, JSONObject parent, String key, String field, long first) {
        long next = first;
        for (JSONObject item : model.list(parent, key)) {
            try {
                next = Math.max(next, Long.parseLong(item.getString(field)) + 1);
            } catch (NumberFormatException e) {
                // ids that are not numbers don't take part
            }
        }
        return String.valueOf(next);
    }

    static String now() {
        return new SimpleDateFormat(TIME_PATTERN, Locale.ENGLISH).format(new Date());
    }

    /** The model's time text ("yyyy-MM-dd HH:mm:ss", or without seconds) as a date; null when it isn't one. */
    static Date parseTime(String text) {
        if (isEmpty(text)) {
            return null;
        }
        String pattern = text.trim().length() <= "yyyy-MM-dd HH:mm".length() ? "yyyy-MM-dd HH:mm" : TIME_PATTERN;
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Makes a verification code for the purpose and the account (the name it is sent to), keeps it in the model's
     * "verifyCodes" and writes it to the log, where a tester reads it. Returns the session id that goes with it.
     * Call with the model locked.
     */
    static String newVerifyCode(HomeNetwork model, String purpose, String sentTo, String accountId) {
        String code = String.format(Locale.ENGLISH, "%06d", RANDOM.nextInt(1000000));
        String sessionId = UUID.randomUUID().toString();
        JSONObject entry = new JSONObject();
        entry.put("sessionId", sessionId);
        entry.put("purpose", purpose);
        entry.put("sentTo", sentTo);
        entry.put("accountId", accountId);
        entry.put("code", code);
        entry.put("time", now());
        model.array(model.cloud(), "verifyCodes").add(entry);
        String line = "verification code for " + purpose + " sent to " + sentTo + ": " + code;
        Log.i(TAG, line);
        System.out.println(TAG + ": " + line);
        return sessionId;
    }

    /**
     * Whether the code is the one of the session (any session of the purpose when sessionId is empty) sent to
     * sentTo (any when null); a matching code is used up. Call with the model locked.
     */
    static boolean useVerifyCode(HomeNetwork model, String purpose, String sessionId, String sentTo, String code) {
        if (isEmpty(code)) {
            return false;
        }
        JSONArray codes = model.array(model.cloud(), "verifyCodes");
        for (int i = codes.size() - 1; i >= 0; i--) {
            JSONObject entry = codes.getJSONObject(i);
            if (purpose.equals(entry.getString("purpose"))
                    && (isEmpty(sessionId) || sessionId.equals(entry.getString("sessionId")))
                    && (sentTo == null || sentTo.equalsIgnoreCase(entry.getString("sentTo")))
                    && code.trim().equals(entry.getString("code"))) {
                codes.remove(i);
                return true;
            }
        }
        return false;
    }
}
