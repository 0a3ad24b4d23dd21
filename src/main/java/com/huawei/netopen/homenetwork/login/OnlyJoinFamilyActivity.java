/*
 * Lets a signed-in user join a family that already owns a gateway by sending the gateway admin
 * credentials, or none, to the SDK's join-family service. onInitView captures the current gateway
 * MAC, reads the intent flags, binds the views, fills them for one of three modes and attaches
 * listeners, in that order. The flags choose the mode: with no-verify binding nothing is entered,
 * with account auth only a password is entered, and otherwise both account and password are
 * entered. A successful join makes the local device MAC the current MAC and opens WelcomeActivity.
 * Cancel and the back key write the captured gateway MAC back instead.
 */
package com.huawei.netopen.homenetwork.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.RestUtil;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.homenetwork.login.v1.LoginHelper;
import com.huawei.netopen.homenetwork.login.welcome.WelcomeActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.JoinFamilyParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.JoinFamilyResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserNameTpye;
import app.config2.AppPreferences;
import jo.zain.zfiberwifi.R;

public class OnlyJoinFamilyActivity extends UIActivity {

    /**
     * Tab order here fixes the positions that updateBottomImage switches on: 0, 1 and 2.
     */
    private static final int[] operatorNameIds =
            new int[]{R.string.telecom, R.string.mobile, R.string.unicom};

    private TextView descriptionText;

    private EditText accountEdit;

    private EditText passwordEdit;

    private ImageView previewPasswordButton;

    private TextView joinButton;

    private ImageView cancelButton;

    private String familyId;

    private String createUserAccount;

    private TextView howGetText;

    private LinearLayout accountLayout;

    private ImageView bottomImage;

    private TextView ontTipsText;

    /**
     * Starts false, so the password field first shows plain text; the preview button flips it, and
     * true means masked.
     */
    private boolean isPasswordHidden;

    /**
     * When true, this flag wins over needsAccountAuth in both initViewContent and
     * submitJoinFamily.
     */
    private boolean supportsNoVerifyBind;

    private boolean needsAccountAuth;

    private TextView inputTipText;

    private LinearLayout contentLayout;

    private TabLayout tabLayout;

    /**
     * Gateway MAC read in onInitView before any join can change the stored MAC; restoreGatewayMac
     * writes it back.
     */
    private String macAddress;

    /**
     * Absent boolean extras default to false, which selects the account-plus-password mode; absent
     * string extras are null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        this.supportsNoVerifyBind = intent.getBooleanExtra("isSupportNoVerifyBindOnt", false);
        this.needsAccountAuth = intent.getBooleanExtra("isNeedAccountAuth", false);
        this.familyId = intent.getStringExtra("familyID");
        this.createUserAccount = intent.getStringExtra("createUserAccount");
    }

    /**
     * Needs bindViews to have run first, because every branch dereferences the view fields. The
     * three branches exclude each other and follow the same priority that submitJoinFamily uses.
     */
    private void initViewContent() {
        descriptionText.setText(String.format(getString(R.string.ont_has_bind_tip), createUserAccount));

        if (supportsNoVerifyBind) {
            inputTipText.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the input area's space in the layout while hiding
            // it.
            contentLayout.setVisibility(View.INVISIBLE);
        } else if (needsAccountAuth) {
            accountLayout.setVisibility(View.GONE);
            howGetText.setText(getString(R.string.bind_ont_tip));
            ontTipsText.setText(String.format(getString(R.string.join_ont_tip), createUserAccount));
            bottomImage.setImageDrawable(getResources().getDrawable(R.drawable.password_tip));
        } else {
            ontTipsText.setText(String.format(getString(R.string.join_ont_tip_with_account),
                    createUserAccount));
        }

        // Operator tabs appear only for Simplified Chinese. The tab listener is added later in
        // setListeners, so the first tab's image is set here directly, matching case 0 of
        // updateBottomImage. In other locales no tabs are ever added.
        if (LocaleUtils.isSimplifiedChinese()) {
            tabLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < operatorNameIds.length; i++) {
                tabLayout.addTab(tabLayout.newTab());
                tabLayout.getTabAt(i).setText(operatorNameIds[i]);
            }
            if (needsAccountAuth) {
                bottomImage.setImageDrawable(getResources().getDrawable(R.drawable.telecom_two));
            } else {
                bottomImage.setImageDrawable(getResources().getDrawable(R.drawable.telecom_one));
            }
        }
    }

    private void bindViews() {
        cancelButton = findViewById(R.id.iv_cancel);
        descriptionText = findViewById(R.id.tv_description);
        accountEdit = findViewById(R.id.et_ont_account);
        passwordEdit = findViewById(R.id.et_ont_password);
        previewPasswordButton = findViewById(R.id.iv_preview_password);
        joinButton = findViewById(R.id.tv_join);
        howGetText = findViewById(R.id.tv_how_get);
        accountLayout = findViewById(R.id.ll_account);
        ontTipsText = findViewById(R.id.tv_ont_tips);
        bottomImage = findViewById(R.id.iv_bottom_image);
        inputTipText = findViewById(R.id.tv_input_tip);
        contentLayout = findViewById(R.id.ll_content);
        tabLayout = findViewById(R.id.tab_layout);

    }

    /**
     * Checks run in order and stop at the first failure. The account is required only in the
     * default mode, and the password is required unless no-verify binding is on. Input is trimmed
     * first, so with needsAccountAuth true and a password of two spaces the account check is
     * skipped and the password toast shows.
     */
    private void submitJoinFamily() {

        if (!supportsNoVerifyBind && !needsAccountAuth
                && TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
            ToastUtils.showToast(OnlyJoinFamilyActivity.this, R.string.input_admin_account);
            return;
        }

        if (!supportsNoVerifyBind && HomeNetworkUtils.isBlank(passwordEdit.getText().toString().trim())) {
            ToastUtils.showToast(OnlyJoinFamilyActivity.this, R.string.connect_no_password);
            return;
        }

        // The dialog stays up until one of the two callback paths dismisses it.
        showLoadingDialog();

        final JoinFamilyParam joinParam = new JoinFamilyParam();

        joinParam.setFamilyId(familyId);
        // Account and nickname come from the stored login, not from the form; the form fields are
        // gateway credentials only.
        String account = AppPreferences.getString("account");
        joinParam.setAccount(account);
        joinParam.setNickName(AppPreferences.getString("nickName"));
        // The login type string is matched against each enum constant's value; if nothing matches,
        // PHONE_NUMBER is used.
        String type = RestUtil.getLoginTypeValue(account);
        UserNameTpye userNameTpye = null;
        for (UserNameTpye candidate : UserNameTpye.values()) {
            if (candidate.getValue().equals(type)) {
                userNameTpye = candidate;
                break;
            }
        }
        userNameTpye = userNameTpye == null ? UserNameTpye.PHONE_NUMBER : userNameTpye;

        joinParam.setUserNameTpye(userNameTpye);
        // Credentials sent: none with no-verify binding, the password alone with account auth, and
        // both account and password otherwise.
        if (!supportsNoVerifyBind) {
            if (!needsAccountAuth) {
                joinParam.setGatewayAdminAccount(accountEdit.getText().toString().trim());
            }
            joinParam.setGatewayAdminPassword(passwordEdit.getText().toString().trim());
        }
        // The device to join is taken from the LOCAL_ONT_MAC preference, not from the macAddress
        // field.
        joinParam.setDeviceMac(AppPreferences.getString("LOCAL_ONT_MAC"));

        HwNetopenMobileSDK.getService(IUserService.class).joinFamily(joinParam,
                new Callback<JoinFamilyResult>() {
                    @Override
                    public void handle(JoinFamilyResult result) {
                        dismissLoadingDialog();
                        if (result.isSuccess()) {
                            // After a successful join, the joined MAC replaces both the current
                            // and the last cloud MAC before the Wi-Fi info is reloaded for it.
                            // CLEAR_TOP, together with finish, removes this screen from the back
                            // stack.
                            AppPreferences.setString("mac", joinParam.getDeviceMac());
                            AppPreferences
                                    .setString("last_cloud_mac", joinParam.getDeviceMac());
                            WifiDeviceUtils.loadWifiInfo(joinParam.getDeviceMac());

                            Intent intent = new Intent(OnlyJoinFamilyActivity.this, WelcomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtils.showToast(OnlyJoinFamilyActivity.this, R.string.operate_falied);
                        }
                    }

                    @Override
                    public void exception(ActionException e) {
                        dismissLoadingDialog();
                        // Codes "-1" and "1" share the wrong-credentials message; "-97" builds a
                        // lock message; any other code is mapped through ErrorCodes.
                        if (StringUtils.isEqual("-1", e.getErrorCode()) || StringUtils.isEqual("1", e.getErrorCode())) {
                            ToastUtils.showToast(OnlyJoinFamilyActivity.this, R.string.account_pwd_wrong);
                        } else if (StringUtils.isEqual("-97", e.getErrorCode())) {
                            // The text is the remaining-lock prefix, then the server's error
                            // message, then the seconds suffix; for a message of "30" that gives
                            // prefix + "30" + suffix.
                            String promptText = getString(R.string.account_locked_remain_lock_time)
                                    + e.getErrorMessage() + getResources().getString(R.string.second);
                            ToastUtils.showToast(OnlyJoinFamilyActivity.this, promptText);
                        } else {
                            ToastUtils
                                    .showToast(OnlyJoinFamilyActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                        }
                    }
                });

    }

    /**
     * Puts the gateway MAC captured in onInitView back into both MAC keys and reloads its Wi-Fi
     * info. Both cancel and back run it.
     */
    private void restoreGatewayMac() {
        AppPreferences.setString("last_cloud_mac", macAddress);
        AppPreferences.setString("mac", macAddress);
        WifiDeviceUtils.loadWifiInfo(macAddress);
    }

    private void setListeners() {
        joinButton.setOnClickListener(view -> submitJoinFamily());
        cancelButton.setOnClickListener(view -> {
            restoreGatewayMac();
            // A managed phone goes on to the bound-gateway query; only an unmanaged phone simply
            // closes this screen.
            if (BaseApplication.getInstance().isPhoneManaged()) {
                LoginHelper.getInstance().queryBoundGateways(OnlyJoinFamilyActivity.this);
            } else {
                finish();
            }
        });
        passwordEdit.setTransformationMethod(
                (!isPasswordHidden) ?
                        HideReturnsTransformationMethod.getInstance() :
                        PasswordTransformationMethod.getInstance());

        previewPasswordButton.setOnClickListener(view -> {
            isPasswordHidden = !isPasswordHidden;
            passwordEdit.setTransformationMethod(
                    (isPasswordHidden) ?
                            PasswordTransformationMethod.getInstance() :
                            HideReturnsTransformationMethod.getInstance());
            previewPasswordButton.setSelected(isPasswordHidden);
            // Keeps the cursor at the end of the text after the transformation changes.
            passwordEdit.setSelection(passwordEdit.getText().toString().length());
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateBottomImage(tab.getPosition());
            }
        });
    }

    /**
     * Maps a tab position to an operator image, using the "_two" variant when account auth is
     * needed and the "_one" variant otherwise. Any position outside 0 to 2 leaves the image
     * unchanged.
     */
    private void updateBottomImage(int position) {
        switch (position) {
            case 0:
                if (needsAccountAuth) {
                    bottomImage.setImageDrawable(getResources().getDrawable(R.drawable.telecom_two));
                } else {
                    bottomImage.setImageDrawable(getResources().getDrawable(R.drawable.telecom_one));
                }
                break;
            case 1:
                if (needsAccountAuth) {
                    bottomImage.setImageDrawable(getResources().getDrawable(R.drawable.mobile_two));
                } else {
                    bottomImage.setImageDrawable(getResources().getDrawable(R.drawable.mobile_one));
                }
                break;
            case 2:
                if (needsAccountAuth) {
                    bottomImage.setImageDrawable(getResources().getDrawable(R.drawable.unicom_two));
                } else {
                    bottomImage.setImageDrawable(getResources().getDrawable(R.drawable.unicom_one));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_only_joinfamily;
    }

    @Override
    protected void applyStatusBarStyle(int backgroundColor, boolean lightStatusBar, boolean fullScreen) {
        // Ignores the passed color and light flag: it always uses theme_color with a non-light
        // status bar, and only fullScreen passes through.
        super.applyStatusBarStyle(R.color.theme_color, false, fullScreen);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        // Clears the stored registration step whenever this screen opens.
        AppPreferences.setString(RestUtil.PreferenceKeys.REGISTER_STEP_KEY, "");
        macAddress = BaseApplication.getInstance().getGatewayMac();
        readIntentExtras();
        bindViews();
        initViewContent();
        setListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Restores the gateway MAC, then still passes the key to super, so normal back
                // handling goes on.
                restoreGatewayMac();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
