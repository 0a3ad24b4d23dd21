/*
 * Lets a family administrator reset a sub-account's password. onInitView marks the window secure,
 * fills the account and nickname from the intent, routes all clicks through one onClick, and
 * fetches the password policy text shown as a tip. Confirm hides the keyboard and runs
 * modifyMemberPassword, which checks trial mode, the account, the password format and the stored
 * gateway MAC in turn before calling the SDK. Success shows a toast and closes the screen, while
 * failure shows a mapped error and stays open.
 */
package com.huawei.netopen.homenetwork.versiontwo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.PasswordPolicy;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ModifySubAccountPwdParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ModifySubAccountPwdResult;

import jo.zain.zfiberwifi.R;

/**
 *  账号密码修改(FAMILY_ADMIN修改SUB_ACCOUNT的密码)
 */
public class ModifyMemberPasswordActivity extends UIActivity implements View.OnClickListener {
    private final String logTag = ModifyMemberPasswordActivity.class.getSimpleName();

    private ImageView backButton;

    private TextView userNameText;

    private EditText passwordEdit;

    private Button confirmButton;

    private ImageView passwordPreviewView;

    private Context context;

    private TextView modifyPasswordTipText;

    private TextView nikeNameText;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_member_password;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // FLAG_SECURE keeps window content out of screenshots and off non-secure displays while
        // the password is on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        context = this;

        initViews();
        setListeners();
        // Runs after initViews so modifyPasswordTipText is already assigned when the policy
        // callback sets its text.
        loadPasswordPolicy();
    }

    private void loadPasswordPolicy() {
        showLoadingDialog();
        // The loading dialog is dismissed only inside this callback; the policy string becomes the
        // tip text and the status argument is ignored.
        PasswordPolicy.fetchSecurityStrategy(this, (policy, status) -> {
            modifyPasswordTipText.setText(policy);
            dismissLoadingDialog();
        });
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        userNameText = findViewById(R.id.et_user_name);
        passwordEdit = findViewById(R.id.et_password);
        confirmButton = findViewById(R.id.btn_confirm);
        passwordPreviewView = findViewById(R.id.iv_preview_password);
        nikeNameText = findViewById(R.id.tv_nike_name);

        // 获取用户名填充输入框
        String intentUserAccount = getIntent().getStringExtra("userAccount");
        if (!TextUtils.isEmpty(intentUserAccount)) {
            userNameText.setText(intentUserAccount);
        }

        String nikeName = getIntent().getStringExtra("NIKE_NAME");
        if (!TextUtils.isEmpty(nikeName)) {
            nikeNameText.setText(nikeName);
        }

        modifyPasswordTipText = findViewById(R.id.tv_modify_password_tip);
    }

    private void setListeners() {
        // 左上角返回按钮
        backButton.setOnClickListener(this);

        // 提交确认按钮
        confirmButton.setOnClickListener(this);

        //可视按钮
        passwordPreviewView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_confirm:
                HomeNetworkUtils.hideSoftInput(passwordEdit);
                modifyMemberPassword();
                break;
            case R.id.iv_preview_password:
                // The flag is read before it flips: true means the text is masked, so this click
                // reveals it. setSelected gets the old value, so selected means plain text is
                // shown; e.g. starting at true, one click shows the text, selects the button and
                // sets the flag to false.
                if (passwordHidden) {   // 显示密码
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {    // 密码隐藏
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordPreviewView.setSelected(passwordHidden);
                passwordHidden = !passwordHidden;
                passwordEdit.setSelection(passwordEdit.getText().toString().length());
                break;
            default:
                break;
        }
    }

    /**
     * Starts true, so the first press of the preview button reveals the password.
     */
    private boolean passwordHidden = true;

    /**
     * 修改普通用户密码
     */
    private void modifyMemberPassword() {
        //体验版不允许修改 密码
        if (HomeNetworkUtils.isTrialVersion(this)) {
            return;
        }
        String account = userNameText.getText().toString().trim();
        // Trimmed, so surrounding spaces are never sent or checked against the policy.
        String password = passwordEdit.getText().toString().trim();

        if (!checkAccountNotEmpty(account)) {
            return;
        }
        // Format rules come from PasswordPolicy; on false this returns before any request is made.
        if (!PasswordPolicy.validatePasswordFormat(password, this)) {
            return;
        }

        // The target gateway is the one saved under "last_cloud_mac"; without it the request stops
        // with a toast before the dialog is shown.
        String mac = AppPreferences.getString("last_cloud_mac");
        if (TextUtils.isEmpty(mac)) {
            ToastUtils.showToast(this, R.string.error_30000117);
            return;
        }
        // Shown only after every check passes, so the early returns above never leave a dialog
        // open.
        showLoadingDialog();
        ModifySubAccountPwdParam param = new ModifySubAccountPwdParam();
        param.setPassword(password);
        param.setAccount(account);
        HwNetopenMobileSDK.getService(IUserService.class)
                .modifySubAccountPwd(mac, param, new Callback<ModifySubAccountPwdResult>() {
            @Override
            public void handle(ModifySubAccountPwdResult result) {
                dismissLoadingDialog();
                ToastUtils.showToast(ModifyMemberPasswordActivity.this, R.string.modify_succeed);
                finish();
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                ToastUtils.showToast(ModifyMemberPasswordActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                Logger2.error(logTag, e.toString());
            }
        });
    }

    /**
     * Returns true for any non-empty account; an empty one shows the error_007 toast and returns
     * false.
     */
    private boolean checkAccountNotEmpty(String account) {
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(context, R.string.error_007);
            return false;
        }
        return true;
    }
}
