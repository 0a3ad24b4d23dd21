/*
 * Asks for a password for the gateway's web user, or lets the user skip that step, and marks the
 * gateway's configuration status as Done through the SDK controller service. submitWebPassword
 * checks the password locally and sends it for the gateway stored as last_cloud_mac. On success it
 * may go on to submitConfigStatus, which targets LOCAL_ONT_MAC. Both paths open the next screen,
 * chosen from application flags; SDK exceptions only show a toast and keep the user here.
 */
package com.huawei.netopen.homenetwork.versiontwo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.login.v1.LoginHelper;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.login.regist.RegisterByUserNameActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayConfigStatus;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetGatewayConfigStatusParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetGatewayConfigStatusResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWebUserPasswordParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWebUserPasswordResult;

import java.util.regex.Pattern;

import jo.zain.zfiberwifi.R;

public class SetUserWebPasswordVtActivity extends UIActivity {
    private EditText passwordInput;

    private ImageView previewPasswordButton;

    private TextView completeButton;

    private TextView skipButton;

    private ImageView cancelButton;

    /**
     * Fetched lazily by whichever submit method runs first, then reused.
     */
    private IControllerService controllerService;

    /**
     * Starts true, matching a masked field; the toggle reads the flag before flipping it.
     */
    private boolean passwordHidden = true;

    private void bindViews() {
        passwordInput = findViewById(R.id.et_wifi_password);
        previewPasswordButton = findViewById(R.id.iv_preview_password);
        completeButton = findViewById(R.id.tv_completed);
        cancelButton = findViewById(R.id.iv_cancel);
        skipButton = findViewById(R.id.tv_skip);
    }

    private void submitConfigStatus() {
        // Skip comes straight here, so the status becomes Done without any web password being set.
        if (null == controllerService) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        String ontMac = AppPreferences.getString("LOCAL_ONT_MAC");
        SetGatewayConfigStatusParam param = new SetGatewayConfigStatusParam();
        param.setConfigStatus(GatewayConfigStatus.Done);
        showLoadingDialog();
        // Uses LOCAL_ONT_MAC, while submitWebPassword targets last_cloud_mac.
        // GatewaySearchCallback sets both to the same MAC, but ReplaceGatewayActivity updates only
        // last_cloud_mac.
        controllerService.setGatewayConfigStatus(ontMac, false, param, new Callback<SetGatewayConfigStatusResult>() {
            @Override
            public void handle(SetGatewayConfigStatusResult result) {
                dismissLoadingDialog();
                // Auto-login is turned off again here, as in onInitView, before any navigation.
                BaseApplication.getInstance().setAutoLogin(false);
                // Whether the call succeeds or fails, a screen that is not the Check Upgrade
                // dialog goes to CheckGatewayRegisterStatusVtActivity, except that a success while
                // registering before login goes to user-name registration. Only success records
                // Done.
                if (result.isSuccess()) {
                    BaseApplication.getInstance().setInitConfigStatus(GatewayConfigStatus.Done.getValue());
                    if (BaseApplication.getInstance().isUpdateAvailable()) {
                        LoginHelper.showAutoPasswordDialog(SetUserWebPasswordVtActivity.this);
                    } else {
                        if (BaseApplication.getInstance().isSdkInitialized()) {
                            Intent intent = new Intent(SetUserWebPasswordVtActivity.this, RegisterByUserNameActivity.class);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(SetUserWebPasswordVtActivity.this, CheckGatewayRegisterStatusVtActivity.class));
                        }
                    }
                } else {
                    startActivity(new Intent(SetUserWebPasswordVtActivity.this, CheckGatewayRegisterStatusVtActivity.class));
                }
            }

            @Override
            public void exception(ActionException ex) {
                // A failure leaves the user on this screen to retry or skip.
                dismissLoadingDialog();
                ToastUtils.showToast(SetUserWebPasswordVtActivity.this, ErrorCodes.getErrorMessage(ex.getErrorCode()));
                Logger2.warn(TAG, ex.toString());
            }
        });
    }

    private void bindListeners() {
        previewPasswordButton.setOnClickListener(v -> {
            // Uses the old flag value: when it was true, the text is revealed and the button is
            // marked selected, then the flag flips to false. Selected here means visible, the
            // reverse of ReplaceGatewayActivity.
            passwordInput.setTransformationMethod(passwordHidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            previewPasswordButton.setSelected(passwordHidden);
            passwordHidden = !passwordHidden;
            passwordInput.setSelection(passwordInput.getText().toString().length());
        });

        cancelButton.setOnClickListener(v -> finish());
        skipButton.setOnClickListener(v -> submitConfigStatus());
        completeButton.setOnClickListener(v -> submitWebPassword());
    }

    private void submitWebPassword() {
        String password = passwordInput.getText().toString().trim();
        // Empty input and a rule failure get separate toasts, and both return before any request
        // or dialog.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(SetUserWebPasswordVtActivity.this, R.string.password_cannot_empty);
            return;
        }
        if (!isPasswordValid(password)) {
            ToastUtils.showToast(SetUserWebPasswordVtActivity.this, R.string.register_wifi_password_rule);
            return;
        }
        if (null == controllerService) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        String cloudMac = AppPreferences.getString("last_cloud_mac");
        SetWebUserPasswordParam param = new SetWebUserPasswordParam();
        param.setPassword(password);
        showLoadingDialog();
        // An empty init-config status in the application marks this as a registration;
        // GatewaySearchCallback records such a status for a gateway that reports none.
        boolean isRegister = TextUtils.isEmpty(BaseApplication.getInstance().getInitConfigStatus());
        controllerService.setWebUserPassword(cloudMac, isRegister, param, new Callback<SetWebUserPasswordResult>() {
            @Override
            public void handle(SetWebUserPasswordResult result) {
                if (!result.isSuccess()) {
                    dismissLoadingDialog();
                    // A rejected password reuses the rule toast rather than showing a server
                    // message.
                    ToastUtils.showToast(SetUserWebPasswordVtActivity.this, R.string.register_wifi_password_rule);
                    return;
                }
                // The loading dialog stays up on this path and is dismissed by the callbacks of
                // submitConfigStatus. Without either flag, the config status is not submitted and
                // the user goes straight to CheckGatewayRegisterStatusVtActivity.
                if (BaseApplication.getInstance().isUpdateAvailable() || BaseApplication.getInstance().isSdkInitialized()) {
                    submitConfigStatus();
                } else {
                    dismissLoadingDialog();
                    startActivity(new Intent(SetUserWebPasswordVtActivity.this, CheckGatewayRegisterStatusVtActivity.class));
                }
            }

            @Override
            public void exception(ActionException ex) {
                dismissLoadingDialog();
                Logger2.warn(TAG, ex.toString());
                ToastUtils.showToast(SetUserWebPasswordVtActivity.this, ErrorCodes.getErrorMessage(ex.getErrorCode()));
            }
        });
    }

    private boolean isPasswordValid(String password) {
        // Needs at least six characters and rejects input made only of digits or only of letters.
        // For example, "abcdef" and "123456" fail, while "abc123" passes.
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)(?!([^(0-9a-zA-Z)]|[ \n\n])+$)([^(0-9a-zA-Z)]|[ \n\n]|[a-zA-Z]|[0-9]){6,}$";
        return Pattern.compile(regex).matcher(password).matches();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_user_web_password;
    }

    @Override
    protected void applyStatusBarStyle(int statusBarColor, boolean statusBarBackgroundDark, boolean statusTextDark) {
        // Forces theme_color and a false background flag, keeping only the caller's text-colour
        // choice.
        super.applyStatusBarStyle(R.color.theme_color, false, statusTextDark);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setImmersive(false);
        // Disables auto-login as soon as the screen opens. bindViews must run before
        // bindListeners, which uses the views it finds.
        BaseApplication.getInstance().setAutoLogin(false);
        bindViews();
        bindListeners();
    }
}
