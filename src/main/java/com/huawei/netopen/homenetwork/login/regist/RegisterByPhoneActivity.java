/*
 * Collects a phone number and area code for sign-up, checks it, and asks the SDK for a
 * registration verification code, then opens VerifyCodeActivity with the session ID, number, MAC
 * and area code as extras. The area code starts from the saved "area_id" preference and is
 * replaced when the area list screen returns a result through onActivityResult. The register
 * button runs submitPhone, which strips spaces, validates with isPhoneValid and only then calls
 * requestVerifyCode. The MAC comes from the launching intent and, if that is empty, from the
 * cached gateway MAC at request time.
 */
package com.huawei.netopen.homenetwork.login.regist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.config2.AppPreferences;

import app.log.Logger2;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ActivityNavigator;
import com.huawei.netopen.homenetwork.common.utils.AreaUtils;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.TextWatchers;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.EditTextWithClear;
import com.huawei.netopen.homenetwork.login.TextSelectionCallback;
import com.huawei.netopen.homenetwork.main.entity.AreaEntity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.AccountType;
import com.huawei.netopen.mobile.sdk.service.user.pojo.GetVerifyCodeParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCode;

import jo.zain.zfiberwifi.R;

/**
 * RegisterByPhoneActivity 手机注册
 *
 */
public class RegisterByPhoneActivity extends UIActivity implements View.OnClickListener
{
    /** Extra参数: Session ID key */
    public static final String EXTRA_SESSION_ID = "sessionID";

    /** Extra参数: Phone Number key */
    public static final String EXTRA_PHONE_NO = "phoneNo";

    /** Extra参数: Password key */
    public static final String EXTRA_PASSWORD = "password";

    /** Extra参数: MAC key */
    public static final String EXTRA_MAC = "MAC";

    /** 注册页面最大输入长度设定为11个字符 */
    private static final int MAX_PHONE_LENGTH = 11;

    private static final String TAG = RegisterByPhoneActivity.class.getName();

    /** mac */
    private String mac;

    /** 返回箭头 */
    private ImageView backButton;

    /** 注册按钮 */
    private TextView registerButton;

    /** 输入手机号 */
    private EditTextWithClear phoneInput;

    /** 国家区号 */
    private TextView areaNumText;

    /** 国家区号id */
    private String areaCode;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_register_by_phone;
    }
    
    @Override
    protected void applyStatusBarStyle(int backgroundColor, boolean lightStatusBar,
        boolean fullScreen) {
        super.applyStatusBarStyle(R.color.theme_color, false,fullScreen);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        setSwipeBackEnable(false);
        // May be null here; requestVerifyCode falls back to the cached gateway MAC when it is
        // empty.
        mac = getIntent().getStringExtra(EXTRA_MAC);
        initViews();
        bindListeners();        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the current area code and label unchanged.
        if (Activity.RESULT_OK != resultCode)
        {
            return;
        }
        switch (requestCode)
        {
            case 49:
                if (null != data)
                {
                    // Both areaCode and the label are updated, so the next verify-code request is
                    // built with the newly chosen code.
                    AreaEntity areaEntity = data.getParcelableExtra("selected_area_result");
                    if (null != areaEntity)
                    {
                        areaCode = areaEntity.getAreaId();
                        areaNumText.setText(areaEntity.getAreaId() + " " + areaEntity.getAreaName());
                    }
                }
                break;
            default:
                break;
        }
    }

    private void initViews()
    {
        backButton = (ImageView)findViewById(R.id.iv_back);
        phoneInput = (EditTextWithClear)findViewById(R.id.etwc_phone);
        // The field stops at 11 characters, the same upper bound isPhoneValid checks.
        phoneInput.setLength(MAX_PHONE_LENGTH);
        registerButton = (TextView)findViewById(R.id.btn_register);
        areaNumText = (TextView)findViewById(R.id.register_txtAreaNum);
        areaCode = AppPreferences.getString("area_id");
        // With no saved area the code becomes "+" plus the default, so the label starts as "+962"
        // followed by its area name.
        if (TextUtils.isEmpty(areaCode)) {
            String defaultAreaCode = "962";
            areaCode = TextUtils.isEmpty(defaultAreaCode) ? "+86" : "+" + defaultAreaCode;
        }
        String areaName = AreaUtils.getAreaName(areaCode);
        areaNumText.setText(areaCode + " " + areaName);
        phoneInput.setCustomSelectionActionModeCallback(new TextSelectionCallback());
        phoneInput.addTextChangedListener(new TextWatchers.SimpleTextWatcher()
        {
            @Override
            public void afterTextChanged(Editable editable)
            {
                // This only warns; the zero stays in the field, and isPhoneValid has no
                // leading-zero check of its own.
                if (editable.toString().startsWith("0"))
                {
                    // 手机号不能以"0"开头
                    ToastUtils.showToast(RegisterByPhoneActivity.this,
                        R.string.phone_can_not_start_zero);
                }
            }
        });
    }

    private void bindListeners()
    {
        backButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        areaNumText.setOnClickListener((view)->{
            // The current label text is handed to the area list; the picked area comes back
            // through onActivityResult.
            ActivityNavigator.navigateToAreaList(RegisterByPhoneActivity.this, areaNumText.getText().toString());
        });
    }
    
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_register:
                submitPhone();
                break;

            case R.id.iv_back:
                finish();
                break;

            default:
                break;
        }
    }
    
    private void submitPhone()
    {
        // Spaces are removed before validation and sending, e.g. "7912 345 67" becomes "791234567"
        // (9 characters).
        String phone = phoneInput.getInputText().replaceAll(" ", "");
        if (!isPhoneValid(phone))
        {
            return;
        }
        requestVerifyCode(phone);
    }
    
    private void requestVerifyCode(String phone)
    {
        // The dialog is dismissed in both callbacks and again in onDestroy if the page closes
        // first.
        showLoadingDialog();
        GetVerifyCodeParam param = new GetVerifyCodeParam();
        // The account carries the area code only when area codes are enabled; otherwise the bare
        // number is sent.
        if (AreaUtils.isAreaCodeEnabled()) {
            param.setAccount(AreaUtils.buildAccount(areaCode, phone));
        } else {
            param.setAccount(phone);
        }
        param.setAccountType(AccountType.PHONE);
        if (TextUtils.isEmpty(mac)) { //如果mac为空，则读取缓存的值
            // The cached gateway MAC is used and also written back as the last cloud MAC, and the
            // field keeps it for the extras passed on success.
            mac = AppPreferences.getString("LOCAL_ONT_MAC");
            AppPreferences.setString("last_cloud_mac",mac);
        }
        param.setMac(mac);
        HwNetopenMobileSDK.getService(IUserService.class).getVerifyCodeForRegister(param,
            new Callback<VerifyCode>()
            {
                @Override
                public void handle(VerifyCode verifyCode)
                {
                    dismissLoadingDialog();
                    Intent intent = new Intent(RegisterByPhoneActivity.this, VerifyCodeActivity.class);
                    // The session ID from this response is what the next screen needs; "area_id"
                    // reuses the preference key name.
                    intent.putExtra(EXTRA_SESSION_ID, verifyCode.getSessionId());
                    intent.putExtra(EXTRA_PHONE_NO, phone);
                    intent.putExtra(EXTRA_MAC, mac);
                    intent.putExtra("area_id",areaCode);
                    startActivity(intent);
                }

                @Override
                public void exception(ActionException e)
                {
                    Logger2.error(TAG, "getVerifyCodeForRegister failed, errorCode=" + e.getErrorCode() + ", errorMessage="
                        + e.getErrorMessage() + " detailArgs=" + e.getDetailArgs());
                    DialogUtils.showYesDialog(RegisterByPhoneActivity.this,
                        getString(R.string.coziest_tip),
                        ErrorCodes.getErrorMessage(e.getErrorCode()),
                        getString(R.string.confirm),
                        null);
                    dismissLoadingDialog();
                }
            });
    }
    
    /**
     * 检查输入的手机号是否合法
     * @param phoneNo 手机号
     * @return 是否合法
     */
    private boolean isPhoneValid(String phoneNo)
    {
        // Zero means no error toast; any other value is the message resource to show before
        // rejecting.
        int toastResId = 0;
        // Checks run in order and the first match decides: empty, then the mobile-number check
        // only for the Bahrain code, then length. A length of 1 or less, or more than 11, is
        // rejected with no toast, e.g. "7" returns false silently.
        if (StringUtils.isEmpty(phoneNo))
        {
            toastResId = R.string.error_phonenumber_empty;
        }
        else if (HomeNetworkUtils.isBahrainCode(areaCode) && !HomeNetworkUtils.isMobileNumber(phoneNo))
        {
            toastResId = R.string.phone_check_invalid;
        }
        else if (1 >= phoneNo.length() || phoneNo.length() > MAX_PHONE_LENGTH)
        {
            // 长度不合法时不提示
            return false;
        }

        if (0 != toastResId)
        {
            ToastUtils.showToast(RegisterByPhoneActivity.this, toastResId);
            return false;
        }
        // Reached only for a non-empty number of 2 to 11 characters that passes the Bahrain check
        // when that area is selected.
        return true;
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Closes a loading dialog that a pending verify-code request may still be showing.
        dismissLoadingDialog();
    }
    
}
