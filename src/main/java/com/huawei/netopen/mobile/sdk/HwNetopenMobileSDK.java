package com.huawei.netopen.mobile.sdk;

import com.alibaba.fastjson.JSON;
import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.entity.LoginBean;
import com.huawei.netopen.common.util.BaseSharedPreferences;
import com.huawei.netopen.common.util.LocalTokenManager;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.common.util.Util;
import com.huawei.netopen.mobile.sdk.impl.service.controller.ControllerService;
import com.huawei.netopen.mobile.sdk.impl.service.segment.SegmentTestSpeedService;
import com.huawei.netopen.mobile.sdk.network.Request;
import com.huawei.netopen.mobile.sdk.network.SSLCertificateManager;
import com.huawei.netopen.mobile.sdk.network.http.Response;
import com.huawei.netopen.mobile.sdk.network.security.HwCertificate;
import com.huawei.netopen.mobile.sdk.network.security.UntrustServerNotifyCallback;
import com.huawei.netopen.mobile.sdk.service.controller.IBaseControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.segment.ISegmentTestSpeedService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ClosingResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.HwAuthInitParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.HwAuthResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.IsLoginedResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LogoutResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import org.json.JSONObject;

/**
 * Entry point of the SDK: initialisation, the account session (login, isLogined, logout,
 * closing), trust of the platform's certificate, and the registry of services.
 *
 * The session calls go to the platform address given to initWithHwAuth:
 * POST rest/home-network/consumer/app/v1/user/login, GET .../user/login-info,
 * POST .../user/logout and POST .../user/closing. The token and clientId of a login are kept in
 * BaseSharedPreferences ("token", "clientId"), where the request packets read them, and the user
 * in MobileSDKInitalCache.
 */
public final class HwNetopenMobileSDK {

    private static final String USER_PATH = "rest/home-network/consumer/app/v1/user/";

    private static final String AUTH_PATH = "rest/home-network/consumer/app/v1/auth/init";

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private static final BaseService SESSION_SERVICE = new BaseService() {
    };

    private static volatile HwCertificate hwCertificate;

    private static volatile UntrustServerNotifyCallback untrustServerNotifyCallback;

    static {
        ControllerService controllerService = new ControllerService();
        SERVICES.put(ControllerService.class, controllerService);
        SERVICES.put(IControllerService.class, controllerService);
        SERVICES.put(IBaseControllerService.class, controllerService);
        SegmentTestSpeedService segmentTestSpeedService = new SegmentTestSpeedService();
        SERVICES.put(SegmentTestSpeedService.class, segmentTestSpeedService);
        SERVICES.put(ISegmentTestSpeedService.class, segmentTestSpeedService);
        // the services this project has no implementation of are stand-ins (stubs/standin)
        standin.Services.register();
    }

    private HwNetopenMobileSDK() {
    }

    /**
     * The implementation registered for the class (a service interface or an implementation
     * class), or null when none is.
     */
    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(SERVICES.get(clazz));
    }

    /**
     * Makes getService(clazz) hand out service from now on.
     */
    public static <T> void registerService(Class<T> clazz, T service) {
        SERVICES.put(clazz, service);
    }

    /**
     * Keeps the context, platform address, port and locale, and marks the SDK initialised, then
     * contacts the platform (GET rest/home-network/consumer/app/v1/auth/init): the callback gets
     * success once the platform answers, else its error (a certificate not trusted yet is told to
     * the trust callback on the way). An empty address answers "-5".
     */
    public static void initWithHwAuth(HwAuthInitParam param, Callback<HwAuthResult> callback) {
        if (param == null || StringUtils.isEmpty(param.getNetopenServer())) {
            callback.exception(new ActionException("-5"));
            return;
        }
        MobileSDKInitalCache cache = MobileSDKInitalCache.getInstance();
        if (param.getCtx() != null) {
            cache.setCtx(param.getCtx());
        }
        cache.setServer(param.getNetopenServer());
        cache.setPort(param.getPort());
        cache.setLocale(param.getLocale());
        MobileSDKInitalCache.setCalledInitMethod(true);
        Request<HwAuthResult> request = new Request<>(SESSION_SERVICE, 0, Request.Method.GET, AUTH_PATH,
                new JSONObject(), callback);
        request.setResponseListener(succeeded(HwAuthResult::new, callback));
        SESSION_SERVICE.sendRequest(request);
    }

    public static void setBackupServerIp(String backupServerIp) {
        MobileSDKInitalCache.getInstance().setBackupServerIp(backupServerIp);
    }

    /**
     * Logs in with account and password. On success the reply's token and clientId are stored and
     * the reply is read as the LoginInfo handed to the callback (and as the cached LoginBean).
     */
    public static void login(final LoginParam param, final Callback<LoginInfo> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }
        if (param == null || StringUtils.isEmpty(param.getAccount()) || StringUtils.isEmpty(param.getPassword())) {
            callback.exception(new ActionException("-5"));
            return;
        }
        JSONObject packet = new JSONObject();
        try {
            packet.put("account", param.getAccount());
            packet.put("password", param.getPassword());
            packet.put("appVersion", param.getAppVersion());
        } catch (org.json.JSONException e) {
            callback.exception(new ActionException("-5", "invalid parameter", e));
            return;
        }
        Request<LoginInfo> request = new Request<>(SESSION_SERVICE, 0, Request.Method.POST, USER_PATH + "login",
                packet, callback);
        request.setResponseListener(new Response.Listener<Object>() {
            @Override
            public void onSuccess(Object result) {
                JSONObject reply = (JSONObject) result;
                BaseSharedPreferences.setString("token", reply.optString("token"));
                BaseSharedPreferences.setString("clientId", reply.optString("clientId"));
                LocalTokenManager.setLocalLoginStatus(false);
                LoginInfo loginInfo = readLogin(reply, param.getAccount());
                if (loginInfo == null) {
                    callback.exception(new ActionException("-7"));
                    return;
                }
                callback.handle(loginInfo);
            }

            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }
        });
        SESSION_SERVICE.sendRequest(request);
    }

    /**
     * Without a stored token the answer is "not logged in" (success false, no LoginInfo) and no
     * request is sent. With one, the platform is asked for the session's LoginInfo.
     */
    public static void isLogined(final Callback<IsLoginedResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }
        final IsLoginedResult result = new IsLoginedResult();
        if (StringUtils.isEmpty(BaseSharedPreferences.getString("token"))) {
            result.setSuccess(false);
            callback.handle(result);
            return;
        }
        Request<IsLoginedResult> request = new Request<>(SESSION_SERVICE, 0, Request.Method.GET,
                USER_PATH + "login-info", new JSONObject(), callback);
        request.setResponseListener(new Response.Listener<Object>() {
            @Override
            public void onSuccess(Object reply) {
                LoginInfo loginInfo = readLogin((JSONObject) reply,
                        MobileSDKInitalCache.getInstance().getLoginBean().getAccount());
                result.setSuccess(loginInfo != null);
                result.setLoginInfo(loginInfo);
                callback.handle(result);
            }

            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }
        });
        SESSION_SERVICE.sendRequest(request);
    }

    /**
     * Ends the session on the platform. The stored token, clientId and user are dropped at once,
     * whatever the platform answers.
     */
    public static void logout(final Callback<LogoutResult> callback) {
        Request<LogoutResult> request = new Request<>(SESSION_SERVICE, 0, Request.Method.POST, USER_PATH + "logout",
                new JSONObject(), callback);
        clearSession();
        request.setResponseListener(succeeded(LogoutResult::new, callback));
        SESSION_SERVICE.sendRequest(request);
    }

    /**
     * Closes (deletes) the account. On success the session is dropped as by logout.
     */
    public static void closing(final Callback<ClosingResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }
        Request<ClosingResult> request = new Request<>(SESSION_SERVICE, 0, Request.Method.POST,
                USER_PATH + "closing", new JSONObject(), callback);
        request.setResponseListener(succeeded(() -> {
            clearSession();
            return new ClosingResult();
        }, callback));
        SESSION_SERVICE.sendRequest(request);
    }

    /**
     * Answers the callback with a new result marked successful once the platform has answered, or
     * with the platform's error.
     */
    private static <T extends BaseResult> Response.Listener<Object> succeeded(final Supplier<T> newResult,
            final Callback<T> callback) {
        return new Response.Listener<Object>() {
            @Override
            public void onSuccess(Object reply) {
                T answer = newResult.get();
                answer.setSuccess(true);
                callback.handle(answer);
            }

            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }
        };
    }

    /**
     * The reply's fields read as LoginInfo and as the cached LoginBean (with the stored token and
     * clientId); null when the reply doesn't fit.
     */
    private static LoginInfo readLogin(JSONObject reply, String account) {
        try {
            LoginInfo loginInfo = JSON.parseObject(reply.toString(), LoginInfo.class);
            LoginBean loginBean = JSON.parseObject(reply.toString(), LoginBean.class);
            loginBean.setToken(BaseSharedPreferences.getString("token"));
            loginBean.setClientId(BaseSharedPreferences.getString("clientId"));
            if (StringUtils.isEmpty(loginBean.getAccount())) {
                loginBean.setAccount(account);
            }
            MobileSDKInitalCache.getInstance().setLoginBean(loginBean);
            return loginInfo;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void clearSession() {
        BaseSharedPreferences.setString("token", "");
        BaseSharedPreferences.setString("clientId", "");
        MobileSDKInitalCache.getInstance().setLoginBean(null);
    }

    /**
     * The certificate chain last trusted through trustServerCertificate, or null.
     */
    public static HwCertificate getHwCertificate() {
        return hwCertificate;
    }

    /**
     * Trusts the platform's certificate chain from now on: it is stored under "https_certificate",
     * where the HTTPS trust manager reads its trust anchors, and the TLS context is rebuilt.
     */
    public static void trustServerCertificate(HwCertificate certificate) {
        hwCertificate = certificate;
        BaseSharedPreferences.setString("https_certificate", Util.serializeObject2String(certificate.getCerts()));
        SSLCertificateManager.reset();
    }

    public static UntrustServerNotifyCallback getUntrustServerNotifyCallback() {
        return untrustServerNotifyCallback;
    }

    /**
     * Told whenever the platform presents a certificate chain that is not trusted.
     */
    public static void registerUntrustServerNotifyCallback(UntrustServerNotifyCallback callback) {
        untrustServerNotifyCallback = callback;
    }
}
