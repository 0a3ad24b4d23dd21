/*
 * Lets a user bind a gateway to their account. The user enters the gateway's admin password and,
 * unless the launching intent asks for account authentication, its admin account as well.
 * onInitView reads the isNeedAccountAuth extra before initViews and bindListeners run, and that
 * flag decides which fields, tips and checks apply. The create button builds a nickname from
 * stored preferences and passes it to bindGateway. bindGateway validates the input, calls the SDK
 * user service and, on success, stores the bound device and family in preferences before opening
 * the next screen. In Simplified Chinese locales, operator tabs switch the bottom tip image
 * through updateOperatorImage.
 */
package com.huawei.netopen.homenetwork.login;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.google.android.material.tabs.TabLayout;
import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.entity.FamilyBean;
import com.huawei.netopen.common.entity.LoginBean;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.enums.user.UserManagerType;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayConfigStatus;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindGatewayParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindGatewayResult;

public class CreateFamilyActivity extends UIActivity
{
    // Titles of the operator tabs, in tab order
    private static final int[] OPERATOR_TAB_TITLES = new int[] {jo.zain.zfiberwifi.R.string.telecom, jo.zain.zfiberwifi.R.string.mobile, jo.zain.zfiberwifi.R.string.unicom};
    private EditText ontNameEditText;

    private EditText passwordEditText;

    private TextView createFamilyButton;

    private ImageView backButton;

    private LinearLayout ontNameLayout;

    private View nameLineView;

    private ImageView bottomImageView;

    private ImageView previewPasswordView;

    private TabLayout tabLayout;

    private TextView howToGetTextView;

    private TextView ontTipsTextView;

    private boolean passwordHidden = false;

    /**
     * Read once from the isNeedAccountAuth intent extra in onInitView, defaulting to false. When
     * true, the admin account row is hidden and the _two tip images are used instead of _one.
     */
    private boolean needAccountAuth;

    /**
     * Fetched from the SDK on the first submit and kept after that.
     */
    private IUserService userService;

    /**
     * Set to this activity in onInitView. Most error toasts in the bind callback use it as their
     * context.
     */
    private Context context;

    /**
     * Finds the views and adjusts them for locale and for needAccountAuth. It must run after the
     * flag is read, because the visibility, tip texts and images all depend on it.
     */
    private void initViews()
    {
        backButton = (ImageView)findViewById(jo.zain.zfiberwifi.R.id.iv_top_leftbutton);
        ontNameLayout = (LinearLayout)findViewById(jo.zain.zfiberwifi.R.id.ll_ont_name);
        ontNameEditText = (EditText)findViewById(jo.zain.zfiberwifi.R.id.et_ont_name);
        nameLineView = findViewById(jo.zain.zfiberwifi.R.id.v_name_line);
        if (LocaleUtils.isArabic())
        {
            // The input is right-aligned in RTL locales.
            ontNameEditText.setGravity(Gravity.RIGHT);
        }
        passwordEditText = (EditText)findViewById(jo.zain.zfiberwifi.R.id.et_ont_password);
        // The password field gets the same right alignment as the account field.
        if (LocaleUtils.isArabic())
        {
            passwordEditText.setGravity(Gravity.RIGHT);
        }
        previewPasswordView = (ImageView)findViewById(jo.zain.zfiberwifi.R.id.iv_preview_password);
        createFamilyButton = (TextView)findViewById(jo.zain.zfiberwifi.R.id.tv_create_family);
        howToGetTextView = (TextView)findViewById(jo.zain.zfiberwifi.R.id.tv_how_get);
        ontTipsTextView = (TextView)findViewById(jo.zain.zfiberwifi.R.id.tv_ont_tips);
        bottomImageView = (ImageView)findViewById(jo.zain.zfiberwifi.R.id.iv_bottom_image);
        tabLayout = (TabLayout)findViewById(jo.zain.zfiberwifi.R.id.tab_layout);
        if (needAccountAuth)
        {
            // The admin account field is hidden here, and bindGateway
            // skips the account check for the same flag.
            ontNameLayout.setVisibility(View.GONE);
            nameLineView.setVisibility(View.GONE);
            howToGetTextView.setText(getString(jo.zain.zfiberwifi.R.string.bind_ont_tip));
            ontTipsTextView.setText(getString(jo.zain.zfiberwifi.R.string.bind_ont_tip_content));
            // The bottom image becomes the password tip. In Simplified Chinese it is replaced
            // below by an operator image.
            bottomImageView.setImageDrawable(getResources().getDrawable(jo.zain.zfiberwifi.R.drawable.password_tip));
        }
        // Operator tabs exist only in Simplified Chinese. In other locales no tabs are added, so
        // updateOperatorImage is never reached.
        if (LocaleUtils.isSimplifiedChinese())
        {
            tabLayout.setVisibility(View.VISIBLE);
            // One tab is added per entry of OPERATOR_TAB_TITLES, in order, so tab position 0, 1 or
            // 2 matches the same case in updateOperatorImage.
            for (int i = 0; i < OPERATOR_TAB_TITLES.length; i++)
            {
                tabLayout.addTab(tabLayout.newTab());
                tabLayout.getTabAt(i).setText(OPERATOR_TAB_TITLES[i]);
            }

            ImageView targetImageView;
            Resources resources;
            int target;
            // The tab listener is attached later in bindListeners, so the image for the first tab
            // is set directly here. Like case 0 of updateOperatorImage, it uses telecom_two when
            // account auth is needed and telecom_one otherwise.
            if (needAccountAuth)
            {
                targetImageView = bottomImageView;
                resources = getResources();
                target = jo.zain.zfiberwifi.R.drawable.telecom_two;
            }
            else
            {
                targetImageView = bottomImageView;
                resources = getResources();
                target = jo.zain.zfiberwifi.R.drawable.telecom_one;
            }
            targetImageView.setImageDrawable(resources.getDrawable(target));
        }
    }

    /**
     * Wires the back, password preview, create and tab controls. It needs the views found by
     * initViews, so it is called after it.
     */
    private void bindListeners()
    {
        backButton.setOnClickListener(view -> finish());
        // The password starts unmasked: passwordHidden false selects
        // HideReturnsTransformationMethod, and the first tap on the preview icon masks it.
        if (!passwordHidden)
        {
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        else
        {
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Each tap flips passwordHidden and applies the matching transformation, masking or
        // showing the text.
        previewPasswordView.setOnClickListener(view -> {
            passwordHidden = !passwordHidden;
            if (passwordHidden)
            {
                passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            else
            {
                passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }

            // The icon's selected state follows passwordHidden.
            previewPasswordView.setSelected(passwordHidden);
            // Moves the cursor back to the end of the text after the transformation changes.
            passwordEditText.setSelection(passwordEditText.getText().toString().length());
        });
        createFamilyButton.setOnClickListener(view -> submitCreateFamily());
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // Tab position 0, 1 or 2 picks the operator image. Any other position leaves the
                // image as it is.
                updateOperatorImage(tab.getPosition());
            }
        });
    }

    /**
     * Gathers the nickname and the trimmed password and hands them to bindGateway, which does all
     * input validation.
     */
    private void submitCreateFamily()
    {
        if (userService == null)
        {
            userService = HwNetopenMobileSDK.getService(IUserService.class);
        }

        String userAccount = AppPreferences.getString("userAccount");
        String macAddress = AppPreferences.getString("mac");
        // Input is trimmed, so a whitespace-only password counts as empty and is rejected in
        // bindGateway.
        String inputOntPassword = passwordEditText.getText().toString().trim();

        // Nickname is the account, suffixed with the last four MAC characters when available
        String gatewayNickName = userAccount;
        // Example: account user1 and MAC AABBCCDDEEFF give the nickname user1-EEFF. An empty MAC,
        // or one shorter than four characters, leaves the nickname as the account alone.
        if (!TextUtils.isEmpty(macAddress) && macAddress.length() >= 4)
        {
            gatewayNickName = gatewayNickName + "-" + macAddress.substring(macAddress.length() - 4);
        }
        bindGateway(gatewayNickName, inputOntPassword);
    }

    /**
     * Validates input, fills the bind request and calls the SDK. An empty required field shows a
     * toast and returns before the loading dialog appears, so no request is sent.
     */
    private void bindGateway(String nickName, String adminPassword) {
        BindGatewayParam bindGatewayParam = new BindGatewayParam();
        bindGatewayParam.setGatewayNickName(nickName);
        // The admin account is checked before the password, so when both are empty only the
        // account prompt shows. With needAccountAuth set, no admin account is put in the request.
        if (!this.needAccountAuth) {
            String adminAccount = this.ontNameEditText.getText().toString().trim();
            if (TextUtils.isEmpty(adminAccount)) {
                ToastUtils.showToast(this, jo.zain.zfiberwifi.R.string.input_admin_account);
                return;
            }
            bindGatewayParam.setGatewayAdminAccount(adminAccount);
        }
        if (TextUtils.isEmpty(adminPassword)) {
            ToastUtils.showToast(this, jo.zain.zfiberwifi.R.string.connect_no_password);
            return;
        }
        bindGatewayParam.setGatewayAdminPassword(adminPassword);
        // The device MAC comes from the LOCAL_ONT_MAC preference, not from the mac key used for
        // the nickname.
        bindGatewayParam.setDeviceMac(AppPreferences.getString("LOCAL_ONT_MAC"));
        // Both callbacks dismiss this dialog as their first step.
        showLoadingDialog();
        HwNetopenMobileSDK.getService(IUserService.class).bindGateway(bindGatewayParam, new Callback<BindGatewayResult>() {
            @Override
            public void handle(BindGatewayResult bindGatewayResult) {
                dismissLoadingDialog();
                // A result that is not successful shows the generic create-family error. Success
                // then still needs a cached family ID and a matching entry in the bind family map
                // before anything is stored.
                if (bindGatewayResult.isSuccess()) {
                    LoginBean loginBean = MobileSDKInitalCache.getInstance().getLoginBean();
                    String familyId = loginBean.getFamilyId();
                    // If either lookup fails, only an error is logged: no preference changes, and
                    // the screen stays open.
                    if (StringUtils.isEmpty(familyId)) {
                        Logger2.error(UIActivity.TAG, "getBindONTMap is null");
                    } else if (loginBean.getBindFamilyMap() == null || loginBean.getBindFamilyMap().get(familyId) == null) {
                        Logger2.error(UIActivity.TAG, "getBindFamilyMap is null");
                    } else {
                        FamilyBean familyBean = loginBean.getBindFamilyMap().get(familyId);
                        // The language index is reset to 0 before the new family's data is stored.
                        BaseApplication.getInstance().setLanguageIndex(0);
                        // The returned device ID is stored under both mac and last_cloud_mac, and
                        // Wi-Fi info is loaded for it.
                        AppPreferences.setString("mac", bindGatewayResult.getDeviceId());
                        AppPreferences.setString("last_cloud_mac", bindGatewayResult.getDeviceId());
                        WifiDeviceUtils.loadWifiInfo(bindGatewayResult.getDeviceId());
                        // The family ID goes into both familyID and beforeFamilyID, and the family
                        // name into both familyName and ontName. The user is then marked as super
                        // manager.
                        AppPreferences.setString("familyID", familyId);
                        AppPreferences.setString("beforeFamilyID", familyId);
                        AppPreferences.setString("familyName", familyBean.getFamilyName());
                        AppPreferences.setString("ontName", familyBean.getFamilyName());
                        AppPreferences.setString("isUserManger", UserManagerType.IS_SUPER.getValue());
                        // If the init config status is Done or Pending, the family network status
                        // screen opens. Any other status, including null, opens
                        // OnlySettingWifiActivity.
                        Intent intent = !GatewayConfigStatus.Done.getValue().equals(BaseApplication.getInstance().getInitConfigStatus()) && !GatewayConfigStatus.Pending.getValue().equals(BaseApplication.getInstance().getInitConfigStatus()) ? new Intent(CreateFamilyActivity.this, OnlySettingWifiActivity.class) : new Intent(CreateFamilyActivity.this, FamilyNetworkStatusActivity.class);
                        // CLEAR_TOP removes the activities above the target if it is already in
                        // the stack. finish then closes this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    ToastUtils.showToast(CreateFamilyActivity.this, jo.zain.zfiberwifi.R.string.huawei_ont_create_family_error);
                }
            }

            @Override
            public void exception(ActionException actionException) {
                dismissLoadingDialog();
                Logger2.error(UIActivity.TAG, "bindGateway," + actionException.toString());
                String errorCode = actionException.getErrorCode();
                // The error code must not be null here, because a switch on a null String throws
                // NullPointerException.
                switch (errorCode) {
                    // Codes 1 and -1 share the same wrong account or password toast.
                    case "1":
                    case "-1":
                        ToastUtils.showToast(context, jo.zain.zfiberwifi.R.string.account_pwd_wrong);
                        break;
                    case "014":
                        ToastUtils.showToast(context, jo.zain.zfiberwifi.R.string.family_already_bind_ont);
                        break;
                    case "016":
                        ToastUtils.showToast(context, jo.zain.zfiberwifi.R.string.invalid_mac);
                        break;
                    case "030":
                        ToastUtils.showToast(context, jo.zain.zfiberwifi.R.string.ont_bind_by_this_account);
                        break;
                    case "070":
                        ToastUtils.showToast(context, jo.zain.zfiberwifi.R.string.pppoe_acount_error);
                        break;
                    case "079":
                        ToastUtils.showToast(context, jo.zain.zfiberwifi.R.string.invalid_family_id);
                        break;
                    case "080":
                        ToastUtils.showToast(context, jo.zain.zfiberwifi.R.string.error_null_family);
                        break;
                    case "-97":
                        // The server message goes between the lock-time text and the seconds text.
                        // For example, a message of 30 gives the lock text, then 30, then the
                        // seconds text.
                        ToastUtils.showToast(CreateFamilyActivity.this.context, CreateFamilyActivity.this.getString(jo.zain.zfiberwifi.R.string.account_locked_remain_lock_time) + actionException.getErrorMessage() + CreateFamilyActivity.this.getResources().getString(jo.zain.zfiberwifi.R.string.second));
                        break;
                    // Codes 094 and 251 show no toast. Only the log line at the top of the
                    // callback records them.
                    case "094":
                    case "251":
                        break;
                    default:
                        Logger2.error(UIActivity.TAG, errorCode);
                        ToastUtils.showToast(context, ErrorCodes.getErrorMessage(errorCode));
                        break;
                }
            }
        });
    }

    /**
     * Shows the tip image for operator tab position 0, 1 or 2: the _two drawable when account auth
     * is needed, the _one drawable otherwise. Other positions change nothing. The position
     * parameter is reused to hold the chosen drawable ID.
     */
    private void updateOperatorImage(int position)
    {
        ImageView imageView;
        Resources resources;
        switch (position)
        {
            case 0:
                if (needAccountAuth)
                {
                    imageView = bottomImageView;
                    resources = getResources();
                    position = jo.zain.zfiberwifi.R.drawable.telecom_two;
                }
                else
                {
                    imageView = bottomImageView;
                    resources = getResources();
                    position = jo.zain.zfiberwifi.R.drawable.telecom_one;
                }
                imageView.setImageDrawable(resources.getDrawable(position));
                break;
            case 1:
                if (needAccountAuth)
                {
                    imageView = bottomImageView;
                    resources = getResources();
                    position = jo.zain.zfiberwifi.R.drawable.mobile_two;
                }
                else
                {
                    imageView = bottomImageView;
                    resources = getResources();
                    position = jo.zain.zfiberwifi.R.drawable.mobile_one;
                }
                imageView.setImageDrawable(resources.getDrawable(position));
                break;
            case 2:
                if (needAccountAuth)
                {
                    imageView = bottomImageView;
                    resources = getResources();
                    position = jo.zain.zfiberwifi.R.drawable.unicom_two;
                }
                else
                {
                    imageView = bottomImageView;
                    resources = getResources();
                    position = jo.zain.zfiberwifi.R.drawable.unicom_one;
                }
                imageView.setImageDrawable(resources.getDrawable(position));
                break;
        }
    }

    @Override
    protected int getLayoutId()
    {
        return jo.zain.zfiberwifi.R.layout.activity_create_family;
    }

    @Override
    protected void applyStatusBarStyle(int backgroundColor, boolean lightStatusBar, boolean fullScreen)
    {
        // The color and lightStatusBar arguments are ignored: the theme color is always used with lightStatusBar set
        // to false.
        super.applyStatusBarStyle(jo.zain.zfiberwifi.R.color.theme_color, false, fullScreen);
    }

    /**
     * The auth flag and context must be set before initViews and bindListeners, which read them.
     * Swipe-back is turned off for this screen.
     */
    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        setSwipeBackEnable(false);
        needAccountAuth = getIntent().getBooleanExtra("isNeedAccountAuth", false);
        context = this;
        initViews();
        bindListeners();
    }
}
