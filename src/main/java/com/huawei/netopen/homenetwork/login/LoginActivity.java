/*
 * Runs the cloud sign-in screen: it binds the views, restores the last account, phone number, area
 * code and login mode, and switches between a phone-number form and a username form that share one
 * password-visibility toggle. A login click goes through validateAndLogin to doLogin, whose SDK
 * callback either opens a second-factor screen, answered in onActivityResult, or passes the
 * LoginInfo to handleLoginInfo and completeLogin, which store the account data in AppPreferences.
 * When the result names a different server domain, the serverSwitching flag makes authWithDomain
 * re-authenticate and run validateAndLogin once more. Failures go to handleLoginError, which also
 * clears that flag.
 */
package com.huawei.netopen.homenetwork.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.GatewayConnector;
import app.log.Logger2;
import app.config2.AppPreferences;
import app.message.LoginAccountDb;
import app.message.model.AppBadgeUtils;
import app.network2.MobileNetworkBinder;

import com.google.android.material.textfield.TextInputLayout;
import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.entity.MultiFactorAuthentication;
import com.huawei.netopen.common.entity.UserBean;
import com.huawei.netopen.common.util.BaseSharedPreferences;
import com.huawei.netopen.common.util.LocalTokenManager;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.AreaUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.InputUtils;
import com.huawei.netopen.homenetwork.common.utils.ActivityNavigator;
import com.huawei.netopen.homenetwork.common.utils.RestUtil;
import com.huawei.netopen.homenetwork.common.utils.RestUtil.LoginType;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.ThreadPools;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.utils.TextWatchers;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.PolicyDialog;
import com.huawei.netopen.homenetwork.login.v1.LoginHelper;
import com.huawei.netopen.homenetwork.login.ipsetting.IpSettingDialog;
import com.huawei.netopen.homenetwork.main.entity.AreaEntity;
import com.huawei.netopen.homenetwork.main.PrivacyStatementManager;
import com.huawei.netopen.homenetwork.ont.systemsetting.LanguageActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.system.ISystemService;
import com.huawei.netopen.mobile.sdk.service.system.pojo.GetCloudFeatureParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.HwAuthResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginParam;

import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jo.zain.zfiberwifi.R;

public class LoginActivity extends UIActivity
    implements View.OnClickListener {
    /**
     * login activity intent flag
     */
    public static final String OPEN_CODE_LICENSE_FLAG = "1";

    private static final String TAG = LoginActivity.class.getName();

    /**
     * Request code for the region list opened from modifyLocationText; its result branch rereads
     * the area from AppPreferences whatever the result code is.
     */
    private static final int REQUEST_REGION = 20;

    /**
     * Request code for LoginDoubleCheckActivity; an OK result carries the LoginInfo that resumes
     * the normal login path.
     */
    private static final int REQUEST_DOUBLE_CHECK = 21;

    /**
     * request registration
     */
    public static final int REQUEST_REGISTER = 1;

    /**
     * support email type
     */
    public static final String SUPPORT_EMAIL_TYPE = "2";

    /**
     * register type key
     */
    public static final String REGISTER_TYPE_KEY = "registerType";

    private View changeLanguageView;

    private TextView changeLanguageText;

    private EditText accountEdit;

    private View modifyLocationView;

    private View accountContainer;

    private TextInputLayout accountLayout;

    private EditText usernameEdit;

    private ImageView clearAccountIcon;

    private TextInputLayout passwordLayout;

    private EditText passwordEdit;

    private EditText userPwdEdit;

    private TextView areaNumText;

    private TextView modifyLocationText;

    private Button loginButton;

    private TextView registerButton;

    private TextView localManagerButton;

    private TextView forgetPasswordButton;

    private TextView loginTypeSwitch;

    /**
     * Chooses which field pair validateAndLogin, saveLoginName and handleLoginInfo read:
     * accountEdit with passwordEdit for MOBILE, usernameEdit with userPwdEdit otherwise.
     */
    private LoginType loginType;

    /**
     * Last stored username and phone number, read once in restoreSavedState and put back into the
     * form each time switchLoginTypeUi shows that mode.
     */
    private String savedUserName;

    private String savedPhoneNum;

    private IpSettingDialog developerDialog;

    private ImageView clearInputIcon;

    /**
     * Set while a login is being redone against the domain returned by the server; completeLogin,
     * authWithDomain and handleLoginError each read or reset it so the redo happens at most once
     * per attempt.
     */
    private boolean serverSwitching;

    /**
     * Area code used by the phone-number check in validateAndLogin; the area text view keeps the
     * value actually sent in the login request.
     */
    private String areaId;

    private ImageView passwordToggle;

    private ImageView logoImage;

    private ImageView deleteAccountIcon;

    private ImageView backButton;

    /**
     * Static, so it is shared by every instance; true during the two seconds after a first Back
     * press, when a second press exits the app.
     */
    private static Boolean exitPending = false;

    /**
     * Reads the field pair for the current mode and checks it in a fixed order, each failure
     * showing one toast and closing any loading dialog: empty account, empty password, then, only
     * in phone mode with the Bahrain area code, a number that fails the mobile check. Only input
     * that passes all three clears the session and logs in. authWithDomain also calls this method,
     * so the retry after a server switch rereads the fields.
     */
    private void validateAndLogin() {
        String account;
        String password;

        if (LoginType.MOBILE.equals(this.loginType)) {
            account = this.accountEdit.getText().toString().trim();
            password = this.passwordEdit.getText().toString().trim();
        } else {
            account = this.usernameEdit.getText().toString().trim();
            password = this.userPwdEdit.getText().toString().trim();
        }
        if (account.isEmpty()) {
            ToastUtils.showToast(this, R.string.error_007);
            dismissLoadingDialog();
        } else if (password.isEmpty()) {
            ToastUtils.showToast(this, R.string.password_cannot_empty);
            dismissLoadingDialog();
        } else if (LoginType.MOBILE.equals(this.loginType) && HomeNetworkUtils.isBahrainCode(this.areaId)
            && !HomeNetworkUtils.isMobileNumber(account)) {
            ToastUtils.showToast(this, R.string.phone_check_invalid);
            dismissLoadingDialog();
        } else {
            clearSessionState();
            LocalTokenManager.setLocalLoginStatus(false);
            doLogin(account, password);
        } 
    }

    /**
     * Wipes stored session data and marks the application as logged out before a new cloud login;
     * onInitView also calls it once the saved names have already been read into fields.
     */
    private static void clearSessionState() {
        AppPreferences.setString("BINDONTSTATE", "");
        AppPreferences.setString("ISCREATEFAMILY", "");

        AppPreferences.clearAllData();
        BaseApplication.getInstance().setLoginStatus(LOGIN_FLAG_EXIT);
        AppPreferences.remove("isDeveloper");
    }

    /**
     * First press: a task scheduled on a one-off executor clears the flag two seconds later and a
     * hint toast is shown. shutdown() does not cancel that delayed task, because
     * ScheduledThreadPoolExecutor runs delayed tasks that already exist after shutdown by default.
     * A second press before the reset exits the application.
     */
    private void handleBackPress() {
        if (!exitPending) {
            ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(4);
            executor.schedule(() -> exitPending = false, 2, TimeUnit.SECONDS);
            executor.shutdown();
            exitPending = true;
            ToastUtils.showToast(LoginActivity.this, getString(R.string.exit_tip));
        } else {
            AppPreferences.setString("isCheckUpdate", "false");
            BaseApplication.getInstance().exitApp();
        }
    }

    /**
     * init sdk
     */
    private void initHwAuth() {
        // Logger and SDK configuration are set up before the SDK starts; the common privacy
        // statement is downloaded only after the SDK reports success, and a failure is only
        // logged.
        BaseApplication.getInstance().initLogger();
        BaseApplication.getInstance().initSdkConfig();
        BaseApplication.getInstance().initSdk(new Callback<HwAuthResult>() {
            @Override
            public void handle(HwAuthResult result) {
                PrivacyStatementManager.getInstance().downloadCommonPrivacyStatement();
            }

            @Override
            public void exception(ActionException exception) {
                Logger2.warn(TAG, "initWithHwAuth failed:", exception);
            }
        });
    }

    /**
     * Asks the cloud, without login, which registration types exist before opening the
     * find-password screen. The screen opens on success and on failure alike; only a success whose
     * value contains "2", for example "1,2", adds the email flag.
     */
    private void openFindPassword() {
        showLoadingDialog();

        final Intent intent = new Intent(this, FindPasswordActivity.class);
        GetCloudFeatureParam getCloudFeatureParam = new GetCloudFeatureParam();
        final ISystemService
            systemService = HwNetopenMobileSDK.getService(ISystemService.class);
        systemService.getCloudFeatureWithoutLogin(getCloudFeatureParam, new Callback<Map<String, String>>() {
            @Override
            public void handle(Map<String, String> result) {
                dismissLoadingDialog();
                String registerType = result.get(REGISTER_TYPE_KEY);
                if (registerType != null && registerType.contains(SUPPORT_EMAIL_TYPE)) {
                    intent.putExtra("SupportEmail", true);
                }
                intent.putExtra("From", "Findpwd");
                LoginActivity.this.startActivity(intent);
            }

            @Override
            public void exception(ActionException exception) {
                dismissLoadingDialog();
                Logger2.error(TAG, "getCloudFeature" + exception.toString());

                intent.putExtra("From", "Findpwd");
                LoginActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Hides the location and language controls, loads the saved username, phone number and area
     * code, and picks the login mode: ACCOUNT only when LAST_LOGIN_TYPE matches its value, so a
     * missing or unknown value falls back to MOBILE.
     */
    private void restoreSavedState() {
        this.deleteAccountIcon.setVisibility(View.GONE);
        this.modifyLocationView.setVisibility(View.GONE);
        this.modifyLocationText.setVisibility(View.GONE);
        this.savedUserName = AppPreferences.getString("loginUserName");
        this.savedPhoneNum = AppPreferences.getString("loginPhoneNum");
        this.changeLanguageView.setVisibility(View.GONE);
        this.changeLanguageText.setVisibility(View.GONE);
        this.localManagerButton.setVisibility(View.VISIBLE);
        this.areaId = AppPreferences.getString("phone_area_id");
        this.areaNumText.setText(this.areaId);
        if (OPEN_CODE_LICENSE_FLAG.equals(getIntent().getStringExtra("isOpenCodeLicense")))

        {
            this.accountEdit.setText("");
        }
        // The logo's long press opens the developer dialog, so enabling it only in debuggable
        // builds keeps that dialog out of other builds.
        this.logoImage.setEnabled(HomeNetworkUtils.isDebuggable(this));
        this.clearInputIcon.setVisibility(View.INVISIBLE);
        this.loginType = LoginType.ACCOUNT.getValue().equals(AppPreferences.getString("LAST_LOGIN_TYPE"))
            ? LoginType.ACCOUNT
            : LoginType.MOBILE;

        // Builds the form for the chosen mode, which also copies the saved username or phone
        // number into it.
        switchLoginTypeUi();
    }

    /**
     * Must run before restoreSavedState and setListeners, which dereference every one of these
     * fields.
     */
    private void bindViews() {
        this.deleteAccountIcon = (ImageView) findViewById(R.id.login_imgDeleteAccount);
        this.accountContainer = findViewById(R.id.ll_login_account);
        this.passwordLayout = (TextInputLayout) findViewById(R.id.txtIL_login_pwd);
        this.userPwdEdit = (EditText) findViewById(R.id.login_etUserPwd);
        this.accountLayout = (TextInputLayout) findViewById(R.id.txtIL_login_account);
        this.usernameEdit = (EditText) findViewById(R.id.login_etUserName);
        this.passwordEdit = (EditText) findViewById(R.id.login_password);
        this.modifyLocationView = findViewById(R.id.local_viewModifyLocation);
        this.modifyLocationText = (TextView) findViewById(R.id.local_tvModifyLocation);
        this.passwordToggle = (ImageView) findViewById(R.id.checkBox_expan_pwd);
        this.loginTypeSwitch = (TextView) findViewById(R.id.login_tvLoginTypeSwitch);
        this.logoImage = (ImageView) findViewById(R.id.img_logo);
        this.backButton = (ImageView) findViewById(R.id.comeback_main);
        this.loginButton = (Button) findViewById(R.id.login_button);
        this.registerButton = (TextView) findViewById(R.id.register_button);
        this.forgetPasswordButton = (TextView) findViewById(R.id.forgetPassword_button);
        this.localManagerButton = (TextView) findViewById(R.id.local_manager_button);
        this.accountEdit = (EditText) findViewById(R.id.login_account);
        this.clearAccountIcon = (ImageView) findViewById(R.id.login_img_delete);
        this.areaNumText = (TextView) findViewById(R.id.login_txtAreaNum);
        this.changeLanguageText = (TextView) findViewById(R.id.tv_change_lan);
        this.changeLanguageView = findViewById(R.id.view_change_lan);
        this.clearInputIcon = (ImageView) findViewById(R.id.iv_login_activity_cross);
    }

    /**
     * Leaves cloud login for the local management login; the SDK is marked uninitialized so the
     * cloud SDK is not treated as ready on the local path.
     */
    private void enterLocalManager() {
        // 本地界面登录。
        AppPreferences.setBoolean("isFromTrial", false);

        BaseApplication.getInstance().setSdkInitialized(false);

        ActivityNavigator.navigateToLocalLogin(this, false, false);
    }

    /**
     * Stores the name of the current mode under its own key, so each mode keeps its last value;
     * doLogin's success callback calls this whether or not the second-factor screen was opened.
     */
    private void saveLoginName() {
        String account;
        String accountKey;

        if (RestUtil.LoginType.MOBILE.equals(this.loginType)) {
            account = this.accountEdit.getText().toString().trim();
            accountKey = "loginPhoneNum";
        } else {
            accountKey = "loginUserName";
            account = this.usernameEdit.getText().toString().trim();
        } 

        AppPreferences.setString(accountKey, account);
    }

    /**
     * Wires all input and button handlers; the buttons whose ids appear in onClick share that one
     * switch, the rest get their own lambdas.
     */
    private void setListeners() {
        this.areaNumText.setOnClickListener((v) -> ActivityNavigator.navigateToAreaList(this, this.areaNumText.getText().toString()));
        // One InputTextWatcher sits on the phone field and both password fields, so typing in any
        // of them updates both clear icons.
        this.accountEdit.addTextChangedListener(new InputTextWatcher());
        this.userPwdEdit.addTextChangedListener(new InputTextWatcher());
        this.passwordEdit.addTextChangedListener(new InputTextWatcher());
        this.clearInputIcon.setOnClickListener((v) -> clearPassword());

        this.modifyLocationText.setOnClickListener((v) -> {
            Intent intent = new Intent(LoginActivity.this, RegionListActivity.class);
            intent.putExtra("isFromLogin", true);
            startActivityForResult(intent, REQUEST_REGION);
        });

        // Toggling the mode rebuilds the form, which puts the saved value for the new mode back in
        // and clears the field of the old one.
        this.loginTypeSwitch.setOnClickListener((v) -> {
            this.loginType = LoginType.ACCOUNT.equals(this.loginType) ? LoginType.MOBILE : LoginType.ACCOUNT;
            switchLoginTypeUi();
        });

        this.logoImage.setOnLongClickListener((v) -> {
            LoginActivity.this.showDeveloperDialog();
            // Returning false leaves the long press unconsumed after the dialog is shown.
            return false;
        });

        this.backButton.setOnClickListener(this);
        this.clearAccountIcon.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        this.registerButton.setOnClickListener(this);
        this.localManagerButton.setOnClickListener(this);
        this.forgetPasswordButton.setOnClickListener(this);

        // The toggle's selected state holds whether passwords are shown; after the change the
        // cursor of each password field moves to the end of its text.
        this.passwordToggle.setOnClickListener((v) -> {
            setPasswordVisible(!this.passwordToggle.isSelected());
            this.passwordEdit.setSelection(this.passwordEdit.getText().length());
            this.userPwdEdit.setSelection(this.userPwdEdit.getText().length());
        });

        this.deleteAccountIcon.setOnClickListener((v) -> this.usernameEdit.setText(""));

        // Shows the username clear icon on focus only if text is already there; the text watcher
        // below hides it again when the field becomes empty.
        this.usernameEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && ((EditText) v).getText().toString().length() > 0) {
                this.deleteAccountIcon.setVisibility(View.VISIBLE);
            }
        });

        this.accountEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && ((EditText) v).getText().toString().length() > 0) {
                this.clearAccountIcon.setVisibility(View.VISIBLE);
            }
        });

        this.usernameEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LoginActivity.this.deleteAccountIcon
                    .setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });

        this.changeLanguageText.setOnClickListener((v) -> {
            Intent intent = new Intent(this, LanguageActivity.class);
            intent.putExtra("FROM_LOGIN", "LOGIN");
            startActivity(intent);
        });
    }

    /**
     * Empties both password fields whatever the mode, which also makes InputTextWatcher hide the
     * clear icon.
     */
    private void clearPassword() {
        LoginActivity.this.passwordEdit.setText("");
        LoginActivity.this.userPwdEdit.setText("");
    }

    /**
     * The dialog is built once and then reused, with its IP text refreshed before each later
     * showing; saving in it fetches cloud features again without the agreement dialog.
     */
    private void showDeveloperDialog() {
        if (this.developerDialog == null) {
            this.developerDialog = new IpSettingDialog(this).build().setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnSaveListener(() -> this.fetchCloudFeature(false));
        } else {
            this.developerDialog.refreshIpText();
        } 
        this.developerDialog.show();
    }

    /**
     * Shows one field pair and hides the other, copies the saved value into the visible account
     * field and empties the hidden one. The visible password field gets a 16-character limit, a
     * custom selection callback, password input type and the default typeface, and then spaces are
     * blocked in it. Finally the current toggle state is reapplied, so visibility carries over
     * when the mode changes.
     */
    private void switchLoginTypeUi() {
        EditText focusEdit;

        if (LoginType.ACCOUNT.equals(this.loginType)) {
            this.accountContainer.setVisibility(View.GONE);
            this.accountLayout.setVisibility(View.VISIBLE);
            this.usernameEdit.setVisibility(View.VISIBLE);
            if (TextUtils.equals("org.sample.homenet", "org.sample.partnerapp")) {
                this.passwordLayout.setVisibility(View.GONE);
            } else {
                this.passwordLayout.setVisibility(View.VISIBLE);
            }
            this.userPwdEdit.setVisibility(View.VISIBLE);
            this.passwordEdit.setVisibility(View.GONE);
            this.accountEdit.setText("");

            this.usernameEdit.setText(this.savedUserName);
            this.loginTypeSwitch.setText(R.string.login_with_phone_number);
            this.userPwdEdit.getText().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(16)
            });
            this.userPwdEdit.setCustomSelectionActionModeCallback(new TextSelectionCallback());
            this.userPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            this.userPwdEdit.setTypeface(Typeface.DEFAULT);
            focusEdit = this.userPwdEdit;
        } else {
            this.accountContainer.setVisibility(View.VISIBLE);
            this.accountLayout.setVisibility(View.GONE);
            this.usernameEdit.setVisibility(View.GONE);
            this.passwordLayout.setVisibility(View.GONE);
            this.userPwdEdit.setVisibility(View.GONE);
            this.passwordEdit.setVisibility(View.VISIBLE);

            // Keeps only what follows the first space, so a saved value such as "973 12345678"
            // becomes "12345678" and the area code is not shown twice.
            if (!TextUtils.isEmpty(this.savedPhoneNum) && this.savedPhoneNum.contains(" ")) {
                this.savedPhoneNum = this.savedPhoneNum.substring(this.savedPhoneNum.indexOf(" ")).trim();
            } 
            this.accountEdit.setText(this.savedPhoneNum);

            this.usernameEdit.setText("");
            this.loginTypeSwitch.setText(R.string.login_with_username_email);
            this.passwordEdit.getText().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(16)
            });
            this.passwordEdit.setCustomSelectionActionModeCallback(new TextSelectionCallback());
            this.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            this.passwordEdit.setTypeface(Typeface.DEFAULT);
            focusEdit = this.passwordEdit;
        } 

        InputUtils.disableSpaceInput(focusEdit);
        setPasswordVisible(this.passwordToggle.isSelected());
    }

    /**
     * Shows the privacy policy; only agreeing connects to the gateway, and cancelling just closes
     * the dialog.
     */
    private void showAgreementDialog() {
        new PolicyDialog.PolicyBuilder(this)
            .setUrl(PrivacyStatementManager.getInstance().buildPrivacyUrl(this, true))
            .setConfirmButton(getResources().getString(R.string.agree),
                (dialog, which) -> GatewayConnector.getInstance().connectGateway(this))
            .setCancelButton(getResources().getString(R.string.cancel), null)
            .build(true, true)
            .show();
    }

    /**
     * Picks one reaction to a failed login, checked in this order: an error during a server switch
     * ends the switch and shows the category error; codes "-2" and "-3" hand over to the local
     * connection; "105" shows the lock message; an expired licence gets its own toast; any other
     * code shows its mapped message, except "Untrusted Certificates", which shows nothing.
     */
    private void handleLoginError(final ActionException actionException, String account) {
        String errorMsg;
        if (this.serverSwitching) {
            this.serverSwitching = false;
            dismissLoadingDialog();
            errorMsg = getString(R.string.logo_catogory_error);
            ToastUtils.showToast(this, errorMsg);
        } else if ("-2".equals(actionException.getErrorCode())
            || "-3".equals(actionException.getErrorCode())) {
            GatewayConnector.getInstance().connectLocal(this);
        } else if ("105".equals(actionException.getErrorCode())) {
            dismissLoadingDialog();
            LoginHelper.showLockedError(this, actionException);
        } else if ("HomeGatewayService.licence.expire".equals(actionException.getErrorCode())) {
            dismissLoadingDialog();
            ToastUtils.showToast(LoginActivity.this, R.string.error_licence_expire);
        } else {
            final boolean isUntrustedCertificate = "Untrusted Certificates".equals(actionException.getErrorCode());
            dismissLoadingDialog();
            if (!isUntrustedCertificate) {
                errorMsg = ErrorCodes.getErrorMessage(actionException.getErrorCode());
                ToastUtils.showToast(LoginActivity.this, errorMsg);
            }
        }
        // The account that doLogin tried is stored under "account" even on failure.
        AppPreferences.setString("account", account);
    }

    /**
     * Reads the current mode's field pair and stores phone, email and account from the result. The
     * area text is captured here, so completeLogin still gets it after the warning dialog below is
     * closed.
     */
    private void handleLoginInfo(LoginInfo loginInfo) {
        final String account;
        final String pwd;
        if (RestUtil.LoginType.MOBILE.equals(this.loginType)) {
            account = this.accountEdit.getText().toString().trim();
            pwd = this.passwordEdit.getText().toString().trim();
        } else {
            account = this.usernameEdit.getText().toString().trim();
            pwd = this.userPwdEdit.getText().toString().trim();
        }
        AppPreferences.setString("phone", loginInfo.getPhone());
        AppPreferences.setString("email", loginInfo.getEmail());
        AppPreferences.setString("account", account);
        final String areaId = this.areaNumText.getText().toString();

        final String warnBeforePwdInvalidDays = loginInfo.getWarnBeforePwdInvalidDays();
        final int pwdRemainValidDays = loginInfo.getPwdRemainValidDays();
        // The warning appears when the remaining days are at or below the threshold, for example 5
        // remaining with a threshold of "7"; completeLogin runs after the dialog returns, or at
        // once when no threshold is given.
        if (!TextUtils.isEmpty(warnBeforePwdInvalidDays)
            && pwdRemainValidDays <= HomeNetworkUtils.parseIntOrDefault(warnBeforePwdInvalidDays)) {
            LoginHelper.showPasswordRemainingDays(this, pwdRemainValidDays, new UiCallbacks.DefaultCallback<Boolean>() {
                @Override
                public void handle(Boolean result) {
                    LoginActivity.this.completeLogin(loginInfo, account, pwd, areaId);
                }
            });
        } else {
            completeLogin(loginInfo, account, pwd, areaId);
        }
    }

    /**
     * Finishes a successful login. A domain in the result that is neither empty nor "null" means
     * the account belongs to a server: the current or previous server is treated as a category
     * error, while a different one starts a single switch. Otherwise the account data, area code
     * and gateway list are stored, and the flow ends in either the default-password dialog or the
     * privacy check.
     */
    private void completeLogin(LoginInfo loginInfo, String account, String pwd, String areaId) {
        HomeNetworkUtils.fetchCloudFeatures();
        String currServerIP = NetworkUtils2.getServerIp();
        String oldServerIP = BaseSharedPreferences.getString("OLD_SERVERIP");

        if (!StringUtils.isEmpty(loginInfo.getDomain())
            && (!"null".equalsIgnoreCase(loginInfo.getDomain()))) {

            // Matching the current or old server IP ends the attempt, with SERVERIP set back to
            // the old server.
            if (loginInfo.getDomain().equals(currServerIP)
                || loginInfo.getDomain().equals(oldServerIP)) {
                String errorMsg = getString(R.string.logo_catogory_error);
                ToastUtils.showToast(LoginActivity.this, errorMsg);

                AppPreferences.setString("SERVERIP", oldServerIP);

                dismissLoadingDialog();
                return;
            } 

            // the account lives on another server: authenticate there, then log in again
            if (!this.serverSwitching) {
                this.serverSwitching = true;
                authWithDomain(loginInfo.getDomain());
                return;
            } 
        } 

        // Reached on the second pass of a switch: the server used so far is stored as OLD_SERVERIP
        // and the new domain becomes SERVERIP, so a later result pointing back at the old server
        // hits the check above.
        if (this.serverSwitching) {
            this.serverSwitching = false;
            BaseSharedPreferences.setString("OLD_SERVERIP", currServerIP);

            AppPreferences.setString("SERVERIP", loginInfo.getDomain());
        } 

        Logger2.debug(TAG, "gatewayList size = " + (loginInfo.getGatewayInfoList() == null
            ? 0 : loginInfo.getGatewayInfoList().size()));
        UserBean loginBean = MobileSDKInitalCache.getInstance().getLoginBean();

        // Stored as "0" when the login bean reports a developer account and "1" otherwise.
        AppPreferences.setString(
            "isDeveloper",
            loginBean.isDeveloper() ? "0" : "1");

        AppPreferences.setBoolean("isFromTrial", false);
        HomeNetworkUtils.setLocalLoginType(false);

        String accountID = loginBean.getAccountID();
        String lastAccountId = AppPreferences.getString("accountID");
        // A different account from the last login turns flow statistics and Wi-Fi support back on;
        // the new id is then stored for the next comparison.
        if (!accountID.equals(lastAccountId)) {
            BaseApplication.getInstance().setFlowStatEnabled(true);

            BaseApplication.getInstance().setWifiSupported(true);
        } 
        AppPreferences.setString("accountID", accountID);

        // The login is recorded in the account database on a pool thread, off the UI thread.
        ThreadPools.execute(() -> LoginAccountDb.recordLogin(account));

        AppPreferences.setString("account", account);
        AppPreferences.setString("area_id", areaId);
        AppPreferences.setString("phone_area_id", areaId);

        LoginHelper.saveLoginInfo(loginInfo);

        // A default password stops the flow at the dialog; only other accounts get the gateway
        // list stored and the privacy signature checked.
        if (loginInfo.isDefaultPassword()) {
            dismissLoadingDialog();
            LoginHelper.showAutoPasswordDialog(this);
        } else {
            HomeNetworkUtils.setLocalLoginType(false);
            AppPreferences.setString("bindFamilyList",
                RestUtil.gatewayInfoListToJson(loginInfo.getGatewayInfoList()));
            PrivacyStatementManager.getInstance().checkPrivacySignStatus(this, loginInfo);
        } 
    }

    /**
     * LAST_LOGIN_TYPE is written before the request, so the next launch opens in this mode even if
     * the login fails. The loading dialog opened here is closed by whichever branch of the flow
     * ends the attempt.
     */
    private void doLogin(final String account, final String pwd) {
        AppPreferences.setBoolean("isFromTrial", false);
        AppPreferences.setString("LAST_LOGIN_TYPE", this.loginType.getValue());
        LoginParam param = LoginHelper.buildLoginParam(
            this.areaNumText.getText().toString(), account, pwd, this.loginType);
        showLoadingDialog();

        HwNetopenMobileSDK.login(param, new Callback<LoginInfo>() {
            @Override
            public void handle(LoginInfo loginInfo) {
                MultiFactorAuthentication
                    multiFactorAuthentication = loginInfo
                        .getMultiFactorAuthentication();
                // Second-factor login counts as enabled only for the value "enable" in any letter
                // case; the screen gets the value to verify and returns its LoginInfo under
                // REQUEST_DOUBLE_CHECK.
                if (multiFactorAuthentication != null
                    && "enable".equalsIgnoreCase(multiFactorAuthentication.getEnable())) {
                    LoginActivity.this.dismissLoadingDialog();
                    Intent intent = new Intent(LoginActivity.this,
                        LoginDoubleCheckActivity.class);
                    intent.putExtra("phoneNum", multiFactorAuthentication.getValue());
                    startActivityForResult(intent, REQUEST_DOUBLE_CHECK);
                } else {
                    handleLoginInfo(loginInfo);
                } 
                LoginActivity.this.saveLoginName();
            }

            @Override
            public void exception(ActionException exception) {
                Logger2.error(TAG, "Login exception : " + exception.toString());
                handleLoginError(exception, account);
            }
        });
    }

    /**
     * Asks the cloud, without login, for its features; push is turned on for success and off for
     * failure, and the agreement dialog follows in both cases when showAgreement is true.
     */
    private void fetchCloudFeature(boolean showAgreement) {
        showLoadingDialog();

        GetCloudFeatureParam cloudFeatureParam = new GetCloudFeatureParam();
        final ISystemService
            systemService = HwNetopenMobileSDK.getService(ISystemService.class);
        systemService.getCloudFeatureWithoutLogin(cloudFeatureParam, new Callback<Map<String, String>>() {
            @Override
            public void handle(Map<String, String> result) {
                dismissLoadingDialog();
                BaseApplication.getInstance().setPushEnabled(true);
                if (showAgreement) {
                    showAgreementDialog();
                }
            }

            @Override
            public void exception(ActionException exception) {
                dismissLoadingDialog();
                Logger2.error(TAG, "getCloudFeature" + exception.toString());
                BaseApplication.getInstance().setPushEnabled(false);
                if (showAgreement) {
                    showAgreementDialog();
                }
            }
        });
    }

    /**
     * Applies the same mode to both password fields, visible or hidden, and stores it in the
     * toggle's selected state, which switchLoginTypeUi reads back.
     */
    private void setPasswordVisible(boolean visible) {
        this.passwordEdit.setTransformationMethod(
            visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        this.userPwdEdit.setTransformationMethod(
            visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        this.passwordToggle.setSelected(visible);
    }

    /**
     * Re-authenticates against the given domain. Success repeats the login only while
     * serverSwitching is still set; failure clears the flag and closes the loading dialog without
     * a toast.
     */
    private void authWithDomain(String domain) {
        LoginHelper.initHwAuth(domain, new Callback<HwAuthResult>() {
            @Override
            public void handle(HwAuthResult result) {
                if (LoginActivity.this.serverSwitching) validateAndLogin();
            }

            @Override
            public void exception(ActionException actionException) {
                Logger2.error(TAG, actionException.toString());
                LoginActivity.this.serverSwitching = false;
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_v2;
    }

    @Override
    protected void applyStatusBarStyle(int backgroundColor, boolean lightStatusBar, boolean fullScreen) {
        super.applyStatusBarStyle(backgroundColor, !TextUtils.equals("org.sample.homenet", "org.sample.partnerapp"), false);
    }

    /**
     * Order matters: views are bound before the saved state is loaded, the saved names are read
     * into fields before clearSessionState runs, and the SDK is started before the privacy
     * statement is loaded. FLAG_SECURE keeps the window out of screenshots and screen recordings.
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        bindViews();

        restoreSavedState();
        setListeners();
        initHwAuth();
        clearSessionState();
        PrivacyStatementManager.getInstance().loadPrivacyStatement();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 49 carries an AreaEntity: its area id becomes the shown and saved area
        // code, and cloud features are fetched again.
        switch (requestCode) {
            case REQUEST_REGISTER:
                if (resultCode == RESULT_OK) {
                    String password = data.getStringExtra("password");
                    if (!TextUtils.isEmpty(password)) {
                        this.passwordEdit.setText(password);
                    }
                    String usePhoneNum = data.getStringExtra("phoneNo");
                    if (!TextUtils.isEmpty(usePhoneNum)) {
                        this.accountEdit.setText(usePhoneNum);
                    }
                } 
                break;
            case 49:
                if (resultCode == RESULT_OK) {
                    AreaEntity areaEntity = data.getParcelableExtra("selected_area_result");
                    if (areaEntity != null) {
                        this.areaNumText.setText(areaEntity.getAreaId());
                        this.areaId = areaEntity.getAreaId();
                        AppPreferences.setString("phone_area_id", areaEntity.getAreaId());
                        fetchCloudFeature(false);
                    } 
                } 
                break;
            // The region screen stores its choice in AppPreferences, so this branch rereads the
            // area and starts the SDK again regardless of the result code.
            case REQUEST_REGION:
                this.areaId = AppPreferences.getString("phone_area_id");
                this.areaNumText.setText(this.areaId);
                initHwAuth();
                break;
            case REQUEST_DOUBLE_CHECK:
                // The double-check screen returns a LoginInfo that re-enters the flow at
                // handleLoginInfo, which ends by closing the loading dialog shown here.
                if (resultCode == RESULT_OK) {
                    showLoadingDialog();
                    LoginInfo loginInfo = data.getParcelableExtra("double_check_login_info");
                    if (loginInfo != null)
                        handleLoginInfo(loginInfo);
                }
                break;
            default:
                break;
        } 
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears the update and SDK-initialized flags before the validation starts.
            case R.id.login_button:
                BaseApplication.getInstance().setUpdateAvailable(false);
                BaseApplication.getInstance().setSdkInitialized(false);
                this.validateAndLogin();
                break;
            // Opens the region list without a request code, unlike the location text, so no result
            // comes back here.
            case R.id.comeback_main:
                Intent regionIntent = new Intent(LoginActivity.this, RegionListActivity.class);
                regionIntent.putExtra("isFromLogin", true);
                startActivity(regionIntent);
                break;
            // Registration marks the SDK as initialized, then fetches cloud features and shows the
            // agreement dialog whose agree button connects to the gateway.
            case R.id.register_button:
                AppPreferences.setBoolean("isFromTrial", false);
                BaseApplication.getInstance().setUpdateAvailable(false);
                BaseApplication.getInstance().setSdkInitialized(true);
                fetchCloudFeature(true);
                break;
            case R.id.local_manager_button:
                enterLocalManager();
                break;
            case R.id.login_img_delete:
                this.accountEdit.setText("");
                break;
            case R.id.forgetPassword_button:
                openFindPassword();
                break;
            default:
                break;
        } 
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every Back press goes to the two-press exit logic, and super is not
        // called for any key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        }
        return false;
    }

    /**
     * Each return to this screen clears the gateway connector's navigating flag and unbinds the
     * process from the mobile network.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GatewayConnector.getInstance().setNavigating(false);
        MobileNetworkBinder.getInstance().unbindProcess();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen sets the launcher badge count to zero.
        AppBadgeUtils.setBadgeCount(getApplicationContext(), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While any view has focus, the touch is consumed here, so the base handler sees touches
        // only when nothing is focused.
        if (getCurrentFocus() != null) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Updates both clear icons from the field contents whichever field changed: the account icon
     * follows the phone field, and the password icon shows while either password field has text.
     */
    private class InputTextWatcher extends TextWatchers.SimpleTextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(LoginActivity.this.accountEdit.getText().toString())) {
                LoginActivity.this.clearAccountIcon.setVisibility(View.GONE);
            } else {
                LoginActivity.this.clearAccountIcon.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(LoginActivity.this.userPwdEdit.getText().toString())
                && TextUtils.isEmpty(LoginActivity.this.passwordEdit.getText().toString())) {
                LoginActivity.this.clearInputIcon.setVisibility(View.INVISIBLE);
            } else {
                LoginActivity.this.clearInputIcon.setVisibility(View.VISIBLE);
            }
        }
    }

}
