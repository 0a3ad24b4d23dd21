/*
 * Collects the code sent to a new phone number and binds that number, with or without its area
 * code, to the user's account. onInitView finds the views, wires the listeners, then reads the
 * area id and the intent extras, and reading the extras starts the first resend countdown. The
 * countdown runs once a second from a one-thread scheduled executor that posts to the UI thread,
 * and a resend restarts it and replaces sessionId. bindNewPhone and requestVerifyCode build the
 * account string by the same area-code rule, so both calls name the same number. onDestroy shuts
 * the executor down.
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
import com.huawei.netopen.homenetwork.common.utils.AreaUtils;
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

public class VerifyNewPhoneActivity extends UIActivity {

    public static final String TAG = VerifyNewPhoneActivity.class.getName();

    private ImageView backButton;

    private View rightFirstButton;

    // 标题栏标题
    private TextView titleView;

    // 手机号提示控件
    private TextView phoneHintView;

    // 验证码
    private EditText codeInput;

    // 倒计时时间
    private TextView countdownView;

    // 提交按钮
    private Button commitButton;

    /**
     * Drives the once-a-second countdown; startCountdown sets it, and both the final tick and
     * onDestroy shut it down and set it to null.
     */
    private ScheduledExecutorService countdownExecutor;

    //手机号
    private String account;

    /**
     * Starts empty, and is replaced by the new_phone extra whenever the intent carries extras.
     */
    private String newPhone = "";
    private String sessionId;
    /**
     * The stored area id, replaced by the intent extra when there is one; it is used both in the
     * hint and in area-coded accounts.
     */
    private String areaId;

    /**
     * Seconds left before a resend is offered; it is reset to 59 when a countdown ends, so each
     * run displays 58 down to 0.
     */
    private int countdownSeconds = 59;

    // 跳转类型
    private String skipType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_new_phone;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        initViews();
        bindListeners();
        initIntentData();
    }

    @Override
    protected void onDestroy() {
        if (countdownExecutor != null && !countdownExecutor.isShutdown()) {
            countdownExecutor.shutdown();
            countdownExecutor = null;
        }
        super.onDestroy();
    }

    private void bindNewPhone() {
        String verifyCode = codeInput.getText().toString();

        // All three values must be non-empty: the code typed now, the number from the intent, and
        // a session from the intent or from the latest resend.
        if (TextUtils.isEmpty(verifyCode) || TextUtils.isEmpty(newPhone) || TextUtils.isEmpty(sessionId)) {
            Logger2.info(TAG, "bindNewPhone->verifyCode or mNewPhone is null!");
            return;
        }

        BindUserInfoParam bindUserInfoParam = new BindUserInfoParam();
        bindUserInfoParam.setBindType(BindType.PHONE);
        // With area codes enabled, the account sent is AreaUtils.buildAccount of the area id and
        // the number; otherwise the bare number is sent.
        bindUserInfoParam.setAccount(AreaUtils.isAreaCodeEnabled() ? AreaUtils.buildAccount(areaId, newPhone) : newPhone);
        bindUserInfoParam.setSecurityCode(verifyCode);
        bindUserInfoParam.setSessionId(sessionId);
        HwNetopenMobileSDK.getService(IUserService.class)
                .bindUserInfo(bindUserInfoParam, new Callback<BindUserInfoResult>() {
                    @Override
                    public void handle(BindUserInfoResult bindUserInfoResult) {
                        // Only a non-null successful result counts; a null result shows the
                        // failure toast.
                        if (bindUserInfoResult != null && bindUserInfoResult.isSuccess()) {
                            // 绑定新手机成功，更新库中account字段
                            AppPreferences.setString("account",
                                    newPhone);
                            // The stored account and phone preferences hold the bare number
                            // without the area id, even when the request used the combined form.
                            AppPreferences.setString(
                                    "phone",
                                    newPhone);
                            ToastUtils.showToast(VerifyNewPhoneActivity.this, R.string.operate_sucess);
                            // The value "main_activity" leads to the main screen; any other value
                            // returns to the account security screen, where CLEAR_TOP drops the
                            // activities stacked above an existing instance, and this screen then
                            // finishes.
                            if (TextUtils.equals(skipType, "main_activity")) {
                                ActivityNavigator.startActivity(VerifyNewPhoneActivity.this, MainActivity.class);
                            } else {
                                Intent accountSafeIntent = new Intent(VerifyNewPhoneActivity.this,
                                        AccountSafeActivity.class);
                                accountSafeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(accountSafeIntent);
                            }
                            finish();

                        } else {
                            ToastUtils.showToast(VerifyNewPhoneActivity.this, R.string.operate_falied);
                        }

                        Logger2.info(TAG, "bindUserInfo->bindUserInfoResult");
                    }

                    @Override
                    public void exception(ActionException actionException) {
                        Logger2.error(TAG, "bindUserInfo failed, %s", actionException.toString());
                        // SDK errors are shown as a message looked up by their error code.
                        ToastUtils.showToast(getApplicationContext(), ErrorCodes.getErrorMessage(actionException.getErrorCode()));
                    }
                });

    }

    private TextWatcher createCodeWatcher() {
        return new TextWatchers.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text enables commit, and an empty field disables it again.
                setCommitEnabled(!TextUtils.isEmpty(s));
            }
        };
    }

    private void initIntentData() {
        // 标题
        titleView.setText(R.string.bindphone_inputcode_title);
        account = AppPreferences.getString("account");
        // The stored area id is only a fallback for intents that carry no extras.
        areaId = AppPreferences.getString("area_id");

        Intent intent = getIntent();
        if (intent != null) // 新手机号相关信息
        {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                newPhone = bundle.getString("new_phone");
                // When extras exist, this replaces the stored area id even if the key is absent,
                // because getString then returns null; the emptiness check below covers that case.
                areaId = bundle.getString("area_id");
                sessionId = bundle.getString("SessionId");
                skipType = bundle.getString("skipType");
            }
        }

        // A null or empty area id falls back to "+86", which then appears in the hint and in any
        // area-coded account.
        if (TextUtils.isEmpty(areaId)) {
            areaId = "+86";
        }
        String hintLabel = getString(R.string.widget_text_verify_newPhone);
        // The hint reads the label, the area id and the number, separated by single spaces.
        StringBuffer sb = new StringBuffer().append(hintLabel).append(' ')
                .append(areaId).append(' ').append(newPhone);
        //拼接新手机号
        phoneHintView.setText(sb.toString());

        // The resend link starts locked and stays locked until this first countdown runs out.
        startCountdown();
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_top_white_leftbutton);
        rightFirstButton = findViewById(R.id.iv_top_white_rightfirstbutton);
        rightFirstButton.setVisibility(View.GONE);

        titleView = findViewById(R.id.tv_topwhite_centertitle);
        titleView.setTextColor(getResources().getColor(R.color.content_default));
        phoneHintView = findViewById(R.id.verify_txtOldPhoneNum);
        codeInput = findViewById(R.id.modify_edtVerifyCode);
        countdownView = findViewById(R.id.modify_txtTime);
        commitButton = findViewById(R.id.modify_btnCommit);
        setCommitEnabled(false);
        codeInput.setCustomSelectionActionModeCallback(new TextSelectionCallback());
    }

    private void requestVerifyCode() {
        // The countdown restarts before the request, so the resend link locks immediately instead
        // of after the network reply.
        startCountdown();
        VerifyCodeForBindParam verifyCodeForBindParam = new VerifyCodeForBindParam();
        verifyCodeForBindParam.setBindType(BindType.PHONE);
        // Same account rule as the bind request, so the code is sent to the exact account that
        // will later be bound.
        verifyCodeForBindParam.setAccount(AreaUtils.isAreaCodeEnabled() ? AreaUtils.buildAccount(areaId, newPhone) : newPhone);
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
                        Logger2.info(TAG, "getVerifyCodeForBind->verifyCode");

                    }

                    @Override
                    public void exception(ActionException actionException) {
                        Logger2.error(TAG, "getVerifyCodeForBind failed %s", actionException.toString());
                        ToastUtils.showToast(getApplicationContext(), ErrorCodes.getErrorMessage(actionException.getErrorCode()));
                    }
                });

    }

    private void bindListeners() {
        codeInput.addTextChangedListener(createCodeWatcher());

        backButton.setOnClickListener(v -> finish());

        // 点击重新发送
        countdownView.setOnClickListener(v -> requestVerifyCode());

        commitButton.setOnClickListener(v -> bindNewPhone());

    }

    private void startCountdown() {

        //发送短信按钮计时
        countdownExecutor = Executors.newScheduledThreadPool(1);
        // Ticks start at once and repeat every second, and the body runs on the UI thread because
        // it changes views. Trace: 59 becomes 58 and "58" plus the unit text is shown on the first
        // tick, down to 1 becoming 0 with "0" shown. The next tick sees 0, restores the resend
        // text, resets to 59, enables the link and stops the executor.
        countdownExecutor.scheduleAtFixedRate(() -> VerifyNewPhoneActivity.this.runOnUiThread(() -> {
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
     * Both branches pick the same button, so the net effect is that setEnabled and setSelected
     * both receive the given flag.
     */
    private void setCommitEnabled(boolean isEnabled) {
        Button button;
        boolean enableAndSelect;
        if (isEnabled) {
            button = commitButton;
            enableAndSelect = true;
        } else {
            button = commitButton;
            enableAndSelect = false;
        }
        button.setEnabled(enableAndSelect);
        commitButton.setSelected(enableAndSelect);
    }

}
