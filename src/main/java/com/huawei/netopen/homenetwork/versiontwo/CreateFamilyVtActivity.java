/*
 * Lets a signed-in user bind a gateway to a family by entering the gateway's admin password, plus
 * its admin account unless the launching intent asks for account authentication. onInitView reads
 * that flag and the current gateway MAC before initViews shapes the layout and setListeners wires
 * the clicks. The create button runs createFamily, which builds a nickname from the stored account
 * and MAC tail; bindGateway then checks the input and calls the SDK asynchronously. On success
 * onBindSuccess writes the new device and family to AppPreferences and opens the next screen,
 * while either back path restores the MAC captured at start.
 */
package com.huawei.netopen.homenetwork.versiontwo;

import android.content.Context;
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
import com.huawei.netopen.homenetwork.login.FamilyNetworkStatusActivity;
import com.huawei.netopen.homenetwork.login.v1.LoginHelper;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayConfigStatus;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindGatewayParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindGatewayResult;

import jo.zain.zfiberwifi.R;

/**
 * 创建家庭
 *
 */
public class CreateFamilyVtActivity extends UIActivity {
    /**
     * Shown and filled only when the locale is simplified Chinese; otherwise no tabs are added, so
     * the selection listener set in setListeners has nothing to select.
     */
    private TabLayout operatorTabLayout; //运营商选项

    /**
     * Tab titles in tab order; index i here lines up with positions 0 to 2 in updateOperatorImage,
     * so reordering one means reordering the other.
     */
    private static final int[] operatorNameIds = new int[] {R.string.telecom, R.string.mobile, R.string.unicom};

    private Context context;

    private ImageView backButton; //返回按钮

    private TextView createFamilyButton; //创建家庭按钮

    private IUserService userService; //用户SDK服务对象

    private EditText ontNameEdit; //网关名称填写

    private EditText ontPasswordEdit; //网关密码

    private ImageView passwordPreviewView; //密码可视按钮

    /**
     * MAC of the gateway in use when the screen opened, read once in onInitView; restoreGatewayMac
     * writes it back to preferences when the user leaves without binding.
     */
    private String macAddress;

    private TextView howToGetText;

    private TextView ontTipsText;

    private ImageView bottomImageView;

    /**
     * 需要账号认证时，不需要填写用户名
     */
    private boolean needAccountAuth = false;

    /**
     * Starts false, so the password is first shown as plain text until the preview button is
     * pressed.
     */
    private boolean passwordHidden;

    private View nameLineView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_family;
    }

    @Override
    protected void applyStatusBarStyle(int statusBarColor, boolean isDarkText, boolean isFullScreen) {
        super.applyStatusBarStyle(R.color.theme_color, false, isFullScreen);
    }


    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Sets state before views are bound, so the flag is already known when
        // initViews picks the layout variant.
        setSwipeBackEnable(false);
        // A missing extra reads as false, which keeps the admin account row visible and makes
        // bindGateway require it.
        needAccountAuth = getIntent().getBooleanExtra("isNeedAccountAuth", false);
        macAddress = BaseApplication.getInstance().getGatewayMac();
        this.context = this;
        // initViews must run before setListeners, because the listeners attach to the view fields
        // that initViews assigns.
        initViews();
        setListeners();
    }


    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_top_leftbutton);
        ontNameEdit = (EditText) findViewById(R.id.et_ont_name);
        ontPasswordEdit = (EditText) findViewById(R.id.et_ont_password);
        passwordPreviewView = (ImageView) findViewById(R.id.iv_preview_password);
        createFamilyButton = (TextView) findViewById(R.id.tv_create_family);
        howToGetText = (TextView) findViewById(R.id.tv_how_get);
        ontTipsText = (TextView) findViewById(R.id.tv_ont_tips);
        bottomImageView = (ImageView) findViewById(R.id.iv_bottom_image);
        nameLineView = findViewById(R.id.v_name_line);
        operatorTabLayout = findViewById(R.id.tab_layout);

        // Without account auth the admin account row stays visible and bindGateway requires it.
        if (needAccountAuth) {
            // 需要账号认证时，不需要填写用户名
            ((LinearLayout) findViewById(R.id.ll_ont_name)).setVisibility(View.GONE);
            nameLineView.setVisibility(View.GONE);
            howToGetText.setText(getString(R.string.bind_ont_tip));
            ontTipsText.setText(getString(R.string.bind_ont_tip_content));
            bottomImageView.setImageDrawable(getResources().getDrawable(R.drawable.password_tip));
        }
        // On a simplified Chinese locale three operator tabs are added and the first tab's image
        // replaces the password_tip image set above; for example, with needAccountAuth true the
        // image ends as telecom_two.
        if(LocaleUtils.isSimplifiedChinese()) {
            operatorTabLayout.setVisibility(View.VISIBLE);
            for(int i = 0;i < operatorNameIds.length;i++) {
                operatorTabLayout.addTab(operatorTabLayout.newTab());
                operatorTabLayout.getTabAt(i).setText(operatorNameIds[i]);
            }
            if(needAccountAuth) {
                bottomImageView.setImageDrawable(getResources().getDrawable(R.drawable.telecom_two));
            } else {
                bottomImageView.setImageDrawable(getResources().getDrawable(R.drawable.telecom_one));
            }
        }
    }

    private void setListeners() {
        // Restores the saved MAC first, so preferences point back at the original gateway
        // whichever branch runs; a phone-managed session queries bound gateways through
        // LoginHelper instead of simply finishing.
        backButton.setOnClickListener(v -> {
            restoreGatewayMac();

            if (BaseApplication.getInstance().isPhoneManaged()) {
                LoginHelper.getInstance().queryBoundGateways(this);
            } else {
                finish();
            }
        });

        // 密码可视化按钮
        if (passwordHidden) {
            ontPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            ontPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // The flag flips before the transformation is applied, and the button's selected state
        // follows the new value; moving the selection to the text length keeps the cursor at the
        // end after the change.
        passwordPreviewView.setOnClickListener(v -> {
            passwordHidden = !passwordHidden;
            if (passwordHidden) {
                //隐藏
                ontPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                //显示
                ontPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            passwordPreviewView.setSelected(passwordHidden);
            ontPasswordEdit.setSelection(ontPasswordEdit.getText().toString().length());
        });

        // 点击按钮，绑定网关
        createFamilyButton.setOnClickListener(v -> createFamily());

        // Tabs exist only on a simplified Chinese locale, so on other locales updateOperatorImage
        // is never reached from here.
        operatorTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateOperatorImage(tab.getPosition());
            }
        });
    }

    /**
     * Builds the gateway nickname from the stored account and the last four characters of the
     * stored "mac" value, e.g. account "user01" with mac "00AABB11CCDD" gives "user01-CCDD"; an
     * empty or shorter MAC leaves the bare account.
     */
    private void createFamily() {
        if (userService == null) {
            userService = HwNetopenMobileSDK.getService(IUserService.class);
        }
        String userAccount = AppPreferences.getString("userAccount");

        String createFamilyDeviceId = AppPreferences.getString("mac");
        if (!TextUtils.isEmpty(createFamilyDeviceId) && createFamilyDeviceId.length() >= 4) {

            // mac尾号作为网关名称后缀
            String oltMacTail = createFamilyDeviceId.substring(createFamilyDeviceId.length() - 4);
            userAccount = userAccount + "-" + oltMacTail;
        }
        // The password is trimmed, so surrounding spaces are dropped before bindGateway checks it
        // for emptiness.
        bindGateway(userAccount, ontPasswordEdit.getText().toString().trim());
    }

    /**
     * Maps SDK error codes to specific toasts; any code not listed is logged and its text is
     * looked up through ErrorCodes.
     */
    private void showBindError(ActionException e) {
        switch (e.getErrorCode()) {
            case "014":
                // 家庭已经绑定网关
                ToastUtils.showToast(context, R.string.family_already_bind_ont);
                break;
            case "016":
                // 输入信息(ONT的MAC地址)错误
                ToastUtils.showToast(context, R.string.invalid_mac);
                break;
            case "-1": // 用户账号不存在
            case "1": // 用户密码错误
                ToastUtils.showToast(context, R.string.account_pwd_wrong);
                break;
            case "070": // 在家庭绑定网关时，网关上报pppoe信息与用户的账号信息不一致
                ToastUtils.showToast(context, R.string.pppoe_acount_error);
                break;
            case "-97": // 您的账号已被锁定，请%s秒后再试错误
                // The toast is built as the lock prompt, then the exception's error message, then
                // the seconds unit, joined with no separators.
                String locked = context.getString(R.string.account_locked_remain_lock_time);
                String after = context.getResources().getString(R.string.second);
                ToastUtils.showToast(context, locked + e.getErrorMessage() + after);
                break;
            case "030":
                // 该ONT已被其他帐号绑定
                ToastUtils.showToast(context, R.string.ont_bind_by_this_account);
                break;
            case "079":
                // 家庭ID不合法
                ToastUtils.showToast(context, R.string.invalid_family_id);
                break;
            case "080":
                // 家庭名称为空
                ToastUtils.showToast(context, R.string.error_null_family);
                break;
            default:
                Logger2.error(TAG, e.getErrorCode());
                ToastUtils.showToast(context, ErrorCodes.getErrorMessage(e.getErrorCode()));
                break;
        }
    }

    /**
     * Reads the family from the cached login bean; if the family ID is empty or the bind map lacks
     * it, this logs and returns with nothing saved, leaving the screen open.
     */
    private void onBindSuccess(BindGatewayResult result) {
        LoginBean loginBean = MobileSDKInitalCache.getInstance().getLoginBean();
        String familyId = loginBean.getFamilyId();
        if (StringUtils.isEmpty(familyId)) {
            Logger2.error(TAG, "getBindONTMap is null");
            return;
        }
        if (null == loginBean.getBindFamilyMap() || null == loginBean.getBindFamilyMap().get(familyId)) {
            Logger2.error(TAG, "getBindFamilyMap is null");
            return;
        }
        // 根据familyId获取家庭信息
        FamilyBean familyBean = loginBean.getBindFamilyMap().get(familyId);

        BaseApplication.getInstance().setLanguageIndex(0);

        // 绑定网关后需要保存在AppPreferences里面
        AppPreferences.setString("mac", result.getDeviceId());
        // Writes the same two keys that restoreGatewayMac uses, now holding the newly bound device
        // ID, and reloads Wi-Fi info for that device.
        AppPreferences.setString("last_cloud_mac", result.getDeviceId());
        WifiDeviceUtils.loadWifiInfo(result.getDeviceId());
        AppPreferences.setString("familyID", familyId);

        AppPreferences.setString("beforeFamilyID", familyId);
        AppPreferences.setString("familyName", familyBean.getFamilyName());
        // The family name is stored under both the family and gateway name keys.
        AppPreferences.setString("ontName", familyBean.getFamilyName());

        // The binding user is recorded as the super manager type.
        AppPreferences.setString("isUserManger", UserManagerType.IS_SUPER.getValue());

        Intent intent;
        // A status of Done or Pending opens the network status screen and anything else, including
        // null, opens the Wi-Fi setup screen; calling equals on the constant keeps a null status
        // from throwing.
        if (GatewayConfigStatus.Done.getValue().equals(BaseApplication.getInstance().getInitConfigStatus()) || GatewayConfigStatus.Pending.getValue()
                .equals(BaseApplication.getInstance().getInitConfigStatus())) {
            intent = new Intent(this, FamilyNetworkStatusActivity.class);
        } else {
            intent = new Intent(this, OnlySettingWifiVtActivity.class);
        }
        // CLEAR_TOP removes any activities above an existing instance of the target, and finish
        // then drops this screen from the stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        finish();
    }

    /**
     * Checks the admin account (only without account auth) and then the password; each failure
     * shows a toast and returns before the loading dialog appears, so no dialog is left open. The
     * device MAC comes from "LOCAL_ONT_MAC", a different key from the one createFamily reads.
     */
    private void bindGateway(String name, String password) {
        BindGatewayParam bindGatewayParam = new BindGatewayParam();
        bindGatewayParam.setGatewayNickName(name);

        if (!needAccountAuth) {
            // 需要填写网关管理员账号
            String ontAccount = ontNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(ontAccount)) {
                ToastUtils.showToast(this, R.string.input_admin_account);
                return;
            }
            bindGatewayParam.setGatewayAdminAccount(ontAccount);
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this, R.string.connect_no_password);
            return;
        }
        bindGatewayParam.setGatewayAdminPassword(password);

        bindGatewayParam.setDeviceMac(AppPreferences.getString("LOCAL_ONT_MAC"));

        showLoadingDialog();
        // Both callback paths dismiss the dialog first; a result whose isSuccess is false gets one
        // generic toast, and only thrown exceptions go through showBindError.
        HwNetopenMobileSDK.getService(IUserService.class).bindGateway(bindGatewayParam, new Callback<BindGatewayResult>() {
            @Override
            public void handle(BindGatewayResult bindResult) {
                dismissLoadingDialog();
                if (bindResult.isSuccess()) {
                    onBindSuccess(bindResult);
                } else {
                    ToastUtils.showToast(CreateFamilyVtActivity.this, R.string.huawei_ont_create_family_error);
                }
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                Logger2.error(TAG, "bindGateway," + e.toString());
                showBindError(e);
            }
        });
    }

    /**
     * 恢复进入页面前的网关MAC缓存
     */
    private void restoreGatewayMac() {
        // Writes the MAC captured at start into both keys and reloads Wi-Fi info for it, undoing
        // any change made while this screen was open.
        AppPreferences.setString("last_cloud_mac", macAddress);
        AppPreferences.setString("mac", macAddress);
        WifiDeviceUtils.loadWifiInfo(macAddress);
    }

    /**
     * 点击返回键时恢复网关MAC缓存
     *
     * @param keyCode 按键编码
     * @param event 按键事件
     * @return 父类处理结果
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key triggers the restore, and it runs before the parent's key handling;
        // other keys pass straight through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            restoreGatewayMac();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pairs the "two" images with needAccountAuth as initViews does; a position outside 0 to 2
     * leaves the image unchanged.
     */
    private void updateOperatorImage(int position) {
        switch (position) {
            case 0:
                if(needAccountAuth) {
                    bottomImageView.setImageDrawable(getResources().getDrawable(R.drawable.telecom_two));
                } else {
                    bottomImageView.setImageDrawable(getResources().getDrawable(R.drawable.telecom_one));
                }
                break;
            case 1:
                if(needAccountAuth) {
                    bottomImageView.setImageDrawable(getResources().getDrawable(R.drawable.mobile_two));
                } else {
                    bottomImageView.setImageDrawable(getResources().getDrawable(R.drawable.mobile_one));
                }
                break;
            case 2:
                if(needAccountAuth) {
                    bottomImageView.setImageDrawable(getResources().getDrawable(R.drawable.unicom_two));
                } else {
                    bottomImageView.setImageDrawable(getResources().getDrawable(R.drawable.unicom_one));
                }
                break;
        }
    }
}
