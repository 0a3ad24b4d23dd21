/*
 * Lets the user change one Wi-Fi network's name and password on a gateway. The inputs are filled
 * from the launching intent, validated, confirmed in a dialog and sent through WifiSettingManager.
 * When the connectedMac extra equals the stored last_cloud_mac and the band check passes,
 * waitingForDeviceResult makes a remote success, or a -2/-3 failure, search for gateways instead
 * of finishing at once. If the device is not found, below Android 10 a reconnect dialog and a 15 s
 * timer retry joining the new network every 2 s. From Android 10 the user is offered the system
 * Wi-Fi settings instead.
 */
package com.huawei.netopen.homenetwork.ont.wifisetting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.config2.AppPreferences;
import app.log.Logger2;
import app.network2.MobileNetworkBinder;
import app.homenetwork.presenter.WifiSettingManager;

import com.huawei.netopen.common.entity.ShowDialogParameter;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.InputUtils;
import com.huawei.netopen.homenetwork.common.utils.PasswordPolicy;
import com.huawei.netopen.homenetwork.common.utils.TextWatchers;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.common.view.EditTextWithClear;
import com.huawei.netopen.homenetwork.common.view.MessageDialog;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.EncryptMode;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jo.zain.zfiberwifi.R;

/**
 * 设置密码
 *
 */
public class SettingPazzwordActivity extends UIActivity implements View.OnClickListener {
    private static final String TAG = SettingPazzwordActivity.class.getName();

    /**
     * Adds and strips the double quotes that WifiConfiguration.SSID and preSharedKey need and that
     * the system WifiInfo.getSSID puts around a UTF-8 name.
     */
    private static final String QUOTE = "\"";
    /**
     * <p>
     * 错误码
     */
    private static final String ERROR_CODE_911 = "911";
    /**
     * <p>
     * 5Gwifi频率
     */
    private static final int BAND_5G_MIN_FREQUENCY = 4900;
    /**
     * Inclusive MHz range checked against WifiInfo.getFrequency in detectWifiBand; a connection at
     * 5180 falls inside it, one at 2437 does not.
     */
    private static final int BAND_5G_MAX_FREQUENCY = 5900;
    /* 总时长15s */
    private static final long COUNTDOWN_MILLIS = 15000L;
    /* 间隔2s */
    private static final long COUNTDOWN_INTERVAL_MILLIS = 2000L;
    /**
     * <p>
     * 错误码
     */
    private static final String ERROR_CODE_MINUS_2 = "-2";
    /**
     * Like 911, these codes are only compared as message text: ErrorCodes turns -2 and -3 into
     * messages that onFailure matches against the failure string.
     */
    private static final String ERROR_CODE_MINUS_3 = "-3";

    /**
     * <p>
     * 输入框限制
     */
    private static final int MAX_SSID_LENGTH = 32;
    /**
     * Inclusive password bounds applied by validateInput: 8 characters pass, while 7 or 65 get the
     * checked_pwd_length toast.
     */
    private static final int MIN_PASSWORD_LENGTH = 8;
    private static final int MAX_PASSWORD_LENGTH = 64;

    /**
     * Serves both as the intent extra key read in readIntentData and as the index key in the
     * request map built by saveSettings.
     */
    private static final String KEY_SSID_INDEX = "ssidIndex";

    private static final String KEY_SSID_NAME = "ssidName";

    private ImageView ivBack;

    private CheckBox pwdEyeCheckBox;

    private TextView saveText;

    private TextView wifiTypeText;

    private EditTextWithClear ssidInput;

    private EditTextWithClear passwordInput;

    /**
     * SDK Wi-Fi record from the intent, distinct from the WifiInfo class in this package. Its
     * password prefills the input, and it is handed unchanged to setWifiPassword. While it is
     * null, autoConnectWifi returns early below Android 10.
     */
    private com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo wifiInfo;

    /**
     * Starts as the intent name and is overwritten in onSuccess with the name of the band selected
     * by ssidIndex.
     */
    private String ssid;

    /**
     * Compared with last_cloud_mac to choose the confirm path, and with the first searched
     * gateway's MAC to decide whether the device came back.
     */
    private String connectedMac;

    /**
     * The value 1, which is also the default when the extra is missing, selects the wifi_24g label
     * and getWifiInfo24g; any other value selects the 5 GHz label and getWifiInfo5g.
     */
    private int ssidIndex;

    /**
     * Sent as-is unless it parses to EncryptMode.OPEN, in which case saveSettings replaces it
     * before the request.
     */
    private String encryptionMode;

    /**
     * Stays 1 unless detectWifiBand sees a 5 GHz frequency; trySaveWifi compares it with ssidIndex
     * to tell whether the phone is on the band being edited.
     */
    private int wifiBand = 1;

    /**
     * When this is true together with supportSphy, the label reads plain Wi-Fi. On its own it also
     * satisfies the band test in trySaveWifi.
     */
    private boolean sphyStatus;

    private boolean supportSphy;

    private WifiManager wifiManager;

    /**
     * Set in trySaveWifi on the path where the edited network is the phone's own. The response
     * callback reads it to choose its branch and clears it on both success and failure.
     */
    private boolean waitingForDeviceResult;

    /**
     * Non-null once a change has been sent and the device is being awaited; back navigation then
     * reports RESULT_OK.
     */
    private String lastSsidInput;

    /**
     * Non-null only while retries run. Every stop path cancels it and sets it to null, so
     * startCountDown can build a fresh one.
     */
    private CountDownTimer countDownTimer;

    /**
     * The first tick after startCountDown skips the connected test so that addNetwork runs at
     * least once; later ticks test first.
     */
    private boolean firstConnectAttempt = true;

    /**
     * 自动连接wifi
     *
     * Android 10及以上直接提示手动重连
     */
    private void autoConnectWifi() {

        // addNetwork and enableNetwork are deprecated from Android 10 (Q), so on those versions
        // any running timer is stopped and the user is asked to reconnect by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            dismissReconnectDialog();
            showManualReconnectTip();
            return;
        }
        // The manager is fetched on the first tick and Wi-Fi is switched on once. isConnectedTo
        // reads this field, so it must be set before the test below.
        if (wifiManager == null) {
            wifiManager = (WifiManager) (getApplicationContext().getSystemService(Context.WIFI_SERVICE));
            ensureWifiEnabled();
        }
        if (wifiInfo == null) {
            return;
        }

        // 非首次且已连上目标Wi-Fi时结束，否则添加并启用网络配置
        if (!firstConnectAttempt && isConnectedTo(ssidInput.getInputText())) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            dismissReconnectDialog();
            setResult(RESULT_OK);
            finish();
        } else {
            // addNetwork returns -1 when the system rejects the configuration; passing true to
            // enableNetwork makes the system try to connect to the added network.
            int netId = wifiManager.addNetwork(buildWifiConfiguration(ssidInput.getInputText(), passwordInput.getInputText()));
            boolean enableSuccess = wifiManager.enableNetwork(netId, true);
            Logger2.info(TAG, "autoConnectWifi, success=" + enableSuccess);
            // On -1 the timer is stopped here so no further ticks retry, and the manual tip
            // replaces the reconnect dialog.
            if (netId == -1) {
                /* 添加网络失败，提示手动重连 */
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                dismissReconnectDialog();
                showManualReconnectTip();
            }
        }
        // Cleared after every pass, so each later tick runs the connected test first.
        firstConnectAttempt = false;
    }

    /**
     * reconnectDialog stays null until showReconnectDialog first runs, so the null check is needed
     * as well as isShowing.
     */
    private void dismissReconnectDialog() {
        if (reconnectDialog != null && reconnectDialog.isShowing()) {
            reconnectDialog.dismiss();
        }
    }

    /**
     * Must run after findViews, since it writes the label and both inputs; when the intent is null
     * the field defaults remain.
     */
    private void readIntentData() {
        Intent dataFromIntent = getIntent();
        if (dataFromIntent != null) {
            connectedMac = dataFromIntent.getStringExtra("connectedMac");
            supportSphy = dataFromIntent.getBooleanExtra("isSupportSphy", false);
            sphyStatus = dataFromIntent.getBooleanExtra("sphyStatus", false);
            wifiInfo = dataFromIntent.getParcelableExtra("wifiInfo");
            ssid = dataFromIntent.getStringExtra("ssid");
            ssidIndex = dataFromIntent.getIntExtra(KEY_SSID_INDEX, 1);
            encryptionMode = dataFromIntent.getStringExtra("encryptionMode");
        }
        // Example: supportSphy and sphyStatus both true give "Wi-Fi". Otherwise, ssidIndex 1 gives
        // wifi_24g and 2 gives wifi_5g.
        wifiTypeText.setText((supportSphy && sphyStatus) ? "Wi-Fi" : getString((ssidIndex == 1) ? R.string.wifi_24g : R.string.wifi_5g));
        // The password is prefilled only when the record holds a non-empty one; otherwise the
        // input stays blank.
        if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getPassword())) {
            passwordInput.setText(wifiInfo.getPassword());
        }
        ssidInput.setText(ssid);
    }

    /**
     * 绑定按钮点击监听器
     */
    private void bindListeners() {
        ivBack.setOnClickListener(this);
        saveText.setOnClickListener(this);

        // Checked shows the password as plain text, unchecked masks it; the cursor is then placed
        // at the end of the text.
        pwdEyeCheckBox.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            passwordInput.getEdtInput().setTransformationMethod(
                    isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            passwordInput.getEdtInput().setSelection(passwordInput.getInputText().length());
        }));

    }

    /**
     * 找到所有的views
     */
    private void findViews() {
        ivBack = findViewById(R.id.iv_back);
        saveText = findViewById(R.id.tv_save);
        ssidInput = findViewById(R.id.etwc_ssid);
        pwdEyeCheckBox = findViewById(R.id.cb_pwd_eye);
        wifiTypeText = findViewById(R.id.tv_wifi_type);
        passwordInput = findViewById(R.id.etwc_password);

        // Password keyboard and masking by default; InputUtils then blocks spaces in this field.
        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        passwordInput.getEdtInput().setTransformationMethod(PasswordTransformationMethod.getInstance());
        InputUtils.disableSpaceInput(passwordInput.getEdtInput());
        TextView tvPwdTips = findViewById(R.id.tv_pwd_tips);
        // The span from 0 to 1 recolors only the first character of the rendered rules text.
        tvPwdTips.setText(TextWatchers.fromHtml(getString(R.string.wifi_password_rules)));
        CharSequence text = tvPwdTips.getText();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#e54545")), 0, 1,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPwdTips.setText(spannableString);

        // Caps the name at MAX_SSID_LENGTH once the text has reached 32 characters. For example,
        // pasting 5 characters at 32 gives 37, and characters 32 to 36 are deleted.
        ssidInput.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            /**
             * 输入长度已到最大值或以上
             */
            boolean reachedMaxLength;

            // Deleting through the editable fires this watcher again with 32 characters, which
            // deletes nothing more.
            @Override
            public void afterTextChanged(Editable ssidString) {
                if (reachedMaxLength && ssidString.length() > MAX_SSID_LENGTH) {
                    SettingPazzwordActivity.this.ssidInput.getEditableText().delete(MAX_SSID_LENGTH, ssidString.length());
                    SettingPazzwordActivity.this.ssidInput.setLength(MAX_SSID_LENGTH);
                }
                if (ssidString.length() >= MAX_SSID_LENGTH) {
                    reachedMaxLength = true;
                }
            }

        });
    }

    /**
     * 打开系统Wi-Fi设置页面
     */
    private void openWifiSettings() {
        // If no screen handles the settings intent, the failure is only logged and the user sees
        // nothing.
        Intent openWifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        try {
            startActivity(openWifiSettingsIntent);
        } catch (ActivityNotFoundException e) {
            Logger2.error(TAG, "ActivityNotFoundException ", e);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_password;
    }

    /**
     * 确保Wi-Fi已打开
     */
    public void ensureWifiEnabled() {
        // Called only after wifiManager is assigned in autoConnectWifi, which happens only below
        // Android 10.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * 初始化控件
     *
     * @param savedInstanceState 上下文bundle
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // FLAG_SECURE keeps the password out of screenshots and the recent-apps preview. Views are
        // found before listeners and intent data touch them, and the band is detected last.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        findViews();
        bindListeners();
        readIntentData();
        detectWifiBand();
    }

    /**
     * 是否已连接到指定WiFi
     *
     * @param targetSsid Wi-Fi名称
     * @return true表示是
     */
    public boolean isConnectedTo(String targetSsid) {
        // The local record shadows the wifiInfo field. Association and handshake states count as
        // connected, as well as COMPLETED. Quotes are stripped before comparing, so a reported
        // name shown in quotes matches the bare input.
        android.net.wifi.WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return false;
        }
        SupplicantState state = wifiInfo.getSupplicantState();

        switch (state) {
            case FOUR_WAY_HANDSHAKE:
            case GROUP_HANDSHAKE:
            case COMPLETED:
            case AUTHENTICATING:
            case ASSOCIATING:
            case ASSOCIATED:
                return wifiInfo.getSSID().replace(QUOTE, "").equals(targetSsid);
            default:
                return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Back reports RESULT_OK only when a change has reached the device check (lastSsidInput
        // set). Save hides the keyboard before validating.
        int id = v.getId();
        if (id == R.id.iv_back) {
            if (lastSsidInput != null) {
                setResult(RESULT_OK);
            }
            finish();
        } else if (id == R.id.tv_save) {
            HomeNetworkUtils.hideSoftInput(v);
            trySaveWifi();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same RESULT_OK rule as the back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK && lastSsidInput != null) {
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so autoConnectWifi and its dialogs are not driven after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 尝试保存Wi-Fi设置
     */
    private void trySaveWifi() {
        // Example: with connectedMac equal to last_cloud_mac, sphyStatus false, wifiBand 1 and
        // ssidIndex 1, showWifiSettingConfirm runs and the waiting flag is set. With ssidIndex 2,
        // the plain modify confirm is shown instead. An empty connectedMac always takes the plain
        // path.
        String ssidValue = ssidInput.getInputText();
        String pwdValue = passwordInput.getInputText();
        if (!validateInput(ssidValue, pwdValue)) {
            return;
        }

        String mappingMac = AppPreferences.getString("last_cloud_mac");
        if (!TextUtils.isEmpty(connectedMac) && connectedMac.equals(mappingMac) && (sphyStatus || wifiBand == ssidIndex)) {
            showWifiSettingConfirm(ssidValue, pwdValue);
            waitingForDeviceResult = true;
        } else {
            showModifyConfirm(ssidValue, pwdValue);
        }
    }

    private void waitForDeviceResult() {
        // Success needs the first gateway found to carry the MAC in connectedMac. An empty list, a
        // different first MAC, an empty connectedMac or an exception all go to
        // handleConnectFailure.
        MobileNetworkBinder.getInstance().searchGateways(this, new UiCallbacks.DefaultCallback<List<SearchedUserGateway>>() {
            @Override public void handle(List<SearchedUserGateway> result) {
                if (result == null || result.isEmpty() || TextUtils.isEmpty(connectedMac)
                        || !connectedMac.equals(result.get(0).getDeviceMac())) {
                    handleConnectFailure();
                } else {
                    ToastUtils.showToast(SettingPazzwordActivity.this, getString(R.string.setting_succeed));
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override public void exception(ActionException exception) {
                handleConnectFailure();
            }
        });
    }

    private void handleConnectFailure() {
        // Below Android 10 the app retries on its own; from Android 10 it only offers the system
        // Wi-Fi screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            showReconnectDialog();
            startCountDown();
        } else {
            showJumpToWifiDialog();
        }
    }

    /**
     * 检测wifi频率
     */
    private void detectWifiBand() {
        // Uses its own manager, because the wifiManager field stays null until autoConnectWifi.
        // getFrequency exists from Lollipop; below that, or outside 4900 to 5900 MHz, wifiBand
        // keeps 1. A reading of 5745 takes the index from WifiDeviceUtils.getCurrentSsidIndex.
        final WifiManager wifiManager = (WifiManager) (getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        android.net.wifi.WifiInfo currentWifiInfo = wifiManager.getConnectionInfo();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int frequency = currentWifiInfo.getFrequency();
            if (frequency >= BAND_5G_MIN_FREQUENCY && frequency <= BAND_5G_MAX_FREQUENCY) {
                wifiBand = WifiDeviceUtils.getCurrentSsidIndex();
            }
        }
    }

    /**
     * Built once on first use and reused on every later failure.
     */
    private BaseDialog reconnectDialog;

    private void showReconnectDialog() {
        if (reconnectDialog == null) {
            BaseDialog.ActionCallback actionCallback = new BaseDialog.ActionCallback() {
                @Override
                public void onConfirm() {
                    // The dialog's single button carries the cancel label; pressing it stops the
                    // retry timer.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                }
                @Override
                public void cancel() {
                }
            };
            ShowDialogParameter showDialogParameter = new ShowDialogParameter();
            showDialogParameter.setStrNo(null);
            reconnectDialog = new MessageDialog.MessageBuilder(this).setMessage(getString(R.string.wifi_re_connect_tip))
                    .setTitle(getString(jo.zain.zfiberwifi.R.string.notice)).setPositiveButton(
                            getString(R.string.cancel)).setOnActionListener(actionCallback).create();
        }
        // Repeated failures reuse the dialog without showing it twice.
        if (!reconnectDialog.isShowing()) {
            reconnectDialog.show();
        }
    }

    /**
     * 显示跳转系统WiFi管理
     */
    private void showJumpToWifiDialog() {
        // Confirm opens the system Wi-Fi settings; dismissing does nothing.
        DialogUtils.showConfirmMessageDialog(this, getString(R.string.notice), getString(R.string.wifi_connect_jump_tip),
                new BaseDialog.ActionCallback() {
                    @Override
                    public void onConfirm() {
                        openWifiSettings();
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    /**
     * 提示手动重连Wi-Fi
     */
    private void showManualReconnectTip() {
        // Reached when retries run out, when addNetwork fails, or on Android 10 and later; confirm
        // opens the system Wi-Fi settings.
        DialogUtils.showConfirmMessageDialog(this, getString(R.string.notice), getString(R.string.wifi_re_connect_hand_tip),
                new BaseDialog.ActionCallback() {
                    @Override
                    public void onConfirm() {
                        openWifiSettings();
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }

    /**
     * 开启定时器进行自动连接wifi
     */
    private void startCountDown() {
        // Each new retry round starts with the unconditional first attempt. CountDownTimer ticks
        // right after start and then about every 2 s until 15 s pass. A timer that is already
        // running is left as is.
        firstConnectAttempt = true;
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(COUNTDOWN_MILLIS, COUNTDOWN_INTERVAL_MILLIS) {
                @Override
                public void onTick(long millisUntilFinished) {
                    autoConnectWifi();
                }

                @Override
                public void onFinish() {
                    // A finished timer needs no cancel; clearing the reference lets a later
                    // failure start a new round.
                    if (countDownTimer != null) {
                        countDownTimer = null;
                    }
                    dismissReconnectDialog();
                    showManualReconnectTip();
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * 保存Wi-Fi设置
     */
    private void saveSettings(String ssidName, String ssidPwd) {
        // Trial builds stop here, without any request or message.
        if (HomeNetworkUtils.isTrialVersion(this)) {
            return;
        }
        // Validation guarantees a password, so an OPEN mode is replaced by MIXD_WPA2_WPA_PSK, and
        // the replacement stays in the field for later saves.
        if (EncryptMode.createEncryptMode(encryptionMode) == EncryptMode.OPEN) {
            encryptionMode = EncryptMode.MIXD_WPA2_WPA_PSK.getIndex();
        }

        // Carries the new name and password, plus the index, mode and both sphy flags taken from
        // the intent.
        Map<String, Object> wifiMap = new HashMap<>();
        wifiMap.put(KEY_SSID_NAME, ssidName);
        wifiMap.put("password", ssidPwd);
        wifiMap.put("encryptionMode", encryptionMode);
        wifiMap.put(KEY_SSID_INDEX, ssidIndex);
        wifiMap.put("isSupportSphy", supportSphy);
        wifiMap.put("sphyStatus", sphyStatus);

        requestWifiSetting(wifiMap);
    }

    /**
     * * 构建WiFi连接配置
     *
     * @param ssid Wi-Fi名
     * @param pwd  Wi-Fi密码
     * @return Wi-Fi连接配置
     */
    @NonNull private WifiConfiguration buildWifiConfiguration(String ssid, String pwd) {
        // Starts from cleared bit sets and quotes the name and passphrase as WifiConfiguration
        // expects. It marks the network hidden so the system probes for it by name, and allows
        // WPA-PSK with both TKIP and CCMP for pairwise and group ciphers.
        WifiConfiguration wifiConfig = new WifiConfiguration();
        wifiConfig.allowedKeyManagement.clear();
        wifiConfig.allowedAuthAlgorithms.clear();
        wifiConfig.allowedPairwiseCiphers.clear();
        wifiConfig.allowedGroupCiphers.clear();
        wifiConfig.allowedProtocols.clear();

        wifiConfig.SSID = QUOTE + ssid + QUOTE;
        wifiConfig.preSharedKey = QUOTE + pwd + QUOTE;
        wifiConfig.hiddenSSID = true;
        wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);

        wifiConfig.status = WifiConfiguration.Status.ENABLED;
        return wifiConfig;
    }

    /**
     * 调用接口设置Wi-Fi
     *
     * @param wifiMap 请求参数
     */
    private void requestWifiSetting(Map<String, Object> wifiMap) {
        // Both callbacks end by clearing waitingForDeviceResult, so each send is judged by the
        // flag set just before it.
        WifiSettingManager.getInstance().setWifiPassword(this, wifiInfo, wifiMap, new WifiSettingManager.WifiResultCallback() {

            @Override
            public void onSuccess(WifiData wifiData, String message) {
                if (wifiData != null) {
                    // Picks the band record by ssidIndex, so a non-null response must hold that
                    // band's record.
                    ssid = (ssidIndex == 1 ? wifiData.getWifiInfo24g() : wifiData.getWifiInfo5g()).getSsid();
                }
                // While waiting, a local login only shows the message and stays, and a remote
                // login starts the gateway check and records lastSsidInput. Without waiting, the
                // screen shows the message, returns RESULT_OK and finishes.
                if (waitingForDeviceResult) {
                    if (HomeNetworkUtils.isLocalLogin()) {
                        ToastUtils.showToast(SettingPazzwordActivity.this, message);
                    } else {
                        waitForDeviceResult();
                        lastSsidInput = ssidInput.getInputText();
                    }
                } else {
                    ToastUtils.showToast(SettingPazzwordActivity.this, message);
                    setResult(RESULT_OK);
                    finish();
                }
                waitingForDeviceResult = false;
            }

            @Override
            public void onFailure(String errorMessage) {
                // A match with the -2 or -3 message while waiting starts the same gateway check as
                // a remote success. While waiting under local login, a text containing 911 shows
                // the success toast. Any other failure shows its text and the screen stays open.
                if ((ErrorCodes.getErrorMessage(ERROR_CODE_MINUS_2).equals(errorMessage) || ErrorCodes.getErrorMessage(ERROR_CODE_MINUS_3)
                        .equals(errorMessage)) && waitingForDeviceResult) {
                    waitForDeviceResult();
                    lastSsidInput = ssidInput.getInputText();
                } else if (waitingForDeviceResult && HomeNetworkUtils.isLocalLogin() && errorMessage.contains(ERROR_CODE_911)) {
                    ToastUtils.showToast(SettingPazzwordActivity.this, getString(R.string.setting_succeed));
                } else {
                    ToastUtils.showToast(SettingPazzwordActivity.this, errorMessage);
                }
                waitingForDeviceResult = false;
            }
        });
    }

    /**
     * 显示修改Wi-Fi确认框
     */
    private void showModifyConfirm(String ssid, String pwd) {
        // The checked_pwd_complex text is prepended when the password equals the name or
        // PasswordPolicy.isSimplePassword returns false. Confirming saves; cancelling does
        // nothing.
        String resultTip;
        if (ssid.equals(pwd) || !PasswordPolicy.isSimplePassword(pwd)) {
            resultTip = getString(R.string.checked_pwd_complex) + "\n\n" + getString(R.string.modify_wifi_tip);
        } else {
            resultTip = getString(R.string.modify_wifi_tip);
        }

        DialogUtils.showMessageDialog(this, getString(R.string.wifi_setting), resultTip, new BaseDialog.ActionCallback() {
            @Override
            public void onConfirm() {
                saveSettings(ssid, pwd);
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Follows the same tip rule as showModifyConfirm but ends with wifi_setting_tip; trySaveWifi
     * uses it when the edited network is the phone's own.
     */
    private void showWifiSettingConfirm(String ssid, String pwd) {
        String resultTip;

        if (ssid.equals(pwd) || !PasswordPolicy.isSimplePassword(pwd)) {
            resultTip = getString(R.string.checked_pwd_complex) + "\n\n" + getString(R.string.wifi_setting_tip);
        } else {
            resultTip = getString(R.string.wifi_setting_tip);
        }

        DialogUtils.showMessageDialog(this, getString(R.string.wifi_setting), resultTip, new BaseDialog.ActionCallback() {
            @Override
            public void onConfirm() {
                saveSettings(ssid, pwd);
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Checks run in order and only the first failure is shown: empty name, empty password, name
     * over 32, password outside 8 to 64. Example: the name Home with a 7-character password gets
     * checked_pwd_length.
     */
    private boolean validateInput(String ssidValue, String pwdValue) {
        int messageId;
        if (TextUtils.isEmpty(ssidValue)) {
            messageId = R.string.wifi_setting_ssid_cannot_empty;
        } else if (TextUtils.isEmpty(pwdValue)) {
            messageId = R.string.password_cannot_empty;
        } else if (!(ssidValue.length() >= 1 && ssidValue.length() <= MAX_SSID_LENGTH)) {
            messageId = R.string.length_incorrect;
        } else if (!(pwdValue.length() >= MIN_PASSWORD_LENGTH && pwdValue.length() <= MAX_PASSWORD_LENGTH)) {
            messageId = R.string.checked_pwd_length;
        } else {
            return true;
        }
        ToastUtils.showToast(this, getString(messageId));
        return false;
    }

}
