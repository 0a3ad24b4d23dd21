/*
 * Logs into the local gateway with an admin account and password through the SDK controller
 * service, then records the gateway device id and opens the main screen. onInitView marks the
 * window secure, disables swipe back, builds the views and then attaches listeners. login sends
 * the request, and its callback either completes the login or passes the failure to
 * handleLoginError. handleLoginError shares the count field with onResume to limit how many
 * password-type failures are reported before a final message. The isOnlyPwdAuth extra hides the
 * account field, and the isPending extra marks configuration as pending and opens the router
 * configuration screen on top.
 */
package com.huawei.netopen.homenetwork.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.ActivityNavigator;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.InputUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.homenetwork.common.view.EditTextWithClear;
import com.huawei.netopen.homenetwork.login.v1.LoginHelper;
import com.huawei.netopen.homenetwork.versiontwo.ConfigurationRouterVtActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.impl.service.controller.ControllerService;
import com.huawei.netopen.mobile.sdk.plugin.PluginManager;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LoginGatewayParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LoginGatewayResult;

import jo.zain.zfiberwifi.R;

public class LocalLoginActivity extends UIActivity implements View.OnClickListener {
    private static final String TAG = LocalLoginActivity.class.getName();
    
    private static final String ERROR_CODE_MINUS_ONE = "-1";
    
    private static final String ERROR_CODE_MINUS_FIVE = "-5";
    
    private static final String ERROR_CODE_ONE = "1";

    /**
     * Number of failures with codes "1", "-1" or "-5" allowed before error_105 replaces the
     * remaining-attempts message.
     */
    private static final int MAX_RETRY_TIME = 3;

    /**
     * Failures counted toward MAX_RETRY_TIME. It is cleared by any other exception code and on
     * every onResume.
     */
    private int count = 0;
    
    private ImageView backButton;
    
    private EditTextWithClear accountInput;
    
    private EditTextWithClear passwordInput;
    
    private ImageView passwordToggle;
    
    private Button loginButton;
    
    private TextView howToGetText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_login_new;
    }

    @Override
    protected void applyStatusBarStyle(int backgroundColor, boolean lightStatusBar, boolean fullScreen) {
        if (TextUtils.equals("com.example.homeapp", "com.example.partnerapp")) {
            backgroundColor = R.color.kwt_purple;
            lightStatusBar = false;
            fullScreen = true;
        }
        super.applyStatusBarStyle(backgroundColor, lightStatusBar, fullScreen);
    }
    
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // FLAG_SECURE keeps this password screen out of screenshots and out of non-secure displays
        // such as screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setSwipeBackEnable(false);
        initViews();
        bindListeners();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.iv_back:
                // Back returns through LoginHelper.goToLogin instead of just finishing this
                // activity.
                LoginHelper.goToLogin(this);
                break;
            case R.id.tv_how_get:
                startActivity(new Intent(this, LocalLoginPasswordTipActivity.class));
                break;
            default:
                break;
        }
    }
    
    private void bindListeners() {
        backButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        howToGetText.setOnClickListener(this);
        // The toggle's selected state doubles as the visibility flag. After switching, the cursor
        // is moved to the end of the text.
        passwordToggle.setOnClickListener(view -> {
            setPasswordVisible(!passwordToggle.isSelected());
            passwordInput.setSelection(passwordInput.getText().length());
        });
    }
    
    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        accountInput = findViewById(R.id.etwc_account);
        // In password-only mode the account row and its divider are hidden, but login still reads
        // and sends accountInput's text.
        if (getIntent().getBooleanExtra("isOnlyPwdAuth", false)) {
            accountInput.setVisibility(View.GONE);
            findViewById(R.id.line_account).setVisibility(View.GONE);
        }
        passwordInput = findViewById(R.id.etwc_password);
        passwordToggle = findViewById(R.id.iv_view_pwd);
        loginButton = findViewById(R.id.btn_login);
        howToGetText = findViewById(R.id.tv_how_get);
        
        // The password input class masks the text until the toggle changes the transformation.
        // InputUtils.disableSpaceInput is applied to the inner edit text.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        InputUtils.disableSpaceInput(passwordInput.getEdtInput());
        passwordInput.setCustomSelectionActionModeCallback(new TextSelectionCallback());
        // This runs during view setup, so the configuration screen opens over this one at once
        // while this activity stays underneath.
        if (getIntent().getBooleanExtra("isPending", false)) {
            BaseApplication.getInstance().setInitConfigStatus("Pending");
            BaseApplication.getInstance().setUpdateAvailable(true);
            Intent intent = new Intent(this, ConfigurationRouterVtActivity.class);
            startActivity(intent);
        }
    }
    
    /**
     * Only an empty password is rejected here; the account is not checked before the request.
     */
    private void login() {
        String pwd = passwordInput.getInputText();
        if (StringUtils.isEmpty(pwd)) {
            ToastUtils.showToast(this, R.string.password_cannot_empty);
            return;
        }
        showLoadingDialog();
        LoginGatewayParam param = new LoginGatewayParam();
        String accountNum = accountInput.getInputText();
        param.setGatewayAdminAccount(accountNum);
        param.setGatewayAdminPassword(pwd);
        HwNetopenMobileSDK.getService(ControllerService.class).loginGateway(param, new Callback<LoginGatewayResult>() {
            @Override
            public void handle(LoginGatewayResult loginGatewayResult) {
                Logger2.info(TAG, "loginGateway success");
                dismissLoadingDialog();
                // A response can arrive without an exception yet report failure. That case shows
                // account_pwd_wrong and does not change count.
                if (loginGatewayResult.isSuccess()) {
                    // On success, cached plugins are cleared and the same device id is stored
                    // under three preference keys. Wi-Fi info is then loaded for that id and the
                    // session is marked as a local login before navigating to main and finishing.
                    PluginManager.getInstance().clearCatchedPlugin();
                    AppPreferences.setString("mac", loginGatewayResult.getDeviceId());
                    AppPreferences.setString("last_cloud_mac", loginGatewayResult.getDeviceId());
                    AppPreferences.setString("LOCAL_ONT_MAC", loginGatewayResult.getDeviceId());
                    WifiDeviceUtils.loadWifiInfo(loginGatewayResult.getDeviceId());
                    HomeNetworkUtils.setLocalLoginType(true);
                    setLoginStatus(0);
                    ActivityNavigator.navigateToMain(LocalLoginActivity.this);
                    finish();
                } else {
                    Logger2.info(TAG, "Local login failed, isSuccess=false");
                    ToastUtils.showToast(getApplicationContext(), R.string.account_pwd_wrong);
                }
            }
            
            @Override
            public void exception(ActionException e) {
                Logger2.info(TAG, "Local login failed, exception =" + e.toString());
                dismissLoadingDialog();
                handleLoginError(e);
            }
        });
    }
    
    /**
     * Trace with MAX_RETRY_TIME 3: the first counted failure shows password_error_limit with 2 and
     * the second with 1. The third computes 0 and shows error_105, and later counted failures keep
     * showing error_105 until count is reset.
     */
    private void handleLoginError(ActionException e) {
        if (TextUtils.equals(ERROR_CODE_ONE, e.getErrorCode()) || TextUtils.equals(ERROR_CODE_MINUS_ONE, e.getErrorCode())
                   || TextUtils.equals(ERROR_CODE_MINUS_FIVE, e.getErrorCode())) {
            count++;
            int leftRetryTimes = MAX_RETRY_TIME - count;
            if (leftRetryTimes <= 0) {
                ToastUtils.showToast(getApplicationContext(), getString(R.string.error_105));
                return;
            }
            String retryMessage = String.format(getString(R.string.password_error_limit), leftRetryTimes);
            ToastUtils.showToast(this, retryMessage);
        } else if (TextUtils.equals("-97", e.getErrorCode())) {
            count = 0;
            String remainLockTime = getResources().getString(R.string.remain_lock_time);
            String second = getResources().getString(R.string.second);
            String errMsg = remainLockTime + e.getErrorMessage() + second;
            ToastUtils.showToast(this, errMsg);
        } else {
            // Any other code resets the counter and shows the message mapped from the error code.
            count = 0;
            ToastUtils.showToast(getApplicationContext(), ErrorCodes.getErrorMessage(e.getErrorCode()));
        }
    }
    
    /**
     * Plain text uses HideReturnsTransformationMethod and masked text uses
     * PasswordTransformationMethod; the toggle's selected state is kept in step so the next tap
     * flips it.
     */
    private void setPasswordVisible(boolean isVisible) {
        passwordInput.setTransformationMethod(isVisible ? HideReturnsTransformationMethod
                .getInstance() : PasswordTransformationMethod.getInstance());
        passwordToggle.setSelected(isVisible);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen starts the attempt count again from zero.
        count = 0;
    }
}
