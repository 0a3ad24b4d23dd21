/*
 * Collects a phone number or an email address and asks the SDK user service to send a
 * password-reset verification code to it. On success it opens ResetPasswordActivity with the
 * account and the returned session id. initViews must run before bindListeners, because the
 * listeners are attached to the views it looks up. The tab listener only switches which input rows
 * are visible, while onClick reads the selected tab when Next is tapped to choose between
 * sendPhoneVerifyCode and sendEmailVerifyCode. areaId is shared state: initViews seeds it from
 * preferences, onActivityResult replaces it after an area pick, and the phone path reads it when
 * building and forwarding the request.
 */
package com.huawei.netopen.homenetwork.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.google.android.material.tabs.TabLayout;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ActivityNavigator;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.AreaUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.EditTextWithClear;
import com.huawei.netopen.homenetwork.main.entity.AreaEntity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.FindType;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SendType;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCodeForFindpwdParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCodeInfo;

import jo.zain.zfiberwifi.R;

public class FindPasswordActivity extends UIActivity implements View.OnClickListener {
    private static final String TAG = FindPasswordActivity.class.getName();
    
    /**
     * Upper bound on phone length. It is applied to the input view in initViews and checked again
     * in sendPhoneVerifyCode, where lengths 2 to 11 are accepted.
     */
    private static final int PHONE_MAX_LENGTH = 11;
    
    /**
     * Index of the email tab. Any other selected position, including the no-tab case when email is
     * not supported, is handled as phone.
     */
    private static final int EMAIL_TAB_POSITION = 1;
    
    private ImageView backButton;
    
    private TabLayout tabLayout;
    
    /**
     * Only looked up when email is not supported, so that it can be hidden; it stays null
     * otherwise.
     */
    private LinearLayout tabContainer;
    
    private TextView areaCodeText;
    
    private EditTextWithClear phoneInput;
    
    private EditTextWithClear emailInput;
    
    private LinearLayout areaLayout;
    
    private LinearLayout phoneLayout;
    
    private LinearLayout emailLayout;
    
    private View divider;
    
    /**
     * Area code used to build the phone account and forwarded to the reset screen. initViews falls
     * back to "+86" when nothing is stored.
     */
    private String areaId;
    
    private Button nextButton;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_password;
    }
    
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        initViews();
        bindListeners();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 49 with a non-null intent is handled. The picked AreaEntity
            // replaces areaId, and the label uses the same "id name" format as initViews.
            if (requestCode == 49 && data != null) {
                AreaEntity entity = data.getParcelableExtra("selected_area_result");
                if (entity != null) {
                    areaId = entity.getAreaId();
                    areaCodeText.setText(entity.getAreaId() + " " + entity.getAreaName());
                }
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // The selected tab is read at tap time, so the request follows the tab chosen when
                // Next is pressed rather than any earlier state.
                if (tabLayout.getSelectedTabPosition() == EMAIL_TAB_POSITION) {
                    sendEmailVerifyCode();
                } else {
                    sendPhoneVerifyCode();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
    }
    
    private void bindListeners() {
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Opens the area list and passes the current label text along; the pick comes back through
        // onActivityResult.
        areaCodeText.setOnClickListener(view -> ActivityNavigator.navigateToAreaList(this,
                areaCodeText.getText().toString()));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // No-op
            }
            
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // No-op
            }
            
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Email mode hides the area row, the phone row and the divider and shows the email
                // row; any other position restores the phone layout.
                if (tab.getPosition() == EMAIL_TAB_POSITION) {
                    divider.setVisibility(View.GONE);
                    areaLayout.setVisibility(View.GONE);
                    phoneLayout.setVisibility(View.GONE);
                    emailLayout.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                    areaLayout.setVisibility(View.VISIBLE);
                    phoneLayout.setVisibility(View.VISIBLE);
                    emailLayout.setVisibility(View.GONE);
                }
            }
        });
    }
    
    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        tabLayout = findViewById(R.id.tab_layout);
        // With the SupportEmail extra, two fixed-width tabs are built here, phone at 0 and email
        // at EMAIL_TAB_POSITION. Without it the tab strip is hidden and only the phone form is
        // used.
        if (getIntent().getBooleanExtra("SupportEmail", false)) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.addTab(tabLayout.newTab());
            tabLayout.getTabAt(0).setText(R.string.find_password_phone);
            tabLayout.addTab(tabLayout.newTab());
            tabLayout.getTabAt(EMAIL_TAB_POSITION).setText(R.string.find_password_email);
        } else {
            tabContainer = findViewById(R.id.ll_tab);
            tabContainer.setVisibility(View.GONE);
        }
        areaLayout = findViewById(R.id.findPassword_lLAreaId);
        phoneLayout = findViewById(R.id.findPassword_lLPhoneNum);
        emailLayout = findViewById(R.id.findPassword_lLEmail);
        divider = findViewById(R.id.view_line_findPassword);
        phoneInput = findViewById(R.id.etwc_phone);
        phoneInput.setLength(PHONE_MAX_LENGTH);
        emailInput = findViewById(R.id.etwc_email);
        nextButton = findViewById(R.id.btn_next);
        areaCodeText = findViewById(R.id.findPassword_txtAreaNum);
        // Assigns and tests in one step. A stored area_id becomes both areaId and the label text;
        // when none is stored, areaId becomes "+86" and the label is left as the layout set it.
        if (!TextUtils.isEmpty(areaId = AppPreferences.getString("area_id"))) {
            areaCodeText.setText(areaId + " " + AreaUtils.getAreaName(areaId));
        } else {
            areaId = "+86";
        }
        phoneInput.setCustomSelectionActionModeCallback(new TextSelectionCallback());
    }
    
    /**
     * Validates in order: empty, then the isBahrainCode/isMobileNumber check for the current area,
     * then length. Only after that does it check the recent-request throttle and call the SDK.
     */
    private void sendPhoneVerifyCode() {
        String phone = phoneInput.getInputText();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, R.string.phone_input_tip);
            return;
        }
        if (HomeNetworkUtils.isBahrainCode(areaId) && !HomeNetworkUtils.isMobileNumber(phone)) {
            ToastUtils.showToast(this, R.string.phone_check_invalid);
            return;
        }
        // Accepts 2 to 11 characters. A single digit such as "5" and a 12-digit string both fall
        // to the phone_check_invalid toast in the else branch.
        if (phone.length() <= PHONE_MAX_LENGTH && phone.length() > 1) {
            final VerifyCodeForFindpwdParam param = new VerifyCodeForFindpwdParam();
            // When area codes are enabled, AreaUtils.buildAccount builds the account from areaId
            // and the phone; otherwise the bare number is sent.
            if (AreaUtils.isAreaCodeEnabled()) {
                param.setAccount(AreaUtils.buildAccount(areaId, phone));
            } else {
                param.setAccount(phone);
            }
            param.setFindType(FindType.PHONE);
            param.setSendType(SendType.PHONE);
            // The throttle is checked after validation, so invalid input gets its own message
            // first. A recent send shows error_1002 and no request is made.
            if (HomeNetworkUtils.isRecentlyChecked()) {
                ToastUtils.showToast(this, R.string.error_1002);
                return;
            }
            showLoadingDialog();
            HwNetopenMobileSDK.getService(IUserService.class)
                    .getVerifyCodeForFindpwd(param, new Callback<VerifyCodeInfo>() {
                        @Override
                        public void handle(VerifyCodeInfo verifyCodeInfo) {
                            Logger2.info(TAG, "getVerifyCodeForFindpwd success");
                            dismissLoadingDialog();
                            // Recording the send time here and resetting it in exception means
                            // only successful sends count toward the isRecentlyChecked window.
                            HomeNetworkUtils.updateLastCheckTime();
                            Intent intent = new Intent();
                            intent.setClass(FindPasswordActivity.this, ResetPasswordActivity.class);
                            // ResetPasswordActivity receives the raw phone, not the built account,
                            // together with areaId and the session id from the response.
                            intent.putExtra("phone", phone);
                            intent.putExtra("sessionId", verifyCodeInfo.getSessionId());
                            intent.putExtra("area_id", areaId);
                            startActivity(intent);
                        }
                        
                        @Override
                        public void exception(ActionException e) {
                            // Failure keeps the user on this screen and shows the message mapped
                            // from the SDK error code.
                            dismissLoadingDialog();
                            HomeNetworkUtils.resetLastCheckTime();
                            Logger2.info(TAG, "getVerifyCodeForFindpwd failed: " + e.toString());
                            ToastUtils.showToast(FindPasswordActivity.this, ErrorCodes.getErrorMessage(
                                    e.getErrorCode()));
                        }
                    });
        } else {
            ToastUtils.showToast(this, R.string.phone_check_invalid);
        }
    }
    
    /**
     * Email path: a non-empty check, then the pattern check, then the SDK request. Unlike the
     * phone path it has no recent-request throttle and passes no area.
     */
    private void sendEmailVerifyCode() {
        final String email = emailInput.getInputText();
        if (StringUtils.isEmpty(email)) {
            ToastUtils.showToast(this, R.string.hintEmailName);
            return;
        }
        if (!email.matches("(\\w-*\\.*)+@(\\w-?)+(\\.\\w{2,})+")) {
            ToastUtils.showToast(this, R.string.enter_the_correct_email);
            return;
        }
        showLoadingDialog();
        VerifyCodeForFindpwdParam param = new VerifyCodeForFindpwdParam();
        // The email itself is the account, and both the find type and the send type are EMAIL.
        param.setAccount(email);
        param.setFindType(FindType.EMAIL);
        param.setSendType(SendType.EMAIL);
        HwNetopenMobileSDK.getService(IUserService.class)
                .getVerifyCodeForFindpwd(param, new Callback<VerifyCodeInfo>() {
                    @Override
                    public void handle(VerifyCodeInfo verifyCodeInfo) {
                        Logger2.info(TAG, "getVerifyCodeForFindpwd success");
                        dismissLoadingDialog();
                        Intent intent = new Intent();
                        intent.setClass(FindPasswordActivity.this, ResetPasswordActivity.class);
                        // Only the email and the session id are passed on; no area_id extra is set
                        // on this path.
                        intent.putExtra("email", email);
                        intent.putExtra("sessionId", verifyCodeInfo.getSessionId());
                        startActivity(intent);
                    }
                    
                    @Override
                    public void exception(ActionException e) {
                        dismissLoadingDialog();
                        Logger2.info(TAG, "getVerifyCodeForFindpwd failed: " + e.toString());
                        ToastUtils.showToast(FindPasswordActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                    }
                });
    }
}
