/*
 * Tries to put the phone on the Wi-Fi network given in the "wifiInfo" extra. In normal mode a
 * 15-second timer ticks every second. Each tick checks whether the phone is attached to the target
 * SSID and, if it is not, adds and enables a WPA-PSK configuration for it. Once attached, the
 * timer is cancelled and a check is posted 3 s later; the handler opens the success screen when
 * the current SSID matches, and otherwise shows an error panel. A timeout, or "isOnlyReset" mode,
 * opens the system Wi-Fi settings instead, and returning to onResume posts the same delayed check.
 */
package com.huawei.netopen.homenetwork.login;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.utils.RestUtil;

import jo.zain.zfiberwifi.R;

public class OnlySeetingWifiSuccessActivity extends UIActivity {
    /**
     * With a tick every 1000 ms for 15000 ms, there are about 15 connection attempts before the
     * settings screen opens.
     */
    private static final long CHECK_INTERVAL_MILLIS = 1000L;
    private static final long CHECK_TIMEOUT_MILLIS = 15000L;

    private WifiManager wifiManager;

    private ImageView cancelButton;

    private TextView subTitleView;

    private TextView nextButton;

    private LinearLayout bottomLayout;

    private TextView descriptionView;

    /**
     * Refreshed by each isConnectedTo call.
     */
    private WifiInfo connectionInfo;

    private int addedNetworkId;

    /**
     * Set when the settings screen is opened so that onResume posts a check. Cleared when a check
     * finds the wrong network.
     */
    private boolean waitingForSettings;

    /**
     * Read from the intent and cleared after the first handler message, so later messages do the
     * SSID comparison.
     */
    private boolean onlyResetMode;

    private CountDownTimer countDownTimer;

    private com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo targetWifiInfo;

    /**
     * The message code 49 is never read; every delayed check lands here. In reset mode the first
     * message only opens the settings screen. Otherwise the target SSID is compared with the
     * current SSID without its quotes.
     */
    @SuppressLint("HandlerLeak")
    private final Handler checkHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (onlyResetMode) {
                openWifiSettings();
                onlyResetMode = false;
                return;
            }
            if (targetWifiInfo == null || !targetWifiInfo.getSsid().equals(NetworkUtils2.getSsidWithoutQuotes(OnlySeetingWifiSuccessActivity.this))) {
                waitingForSettings = false;
                showConnectError();
            } else {
                openConnectSuccess();
            }
        }
    };

    /**
     * The manager is fetched, and Wi-Fi is switched on, only on the first call. When the phone is
     * already on the target network, the timer is cancelled so onFinish cannot open settings, and
     * the verdict is left to the handler 3 s later. Otherwise the configuration is added and
     * enabled with other networks disabled, and this repeats on each tick.
     */
    private void checkWifiConnection() {
        if (wifiManager == null) {
            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            ensureWifiEnabled();
        }
        if (targetWifiInfo != null) {
            if (isConnectedTo(targetWifiInfo.getSsid())) {
                if (null != countDownTimer) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                checkHandler.sendEmptyMessageDelayed(49, 3000);
                return;
            }
            addedNetworkId = wifiManager.addNetwork(
                    createWifiConfiguration(targetWifiInfo.getSsid(), targetWifiInfo.getPassword(), true));
            wifiManager.enableNetwork(addedNetworkId, true);
        }
    }

    private void initViews() {
        cancelButton = (ImageView) findViewById(R.id.iv_cancel);
        cancelButton.setOnClickListener(view -> finish());
        subTitleView = (TextView) findViewById(R.id.tv_sub_title);
        nextButton = (TextView) findViewById(R.id.tv_next);
        bottomLayout = findViewById(R.id.ll_bottom);
        descriptionView = findViewById(R.id.tv_description);
        nextButton.setOnClickListener(view -> openWifiSettings());
    }

    private void openConnectSuccess() {
        startActivity(new Intent(this, OnlyConnectWifiSuccessActivity.class));
        finish();
    }

    /**
     * The flag is set before launching so that coming back triggers a check. If no settings
     * activity exists, the error is only logged and the flag stays set.
     */
    private void openWifiSettings() {
        waitingForSettings = true;
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.error(TAG, "ActivityNotFoundException ", e);
        }
    }

    /**
     * Hides the subtitle and shows the bottom panel with the next button, filling the message with
     * the target SSID.
     */
    private void showConnectError() {
        subTitleView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        descriptionView.setText(String
                .format(getString(R.string.only_setting_wifi_connect_error), targetWifiInfo.getSsid()));
    }

    private void startCheckTimer() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(CHECK_TIMEOUT_MILLIS, CHECK_INTERVAL_MILLIS) {
                @Override
                public void onTick(long millisUntilFinished) {
                    checkWifiConnection();
                }

                // This is the timeout path, reached only if checkWifiConnection never cancelled
                // the timer.
                @Override
                public void onFinish() {
                    if (null != countDownTimer) {
                        countDownTimer = null;
                    }
                    openWifiSettings();
                }
            };
            countDownTimer.start();
        }
    }

    @NonNull
    private WifiConfiguration createWifiConfiguration(String wifiSsid, String wifiPassword, boolean quoted) {
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        wifiConfiguration.allowedAuthAlgorithms.clear();
        wifiConfiguration.allowedGroupCiphers.clear();
        wifiConfiguration.allowedKeyManagement.clear();
        wifiConfiguration.allowedPairwiseCiphers.clear();
        wifiConfiguration.allowedProtocols.clear();
        if (quoted) {
            wifiConfiguration.SSID = "\"" + wifiSsid + "\"";
            wifiConfiguration.preSharedKey = "\"" + wifiPassword + "\"";
        } else {
            wifiConfiguration.SSID = wifiSsid;
            wifiConfiguration.preSharedKey = wifiPassword;
        }
        wifiConfiguration.hiddenSSID = true;
        wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
        return wifiConfiguration;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_only_setting_wifi_success;
    }

    /**
     * Returns true when Wi-Fi is already on; otherwise it returns the result of the enable
     * request.
     */
    public boolean ensureWifiEnabled() {
        if (!wifiManager.isWifiEnabled()) {
            return wifiManager.setWifiEnabled(true);
        }
        return true;

    }

    /**
     * Color and text style are overridden; fullScreen is passed through.
     */
    @Override
    protected void applyStatusBarStyle(int backgroundColor, boolean lightStatusBar, boolean fullScreen) {
        backgroundColor = R.color.theme_color;
        lightStatusBar = false;
        super.applyStatusBarStyle(backgroundColor, lightStatusBar, fullScreen);
    }

    @Override
    protected void onInitView(Bundle bundle) {
        setSwipeBackEnable(false);
        // Records "install_ap" as the current register step in preferences.
        AppPreferences.setString(RestUtil.PreferenceKeys.REGISTER_STEP_KEY, "install_ap");
        targetWifiInfo = getIntent().getParcelableExtra("wifiInfo");
        initViews();
        // Reset mode skips connecting; the handler opens the settings screen 3 s later.
        onlyResetMode = getIntent().getBooleanExtra("isOnlyReset", false);
        if (onlyResetMode) {
            checkHandler.sendEmptyMessageDelayed(49, 3000);
        } else {
            startCheckTimer();
        }
    }

    /**
     * Handshake, association and authentication states count as connected, as well as COMPLETED;
     * in those states the reported SSID is compared with its quotes removed, so the reported
     * "Home" in quotes matches Home. Any other state returns false.
     */
    public boolean isConnectedTo(String ssid) {
        connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo == null) {
            return false;
        }
        switch (connectionInfo.getSupplicantState()) {
            case GROUP_HANDSHAKE:
            case FOUR_WAY_HANDSHAKE:
            case ASSOCIATED:
            case ASSOCIATING:
            case COMPLETED:
            case AUTHENTICATING:
                return connectionInfo.getSSID().replace("\"", "").equals(ssid);
            default:
                return false;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages and cancelling the timer keeps a delayed check or a timeout
        // from starting an activity after this screen is destroyed.
        checkHandler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A check is posted only when the target is known and the user was sent to the settings
        // screen; it runs 3 s after returning.
        if (targetWifiInfo != null) {
            if (waitingForSettings) {
                checkHandler.sendEmptyMessageDelayed(49, 3000);
            }
        }
    }

}
