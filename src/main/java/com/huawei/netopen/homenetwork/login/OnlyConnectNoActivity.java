/*
 * Screen telling the user that the phone is not on Wi-Fi. The back arrow closes it, and the next
 * button moves on to the cannot-connect screen, which in turn leads to the system Wi-Fi settings.
 */
package com.huawei.netopen.homenetwork.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;

import jo.zain.zfiberwifi.R;

/**
 * 未连接WiFi
 **/
public class OnlyConnectNoActivity extends UIActivity {
    private ImageView backImage;

    private TextView nextButton;


    private void initView() {
        backImage = findViewById(R.id.iv_top_leftbutton);
        nextButton = findViewById(R.id.tv_next);
        backImage.setOnClickListener(view -> finish());

        // This activity is not finished here, so backing out of the next screen returns to this
        // one.
        nextButton.setOnClickListener(view -> {
            startActivity(new Intent(OnlyConnectNoActivity.this, OnlyConnectErrorActiviy.class));
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_only_connect_no;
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
}
