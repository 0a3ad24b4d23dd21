/*
 * Collects the code sent to a new email address and binds that address to the user's account.
 * onInitView finds the views, wires the listeners, then reads the intent extras, and reading the
 * extras starts the first resend countdown. The countdown posts to the UI thread once a second
 * from a one-thread scheduled executor and unlocks the resend link when it runs out. A resend
 * restarts that countdown and replaces sessionId, which bindNewEmail sends together with the typed
 * code. onDestroy shuts the executor down so no tick keeps running for a destroyed screen.
 */
package com.huawei.netopen.homenetwork.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ActivityNavigator;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.TextWatchers;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.login.TextSelectionCallback;
import com.huawei.netopen.homenetwork.ont.systemsetting.AccountSafeActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindType;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindUserInfoParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindUserInfoResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCode;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCodeForBindParam;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jo.zain.zfiberwifi.R;

public class VerifyNewEmailActivity extends UIActivity {
    private static final String TAG = VerifyNewEmailActivity.class.getName();

    private ImageView backButton;

    private View rightFirstButton;

    // 标题栏标题
    private TextView titleView;

    // 邮箱提示控件
    private TextView emailHintView;

    // 验证码
    private EditText codeInput;

    // 倒计时时间
    private TextView countdownView;

    // 提交按钮
    private Button commitButton;

    // 邮箱地址
    private String newEmail;

    // sessionId
    private String sessionId;

    // 倒计时使用线程池
    private ScheduledExecutorService countdownExecutor;

    /**
     * Seconds left before a resend is offered; it is reset to 59 whenever a countdown ends, so
     * each run displays 58 down to 0.
     */
    private int countdownSeconds = 59;

    // 跳转类型
    private String skipType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_new_email;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Order matters: the listeners and the intent handling both use the views that initViews
        // looks up.
        initViews();
        bindListeners();
        initIntentData();
    }

    @Override
    protected void onDestroy() {
        // Stops the pending ticks; the null check covers a countdown that already ended and
        // cleared the field itself.
        if (countdownExecutor != null && !countdownExecutor.isShutdown()) {
            countdownExecutor.shutdown();
            countdownExecutor = null;
        }
        super.onDestroy();
    }

    private void bindNewEmail() {
        // The code is read at tap time; the guard also needs the email from the intent and a
        // session from the intent or from the latest resend.
        String verifyCode = codeInput.getText().toString();

        if (TextUtils.isEmpty(verifyCode) || TextUtils.isEmpty(newEmail)
                || TextUtils.isEmpty(sessionId)) {
            Logger2.error(TAG, "bindNewEmail->verifyCode or mNewEmail is null!");
            return;
        }

        BindUserInfoParam bindUserInfoParam = new BindUserInfoParam();
        // The email bind request carries the new address as the account, the typed code as the
        // security code, and the session id that ties the code to the send that produced it.
        bindUserInfoParam.setBindType(BindType.EMAIL);
        bindUserInfoParam.setAccount(newEmail);
        bindUserInfoParam.setSecurityCode(verifyCode);
        bindUserInfoParam.setSessionId(sessionId);
        HwNetopenMobileSDK.getService(IUserService.class)
                .bindUserInfo(bindUserInfoParam, new Callback<BindUserInfoResult>() {
                    @Override
                    public void handle(BindUserInfoResult bindUserInfoResult) {
                        // Only a non-null result reporting success counts; a null result gets the
                        // same failure toast as an explicit failure.
                        if (bindUserInfoResult != null && bindUserInfoResult.isSuccess()) {
                            // Both the account and the email preferences are set to the new
                            // address, so later reads of either one see the change.
                            AppPreferences.setString("account",
                                    newEmail);
                            AppPreferences.setString(
                                    "email",
                                    newEmail);
                            ToastUtils.showToast(VerifyNewEmailActivity.this,
                                    R.string.operate_sucess);

                            // The value "main_activity" leads to the main screen; any other value,
                            // including a missing extra, returns to the account security screen,
                            // where CLEAR_TOP drops the activities stacked above an existing
                            // instance.
                            if (TextUtils.equals(skipType, "main_activity")) {
                                ActivityNavigator.startActivity(VerifyNewEmailActivity.this, MainActivity.class);
                            } else {
                                Intent accountSafeIntent = new Intent(VerifyNewEmailActivity.this,
                                        AccountSafeActivity.class);
                                accountSafeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(accountSafeIntent);
                            }

                            // Finishing after the navigation keeps this screen off the back stack.
                            finish();

                        } else {
                            ToastUtils.showToast(VerifyNewEmailActivity.this,
                                    R.string.operate_falied);
                        }

                        Logger2.info(TAG, "bindUserInfo->bindUserInfoResult=" + bindUserInfoResult);

                    }

                    @Override
                    public void exception(ActionException actionException) {
                        Logger2.error(TAG, "bindUserInfo failed " + actionException.toString());
                        // SDK errors are turned into a user message through their error code
                        // rather than shown raw.
                        ToastUtils.showToast(VerifyNewEmailActivity.this, ErrorCodes.getErrorMessage(actionException.getErrorCode()));
                    }
                });

    }

    private TextWatcher createCodeWatcher() {
        return new TextWatchers.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The commit button follows the field: any text enables it, and clearing the field
                // disables it again.
                setCommitEnabled(!TextUtils.isEmpty(s));
            }
        };
    }

    /**
     * The title is set before the extras are read; missing extras leave the email, session and
     * jump type null, and the bind guard then refuses to submit.
     */
    private void initIntentData() {
        titleView.setText(R.string.bindphone_inputcode_title);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                newEmail = bundle.getString("new_email");
                sessionId = bundle.getString("SessionId");
                skipType = bundle.getString("skipType");
            }
        }

        emailHintView.setText(getString(R.string.widget_text_verify_new_email) + newEmail);

        // The resend link starts locked, and the countdown unlocks it only after it runs out.
        startCountdown();
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_top_white_leftbutton);
        rightFirstButton = findViewById(R.id.iv_top_white_rightfirstbutton);
        rightFirstButton.setVisibility(View.GONE);
        titleView = findViewById(R.id.tv_topwhite_centertitle);
        titleView.setTextColor(getResources().getColor(R.color.content_default));
        emailHintView = findViewById(R.id.verify_txtOldEmail);
        codeInput = findViewById(R.id.modify_edtVerifyCode);
        countdownView = findViewById(R.id.modify_txtTime);
        commitButton = findViewById(R.id.modify_btnCommit);
        // Commit starts disabled until the code field holds text.
        setCommitEnabled(false);
        codeInput.setCustomSelectionActionModeCallback(new TextSelectionCallback());
    }

    private void requestVerifyCode() {
        // The countdown restarts before the request, so the resend link locks at once instead of
        // waiting on the network.
        startCountdown();
        VerifyCodeForBindParam verifyCodeForBindParam = new VerifyCodeForBindParam();
        verifyCodeForBindParam.setBindType(BindType.EMAIL);
        verifyCodeForBindParam.setAccount(newEmail);
        HwNetopenMobileSDK.getService(IUserService.class)
                .getVerifyCodeForBind(verifyCodeForBindParam, new Callback<VerifyCode>() {
                    @Override
                    public void handle(VerifyCode verifyCode) {
                        if (null != verifyCode) {
                            // A new session id replaces the one from the intent, so the next bind
                            // pairs the code with the latest send; a null response keeps the old
                            // id.
                            sessionId = verifyCode.getSessionId();
                        }
                        Logger2.info(TAG, "getVerifyCodeForBind->verifyCode=" + verifyCode);
                    }

                    @Override
                    public void exception(ActionException actionException) {
                        Logger2.error(TAG, "getVerifyCodeForBind failed " + actionException.toString());
                        ToastUtils.showToast(VerifyNewEmailActivity.this, ErrorCodes.getErrorMessage(actionException.getErrorCode()));
                    }
                });

    }

    private void bindListeners() {
        codeInput.addTextChangedListener(createCodeWatcher());

        backButton.setOnClickListener(v -> finish());

        // Clicks only get through after a countdown ends, because each tick disables this view
        // until the reset enables it again.
        countdownView.setOnClickListener(v -> requestVerifyCode());

        commitButton.setOnClickListener(v -> bindNewEmail());

    }

    private void startCountdown() {

        //重新获取验证码按钮计时
        countdownExecutor = Executors.newScheduledThreadPool(1);
        // Ticks start at once and repeat every second; the body runs on the UI thread because it
        // changes views and shares countdownSeconds with them. Trace: on the first tick 59 becomes
        // 58 and "58" plus the unit text is shown, and later 1 becomes 0 and "0" is shown. The
        // next tick sees 0, restores the resend text, resets to 59, enables the link and shuts the
        // executor down.
        countdownExecutor.scheduleAtFixedRate(() -> VerifyNewEmailActivity.this.runOnUiThread(() -> {
            if (countdownSeconds <= 0) {
                countdownView.setText(R.string.receiveVerify);
                countdownSeconds = 59;
                countdownView.setEnabled(true);
                if (countdownExecutor != null && !countdownExecutor.isShutdown()) {
                    countdownExecutor.shutdown();
                    countdownExecutor = null;
                }
            } else {
                countdownSeconds--;
                String secondUnit = getResources().getString(R.string.second);
                countdownView.setText(countdownSeconds + secondUnit);
                countdownView.setEnabled(false);
            }
        }), 0, 1, TimeUnit.SECONDS);
    }

    /**
     * The enabled and selected states are always set together to the same value.
     */
    private void setCommitEnabled(boolean isEnabled) {
        commitButton.setEnabled(isEnabled);
        commitButton.setSelected(isEnabled);
    }
}
