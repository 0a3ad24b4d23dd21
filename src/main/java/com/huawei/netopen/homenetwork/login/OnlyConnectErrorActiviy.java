/*
 * Screen shown when the phone cannot join the gateway's Wi-Fi, with two ways out: go back, or open
 * the system Wi-Fi settings. Whatever happens in the settings screen, coming back from it opens
 * the manual-connect screen with the fromWhere flag set to true. That flag lets the manual-connect
 * screen show its own previous button once it finds a gateway.
 */
package com.huawei.netopen.homenetwork.login;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;

import jo.zain.zfiberwifi.R;

/**
 * 无法连接该WiFi
 */
public class OnlyConnectErrorActiviy extends UIActivity {
    private static final int REQUEST_WIFI_SETTINGS = 1;

    /**
     * OnlyConnectNormalActivity reads an extra under this same key. A true value there makes its
     * previous button visible in the gateway-found state.
     */
    private static final String FROM_WHERE_KEY = "fromWhere";

    private ImageView backImage;

    private TextView preButton;

    private TextView nextButton;

    private void initView() {
        backImage = findViewById(R.id.iv_top_leftbutton);
        preButton = findViewById(R.id.tv_pre);
        nextButton = findViewById(R.id.tv_next);

        backImage.setOnClickListener(view -> finish());

        backImage.setOnClickListener(view -> {
            finish();
        });

        preButton.setOnClickListener(view -> {
            finish();
        });

        nextButton.setOnClickListener(view -> {
            openWifiSettings();
        });
    }

    /**
     * Opens the system Wi-Fi settings for a result. If the device has no activity for that action,
     * the exception is only logged and the user stays on this screen.
     */
    private void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        try {
            startActivityForResult(intent, REQUEST_WIFI_SETTINGS);
        } catch (ActivityNotFoundException e) {
            Logger2.error(TAG, "ActivityNotFoundException ", e);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_only_connect_error;
    }

    @Override
    protected void applyStatusBarStyle(int backgroundColor, boolean lightStatusBar, boolean fullScreen) {
        super.applyStatusBarStyle(R.color.theme_color, false, fullScreen);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setImmersive(false);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The request and result codes are not checked. Any return, including a cancelled settings
        // screen, forwards to the manual-connect screen.
        super.onActivityResult(requestCode, resultCode, data);

        Bundle bundle = new Bundle();
        bundle.putBoolean(FROM_WHERE_KEY, true);
        Intent intent = new Intent(this, OnlyConnectNormalActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
