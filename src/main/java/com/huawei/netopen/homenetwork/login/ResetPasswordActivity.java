/*
 * Second step of password recovery. It reads the account (an email, or a phone plus area code) and
 * a session id from the launching intent, shows the password-policy tips, and submits the
 * verification code with a new password. A phone account is used whenever the email extra is
 * empty. A 60-second resend countdown starts when the screen opens and after every successful
 * resend: a background executor posts a tick each second through the handler, and onMessage
 * updates the resend link until it becomes clickable again. A successful reset opens LoginActivity
 * and closes the FindPasswordActivity screens and this one.
 */
package com.huawei.netopen.homenetwork.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.activity.WeakHandler;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.AreaUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.InputUtils;
import com.huawei.netopen.homenetwork.common.utils.PasswordPolicy;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.EditTextWithClear;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.system.pojo.GetCloudFeatureParam;
import com.huawei.netopen.mobile.sdk.service.user.IBaseUserService;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.FindPasswordResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.FindPwdParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.FindType;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SendType;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCodeForFindpwdParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCodeInfo;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jo.zain.zfiberwifi.R;

public class ResetPasswordActivity extends UIActivity implements View.OnClickListener, WeakHandler.MessageListener {

    private static final String TAG = ResetPasswordActivity.class.getName();

    /**
     * Message code posted for each countdown tick; onMessage and onDestroy both key on it.
     */
    private static final int tickMessage = 0;
    /**
     * Length of the resend lock-out in ticks, with one tick scheduled per second.
     */
    private static final int countdownSeconds = 60;

    private EditTextWithClear verifyCodeInput;
    private EditTextWithClear passwordInput;
    private CheckBox showPasswordCheckBox;
    private Button confirmButton;
    private TextView resendView;
    private TextView currentPhoneView;
    private TextView passwordTipsView;

    private String phone;
    private String email;
    /**
     * Set from the intent and replaced by every successful resend; submitNewPassword sends
     * whichever value is current.
     */
    private String sessionId;
    /**
     * Counts down from countdownSeconds and is restored to it on reaching zero, so the next
     * countdown starts full.
     */
    private int countdown = countdownSeconds;
    /**
     * Only set for phone accounts; it stays null when an email is present.
     */
    private String areaCode;
    private Handler handler;
    private ScheduledExecutorService countdownExecutor;
    private ImageView backView;

    private void loadPasswordTips() {
        showLoadingDialog();
        GetCloudFeatureParam param = new GetCloudFeatureParam();
        // For a phone account, spaces are removed from the area code and one space joins it to the
        // number, giving "+86" followed by a space and the phone. Otherwise the email is the
        // account. The loading dialog shown above is closed only in the callback.
        String account = TextUtils.isEmpty(email)? areaCode.replace(" ","") + " " + phone : email;
        param.setAccount(account);
        PasswordPolicy.fetchSecurityStrategyWithParam(
                this,
                param,
                (spanned, tips) -> {
                    passwordTipsView.setText(spanned);
                    dismissLoadingDialog();
                });
    }

    private void initData() {
        // The activity passes itself as the listener, so ticks posted to this handler arrive in
        // onMessage.
        handler = new WeakHandler<>(this);
        Intent intent = getIntent();
        email = intent.getStringExtra("email");
        phone = intent.getStringExtra("phone");
        sessionId = intent.getStringExtra("sessionId");
        startResendCountdown();
        if (TextUtils.isEmpty(email)) {
            // The area code falls back from the intent extra to the saved "area_id" preference and
            // then to "+86".
            areaCode = intent.getStringExtra("area_id");
            if (TextUtils.isEmpty(areaCode)) {
                areaCode = AppPreferences.getString("area_id");
                if (TextUtils.isEmpty(areaCode)) {
                    areaCode = "+86";
                }
            }
            currentPhoneView.setText(
                    String.format(
                            getString(R.string.find_password_phone_tips), AreaUtils.buildAccount(areaCode,phone)));
        } else {
            currentPhoneView.setText(getString(R.string.widget_text_verify_new_email) + email);
        }
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        resendView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // The field starts masked; the checkbox listener below swaps the transformation method.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setCustomSelectionActionModeCallback(new TextSelectionCallback());
        InputUtils.disableSpaceInput(passwordInput.getEdtInput());
        showPasswordCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            passwordInput.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            // Puts the cursor back at the end of the typed text after the transformation changes.
            passwordInput.setSelection(passwordInput.getInputText().length());
        });
    }

    private void findViews() {
        backView = findViewById(R.id.iv_back);
        resendView = findViewById(R.id.tv_resend);
        showPasswordCheckBox = findViewById(R.id.cb_hide_pwd);
        confirmButton = findViewById(R.id.btn_confirm);
        passwordTipsView = findViewById(R.id.tv_password_tips);
        passwordInput = findViewById(R.id.etwc_password);
        currentPhoneView = findViewById(R.id.tv_current_phone);
        verifyCodeInput = findViewById(R.id.etwc_verify_code);
    }

    private void requestVerifyCode() {
        // The link stays disabled until the request fails or the next countdown ends.
        resendView.setClickable(false);
        String account;
        SendType sendType;
        VerifyCodeForFindpwdParam param = new VerifyCodeForFindpwdParam();
        if (TextUtils.isEmpty(email)) {
            // The phone account carries the area code only when AreaUtils.isAreaCodeEnabled() says so.
            // submitNewPassword builds the account the same way, so both requests name the same
            // account.
            if ( AreaUtils.isAreaCodeEnabled()) {
                account  = AreaUtils.buildAccount(areaCode,phone);
            } else {
                account = phone;
            }
            param.setAccount(account);
            param.setFindType(FindType.PHONE);
            sendType = SendType.PHONE;
        } else {
            param.setAccount(email);
            param.setFindType(FindType.EMAIL);
            sendType = SendType.EMAIL;
        }
        param.setSendType(sendType);
        // On success, the new session id replaces the old one and a fresh countdown starts. On
        // failure, the error is shown and the link becomes clickable again at once.
        HwNetopenMobileSDK.getService(IUserService.class).getVerifyCodeForFindpwd(param, new Callback<VerifyCodeInfo>() {
            @Override
            public void handle(VerifyCodeInfo verifyCodeInfo) {
                Logger2.info(TAG, "getVerifyCodeForFindpwd success");
                sessionId = verifyCodeInfo.getSessionId();
                startResendCountdown();
            }

            @Override
            public void exception(ActionException e) {
                Logger2.info(TAG, "getVerifyCodeForFindpwd failed, errorCode=" + e.getErrorCode() + ", errorMessage=" + e.getErrorMessage()+" detailArgs="+e.getDetailArgs());
                ToastUtils.showToast(getApplicationContext(), ErrorCodes.getErrorMessage(e.getErrorCode()));
                resendView.setClickable(true);
            }
        });
    }

    private void submitNewPassword() {
        String verifyCode = verifyCodeInput.getInputText();
        String password = passwordInput.getInputText();
        // Nothing is sent while checkInputs fails.
        if (!checkInputs(verifyCode, password)) {
            return;
        }
        String account;
        IBaseUserService userService = HwNetopenMobileSDK.getService(IUserService.class);
        FindType findType;
        FindPwdParam param = new FindPwdParam();
        if (TextUtils.isEmpty(email)) {
            if (AreaUtils.isAreaCodeEnabled()) {
                account = AreaUtils.buildAccount(areaCode,phone);
            } else {
                account = phone;
            }
            findType = FindType.PHONE;
        } else {
            account = email;
            findType = FindType.EMAIL;
        }
        param.setAccount(account);
        param.setFindType(findType);
        param.setSessionId(sessionId);
        param.setNewPassword(password);
        param.setSecurityCode(verifyCode);
        showLoadingDialog();
        userService.findPassword(param, new Callback<FindPasswordResult>() {
            @Override
            public void handle(FindPasswordResult findPasswordResult) {
                Logger2.info(TAG, "findPassword success");
                // A response can arrive without an exception and still report failure; that case
                // shows a generic toast and leaves the screen open.
                if (findPasswordResult.isSuccess()) {
                    ToastUtils.showToast(ResetPasswordActivity.this, R.string.modify_succeed);
                    Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // Closes earlier FindPasswordActivity screens so that pressing back from the
                    // login screen does not return into the recovery flow.
                    BaseApplication.getInstance().finishActivitiesNamed(FindPasswordActivity.class.getName());
                    finish();
                } else {
                    Logger2.info(TAG, "findPassword failed, isSuccess=false");
                    ToastUtils.showToast(ResetPasswordActivity.this, R.string.operate_falied);
                }
                // Also runs after finish(), because finish only schedules the close.
                dismissLoadingDialog();
            }

            @Override
            public void exception(ActionException e) {
                Logger2.info(TAG, "findPassword failed, errorCode=" + e.getErrorCode() + ", errorMessage=" + e.getErrorMessage());
                ToastUtils.showToast(getApplicationContext(), ErrorCodes.getErrorMessage(e.getErrorCode()));
                dismissLoadingDialog();
            }
        });
    }

    private void startResendCountdown() {
        resendView.setClickable(false);
        // Each call builds a new executor; onMessage shuts down the previous one when its
        // countdown reaches zero.
        countdownExecutor = new ScheduledThreadPoolExecutor(4);
        // The first tick comes after one second and then one per second. The executor thread only
        // posts a message, and all view changes happen in onMessage.
        countdownExecutor.scheduleAtFixedRate(() -> handler.sendEmptyMessage(tickMessage), 1, 1, TimeUnit.SECONDS);
    }

    /**
     * An empty code shows a toast and fails here; otherwise PasswordPolicy decides whether the
     * password is accepted.
     */
    private boolean checkInputs(String code, String password) {
        if (code.isEmpty()) {
            ToastUtils.showToast(getApplicationContext(), R.string.change_pwd_enter_verify_code);
            return false;
        }
        return PasswordPolicy.validatePasswordFormat(password, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void onDestroy() {
        if (countdownExecutor != null) {
            countdownExecutor.shutdownNow();
        }
        // Ticks already queued would otherwise still reach onMessage after the executor stops.
        handler.removeMessages(tickMessage);
        super.onDestroy();
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // FLAG_SECURE keeps this screen out of screenshots and the recent-apps preview while a
        // password is typed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setSwipeBackEnable(false);
        findViews();
        bindListeners();
        initData();
        // loadPasswordTips reads areaCode and email, so it must run after initData has set them.
        loadPasswordTips();
    }

    @Override
    public void onMessage(Message message) {
        if (message.what == tickMessage) {
            // Example: the first tick turns 60 into 59 and shows 59 followed by the seconds label.
            // The 60th tick reaches 0, stops the executor, restores the receive-code text,
            // re-enables the link and resets the counter to 60.
            --countdown;
            if (countdown == 0) {
                countdownExecutor.shutdown();
                resendView.setText(getString(R.string.receiveVerify));
                resendView.setTextColor(Color.parseColor("#1b8adb"));
                resendView.setClickable(true);
                countdown = countdownSeconds;
            } else {
                resendView.setTextColor(Color.parseColor("#1b8adb"));
                resendView.setText(countdown + getString(R.string.second));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                submitNewPassword();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_resend:
                requestVerifyCode();
                break;
            default:
                break;
        }
    }
}
