/*
 * Lets the user choose how the gateway reaches the internet (PPPoE dial-up, automatic DHCP or a
 * static IP) and saves that choice through the SDK controller service. On start it queries the
 * current WAN settings, prefills the form and shows the matching mode. "Next" validates only the
 * selected mode's fields, then sends the settings. A successful save starts a countdown timer that
 * re-queries the WAN every few seconds. The controller service and the WAN name are shared between
 * the query and save paths. A non-null countDownTimer tells the query path that it is polling, so
 * the first successful poll opens the Wi-Fi setup page.
 */
package com.huawei.netopen.homenetwork.login.regist;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.TextWatchers;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.login.OnlySettingWifiActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayAddressingType;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayConnectionType;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.InternetWanInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetInternetWanInfoResult;

import jo.zain.zfiberwifi.R;

/**
 * 注册时的宽带账号
 */
public class ConfigurationRouterActivity extends UIActivity implements View.OnClickListener {

    /**
     * Log tag for the SDK query and save results.
     */
    private final String TAG = ConfigurationRouterActivity.class.getSimpleName();

    /**
     * Total polling window after a successful save: 30 * 1000 = 30000 ms.
     */
    private static final long TIMEOUT_MILLIS = 30 * 1000L;

    /**
     * Gap between status queries while polling, so the 30 s window holds only a handful of
     * queries.
     */
    private static final long INTERVAL_MILLIS = 5 * 1000L;

    // 顶栏返回按钮
    private ImageView topLeftButton;

    // 拨号模式Check & 列表部分
    private TextView dialLabel;

    private CheckBox dialCheckBox;

    private TextView descriptionText;

    private View dialLine;

    private LinearLayout dialListLayout;

    private EditText broadbandAccountEdit;

    private ImageView accountClearIcon;

    private EditText broadbandPasswordEdit;

    private ImageView previewPasswordIcon;

    // 自动模式Check
    private TextView autoLabel;

    private CheckBox autoCheckBox;

    // IP模式Check & 列表部分
    private TextView ipLabel;

    private View ipLine;

    private CheckBox ipCheckBox;

    private LinearLayout ipListLayout;

    private EditText ipAddressEdit;

    private ImageView ipClearIcon;

    private EditText subnetMaskEdit;

    private ImageView subnetMaskClearIcon;

    private EditText gatewayEdit;

    private ImageView gatewayClearIcon;

    private EditText dnsEdit;

    private ImageView dnsClearIcon;

    private EditText backupDnsEdit;

    private ImageView backupDnsClearIcon;

    // 上一步/下一步部分
    private TextView previousButton;

    private TextView nextButton;

    /**
     * Starts true, so the password field opens masked; the preview icon flips it in onClick.
     */
    private boolean passwordHidden = true;

    /**
     * Fetched lazily on first use by both queryInternetWanInfo and saveInternetWanInfo, so either
     * can run first.
     */
    private IControllerService controllerService;

    /**
     * Non-null only while post-save polling is running; showWanInfo, onFinish and onDestroy all
     * clear it back to null.
     */
    private CountDownTimer countDownTimer;

    /**
     * WAN name from the last successful query, sent back on save; it stays null if no query has
     * succeeded yet.
     */
    private String wanName;


    /**
     * Reads the current WAN settings for the controller stored under "last_cloud_mac". It runs
     * once from onInitView and again on every polling tick, and each call shows the loading
     * dialog.
     */
    private void queryInternetWanInfo() {
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }

        // The dialog is dismissed in both callbacks, but a null result returns after dismissing it
        // and leaves the form untouched.
        showLoadingDialog();
        String controllerSn = AppPreferences.getString("last_cloud_mac");
        controllerService.getInternetWanInfo(controllerSn, false, new Callback<InternetWanInfo>() {
            @Override
            public void handle(InternetWanInfo internetWanInfo) {
                Logger2.info(TAG, "getInternetWanInfo success");
                dismissLoadingDialog();
                if (null == internetWanInfo) {
                    return;
                }

                // Only the exact status "Connected" shows the back-to-Wi-Fi button; any other
                // status, including null, hides it.
                if ("Connected".equals(internetWanInfo.getConnectionStatus())) {
                    descriptionText.setText(getString(R.string.register_network_normal));
                    previousButton.setVisibility(View.VISIBLE);
                } else {
                    descriptionText.setText(getString(R.string.register_network_disconnected));
                    previousButton.setVisibility(View.GONE);
                }
                // Stored before showWanInfo, because showWanInfo may leave this screen when
                // polling is active.
                wanName = internetWanInfo.getWanName();
                showWanInfo(internetWanInfo);
            }

            @Override
            public void exception(ActionException e) {
                // The timer is not touched here, so a failed poll lets polling continue until a
                // later query succeeds or the window ends.
                dismissLoadingDialog();
                // On any query error PPPoE alone is pre-selected, with its list expanded and the
                // static IP list collapsed. Error codes not listed below leave the description
                // text unchanged.
                dialCheckBox.setChecked(true);
                autoCheckBox.setChecked(false);
                ipCheckBox.setChecked(false);
                setDialSectionCollapsed(false);
                setIpSectionCollapsed(true);
                if ("HomeGatewayService.KernelPlugin.HG_NO_INTERNET_WAN".equals(e.getErrorCode())) {
                    previousButton.setVisibility(View.GONE);
                    descriptionText.setText(getString(R.string.go_to_web_config_gateway));
                } else if ("HomeGatewayService.KernelPlugin.HG_MUTI_INTERNET_WAN".equals(e.getErrorCode())) {
                    previousButton.setVisibility(View.GONE);
                    descriptionText.setText(getString(R.string.gateway_has_no_port));
                } else if ("HomeGatewayService.KernelPlugin.UNKNOWN".equals(e.getErrorCode())) {
                    previousButton.setVisibility(View.GONE);
                    descriptionText.setText(getString(R.string.query_failed_try_again));
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Layout whose ids are looked up in bindViews.
        return R.layout.activity_configuration_router;
    }

    @Override
    protected void applyStatusBarStyle(int backgroundColor, boolean lightStatusBar, boolean fullScreen) {
        // Forces the theme colour and lightStatusBar false, keeping only the caller's fullScreen.
        super.applyStatusBarStyle(R.color.theme_color, false, fullScreen);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // bindViews must run before bindListeners and the query, since both reach the view fields
        // directly.
        setSwipeBackEnable(false);
        bindViews();
        bindListeners();
        queryInternetWanInfo();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so no query or navigation fires after the activity is gone.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Caches every view used later; every other method assumes these fields are non-null.
     */
    private void bindViews() {
        this.topLeftButton = this.findViewById(R.id.iv_top_leftbutton);

        this.dialLabel = this.findViewById(R.id.tv_dial);
        this.dialCheckBox = this.findViewById(R.id.cb_dial);
        this.descriptionText = this.findViewById(R.id.tv_description);
        this.dialLine = this.findViewById(R.id.line_dial);
        this.dialListLayout = this.findViewById(R.id.ll_dial_list);
        this.broadbandAccountEdit = this.findViewById(R.id.et_broadband_account);
        this.accountClearIcon = this.findViewById(R.id.iv_account_clear);
        this.broadbandPasswordEdit = this.findViewById(R.id.et_broadband__password);
        this.previewPasswordIcon = this.findViewById(R.id.iv_preview_password);

        this.autoLabel = this.findViewById(R.id.tv_auto);
        this.autoCheckBox = this.findViewById(R.id.cb_auto);

        this.ipLabel = this.findViewById(R.id.tv_ip);
        this.ipLine = this.findViewById(R.id.line_ip);
        this.ipCheckBox = this.findViewById(R.id.cb_ip);
        this.ipListLayout = this.findViewById(R.id.ll_ip_list);
        this.ipAddressEdit = this.findViewById(R.id.et_ip_adress);
        this.ipClearIcon = this.findViewById(R.id.iv_ip_clear);
        this.subnetMaskEdit = this.findViewById(R.id.et_son_net);
        this.subnetMaskClearIcon = this.findViewById(R.id.iv_son_net_clear);
        this.gatewayEdit = this.findViewById(R.id.et_gateway);
        this.gatewayClearIcon = this.findViewById(R.id.iv_gateway_clear);
        this.dnsEdit = this.findViewById(R.id.et_dns_service);
        this.dnsClearIcon = this.findViewById(R.id.iv_dns_clear);
        this.backupDnsEdit = this.findViewById(R.id.et_back_up__adress);
        this.backupDnsClearIcon = this.findViewById(R.id.iv_back_up_dns_clear);

        this.previousButton = this.findViewById(R.id.tv_pre);
        this.nextButton = this.findViewById(R.id.tv_next);
    }

    /**
     * Wires the three mode checkboxes as a single-choice group, the clear and preview icons, the
     * buttons, and the text watchers that show each clear icon only while its field has text.
     */
    private void bindListeners() {
        // 顶栏按钮
        this.topLeftButton.setOnClickListener(this);

        // 拨号模式部分
        this.dialLabel.setOnClickListener(this);
        // A CheckBox toggles itself before this listener runs, so a tap on an already checked box
        // arrives unchecked. The else branch re-checks it, keeping exactly one mode selected.
        // Checking dial unchecks the other two, opens the PPPoE fields and closes the static IP
        // fields.
        this.dialCheckBox.setOnClickListener(v -> {
            if (dialCheckBox.isChecked()) {
                autoCheckBox.setChecked(false);
                ipCheckBox.setChecked(false);

                setDialSectionCollapsed(false);
                setIpSectionCollapsed(true);
            } else {
                dialCheckBox.setChecked(true);
            }
        });

        this.accountClearIcon.setOnClickListener(this);
        this.previewPasswordIcon.setOnClickListener(this);

        // 自动模式部分
        this.autoLabel.setOnClickListener(this);
        // Automatic mode has no input fields, so both lists collapse. A tap on the already checked
        // box re-checks it, as in the dial listener.
        this.autoCheckBox.setOnClickListener(v -> {
            if (autoCheckBox.isChecked()) {
                dialCheckBox.setChecked(false);
                ipCheckBox.setChecked(false);

                setDialSectionCollapsed(true);
                setIpSectionCollapsed(true);

            } else {
                autoCheckBox.setChecked(true);
            }
        });

        // IP地址列表部分
        this.ipLabel.setOnClickListener(this);
        // Static IP mode opens only the IP list. As with the other boxes, a repeat tap cannot
        // leave it unchecked.
        this.ipCheckBox.setOnClickListener(v -> {
            if (ipCheckBox.isChecked()) {
                dialCheckBox.setChecked(false);
                autoCheckBox.setChecked(false);

                setDialSectionCollapsed(true);
                setIpSectionCollapsed(false);

            } else {
                ipCheckBox.setChecked(true);
            }
        });

        this.ipClearIcon.setOnClickListener(this);
        this.subnetMaskClearIcon.setOnClickListener(this);
        this.gatewayClearIcon.setOnClickListener(this);
        this.dnsClearIcon.setOnClickListener(this);
        this.backupDnsClearIcon.setOnClickListener(this);

        this.previousButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);

        // The test trims the text, so a field holding only spaces, such as "   ", still hides its
        // clear icon.
        this.broadbandAccountEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                accountClearIcon.setVisibility(TextUtils.isEmpty(broadbandAccountEdit.getText().toString().trim())
                        ? View.GONE : View.VISIBLE);
            }
        });

        this.broadbandPasswordEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                previewPasswordIcon.setVisibility(TextUtils.isEmpty(broadbandPasswordEdit.getText().toString().trim())
                        ? View.GONE : View.VISIBLE);
            }
        });

        // Applies the initial masked state; the preview icon later swaps between the two
        // transformation methods.
        broadbandPasswordEdit.setTransformationMethod(passwordHidden ? PasswordTransformationMethod.getInstance()
                : HideReturnsTransformationMethod.getInstance());

        ipAddressEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                ipClearIcon.setVisibility(
                        TextUtils.isEmpty(ipAddressEdit.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }
        });

        gatewayEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                gatewayClearIcon.setVisibility(TextUtils.isEmpty(gatewayEdit.getText().toString().trim()) ? View.GONE
                        : View.VISIBLE);
            }
        });
        ipAddressEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                ipClearIcon.setVisibility(
                        TextUtils.isEmpty(ipAddressEdit.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }
        });
        subnetMaskEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                subnetMaskClearIcon.setVisibility(
                        TextUtils.isEmpty(subnetMaskEdit.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }
        });
        dnsEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                dnsClearIcon.setVisibility(
                        TextUtils.isEmpty(dnsEdit.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }
        });
        backupDnsEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                backupDnsClearIcon.setVisibility(
                        TextUtils.isEmpty(backupDnsEdit.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Label taps go through performClick on their checkbox, so they follow the same single-choice
     * rules as tapping the box.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_leftbutton:
                finish();
                break;
            case R.id.iv_account_clear:
                broadbandAccountEdit.setText("");
                break;
            case R.id.tv_dial:
                dialCheckBox.performClick();
                break;
            case R.id.tv_auto:
                autoCheckBox.performClick();
                break;
            case R.id.tv_ip:
                ipCheckBox.performClick();
                break;
            case R.id.iv_preview_password:
                // When the password is hidden this shows plain text and marks the icon selected,
                // then flips the flag. For example, the first tap moves passwordHidden from true
                // to false and the password becomes readable.
                broadbandPasswordEdit.setTransformationMethod(passwordHidden
                        ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                previewPasswordIcon.setSelected(passwordHidden);
                passwordHidden = !passwordHidden;
                // Puts the cursor back at the end of the text after the display mode changes.
                broadbandPasswordEdit.setSelection(broadbandPasswordEdit.getText().toString().length());
                break;
            case R.id.iv_gateway_clear:
                gatewayEdit.setText("");
                break;
            case R.id.iv_ip_clear:
                ipAddressEdit.setText("");
                break;
            case R.id.iv_dns_clear:
                dnsEdit.setText("");
                break;
            case R.id.iv_back_up_dns_clear:
                backupDnsEdit.setText("");
                break;
            case R.id.iv_son_net_clear:
                subnetMaskEdit.setText("");
                break;
            case R.id.tv_pre:
                // Opens the Wi-Fi page without finishing this one, so the back key returns here.
                startActivity(new Intent(ConfigurationRouterActivity.this, OnlySettingWifiActivity.class));
                break;
            case R.id.tv_next:
                checkInputAndSave();
                break;
            default:
                break;
        }
    }

    /**
     * Checks only the selected mode. PPPoE needs a non-blank account and password; static IP needs
     * a non-blank address, mask and gateway, while both DNS fields may be empty; automatic needs
     * nothing. The first blank field shows a toast and stops before anything is sent.
     */
    private void checkInputAndSave() {
        if (dialCheckBox.isChecked()) {
            if (TextUtils.isEmpty(broadbandAccountEdit.getText().toString().trim())) {
                ToastUtils.showToast(this, getString(R.string.register_broadband_account_cannot_empty));
                return;
            }

            if (TextUtils.isEmpty(broadbandPasswordEdit.getText().toString().trim())) {
                ToastUtils.showToast(this, getString(R.string.register_broadband_password_cannot_empty));
                return;
            }
        }
        if (ipCheckBox.isChecked()) {
            if (TextUtils.isEmpty(ipAddressEdit.getText().toString().trim())) {
                ToastUtils.showToast(this, getString(R.string.register_IP_address_cannot_empty));
                return;
            }

            if (TextUtils.isEmpty(subnetMaskEdit.getText().toString().trim())) {
                ToastUtils.showToast(this, getString(R.string.register_subnet_mask_cannot_empty));
                return;
            }

            if (TextUtils.isEmpty(gatewayEdit.getText().toString().trim())) {
                ToastUtils.showToast(this, getString(R.string.register_default_gateway_cannot_empty));
                return;
            }
        }
        saveInternetWanInfo();

    }

    /**
     * Builds an InternetWanInfo from the selected mode and sends it. PPPoE sets connection type
     * and credentials; automatic sets IP_Routed with DHCP; static sets IP_Routed with Static plus
     * the five address fields. All values are trimmed.
     */
    private void saveInternetWanInfo() {
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }

        String controllerSn = AppPreferences.getString("last_cloud_mac");
        InternetWanInfo param = new InternetWanInfo();
        if (dialCheckBox.isChecked()) {
            param.setConnectionType(GatewayConnectionType.PPPoE_Routed);
            param.setPppoeUsername(broadbandAccountEdit.getText().toString().trim());
            param.setPppoePassword(broadbandPasswordEdit.getText().toString().trim());
        } else if (autoCheckBox.isChecked()) {
            param.setConnectionType(GatewayConnectionType.IP_Routed);
            param.setAddressingType(GatewayAddressingType.DHCP);
        } else if (ipCheckBox.isChecked()) {
            param.setConnectionType(GatewayConnectionType.IP_Routed);
            param.setAddressingType(GatewayAddressingType.Static);
            param.setGateWay(gatewayEdit.getText().toString().trim());
            param.setIpAddress(ipAddressEdit.getText().toString().trim());
            param.setSubNetMask(subnetMaskEdit.getText().toString().trim());
            param.setDns1(dnsEdit.getText().toString().trim());
            param.setDns2(backupDnsEdit.getText().toString().trim());
        }
        // Set for every mode, so a save before any successful query sends a null name.
        param.setWanName(wanName);
        showLoadingDialog();
        controllerService.setInternetWanInfo(controllerSn, false, param, new Callback<SetInternetWanInfoResult>() {
            @Override
            public void handle(SetInternetWanInfoResult result) {
                Logger2.info(TAG, "setInternetWanInfo success");
                dismissLoadingDialog();
                // A result that is not successful only dismisses the dialog, with no message and
                // no polling.
                if (result.isSuccess()) {
                    startStatusPolling();
                }
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(TAG, e.toString());
                dismissLoadingDialog();
                Logger2.error(TAG, e.toString());
                // The SDK error code is turned into a user message through ErrorCodes; the same
                // error is logged twice above.
                ToastUtils.showToast(ConfigurationRouterActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
            }
        });
    }

    private void startStatusPolling() {
        // The text changes on every successful save, but a new timer starts only when none is
        // running, so a second save during polling does not reset the window.
        descriptionText.setText(getString(R.string.set_success_checking_network_status));
        if (null == countDownTimer) {
            // Each tick re-runs the query, and showWanInfo ends polling at the first successful
            // answer.
            countDownTimer = new CountDownTimer(TIMEOUT_MILLIS, INTERVAL_MILLIS) {
                @Override
                public void onTick(long millisUntilFinished) {
                    queryInternetWanInfo();
                }

                @Override
                public void onFinish() {
                    // Clearing the field lets a later save start a fresh timer; a timeout alone
                    // leaves the user on this screen with no navigation.
                    if (null != countDownTimer) {
                        countDownTimer = null;
                    }
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Maps the gateway's type strings to a mode: "PPPoE_Routed" opens the dial list; "IP_Routed"
     * with "DHCP" selects automatic; "IP_Routed" with "Static" opens the IP list. Any other
     * combination leaves selection and visibility unchanged.
     */
    private void showWanInfo(InternetWanInfo internetWanInfo) {
        if ("PPPoE_Routed".equals(internetWanInfo.getGatewayConnectionType())) {
            dialCheckBox.setChecked(true);
            dialLine.setVisibility(View.GONE);
            dialListLayout.setVisibility(View.VISIBLE);

            ipListLayout.setVisibility(View.GONE);
            ipLine.setVisibility(View.VISIBLE);
        } else if ("IP_Routed".equals(internetWanInfo.getGatewayConnectionType())
                && "DHCP".equals(internetWanInfo.getGatewayAddressingType())) {
            autoCheckBox.setChecked(true);
            dialLine.setVisibility(View.VISIBLE);
            dialListLayout.setVisibility(View.GONE);
            ipListLayout.setVisibility(View.GONE);
            ipLine.setVisibility(View.VISIBLE);
        } else if ("IP_Routed".equals(internetWanInfo.getGatewayConnectionType())
                && "Static".equals(internetWanInfo.getGatewayAddressingType())) {
            ipCheckBox.setChecked(true);
            dialLine.setVisibility(View.VISIBLE);
            dialListLayout.setVisibility(View.GONE);
            ipListLayout.setVisibility(View.VISIBLE);
            ipLine.setVisibility(View.GONE);
        }

        // Every field is filled whatever the mode, so switching modes later shows the gateway's
        // stored values.
        broadbandAccountEdit.setText(internetWanInfo.getPppoeUsername());
        broadbandPasswordEdit.setText(internetWanInfo.getPppoePassword());
        gatewayEdit.setText(internetWanInfo.getGateWay());
        ipAddressEdit.setText(internetWanInfo.getIpAddress());
        subnetMaskEdit.setText(internetWanInfo.getSubNetMask());
        dnsEdit.setText(internetWanInfo.getDns1());
        backupDnsEdit.setText(internetWanInfo.getDns2());

        // A live timer means this query is a post-save poll. Its first successful answer cancels
        // polling and opens the Wi-Fi page even when the status is not "Connected".
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
            // Dismissed again before the new page opens; the query callback has already dismissed
            // it once.
            dismissLoadingDialog();
            startActivity(new Intent(ConfigurationRouterActivity.this, OnlySettingWifiActivity.class));
        }
    }

    // collapsed: hide the dial input list and show the divider line instead
    private void setDialSectionCollapsed(boolean collapsed) {
        if (collapsed) {
            dialListLayout.setVisibility(View.GONE);
            dialLine.setVisibility(View.VISIBLE);
        } else {
            dialListLayout.setVisibility(View.VISIBLE);
            dialLine.setVisibility(View.GONE);
        }
    }

    // collapsed: hide the static IP input list and show the divider line instead
    private void setIpSectionCollapsed(boolean collapsed) {
        if (collapsed) {
            ipListLayout.setVisibility(View.GONE);
            ipLine.setVisibility(View.VISIBLE);
        } else {
            ipListLayout.setVisibility(View.VISIBLE);
            ipLine.setVisibility(View.GONE);
        }
    }
}
