/*
 * Shows and edits the gateway's internet WAN settings as one step of a setup flow, with three
 * modes: PPPoE dial-up with account and password, automatic addressing over DHCP, or a static IP
 * with address, mask, gateway and two DNS servers. On creation it queries the current WAN info
 * through the controller service for the ONT MAC stored in preferences, then fills the form and
 * checks the matching box. Pressing next validates the fields of the chosen mode and sends a new
 * InternetWanInfo carrying the queried wanName. On success it starts a countdown timer that
 * re-runs the same query. The shared statusCountDownTimer field decides whether a result reporting
 * Connected moves on to the Wi-Fi-only settings page. The three check boxes act as a radio group,
 * and setDialHidden and setIpHidden drive the visibility of each section.
 */
package com.huawei.netopen.homenetwork.versiontwo;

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
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.utils.TextWatchers;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.login.v1.LoginHelper;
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
 * 版本两个，配置路由器
 */
public class ConfigurationRouterVtActivity extends UIActivity implements View.OnClickListener {
    /**
     * 日志TAG
     */
    private final String logTag = ConfigurationRouterVtActivity.class.getSimpleName();

    /**
     * Gap between status queries once a save succeeds; it is the countdown's tick interval.
     */
    private final static long TICK_INTERVAL_MILLIS = 5 * 1000L;

    /**
     * Total length of status polling; when it runs out the timer finishes and queries stop,
     * whether or not a Connected status was seen.
     */
    private final static long TIMEOUT_MILLIS = 30 * 1000L;

    /**
     * Whether the broadband password is masked. It starts true, so the field opens masked, and the
     * preview button flips it.
     */
    private boolean passwordHidden = true;

    private ImageView topLeftButton; // 返回按钮

    private CheckBox dialCheckBox; // PPPOE单选框

    private TextView descriptionText; // 提示

    private View dialDivider; // PPPOE分割线

    private LinearLayout dialListLayout; // PPPOE选项原布局

    private EditText broadbandAccountEdit; // 宽带账号输入框

    private ImageView accountClearButton; // 宽带账号清除按钮

    private EditText broadbandPasswordEdit; // 宽带密码输入框

    private ImageView passwordPreviewButton; // 宽带密码预览按钮

    private CheckBox autoCheckBox; // 自动获取单选框

    private CheckBox staticIpCheckBox; // 静态ip

    private View ipDivider; // 静态IP分割线

    private LinearLayout ipListLayout; // ip选项原布局

    private EditText ipAddressEdit; // ip输入框

    private ImageView ipClearButton; // ip清除按钮

    private EditText subnetMaskEdit; // 子网掩码输入框

    private ImageView subnetMaskClearButton; // 子网 掩码清除按钮

    private EditText gatewayEdit; // 网关输入框

    private ImageView gatewayClearButton; // 网关清除按钮

    private EditText dnsEdit; // DNS输入框

    private ImageView dnsClearButton; // DNS清除按钮

    private EditText backupDnsEdit; // 备用DNS

    private ImageView backupDnsClearButton; // 备用DNS清除按钮

    private TextView previousButton; // 上一步按钮

    private TextView nextButton; // 下一步按钮

    /**
     * Controller service from the SDK. Both queryInternetWanInfo and saveInternetWanInfo fetch it
     * on first use and then reuse it.
     */
    private IControllerService controllerService;

    /**
     * Copied from the last successful query and sent back with every save; if no query has
     * succeeded yet it is null, and the saved info then carries a null WAN name.
     */
    private String wanName; // 从网关获取到的上网信息名称

    /**
     * Non-null only while status polling runs. applyWanInfo relies on that to tell a poll result
     * from the first query, and onFinish, onDestroy and a Connected poll result each reset it to
     * null.
     */
    private CountDownTimer statusCountDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_configuration_router;
    }

    @Override
    protected void applyStatusBarStyle(int resource, boolean isTransparentStatusBar, boolean isLightStatusBar) {
        // Ignores the requested colour and transparency, forcing the theme colour on a
        // non-transparent bar while keeping the caller's light flag.
        super.applyStatusBarStyle(R.color.theme_color, false, isLightStatusBar);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // With swipe-back off, the page is left only through the buttons or a navigation step.
        setSwipeBackEnable(false);
        // Order matters: the view fields must be bound before listeners are attached to them, and
        // the query's callbacks write into those views.
        initViews();
        bindListeners();
        queryInternetWanInfo();
    }

    /**
     * 查询上网配置
     */
    private void queryInternetWanInfo() {
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        // The loading dialog covers the request; both callbacks dismiss it.
        showLoadingDialog();
        String ontMac = AppPreferences.getString("LOCAL_ONT_MAC");
        // The call is asynchronous, and the result arrives later in handle or exception on the
        // callback.
        controllerService.getInternetWanInfo(ontMac, false, new Callback<InternetWanInfo>() {
            @Override
            public void handle(InternetWanInfo internetWanInfo) {
                Logger2.debug(logTag, "getInternetWanInfo success");
                dismissLoadingDialog();
                // A null result closes the dialog but changes nothing else; no box is checked and
                // no field is filled.
                if (internetWanInfo == null) {
                    return;
                }
                // Only the exact string Connected counts as online. Any other status, null
                // included, shows the disconnected text and hides the previous button.
                if ("Connected".equals(internetWanInfo.getConnectionStatus())) {
                    descriptionText.setText(getString(R.string.register_network_normal));
                    previousButton.setVisibility(View.VISIBLE);
                } else {
                    descriptionText.setText(getString(R.string.register_network_disconnected));
                    previousButton.setVisibility(View.GONE);
                }
                // Kept so saveInternetWanInfo can send the same name back with the new settings.
                wanName = internetWanInfo.getWanName();
                applyWanInfo(internetWanInfo);
            }

            @Override
            public void exception(ActionException actionException) {
                dismissLoadingDialog();
                // On failure the form falls back to PPPoE mode, showing the account fields and
                // hiding the IP fields, so one mode is selected even though nothing was loaded.
                dialCheckBox.setChecked(true);
                autoCheckBox.setChecked(false);
                staticIpCheckBox.setChecked(false);
                setDialHidden(false);
                setIpHidden(true);
                Logger2.error(logTag, actionException.toString());
                // Three known error codes each hide the previous button and show their own hint.
                // Any other code leaves the description and the button as they were and is only
                // logged.
                if ("HomeGatewayService.KernelPlugin.HG_NO_INTERNET_WAN".equals(actionException.getErrorCode())) {
                    previousButton.setVisibility(View.GONE);
                    descriptionText.setText(getString(R.string.go_to_web_config_gateway));
                } else if ("HomeGatewayService.KernelPlugin.HG_MUTI_INTERNET_WAN".equals(
                        actionException.getErrorCode())) {
                    previousButton.setVisibility(View.GONE);
                    descriptionText.setText(getString(R.string.gateway_has_no_port));
                } else if ("HomeGatewayService.KernelPlugin.UNKNOWN".equals(actionException.getErrorCode())) {
                    previousButton.setVisibility(View.GONE);
                    descriptionText.setText(getString(R.string.query_failed_try_again));
                }
            }
        });
    }

    /**
     * Binds every view field by id from the layout. It must run before bindListeners and before
     * any callback touches a view.
     */
    private void initViews() {
        topLeftButton = findViewById(R.id.iv_top_leftbutton);
        dialCheckBox = findViewById(R.id.cb_dial);
        descriptionText = findViewById(R.id.tv_description);
        dialDivider = findViewById(R.id.line_dial);
        dialListLayout = findViewById(R.id.ll_dial_list);
        broadbandAccountEdit = findViewById(R.id.et_broadband_account);
        accountClearButton = findViewById(R.id.iv_account_clear);
        broadbandPasswordEdit = findViewById(R.id.et_broadband__password);
        passwordPreviewButton = findViewById(R.id.iv_preview_password);
        autoCheckBox = findViewById(R.id.cb_auto);
        ipDivider = findViewById(R.id.line_ip);
        staticIpCheckBox = findViewById(R.id.cb_ip);
        ipListLayout = findViewById(R.id.ll_ip_list);
        ipAddressEdit = findViewById(R.id.et_ip_adress);
        ipClearButton = findViewById(R.id.iv_ip_clear);
        subnetMaskEdit = findViewById(R.id.et_son_net);
        subnetMaskClearButton = findViewById(R.id.iv_son_net_clear);
        gatewayEdit = findViewById(R.id.et_gateway);
        gatewayClearButton = findViewById(R.id.iv_gateway_clear);
        dnsEdit = findViewById(R.id.et_dns_service);
        dnsClearButton = findViewById(R.id.iv_dns_clear);
        backupDnsEdit = findViewById(R.id.et_back_up__adress);
        backupDnsClearButton = findViewById(R.id.iv_back_up_dns_clear);
        previousButton = findViewById(R.id.tv_pre);
        nextButton = findViewById(R.id.tv_next);
    }

    /**
     * 校验页面输入信息
     */
    private void validateAndSave() {
        // Checks run in field order, and the first empty or rejected value shows a toast and
        // returns without saving. Only the checked mode's fields are checked, so automatic mode
        // goes straight to the save.
        if (dialCheckBox.isChecked()) {
            String broadbandAccount = broadbandAccountEdit.getText().toString().trim();
            if (TextUtils.isEmpty(broadbandAccount)) {
                ToastUtils.showToast(this, getString(R.string.register_broadband_account_cannot_empty));
                return;
            }
            // The password is trimmed, so a password made only of spaces counts as empty.
            String broadbandPassword = broadbandPasswordEdit.getText().toString().trim();
            if (TextUtils.isEmpty(broadbandPassword)) {
                ToastUtils.showToast(this, getString(R.string.register_broadband_password_cannot_empty));
                return;
            }
        }
        if (staticIpCheckBox.isChecked()) {
            String ipAddress = ipAddressEdit.getText().toString().trim();
            if (TextUtils.isEmpty(ipAddress)) {
                ToastUtils.showToast(this, getString(R.string.register_IP_address_cannot_empty));
                return;
            } else if (!NetworkUtils2.isUsableIp(ipAddress, this)) {
                ToastUtils.showToast(this, getString(R.string.register_invalid_ip_address));
                return;
            }
            String subnetMask = subnetMaskEdit.getText().toString().trim();
            if (TextUtils.isEmpty(subnetMask)) {
                ToastUtils.showToast(this, getString(R.string.register_subnet_mask_cannot_empty));
                return;
            } else if (!NetworkUtils2.isUsableIp(subnetMask, this)) {
                ToastUtils.showToast(this, getString(R.string.register_invalid_subnet_mask));
                // Unlike the other fields, a rejected mask is also cleared so the user types it
                // again.
                subnetMaskEdit.setText("");
                return;
            }
            // The gateway is only checked for being present. The DNS fields are not checked at all
            // and are sent as they stand.
            String gatewayAddress = gatewayEdit.getText().toString().trim();
            if (TextUtils.isEmpty(gatewayAddress)) {
                ToastUtils.showToast(this, getString(R.string.register_default_gateway_cannot_empty));
                return;
            }
        }
        // Reached only when every check for the chosen mode has passed.
        saveInternetWanInfo();
    }

    /**
     * 配置外网参数
     */
    private void saveInternetWanInfo() {
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        String ontMac = AppPreferences.getString("LOCAL_ONT_MAC");
        // Only the fields of the checked mode are set on the new object. If no box is checked,
        // none of the branches runs and only the WAN name is set.
        InternetWanInfo internetWanInfo = new InternetWanInfo();
        if (dialCheckBox.isChecked()) {
            internetWanInfo.setConnectionType(GatewayConnectionType.PPPoE_Routed);
            // 宽带账号和密码
            internetWanInfo.setPppoeUsername(broadbandAccountEdit.getText().toString().trim());
            internetWanInfo.setPppoePassword(broadbandPasswordEdit.getText().toString().trim());
        } else if (autoCheckBox.isChecked()) {
            // 地址模式为自动获取
            internetWanInfo.setConnectionType(GatewayConnectionType.IP_Routed);
            internetWanInfo.setAddressingType(GatewayAddressingType.DHCP);
        } else if (staticIpCheckBox.isChecked()) {
            internetWanInfo.setConnectionType(GatewayConnectionType.IP_Routed);
            internetWanInfo.setAddressingType(GatewayAddressingType.Static);
            // Static mode copies all five address fields, trimmed, exactly as they stand in the
            // form.
            internetWanInfo.setGateWay(gatewayEdit.getText().toString().trim());
            internetWanInfo.setIpAddress(ipAddressEdit.getText().toString().trim());
            internetWanInfo.setSubNetMask(subnetMaskEdit.getText().toString().trim());
            internetWanInfo.setDns1(dnsEdit.getText().toString().trim());
            internetWanInfo.setDns2(backupDnsEdit.getText().toString().trim());
        }
        // Uses the name from the last query, so the request names the same WAN entry the query
        // returned.
        internetWanInfo.setWanName(wanName);
        showLoadingDialog();
        controllerService.setInternetWanInfo(ontMac, false, internetWanInfo,
                new Callback<SetInternetWanInfoResult>() {
                    @Override
                    public void handle(SetInternetWanInfoResult setInternetWanInfoResult) {
                        dismissLoadingDialog();
                        Logger2.debug(logTag, "setInternetWanInfo:setInternetWanInfoResult.isSuccess()=" + setInternetWanInfoResult.isSuccess());
                        // A result that is not successful is only logged; the page stays as it is
                        // and shows no toast.
                        if (setInternetWanInfoResult.isSuccess()) {
                            // Success does not move on at once; it starts polling and waits for
                            // the gateway to report Connected.
                            startStatusPolling();
                        }
                    }

                    @Override
                    public void exception(ActionException e) {
                        dismissLoadingDialog();
                        Logger2.error(logTag, "setInternetWanInfo:errorCode=" + e.getErrorCode() + " errorMsg=" + e.getErrorMessage());
                        // The error code is mapped to a message through ErrorCodes and shown as a
                        // toast. The form keeps its values so the user can press next again.
                        ToastUtils.showToast(ConfigurationRouterVtActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                    }
                });
    }

    private void bindListeners() {
        // Back goes to the login page through LoginHelper when BaseApplication reports an update
        // as available; otherwise it just closes this page.
        topLeftButton.setOnClickListener((View v) -> {
            if (BaseApplication.getInstance().isUpdateAvailable()) {
                LoginHelper.goToLogin(this);
            } else {
                finish();
            }
        });
        // 宽带账号清除按钮
        accountClearButton.setOnClickListener((View v) -> broadbandAccountEdit.setText(""));
        // 密码预览按钮、ip清除按钮、子网掩码清除按钮、网关清除按钮、DNS清除按钮、备用DNS清除按钮、上一步和下一步按钮
        passwordPreviewButton.setOnClickListener(this);
        ipClearButton.setOnClickListener(this);
        subnetMaskClearButton.setOnClickListener(this);
        gatewayClearButton.setOnClickListener(this);
        dnsClearButton.setOnClickListener(this);
        backupDnsClearButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The three boxes behave as a radio group. Checking one clears the other two and sets both
        // sections. Clicking a box that is already checked toggles it off, and the else branch
        // checks it again at once, so the user cannot end with no mode selected.
        dialCheckBox.setOnClickListener((View v) -> {
            // PPPOE
            if (dialCheckBox.isChecked()) {
                autoCheckBox.setChecked(false);
                staticIpCheckBox.setChecked(false);
                // setDialHidden and setIpHidden hide their section when passed true. So false
                // here shows the PPPoE fields, and true hides the IP fields.
                setDialHidden(false);
                setIpHidden(true);
            } else {
                dialCheckBox.setChecked(true);
            }
        });
        // Automatic mode needs no input, so both sections are hidden.
        autoCheckBox.setOnClickListener((View v) -> {
            // 自动获取
            if (autoCheckBox.isChecked()) {
                dialCheckBox.setChecked(false);
                staticIpCheckBox.setChecked(false);
                setDialHidden(true);
                setIpHidden(true);
            } else {
                autoCheckBox.setChecked(true);
            }
        });
        // Static IP mode shows the address fields and hides the PPPoE fields.
        staticIpCheckBox.setOnClickListener((View v) -> {
            // 静态IP
            if (staticIpCheckBox.isChecked()) {
                dialCheckBox.setChecked(false);
                autoCheckBox.setChecked(false);
                setDialHidden(true);
                setIpHidden(false);
            } else {
                staticIpCheckBox.setChecked(true);
            }
        });
        // Each watcher shows its field's clear button only while the trimmed text is not empty;
        // for example, typing only spaces keeps it hidden. The password watcher below controls the
        // preview button in the same way.
        broadbandAccountEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(broadbandAccountEdit.getText().toString().trim())) {
                    accountClearButton.setVisibility(View.GONE);
                } else {
                    accountClearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        broadbandPasswordEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(broadbandPasswordEdit.getText().toString().trim())) {
                    passwordPreviewButton.setVisibility(View.GONE);
                } else {
                    passwordPreviewButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // The starting mask follows passwordHidden, which is still true here, so the field starts
        // masked.
        if (!passwordHidden) {
            broadbandPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            broadbandPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        ipAddressEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(ipAddressEdit.getText().toString().trim())) {
                    ipClearButton.setVisibility(View.GONE);
                } else {
                    ipClearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        gatewayEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(gatewayEdit.getText().toString().trim())) {
                    gatewayClearButton.setVisibility(View.GONE);
                } else {
                    gatewayClearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        ipAddressEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(ipAddressEdit.getText().toString().trim())) {
                    ipClearButton.setVisibility(View.GONE);
                } else {
                    ipClearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        subnetMaskEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(subnetMaskEdit.getText().toString().trim())) {
                    subnetMaskClearButton.setVisibility(View.GONE);
                } else {
                    subnetMaskClearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        dnsEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(dnsEdit.getText().toString().trim())) {
                    dnsClearButton.setVisibility(View.GONE);
                } else {
                    dnsClearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        backupDnsEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(backupDnsEdit.getText().toString().trim())) {
                    backupDnsClearButton.setVisibility(View.GONE);
                } else {
                    backupDnsClearButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 查询上网网络状态
     */
    private void startStatusPolling() {
        // The text is set before the null check, so a second successful save while polling still
        // updates the text but does not start a second timer.
        descriptionText.setText(getString(R.string.set_success_checking_network_status));
        if (statusCountDownTimer == null) {
            // CountDownTimer calls onTick right after start and then every 5 s. With a 30 s limit,
            // that is a gateway query at about 0, 5, 10, 15, 20 and 25 s, each one through
            // queryInternetWanInfo.
            statusCountDownTimer = new CountDownTimer(TIMEOUT_MILLIS, TICK_INTERVAL_MILLIS) {
                @Override
                public void onTick(long millisUntilFinished) {
                    queryInternetWanInfo();
                }

                @Override
                public void onFinish() {
                    // Clearing the field lets a later save start a fresh timer and makes
                    // applyWanInfo stop treating results as poll results.
                    if (statusCountDownTimer != null) {
                        statusCountDownTimer = null;
                    }
                }
            };
            // The first tick, and so the first query, follows right after start.
            statusCountDownTimer.start();
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from querying the gateway and touching views after the
        // activity is destroyed.
        if (statusCountDownTimer != null) {
            statusCountDownTimer.cancel();
            statusCountDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // 点击事件
        switch (v.getId()) {
            case R.id.tv_next:
                // 下一步
                validateAndSave();
                break;
            case R.id.tv_pre:
                // 上一步
                startActivity(new Intent(this, OnlySettingWifiVtActivity.class));
                break;
            case R.id.iv_dns_clear:
                dnsEdit.setText("");
                break;
            case R.id.iv_back_up_dns_clear:
                backupDnsEdit.setText("");
                break;
            case R.id.iv_ip_clear:
                ipAddressEdit.setText("");
                break;
            case R.id.iv_son_net_clear:
                subnetMaskEdit.setText("");
                break;
            case R.id.iv_gateway_clear:
                gatewayEdit.setText("");
                break;
            // The flag is flipped first; the transformation then follows the new flag, and the
            // button is selected while the password is shown.
            case R.id.iv_preview_password:
                passwordHidden = !passwordHidden;
                if (!passwordHidden) {
                    broadbandPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    broadbandPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordPreviewButton.setSelected(!passwordHidden);
                // Places the cursor after the last character, so toggling leaves it at the end of
                // the text.
                broadbandPasswordEdit.setSelection(broadbandPasswordEdit.getText().toString().length());
                break;
            default:
                break;
        }
    }

    /**
     * 解析PPPOE或者STATIC
     *
     * @param internetWanInfo 上网信息
     */
    private void applyWanInfo(InternetWanInfo internetWanInfo) {
        // The gateway's type strings are matched against fixed names. A combination that matches
        // none of the three checks no box and changes no section, though the fields below are
        // still filled.
        if ("PPPoE_Routed".equals(internetWanInfo.getGatewayConnectionType())) {
            // PPPOE
            dialCheckBox.setChecked(true);
            dialDivider.setVisibility(View.GONE);
            dialListLayout.setVisibility(View.VISIBLE);
            ipListLayout.setVisibility(View.GONE);
            ipDivider.setVisibility(View.VISIBLE);
        } else if ("IP_Routed".equals(internetWanInfo.getGatewayConnectionType())
                && "DHCP".equals(internetWanInfo.getGatewayAddressingType())) {
            // 自动获取
            autoCheckBox.setChecked(true);
            dialDivider.setVisibility(View.VISIBLE);
            dialListLayout.setVisibility(View.GONE);
            ipListLayout.setVisibility(View.GONE);
            ipDivider.setVisibility(View.VISIBLE);
        } else if ("IP_Routed".equals(internetWanInfo.getGatewayConnectionType())
                && "Static".equals(internetWanInfo.getGatewayAddressingType())) {
            // 静态IP
            staticIpCheckBox.setChecked(true);
            dialDivider.setVisibility(View.VISIBLE);
            dialListLayout.setVisibility(View.GONE);
            ipListLayout.setVisibility(View.VISIBLE);
            ipDivider.setVisibility(View.GONE);
        }
        // All seven fields are filled whatever the mode, so switching mode later shows the
        // gateway's stored values. Setting the text fires the watchers bound earlier, so each
        // clear or preview button appears only when its field gets non-blank text.
        broadbandAccountEdit.setText(internetWanInfo.getPppoeUsername());
        broadbandPasswordEdit.setText(internetWanInfo.getPppoePassword());
        gatewayEdit.setText(internetWanInfo.getGateWay());
        ipAddressEdit.setText(internetWanInfo.getIpAddress());
        subnetMaskEdit.setText(internetWanInfo.getSubNetMask());
        dnsEdit.setText(internetWanInfo.getDns1());
        backupDnsEdit.setText(internetWanInfo.getDns2());
        // This branch runs only while polling is active: a query that finds the WAN connected
        // ends it and opens the Wi-Fi-only settings page; any other status polls on. The first
        // query on entry never navigates because the timer is still null then.
        if (statusCountDownTimer != null && "Connected".equals(internetWanInfo.getConnectionStatus())) {
            // 状态轮询中查询成功，结束轮询
            statusCountDownTimer.cancel();
            statusCountDownTimer = null;
            // Closes the dialog that the poll's query opened before the next page starts.
            dismissLoadingDialog();
            // 跳转到仅设置WiFi页面
            startActivity(new Intent(this, OnlySettingWifiVtActivity.class));
        }
    }

    /**
     * PPPOE 显示与隐藏
     *
     * @param hidden 为true时隐藏PPPOE选项
     */
    private void setDialHidden(boolean hidden) {
        // The divider is shown exactly when the list is hidden, so the two are never visible
        // together.
        if (hidden) {
            dialListLayout.setVisibility(View.GONE);
            dialDivider.setVisibility(View.VISIBLE);
        } else {
            dialListLayout.setVisibility(View.VISIBLE);
            dialDivider.setVisibility(View.GONE);
        }
    }

    /**
     * IP设置 显示与隐藏
     *
     * @param hidden 为true时隐藏IP设置选项
     */
    private void setIpHidden(boolean hidden) {
        // Same pairing as setDialHidden: the IP divider stands in for the IP list whenever the
        // list is hidden.
        if (hidden) {
            ipListLayout.setVisibility(View.GONE);
            ipDivider.setVisibility(View.VISIBLE);
        } else {
            ipListLayout.setVisibility(View.VISIBLE);
            ipDivider.setVisibility(View.GONE);
        }
    }
}
