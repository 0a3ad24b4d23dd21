/*
 * Shows the WiFi management menu and opens the matching settings screen for each row tapped. The
 * SystemInfo passed in under "system_info" is kept and forwarded to the WiFi info and channel
 * screens, while the power level and timer screens are opened without it. On B866 models the timer
 * and quality rows and their divider lines are hidden.
 */
package com.huawei.netopen.homenetwork.ont.wifisetting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;

import jo.zain.zfiberwifi.R;

/**
 * wifi管理
 */
public class WifiManagementActivity extends UIActivity implements View.OnClickListener {

    private ImageView backButton;

    private LinearLayout wifiInfoLayout;

    private LinearLayout powerLevelLayout;

    private View powerLevelLine;

    private LinearLayout openTimerLayout;

    private View openTimerLine;

    private LinearLayout qualityLayout;

    private View qualityLine;

    private SystemInfo systemInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_management;
    }

    @Override
    protected void applyStatusBarStyle(int type, boolean statusBarDarkMode, boolean navigationBarDarkMode) {
        // Only delegates to the parent, so the status bar is styled as in any UIActivity.
        super.applyStatusBarStyle(type, statusBarDarkMode, navigationBarDarkMode);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        findViews();
        readIntentData();
        bindListeners();
    }

    private void readIntentData() {
        // A missing extra leaves systemInfo null, and that null is forwarded as is when a row is
        // tapped.
        systemInfo = getIntent().getParcelableExtra("system_info");
    }

    private void findViews() {
        backButton = findViewById(R.id.iv_back);
        wifiInfoLayout = findViewById(R.id.rl_wifi_info);
        powerLevelLayout = findViewById(R.id.rl_wifi_power_level);
        powerLevelLine = findViewById(R.id.view_power_level_line);
        openTimerLayout = findViewById(R.id.rl_wifi_open_timer);
        openTimerLine = findViewById(R.id.view_open_timer_line);
        qualityLayout = findViewById(R.id.rl_wifi_quality);
        qualityLine = findViewById(R.id.view_quality_line);
        // GONE also removes the rows from layout; their listeners are still bound, but a gone view
        // cannot be tapped.
        boolean isSimMode = DeviceFormatter.isB866Model();
        if (isSimMode) {
            openTimerLayout.setVisibility(View.GONE);
            openTimerLine.setVisibility(View.GONE);
            qualityLayout.setVisibility(View.GONE);
            qualityLine.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        wifiInfoLayout.setOnClickListener(this);
        powerLevelLayout.setOnClickListener(this);
        openTimerLayout.setOnClickListener(this);
        qualityLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One listener serves all five views, told apart by view id; any other id is ignored.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_wifi_info:
                // Only the info and channel screens receive SystemInfo.
                WifiSettingNewActivity.launch(WifiManagementActivity.this, systemInfo);
                break;
            case R.id.rl_wifi_power_level:
                WifiSignalStrengthModeActivity.launch(WifiManagementActivity.this);
                break;
            case R.id.rl_wifi_open_timer:
                WifiTimerSwitchActivity.start(WifiManagementActivity.this);
                break;
            case R.id.rl_wifi_quality:
                SettingChannelActivity.startSettingChannel(WifiManagementActivity.this, systemInfo);
                break;
            default:
                break;
        }
    }
}
