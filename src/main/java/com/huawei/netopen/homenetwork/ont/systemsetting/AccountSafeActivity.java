/*
 * Shows the signed-in account with its phone number and email, and offers ways to change the
 * password, phone or email, to bind a missing phone or email, and to delete the account. All
 * values are read from AppPreferences. onInitView finds the views and wires the listeners once,
 * while onResume refills the texts and recomputes which rows are visible, so values changed on the
 * modify screens appear on return. unregisterAccount calls the SDK closing operation: it logs out
 * on success and maps failures to a toast. When the stored "isFromTrial" flag is set, the editing
 * entries are greyed and made non-clickable.
 */
package com.huawei.netopen.homenetwork.ont.systemsetting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.ActivityNavigator;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.LoginHelper;
import com.huawei.netopen.homenetwork.common.utils.AreaUtils;
import com.huawei.netopen.homenetwork.common.utils.SessionManager;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.main.ModifyEmailActivity;
import com.huawei.netopen.homenetwork.main.ModifyPhoneActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ClosingResult;

import jo.zain.zfiberwifi.R;

public class AccountSafeActivity extends UIActivity
{
    private TextView phoneText;
    
    private TextView emailText;
    
    private RelativeLayout bindPhoneLayout;
    
    private RelativeLayout bindEmailLayout;
    
    private RelativeLayout phoneLayout;
    
    private RelativeLayout emailLayout;
    
    private ImageView bindPhoneTag;
    
    private ImageView bindEmailTag;
    
    private TextView accountText;
    
    private ImageView backButton;
    
    private TextView titleText;
    
    private TextView phoneLabel;
    
    private TextView passcodeLabel;
    
    private ImageView phoneIcon;
    
    private ImageView passcodeIcon;
    
    private TextView deleteAccountText;
    
    /**
     * Read once at init; when false, the email rows are hidden whatever email is stored.
     */
    private boolean emailSupportFlag;
    
    /**
     * Together with the message below, these pick out the one failure that gets the dedicated
     * "deregistration not allowed" toast. Both must match, ignoring case.
     */
    private static final String ADMIN_DELETE_ERROR_CODE = "271";
    
    private static final String ADMIN_DELETE_MESSAGE = "Do not allow admin user to delete itself.";
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_account_safe;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        emailSupportFlag = BaseApplication.getInstance().isEmailSupported();
        findViews();
        bindListeners();
    }

    /**
     * Greys out the editable entries in trial mode and fills in the account details.
     */
    private void refreshAccountInfo()
    {
        // This runs from onResume, after bindListeners has run in onInitView. setOnClickListener
        // makes a view clickable again, so this order is what keeps the trial-mode
        // setClickable(false) in effect.
        if((AppPreferences.getBoolean("isFromTrial")))
        {
            phoneIcon.setVisibility(View.INVISIBLE);
            passcodeIcon.setVisibility(View.INVISIBLE);
            // A disabled view does not deliver clicks, so the delete listener set in bindListeners
            // never fires in trial mode.
            deleteAccountText.setEnabled(false);
            phoneLayout.setClickable(false);
            findViewById(R.id.ll_account_safe_modify_pwd).setClickable(false);
            // getColor(int, Theme) exists only from API 23 (M); older devices fall back to the
            // single-argument form. The same branch repeats for each label below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                phoneLabel.setTextColor(getResources().getColor(R.color.gray_color, null));
            } else {
                phoneLabel.setTextColor(getResources().getColor(R.color.gray_color));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                passcodeLabel.setTextColor(getResources().getColor(R.color.gray_color, null));
            } else {
                passcodeLabel.setTextColor(getResources().getColor(R.color.gray_color));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                deleteAccountText.setTextColor(getResources().getColor(R.color.gray_color, null));
            } else {
                deleteAccountText.setTextColor(getResources().getColor(R.color.gray_color));
            }
        }
        titleText.setText(getResources().getString(R.string.account_and_safe));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleText.setTextColor(getResources().getColor(R.color.black, null));
        } else {
            titleText.setTextColor(getResources().getColor(R.color.black));
        }

        String phone = AppPreferences.getString("phone");
        // A missing or empty phone shows the N/A string; otherwise the number is formatted by
        // AreaUtils before display.
        if (!TextUtils.isEmpty(phone))
        {
            String formattedNum = AreaUtils.formatPhoneNumber(phone);
            phoneText.setText(formattedNum);
        }
        else
        {
            phoneText.setText(getResources().getString(R.string.na_string));
        }

        String email = AppPreferences.getString("email");
        if (TextUtils.isEmpty(email))
        {
            emailText.setText(getResources().getString(R.string.na_string));
        }
        else
        {
            emailText.setText(email);
        }

        String userAccount = AppPreferences.getString("userAccount");
        // The same N/A fallback applies to the account name.
        if (!TextUtils.isEmpty(userAccount))
        {
            accountText.setText(userAccount);
        }
        else
        {
            accountText.setText(getResources().getString(R.string.na_string));
        }
    }

    private void findViews()
    {
        phoneLabel = findViewById(R.id.tv_phone);
        passcodeLabel = findViewById(R.id.tv_passcode);
        phoneIcon = findViewById(R.id.right_icon_phone);
        passcodeIcon = findViewById(R.id.right_icon_passcode);

        backButton = findViewById(R.id.iv_top_white_leftbutton);
        deleteAccountText = findViewById(R.id.delete_account);
        accountText = findViewById(R.id.tv_account_safe_password);
        bindPhoneLayout = findViewById(R.id.rl_bind_phone);
        bindPhoneTag = findViewById(R.id.iv_bind_phone_tag);
        titleText = findViewById(R.id.tv_topwhite_centertitle);
        phoneText = findViewById(R.id.account_txtPhoneNum);
        phoneLayout = findViewById(R.id.rl_phone_num);
        bindEmailLayout = findViewById(R.id.rl_bind_email);
        bindEmailTag = findViewById(R.id.iv_bind_email_tag);
        emailText = findViewById(R.id.account_txtEmail);
        emailLayout = findViewById(R.id.rl_email);
    }
    
    final void unregisterAccount()
    {
        HwNetopenMobileSDK.closing(new Callback<ClosingResult>()
        {
            // Both callbacks close the loading dialog first.
            @Override
            public void handle(ClosingResult res)
            {
                dismissLoadingDialog();
                // On success the session ends through logoutWithExtra, which is given the key
                // "isOpenCodeLicense" with the value "1".
                SessionManager.getInstance().logoutWithExtra(AccountSafeActivity.this,
                    "isOpenCodeLicense",
                    "1");
            }
            
            @Override
            public void exception(ActionException actionException)
            {
                dismissLoadingDialog();
                Logger2.error(TAG, "logoutAccount closing " + actionException.toString());
                // Only the exact code and message pair counts. For example, code "271" with any
                // other message falls through to the generic lookup by code.
                if (ADMIN_DELETE_ERROR_CODE.equalsIgnoreCase(actionException.getErrorCode())
                    && ADMIN_DELETE_MESSAGE.equalsIgnoreCase(actionException.getErrorMessage()))
                {
                    ToastUtils.showToast(AccountSafeActivity.this,
                        getString(R.string.family_deregister_not_allow));
                }
                else
                {
                    // Here the SDK's own message text is never shown; the toast text always comes
                    // from the error code.
                    ToastUtils.showToast(AccountSafeActivity.this, ErrorCodes.getErrorMessage(actionException.getErrorCode()));
                }
            }
        });
    }

    private void bindListeners()
    {
        backButton.setOnClickListener(v -> finish());
        bindPhoneLayout.setOnClickListener(v -> {
            // When the language index is 2, binding a phone is refused with a toast instead of
            // opening the screen; the email bind row below follows the same rule.
            if (BaseApplication.getInstance().getLanguageIndex() == 2)
                ToastUtils.showToast(this, R.string.error_016);
            else
                ActivityNavigator.startActivityWithString(this, ModifyPhoneActivity.class, "skipType", "BindPhone");
        });
        bindEmailLayout.setOnClickListener(v -> {
            if (BaseApplication.getInstance().getLanguageIndex() == 2)
                ToastUtils.showToast(this, R.string.error_016);
            else
                ActivityNavigator.startActivity(this, ModifyEmailActivity.class);
        });
        deleteAccountText.setOnClickListener(v -> {
            // A tap within a second of the last one is ignored and no confirmation dialog opens.
            if (!LoginHelper.canProceed())
            {
                return;
            }
            DialogUtils.showMessageWithButtonDialog(this,
                getString(R.string.account_unregist),
                String.valueOf(Html.fromHtml(getString(R.string.account_unregist_unsafe_msg))),
                String.valueOf(Html.fromHtml(getString(R.string.account_unregist_unsafe_risk_msg))),
                new FamilyDeregisterListener(AccountSafeActivity.this));
        });
        findViewById(R.id.ll_account_safe_modify_pwd).setOnClickListener(v -> {
            Intent modifyIntent = new Intent(AccountSafeActivity.this, ModifyPasswordActivity.class);
            startActivity(modifyIntent);
        });
        // These rows open the modify screens for a phone or email that is already stored.
        phoneLayout.setOnClickListener(v -> ActivityNavigator.startActivity(AccountSafeActivity.this, ModifyPhoneActivity.class));
        emailLayout.setOnClickListener(v -> ActivityNavigator.startActivity(AccountSafeActivity.this, ModifyEmailActivity.class));
    }
    
    /**
     * Exactly one of the value row and the bind row is shown for the phone, and for the email when
     * supported. The exception is language index 2 with an empty value, where neither is shown.
     * The bind tags are then decided from both values.
     */
    private void updateBindingVisibility(String phone, String email)
    {
        if (TextUtils.isEmpty(phone))
        {
            phoneLayout.setVisibility(View.GONE);
            if ( BaseApplication.getInstance().getLanguageIndex() != 2 ) {
                bindPhoneLayout.setVisibility(View.VISIBLE);
            }
            else {
                bindPhoneLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            phoneLayout.setVisibility(View.VISIBLE);
            bindPhoneLayout.setVisibility(View.GONE);
        }
        
        if (emailSupportFlag)
        {
            if (TextUtils.isEmpty(email))
            {
                emailLayout.setVisibility(View.GONE);
                if ( BaseApplication.getInstance().getLanguageIndex() != 2 ) {
                    bindEmailLayout.setVisibility(View.VISIBLE);
                }
                else {
                    bindEmailLayout.setVisibility(View.GONE);
                }
                
            }
            else
            {
                emailLayout.setVisibility(View.VISIBLE);
                bindEmailLayout.setVisibility(View.GONE);
            }
            
            // Both bind tags are hidden once either value is stored, or at language index 2. They
            // show only when phone and email are both empty at another index; for example, an
            // empty phone with a stored email hides both tags.
            if (!TextUtils.isEmpty(phone) || !TextUtils.isEmpty(email) || (BaseApplication.getInstance().getLanguageIndex() == 2))
            {
                bindPhoneTag.setVisibility(View.GONE);
                bindEmailTag.setVisibility(View.GONE);
            }
            else
            {
                bindPhoneTag.setVisibility(View.VISIBLE);
                bindEmailTag.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // Without email support both email rows are hidden and only the phone tag is decided.
            // That tag is hidden only when the phone is empty at language index 2, so with a
            // stored phone it stays visible.
            bindEmailLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.GONE);
            
            if (TextUtils.isEmpty(phone) && ( BaseApplication.getInstance().getLanguageIndex() == 2))
            {
                bindPhoneTag.setVisibility(View.GONE);
            }
            else
            {
                bindPhoneTag.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        refreshAccountInfo();
        // The preferences are read again on each resume, so values saved on other screens show up
        // when the user returns.
        String phone = AppPreferences.getString("phone");
        String email = AppPreferences.getString("email");
        updateBindingVisibility(phone, email);
    }
}
