/*
 * Registers an account by username, password and verification code through the SDK user service,
 * then logs the new user in. On start it shows a loading dialog while the password policy and
 * verification rules load into the rule texts. Leaving the username field requests a code
 * silently, and the code button or image requests one with a loading dialog; a successful request
 * stores the sessionId that register later sends, and may show the code as an image. If a code
 * request fails with "-2" or "-3", a gateway search over Wi-Fi caches the first gateway with a
 * valid MAC and its statuses, and for loading-dialog requests shows a dialog that can lead to
 * local login or Wi-Fi settings. A failed register clears the code and requests a fresh one.
 */
package com.huawei.netopen.homenetwork.login.regist;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.ActivityNavigator;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.utils.PasswordPolicy;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.TextWatchers;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.login.v1.LoginHelper;
import com.huawei.netopen.homenetwork.main.PrivacyStatementManager;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.system.pojo.GetCloudFeatureParam;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.AccountType;
import com.huawei.netopen.mobile.sdk.service.user.pojo.GetVerifyCodeParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.RegisterParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.RegisterResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCode;

import java.util.List;

import jo.zain.zfiberwifi.R;

public class RegisterByUserNameActivity extends UIActivity {
    private static final String TAG = RegisterByUserNameActivity.class.getSimpleName();

    private EditText usernameInput;

    private EditText passwordInput;

    private EditText passwordAgainInput;

    private EditText verifyCodeInput;
    private TextView passwordRuleText ;

    private TextView verifyRuleText ;

    private ImageView verifyCodeImage;


    
    private ImageView backButton;
    
    /**
     * Set in bindListeners, so it is ready before any code or register request.
     */
    private IUserService userService;
    
    /**
     * Stays null until a verify-code request succeeds; each success replaces it with the newest
     * session.
     */
    private String sessionId;
    
    private ImageView getVerifyCodeButton;
    
    private TextView nextButton;

    private ImageView previewPasswordButton;

    private ImageView previewPasswordAgainButton;

    /**
     * True while both password fields show plain text; both fields always switch together.
     */
    private boolean isShowPassword = false;

    /**
     * Set from the searched gateway and read by handleGatewayStatus; "Pending", "Done" or empty
     * pick the dialog shown.
     */
    private String initConfigStatus;

    /**
     * Set with initConfigStatus; only the value "Connected" changes which gateway dialog appears.
     */
    private String platConnStatus;

    /**
     * Filled from the gateway search alongside the two status fields.
     */
    private boolean onlyPwdAuth;

    /**
     * The trimmed account of the last successful code request; leaving the username field with the
     * same name does not request again.
     */
    private String lastRequestedAccount;

    private RelativeLayout container;

    private TextView usernameRuleText;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_register_by_username;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        setSwipeBackEnable(false);
        BaseApplication.getInstance().setSdkInitialized(false);
        initViews();
        bindListeners();
        // Shows the loading dialog right away; it is dismissed only when the policy callback runs.
        loadCloudFeature();
    }

    @Override
    protected void applyStatusBarStyle(int backgroundColor, boolean lightStatusBar,
        boolean fullScreen) {
        if (TextUtils.equals("com.example.homenet", "com.example.partner")) {
            super.applyStatusBarStyle(R.color.kwt_purple, false, true);
        }
        else {
            super.applyStatusBarStyle(backgroundColor, lightStatusBar, fullScreen);
        }
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();

    }

    private void bindListeners()
    {

        // The text button is shown first and swapped for the code image once a request returns a
        // bitmap.
        getVerifyCodeButton.setVisibility(View.VISIBLE);
        verifyCodeImage.setVisibility(View.GONE);
        // Tapping either the button or the image asks for a new code with the loading dialog
        // shown.
        getVerifyCodeButton.setOnClickListener(view -> requestVerifyCode(true));
        verifyCodeImage.setOnClickListener(view -> requestVerifyCode(true));

        backButton.setOnClickListener(v -> finish());
        // Register runs only when the tap is not a double click (HomeNetworkUtils.isDoubleClick); otherwise
        // the tap does nothing.
        nextButton.setOnClickListener(v -> {
            if(!HomeNetworkUtils.isDoubleClick())
            submitRegister();
        });

        userService = HwNetopenMobileSDK.getService(IUserService.class);

        // Selected icons mean hidden passwords; togglePasswordVisibility keeps both icons in step
        // with isShowPassword.
        previewPasswordButton.setSelected(true);
        previewPasswordAgainButton.setSelected(true);

        previewPasswordButton.setOnClickListener(v->togglePasswordVisibility());
        previewPasswordAgainButton.setOnClickListener(v-> togglePasswordVisibility());

        // 用户名输入框失去焦点时校验用户名
        usernameInput.setOnFocusChangeListener((view, hasFocus) -> {
            // Validation runs only when focus leaves the field, not on each keystroke.
            if (!hasFocus) {
              verifyUsernameInput();
            }
        });

        passwordInput.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces are stripped as they are typed or pasted. Setting the text fires this
                // watcher again, but the new text has no space, so it stops after one pass.
                if(s.toString().contains(" ")){
                    String inputStr = s.toString().replaceAll(" ","");
                    passwordInput.setText(inputStr);
                    // The cursor goes back to where the edit began, e.g. typing a space after
                    // "abc" gives "abc" with the cursor at 3.
                    passwordInput.setSelection(start);
                }
            }
        });

        passwordAgainInput.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().contains(" ")){
                    String inputStr = s.toString().replaceAll(" ","");
                    passwordAgainInput.setText(inputStr);
                    passwordAgainInput.setSelection(start);
                }
            }
        });
    }

    private void verifyUsernameInput()
    {
        String userName = usernameInput.getText().toString().trim();
        if (TextUtils.isEmpty(userName))
        {
            ToastUtils.showCenterToast(this, R.string.error_007);
            usernameRuleText.setTextColor(Color.RED);
            return;
        }
        // Uses the same 6 to 20 character range as checkUsernameValid; e.g. "abc12" (5 characters)
        // turns the hint red and shows error_127.
        if (userName.length() >= 6 && userName.length() <= 20)
        {
            // A name that already got a code is not requested again; the rule hint stays black in
            // that case.
            if (userName.equals(lastRequestedAccount))
            {
                usernameRuleText.setTextColor(Color.BLACK);
                return;
            }
            // The request is silent: no loading dialog, and a network-type error only starts a
            // background gateway search.
            requestVerifyCode(false);
            return;
        }
        usernameRuleText.setTextColor(Color.RED);
        ToastUtils.showCenterToast(this, R.string.error_127);
    }

    private void togglePasswordVisibility()
    {

       // isShowPassword is read before it flips. False applies the showing transformation and then
       // becomes true, and both eye icons are selected only while the password is hidden.
       if(!isShowPassword){
           passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
           passwordAgainInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
       }else {
           passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
           passwordAgainInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
       }

       isShowPassword = !isShowPassword;
        previewPasswordButton.setSelected(!isShowPassword);
        previewPasswordAgainButton.setSelected(!isShowPassword);

       // Puts the cursor at the end of each field after the transformation is swapped.
       passwordInput.setSelection(passwordInput.getText().toString().length());
       passwordAgainInput.setSelection(passwordAgainInput.getText().toString().length());
    }

    
    private void loadCloudFeature()
    {
       showLoadingDialog();
       GetCloudFeatureParam param = new GetCloudFeatureParam();
        PasswordPolicy.fetchSecurityStrategyWithParam(RegisterByUserNameActivity.this, param, (passwordPolicy, diffPolicy) -> {
            // The policy is shown as its string form and the verify rule text as the second value
            // the callback gives.
            passwordRuleText.setText("" + String.valueOf(passwordPolicy));
            verifyRuleText.setText(diffPolicy);
            dismissLoadingDialog();
        });
    }
    
    private void initViews()
    {
        backButton = (ImageView)findViewById(R.id.back);
        usernameInput = (EditText)findViewById(R.id.et_user_name);
        usernameRuleText = (TextView)findViewById(R.id.tv_username_rule);
        passwordInput = (EditText)findViewById(R.id.et_password);
        passwordAgainInput = (EditText)findViewById(R.id.et_password_again);
        passwordRuleText = (TextView)findViewById(R.id.password_rule_content);
        verifyRuleText = (TextView)findViewById(R.id.verify_rule_content);
        verifyCodeInput = (EditText)findViewById(R.id.et_verify_code);
        nextButton = (TextView)findViewById(R.id.tv_next);

        verifyCodeImage = (ImageView) findViewById(R.id.iv_verifi_code);
        getVerifyCodeButton = (ImageView)findViewById(R.id.btn_get_verify_code);
        previewPasswordButton = (ImageView) findViewById(R.id.iv_preview_password);
        previewPasswordAgainButton = (ImageView) findViewById(R.id.iv_preview_password_again);

    }
    
    private void openWifiSettings()
    {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        try
        {
            startActivity(intent);

        }
        catch (ActivityNotFoundException e)
        {
            // Without a Wi-Fi settings screen the failure is only logged and the page stays as it
            // is.
            Logger2.error(TAG, "ActivityNotFoundException ", e);
        }

    }
    
    private void searchGatewayIfOnline()
    {
        // Used only after a code request that showed the loading dialog; off Wi-Fi the dialog is
        // closed here, and on Wi-Fi searchGateway closes it.
        if (NetworkUtils2.isWifiNetwork(this))
        {
            searchGateway(true);
        }
        else
        {
            dismissLoadingDialog();

            ToastUtils.showToast(this, R.string.error__3);
        }
    }
    

    /**
     * Checks run in this order: username, password format, password match, verification code. The
     * first failure stops with its own toast. The account is sent trimmed, as in the code request, and
     * sessionId comes from the last successful verify-code request.
     */
    private void submitRegister()
    {
        String userName = usernameInput.getText().toString().trim();
        if (!checkUsernameValid(userName))
        {
            return;
        }

       // Passwords are not trimmed; the watchers have already removed any spaces.
       String password = passwordInput.getText().toString() ;
       String passwordAgain = passwordAgainInput.getText().toString();

       if (!PasswordPolicy.validatePasswordFormat(password, this)) {
            return;
        }

        if (!password.equals(passwordAgain)) {
            ToastUtils.showToast(this, R.string.error_twopassword);
            return;
        }
        // The check uses the raw text, and the same raw text is sent as the security code below.
        if(TextUtils.isEmpty(verifyCodeInput.getText().toString())){
            ToastUtils.showToast(this, R.string.error_verification_empty);
            return;
        }

        showLoadingDialog();
        RegisterParam param = new RegisterParam();
        // Pairs the entered code with the session from the last successful code request.
        param.setSessionId(sessionId);
        param.setAccountType(AccountType.ACCOUNT);
        param.setAccount(userName);
        param.setPassword(password);
        param.setSecurityCode(verifyCodeInput.getText().toString());

        userService.register(param, new Callback<RegisterResult>()
        {
            @Override
            public void handle(RegisterResult registerResult)
            {

                // The returned login details are saved to preferences before completeLogin takes
                // over navigation.
                LoginInfo loginInfo = registerResult.getLoginInfo();
                String phone = loginInfo.getPhone();
                String email = loginInfo.getEmail();
                String account = loginInfo.getUserAccount();
                dismissLoadingDialog();

                AppPreferences.setString("phone", phone);
                AppPreferences.setString("email", email);
                AppPreferences.setString("userAccount", account);
                AppPreferences.setString("account", account);
                AppPreferences.setString("accountID", loginInfo.getAccountId());
                AppPreferences.setString("nickName", loginInfo.getNickname());

                String curVersion = AppPreferences.getString("local_version");
                String curApkVersion = BaseApplication.getInstance().getVersionName();
                // local_version is written only when empty, so an earlier stored version is kept.
                if (TextUtils.isEmpty(curVersion))
                {
                    AppPreferences.setString("local_version", curApkVersion);
                }

                PrivacyStatementManager.getInstance().recordSignedLocalPrivacy();

                HomeNetworkUtils.setLocalLoginType(false);

                // Called last, after every preference write, so the login flow sees the new
                // account values.
                LoginHelper.getInstance().completeLogin(RegisterByUserNameActivity.this, loginInfo);
            }

            @Override
            public void exception(ActionException e)
            {
                ToastUtils.showToast(RegisterByUserNameActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                dismissLoadingDialog();
                // Gets a new code and session after a failed register; this also clears the code
                // field before the request.
                requestVerifyCode(true);
                Logger2.error(TAG, e.toString());
            }
        });

    }

    private void handleGatewayStatus() {
        // "Pending" wins first. Otherwise an empty or "Done" init status gives one of two dialogs
        // by platConnStatus, e.g. empty plus "Connected" gives the timeout dialog. Any other init
        // status only shows error__3.
        if ("Pending".equals(initConfigStatus)) {
            String[] options = {getString(R.string.search_gateway_local_login),
                    getString(R.string.search_gateway_change_wifi)};
            showGatewayDialog(R.string.search_gateway_satatus_pending, options);
        } else if (((TextUtils.isEmpty(initConfigStatus) || "Done".equals(initConfigStatus))
                && !"Connected".equals(platConnStatus)) ) {
            String[] options = {getString(R.string.search_gateway_locallogin_check),
                    getString(R.string.search_gateway_change_wifi)};
            showGatewayDialog(R.string.search_gateway_satatus_done_or_disconnect, options);
        } else if ((TextUtils.isEmpty(initConfigStatus) || "Done".equals(initConfigStatus))
                && "Connected".equals(platConnStatus)) {
            showTimeoutDialog();
        } else {
            ToastUtils.showToast(this, R.string.error__3);
        }
    }

    private void showTimeoutDialog() {
        // Only the first option acts; choosing the second, or cancelling, just closes the dialog.
        String[] options = {getString(R.string.search_gateway_locallogin_manager),
                getString(R.string.search_gateway_register)};
        DialogUtils.showNoticeChoiceDialog(this, getString(R.string.search_gateway_satatus_timeout), options, new BaseDialog.IntCallback(){
            @Override
            public void cancel() {
                return;
            }

            @Override
            public void onSelected(int which) {
                if(which == 0){
                    openLocalNetworkSettings();
                }
            }
        });
    }

    private void showGatewayDialog(int stringRes, String[] options) {
        DialogUtils.showNoticeChoiceDialog(this, getString(stringRes), options, new BaseDialog.IntCallback() {
            @Override
            public void cancel() {
                return;
            }

            @Override
            public void onSelected(int which) {
                // Option 0 opens local login and option 1 the system Wi-Fi settings; cancel does
                // nothing.
                if (which == 0) {
                    openLocalNetworkSettings();
                } else if (which == 1) {
                    openWifiSettings();
                }
            }
        });
    }

    private void openLocalNetworkSettings() {
        ActivityNavigator.navigateToLocalLogin(this, false, false);
    }

    private void requestVerifyCode(boolean isShowLoading)
    {
        // Trimmed here and in submitRegister, so the code is requested for the same account that
        // registers.
        final String account = usernameInput.getText().toString().trim();
        // An invalid name shows its toast even on the silent focus-loss path, and no request is
        // sent.
        if (!checkUsernameValid(account))
        {
            return;
        }
        if(isShowLoading) {
            showLoadingDialog();
        }


        GetVerifyCodeParam param = new GetVerifyCodeParam();
        param.setAccountType(AccountType.ACCOUNT);
        param.setAccount(account);

        // The old code is cleared so it is not submitted with the new session.
        verifyCodeInput.setText("");
        userService.getVerifyCodeForRegister(param, new Callback<VerifyCode>()
        {
            @Override
            public void handle(VerifyCode verifyCode)
            {
                // Recorded only on success, so a failed request lets the next focus loss try
                // again.
                lastRequestedAccount = account;
                usernameRuleText.setTextColor(Color.BLACK);
                dismissLoadingDialog();
                sessionId = verifyCode.getSessionId();
                Bitmap bitmap = verifyCode.getImage();
                // Without an image the text button stays visible; with one, the image replaces it
                // and is the next tap target.
                if(null!=bitmap){
                    getVerifyCodeButton.setVisibility(View.GONE);
                    verifyCodeImage.setVisibility(View.VISIBLE);
                    verifyCodeImage.setImageBitmap(bitmap);
                }
            }

            @Override
            public void exception(ActionException e)
            {
                // Any failure shows the code button again so the user can retry.
                getVerifyCodeButton.setVisibility(View.VISIBLE);
                verifyCodeImage.setVisibility(View.GONE);

                // The silent path opened no loading dialog, so none is dismissed here.
                if(!isShowLoading){
                    // On "-2" or "-3" over Wi-Fi, only the gateway MAC and statuses are cached,
                    // with no dialog; off Wi-Fi nothing is shown.
                    if ("-2".equals(e.getErrorCode()) || "-3".equals(e.getErrorCode())) {
                        if (NetworkUtils2.isWifiNetwork(RegisterByUserNameActivity.this)) {
                            searchGateway(false);
                        }
                    } else {
                        ToastUtils.showCenterToast(RegisterByUserNameActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                        Logger2.error(TAG, e.toString());
                    }

                }else {
                    if ("-2".equals(e.getErrorCode()) || "-3".equals(e.getErrorCode())) {
                        // The loading dialog stays up during the search and is closed by
                        // searchGateway or by searchGatewayIfOnline off Wi-Fi.
                        searchGatewayIfOnline();
                    } else {
                        ToastUtils.showToast(RegisterByUserNameActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                        dismissLoadingDialog();
                        Logger2.error(TAG, e.toString());
                    }
                }

            }
        });
    }
    
    private void searchGateway(final boolean isShowErrorView)
    {
        HwNetopenMobileSDK.getService(IUserService.class).searchGateway(new Callback<List<SearchedUserGateway>>()
        {
            @Override
            public void handle(List<SearchedUserGateway> gatewayList)
            {
                dismissLoadingDialog();
                // The first gateway with a valid MAC is used and the loop stops; if every MAC is
                // invalid nothing is saved or shown.
                if (!gatewayList.isEmpty())
                {
                    for (SearchedUserGateway gateway : gatewayList)
                    {
                        if(!StringUtils.isInvalidMac(gateway.getDeviceMac())) {
                            // The MAC is saved under both keys; the phone screen reads
                            // "LOCAL_ONT_MAC" when it has no MAC of its own.
                            AppPreferences.setString("LOCAL_ONT_MAC", gateway.getDeviceMac());
                            //把mac缓存到本地
                            AppPreferences.setString("last_cloud_mac", gateway.getDeviceMac());

                            initConfigStatus = gateway.getInitConfigStatus();
                            platConnStatus = gateway.getPlatConnStatus();
                            onlyPwdAuth = gateway.isOnlyPwdAuth();
                            // Only searches started from a loading-dialog request go on to the
                            // status dialog.
                            if (isShowErrorView) {
                                handleGatewayStatus();
                            }
                            return;
                        }
                    }

                } 
                else if (isShowErrorView)
                {
                    // An empty list is reported only for loading-dialog searches; silent searches
                    // end without a message.
                    ToastUtils.showToast(RegisterByUserNameActivity.this, R.string.error__3);

                    Logger2.error(TAG, "searchGateway isEmpty");
                }

            }

            @Override
            public void exception(ActionException e)
            {
                dismissLoadingDialog();
                // A failed search shows error__3 whether or not the search was silent.
                ToastUtils.showToast(RegisterByUserNameActivity.this, R.string.error__3);

                Logger2.error(TAG, "searchGateway," + e.getErrorCode() +"----"+ e.getErrorMessage());
            }
        });
        
    }
    
    /**
     * 检查输入的账号是否合法
     * @param account 用户名
     */
    private boolean checkUsernameValid(String account)
    {
        // Zero means valid; e.g. an empty name gives error_007 and a 21-character name gives
        // error_127. Names of 6 to 20 characters pass.
        int toastResId = 0;
        if(TextUtils.isEmpty(account)) {
            toastResId = R.string.error_007;
        } else if(account.length() < 6 || account.length() > 20) {
            toastResId = R.string.error_127;
        }
        if (0 != toastResId)
        {
            ToastUtils.showToast(this, toastResId);
            return false;
        }
        return true;
    }




}
