/*
 * Lets the user replace the gateway bound to the account by entering the new gateway's admin
 * password, plus the admin account unless the isNeedAccountAuth extra is set. onInitView reads the
 * intent extras and the current gateway MAC, then builds the views and the listeners.
 * replaceGateway checks the input and calls the SDK user service. On success the returned device
 * id replaces the stored MAC values and the screen moves on to CheckUpgradeActivity. Leaving by
 * the top back button or the Back key first restores those values to the MAC captured at start.
 */
package com.huawei.netopen.homenetwork.versiontwo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.google.android.material.tabs.TabLayout;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.TextWatchers;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.homenetwork.login.upgrade.CheckUpgradeActivity;
import com.huawei.netopen.homenetwork.login.v1.LoginHelper;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ReplaceGatewayParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ReplaceGatewayResult;

import jo.zain.zfiberwifi.R;

public class ReplaceGatewayActivity extends UIActivity {

    /**
     * Tab labels in tab order. The cases 0, 1 and 2 in updateOperatorImage must stay in the same
     * order, so that index 1 shows both the mobile label and the mobile images.
     */
    private static final int[] operatorNameIds = {R.string.telecom, R.string.mobile, R.string.unicom};

    private ImageView backButton;

    private ImageView clearButton;

    private ImageView previewPasswordButton;

    private TextView replaceButton;

    private TextView howToGetText;

    private TextView ontTipsText;

    private ImageView bottomImage;

    private TabLayout tabLayout;

    private EditText ontNameInput;

    private EditText ontPasswordInput;

    /**
     * Starts false, so the password is first shown in plain text; true means masked.
     */
    private boolean passwordHidden;

    private boolean needAccountAuth;

    /**
     * MAC from the intent, passed as the first argument of the SDK replaceGateway call. It is
     * separate from the device MAC put in the request parameter.
     */
    private String localOntMac;

    /**
     * Gateway MAC taken from the application at start, used to restore the stored MAC keys when
     * the user backs out.
     */
    private String gatewayMac;

    private Context context;

    private void bindOntNameWatcher() {
        ontNameInput.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so input of only spaces still hides the clear button.
                clearButton.setVisibility(TextUtils.isEmpty(ontNameInput.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_top_leftbutton);
        ontNameInput = findViewById(R.id.et_ont_name);
        ontPasswordInput = findViewById(R.id.et_ont_password);
        clearButton = findViewById(R.id.iv_clear);
        previewPasswordButton = findViewById(R.id.iv_preview_password);
        replaceButton = findViewById(R.id.tv_replace_gateway);
        howToGetText = findViewById(R.id.tv_how_get);
        ontTipsText = findViewById(R.id.tv_ont_tips);
        bottomImage = findViewById(R.id.iv_bottom_image);
        tabLayout = findViewById(R.id.tab_layout);

        // With account auth only the password is asked for, so the account row is hidden.
        // replaceGateway then skips the account check and sends no account.
        if (needAccountAuth) {
            findViewById(R.id.ll_ont_name).setVisibility(View.GONE);
            findViewById(R.id.ont_name_line_view).setVisibility(View.GONE);
            howToGetText.setText(getString(R.string.bind_ont_tip));
            ontTipsText.setText(getString(R.string.bind_ont_tip_content));
            bottomImage.setImageDrawable(getResources().getDrawable(R.drawable.password_tip));
        }
        // Operator tabs are added only for Simplified Chinese; in other locales no tabs are added,
        // though bindListeners still attaches its listener.
        if (LocaleUtils.isSimplifiedChinese()) {
            tabLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < operatorNameIds.length; i++) {
                tabLayout.addTab(tabLayout.newTab());
                tabLayout.getTabAt(i).setText(operatorNameIds[i]);
            }
            // Sets the same image that updateOperatorImage shows for tab 0, because the tab
            // listener is only bound later, in bindListeners.
            bottomImage.setImageDrawable(needAccountAuth ? getResources().getDrawable(R.drawable.telecom_two) : getResources().getDrawable(R.drawable.telecom_one));
        }
    }

    private void goToCheckUpgrade() {
        Intent intent = new Intent(ReplaceGatewayActivity.this, CheckUpgradeActivity.class);
        // CLEAR_TOP removes activities above an existing CheckUpgradeActivity, and finish() takes
        // this screen off the stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void replaceGateway() {
        // The device MAC in the request comes from the last_cloud_mac preference, not from
        // localOntMac.
        String lastCloulMac = AppPreferences.getString("last_cloud_mac");
        ReplaceGatewayParam param = new ReplaceGatewayParam();
        param.setDeviceMac(lastCloulMac);
        // Each check shows its own toast and returns before the loading dialog appears. Without
        // account auth, an empty account is reported before an empty password.
        if (needAccountAuth) {
            if (isPasswordEmpty(ontPasswordInput.getText().toString().trim())) {
                return;
            }
        } else {
            if (!isAccountNotEmpty(ontNameInput.getText().toString().trim())) {
                return;
            }
            if (isPasswordEmpty(ontPasswordInput.getText().toString().trim())) {
                return;
            }
            param.setGatewayAdminAccount(ontNameInput.getText().toString().trim());
        }
        param.setGatewayAdminPassword(ontPasswordInput.getText().toString().trim());
        showLoadingDialog();
        HwNetopenMobileSDK.getService(IUserService.class).replaceGateway(localOntMac, param, new Callback<ReplaceGatewayResult>() {
            @Override
            public void handle(ReplaceGatewayResult replaceGatewayResult) {
                Logger2.info(TAG, "replaceGateway:isSuccess= %s", String.valueOf(replaceGatewayResult.isSuccess()));
                dismissLoadingDialog();
                // A result with isSuccess false only shows a generic failure toast and keeps the
                // user on this screen.
                if (!replaceGatewayResult.isSuccess()) {
                    ToastUtils.showToast(context, R.string.operate_falied);
                    return;
                }
                ToastUtils.showToast(context, context.getResources().getString(R.string.ont_replace_success));
                // The new device id replaces mac and last_cloud_mac; LOCAL_ONT_MAC is left as it
                // was.
                AppPreferences.setString("mac", replaceGatewayResult.getNewDeviceId());
                AppPreferences.setString("last_cloud_mac", replaceGatewayResult.getNewDeviceId());
                WifiDeviceUtils.loadWifiInfo(replaceGatewayResult.getNewDeviceId());
                goToCheckUpgrade();
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(TAG, "replaceGateway:" + e.toString(), e);
                dismissLoadingDialog();
                // Error codes are compared as strings. "-1" and "1" mean a wrong account or
                // password. For "-97" the exception message is placed between the locked-time
                // prefix and the seconds word. Any other code is mapped through ErrorCodes.
                if (StringUtils.isEqual("-1", e.getErrorCode()) || StringUtils.isEqual("1", e.getErrorCode())) {
                    ToastUtils.showToast(context, R.string.account_pwd_wrong);
                } else if (StringUtils.isEqual("-97", e.getErrorCode())) {
                    String lockedPrefix = getString(R.string.account_locked_remain_lock_time);
                    String secondsSuffix = getResources().getString(R.string.second);
                    ToastUtils.showToast(context, lockedPrefix + e.getErrorMessage() + secondsSuffix);
                } else {
                    ToastUtils.showToast(context, ErrorCodes.getErrorMessage(e.getErrorCode()));
                }
            }
        });
    }

    /**
     * 根据当前操作重置Mac相关记录
     */
    private void resetMacRecords() {
        // Puts the MAC captured in onInitView back under last_cloud_mac and mac, replacing
        // whatever a search or a replacement stored there, and calls loadWifiInfo for it.
        AppPreferences.setString("last_cloud_mac", gatewayMac);
        AppPreferences.setString("mac", gatewayMac);
        WifiDeviceUtils.loadWifiInfo(gatewayMac);
    }

    private void bindListeners() {
        bindOntNameWatcher();

        backButton.setOnClickListener(v -> {
            resetMacRecords();
            // A managed phone calls LoginHelper.queryBoundGateways instead of finishing this
            // screen.
            if (BaseApplication.getInstance().isPhoneManaged()) {
                LoginHelper.getInstance().queryBoundGateways(ReplaceGatewayActivity.this);
            } else {
                finish();
            }
        });
        clearButton.setOnClickListener(v -> ontNameInput.setText(""));

        // Applied once before the click listener is set, so the field matches passwordHidden from
        // the start.
        ontPasswordInput.setTransformationMethod(!passwordHidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        previewPasswordButton.setOnClickListener(v -> {
            // The flag flips first, so the new value drives both the transformation and the
            // button's selected state; selected here means masked.
            passwordHidden = !passwordHidden;
            ontPasswordInput.setTransformationMethod(passwordHidden ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
            previewPasswordButton.setSelected(passwordHidden);
            ontPasswordInput.setSelection(ontPasswordInput.getText().toString().length());
        });

        replaceButton.setOnClickListener(v -> replaceGateway());

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0 to 2 follow operatorNameIds; any other position leaves the image
                // unchanged.
                updateOperatorImage(tab.getPosition());
            }
        });
    }

    /**
     * Returns true when the password is empty, the opposite sense of isAccountNotEmpty. Both show
     * a toast for the empty case.
     */
    private boolean isPasswordEmpty(String pass) {
        if (TextUtils.isEmpty(pass)) {
            ToastUtils.showToast(ReplaceGatewayActivity.this, R.string.connect_no_password);
            return true;
        }
        return false;
    }

    private boolean isAccountNotEmpty(String account) {
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(ReplaceGatewayActivity.this, R.string.input_admin_account);
            return false;
        }
        return true;
    }

    /**
     * Each operator has two images. The _two variants are used with account auth and the _one
     * variants without it, the same choice initViews makes for tab 0.
     */
    private void updateOperatorImage(int position) {
        switch (position) {
            case 0:
                bottomImage.setImageDrawable(needAccountAuth ? getResources().getDrawable(R.drawable.telecom_two) : getResources().getDrawable(R.drawable.telecom_one));
                break;
            case 1:
                bottomImage.setImageDrawable(needAccountAuth ? getResources().getDrawable(R.drawable.mobile_two) : getResources().getDrawable(R.drawable.mobile_one));
                break;
            case 2:
                bottomImage.setImageDrawable(needAccountAuth ? getResources().getDrawable(R.drawable.unicom_two) : getResources().getDrawable(R.drawable.unicom_one));
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_replace_gateway;
    }

    @Override
    protected void applyStatusBarStyle(int statusBarColor, boolean statusBarBackgroundDark, boolean statusTextDark) {
        // Ignores the requested colour and background flag, always passing theme_color and false;
        // only statusTextDark is passed through.
        super.applyStatusBarStyle(R.color.theme_color, false, statusTextDark);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setImmersive(false);
        // Read before initViews, which hides the account row when needAccountAuth is true.
        // bindListeners runs last because it uses the views that initViews finds.
        needAccountAuth = getIntent().getBooleanExtra("isNeedAccountAuth", false);
        localOntMac = getIntent().getStringExtra("LOCAL_ONT_MAC");
        gatewayMac = BaseApplication.getInstance().getGatewayMac();
        context = this;
        initViews();
        bindListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //KEYCODE_BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware Back key restores the MAC records in the same way as the top back
            // button, then the key is passed to the default handling.
            resetMacRecords();
        }
        return super.onKeyDown(keyCode, event);
    }
}
