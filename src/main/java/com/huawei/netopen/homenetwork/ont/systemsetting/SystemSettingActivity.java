/*
 * Settings hub page that shows the current language name and the app version. It routes row taps
 * to the account, notification, license, language, privacy, network and auto-update pages, and
 * logs out after a confirm dialog. onInitView looks up views first, then binds listeners that use
 * those fields, then fills in the text. Each resume decides again whether the bind-phone badge is
 * shown.
 */
package com.huawei.netopen.homenetwork.ont.systemsetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.AppVersion;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.SessionManager;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.main.SignPrivacyStatementListActivity;
import com.huawei.netopen.homenetwork.setting.OpenCodeLicenseActivity;

import jo.zain.zfiberwifi.R;

/**
 * 系统设置页面,用于退出登录、版本信息等
 *
 */
public class SystemSettingActivity extends UIActivity implements View.OnClickListener {
    /**
     * Extra passed to OpenCodeLicenseActivity: true from the open-source row, false from the
     * privacy row when nothing has been signed.
     */
    public static final String EXTRA_IS_OPEN_SOURCE = "isOpenSource";

    private ImageView backButton;

    private TextView languageText;

    private TextView versionText;

    private LinearLayout openCodeLayout;

    private ImageView bindPhoneTag;

    /**
     * Written in onResume; chooses whether the email field counts when deciding on the badge.
     */
    private boolean emailSupported;

    // Looks up the views of the page
    private void findViews() {

        backButton = findViewById(R.id.iv_top_white_leftbutton);
        findViewById(R.id.iv_top_white_rightfirstbutton).setVisibility(View.GONE);
        languageText = findViewById(R.id.tv_system_setting_language);
        openCodeLayout = findViewById(R.id.ll_system_setting_open_code);
        findViewById(R.id.view_system_setting_open_code);
        versionText = findViewById(R.id.tv_system_setting_current_ver);
        bindPhoneTag = findViewById(R.id.iv_bind_phone_tag);
    }

    // Shows the current language and the app version
    private void showLanguageAndVersion() {
        // The stored "LanguageType" code is turned into a display name by LocaleUtils.
        String code = AppPreferences.getString("LanguageType");
        languageText.setText(LocaleUtils.getLanguageName(code));

        // The version label is the app_version string with the version name appended.
        String versionStr = getResources().getString(R.string.app_version) + AppVersion.getVersionName();
        versionText.setText(versionStr);
    }

    // Registers the click listeners of the page
    private void bindListeners() {
        backButton.setOnClickListener(view -> finish());
        findViewById(R.id.ll_system_setting_message).setOnClickListener(this);

        openCodeLayout.setOnClickListener(this);

        findViewById(R.id.ll_system_setting_share_private_laws).setOnClickListener(this);

        findViewById(R.id.ll_system_setting_account_safe).setOnClickListener(this);
        findViewById(R.id.ll_system_setting_language).setOnClickListener(this);
        findViewById(R.id.ll_system_setting_network).setOnClickListener(this);
        findViewById(R.id.ll_system_setting_auto_update).setOnClickListener(this);
        // Logout is bound to its own lambda, not to onClick, so it always goes through the confirm
        // dialog.
        findViewById(R.id.btn_system_setting_log_out).setOnClickListener(view -> showLogoutDialog());
    }

    private void showLogoutDialog() {
        DialogUtils.showDialogByResIds(this, R.string.logout_current_account, R.string.sure_to_logout, new BaseDialog.ActionCallback() {
            @Override
            public void onConfirm() {
                // Only confirm logs out; cancel leaves the session as is.
                SessionManager.getInstance().logout(SystemSettingActivity.this);
            }

            @Override
            public void cancel() {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_setting;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Views must be found before bindListeners, which registers listeners on backButton and
        // openCodeLayout.
        findViews();
        bindListeners();
        showLanguageAndVersion();
    }

    @Override
    public void onClick(View v) {
        // Stays null for any id not listed, and then nothing is started.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_system_setting_account_safe:
                intent = new Intent(this, AccountSafeActivity.class);
                break;
            case R.id.ll_system_setting_message:
                intent = new Intent(this, NotificationSettingActivity.class);
                break;
            case R.id.ll_system_setting_open_code:
                intent = new Intent(this, OpenCodeLicenseActivity.class);
                intent.putExtra(EXTRA_IS_OPEN_SOURCE, true);
                break;
            case R.id.ll_system_setting_language:
                intent = new Intent(this, LanguageActivity.class);
                // The "bindOnt" extra is forwarded to the language page only when it equals
                // "BindONT".
                if ("BindONT".equals(getIntent().getStringExtra("bindOnt"))) {
                    intent.putExtra("bindOnt", "BindONT");
                }
                break;
            case R.id.ll_system_setting_share_private_laws:
                String signTime = AppPreferences.getString("sign_privacy_time");
                String signVersion = AppPreferences.getString("sign_privacy_version");
                // With neither a stored signing time nor a signing version, the license page opens
                // with the flag false; if either is present, the signed statements list opens.
                if (TextUtils.isEmpty(signTime) && TextUtils.isEmpty(signVersion)) {
                    intent = new Intent(this, OpenCodeLicenseActivity.class);
                    intent.putExtra(EXTRA_IS_OPEN_SOURCE, false);
                    break;
                }
                intent = new Intent(this, SignPrivacyStatementListActivity.class);
                break;
            case R.id.ll_system_setting_network:
                intent = new Intent(this, NetworkSettingActivity.class);
                break;
            case R.id.ll_system_setting_auto_update:
                intent = new Intent(this, AutoVerOptionalActivity.class);
                break;
            default:
                break;
        }
        if (null != intent) {
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on each resume, so the badge reflects phone or email values stored while
        // other pages were open.
        emailSupported = BaseApplication.getInstance().isEmailSupported();
        // Badge shows when the feature is not disabled, the language index is not 2, and no
        // contact is stored: phone and email both empty with email support, or phone empty without
        // it. Example: email supported, phone empty, email set leaves it hidden.
        if (!HomeNetworkUtils.isFeatureDisabled() && BaseApplication.getInstance().getLanguageIndex() != 2
                && ((emailSupported && TextUtils.isEmpty(AppPreferences.getString("phone")) && TextUtils.isEmpty(
                AppPreferences.getString("email"))) || (!emailSupported && TextUtils.isEmpty(AppPreferences.getString("phone"))))) {
            bindPhoneTag.setVisibility(View.VISIBLE);
        } else {
            bindPhoneTag.setVisibility(View.GONE);
        }
    }
}
