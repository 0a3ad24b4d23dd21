/*
 * Second-factor login step: the user requests a code and enters it, and the activity asks the SDK
 * user service to check it, returning the resulting LoginInfo to its caller. Nothing is sent on
 * open; a tap on resendCodeText calls requestVerifyCode, and a successful send starts a 60-second
 * countdown that disables that text until it ends. verifyCode cancels the countdown on success and
 * finishes with RESULT_OK and the LoginInfo under EXTRA_LOGIN_INFO. The countDownTimer field is
 * shared by the send, verify and destroy paths: sending replaces it, while verifying and
 * destroying cancel it.
 */
package com.huawei.netopen.homenetwork.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.CountDownHelper;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.LoginHelper;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.BaseResult;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginInfo;

public class LoginDoubleCheckActivity extends UIActivity {
    /**
     * Intent extra that setupAuthenticationView reads to fill the verify_code_tip text.
     */
    public static final String EXTRA_PHONE_NUM = "phoneNum";

    /**
     * Result extra key under which the checked LoginInfo is returned to the caller.
     */
    public static final String EXTRA_LOGIN_INFO = "double_check_login_info";

    /**
     * Resend lockout of 60 seconds, updated once per second.
     */
    private static final long TOTAL_COUNTDOWN_MS = 60000L;

    private static final long COUNTDOWN_INTERVAL_MS = 1000L;

    private static final int MILLIS_PER_SECOND = 1000;

    private static final String TAG = LoginDoubleCheckActivity.class.getSimpleName();

    private TextView titleText;

    private ImageView backButton;

    private ImageView rightButton;

    private Button confirmButton;

    private EditText verifyCodeInput;

    private TextView resendCodeText;

    private CountDownHelper countDownTimer;

    private TextView verifyTipText;

    @Override
    protected int getLayoutId() {
        return jo.zain.zfiberwifi.R.layout.activity_login_double_check;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        initViews();
        setupAuthenticationView();
        bindListeners();
    }

    /**
     * The entered code is trimmed before sending. On failure the mapped error is shown and the
     * countdown is not cancelled, so the user can try another code.
     */
    private void verifyCode() {
        if (!checkInputNotEmpty()) {
            return;
        }
        showLoadingDialog();
        HwNetopenMobileSDK.getService(IUserService.class)
                .checkMultiFactorCode(verifyCodeInput.getText().toString().trim(), new Callback<LoginInfo>() {
                    @Override
                    public void handle(LoginInfo loginInfo) {
                        dismissLoadingDialog();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        returnLoginResult(loginInfo);
                    }

                    @Override
                    public void exception(ActionException e) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(LoginDoubleCheckActivity.this,
                                ErrorCodes.getErrorMessage(e.getErrorCode()));
                        Logger2.info(TAG, e.toString());
                    }
                });
    }

    private void startCountdown() {
        countDownTimer = new CountDownHelper(TOTAL_COUNTDOWN_MS, COUNTDOWN_INTERVAL_MS,
                new CountDownHelper.TickListener() {

                    @Override
                    public void onCountdownFinish() {
                        // At the end the label switches to receiveVerify and the text is enabled
                        // again for another request.
                        resendCodeText.setText(jo.zain.zfiberwifi.R.string.receiveVerify);
                        resendCodeText.setEnabled(true);
                    }

                    @Override
                    public void onCountdownTick(long millisUntilFinished) {
                        // Whole seconds left come from integer division, so 59000 ms gives "59"
                        // and 58999 ms gives "58", followed by the second string.
                        String result =
                                millisUntilFinished / MILLIS_PER_SECOND
                                        + getResources().getString(jo.zain.zfiberwifi.R.string.second);
                        resendCodeText.setText(result);
                        resendCodeText.setEnabled(false);
                    }
        });
        countDownTimer.start();
    }

    /**
     * A send that returns without an exception but reports failure shows nothing and starts no
     * countdown, so resend stays available.
     */
    private void requestVerifyCode() {
        showLoadingDialog();
        HwNetopenMobileSDK.getService(IUserService.class).getMultiFactorCode(new Callback<BaseResult>() {

            @Override
            public void handle(BaseResult baseResult) {
                dismissLoadingDialog();
                if (baseResult.isSuccess()) {
                    startCountdown();
                }
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                ToastUtils.showToast(LoginDoubleCheckActivity.this,
                        ErrorCodes.getErrorMessage(e.getErrorCode()));
                Logger2.info(TAG, e.toString());
            }
        });
    }

    private void setupAuthenticationView() {
        titleText.setText(jo.zain.zfiberwifi.R.string.authentication);
        titleText.setTextColor(getResources().getColor(jo.zain.zfiberwifi.R.color.black));
        rightButton.setVisibility(View.GONE);
        resendCodeText.setText(jo.zain.zfiberwifi.R.string.change_pwd_get_verify_code);
        // verify_code_tip is used as a format string whose placeholder takes the EXTRA_PHONE_NUM
        // value.
        verifyTipText.setText(String.format(getString(jo.zain.zfiberwifi.R.string.verify_code_tip),
                getIntent().getStringExtra(EXTRA_PHONE_NUM)));
    }

    private void bindListeners() {
        backButton.setOnClickListener(view -> finish());
        confirmButton.setOnClickListener(view -> verifyCode());
        resendCodeText.setOnClickListener(view -> {
            // Taps are ignored unless LoginHelper.canProceed() allows them, and resend is also
            // disabled while counting.
            if (LoginHelper.canProceed()) {
                requestVerifyCode();
            }
        });
    }

    private void initViews() {
        titleText = findViewById(jo.zain.zfiberwifi.R.id.tv_topwhite_centertitle);
        backButton = findViewById(jo.zain.zfiberwifi.R.id.iv_top_white_leftbutton);
        rightButton = findViewById(jo.zain.zfiberwifi.R.id.iv_top_white_rightfirstbutton);
        confirmButton = findViewById(jo.zain.zfiberwifi.R.id.confirm_verify_code);
        verifyCodeInput = findViewById(jo.zain.zfiberwifi.R.id.input_verify_code);
        resendCodeText = findViewById(jo.zain.zfiberwifi.R.id.verify_code_time);
        verifyTipText = findViewById(jo.zain.zfiberwifi.R.id.verify_tip);
    }

    /**
     * Checks the untrimmed text and shows error_verification_empty when it is empty, so verifyCode
     * stops before any request.
     */
    private boolean checkInputNotEmpty() {
        if (StringUtils.isEmpty(verifyCodeInput.getText().toString())) {
            ToastUtils.showToast(this, jo.zain.zfiberwifi.R.string.error_verification_empty);
            return false;
        }
        return true;
    }

    /**
     * Hands the LoginInfo back to the starting activity through the result intent and closes this
     * screen.
     */
    private void returnLoginResult(LoginInfo info) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_LOGIN_INFO, info);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels any countdown still running when the activity is destroyed. The field is null if
        // no code was ever sent successfully.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
