/*
 * Connects the phone to the Wi-Fi network passed in as the wifiInfo extra, and falls back to the
 * system Wi-Fi settings when that fails. Normally a 15-second CountDownTimer calls tryConnect
 * about once a second. Each call adds and enables a network configuration until the phone reports
 * a connection to the target SSID; then the timer is cancelled and a delayed message checks the
 * result. If the timer runs out, the Wi-Fi settings screen opens, and onResume schedules the same
 * check on return. The handler either opens the success page or shows an error whose button
 * reopens settings; with isOnlyReset it just opens settings after three seconds.
 */
package com.huawei.netopen.homenetwork.versiontwo;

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

import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.utils.RestUtil;
import app.config2.AppPreferences;

import jo.zain.zfiberwifi.R;

/**
 * 只连接Wi-Fi设置界面
 *
 */
public class OnlySeetingWifiSuccessVtActivity extends UIActivity
{
    
    /**
     * Fifteen seconds of connection attempts, one tick per second, before falling back to manual
     * settings.
     */
    private static final long COUNTDOWN_MILLIS = 15 * 1000;
    private static final long TICK_INTERVAL_MILLIS = 1 * 1000;
    
    /**
     * Last connection info read by isConnectedTo.
     */
    private WifiInfo connectionInfo;
    /**
     * Network id returned by addNetwork for the configuration built from wifiInfo.
     */
    private int networkId;
    private CountDownTimer countDownTimer;
    private ImageView ivCancel;
    private TextView tvSubTitle;
    private TextView tvDescription;
    private LinearLayout bottomLayout;
    private TextView tvNext;
    /**
     * Set from the isOnlyReset extra; while true, the next handler message opens settings instead
     * of checking the connection, and the flag is cleared right after.
     */
    private boolean isOnlyReset;
    /**
     * Created lazily by the first tryConnect; isConnectedTo and enableWifi rely on it already
     * being set.
     */
    private WifiManager wifiManager;
    private com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo wifiInfo;
    /**
     * True once the settings screen has been opened, so onResume knows to check the connection
     * again on return; cleared when that check fails.
     */
    private boolean waitingForSettings;
    /**
     * The message code is never read: every message runs the same three-way decision, driven by
     * isOnlyReset and by comparing the current SSID with the target.
     */
    private final Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            
            if (isOnlyReset)
            {
                openWifiSettings();
                isOnlyReset = false;
            }
            else if (wifiInfo != null && wifiInfo.getSsid().equals(NetworkUtils2.getSsidWithoutQuotes(OnlySeetingWifiSuccessVtActivity.this)))
            {
                // 连接Wi-Fi成功
                openConnectSuccessPage();
            }
            else
            {
                // Clearing the flag stops later onResume calls from scheduling another check until
                // the user opens settings again from the error view.
                waitingForSettings = false;
                showConnectError();
            }
        }
    };
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_only_setting_wifi_success;
    }
    
    @Override
    protected void applyStatusBarStyle(int statusBarColor, boolean fullScreen, boolean darkFont)
    {
        super.applyStatusBarStyle(R.color.theme_color, false, darkFont);
    }
    
    public boolean enableWifi()
    {
        // Returns true when Wi-Fi is already on, otherwise whatever setWifiEnabled(true) reports.
        return !wifiManager.isWifiEnabled() ? wifiManager.setWifiEnabled(true) : true;
    }
    
    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        setSwipeBackEnable(false);
        AppPreferences.setString(RestUtil.PreferenceKeys.REGISTER_STEP_KEY, "install_ap");
        // Target network with SSID and password; when it is null, tryConnect and onResume never
        // try to connect or schedule a check.
        wifiInfo = getIntent().getParcelableExtra("wifiInfo");
        initViews();
        isOnlyReset = getIntent().getBooleanExtra("isOnlyReset", false);
        if (isOnlyReset)
        {
            // 3秒后执行连接逻辑
            handler.sendEmptyMessageDelayed(49, 3000);
        }
        else
        {
            startCountDown();
        }
    }
    
    /**
     * 判断当前是否已连接到指定的Wi-Fi
     *
     * @param ssid
     * @return isConnectedTo
     */
    public boolean isConnectedTo(String ssid)
    {
        // Also refreshes the connectionInfo field.
        connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo == null)
        {
            return false;
        }
        // Any state from associating through completed counts as connected, so a link still in its
        // handshake already matches; scanning or disconnected states return false.
        switch (connectionInfo.getSupplicantState())
        {
            case ASSOCIATED:
            case ASSOCIATING:
            case FOUR_WAY_HANDSHAKE:
            case AUTHENTICATING:
            case GROUP_HANDSHAKE:
            case COMPLETED:
                // Quotes are stripped before comparing; for example, a reported SSID of "Home" in
                // quotes becomes Home and matches ssid Home.
                return this.connectionInfo.getSSID().replace("\"", "").equals(ssid);
            default:
                return false;
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops any pending delayed check so the handler cannot open a page or touch views after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Posts the check only after a return from settings, giving the connection three seconds
        // to settle before the SSID is compared.
        if (wifiInfo != null && waitingForSettings)
        {
            // 3秒后执行连接逻辑
            handler.sendEmptyMessageDelayed(49, 3000);
        }
    }
    
    private void tryConnect()
    {
        if (wifiManager == null)
        {
            // The manager is obtained, and Wi-Fi switched on, only on the first call.
            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            enableWifi();
        }
        if (wifiInfo != null)
        {
            // Once connected, the timer is cancelled so onFinish cannot also open settings; the
            // delayed check then opens the success page if the SSID still matches.
            if (isConnectedTo(wifiInfo.getSsid()))
            {
                if (countDownTimer != null)
                {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // 3秒后执行连接逻辑
                handler.sendEmptyMessageDelayed(49, 3000);
            }
            else
            {
                // Not yet connected: each tick adds the configuration again and asks the system to
                // connect to the returned network id.
                networkId = wifiManager.addNetwork(createWifiConfiguration(wifiInfo.getSsid(), wifiInfo.getPassword(), true));
                wifiManager.enableNetwork(networkId, true);
            }
        }
    }
    
    private void initViews()
    {
        ivCancel = findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        tvSubTitle = findViewById(R.id.tv_sub_title);
        tvNext = findViewById(R.id.tv_next);
        bottomLayout = findViewById(R.id.ll_bottom);
        tvDescription = findViewById(R.id.tv_description);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                openWifiSettings();
            }
        });
    }
    
    private void openConnectSuccessPage()
    {
        // Finishing removes this screen, so pressing back on the success page does not return to
        // the connection attempt.
        Intent intent = new Intent(this, OnlyConnectWifiSuccessVtActivity.class);
        startActivity(intent);
        finish();
    }
    
    private void openWifiSettings()
    {
        // Set before starting the intent so that the onResume after the return from settings
        // schedules the check.
        waitingForSettings = true;
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        try
        {
            startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            // If no settings screen exists, the failure is only logged and waitingForSettings
            // stays true.
            Logger2.error(TAG, "ActivityNotFoundException ", e);
        }
    }
    
    private void showConnectError()
    {
        // Replaces the subtitle with the bottom area and fills the description with the target
        // SSID.
        tvSubTitle.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        tvDescription.setText(String.format(getString(R.string.only_setting_wifi_connect_error), wifiInfo.getSsid()));
    }
    
    private void startCountDown()
    {
        if (countDownTimer == null)
        {
            countDownTimer = new CountDownTimer(COUNTDOWN_MILLIS, TICK_INTERVAL_MILLIS)
            {
                
                @Override
                public void onFinish()
                {
                    // Clearing the field lets startCountDown create a new timer later and keeps
                    // onDestroy from cancelling a finished one.
                    if (countDownTimer != null)
                    {
                        countDownTimer = null;
                    }
                    openWifiSettings();
                }
                
                @Override
                public void onTick(long millisUntilFinished)
                {
                    tryConnect();
                }
            };
            countDownTimer.start();
        }
    }
    
    /**
     * 创建wifi配置文件
     *
     * @param ssid
     * @param pwd
     * @param isHiddenSsid
     * @return wifiConfiguration
     */
    @NonNull
    private WifiConfiguration createWifiConfiguration(String ssid, String pwd, boolean isHiddenSsid)
    {
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        wifiConfiguration.allowedKeyManagement.clear();
        wifiConfiguration.allowedAuthAlgorithms.clear();
        wifiConfiguration.allowedGroupCiphers.clear();
        wifiConfiguration.allowedProtocols.clear();
        wifiConfiguration.allowedPairwiseCiphers.clear();
        // Quoted values are the platform form for a text SSID and passphrase; for example, ssid
        // Home becomes "Home" with quotes. The one caller always passes true.
        if (isHiddenSsid)
        {
            wifiConfiguration.SSID = "\"" + ssid + "\"";
            wifiConfiguration.preSharedKey = "\"" + pwd + "\"";
        }
        else
        {
            wifiConfiguration.SSID = ssid;
            wifiConfiguration.preSharedKey = pwd;
        }
        // Marked hidden regardless of the flag, so scans use an SSID-specific probe and also find
        // a network that does not broadcast its name.
        wifiConfiguration.hiddenSSID = true;
        // Both TKIP and CCMP are allowed as pairwise and group ciphers with WPA-PSK key
        // management, so either cipher on the access point is accepted.
        wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
        wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        return wifiConfiguration;
    }
    
}
