/*
 * Shows a static tip screen, opened from LocalLoginActivity's tv_how_get link, on getting the
 * local login password. Swipe back is disabled and the back icon closes it.
 */
package com.huawei.netopen.homenetwork.login;

import android.os.Bundle;
import android.widget.ImageView;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;

import jo.zain.zfiberwifi.R;

public class LocalLoginPasswordTipActivity extends UIActivity {
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_login_password_tip;
    }
    
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        ImageView backIv = findViewById(R.id.iv_back);
        backIv.setOnClickListener(view -> finish());
    }
}
