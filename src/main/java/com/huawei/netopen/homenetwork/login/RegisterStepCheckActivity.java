/*
 * Intermediate registration screen that reads the saved registration step when it is created and
 * offers a way backward or forward. Previous clears that step and opens the upgrade-check screen;
 * Next opens the screen named by the saved step, where only "wifi_setting" and
 * "family_network_status" lead anywhere.
 */
package com.huawei.netopen.homenetwork.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.RestUtil;
import com.huawei.netopen.homenetwork.login.upgrade.CheckUpgradeActivity;
import com.huawei.netopen.homenetwork.versiontwo.OnlySettingWifiVtActivity;

import app.config2.AppPreferences;

import jo.zain.zfiberwifi.R;

/**
 * 验证开户步骤
 */
public class RegisterStepCheckActivity extends UIActivity {

    private TextView preButton;

    private TextView nextButton;

    private String nextPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_step_check;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        // Read once at creation, so changes to the stored step while this screen is open do not
        // affect where Next goes.
        nextPage = AppPreferences.getString(RestUtil.PreferenceKeys.REGISTER_STEP_KEY);
        initViews();
    }

    /**
     * The passed colour and lightStatusBar are ignored: the bar always uses theme_color with light
     * content.
     */
    @Override
    protected void applyStatusBarStyle(int backgroundColor, boolean lightStatusBar, boolean fullScreen) {
        super.applyStatusBarStyle(R.color.theme_color, false, fullScreen);
    }

    private void initViews() {
        preButton = findViewById(R.id.tv_pre);
        nextButton = findViewById(R.id.tv_next);

        preButton.setOnClickListener(v -> {
            // The step is cleared before leaving, so the upgrade-check flow starts without a
            // pending registration step.
            AppPreferences.setString(RestUtil.PreferenceKeys.REGISTER_STEP_KEY, "");
            startActivity(new Intent(RegisterStepCheckActivity.this, CheckUpgradeActivity.class));
        });

        nextButton.setOnClickListener(v -> openNextStep());

    }

    private void openNextStep() {
        Intent intent = new Intent();
        Class nextActivity = null;
        switch (nextPage) {
            case "wifi_setting":
                nextActivity = OnlySettingWifiVtActivity.class;
                break;
            case "family_network_status":
                nextActivity = FamilyNetworkStatusActivity.class;
                break;
            // Any other stored step leaves the user on this screen without navigating.
            default:
                return;
        }
        intent.setClass(this, nextActivity);
        startActivity(intent);
    }

}
