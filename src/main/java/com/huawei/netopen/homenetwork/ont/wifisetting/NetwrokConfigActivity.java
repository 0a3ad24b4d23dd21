/*
 * Lets the user view and change how the gateway reaches the internet: PPPoE dial-up, dynamic IP by
 * DHCP, or static IP. On start it binds views and wires listeners, then reads the current WAN
 * settings through the SDK controller service and fills the form. The three check boxes act as one
 * exclusive choice that expands the matching input section. Pressing next validates the fields the
 * chosen mode needs, sends a new WAN configuration and, on success, returns to the main screen.
 * Only a local login can edit; a remote session gets a read-only view with the choices disabled
 * and next hidden.
 */
package com.huawei.netopen.homenetwork.ont.wifisetting;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import app.log.Logger2;
import app.config2.AppPreferences;

import com.google.android.material.textfield.TextInputLayout;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.IpUtils;
import com.huawei.netopen.common.util.Util;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.TextWatchers;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.main.MainActivity;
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
 * 联网配置模块（拨号连接）
 */

public class NetwrokConfigActivity extends UIActivity implements View.OnClickListener {
    /**
     * Tag for the log lines written by both SDK callbacks.
     */
    private final String logTag = NetwrokConfigActivity.class.getSimpleName();

    private TextView autoText;

    private TextView ipText;

    private TextView dialText;

    private View dialLine;

    private View ipLine;

    private CheckBox autoCheckBox;

    private CheckBox ipCheckBox;

    private CheckBox dialCheckBox;

    private EditText broadbandPasswordEdit;

    private TextView descriptionText;

    private TextView nextButton;

    private ImageView topLeftButton;

    private ImageView previewPasswordButton;

    private EditText broadbandAccountEdit;

    private ImageView accountClearButton;

    private LinearLayout dialListLayout;

    private LinearLayout ipListLayout;

    private LinearLayout dialPwdLayout;

    private View dialPwdLine;

    private EditText ipAddressEdit;

    private ImageView ipClearButton;

    private EditText subNetEdit;

    private ImageView subNetClearButton;

    private EditText gatewayEdit;

    private ImageView gatewayClearButton;

    private EditText dnsEdit;

    private ImageView dnsClearButton;

    private EditText backupDnsEdit;

    private ImageView backupDnsClearButton;

    /**
     * Whether the broadband password is shown as dots. It starts true, and each tap on the preview
     * button flips it after switching the display.
     */
    private boolean isPasswordMasked = true;

    /**
     * Fetched from the SDK the first time either the read or the write call needs it, then reused
     * for later calls.
     */
    private IControllerService controllerService;

    /**
     * This layout and the Arabic one below are alternative IP address inputs. initView makes
     * exactly one visible by locale and points ipAddressEdit at the edit text inside it.
     */
    private TextInputLayout ipAddressLayout;

    private TextInputLayout ipAddressArLayout;

    /**
     * Name of the WAN connection read from the gateway. It is copied unchanged into any settings
     * submitted, and stays null if the read failed or returned nothing.
     */
    private String wanName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_network_config;
    }

    /**
     * Order matters: initView must bind every field, including ipAddressEdit, before setListeners
     * attaches watchers to them. The fetch comes last so its result lands in bound views.
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        initView();
        setListeners();
        getInternetWanInfo();
    }

    /**
     * 获取广域网信息
     */
    private void getInternetWanInfo() {
        // Lazy lookup, repeated in submitWanInfo because either call may run first.
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        showLoadingDialog();
        // The gateway is identified by the value saved under the last_cloud_mac preference key;
        // submitWanInfo reads the same key.
        String deviceSerial = AppPreferences.getString("last_cloud_mac");
        controllerService.getInternetWanInfo(deviceSerial, true, new Callback<InternetWanInfo>() {
            @Override
            public void handle(InternetWanInfo internetWanInfo) {
                Logger2.info(logTag, "getInternetWanInfo success");
                dismissLoadingDialog();
                // A null result leaves the form with its inflated defaults and wanName unset; the
                // loading dialog is already dismissed.
                if (internetWanInfo == null) {
                    return;
                }
                wanName = internetWanInfo.getWanName();
                showWanInfo(internetWanInfo);
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                // A failure only shows a toast mapped from the SDK error code; the form stays
                // empty and nothing is retried.
                ToastUtils.showToast(NetwrokConfigActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
            }
        });
    }

    /**
     * 初始化
     */
    private void initView() {
        // Binds every view this screen uses; all later methods assume these fields are non-null.
        topLeftButton = (ImageView) findViewById(R.id.iv_top_leftbutton);
        dialText = (TextView) findViewById(R.id.tv_dial);
        dialCheckBox = (CheckBox) findViewById(R.id.cb_dial);
        dialLine = (View) findViewById(R.id.line_dial);
        dialListLayout = (LinearLayout) findViewById(R.id.ll_dial_list);
        dialPwdLayout = (LinearLayout) findViewById(R.id.ll_dial_pwd);
        dialPwdLine = (View) findViewById(R.id.line_dial_pwd);

        broadbandAccountEdit = (EditText) findViewById(R.id.et_broadband_account);
        accountClearButton = (ImageView) findViewById(R.id.iv_account_clear);
        broadbandPasswordEdit = (EditText) findViewById(R.id.et_broadband__password);
        previewPasswordButton = (ImageView) findViewById(R.id.iv_preview_password);

        autoText = (TextView) findViewById(R.id.tv_auto);
        autoCheckBox = (CheckBox) findViewById(R.id.cb_auto);

        ipText = (TextView) findViewById(R.id.tv_ip);
        ipLine = (View) findViewById(R.id.line_ip);
        ipCheckBox = (CheckBox) findViewById(R.id.cb_ip);
        ipListLayout = (LinearLayout) findViewById(R.id.ll_ip_list);
        ipClearButton = (ImageView) findViewById(R.id.iv_ip_clear);
        subNetEdit = (EditText) findViewById(R.id.et_son_net);
        subNetClearButton = (ImageView) findViewById(R.id.iv_son_net_clear);
        gatewayEdit = (EditText) findViewById(R.id.et_gateway);
        gatewayClearButton = (ImageView) findViewById(R.id.iv_gateway_clear);
        dnsEdit = (EditText) findViewById(R.id.et_dns_service);
        dnsClearButton = (ImageView) findViewById(R.id.iv_dns_clear);
        backupDnsEdit = (EditText) findViewById(R.id.et_back_up__adress);
        backupDnsClearButton = (ImageView) findViewById(R.id.iv_back_up_dns_clear);
        nextButton = (TextView) findViewById(R.id.tv_next);
        descriptionText = (TextView) findViewById(R.id.tv_description);

        ipAddressLayout = findViewById(R.id.tl_ip_adress);
        ipAddressArLayout = findViewById(R.id.tl_ip_adress_ar);

        // Arabic locale uses a separate IP input layout. Binding ipAddressEdit to whichever edit
        // text is visible makes every later read, write and watcher act on the shown field.
        if (LocaleUtils.isArabic()) {
            ipAddressLayout.setVisibility(View.GONE);
            ipAddressArLayout.setVisibility(View.VISIBLE);
            ipAddressEdit = findViewById(R.id.et_ip_adress_ar);
        } else {
            ipAddressLayout.setVisibility(View.VISIBLE);
            ipAddressArLayout.setVisibility(View.GONE);
            ipAddressEdit = findViewById(R.id.et_ip_adress);
        }

        // A local login shows the next button and the password row. Otherwise the screen is
        // read-only: password row and next are hidden, the description is replaced, and all three
        // mode boxes are disabled, so the label taps in onClick do nothing either.
        if (HomeNetworkUtils.isLocalLogin()) {
            nextButton.setVisibility(View.VISIBLE);
            dialPwdLayout.setVisibility(View.VISIBLE);
            dialPwdLine.setVisibility(View.VISIBLE);
        } else {
            dialPwdLayout.setVisibility(View.GONE);
            dialPwdLine.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            descriptionText.setText(R.string.register_remote_parameters);
            autoCheckBox.setEnabled(false);
            dialCheckBox.setEnabled(false);
            ipCheckBox.setEnabled(false);
        }
    }

    /**
     * Sends taps on the labels, clear buttons, preview, back and next to onClick, and gives the
     * three check boxes radio-style handlers.
     */
    private void setListeners() {
        topLeftButton.setOnClickListener(this);
        dialText.setOnClickListener(this);
        accountClearButton.setOnClickListener(this);
        previewPasswordButton.setOnClickListener(this);
        autoText.setOnClickListener(this);
        ipText.setOnClickListener(this);
        ipClearButton.setOnClickListener(this);
        subNetClearButton.setOnClickListener(this);
        gatewayClearButton.setOnClickListener(this);
        dnsClearButton.setOnClickListener(this);
        backupDnsClearButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The check-box handlers are attached only for local login; with remote login the boxes
        // are disabled anyway.
        if (HomeNetworkUtils.isLocalLogin()) {
            // A tap toggles the box before this runs. If it became checked, the other two are
            // cleared and only the dial section is expanded (setDialMode(false) expands,
            // setIpMode(true) collapses). If the tap unchecked it, it is checked again, so a
            // selected box cannot be cleared by tapping it.
            dialCheckBox.setOnClickListener(view -> {
                if (dialCheckBox.isChecked()) {
                    autoCheckBox.setChecked(false);
                    ipCheckBox.setChecked(false);
                    setDialMode(false);
                    setIpMode(true);
                } else {
                    dialCheckBox.setChecked(true);
                }
            });
            // Dynamic IP needs no inputs, so both sections are collapsed.
            autoCheckBox.setOnClickListener(view -> {
                if (autoCheckBox.isChecked()) {
                    dialCheckBox.setChecked(false);
                    ipCheckBox.setChecked(false);
                    setDialMode(true);
                    setIpMode(true);
                } else {
                    autoCheckBox.setChecked(true);
                }
            });
            // Static IP expands only the IP section and collapses the dial section.
            ipCheckBox.setOnClickListener(view -> {
                if (ipCheckBox.isChecked()) {
                    dialCheckBox.setChecked(false);
                    autoCheckBox.setChecked(false);
                    setDialMode(true);
                    setIpMode(false);
                } else {
                    ipCheckBox.setChecked(true);
                }
            });
        }


        // Each clear button is visible only while its field holds non-whitespace text; for example
        // "  " trims to empty and hides the button. The watchers also fire when showWanInfo fills
        // the fields.
        broadbandAccountEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(broadbandAccountEdit.getText().toString().trim())) {
                    accountClearButton.setVisibility(View.GONE);
                } else {
                    accountClearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        broadbandPasswordEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(broadbandPasswordEdit.getText().toString().trim())) {
                    previewPasswordButton.setVisibility(View.GONE);
                } else {
                    previewPasswordButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // isPasswordMasked is still true at this point, so the password starts out masked.
        if (!isPasswordMasked) {
            broadbandPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            broadbandPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Watches whichever IP edit text initView picked for the current locale.
        ipAddressEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(ipAddressEdit.getText().toString().trim())) {
                    ipClearButton.setVisibility(View.GONE);
                } else {
                    ipClearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        gatewayEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(gatewayEdit.getText().toString().trim())) {
                    gatewayClearButton.setVisibility(View.GONE);
                } else {
                    gatewayClearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        subNetEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(subNetEdit.getText().toString().trim())) {
                    subNetClearButton.setVisibility(View.GONE);
                } else {
                    subNetClearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        dnsEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(dnsEdit.getText().toString().trim())) {
                    dnsClearButton.setVisibility(View.GONE);
                } else {
                    dnsClearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        backupDnsEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(backupDnsEdit.getText().toString().trim())) {
                    backupDnsClearButton.setVisibility(View.GONE);
                } else {
                    backupDnsClearButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Picks the mode check box and section visibility from the reported connection and addressing
     * types. setChecked does not fire the click handlers, so visibility is set directly in each
     * branch. Any other combination of types checks no box and leaves the layout as inflated.
     */
    private void showWanInfo(InternetWanInfo wanInfo) {
        // PPPoE expands the dial section and collapses the IP section. IP_Routed with DHCP
        // collapses both, and IP_Routed with Static expands only the IP section.
        if ("PPPoE_Routed".equals(wanInfo.getGatewayConnectionType())) {
            // PPPOE拨号
            dialCheckBox.setChecked(true);
            dialLine.setVisibility(View.GONE);
            dialListLayout.setVisibility(View.VISIBLE);
            ipListLayout.setVisibility(View.GONE);
            ipLine.setVisibility(View.VISIBLE);
        } else if ("IP_Routed".equals(wanInfo.getGatewayConnectionType())
                && "DHCP".equals(wanInfo.getGatewayAddressingType())) {
            // 动态IP
            autoCheckBox.setChecked(true);
            dialLine.setVisibility(View.VISIBLE);
            dialListLayout.setVisibility(View.GONE);
            ipListLayout.setVisibility(View.GONE);
            ipLine.setVisibility(View.VISIBLE);
        } else if ("IP_Routed".equals(wanInfo.getGatewayConnectionType())
                && "Static".equals(wanInfo.getGatewayAddressingType())) {
            // 固定IP
            ipCheckBox.setChecked(true);
            dialLine.setVisibility(View.VISIBLE);
            dialListLayout.setVisibility(View.GONE);
            ipListLayout.setVisibility(View.VISIBLE);
            ipLine.setVisibility(View.GONE);
        }

        // Fields are filled for every mode, so hidden sections still hold the gateway's values and
        // show them if the user switches mode. Only the chosen mode's values are submitted.
        broadbandAccountEdit.setText(wanInfo.getPppoeUsername());
        broadbandPasswordEdit.setText(wanInfo.getPppoePassword());
        gatewayEdit.setText(wanInfo.getGateWay());
        ipAddressEdit.setText(wanInfo.getIpAddress());
        subNetEdit.setText(wanInfo.getSubNetMask());
        dnsEdit.setText(wanInfo.getDns1());
        backupDnsEdit.setText(wanInfo.getDns2());
    }


    @Override
    public void onClick(View view) {
        // Single dispatcher for all views registered in setListeners; unknown ids are ignored.
        switch (view.getId()) {
            case R.id.iv_top_leftbutton:
                finish();
                break;
            case R.id.iv_account_clear:
                broadbandAccountEdit.setText("");
                break;
            case R.id.iv_preview_password:
                // Trace from the initial state: the flag is true, so the password is shown as
                // plain text, the button is marked selected and the flag becomes false. The next
                // tap masks the text again, deselects the button and sets the flag back to true.
                if (isPasswordMasked) {
                    broadbandPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    broadbandPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                previewPasswordButton.setSelected(isPasswordMasked);
                isPasswordMasked = !isPasswordMasked;
                // Puts the cursor back at the end of the text after the display changes.
                broadbandPasswordEdit.setSelection(broadbandPasswordEdit.getText().toString().length());
                break;
            case R.id.iv_ip_clear:
                ipAddressEdit.setText("");

                break;
            case R.id.iv_son_net_clear:
                subNetEdit.setText("");

                break;
            case R.id.iv_gateway_clear:
                gatewayEdit.setText("");

                break;
            case R.id.iv_dns_clear:
                dnsEdit.setText("");

                break;
            case R.id.iv_back_up_dns_clear:
                backupDnsEdit.setText("");
                break;
            case R.id.tv_next:
                // Validation runs first; nothing is sent unless every check for the chosen mode
                // passes.
                validateAndSubmit();
                break;
            case R.id.tv_dial:
                // A label tap acts only on an enabled, unchecked box. performClick toggles it to
                // checked and runs the same handler as a direct tap. Tapping the label of the
                // selected box does nothing.
                if (dialCheckBox.isEnabled() && !dialCheckBox.isChecked()) {
                    dialCheckBox.performClick();
                }
                break;
            case R.id.tv_auto:
                if (autoCheckBox.isEnabled() && !autoCheckBox.isChecked()) {
                    autoCheckBox.performClick();
                }
                break;
            case R.id.tv_ip:
                if (ipCheckBox.isEnabled() && !ipCheckBox.isChecked()) {
                    ipCheckBox.performClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 启用或者关闭用户名密码模式
     */
    private void setDialMode(boolean collapsed) {
        // collapsed true hides the PPPoE input list and shows its separator line; false does the
        // reverse.
        if (collapsed) {
            dialListLayout.setVisibility(View.GONE);
            dialLine.setVisibility(View.VISIBLE);
        } else {
            dialListLayout.setVisibility(View.VISIBLE);
            dialLine.setVisibility(View.GONE);
        }
    }

    /**
     * 启用或者关闭IP模块
     */
    private void setIpMode(boolean collapsed) {
        // collapsed true hides the static IP input list and shows its separator line; false does
        // the reverse.
        if (collapsed) {
            ipListLayout.setVisibility(View.GONE);
            ipLine.setVisibility(View.VISIBLE);
        } else {
            ipListLayout.setVisibility(View.VISIBLE);
            ipLine.setVisibility(View.GONE);
        }
    }

    private void validateAndSubmit() {
        // Only the fields the chosen mode needs are checked, stopping at the first problem with a
        // toast. Dynamic IP needs nothing and goes straight to submit.
        if (dialCheckBox.isChecked()) {
            // A whitespace-only account or password counts as empty.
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
            String ip = ipAddressEdit.getText().toString().trim();
            if (TextUtils.isEmpty(ip)) {
                ToastUtils.showToast(this, getString(R.string.register_IP_address_cannot_empty));
                return;
            } else if (!Util.isIp(ip) && !IpUtils.isIpv6Address(ip)) {
                ToastUtils.showToast(this, getString(R.string.ip_incorrect_format));
                return;
            }

            if (TextUtils.isEmpty(subNetEdit.getText().toString().trim())) {
                ToastUtils.showToast(this, getString(R.string.register_subnet_mask_cannot_empty));
                return;
            }

            if (TextUtils.isEmpty(gatewayEdit.getText().toString().trim())) {
                ToastUtils.showToast(this, getString(R.string.register_default_gateway_cannot_empty));
                return;
            }
        }

        submitWanInfo();
    }

    /**
     * 提交广域网信息
     */
    private void submitWanInfo() {
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        String deviceSerial = AppPreferences.getString("last_cloud_mac");

        // Builds a new settings object holding only the chosen mode's values, with all text
        // trimmed. Dynamic IP sends just the connection and addressing types.
        InternetWanInfo wanInfo = new InternetWanInfo();
        if (dialCheckBox.isChecked()) {
            wanInfo.setConnectionType(GatewayConnectionType.PPPoE_Routed);
            wanInfo.setPppoeUsername(broadbandAccountEdit.getText().toString().trim());
            wanInfo.setPppoePassword(broadbandPasswordEdit.getText().toString().trim());
        } else if (autoCheckBox.isChecked()) {
            wanInfo.setConnectionType(GatewayConnectionType.IP_Routed);
            wanInfo.setAddressingType(GatewayAddressingType.DHCP);
        } else if (ipCheckBox.isChecked()) {
            wanInfo.setConnectionType(GatewayConnectionType.IP_Routed);
            wanInfo.setAddressingType(GatewayAddressingType.Static);
            wanInfo.setGateWay(gatewayEdit.getText().toString().trim());
            wanInfo.setIpAddress(ipAddressEdit.getText().toString().trim());
            wanInfo.setSubNetMask(subNetEdit.getText().toString().trim());
            wanInfo.setDns1(dnsEdit.getText().toString().trim());
            wanInfo.setDns2(backupDnsEdit.getText().toString().trim());
        }
        // wanName comes from the earlier read and is null if that read failed or returned nothing.
        wanInfo.setWanName(wanName);

        showLoadingDialog();
        controllerService.setInternetWanInfo(deviceSerial, true, wanInfo, new Callback<SetInternetWanInfoResult>() {
            @Override
            public void handle(SetInternetWanInfoResult setWanInfoResult) {
                Logger2.info(logTag, "setInternetWanInfo success");
                dismissLoadingDialog();
                // On success the app switches to local login mode and opens the main screen.
                // CLEAR_TOP with SINGLE_TOP reuses an existing main activity and removes the
                // activities above it, including this one. A result reporting failure only
                // dismisses the dialog, with no message.
                if (setWanInfoResult.isSuccess()) {
                    // 设置本地登陆标志
                    Intent intent = new Intent(NetwrokConfigActivity.this, MainActivity.class);
                    HomeNetworkUtils.setLocalLoginType(true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                // Errors are logged in full and shown to the user as the message mapped from the
                // SDK error code.
                Logger2.info(logTag, e.toString());
                ToastUtils.showToast(NetwrokConfigActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
            }
        });
    }
}
