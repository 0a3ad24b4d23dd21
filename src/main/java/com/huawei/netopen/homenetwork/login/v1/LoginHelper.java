/*
 * Decides where the app goes after launch and after login, and stores the account and gateway
 * details that the later screens read from preferences. routeAfterStart() sends the user to login,
 * region choice or startLoginFlow(), which asks the SDK for a saved session. A session may show a
 * password-expiry warning, then passes a region and privacy check before completeLogin().
 * completeLogin() stores the activity and login info on the singleton, and handleLoginInfo() saves
 * the chosen gateway and sets the application's login status. openHomePage() reads that status to
 * pick the next screen, so handleLoginInfo() must run before it.
 */
package com.huawei.netopen.homenetwork.login.v1;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import app.log.Logger2;
import app.config2.AppPreferences;

import com.huawei.netopen.common.entity.ShowDialogParameter;
import com.huawei.netopen.common.util.BaseSharedPreferences;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.enums.ActiveSkipType;
import com.huawei.netopen.homenetwork.common.enums.user.UserManagerType;
import com.huawei.netopen.homenetwork.common.utils.AppVersion;
import com.huawei.netopen.homenetwork.common.utils.AreaUtils;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.utils.RestUtil;
import com.huawei.netopen.homenetwork.common.utils.SessionManager;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.login.LoginActivity;
import com.huawei.netopen.homenetwork.login.OnlyRegionChooseActivity;
import com.huawei.netopen.homenetwork.login.RegisterStepCheckActivity;
import com.huawei.netopen.homenetwork.login.upgrade.CheckUpgradeActivity;
import com.huawei.netopen.homenetwork.main.MainActivity;
import com.huawei.netopen.homenetwork.main.PrivacyStatementManager;
import com.huawei.netopen.homenetwork.mainpage.BindingOntActivity;
import com.huawei.netopen.homenetwork.ont.systemsetting.ModifyPasswordActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.GatewayInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.HwAuthInitParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.HwAuthResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.IsLoginedResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserBindedGateway;

import java.text.DecimalFormat;
import java.util.List;

import jo.zain.zfiberwifi.R;

public class LoginHelper {
    private static final String TAG = "b";

    private static final String LOCK_TIME_PREFIX = "remainLocktime::";
    /**
     * Single shared instance. Its activity field holds one caller at a time, so completeLogin()
     * calls must not overlap.
     */
    private static final LoginHelper INSTANCE = new LoginHelper();
    private static final float MIN_REMAIN_MINUTES = 0.1f;

    /**
     * Last non-null login info passed to completeLogin(); a call with null keeps the previous
     * value.
     */
    private LoginInfo loginInfo;
    private UIActivity activity;

    /**
     * The area code is folded into the account only for mobile-number logins when area codes are
     * enabled; email and other logins send the account unchanged.
     */
    public static LoginParam buildLoginParam(String accountArea, String account, String passwd, RestUtil.LoginType type) {
        LoginParam loginParam = new LoginParam();
        if (AreaUtils.isAreaCodeEnabled() && RestUtil.LoginType.MOBILE.equals(type)) {
            // 使用手机号加区域号码重新组装登录账户
            loginParam.setAccount(AreaUtils.buildAccount(accountArea, account));
        } else {
            loginParam.setAccount(account);
        }
        loginParam.setPassword(passwd);
        loginParam.setAppVersion(AppVersion.getVersionName());
        return loginParam;
    }

    /**
     * 提示自动生成密码弹框
     */
    public static void showAutoPasswordDialog(final Activity activity) {
        ShowDialogParameter parameter = new ShowDialogParameter();
        parameter.setTitle(activity.getString(R.string.coziest_tip));
        parameter.setMsg(activity.getString(R.string.you_password_is_auto_create));
        parameter.setStrYes(activity.getString(R.string.modify_password));
        parameter.setStrNo(activity.getString(R.string.exit));

        DialogUtils.showParamDialog(activity, parameter, new BaseDialog.ActionCallback() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(activity, ModifyPasswordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * Confirming opens the password change screen marked as expired and never calls cb; only
     * cancelling reports true through cb.
     */
    public static void showPasswordRemainingDays(final Activity activity, int remainDays, final Callback<Boolean> cb) {
        DialogUtils.showPwdComplexDialog(activity, String.valueOf(remainDays), new BaseDialog.ActionCallback() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(activity, ModifyPasswordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("password_expired", true);
                activity.startActivity(intent);
            }

            @Override
            public void cancel() {
                cb.handle(true);
            }
        });
    }

    public static void showLockedError(Activity activity, ActionException e) {
        // The lock time is whatever follows the prefix up to the first space, so a message like
        // "remainLocktime::90 s" yields "90".
        String leftTime = e.getErrorMessage().replace(LOCK_TIME_PREFIX, "").split(" ")[0];
        String showText;
        if (TextUtils.equals("org.example.operatorapp", "org.example.homeapp")) {
            // The remaining seconds become minutes with a floor of 0.1, so "90" shows as "1.5",
            // and "3", or a value that cannot be parsed into seconds, shows as "0.1".
            float remainTime = Math.max(MIN_REMAIN_MINUTES, HomeNetworkUtils.parseIntOrDefault(leftTime.replace(" ", "")) / (float) 60);
            String minutes = new DecimalFormat("0.0").format(remainTime);

            showText = ErrorCodes.getErrorMessage(e.getErrorCode()) + String.format(activity
                    .getString(R.string.remain_lock_times), minutes);
        } else {
            // Inserts the raw remaining-time text into the localized lock message.
            showText = String.format(activity.getString(R.string.logo_lockErrorTime), leftTime);
        }
        ToastUtils.showToast(activity, showText);
    }

    /**
     * Sets login status 0 when at least one gateway has a device id, and 2 otherwise. A null
     * argument returns before the status is touched.
     */
    private void handleLoginInfo(LoginInfo loginInfo) {
        if (null == loginInfo) {
            return;
        }

        this.loginInfo = loginInfo;

        String account = loginInfo.getUserAccount();
        List<GatewayInfo> gatewayList = loginInfo.getGatewayInfoList();

        boolean hasGatewayBinded = false;
        if (null != gatewayList && !gatewayList.isEmpty()) {
            Logger2.debug("LoginUtil", "GatewayInfoList size :" + gatewayList.size());
            String lastMac = AppPreferences.getString("last_cloud_mac");
            // The first gateway with a device id is always saved as a fallback. The loop then
            // stops at the one matching the last used MAC, or at the first one when no MAC is
            // stored, saving it again and loading its Wi-Fi info. With stored MAC B and gateways
            // [A, B], A is saved, then B replaces it. When nothing matches, A stays saved and no
            // Wi-Fi info is loaded.
            for (GatewayInfo gateway : gatewayList) {
                if (!StringUtils.isEmpty(gateway.getDeviceId())) {
                    if (!hasGatewayBinded) {
                        // !!用户已绑定，取第一个网关
                        saveGatewayInfo(account, gateway);
                    }
                    hasGatewayBinded = true;
                    if (StringUtils.isEmpty(lastMac) || lastMac.equals(gateway.getDeviceId())) {
                        saveGatewayInfo(account, gateway);
                        WifiDeviceUtils.loadWifiInfo(gateway.getDeviceId());
                        // !!找到上次的网关，跳出循环
                        break;
                    }
                }
            }
        }

        BaseApplication.getInstance().setLoginStatus(hasGatewayBinded ? 0 : 2);
    }

    /**
     * Fills the HwAuth setup with the application context, the given server, the configured app
     * port and the system locale, and forwards the SDK's result or exception unchanged to the
     * caller's callback.
     */
    public static void initHwAuth(String server, Callback<HwAuthResult> callback) {
        // !!先初始化HWAUTH
        HwAuthInitParam authInitParam = new HwAuthInitParam();
        authInitParam.setCtx(BaseApplication.getInstance());
        authInitParam.setNetopenServer(server);
        authInitParam.setPort(HomeNetworkUtils.parseIntOrDefault(RestUtil.APP_PORT));
        authInitParam.setLocale(Resources.getSystem().getConfiguration().locale);
        HwNetopenMobileSDK.initWithHwAuth(authInitParam, new Callback<HwAuthResult>() {
            @Override
            public void handle(HwAuthResult result) {
                callback.handle(result);
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(TAG, "initWithHwAuth exception " + e.toString());
                callback.exception(e);
            }
        });
    }

    /**
     * Writes the MAC under both "mac" and "last_cloud_mac", which later serve as the preferred
     * gateway and the fallback. The nickname is stored under two keys, and the user is marked
     * super when the account equals the gateway's manager account.
     */
    private static void saveGatewayInfo(String account, GatewayInfo info) {
        String mac = info.getDeviceId();
        AppPreferences.setString("mac", mac);
        AppPreferences.setString("last_cloud_mac", mac);

        String familyName = info.getGatewayNickname();
        AppPreferences.setString("familyName", familyName);
        AppPreferences.setString("ontName", familyName);
        String managerAcc = info.getManagerAccount();
        boolean isUserManager = !StringUtils.isEmpty(account)
                && account.equals(managerAcc);
        AppPreferences.setString("isUserManger",
                isUserManager ? UserManagerType.IS_SUPER
                        .getValue() : UserManagerType.IS_COMMON
                        .getValue());
    }

    /**
     * With no network (NETWORK_NONE) the user goes to login. Before the guide has been seen, region
     * choice comes first.
     */
    public static void routeAfterStart(final UIActivity activity) {
        if (NetworkUtils2.getNetworkType(activity) == NetworkUtils2.NETWORK_NONE) {
            ToastUtils.showToast(activity, activity.getString(R.string.network_exception));
            goToLogin(activity);
            return;
        }
        // "isGuided" defaults to false, so a fresh install sees the region choice before any
        // session check.
        if (BaseSharedPreferences.getBoolean("isGuided", false)) {
            startLoginFlow(activity);
        } else {
            activity.startActivity(createRegionChooseIntent(activity));
            activity.finish();
        }
    }

    /**********
     * 保存一些用户信息
     */
    public static void saveLoginInfo(LoginInfo loginInfo) {
        boolean isDefaultAccount = loginInfo.isDefaultAccount();
        AppPreferences.setString("isDefaultAccount", isDefaultAccount ? "1" : "0");
        Logger2.error(TAG, "isDefaultAccount =" + isDefaultAccount);
        AppPreferences.setString("userAccount", loginInfo.getUserAccount());
        AppPreferences.setString("nickName", loginInfo.getNickname());
        AppPreferences.setString("phone", loginInfo.getPhone());
        AppPreferences.setString("email", loginInfo.getEmail());
    }

    /**
     * Accepts the session only when the cloud domain is empty, the literal "null", or the default
     * server IP; any other domain sends the user to login. If the privacy statement still needs
     * signing, the user is logged out instead of entering.
     */
    private static void checkRegionAndEnter(final LoginInfo loginInfo, final UIActivity activity) {
        HomeNetworkUtils.fetchCloudFeatures();
        String cloudRegion = loginInfo.getDomain();
        String defaultServerIp = NetworkUtils2.getServerIp();
        if (StringUtils.isEmpty(cloudRegion) || "null".equalsIgnoreCase(cloudRegion) || cloudRegion
                .equals(defaultServerIp)) {
            PrivacyStatementManager.getInstance().queryNeedSign(needSign -> {
                if (needSign) {
                    SessionManager.getInstance().logout(activity);
                } else {
                    List<GatewayInfo> gatewayList = loginInfo.getGatewayInfoList();
                    Logger2.debug(TAG, "gatewayList size = " + (gatewayList == null ? 0 : gatewayList.size()));
                    LoginHelper.getInstance().completeLogin(activity, loginInfo);
                }
            });
        } else {
            goToLogin(activity);
        }
    }

    private static Intent createRegionChooseIntent(UIActivity activity) {
        return new Intent(activity, OnlyRegionChooseActivity.class);
    }

    /**
     * Returns the eager singleton shared by the static flow and by callers that need the stored
     * login info.
     */
    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Page type 0 opens the upgrade check (first the offer to continue a set-up left at a stored
     * step, whose "Later" goes on to it), 2 opens gateway binding, anything else opens the main
     * page. Only the binding branch leaves the current activity open underneath.
     */
    private void openHomePage() {
        Intent intent = new Intent();

        // handleLoginInfo() sets 0 or 2, and queryBoundGateways() sets 2 or 3; status 3 falls into
        // the main-page branch.
        int loginStatus = BaseApplication.getInstance().getLoginStatus();
        if (loginStatus == 0) {
            // A stored register step means an unfinished set-up, so the register-step check is
            // opened instead of the upgrade check.
            intent.setClass(activity, TextUtils.isEmpty(AppPreferences.getString(RestUtil.PreferenceKeys.REGISTER_STEP_KEY))
                    ? CheckUpgradeActivity.class : RegisterStepCheckActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
            // Clearing the field in each branch means openHomePage() must not run again until
            // completeLogin() stores a new activity.
            activity = null;
        } else if (loginStatus == 2) {
            intent.setClass(activity, BindingOntActivity.class);
            intent.putExtra("skipType", ActiveSkipType.REGISTER_ACTIVITY.getValue());
            activity.startActivity(intent);
            activity = null;
        } else {
            intent.setClass(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
            activity = null;
        }
    }

    /**
     * On the first start, shown by an empty "firstComing", the flag is set to "Y" and the region
     * choice opens instead of the session check.
     */
    private static void startLoginFlow(final UIActivity activity) {
        final String languageType = AppPreferences.getString("LanguageType");
        LocaleUtils.refreshContext(languageType);
        if (AppPreferences.getString("firstComing").isEmpty()) {
            AppPreferences.setString("firstComing", "Y");
            activity.startActivity(createRegionChooseIntent(activity));
            activity.finish();
            return;
        }
        HwNetopenMobileSDK.isLogined(new Callback<IsLoginedResult>() {
            @Override
            public void handle(final IsLoginedResult result) {
                final LoginInfo loginInfo = result.getLoginInfo();
                if (null == loginInfo) {
                    goToLogin(activity);
                    return;
                }
                String warnDays = loginInfo.getWarnBeforePwdInvalidDays();
                int remainDays = loginInfo.getPwdRemainValidDays();
                // The warning appears when fewer valid days remain than the warning threshold.
                // With threshold "7", 3 remaining days shows the dialog and 10 goes straight on.
                // An empty threshold skips the warning.
                if (!TextUtils.isEmpty(warnDays) && (remainDays < HomeNetworkUtils.parseIntOrDefault(warnDays))) {
                    DialogUtils.showPwdComplexDialog(activity, String.valueOf(remainDays), new BaseDialog.ActionCallback() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(activity, ModifyPasswordActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("password_expired", true);
                            activity.startActivity(intent);
                        }

                        @Override
                        public void cancel() {
                            // Declining to change the password continues the same path as when no
                            // warning is needed.
                            checkRegionAndEnter(loginInfo, activity);
                        }
                    });
                } else {
                    checkRegionAndEnter(loginInfo, activity);
                }
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(TAG, "login exception, please check the network......" + e.getErrorCode());
                // Any session-check failure falls back to the login screen.
                goToLogin(activity);
            }
        });
    }

    /**
     * Finishing the current activity keeps it out of the back stack behind the login screen.
     */
    public static void goToLogin(final UIActivity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    /**
     * Sets status 2 when no bound gateway is returned or the query fails, and 3 otherwise. It
     * completes with null login info, so the status set here is the one openHomePage() reads.
     */
    public void queryBoundGateways(UIActivity activity) {
        HwNetopenMobileSDK.getService(IUserService.class).queryUserBindGateway(new Callback<List<UserBindedGateway>>() {
            @Override
            public void handle(List<UserBindedGateway> userBoundedGatewayList) {

                if (null == userBoundedGatewayList || userBoundedGatewayList.size() == 0) {
                    BaseApplication.getInstance().setLoginStatus(2);
                } else {
                    BaseApplication.getInstance().setLoginStatus(3);
                }
                completeLogin(activity, null);
            }

            @Override
            public void exception(ActionException e) {
                BaseApplication.getInstance().setLoginStatus(2);
                completeLogin(activity, null);
            }
        });
    }

    /**
     * Stores the activity first because openHomePage() launches from that field, and handles the
     * login info before it because that step may change the login status.
     */
    public void completeLogin(UIActivity activity, LoginInfo loginInfo) {
        this.activity = activity;
        handleLoginInfo(loginInfo);
        openHomePage();
    }
}
