/*
 * Runs the last step of signing up with a phone number. The user enters the verification code and
 * a new password, the account is registered and logged in, and the user is then sent to a gateway
 * setup screen. A 60-second countdown controls when a new code may be requested; a background
 * scheduler feeds it through a weak handler. After registration succeeds, callbacks run one after
 * another: login, local gateway search, gateway registration status, the cloud family record, and
 * then binding, family creation, joining a family or a return to login. Values read from the
 * launching intent are reused by each request, and the gateway search leaves its result in
 * preferences and two flags for the later steps.
 */
package com.huawei.netopen.homenetwork.login.regist;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.log.Logger2;
import app.message.LoginAccountDb;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.entity.FamilyBean;
import com.huawei.netopen.common.entity.LoginBean;
import com.huawei.netopen.common.entity.UserBean;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.activity.WeakHandler;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.enums.user.UserManagerType;
import com.huawei.netopen.homenetwork.common.utils.ActivityNavigator;
import com.huawei.netopen.homenetwork.common.utils.AppVersion;
import com.huawei.netopen.homenetwork.common.utils.AreaUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.PasswordPolicy;
import com.huawei.netopen.homenetwork.common.utils.RestUtil;
import com.huawei.netopen.homenetwork.common.utils.ThreadPools;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.homenetwork.common.view.EditTextWithClear;
import com.huawei.netopen.homenetwork.login.CreateFamilyActivity;
import com.huawei.netopen.homenetwork.login.FamilyNetworkStatusActivity;
import com.huawei.netopen.homenetwork.login.LoginActivity;
import com.huawei.netopen.homenetwork.login.OnlyJoinFamilyActivity;
import com.huawei.netopen.homenetwork.login.OnlySettingWifiActivity;
import com.huawei.netopen.homenetwork.login.TextSelectionCallback;
import com.huawei.netopen.homenetwork.login.v1.LoginHelper;
import com.huawei.netopen.homenetwork.main.PrivacyStatementManager;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayConfigStatus;
import com.huawei.netopen.mobile.sdk.service.system.pojo.GetCloudFeatureParam;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.AccountType;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindGatewayParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindGatewayResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.FamilyResigterInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.GetVerifyCodeParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ONTRegisterStatus;
import com.huawei.netopen.mobile.sdk.service.user.pojo.RegisterParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.RegisterResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UdpStatus;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCode;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jo.zain.zfiberwifi.R;

/**
 * Acts as its own click listener and as the countdown handler's message listener, so onClick
 * handles every tap and onMessage handles every tick.
 */
public class VerifyCodeActivity extends UIActivity implements View.OnClickListener, WeakHandler.MessageListener {

    private static final String TAG = VerifyCodeActivity.class.getName();

    /**
     * Length of the resend countdown in seconds; remainingSeconds starts at this value and is
     * reset to it each time the count reaches zero.
     */
    private static final int COUNTDOWN_SECONDS = 60;

    /**
     * The only message the countdown handler sends; onMessage ignores any other what value.
     */
    private static final int MSG_TICK = 0;

    private ImageView backButton;

    private TextView nextButton;

    private CheckBox showPasswordCheckBox;

    private TextView countdownView;

    private TextView phoneTipsView;

    private EditTextWithClear verifyCodeEdit;

    private EditTextWithClear passwordEdit;

    private IUserService userService;

    /**
     * Comes from the previous screen and is replaced by the session returned when a new code is
     * requested; register sends whichever session is current alongside the typed code.
     */
    private String sessionId;

    private String phoneNo;

    private String areaId;

    /**
     * Gateway MAC passed in as the MAC extra and sent with the verify-code and register requests;
     * the later gateway steps read the MAC stored under LOCAL_ONT_MAC instead.
     */
    private String mac;

    /**
     * Seconds left before the resend link becomes active; only onMessage changes it, by one per
     * tick.
     */
    private int remainingSeconds = COUNTDOWN_SECONDS;

    /**
     * Passes each tick to onMessage; it is created in initData before the first countdown starts.
     */
    private WeakHandler<WeakHandler.MessageListener> countdownHandler;

    /**
     * A new scheduler is created each time startCountdown runs; onMessage shuts it down at zero
     * and onDestroy stops it when the screen closes.
     */
    private ScheduledExecutorService countdownExecutor;

    /**
     * Set from the searched gateway; checkFamilyOnCloud uses it to choose between direct binding
     * and family creation, and it is forwarded to the join screen.
     */
    private boolean supportNoVerifyBindOnt;

    /**
     * Also set from the search result and forwarded as isNeedAccountAuth to the create-family and
     * join-family screens.
     */
    private boolean onlyPwdAuth;

    /**
     * The gateway-check progress dialog, separate from the base class loading dialog; it stays
     * null until showProgress first runs, and dismissProgress allows for that.
     */
    private Dialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_code;
    }

    @Override
    protected void applyStatusBarStyle(int backgroundColor, boolean lightStatusBar, boolean fullScreen) {
        // Ignores the requested background and light flags and always applies the theme colour
        // with a non-light status bar; only the full-screen choice is passed through.
        super.applyStatusBarStyle(R.color.theme_color, false, fullScreen);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        // Read before initViews and initData because the verify-code and register requests later
        // put this value into their parameters.
        mac = getIntent().getStringExtra("MAC");
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        nextButton = findViewById(R.id.btn_next);
        showPasswordCheckBox = findViewById(R.id.cb_hide_pwd);
        countdownView = findViewById(R.id.tv_countdown);
        phoneTipsView = findViewById(R.id.tv_phone_tips);
        verifyCodeEdit = findViewById(R.id.etwc_verify_code);
        passwordEdit = findViewById(R.id.etwc_password);
        // The password field is masked by default; showPasswordCheckBox switches between masked and
        // plain text.
        passwordEdit.setCustomSelectionActionModeCallback(new TextSelectionCallback());
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        final TextView pwdTips = findViewById(R.id.tv_pwd_tips);
        // Loads the password rules asynchronously and fills the tips label when they arrive; the
        // callback also dismisses the base loading dialog.
        PasswordPolicy.fetchSecurityStrategyWithParam(this, new GetCloudFeatureParam(),
            (passwordTips, policy) -> {
                pwdTips.setText(String.valueOf(passwordTips));
                dismissLoadingDialog();
            });
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The link cannot be tapped while the first countdown runs; onMessage enables it at zero,
        // and a failed resend request also enables it again.
        countdownView.setClickable(false);
        countdownView.setOnClickListener(this);
        // Checked shows the password as plain text; unchecked masks it again.
        showPasswordCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
    }

    private void initData() {
        // The stored area code is kept only when there is no intent. When there is one, its extra
        // overwrites the stored code even if the extra is absent, and then the +86 default
        // applies.
        areaId = AppPreferences.getString("area_id");
        Intent intent = getIntent();
        if (intent != null) {
            phoneNo = intent.getStringExtra("phoneNo");
            sessionId = intent.getStringExtra("sessionID");
            areaId = intent.getStringExtra("area_id");
        }
        if (TextUtils.isEmpty(areaId)) {
            areaId = "+86";
        }
        // With area codes on, the displayed account is the area code, a space and the number;
        // otherwise it is the number alone.
        String account = AreaUtils.isAreaCodeEnabled() ? (areaId + " " + phoneNo) : phoneNo;
        String phoneTipsTotal = getString(R.string.find_password_phone_tips, account);
        SpannableString ss = new SpannableString(phoneTipsTotal);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#1b8adb"));
        // The highlight covers the last account.length() characters, so it marks the account only
        // while the formatted resource ends with that argument; for a 40-character tip and a
        // 15-character account the span runs from 25 to 40.
        ss.setSpan(colorSpan, phoneTipsTotal.length() - account.length(), phoneTipsTotal.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneTipsView.setText(ss);
        // Must exist before startCountdown, because the first tick, one second later, is sent
        // through this handler.
        countdownHandler = new WeakHandler<>(this);
        startCountdown();
    }

    @Override
    public void onMessage(Message message) {
        if (message.what == MSG_TICK) {
            --remainingSeconds;
            if (remainingSeconds == 0) {
                countdownExecutor.shutdown();
                countdownView.setText(getString(R.string.change_pwd_get_verify_code));
                countdownView.setClickable(true);
                remainingSeconds = COUNTDOWN_SECONDS;
            } else {
                countdownView.setText(remainingSeconds + getString(R.string.second));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id: back closes the screen, the countdown link requests a new code,
        // and next validates the input and submits the registration.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_countdown:
                requestVerifyCode();
                break;
            case R.id.btn_next:
                submitRegister();
                break;
            default:
                break;
        }
    }

    /**
     * Disables the link first, then creates a new scheduler that fires after one second and every
     * second after that. The runnable only posts MSG_TICK and leaves the count and all view
     * changes to onMessage.
     */
    private void startCountdown() {
        countdownView.setClickable(false);
        countdownExecutor = new ScheduledThreadPoolExecutor(4);
        countdownExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                countdownHandler.sendEmptyMessage(MSG_TICK);
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    /**
     * Requests a new code for the same phone account and gateway MAC. On success the returned
     * session replaces sessionId, so the next register call is paired with this code, and the
     * countdown starts again. On failure the link is enabled again and the mapped error is shown.
     */
    private void requestVerifyCode() {
        showLoadingDialog();
        GetVerifyCodeParam param = new GetVerifyCodeParam();
        // With area codes enabled, AreaUtils builds the account from the area code and the number;
        // otherwise the bare number is sent. register and login build the account the same way, so
        // all three requests name the same account.
        String account = AreaUtils.isAreaCodeEnabled() ? AreaUtils.buildAccount(areaId, phoneNo) : phoneNo;
        param.setAccount(account);
        param.setAccountType(AccountType.PHONE);
        param.setMac(mac);
        HwNetopenMobileSDK.getService(IUserService.class).getVerifyCodeForRegister(param, new Callback<VerifyCode>() {
            @Override
            public void handle(VerifyCode verifyCode) {
                dismissLoadingDialog();
                sessionId = verifyCode.getSessionId();
                Logger2.info(TAG, "getVerifyCodeForRegister success");
                startCountdown();
            }

            @Override
            public void exception(ActionException actionException) {
                dismissLoadingDialog();
                countdownView.setClickable(true);
                Logger2.info(TAG,
                    "getVerifyCodeForRegister failed, errorCode=" + actionException.getErrorCode() + ", errorMessage="
                        + actionException.getErrorMessage() + " detailArgs=" + actionException.getDetailArgs());
                ToastUtils.showToast(getApplicationContext(), ErrorCodes.getErrorMessage(actionException.getErrorCode()));
            }
        });

    }

    /**
     * Both checks run before any dialog is shown. A missing code, or a password the policy rejects
     * (the policy also receives the phone number), returns without sending a request.
     */
    private void submitRegister() {
        String verifyCode = verifyCodeEdit.getInputText();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showToast(this, R.string.error_verification_empty);
            return;
        }

        String password = passwordEdit.getInputText();
        if (!PasswordPolicy.validatePasswordComplexity(phoneNo, password, this)) {
            return;
        }
        showLoadingDialog();
        RegisterParam param = new RegisterParam();
        String account = AreaUtils.isAreaCodeEnabled() ? AreaUtils.buildAccount(areaId, phoneNo) : phoneNo;
        param.setAccount(account);
        param.setPassword(password);
        // The session and the typed code are sent together, so the session must be the one from
        // the latest code request.
        param.setSessionId(sessionId);
        param.setSecurityCode(verifyCode);
        param.setAccountType(AccountType.PHONE);
        param.setMac(mac);
        // Fetched on first use and then kept. searchGateway, bindGateway and this method set it,
        // and the later status and family checks use the kept instance.
        if (userService == null) {
            userService = HwNetopenMobileSDK.getService(IUserService.class);
        }
        userService.register(param, new Callback<RegisterResult>() {
            @Override
            public void handle(RegisterResult result) {
                Logger2.info(TAG, "register success");
                // A result with isSuccess false closes the dialog and shows a generic registration
                // error instead of a mapped code.
                if (result.isSuccess()) {
                    String appLocalVersion = AppPreferences.getString("local_version");
                    String currentLocalVersion = BaseApplication.getInstance().getVersionName();
                    // Stores the current app version only if none is stored yet; an existing
                    // stored version is left as it is.
                    if (TextUtils.isEmpty(appLocalVersion)){
                        AppPreferences.setString("local_version",currentLocalVersion);
                    }
                    PrivacyStatementManager.getInstance().recordSignedLocalPrivacy();
                    // The loading dialog stays open during login; login's callbacks dismiss it.
                    login();
                } else {
                    dismissLoadingDialog();
                    Logger2.info(TAG, "register failed");
                    ToastUtils.showToast(VerifyCodeActivity.this, R.string.register_error_0);
                }
            }

            @Override
            public void exception(ActionException actionException) {
                dismissLoadingDialog();
                Logger2.info(TAG,
                    "register failed, errorCode=" + actionException.getErrorCode() + ", errorMessage="
                        + actionException.getErrorMessage());
                ToastUtils.showToast(getApplicationContext(), ErrorCodes.getErrorMessage(actionException.getErrorCode()));
            }
        });
    }

    /**
     * Shows the gateway-check dialog, which stays open until a later step in the chain dismisses
     * it.
     */
    private void searchGateway() {
        showProgress();
        if (userService == null) {
            userService = HwNetopenMobileSDK.getService(IUserService.class);
        }
        userService.searchGateway(new Callback<List<SearchedUserGateway>>() {
            @Override
            public void handle(List<SearchedUserGateway> list) {
                boolean gatewayFound;
                if (list.isEmpty()) {
                    Logger2.info(TAG, "searchGateway");
                    gatewayFound = false;
                } else {
                    // Each gateway with a non-empty MAC overwrites the stored MACs and both flags,
                    // so when there are several results the last such entry wins.
                    for (SearchedUserGateway gateWayInfo : list) {
                        if (!StringUtils.isEmpty(gateWayInfo.getDeviceMac())) {
                            AppPreferences.setString("LOCAL_ONT_MAC", gateWayInfo.getDeviceMac());
                            AppPreferences.setString("mac", gateWayInfo.getDeviceMac());
                            AppPreferences.setString("last_cloud_mac", gateWayInfo.getDeviceMac());
                            WifiDeviceUtils.loadWifiInfo(gateWayInfo.getDeviceMac());
                            supportNoVerifyBindOnt = gateWayInfo.isSupportNoVerifyBindOnt();
                            onlyPwdAuth = gateWayInfo.isOnlyPwdAuth();
                        }
                    }
                    gatewayFound = true;
                }
                handleGatewaySearchResult(gatewayFound);
            }

            @Override
            public void exception(ActionException actionException) {
                Logger2.info(TAG,
                    "searchGateway," + actionException.getErrorCode() + "----" + actionException.getErrorMessage());
                // A search error is handled the same way as finding no gateway, which ends on the
                // login screen.
                handleGatewaySearchResult(false);
            }
        });
    }

    private void showProgress() {
        // Each call creates a new dialog and replaces progressDialog; touching outside the dialog
        // does not close it.
        progressDialog = RestUtil.createLoadingDialog(this, getString(R.string.ont_check_ont));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Logs in with the account just registered and the password still in the field, saves the
     * session details other screens read, and then starts the gateway search.
     */
    private void login() {
        LoginParam loginParam = new LoginParam();
        String account = AreaUtils.isAreaCodeEnabled() ? AreaUtils.buildAccount(areaId, phoneNo) : phoneNo;
        loginParam.setAccount(account);
        loginParam.setPassword(passwordEdit.getInputText());
        loginParam.setAppVersion(AppVersion.getVersionName());
        HwNetopenMobileSDK.login(loginParam, new Callback<LoginInfo>() {
            @Override
            public void handle(LoginInfo loginInfo) {
                dismissLoadingDialog();
                Logger2.debug(TAG, "gatewayList size = " + (loginInfo.getGatewayInfoList() == null
                    ? 0 : loginInfo.getGatewayInfoList().size()));
                // get login bean
                UserBean userBean = MobileSDKInitalCache.getInstance().getLoginBean();
                AppPreferences.setString("isDeveloper", userBean.isDeveloper() ? "0" : "1");
                HomeNetworkUtils.setLocalLoginType(false);
                AppPreferences.setString("accountID", userBean.getAccountID());
                // The account is recorded in the local login database on a pool thread, away from
                // the callback.
                ThreadPools.execute(() -> LoginAccountDb.recordLogin(phoneNo));
                AppPreferences.setString("account", phoneNo);
                // Both area keys get the same code, so later screens see the area used at sign-up.
                AppPreferences.setString("area_id", areaId);
                AppPreferences.setString("phone_area_id", areaId);
                LoginHelper.saveLoginInfo(loginInfo);
                AppPreferences.setString("bindFamilyList",
                    RestUtil.gatewayInfoListToJson(loginInfo.getGatewayInfoList()));
                // The search starts only after all the login state above is saved, because the
                // later steps read the login bean and the stored MACs.
                retrySearchGateway();
            }

            @Override
            public void exception(ActionException actionException) {
                dismissLoadingDialog();
                Logger2.info(TAG,
                    "Login code : " + actionException.getErrorCode() + ",ErrorMessage = " + actionException
                        .getErrorMessage());
                // For error 105 the message carries a value after the prefix remainLocktime::. The
                // prefix is stripped and the remaining value is shown between the lock-time title
                // and the seconds unit.
                if ("105".equals(actionException.getErrorCode())) {
                    String remainTime = actionException.getErrorMessage().replace("remainLocktime::", "");
                    String remainTimeTitle = getResources().getString(R.string.remain_lock_time);
                    String remainTimeTitleUnit = getResources().getString(R.string.second);
                    ToastUtils.showToast(VerifyCodeActivity.this,
                        ErrorCodes.getErrorMessage(actionException.getErrorCode()) + remainTimeTitle + remainTime
                            + remainTimeTitleUnit);
                } else {
                    ToastUtils.showToast(VerifyCodeActivity.this, ErrorCodes.getErrorMessage(actionException.getErrorCode()));
                }
                // On any login failure the phone number is saved as the account before the login
                // screen opens, so the user can retry from there.
                AppPreferences.setString("account", phoneNo);
                ActivityNavigator.startActivity(VerifyCodeActivity.this, LoginActivity.class);
            }
        });
    }

    /**
     * Needs the current family id and its entry in the bind-family map from the cached login bean;
     * if either is missing it only logs and the user stays on this screen. Otherwise it stores the
     * bound device and family details, opens the next screen with activities above it cleared, and
     * closes this one.
     */
    private void navigateAfterBind(BindGatewayResult bindResult) {
        LoginBean loginBean = MobileSDKInitalCache.getInstance().getLoginBean();
        String currentFamilyID = loginBean.getFamilyId();
        if (StringUtils.isBlank(currentFamilyID)) {
            Logger2.info(TAG, "getBindONTMap is null");
            return;
        }
        if (Objects.isNull(loginBean.getBindFamilyMap()) || Objects
            .isNull(loginBean.getBindFamilyMap().get(currentFamilyID))) {
            Logger2.info(TAG, "getBindFamilyMap is null");
            return;
        }
        FamilyBean familyBean = loginBean.getBindFamilyMap().get(currentFamilyID);
        BaseApplication.getInstance().setLanguageIndex(0);
        AppPreferences.setString("mac", bindResult.getDeviceId());
        AppPreferences.setString("last_cloud_mac", bindResult.getDeviceId());
        WifiDeviceUtils.loadWifiInfo(bindResult.getDeviceId());
        AppPreferences.setString("familyID", currentFamilyID);
        AppPreferences.setString("beforeFamilyID", currentFamilyID);
        AppPreferences.setString("familyName", familyBean.getFamilyName());
        AppPreferences.setString("ontName", familyBean.getFamilyName());
        AppPreferences.setString("isUserManger", UserManagerType.IS_SUPER.getValue());
        Intent intent;
        // A Done or Pending initial configuration status opens the network status screen; any
        // other value, including null, opens Wi-Fi setup.
        if (GatewayConfigStatus.Done.getValue().equals(BaseApplication.getInstance().getInitConfigStatus())
            || GatewayConfigStatus.Pending.getValue().equals(BaseApplication.getInstance().getInitConfigStatus())) {
            intent = new Intent(this, FamilyNetworkStatusActivity.class);
        } else {
            intent = new Intent(this, OnlySettingWifiActivity.class);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Binds the searched gateway directly, with the phone number followed by 's gateway as its
     * nickname. A successful result leads to navigateAfterBind, an unsuccessful one shows a
     * generic error, and an exception is mapped by showBindError.
     */
    private void bindGateway() {
        if (userService == null) {
            userService = HwNetopenMobileSDK.getService(IUserService.class);
        }
        BindGatewayParam bindGatewayParam = new BindGatewayParam();
        bindGatewayParam.setGatewayNickName(phoneNo + "'s gateway");
        // The MAC comes from LOCAL_ONT_MAC, which searchGateway writes before this method can be
        // reached.
        bindGatewayParam.setDeviceMac(AppPreferences.getString("LOCAL_ONT_MAC"));
        showLoadingDialog();
        HwNetopenMobileSDK.getService(IUserService.class).bindGateway(bindGatewayParam, new Callback<BindGatewayResult>() {
            @Override
            public void handle(BindGatewayResult bindResult) {
                dismissLoadingDialog();
                if (bindResult.isSuccess()) {
                    navigateAfterBind(bindResult);
                } else {
                    ToastUtils.showToast(VerifyCodeActivity.this, R.string.huawei_ont_create_family_error);
                }
            }

            @Override
            public void exception(ActionException actionException) {
                dismissLoadingDialog();
                Logger2.info(TAG, "bindGateway," + actionException.toString());
                showBindError(actionException.getErrorCode());
            }
        });
    }

    private void retrySearchGateway() {
        searchGateway();
    }

    /**
     * Maps known bind error codes to specific messages. Codes 094 and 251 show nothing, and any
     * other code is logged and shown through ErrorCodes; for example, 016 shows the invalid-MAC
     * text, while an unlisted code such as 123 falls to the default.
     */
    private void showBindError(String code) {
        int resId;
        switch (code) {
            case "014":
                resId = R.string.family_already_bind_ont;
                break;
            case "016":
                resId = R.string.invalid_mac;
                break;
            case "030":
                resId = R.string.ont_bind_by_this_account;
                break;
            case "070":
                resId = R.string.pppoe_acount_error;
                break;
            case "079":
                resId = R.string.invalid_family_id;
                break;
            case "080":
                resId = R.string.error_null_family;
                break;
            case "094":
            case "251":
                return;
            case "-1":
                resId = R.string.account_pwd_wrong;
                break;
            default:
                Logger2.info(TAG, code);
                ToastUtils.showToast(this, ErrorCodes.getErrorMessage(code));
                return;
        }
        ToastUtils.showToast(this, resId);
    }

    /**
     * Asks for the registration status of the MAC the search stored. The not-exists message is
     * built beforehand with that MAC filled in, for the error path with code 016; other codes show
     * their mapped message. Every error path closes the progress dialog and opens login.
     */
    private void checkOntRegisterStatus() {
        final String mac = AppPreferences.getString("LOCAL_ONT_MAC");
        final String errorMsg = StringUtils
            .getI18nString(getResources().getString(R.string.mac_not_exists_not_exists), new String[]{mac});
        // userService is not null-checked here; this method is only reached after searchGateway
        // has set it.
        userService.getONTRegisterStatus(mac, new Callback<ONTRegisterStatus>() {
            @Override
            public void handle(ONTRegisterStatus result) {
                handleOntRegisterStatus(result, mac);
            }

            @Override
            public void exception(ActionException actionException) {
                Logger2.info(TAG, "getONTRegisterStatus," + actionException.toString());
                dismissProgress();
                if ("016".equals(actionException.getErrorCode())) {
                    ToastUtils.showToast(VerifyCodeActivity.this, errorMsg);
                } else {
                    ToastUtils
                        .showToast(VerifyCodeActivity.this, ErrorCodes.getErrorMessage(actionException.getErrorCode()));
                }
                gotoLogin();
            }
        });
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * A null status only closes the dialog and leaves the user on this screen. NORMAL moves on to
     * the cloud family check with the dialog still open.
     */
    private void handleOntRegisterStatus(ONTRegisterStatus result, String mac) {
        if (result.getUdpStatus() == null) {
            dismissProgress();
            return;
        }
        if (result.getUdpStatus() == UdpStatus.NORMAL) {
            checkFamilyOnCloud(mac);
        } else {
            String msg;
            UdpStatus udpStatus = result.getUdpStatus();
            // An empty MAC in the result, or NOT_EXIST, shows the not-exists message. Of the
            // remaining statuses only AUTH_FAIL and NOT_REGISTER show the failure text; any other
            // status closes the dialog and returns without a message or navigation.
            if (result.getMac().isEmpty() || (udpStatus == UdpStatus.NOT_EXIST)) {
                dismissProgress();
                msg = StringUtils
                    .getI18nString(getResources().getString(R.string.mac_not_exists_not_exists), new String[]{mac});
            } else {
                dismissProgress();
                if ((udpStatus != UdpStatus.AUTH_FAIL) && (udpStatus != UdpStatus.NOT_REGISTER)) {
                    return;
                }
                msg = getString(R.string.register_fail);
            }
            ToastUtils.showToast(this, msg);
            gotoLogin();
        }
    }

    /**
     * Both search callbacks end here. A found gateway continues to the status check; otherwise the
     * dialog is closed and the login screen opens.
     */
    private void handleGatewaySearchResult(boolean gatewayFound) {
        if (gatewayFound) {
            checkOntRegisterStatus();
        } else {
            dismissProgress();
            ToastUtils.showToast(this, R.string.not_find_smartOnt);
            gotoLogin();
        }
    }

    /**
     * Opens family creation without finishing this screen, passing onlyPwdAuth as
     * isNeedAccountAuth.
     */
    private void gotoCreateFamily() {
        final Intent intent = new Intent(this, CreateFamilyActivity.class);
        intent.putExtra("isNeedAccountAuth", onlyPwdAuth);
        startActivity(intent);
    }

    /**
     * Chooses the final screen from the cloud family record for the MAC. If the user has already
     * joined, login opens and the toast names the family. With no family id, the gateway is bound
     * directly when it allows binding without verification; otherwise family creation opens. An
     * existing family id opens the join screen with the family name, id, creator and both flags.
     */
    private void checkFamilyOnCloud(String mac) {
        // Like checkOntRegisterStatus, this relies on userService already being set by
        // searchGateway.
        userService.getFamilyRegisterInfoOnCloud(mac, new Callback<FamilyResigterInfo>() {

            @Override
            public void handle(FamilyResigterInfo result) {
                final Intent intent;
                dismissProgress();
                if (result.isJoinFamily()) {
                    // 当前路由器已经在本家庭
                    ToastUtils.showToast(VerifyCodeActivity.this,
                        getString(R.string.already_join_family) + result.getFamilyName());
                    intent = new Intent(VerifyCodeActivity.this, LoginActivity.class);
                } else {
                    if (StringUtils.isEmpty(result.getFamilyId())) {
                        if (!supportNoVerifyBindOnt) {
                            gotoCreateFamily();
                            return;
                        }
                        bindGateway();
                        return;
                    }
                    // mac在其他家庭下，去加入其他家庭
                    intent = new Intent(VerifyCodeActivity.this, OnlyJoinFamilyActivity.class);
                    intent.putExtra("familyName", result.getFamilyName());
                    intent.putExtra("familyID", result.getFamilyId());
                    intent.putExtra("createUserAccount", result.getCreatorAccount());
                    intent.putExtra("isSupportNoVerifyBindOnt", supportNoVerifyBindOnt);
                    intent.putExtra("isNeedAccountAuth", onlyPwdAuth);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                // Reached only in the already-joined and join cases; the create and bind branches
                // return before this line.
                startActivity(intent);
            }

            @Override
            public void exception(ActionException actionException) {
                dismissProgress();
                // Code 032 opens family creation; any other code shows its mapped message.
                // gotoLogin runs only in the second case.
                if ("032".equals(actionException.getErrorCode())) {
                    gotoCreateFamily();
                    return;
                } else {
                    ToastUtils
                        .showToast(VerifyCodeActivity.this, ErrorCodes.getErrorMessage(actionException.getErrorCode()));
                }
                gotoLogin();
            }
        });
    }


    /**
     * Starts the login screen without finishing this one or clearing the activities behind it.
     */
    private void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        // shutdownNow stops the current scheduler, so no more ticks are posted once the screen is
        // gone.
        if (countdownExecutor != null) {
            countdownExecutor.shutdownNow();
        }
    }
}
