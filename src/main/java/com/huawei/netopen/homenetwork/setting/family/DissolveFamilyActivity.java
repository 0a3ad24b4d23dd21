/*
 * Lets the current administrator request a verification code by email or SMS and then submit it to
 * hand admin rights to another account, after which the app logs out. initViews reads the intent
 * extras ("From", "accountId", "SupportEmail") and stored preferences, and onClick sends each
 * button to its handler. sendVerifyCode acts only for the edit-family-member source: it disables
 * the get-code button, asks IUserService for a code, keeps the returned session id and starts a
 * 60-second countdown that re-enables the button. verifyAndTransferAdmin submits the typed code
 * with that shared sessionId, so a code should be requested first; otherwise the empty initial
 * session id is sent.
 */
package com.huawei.netopen.homenetwork.setting.family;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.enums.user.UserManagerType;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.SessionManager;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.EditTextWithClear;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.TransferAdminRightsParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.TransferAdminRightsResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCode;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCodeForTransferAdminParam;

import jo.zain.zfiberwifi.R;

public class DissolveFamilyActivity extends UIActivity implements View.OnClickListener {

    /**
     * sendVerifyCode compares the "From" intent extra against this exact value; any other source
     * makes the get-code button do nothing.
     */
    private static final String EDIT_FAMILY_MEMBER_SOURCE = "editDamilyMember";

    private static final String TAG = DissolveFamilyActivity.class.getName();

    /**
     * With 1000 ms ticks the button shows the whole seconds left, e.g. 45300 ms left displays 45
     * followed by the localized seconds suffix.
     */
    private static final int COUNTDOWN_MILLIS = 60000;

    private static final int COUNTDOWN_INTERVAL_MILLIS = 1000;

    private TextView noticeText;

    private Button getCodeButton;

    private EditTextWithClear verifyCodeInput;

    /**
     * Gateway identifier read from the "last_cloud_mac" preference and passed to both SDK calls.
     */
    private String cloudMac;

    private String fromSource;

    /**
     * Account that receives admin rights: sent as newAccount when requesting the code and as
     * accountId in the transfer.
     */
    private String accountId;

    /**
     * Stays empty until a code request succeeds; verifyAndTransferAdmin sends whatever value it
     * holds.
     */
    private String sessionId = "";

    /**
     * Chooses email over phone for the notice text and for the code recipient; false when the
     * extra is absent.
     */
    private boolean supportEmail;

    /**
     * 60秒倒计时定时器
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dissolve_family;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating the button after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // All view lookups and intent extras are set up in initViews.
        initViews();
    }

    /**
     * Each call builds and starts a new timer stored in the field, so onDestroy cancels only the
     * most recent one.
     */
    private void startCountdown() {
        countDownTimer = new CountDownTimer(COUNTDOWN_MILLIS, COUNTDOWN_INTERVAL_MILLIS) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, e.g. 45300 / 1000 = 45.
                getCodeButton.setText(millisUntilFinished / 1000 + DissolveFamilyActivity.this.getString(R.string.second));
            }

            @Override
            public void onFinish() {
                // Restores the button that sendVerifyCode disabled, so a new code can be requested
                // once the minute is over.
                getCodeButton.setClickable(true);
                getCodeButton.setEnabled(true);
                getCodeButton.setTextColor(getResources().getColor(R.color.linkhome_blue));
                getCodeButton.setText(DissolveFamilyActivity.this.getString(R.string.change_pwd_get_verify_code));
            }
        };
        countDownTimer.start();
    }

    private void initViews() {
        verifyCodeInput = findViewById(R.id.verifycodeText);
        // Limits the code field to digits.
        verifyCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        Intent intent = getIntent();
        fromSource = intent.getStringExtra("From");

        getCodeButton = findViewById(R.id.getcodeBtn);
        getCodeButton.setOnClickListener(this);

        Button dissolveFamily = findViewById(R.id.dissolveFamily);
        dissolveFamily.setOnClickListener(this);

        accountId = intent.getStringExtra("accountId");

        noticeText = findViewById(R.id.dissolve_notice);

        supportEmail = getIntent().getBooleanExtra("SupportEmail", false);
        if (supportEmail) {
            String email = AppPreferences.getString("email");
            // The email branch always sets the masked address, while the phone branch keeps the
            // layout's default notice when no phone number is stored.
            noticeText.setText(getString(R.string.change_psw_send_verification_email_code) + HomeNetworkUtils.maskMiddle(email));
        } else {
            String phone = AppPreferences.getString("phone");
            if (!phone.isEmpty()) {
                noticeText.setText(getString(R.string.change_psw_send_verification_code) + HomeNetworkUtils.maskMiddle(phone));
            }
        }

        ImageView returnImageView = findViewById(R.id.topdefault_leftbutton);
        returnImageView.setOnClickListener(this);

        this.cloudMac = AppPreferences.getString("last_cloud_mac");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topdefault_leftbutton:
                finish();
                break;
            case R.id.getcodeBtn:
                sendVerifyCode();
                break;
            case R.id.dissolveFamily:
                verifyAndTransferAdmin();
                break;
            default:
                break;
        }
    }

    private void sendVerifyCode() {
        // Requests from any other source are ignored without feedback.
        if (EDIT_FAMILY_MEMBER_SOURCE.equals(fromSource)){
            // Disabling before the request blocks repeat taps while it is in flight; the button
            // comes back in exception or when the countdown finishes.
            getCodeButton.setClickable(false);
            getCodeButton.setEnabled(false);
            getCodeButton.setTextColor(getResources().getColor(R.color.linkhome_blue));
            VerifyCodeForTransferAdminParam param = new VerifyCodeForTransferAdminParam();
            // The sender is the logged-in account from the "accountID" preference; the receiver is
            // the target account from the intent.
            param.setAccount(AppPreferences.getString("accountID"));
            param.setNewAccount(accountId);
            // Only one receiving channel is filled, matching the channel named in the notice text.
            if (supportEmail){
                param.setReceiveEmail(AppPreferences.getString("email"));
            } else {
                param.setReceivePhone(AppPreferences.getString("phone"));
            }

            HwNetopenMobileSDK.getService(IUserService.class).getVerifyCodeForTransferAdminRights(cloudMac, param, new Callback<VerifyCode>() {
                @Override
                public void handle(VerifyCode verifyCode) {
                    // Kept so the later transfer call can tie the typed code to this request.
                    sessionId = verifyCode.getSessionId();
                    if (supportEmail) {
                        noticeText.setText(DissolveFamilyActivity.this.getString(R.string.change_psw_have_send_email)
                                + HomeNetworkUtils.maskMiddle(AppPreferences.getString("email")));
                    } else {
                        noticeText.setText(DissolveFamilyActivity.this.getString(R.string.change_psw_have_send)
                                + HomeNetworkUtils.maskMiddle(AppPreferences.getString("phone")));
                    }
                    // The countdown starts only after success, so a failed request leaves the
                    // button usable at once.
                    startCountdown();
                }
                @Override
                public void exception(ActionException e) {
                    Logger2.error(TAG, "", e);
                    // This parameter error code gets its own message; every other code is mapped
                    // through ErrorCodes.
                    if (TextUtils.equals("framwork.remote.Paramerror", e.getErrorCode())) {
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.error_132));
                    } else {
                        ToastUtils.showToast(getApplicationContext(), ErrorCodes.getErrorMessage(e.getErrorCode()));
                    }
                    // Re-enables the button so the user can retry right away.
                    getCodeButton.setClickable(true);
                    getCodeButton.setEnabled(true);
                    getCodeButton.setTextColor(getResources().getColor(R.color.linkhome_blue));
                }
            });
        }
    }

    private void verifyAndTransferAdmin() {
        String inputCode = verifyCodeInput.getInputText();
        // An empty code shows a tip and sends nothing.
        if (StringUtils.isEmpty(inputCode)) {
            ToastUtils.showToast(getApplicationContext(), R.string.family_bind_phone_inputcode_tip);
            return;
        }
        TransferAdminRightsParam param = new TransferAdminRightsParam();
        param.setAccountId(accountId);
        param.setSessionId(sessionId);
        param.setVerifyCode(inputCode);
        HwNetopenMobileSDK.getService(IUserService.class).transferAdminRights(cloudMac, param, new Callback<TransferAdminRightsResult>() {
            @Override
            public void handle(TransferAdminRightsResult result) {
                // A result that is not successful and raises no exception shows no message.
                if (result.isSuccess()) {
                    // The stored role is downgraded to common user before the session ends.
                    AppPreferences.setString("isUserManger", UserManagerType.IS_COMMON.getValue());
                    ToastUtils.showToast(getApplicationContext(), R.string.transfer_success);
                    SessionManager.getInstance().logout(DissolveFamilyActivity.this);
                }
            }
            @Override
            public void exception(ActionException e) {
                // Transfer errors are shown as the message ErrorCodes maps to the SDK error code.
                ToastUtils.showToast(getApplicationContext(), ErrorCodes.getErrorMessage(e.getErrorCode()));
            }
        });
    }
}
