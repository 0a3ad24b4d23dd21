/*
 * Shows a screen where the user sets the gateway's Wi-Fi name and password and, while gateway
 * setup is still pending, a web management password too. On start it checks the gateway config
 * status held by BaseApplication: when it is Pending it loads the gateway's Wi-Fi data without
 * login, otherwise it loads it with login. Both loads fill the shared fields wifiInfoAll,
 * wifiInfo24g and wifiInfo5g. Submitting reads those fields, edits one band's WifiInfo and sends
 * it through IControllerService, opening a success screen afterwards. The Skip button chooses the
 * next screen from the auto-login flag and config status, and may first mark the gateway
 * configuration Done; a location permission check decides whether the phone's current SSID is
 * pre-filled.
 */
package com.huawei.netopen.homenetwork.versiontwo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.Logger2;
import permission.PermissionManager;
import app.config2.AppPreferences;

import com.huawei.netopen.common.entity.ShowDialogParameter;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.LoginHelper;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.utils.RestUtil;
import com.huawei.netopen.homenetwork.common.utils.TextWatchers;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.login.FamilyNetworkStatusActivity;
import com.huawei.netopen.homenetwork.login.regist.RegisterByUserNameActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DualbandCombineStatus;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.EncryptMode;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayConfigStatus;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetGatewayConfigStatusParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetGatewayConfigStatusResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWifiInfoResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WebPwdAndWifiInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WebPwdAndWifiInfoResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WiFiInfoAll;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jo.zain.zfiberwifi.R;

/**
 * 仅仅设置wifi页面
 */
public class OnlySettingWifiVtActivity extends UIActivity {


    private static final String TAG = OnlySettingWifiVtActivity.class.getSimpleName();
    /**
     * Extra key under which the edited WifiInfo is handed to OnlySeetingWifiSuccessVtActivity, on
     * every path that opens it.
     */
    public static final String WIFI_INFO_KEY = "wifiInfo";
    private ImageView ivPreviewPassword;
    private TextView tvSkip;
    private TextView tvCompleted;
    private ImageView ivCancel;
    /**
     * ont wifi 服务接口
     */
    private IControllerService controllerService;

    /**
     * Gateway MAC used for the controller calls; when empty it is loaded lazily from the
     * "LOCAL_ONT_MAC" preference.
     */
    private String ontMac;
    /**
     * 2.4G 信息
     */
    private WifiInfo wifiInfo24g;
    /**
     * 5G 信息
     */
    private WifiInfo wifiInfo5g;

    private EditText etWebPassword;
    private EditText etWifiName;
    private EditText etWifiPassword;
    /**
     * 清空wifi按钮
     */
    private ImageView ivClear;

    private ImageView ivPreviewWebPassword;
    private TextView tvWebPwdRule;
    private TextView tvWifiPwdRule;
    private RelativeLayout rlWifiName;
    /**
     * True while the Wi-Fi password field is masked; each tap on the preview icon flips it, and
     * webPasswordHidden works the same way for the web password field.
     */
    private boolean passwordHidden = true;
    private boolean webPasswordHidden = true;
    /**
     * Set only inside the fetch loops, so a null result or an empty Wi-Fi list leaves it null, and
     * both save methods then return without doing anything.
     */
    private WiFiInfoAll wifiInfoAll;
    private CheckBox cbUseAsWeb;
    private RelativeLayout rlWebPassword;
    private TextView tvTitle;
    private TextView tvDescription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_only_setting_wifi;
    }

    @Override
    protected void applyStatusBarStyle(final int statusBarColorId, final boolean whiteBgColor, final boolean darkMode) {
        // Ignores the colour and background arguments it receives, always applying theme_color
        // with whiteBgColor false, and passes only darkMode through.
        super.applyStatusBarStyle(R.color.theme_color, false, darkMode);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        // When no gateway config status is known yet, the register step "wifi_setting" is recorded
        // in preferences.
        if (TextUtils.isEmpty(BaseApplication.getInstance().getInitConfigStatus())) {
            AppPreferences.setString(RestUtil.PreferenceKeys.REGISTER_STEP_KEY, "wifi_setting");
        }
        // initViews also starts the asynchronous Wi-Fi fetch, and bindListeners runs after it; the
        // checkbox is set unchecked before its listener exists, so that first change triggers no
        // callback.
        initViews();
        bindListeners();
        // The SSID row stays hidden until location access is confirmed, because the SSID is only
        // read in onGranted.
        rlWifiName.setVisibility(View.GONE);
        // Request code 49 must match the value checked in onActivityResult, which handles the
        // return from the location settings.
        NetworkUtils2.checkLocationEnabled(this, 49, new PermissionManager.PermissionCallback() {
            @Override
            public void onGranted() {
                etWifiName.setText(NetworkUtils2.getSsidWithoutQuotes(OnlySettingWifiVtActivity.this));
                rlWifiName.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDenied() {
                rlWifiName.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the user comes back from the location settings with location now on, the runtime
        // permission still has to be asked for before the SSID can be read; with location still
        // off, the row stays hidden.
        if (requestCode == 49) {
            if (NetworkUtils2.isLocationEnabled(this)) {
                requestWifiNamePermission();
            } else {
                rlWifiName.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the same granted/denied handling as the callback in onInitView: it fills the SSID field
     * and shows the row, or hides the row.
     */
    private void requestWifiNamePermission() {
        PermissionManager.getInstance().requestPermission(this, PermissionManager.LOCATION, new PermissionManager.PermissionCallback() {
            @Override
            public void onGranted() {
                etWifiName.setText(NetworkUtils2.getSsidWithoutQuotes(OnlySettingWifiVtActivity.this));
                rlWifiName.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDenied() {
                rlWifiName.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands results to PermissionManager so that the callback registered in
        // requestWifiNamePermission is invoked; super is not called.
        PermissionManager.getInstance().handleResult(requestCode, permissions, this);
    }

    /**
     * 配置未完成时，免登录获取ont中的wifi信息
     */
    private void fetchWifiInfoWithoutLogin() {
        // The service and MAC are loaded lazily here, and saveWebPasswordAndWifi does the same,
        // because any of these methods may be the first to need them.
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        if (TextUtils.isEmpty(ontMac)) {
            ontMac = AppPreferences.getString("LOCAL_ONT_MAC");
        }
        showLoadingDialog();
        // The "without login" variant is used while configuration is still Pending; fetchWifiInfo
        // is identical apart from calling getWiFiInfoAll.
        controllerService.getWiFiInfoAllWithoutLogin(ontMac, new Callback<WiFiInfoAll>() {
            @Override
            public void handle(WiFiInfoAll wiFiInfoAll) {
                // Any response restores full opacity on the Completed button, which
                // showSetWifiFailedDialog dims to 0.5; its clickability is restored separately in
                // that dialog's onConfirm.
                tvCompleted.setAlpha(1.0f);
                if (wiFiInfoAll == null || wiFiInfoAll.getWifiInfoList() == null) {
                    dismissLoadingDialog();
                    return;
                }
                List<WifiInfo> wifiInfoList = wiFiInfoAll.getWifiInfoList();
                // Index 1 is taken as 2.4G, and the 5G entry is the one whose index equals
                // WifiDeviceUtils.fetchSsidIndex over the whole list. The band fields are not
                // cleared first, so after a retry a band missing from the new list keeps its
                // earlier WifiInfo.
                for (int i = 0; i < wifiInfoList.size(); i++) {
                    WifiInfo wifiInfo = wifiInfoList.get(i);
                    wifiInfoAll = wiFiInfoAll;
                    if (wifiInfo.getSsidIndex() == 1) {
                        wifiInfo24g = wifiInfo;//2.4G wifi
                    } else if (wifiInfo.getSsidIndex() == WifiDeviceUtils.fetchSsidIndex(wifiInfoList)) {
                        wifiInfo5g = wifiInfo;
                    }
                }
                // With both bands found, both must be OPEN (2.4G OPEN and 5G WPA gives false);
                // with one band found, only that band counts; with neither found, the result is
                // false.
                final boolean allBandsOpen;
                if (wifiInfo24g != null && wifiInfo5g != null) {
                    allBandsOpen = wifiInfo24g.getEncrypt() == EncryptMode.OPEN && wifiInfo5g.getEncrypt() == EncryptMode.OPEN;
                } else if (wifiInfo24g != null) {
                    allBandsOpen = wifiInfo24g.getEncrypt() == EncryptMode.OPEN;
                } else {
                    allBandsOpen = wifiInfo5g != null && wifiInfo5g.getEncrypt() == EncryptMode.OPEN;
                }
                // When every band found has no password, Skip is hidden so the user has to set
                // one.
                if (allBandsOpen) {
                    //网关上wifi设置均为空密码
                    tvSkip.setVisibility(View.GONE);
                }
                dismissLoadingDialog();
            }

            @Override
            public void exception(ActionException e) {
                // Failures are logged and open the retry dialog, which also disables the Completed
                // button.
                Logger2.error(TAG, e.toString());
                dismissLoadingDialog();
                showSetWifiFailedDialog();
            }
        });
    }

    /**
     * 登陆之后拿到网关信息
     */
    private void fetchWifiInfo() {
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        if (TextUtils.isEmpty(ontMac)) {
            ontMac = AppPreferences.getString("LOCAL_ONT_MAC");
        }
        showLoadingDialog();
        // Same parsing as fetchWifiInfoWithoutLogin, but through the logged-in getWiFiInfoAll;
        // used once configuration is no longer Pending.
        controllerService.getWiFiInfoAll(ontMac, new Callback<WiFiInfoAll>() {
            @Override
            public void handle(WiFiInfoAll wiFiInfoAll) {
                // As in the no-login variant, a response restores the button's opacity, and a null
                // result or null list keeps the previous band fields.
                tvCompleted.setAlpha(1.0f);
                if (wiFiInfoAll == null || wiFiInfoAll.getWifiInfoList() == null) {
                    dismissLoadingDialog();
                    return;
                }
                List<WifiInfo> wifiInfoList = wiFiInfoAll.getWifiInfoList();
                // Assigns wifiInfoAll and the two band fields in the same way as the no-login
                // loop.
                for (int i = 0; i < wifiInfoList.size(); i++) {
                    WifiInfo wifiInfo = wifiInfoList.get(i);
                    wifiInfoAll = wiFiInfoAll;
                    if (wifiInfo.getSsidIndex() == 1) {
                        wifiInfo24g = wifiInfo;//2.4G wifi
                    } else if (wifiInfo.getSsidIndex() == WifiDeviceUtils.fetchSsidIndex(wifiInfoList)) {
                        wifiInfo5g = wifiInfo;
                    }
                }
                // Same rule for hiding Skip as in the no-login variant.
                boolean allBandsOpen;
                if (wifiInfo24g != null && wifiInfo5g != null) {
                    allBandsOpen = wifiInfo24g.getEncrypt() == EncryptMode.OPEN && wifiInfo5g.getEncrypt() == EncryptMode.OPEN;
                } else if (wifiInfo24g != null) {
                    allBandsOpen = wifiInfo24g.getEncrypt() == EncryptMode.OPEN;
                } else {
                    allBandsOpen = wifiInfo5g != null && wifiInfo5g.getEncrypt() == EncryptMode.OPEN;
                }
                if (allBandsOpen) {
                    //网关上wifi设置均为空密码
                    tvSkip.setVisibility(View.GONE);
                }
                dismissLoadingDialog();
            }

            @Override
            public void exception(ActionException e) {
                // Same failure handling as the no-login variant: the retry dialog repeats
                // whichever fetch matches the current config status.
                Logger2.error(TAG, e.toString());
                dismissLoadingDialog();
                showSetWifiFailedDialog();
            }
        });
    }


    /**
     * wifi和web管理密码一样时的界面
     */
    private void applyWebPasswordAsWifi() {
        //wifi和web管理密码一样
        rlWebPassword.setVisibility(View.GONE);
        // Hides the web password row and its rule text, and rewords the Wi-Fi rule so that it
        // covers both passwords; showWebPasswordSection reverses this.
        tvWebPwdRule.setVisibility(View.GONE);
        tvWifiPwdRule.setText(R.string.set_webpsw_as_wifipsw);
    }


    private void initViews() {
        tvDescription = findViewById(R.id.tv_description);
        tvTitle = findViewById(R.id.tv_title);
        rlWebPassword = findViewById(R.id.rl_web_password);
        etWebPassword = findViewById(R.id.et_web_password);
        ivPreviewWebPassword = findViewById(R.id.iv_preview_web_password);
        rlWifiName = findViewById(R.id.rl_wifi_name);
        etWifiName = findViewById(R.id.et_wifi_name);
        etWifiPassword = findViewById(R.id.et_wifi_password);
        tvWebPwdRule = findViewById(R.id.tv_web_pwd_rule);
        tvWifiPwdRule = findViewById(R.id.tv_wifi_pwd_rule);
        ivCancel = findViewById(R.id.iv_cancel);
        ivClear = findViewById(R.id.iv_clear);
        ivPreviewPassword = findViewById(R.id.iv_preview_password);
        tvSkip = findViewById(R.id.tv_skip);
        tvCompleted = findViewById(R.id.tv_completed);
        cbUseAsWeb = findViewById(R.id.cb_use_as_web);
        // getInitConfigStatus() is compared with gateway config status values here. Pending means
        // configuration is not finished, so the web password section is shown and WiFi info is
        // read without login.
        if (GatewayConfigStatus.Pending.getValue().equals(BaseApplication.getInstance().getInitConfigStatus())) {
            cbUseAsWeb.setChecked(false);
            cbUseAsWeb.setVisibility(View.VISIBLE);
            showWebPasswordSection();
        } else {
            tvTitle.setText(R.string.wifi_setting);
            tvDescription.setText(R.string.register_change_wifi_set_tip);
            cbUseAsWeb.setVisibility(View.GONE);
            cbUseAsWeb.setChecked(false);
            tvWifiPwdRule.setText(R.string.web_and_wifi_pwd_rul);
        }
        // The Pending check is repeated to choose between the no-login and logged-in fetch.
        if (GatewayConfigStatus.Pending.getValue().equals(BaseApplication.getInstance().getInitConfigStatus())) {
            fetchWifiInfoWithoutLogin();
        } else {
            fetchWifiInfo();
        }
    }

    private void bindListeners() {
        etWifiName.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while the name, trimmed, has content; a name made only
                // of spaces leaves it hidden.
                if (!TextUtils.isEmpty(etWifiName.getText().toString().trim())) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }
        });
        ivClear.setOnClickListener(v -> etWifiName.setText(""));
        etWifiPassword.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips every space as it is typed or pasted. For example, typing a space after
                // "ab" gives start 2, and the text becomes "ab" with the cursor at 2. setText runs
                // this watcher again, but that call stops because no spaces are left. Only the
                // space character is removed, not tabs or other whitespace.
                if (s.toString().contains(" ")) {
                    String newStr = s.toString().replaceAll(" ", "");
                    etWifiPassword.setText(newStr);
                    etWifiPassword.setSelection(start);
                }
            }
        });

        etWebPassword.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same space stripping as the Wi-Fi password field. Because earlier calls already
                // removed any spaces before start, the cursor lands right after the kept text.
                String content = s.toString();
                if (content.contains(" ")) {
                    String newStr = content.replaceAll(" ", "");
                    etWebPassword.setText(newStr);
                    etWebPassword.setSelection(start);
                }
            }
        });

        ivPreviewWebPassword.setOnClickListener(v -> {
            // While masked, the field switches to plain text; the icon's selected state reflects
            // that, the flag is flipped, and the cursor is moved back to the end of the text after
            // the display switch.
            etWebPassword.setTransformationMethod(
                    webPasswordHidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            ivPreviewWebPassword.setSelected(webPasswordHidden);
            webPasswordHidden = !webPasswordHidden;
            etWebPassword.setSelection(etWebPassword.getText().toString().length());
        });


        // The checkbox only switches the layout; the actual choice is read again when Skip or
        // Completed is pressed.
        cbUseAsWeb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // web管理密码与wifi密码相同
            if (isChecked) {
                applyWebPasswordAsWifi();
            } else {
                showWebPasswordSection();
            }

        });
        ivPreviewPassword.setOnClickListener(v -> {
            etWifiPassword.setTransformationMethod(
                    passwordHidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            ivPreviewPassword.setSelected(passwordHidden);
            passwordHidden = !passwordHidden;
            etWifiPassword.setSelection(etWifiPassword.getText().toString().length());
        });
        ivCancel.setOnClickListener(v -> finish());
        // autoLogin is cleared when the box is checked, or when a config status exists and the box
        // is unchecked. With any config status set, autoLogin is therefore always false, so
        // SetUserWebPasswordVtActivity opens only when the status is empty, the box is unchecked
        // and autoLogin was already true.
        tvSkip.setOnClickListener(v -> {
            if (cbUseAsWeb.isChecked()) {
                BaseApplication.getInstance().setAutoLogin(false);
            }
            if (!TextUtils.isEmpty(BaseApplication.getInstance().getInitConfigStatus()) && !cbUseAsWeb.isChecked()) {
                BaseApplication.getInstance().setAutoLogin(false);
            }
            if (BaseApplication.getInstance().isAutoLogin()) {
                startActivity(new Intent(this, SetUserWebPasswordVtActivity.class));
            } else if (!TextUtils.isEmpty(BaseApplication.getInstance().getInitConfigStatus())) {
                // With a status present, the gateway is marked Done when an update is available or
                // the SDK is initialized; otherwise the register status check screen opens.
                if (BaseApplication.getInstance().isUpdateAvailable() || (BaseApplication.getInstance().isSdkInitialized())) {
                    submitConfigStatus();
                } else {
                    startActivity(new Intent(this, CheckGatewayRegisterStatusVtActivity.class));
                }

            } else {
                startActivity(new Intent(this, FamilyNetworkStatusActivity.class));
            }
        });
        // Completed runs the full validation chain in submitWifiSettings before anything is sent.
        tvCompleted.setOnClickListener(v -> submitWifiSettings());
    }


    /**
     * 提交配置状态
     */
    private void submitConfigStatus() {
        // Reads the MAC into a local variable on every call instead of using the field. Success
        // stores Done in BaseApplication, then opens user registration if the SDK is initialized
        // or the login flow if not. A non-success result opens the register status check, and an
        // exception shows the message mapped from its error code.
        showLoadingDialog();
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        String ontMac = AppPreferences.getString("LOCAL_ONT_MAC");
        SetGatewayConfigStatusParam param = new SetGatewayConfigStatusParam();
        param.setConfigStatus(GatewayConfigStatus.Done);
        controllerService.setGatewayConfigStatus(ontMac, false, param,
                new Callback<SetGatewayConfigStatusResult>() {
                    @Override
                    public void handle(SetGatewayConfigStatusResult status) {
                        dismissLoadingDialog();

                        if (status.isSuccess()) {
                            BaseApplication.getInstance().setInitConfigStatus(GatewayConfigStatus.Done.getValue());
                            if (BaseApplication.getInstance().isSdkInitialized()) {
                                Intent intent = new Intent(OnlySettingWifiVtActivity.this, RegisterByUserNameActivity.class);
                                startActivity(intent);
                            } else {
                                LoginHelper.navigateToLogin(OnlySettingWifiVtActivity.this);
                            }
                        } else {
                            startActivity(new Intent(OnlySettingWifiVtActivity.this, CheckGatewayRegisterStatusVtActivity.class));
                        }
                    }

                    @Override
                    public void exception(ActionException e) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(OnlySettingWifiVtActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                        Logger2.error(TAG, e.toString());
                    }
                });
    }

    private void submitWifiSettings() {
        // Validates in this order: name not empty and at most 32 chars; Wi-Fi password not empty
        // and 8–16 chars; then the checkbox branch. Lengths count Java chars after trim. For
        // example, name "Home", password "abc12345" with the box checked passes every check and
        // saves "abc12345" as both passwords.
        String wifiName = etWifiName.getText().toString().trim();
        String newWifiPassword = etWifiPassword.getText().toString().trim();
        String webPassword = etWebPassword.getText().toString().trim();
        if (!TextUtils.isEmpty(wifiName)) {
            if (wifiName.length() <= 32) {
                if (TextUtils.isEmpty(newWifiPassword)) {
                    ToastUtils.showToast(this, R.string.password_cannot_empty);
                } else if (newWifiPassword.length() >= 8 && newWifiPassword.length() <= 16) {
                    if (cbUseAsWeb.isChecked()) { //web管理密码与wifi密码相同
                        // The shared password must also pass isPasswordValid, because it becomes
                        // the web password as well.
                        if (isPasswordValid(newWifiPassword)) {
                            // Auto-login is turned off before either save that sets a web
                            // password.
                            BaseApplication.getInstance().setAutoLogin(false);
                            saveWebPasswordAndWifi(wifiName, newWifiPassword, newWifiPassword);
                        } else {
                            // * 需要全局替换掉
                            ToastUtils.showToast(OnlySettingWifiVtActivity.this, getString(R.string.set_webpsw_as_wifipsw).replace("*", ""));
                        }
                    } else { //web管理密码与wifi密码不相同
                        // With no config status at all, only the Wi-Fi is changed and the web
                        // password field is ignored; otherwise the web password must be 6–16 chars
                        // and pass isPasswordValid.
                        if (TextUtils.isEmpty(BaseApplication.getInstance().getInitConfigStatus())) {
                            setWifiOnly(wifiName, newWifiPassword);
                        } else {
                            if (TextUtils.isEmpty(webPassword)) {
                                ToastUtils.showToast(this, R.string.password_cannot_empty);
                            } else if (webPassword.length() >= 6 && webPassword.length() <= 16) {
                                if (isPasswordValid(webPassword)) {
                                    BaseApplication.getInstance().setAutoLogin(false);
                                    saveWebPasswordAndWifi(wifiName, newWifiPassword, webPassword);
                                } else {
                                    ToastUtils.showToast(OnlySettingWifiVtActivity.this, R.string.register_wifi_password_rule);
                                }
                            } else {
                                ToastUtils.showToast(this, R.string.newpwd_tip);
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(this, R.string.morefind_modifi_ontwifisetlength);
                }
            } else {
                ToastUtils.showToast(this, R.string.mws_wifinameoverlength);
            }
        } else {
            ToastUtils.showToast(this, R.string.wifi_setting_ssid_cannot_empty);
        }
    }

    /**
     * 弹出设置wifi失败的对话框
     */
    private void showSetWifiFailedDialog() {
        // Dims and disables Completed so nothing can be submitted without fetched data. Confirming
        // re-enables the click and fetches again, and a response then restores the opacity. Cancel
        // leaves the button disabled.
        tvCompleted.setAlpha(0.5f);
        tvCompleted.setClickable(false);
        ShowDialogParameter param = new ShowDialogParameter();
        param.setMsg(getString(R.string.set_wifi_failed_title));
        param.setStrYes(getString(R.string.try_agin));
        param.setStrNo(getString(R.string.cancel));
        DialogUtils.showParamDialog(OnlySettingWifiVtActivity.this, param, new BaseDialog.ActionCallback() {
            @Override
            public void onConfirm() {
                tvCompleted.setClickable(true);
                // Retry uses the same fetch the page first used.
                if (GatewayConfigStatus.Pending.getValue().equals(BaseApplication.getInstance().getInitConfigStatus())) {
                    fetchWifiInfoWithoutLogin();
                } else {
                    fetchWifiInfo();
                }
            }

            @Override
            public void cancel() {
            }
        });
    }

    private void showWebPasswordSection() {
        // Shows the web password row and its rule; used in the Pending state and when the checkbox
        // is unchecked.
        rlWebPassword.setVisibility(View.VISIBLE);
        tvWebPwdRule.setVisibility(View.VISIBLE);
        tvWifiPwdRule.setText(R.string.web_and_wifi_pwd_rul);
    }

    /**
     * 设置WEB和wifi信息
     */
    private void saveWebPasswordAndWifi(String wifiName, String wifiPassword, String webPassword) {
        // Returns with no message while nothing has been fetched; a missing band returns with a
        // set_fail toast.
        if (wifiInfoAll == null) {
            return;
        }
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        if (TextUtils.isEmpty(ontMac)) {
            ontMac = AppPreferences.getString("LOCAL_ONT_MAC");
        }
        WebPwdAndWifiInfo param = new WebPwdAndWifiInfo();
        // The request also marks the gateway configuration Done together with the new web
        // password.
        param.setGatewayConfigStatus(GatewayConfigStatus.Done);
        param.setWebPassword(webPassword);
        WifiInfo wifiInfo;
        // Picks wifiInfo5g when WifiDeviceUtils.is5GHz returns true, and otherwise wifiInfo24g.
        if (WifiDeviceUtils.is5GHz(this)) {
            wifiInfo = wifiInfo5g;
        } else {
            wifiInfo = wifiInfo24g;
        }
        if (wifiInfo == null) {
            ToastUtils.showToast(OnlySettingWifiVtActivity.this, getString(R.string.set_fail));
            return;
        }
        // Dual-band combining is switched on only when the fetched data says it is supported; the
        // encryption is then forced to mixed WPA2/WPA PSK whatever the previous mode was.
        if (wifiInfoAll.isSupportDualbandCombine()) {
            wifiInfo.setDualbandCombine(DualbandCombineStatus.DUALBAND_COMBINE_ON);
        }
        wifiInfo.setEncrypt(EncryptMode.MIXD_WPA2_WPA_PSK);

        // Must be computed before setSsid overwrites the name. For example, stored "Home" and
        // typed "Home" give true.
        final boolean isOnlyReset = wifiName.equals(wifiInfo.getSsid());

        // Edits the cached WifiInfo itself, so the new name and password stay in memory even if
        // the request fails, and a later submit compares against the new name.
        wifiInfo.setSsid(wifiName);
        wifiInfo.setPassword(wifiPassword);
        param.setWifiInfo(wifiInfo);
        param.setSsidIndex(wifiInfo.getSsidIndex());
        showLoadingDialog();
        controllerService.setWebpwdAndWifiInfo(ontMac, false, param, new Callback<WebPwdAndWifiInfoResult>() {
            @Override
            public void handle(WebPwdAndWifiInfoResult webPwdAndWifiInfoResult) {
                dismissLoadingDialog();
                // On success the edited WifiInfo and the isOnlyReset flag go to the success
                // screen.
                if (webPwdAndWifiInfoResult.isSuccess()) {
                    Intent intent = new Intent(OnlySettingWifiVtActivity.this, OnlySeetingWifiSuccessVtActivity.class);
                    intent.putExtra("isOnlyReset", isOnlyReset);
                    intent.putExtra(WIFI_INFO_KEY, wifiInfo);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(OnlySettingWifiVtActivity.this, getString(R.string.set_fail));
                }
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();

                Logger2.debug(TAG, "setWebpwdAndWifiInfo:%s", e.toString());
                Logger2.debug(TAG, "setWebpwdAndWifiInfo:", e);
                // Error codes "-3" and "911" are handled exactly like success. "-6" shows a
                // message asking the user to check the Wi-Fi, and any other code shows set_fail.
                if (e.getErrorCode().equals("-3") || e.getErrorCode().equals("911")) {
                    Intent intent = new Intent(OnlySettingWifiVtActivity.this, OnlySeetingWifiSuccessVtActivity.class);
                    intent.putExtra("isOnlyReset", isOnlyReset);
                    intent.putExtra(WIFI_INFO_KEY, wifiInfo);
                    startActivity(intent);
                } else {
                    if (TextUtils.equals(e.getErrorCode(), "-6")) {
                        ToastUtils.showToast(OnlySettingWifiVtActivity.this, getString(R.string.wifi_setting_fail_check_wifi));
                    } else {
                        ToastUtils.showToast(OnlySettingWifiVtActivity.this, getString(R.string.set_fail));
                    }
                }
            }
        });
    }

    /**
     * 单独设置无线参数
     */
    private void setWifiOnly(String wifiName, String wifiPassword) {
        // A non-null wifiInfoAll means a fetch callback has run, and every fetch sets
        // controllerService and loads ontMac first, which is why this method does not initialize
        // them.
        if (wifiInfoAll == null) {
            return;
        }
        WifiInfo wifiInfo;
        if (WifiDeviceUtils.is5GHz(this)) {
            wifiInfo = wifiInfo5g;
        } else {
            wifiInfo = wifiInfo24g;
        }
        if (wifiInfo == null) {
            ToastUtils.showToast(OnlySettingWifiVtActivity.this, getString(R.string.set_fail));
            return;
        }
        if (wifiInfoAll.isSupportDualbandCombine()) {
            wifiInfo.setDualbandCombine(DualbandCombineStatus.DUALBAND_COMBINE_ON);
        }
        // Applies the same dual-band and encryption changes as saveWebPasswordAndWifi, without
        // touching any web password.
        wifiInfo.setEncrypt(EncryptMode.MIXD_WPA2_WPA_PSK);
        showLoadingDialog();

        // Compares the old name with the new one before the cached WifiInfo is overwritten.
        final boolean isOnlyReset = wifiName.equals(wifiInfo.getSsid());
        wifiInfo.setSsid(wifiName);
        wifiInfo.setPassword(wifiPassword);
        // Sends only this band's WifiInfo, addressed by its SSID index.
        controllerService.setWifiInfo(ontMac, wifiInfo.getSsidIndex(), wifiInfo, new Callback<SetWifiInfoResult>() {
            @Override
            public void handle(SetWifiInfoResult setWifiInfoResult) {
                dismissLoadingDialog();
                if (setWifiInfoResult.isSuccess()) {
                    Intent intent = new Intent(OnlySettingWifiVtActivity.this, OnlySeetingWifiSuccessVtActivity.class);
                    intent.putExtra("isOnlyReset", isOnlyReset);
                    intent.putExtra(WIFI_INFO_KEY, wifiInfo);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(OnlySettingWifiVtActivity.this, getString(R.string.set_fail));
                }
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                // Only "-3" is treated as success here, whereas saveWebPasswordAndWifi also
                // accepts "911".
                if (e.getErrorCode().equals("-3")) {
                    Intent intent = new Intent(OnlySettingWifiVtActivity.this, OnlySeetingWifiSuccessVtActivity.class);
                    intent.putExtra("isOnlyReset", isOnlyReset);
                    intent.putExtra(WIFI_INFO_KEY, wifiInfo);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(OnlySettingWifiVtActivity.this, getString(R.string.set_fail));
                }
            }
        });
    }

    private boolean isPasswordValid(String passwordText) {
        // Requires at least 6 chars from letters, digits, space, newline and other symbols, and
        // rejects passwords that are all digits, all letters or all symbols. For example, "abc123"
        // and "abc!!!" pass, while "123456", "abcdef" and "ab12" fail. The symbol class leaves out
        // "(" and ")", so a password containing either fails. The pattern is compiled on every
        // call.
        Pattern pattern = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)(?!([^(0-9a-zA-Z)]|[ \n\n])+$)([^(0-9a-zA-Z)]|[ \n\n]|[a-zA-Z]|[0-9]){6,}$");
        Matcher matcher = pattern.matcher(passwordText);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

}
