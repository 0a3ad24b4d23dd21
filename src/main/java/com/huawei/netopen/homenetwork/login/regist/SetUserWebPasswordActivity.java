/*
 * Lets the user set the gateway's web login password, or skip that step, after registration.
 * Tapping complete checks the entered password locally and then sends it to the controller
 * service. On success, the screen either reports the gateway configuration as done (when an update
 * is available) or moves on to the gateway registration check. Skip sends the configuration-done
 * status directly. Both paths share one lazily fetched controller service and the base activity's
 * loading dialog, which each callback path is responsible for dismissing.
 */
package com.huawei.netopen.homenetwork.login.regist;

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
import com.huawei.netopen.homenetwork.common.utils.LoginHelper;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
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

public class SetUserWebPasswordActivity extends UIActivity {
    /**
     * 密码框
     */
    private EditText passwordInput;

    /**
     * 显示密码/隐藏密码
     */
    private ImageView previewPasswordView;

    /**
     * 完成
     */
    private TextView completedView;

    /**
     * True while the input shows masked text; the preview button flips it on each tap.
     */
    private boolean passwordHidden = true;

    /**
     * 取消
     */
    private ImageView cancelView;

    /**
     * 跳过
     */
    private TextView skipView;

    /**
     * Fetched from the SDK on first use by either submit method and reused afterwards.
     */
    private IControllerService controllerService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_user_web_password;
    }

    @Override
    protected void applyStatusBarStyle(int backgroundColor, boolean lightStatusBar, boolean fullScreen) {
        super.applyStatusBarStyle(R.color.theme_color, false, fullScreen);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        // Turns off automatic login for the app while the user is on this screen.
        BaseApplication.getInstance().setAutoLogin(false);
        findViews();
        bindListeners();
    }

    private void findViews() {
        passwordInput = findViewById(R.id.et_wifi_password);
        previewPasswordView = findViewById(R.id.iv_preview_password);
        completedView = findViewById(R.id.tv_completed);
        cancelView = findViewById(R.id.iv_cancel);
        skipView = findViewById(R.id.tv_skip);
    }

    private void bindListeners() {
        previewPasswordView.setOnClickListener(view -> {
            if (passwordHidden) {
                // The password is hidden right now, so this tap reveals it as plain text.
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Uses the value before the flip, so the icon is selected exactly while the password
            // is visible.
            previewPasswordView.setSelected(passwordHidden);
            passwordHidden = !passwordHidden;
            // Changing the transformation method moves the cursor, so it is put back at the end of
            // the text.
            passwordInput.setSelection(passwordInput.getText().toString().length());
        });

        cancelView.setOnClickListener(view -> finish());

        // Skip does not send a password; it only reports the gateway configuration as done.
        skipView.setOnClickListener(view -> submitGatewayConfigStatus());

        completedView.setOnClickListener(view -> submitWebPassword());
    }

    private void submitGatewayConfigStatus() {
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        // This path reads the gateway MAC from the "LOCAL_ONT_MAC" preference, while the password
        // path reads "last_cloud_mac".
        String macAddress = AppPreferences.getString("LOCAL_ONT_MAC");
        SetGatewayConfigStatusParam setGatewayConfigStatusParam = new SetGatewayConfigStatusParam();
        // Always reports the Done status, whether the user skipped or the password was already
        // set.
        setGatewayConfigStatusParam.setConfigStatus(GatewayConfigStatus.Done);
        showLoadingDialog();

        controllerService
                .setGatewayConfigStatus(macAddress, false, setGatewayConfigStatusParam,
                        new Callback<SetGatewayConfigStatusResult>() {
                            @Override
                            public void handle(SetGatewayConfigStatusResult setGatewayConfigStatusResult) {
                                dismissLoadingDialog();
                                // A failed result still falls through to the registration check
                                // screen below; only a success with an update available leads to
                                // login.
                                if (setGatewayConfigStatusResult.isSuccess()) {
                                    // Records the Done value in the application so later screens
                                    // see that initial configuration finished.
                                    BaseApplication.getInstance()
                                            .setInitConfigStatus(GatewayConfigStatus.Done.getValue());
                                    if (BaseApplication.getInstance().isUpdateAvailable()) {
                                        LoginHelper.navigateToLogin(SetUserWebPasswordActivity.this);
                                        return;
                                    }
                                }
                                // Reached when the status call failed, or when it succeeded but no
                                // update is available.
                                startActivity(
                                        new Intent(SetUserWebPasswordActivity.this,
                                                CheckGatewayRegisterStatusActivity.class));
                            }

                            @Override
                            public void exception(ActionException e) {
                                // On an SDK error the user stays here with a message mapped from
                                // the error code, and no navigation happens.
                                dismissLoadingDialog();
                                ToastUtils.showToast(SetUserWebPasswordActivity.this,
                                        ErrorCodes.getErrorMessage(e.getErrorCode()));
                                Logger2.error(TAG, e.toString());
                            }
                        });
    }

    private void submitWebPassword() {
        // Leading and trailing spaces are trimmed, so a password made only of spaces counts as
        // empty.
        String password = passwordInput.getText().toString().trim();
        // 密码不能为空
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this, R.string.password_cannot_empty);
            return;
        }

        // Rejects the password locally, with the rule message, before any network call is made.
        if (!isPasswordValid(password)) {
            ToastUtils.showToast(this, R.string.register_wifi_password_rule);
            return;
        }
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }

        String macAddress = AppPreferences.getString("last_cloud_mac");
        SetWebUserPasswordParam setWebUserPasswordParam = new SetWebUserPasswordParam();
        setWebUserPasswordParam.setPassword(password);

        showLoadingDialog();
        // An empty init-config status in the application selects the TR069 mode for the request.
        boolean isTR069 = TextUtils.isEmpty(BaseApplication.getInstance().getInitConfigStatus());
        controllerService
                .setWebUserPassword(macAddress, isTR069, setWebUserPasswordParam,
                        new Callback<SetWebUserPasswordResult>() {
                            @Override
                            public void handle(SetWebUserPasswordResult setWebUserPasswordResult) {
                                // An unsuccessful result keeps the user on this screen with a message.
                                // The loading dialog stays up when chaining, and the chained call
                                // dismisses it.
                                if (!setWebUserPasswordResult.isSuccess()) {
                                    dismissLoadingDialog();
                                    Logger2.error(TAG, "setWebUserPassword failed");
                                    ToastUtils.showToast(SetUserWebPasswordActivity.this, R.string.setting_fail);
                                    return;
                                }
                                // When an update is available, a successful password change is
                                // followed by the configuration-status call, which then leads to
                                // login. Otherwise the flow goes straight to the registration
                                // check.
                                if (BaseApplication.getInstance().isUpdateAvailable()) {
                                    submitGatewayConfigStatus();
                                } else {
                                    dismissLoadingDialog();
                                    startActivity(new Intent(SetUserWebPasswordActivity.this,
                                            CheckGatewayRegisterStatusActivity.class));
                                }
                            }

                            @Override
                            public void exception(ActionException e) {
                                dismissLoadingDialog();
                                Logger2.error(TAG, e.toString());
                                ToastUtils.showToast(SetUserWebPasswordActivity.this,
                                        ErrorCodes.getErrorMessage(e.getErrorCode()));
                            }
                        });
    }

    private boolean isPasswordValid(String password) {
        // Needs at least six characters and rejects strings made only of digits, only of letters
        // or only of other symbols. For example, "abc123" passes, while "123456" and "abcdef" fail
        // one of the lookaheads.
        String passwordRegex =
                "^(?![0-9]+$)(?![a-zA-Z]+$)(?!([^(0-9a-zA-Z)]|[ \n\n])+$)([^(0-9a-zA-Z)]|[ \n\n]|[a-zA-Z]|[0-9]){6,}$";
        Pattern passwordPattern = Pattern.compile(passwordRegex);
        return passwordPattern.matcher(password).matches();
    }
}
