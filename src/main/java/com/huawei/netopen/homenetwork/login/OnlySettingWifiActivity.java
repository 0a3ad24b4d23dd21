/*
 * Lets the user set the gateway's Wi-Fi name and password and, while the app's init config status
 * is Pending, also a web password, then sends them through the SDK controller service. On start it
 * fills the name field from the phone's current SSID once location access is granted, and loads
 * every Wi-Fi entry of the gateway, without login when the status is Pending and with login
 * otherwise. The load fills wifiInfoAll, primaryWifiInfo and secondaryWifiInfo, which the save
 * methods later change in place and send. Submitting validates the fields and calls saveWifi or
 * saveWebPasswordAndWifi, both of which open the success screen, while skipping routes by the
 * auto-login flag and init config status. A load must have succeeded before a save does anything,
 * because both saves return silently while wifiInfoAll or the chosen entry is null.
 */
package com.huawei.netopen.homenetwork.login;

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
import com.huawei.netopen.homenetwork.login.regist.CheckGatewayRegisterStatusActivity;
import com.huawei.netopen.homenetwork.login.regist.SetUserWebPasswordActivity;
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
 * <Only setting wifi activity>
 *
 */

public class OnlySettingWifiActivity extends UIActivity {
    private static final String TAG = OnlySettingWifiActivity.class.getSimpleName();

    /**
     * Intent extra key under which the WifiInfo that was sent is handed to the success screen.
     */
    public static final String WIFI_INFO = "wifiInfo";

    private TextView titleView;

    private TextView descriptionView;

    private RelativeLayout wifiNameLayout;

    private EditText wifiNameEdit;

    private EditText wifiPasswordEdit;

    private CheckBox useAsWebPasswordCheckBox;

    private TextView wifiPasswordRuleView;

    private ImageView clearWifiNameView;

    private ImageView previewWifiPasswordView;

    private TextView skipView;

    private TextView completeView;

    private ImageView cancelView;

    /**
     * Fetched from the SDK on first need by the load, save and finish methods, so each of them
     * null-checks it first.
     */
    private IControllerService controllerService;

    /**
     * Read from the LOCAL_ONT_MAC preference whenever it is empty; finishGatewayConfig reads that
     * preference into a local variable instead.
     */
    private String gatewayMac;

    /**
     * Entry whose SSID index is 1; set by the load callback and later changed in place by a save.
     */
    private WifiInfo primaryWifiInfo;

    /**
     * Entry whose SSID index equals WifiDeviceUtils.fetchSsidIndex over the loaded list; used
     * instead of the primary entry when WifiDeviceUtils.is5GHz reports true.
     */
    private WifiInfo secondaryWifiInfo;

    /**
     * True while the Wi-Fi password is masked; each tap on the preview icon flips it.
     */
    private boolean wifiPasswordHidden = true;

    /**
     * True while the web password is masked; flipped by the web preview icon like the Wi-Fi flag.
     */
    private boolean webPasswordHidden = true;

    private RelativeLayout webPasswordLayout;

    private EditText webPasswordEdit;

    private ImageView previewWebPasswordView;

    private TextView webPasswordRuleView;

    // all wifi info of the gateway, set once it has been loaded
    private WiFiInfoAll wifiInfoAll;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_only_setting_wifi;
    }

    @Override
    protected void applyStatusBarStyle(int backgroundColor, boolean lightStatusBar, boolean fullScreen) {
        // The color and lightStatusBar arguments are ignored, so this screen always uses the theme
        // color with lightStatusBar false; only fullScreen passes through.
        super.applyStatusBarStyle(R.color.theme_color, false, fullScreen);
    }

    /**
     * onInitView
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        // The register step is recorded only when no init config status is known yet, so a resumed
        // registration can return to this screen.
        if (TextUtils.isEmpty(BaseApplication.getInstance().getInitConfigStatus())) {
            AppPreferences.setString(RestUtil.PreferenceKeys.REGISTER_STEP_KEY, "wifi_setting");
        }

        // Init view
        initViews();
        setListeners();
        // The name row stays hidden until location access is confirmed, because the SSID can only
        // be read after that.
        wifiNameLayout.setVisibility(View.GONE);

        // Request code 49 must match the check in onActivityResult, which continues the flow after
        // the user returns from the location settings.
        NetworkUtils2.checkLocationEnabled(this, 49, new PermissionManager.PermissionCallback() {
            @Override
            public void onGranted() {
                wifiNameEdit.setText(NetworkUtils2.getSsidWithoutQuotes(OnlySettingWifiActivity.this));
                wifiNameLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDenied() {
                wifiNameLayout.setVisibility(View.GONE);
            }
        });
    }

    private void initViews() {
        wifiNameLayout = findViewById(R.id.rl_wifi_name);
        titleView = findViewById(R.id.tv_title);
        descriptionView = findViewById(R.id.tv_description);
        webPasswordLayout = findViewById(R.id.rl_web_password);
        webPasswordEdit = findViewById(R.id.et_web_password);
        previewWebPasswordView = findViewById(R.id.iv_preview_web_password);
        wifiNameEdit = findViewById(R.id.et_wifi_name);
        wifiPasswordEdit = findViewById(R.id.et_wifi_password);
        webPasswordRuleView = findViewById(R.id.tv_web_pwd_rule);

        wifiPasswordRuleView = findViewById(R.id.tv_wifi_pwd_rule);
        cancelView = findViewById(R.id.iv_cancel);
        clearWifiNameView = findViewById(R.id.iv_clear);
        previewWifiPasswordView = findViewById(R.id.iv_preview_password);
        skipView = findViewById(R.id.tv_skip);
        completeView = findViewById(R.id.tv_completed);
        useAsWebPasswordCheckBox = findViewById(R.id.cb_use_as_web);

        // Pending means first-time setup: the checkbox that reuses the Wi-Fi password as web
        // password is offered unchecked, so both password fields show. Any other status shows only
        // the Wi-Fi fields under the Wi-Fi setting title.
        if (GatewayConfigStatus.Pending.getValue().equals(BaseApplication.getInstance().getInitConfigStatus())) {
            useAsWebPasswordCheckBox.setChecked(false);
            useAsWebPasswordCheckBox.setVisibility(View.VISIBLE);
            showWebPasswordFields();
        } else {
            titleView.setText(R.string.wifi_setting);
            descriptionView.setText(R.string.register_change_wifi_set_tip);
            useAsWebPasswordCheckBox.setVisibility(View.GONE);
            useAsWebPasswordCheckBox.setChecked(false);
            wifiPasswordRuleView.setText(R.string.web_and_wifi_pwd_rul);
        }

        // The same Pending check picks the load call; the load without login is used because
        // during first-time setup the user has no session yet.
        if (GatewayConfigStatus.Pending.getValue().equals(BaseApplication.getInstance().getInitConfigStatus())) {
            loadWifiInfoWithoutLogin();
        } else {
            loadWifiInfo();
        }
    }

    private void setListeners() {
        wifiNameEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon only shows while the trimmed name is non-empty, so a name made
                // only of blanks shows no icon.
                clearWifiNameView.setVisibility(TextUtils.isEmpty(wifiNameEdit.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }
        });
        clearWifiNameView.setOnClickListener(view -> wifiNameEdit.setText(""));

        wifiPasswordEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces are stripped as they are typed. Earlier text is already free of spaces,
                // so the removed ones all lie at or after start and start stays inside the new
                // text: typing a space after abc gives abc with the cursor at 3. The setText call
                // runs this watcher again, which then finds no space and stops.
                if (s.toString().contains(" ")) {
                    String curStr = s.toString().replaceAll(" ", "");
                    wifiPasswordEdit.setText(curStr);
                    wifiPasswordEdit.setSelection(start);
                }
            }
        });

        // Same space stripping as for the Wi-Fi password, for the web password field.
        webPasswordEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(" ")) {
                    String curStr = s.toString().replaceAll(" ", "");
                    webPasswordEdit.setText(curStr);
                    webPasswordEdit.setSelection(start);
                }
            }
        });

        // While masked, a tap shows plain text and marks the icon selected; the next tap masks it
        // again. The cursor is then put back at the end of the text.
        previewWebPasswordView.setOnClickListener(view -> {
            if (webPasswordHidden) {
                webPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                webPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            previewWebPasswordView.setSelected(webPasswordHidden);
            webPasswordHidden = !webPasswordHidden;
            webPasswordEdit.setSelection(webPasswordEdit.getText().toString().length());
        });

        // Checked means the Wi-Fi password is also the web password, so the separate web password
        // row and its rule are hidden and the Wi-Fi rule text changes to match.
        useAsWebPasswordCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                hideWebPasswordFields();
            } else {
                showWebPasswordFields();
            }
        });

        // Same toggle as for the web password, driven by wifiPasswordHidden.
        previewWifiPasswordView.setOnClickListener(view -> {
            if (wifiPasswordHidden) {
                wifiPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                wifiPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            previewWifiPasswordView.setSelected(wifiPasswordHidden);
            wifiPasswordHidden = !wifiPasswordHidden;
            wifiPasswordEdit.setSelection(wifiPasswordEdit.getText().toString().length());
        });

        cancelView.setOnClickListener(view -> finish());

        skipView.setOnClickListener(view -> {
            Intent intent;

            // These two checks decide the auto-login flag. With a known init config status and the
            // box unchecked it is forced true, so the later branch that finishes the gateway
            // configuration is only reached when the box is checked or a flag set elsewhere is
            // already false.
            if (useAsWebPasswordCheckBox.isChecked()) {
                BaseApplication.getInstance().setAutoLogin(false);
            }

            if (!TextUtils.isEmpty(BaseApplication.getInstance().getInitConfigStatus()) && !useAsWebPasswordCheckBox.isChecked()) {
                BaseApplication.getInstance().setAutoLogin(true);
            }

            // Order of routes: auto-login goes to setting a web password; otherwise a known init
            // config status finishes the configuration directly when an update is available or the
            // SDK is initialized, and otherwise checks the registration status; with no status the
            // user goes to the network status screen.
            if (BaseApplication.getInstance().isAutoLogin()) {
                intent = new Intent(OnlySettingWifiActivity.this, SetUserWebPasswordActivity.class);
            } else if (!TextUtils.isEmpty(BaseApplication.getInstance().getInitConfigStatus())) {
                if (BaseApplication.getInstance().isUpdateAvailable() || BaseApplication.getInstance().isSdkInitialized()) {
                    // finishGatewayConfig starts its own next screen, so returning here skips the
                    // startActivity call below.
                    finishGatewayConfig();
                    return;
                } else {
                    intent = new Intent(OnlySettingWifiActivity.this, CheckGatewayRegisterStatusActivity.class);
                }
            } else {
                intent = new Intent(OnlySettingWifiActivity.this, FamilyNetworkStatusActivity.class);
            }
            startActivity(intent);
        });

        completeView.setOnClickListener(view -> submitSettings());
    }

    /**
     * Loads every Wi-Fi entry using the logged-in service call. On success it picks the primary
     * and secondary entries and hides the skip option when open networks are found; on failure it
     * shows the retry dialog.
     */
    private void loadWifiInfo() {
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }

        if (TextUtils.isEmpty(gatewayMac)) {
            gatewayMac = AppPreferences.getString("LOCAL_ONT_MAC");
        }

        showLoadingDialog();
        controllerService.getWiFiInfoAll(gatewayMac, new Callback<WiFiInfoAll>() {
            @Override
            public void handle(WiFiInfoAll wiFiInfoAllResult) {
                // Restores full opacity after the retry dialog dimmed the complete button; its
                // clickability is restored only when the user confirms the retry.
                completeView.setAlpha(1f);

                // A null result or list returns early, leaving wifiInfoAll unset, so later saves
                // do nothing until a load succeeds.
                if (wiFiInfoAllResult == null || wiFiInfoAllResult.getWifiInfoList() == null) {
                    dismissLoadingDialog();
                    return;
                }
                List<WifiInfo> wifiInfoList = wiFiInfoAllResult.getWifiInfoList();
                for (int i = 0; i < wifiInfoList.size(); i++) {
                    WifiInfo wifiInfo = wifiInfoList.get(i);
                    // wifiInfoAll is assigned inside the loop, so an empty list also leaves it
                    // null.
                    wifiInfoAll = wiFiInfoAllResult;
                    // Index 1 always wins as primary. An entry with another index becomes
                    // secondary only if it equals the index that WifiDeviceUtils.fetchSsidIndex
                    // returns for the whole list.
                    if (wifiInfo.getSsidIndex() == 1) {
                        primaryWifiInfo = wifiInfo;
                    } else if (wifiInfo.getSsidIndex() == WifiDeviceUtils.fetchSsidIndex(wifiInfoList)) {
                        secondaryWifiInfo = wifiInfo;
                    }
                }

                // The skip option is hidden when every found entry is open: both must be open if
                // both exist, or only the one that exists. If both exist and only one is open,
                // skip stays visible.
                if (primaryWifiInfo != null && secondaryWifiInfo != null) {
                    if (primaryWifiInfo.getEncrypt() == EncryptMode.OPEN
                            && secondaryWifiInfo.getEncrypt() == EncryptMode.OPEN) {
                        skipView.setVisibility(View.GONE);
                    }
                } else if (primaryWifiInfo != null && primaryWifiInfo.getEncrypt() == EncryptMode.OPEN) {
                    skipView.setVisibility(View.GONE);
                } else if (secondaryWifiInfo != null && secondaryWifiInfo.getEncrypt() == EncryptMode.OPEN) {
                    skipView.setVisibility(View.GONE);
                }
                dismissLoadingDialog();
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(TAG, e.toString());
                dismissLoadingDialog();
                // The retry dialog keeps the complete button disabled until the user chooses to
                // try again.
                showSetFailedDialog();
            }
        });
    }

    /**
     * Same selection and skip logic as loadWifiInfo, but uses the SDK call that needs no login,
     * for the Pending first-time setup.
     */
    private void loadWifiInfoWithoutLogin() {
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }

        if (TextUtils.isEmpty(gatewayMac)) {
            gatewayMac = AppPreferences.getString("LOCAL_ONT_MAC");
        }

        showLoadingDialog();
        controllerService.getWiFiInfoAllWithoutLogin(gatewayMac, new Callback<WiFiInfoAll>() {
            @Override
            public void handle(WiFiInfoAll wiFiInfoAllResult) {
                completeView.setAlpha(1f);
                if (wiFiInfoAllResult == null || wiFiInfoAllResult.getWifiInfoList() == null) {
                    dismissLoadingDialog();
                    return;
                }
                List<WifiInfo> wifiInfoList = wiFiInfoAllResult.getWifiInfoList();
                for (int i = 0; i < wifiInfoList.size(); i++) {
                    WifiInfo wifiInfo = wifiInfoList.get(i);
                    wifiInfoAll = wiFiInfoAllResult;
                    if (wifiInfo.getSsidIndex() == 1) {
                        primaryWifiInfo = wifiInfo;
                    } else if (wifiInfo.getSsidIndex() == WifiDeviceUtils.fetchSsidIndex(wifiInfoList)) {
                        secondaryWifiInfo = wifiInfo;
                    }
                }

                if (primaryWifiInfo != null && secondaryWifiInfo != null) {
                    if (primaryWifiInfo.getEncrypt() == EncryptMode.OPEN
                            && secondaryWifiInfo.getEncrypt() == EncryptMode.OPEN) {
                        skipView.setVisibility(View.GONE);
                    }
                } else if (primaryWifiInfo != null && primaryWifiInfo.getEncrypt() == EncryptMode.OPEN) {
                    skipView.setVisibility(View.GONE);
                } else if (secondaryWifiInfo != null && secondaryWifiInfo.getEncrypt() == EncryptMode.OPEN) {
                    skipView.setVisibility(View.GONE);
                }
                dismissLoadingDialog();
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(TAG, e.toString());
                dismissLoadingDialog();
                showSetFailedDialog();
            }
        });
    }

    /**
     * Dims and disables the complete button, then offers a retry. On confirm it re-enables the
     * button and repeats the load that matches the current init config status; cancel leaves the
     * button disabled.
     */
    private void showSetFailedDialog() {
        completeView.setAlpha(0.5f);
        completeView.setClickable(false);
        ShowDialogParameter showParams = new ShowDialogParameter();
        showParams.setMsg(getString(R.string.set_wifi_failed_title));
        showParams.setStrYes(getString(R.string.try_agin));
        showParams.setStrNo(getString(R.string.cancel));
        DialogUtils.showParamDialog(OnlySettingWifiActivity.this, showParams, new BaseDialog.ActionCallback() {
            @Override
            public void onConfirm() {
                completeView.setClickable(true);
                if (GatewayConfigStatus.Pending.getValue().equals(BaseApplication.getInstance().getInitConfigStatus())) {
                    loadWifiInfoWithoutLogin();
                } else {
                    loadWifiInfo();
                }
            }

            @Override
            public void cancel() {
            }
        });
    }

    private void showWebPasswordFields() {
        webPasswordLayout.setVisibility(View.VISIBLE);
        webPasswordRuleView.setVisibility(View.VISIBLE);
        // Switches the Wi-Fi rule text to the one shown when both passwords are entered
        // separately.
        wifiPasswordRuleView.setText(R.string.web_and_wifi_pwd_rul);
    }

    private void hideWebPasswordFields() {
        webPasswordLayout.setVisibility(View.GONE);
        webPasswordRuleView.setVisibility(View.GONE);
        // Switches the Wi-Fi rule text to the one shown when the Wi-Fi password also serves as the
        // web password.
        wifiPasswordRuleView.setText(R.string.set_webpsw_as_wifipsw);
    }

    /**
     * Sends the web password together with the chosen Wi-Fi entry in one call and marks the
     * gateway configuration Done in the same request. It needs a prior successful load and returns
     * without feedback if there was none.
     */
    private void saveWebPasswordAndWifi(String ssid, String wifiPassword, String webPassword) {
        if (wifiInfoAll == null) {
            return;
        }

        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }

        if (TextUtils.isEmpty(gatewayMac)) {
            gatewayMac = AppPreferences.getString("LOCAL_ONT_MAC");
        }

        WebPwdAndWifiInfo webPwdAndWifiInfo = new WebPwdAndWifiInfo();
        webPwdAndWifiInfo.setGatewayConfigStatus(GatewayConfigStatus.Done);
        webPwdAndWifiInfo.setWebPassword(webPassword);
        // When WifiDeviceUtils.is5GHz reports true the secondary entry is changed, otherwise the
        // primary; if that entry was not found, nothing is sent.
        WifiInfo wifiInfo = WifiDeviceUtils.is5GHz(this) ? secondaryWifiInfo : primaryWifiInfo;
        if (wifiInfo == null) {
            return;
        }
        // Dual-band combine is switched on only when the gateway reports support for it, and
        // encryption is always set to mixed WPA2/WPA PSK, even for a network that was open.
        if (wifiInfoAll.isSupportDualbandCombine()) {
            wifiInfo.setDualbandCombine(DualbandCombineStatus.DUALBAND_COMBINE_ON);
        }
        wifiInfo.setEncrypt(EncryptMode.MIXD_WPA2_WPA_PSK);

        // Computed before setSsid overwrites the cached name, so it tells whether only the
        // password changed. The entry is changed in place, so a second submit compares against the
        // name sent by the first.
        final boolean isOnlyReset = ssid.equals(wifiInfo.getSsid());

        wifiInfo.setSsid(ssid);
        wifiInfo.setPassword(wifiPassword);
        webPwdAndWifiInfo.setWifiInfo(wifiInfo);
        webPwdAndWifiInfo.setSsidIndex(wifiInfo.getSsidIndex());
        showLoadingDialog();
        controllerService.setWebpwdAndWifiInfo(gatewayMac, false, webPwdAndWifiInfo, new Callback<WebPwdAndWifiInfoResult>() {
            @Override
            public void handle(WebPwdAndWifiInfoResult webPwdAndWifiInfoResult) {
                dismissLoadingDialog();
                // A successful result opens the success screen with the sent entry and the
                // only-reset flag; a failed one only shows a toast.
                if (webPwdAndWifiInfoResult.isSuccess()) {
                    Intent intent = new Intent(OnlySettingWifiActivity.this, OnlySeetingWifiSuccessActivity.class);
                    intent.putExtra("isOnlyReset", isOnlyReset);
                    intent.putExtra(WIFI_INFO, wifiInfo);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(OnlySettingWifiActivity.this, getString(R.string.set_fail));
                }
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                Logger2.info(TAG, "setWebpwdAndWifiInfo:%s", e.toString());
                Logger2.info(TAG, "setWebpwdAndWifiInfo:", e);
                // Error code -3 is sent to the success screen just like a successful result; every
                // other error code only shows the failure toast.
                if (e.getErrorCode().equals("-3")) {
                    Intent intent = new Intent(OnlySettingWifiActivity.this, OnlySeetingWifiSuccessActivity.class);
                    intent.putExtra("isOnlyReset", isOnlyReset);
                    intent.putExtra(WIFI_INFO, wifiInfo);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(OnlySettingWifiActivity.this, getString(R.string.set_fail));
                }
            }
        });
    }

    /**
     * Sends only the chosen Wi-Fi entry, under its own SSID index. Unlike saveWebPasswordAndWifi
     * it does not fetch the service or MAC itself; a non-null wifiInfoAll means a load callback
     * has run, and that load had already set both.
     */
    private void saveWifi(String ssid, String password) {
        if (wifiInfoAll == null) {
            return;
        }

        WifiInfo wifiInfo = WifiDeviceUtils.is5GHz(this) ? secondaryWifiInfo : primaryWifiInfo;
        if (wifiInfo == null) {
            return;
        }
        if (wifiInfoAll.isSupportDualbandCombine()) {
            wifiInfo.setDualbandCombine(DualbandCombineStatus.DUALBAND_COMBINE_ON);
        }
        wifiInfo.setEncrypt(EncryptMode.MIXD_WPA2_WPA_PSK);

        // As in saveWebPasswordAndWifi, the comparison must happen before setSsid replaces the
        // cached name.
        final boolean isOnlyReset = ssid.equals(wifiInfo.getSsid());
        showLoadingDialog();
        wifiInfo.setSsid(ssid);
        wifiInfo.setPassword(password);

        controllerService.setWifiInfo(gatewayMac, wifiInfo.getSsidIndex(), wifiInfo, new Callback<SetWifiInfoResult>() {
            @Override
            public void handle(SetWifiInfoResult setWifiInfoResult) {
                dismissLoadingDialog();
                if (setWifiInfoResult.isSuccess()) {
                    Intent intent = new Intent(OnlySettingWifiActivity.this, OnlySeetingWifiSuccessActivity.class);
                    intent.putExtra("isOnlyReset", isOnlyReset);
                    intent.putExtra(WIFI_INFO, wifiInfo);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(OnlySettingWifiActivity.this, getString(R.string.set_fail));
                }
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                // Same handling as the combined save: error code -3 leads to the success screen,
                // anything else to the failure toast.
                if (e.getErrorCode().equals("-3")) {
                    Intent intent = new Intent(OnlySettingWifiActivity.this, OnlySeetingWifiSuccessActivity.class);
                    intent.putExtra("isOnlyReset", isOnlyReset);
                    intent.putExtra(WIFI_INFO, wifiInfo);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(OnlySettingWifiActivity.this, getString(R.string.set_fail));
                }
            }
        });
    }

    /**
     * Marks the gateway configuration Done without changing Wi-Fi. On success it stores Done as
     * the app's init config status and goes to login; a failed result sends the user to the
     * registration status check, and an exception shows the mapped error message.
     */
    private void finishGatewayConfig() {
        showLoadingDialog();
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        String gatewayMac = AppPreferences.getString("LOCAL_ONT_MAC");
        SetGatewayConfigStatusParam setGatewayConfigStatusParam = new SetGatewayConfigStatusParam();
        setGatewayConfigStatusParam.setConfigStatus(GatewayConfigStatus.Done);
        controllerService.setGatewayConfigStatus(gatewayMac, false, setGatewayConfigStatusParam, new Callback<SetGatewayConfigStatusResult>() {
            @Override
            public void handle(SetGatewayConfigStatusResult setGatewayConfigStatusResult) {
                dismissLoadingDialog();
                if (setGatewayConfigStatusResult.isSuccess()) {
                    BaseApplication.getInstance().setInitConfigStatus(GatewayConfigStatus.Done.getValue());

                    // With the SDK initialized the login screen is opened directly; otherwise
                    // LoginHelper.navigateToLogin takes care of the navigation.
                    if (BaseApplication.getInstance().isSdkInitialized()) {
                        Intent intent = new Intent(OnlySettingWifiActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        LoginHelper.navigateToLogin(OnlySettingWifiActivity.this);
                    }
                } else {
                    startActivity(new Intent(OnlySettingWifiActivity.this, CheckGatewayRegisterStatusActivity.class));
                }
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                ToastUtils.showToast(OnlySettingWifiActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                Logger2.error(TAG, e.toString());
            }
        });
    }

    /**
     * Validation stops at the first failing rule. The name must be non-empty after trimming and at
     * most 32 characters, and the Wi-Fi password must be 8 to 16 characters. A checked box
     * requires a strong Wi-Fi password, an empty init config status saves Wi-Fi only, and
     * otherwise a web password of 6 to 16 characters that is strong is also required.
     */
    private void submitSettings() {
        String ssid = wifiNameEdit.getText().toString().trim();
        String wifiPassword = wifiPasswordEdit.getText().toString().trim();
        String webPassword = webPasswordEdit.getText().toString().trim();

        int tipId;

        if (TextUtils.isEmpty(ssid)) {
            tipId = R.string.wifi_setting_ssid_cannot_empty;
        } else if (ssid.length() > 32) {
            tipId = R.string.mws_wifinameoverlength;
        } else {
            if (TextUtils.isEmpty(wifiPassword)) {
                // An empty password shows its own toast and returns here, instead of setting tipId
                // for the shared toast at the end.
                ToastUtils.showToast(this, R.string.password_cannot_empty);
                return;
            }

            if (wifiPassword.length() < 8 || wifiPassword.length() > 16) {
                tipId = R.string.morefind_modifi_ontwifisetlength;
            } else if (useAsWebPasswordCheckBox.isChecked()) {
                // When reused as web password the Wi-Fi password must pass the strength check; the
                // failure toast reuses the rule text with its asterisks removed. Both outcomes
                // return, so the shared toast at the end is not shown.
                if (!isStrongPassword(wifiPassword)) {
                    ToastUtils.showToast(this, getString(R.string.set_webpsw_as_wifipsw).replace("*", ""));
                } else {
                    // Auto-login is turned off before the combined save, since the user has now
                    // chosen a web password.
                    BaseApplication.getInstance().setAutoLogin(false);
                    saveWebPasswordAndWifi(ssid, wifiPassword, wifiPassword);
                }
                return;
            } else if (TextUtils.isEmpty(BaseApplication.getInstance().getInitConfigStatus())) {
                saveWifi(ssid, wifiPassword);
                return;
            } else {
                if (TextUtils.isEmpty(webPassword)) {
                    ToastUtils.showToast(this, R.string.password_cannot_empty);
                    return;
                }

                // Length is checked before strength. A 5-character web password gets the length
                // tip, while a 10-character one made only of letters gets the strength rule tip.
                if (webPassword.length() < 6 || webPassword.length() > 16) {
                    tipId = R.string.newpwd_tip;
                } else if (!isStrongPassword(webPassword)) {
                    tipId = R.string.register_wifi_password_rule;
                } else {
                    BaseApplication.getInstance().setAutoLogin(false);
                    saveWebPasswordAndWifi(ssid, wifiPassword, webPassword);
                    return;
                }
            }
        }
        ToastUtils.showToast(this, tipId);
    }

    /**
     * Requires six or more characters from the accepted kinds and rejects a password made only of
     * digits, only of letters or only of other characters. For example abc123 passes, while abcdef
     * and 123456 fail. The pattern is compiled again on each call.
     */
    private boolean isStrongPassword(String password) {
        String passwordRegex = "^(?![0-9]+$)(?![a-zA-Z]+$)(?!([^(0-9a-zA-Z)]|[ \n\n])+$)([^(0-9a-zA-Z)]|[ \n\n]|[a-zA-Z]|[0-9]){6,}$";
        Pattern passwordPattern = Pattern.compile(passwordRegex);
        Matcher matcher = passwordPattern.matcher(password);
        return matcher.matches();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 49 is the request code passed to checkLocationEnabled in onInitView. If location was
        // turned on in the settings, the permission is requested next; otherwise the name row
        // stays hidden.
        if (requestCode == 49) {
            if (NetworkUtils2.isLocationEnabled(this)) {
                requestLocationPermission();
            } else {
                wifiNameLayout.setVisibility(View.GONE);
            }
        }
    }

    private void requestLocationPermission() {
        // This requests the location permission. onRequestPermissionsResult passes every result to
        // PermissionManager, which calls back here.
        PermissionManager.getInstance().requestPermission(this, PermissionManager.LOCATION, new PermissionManager.PermissionCallback() {
            @Override
            public void onGranted() {
                wifiNameEdit.setText(NetworkUtils2.getSsidWithoutQuotes(OnlySettingWifiActivity.this));
                wifiNameLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDenied() {
                wifiNameLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Does not call the superclass; PermissionManager matches the result to the pending
        // request and runs its callback.
        PermissionManager.getInstance().handleResult(requestCode, permissions, this);
    }
}
