/*
 * Splash screen that shows the welcome layout and, after a 200 ms delay, runs a version-upgrade
 * check, copies preset plugins and then hands control to LoginHelper.routeAfterStart to pick the
 * next screen.
 */
package com.huawei.netopen.homenetwork.login.welcome;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.FileUtil;
import com.huawei.netopen.homenetwork.login.v1.LoginHelper;

import jo.zain.zfiberwifi.R;

/**
 *  欢迎页面
 */

public class WelcomeActivity extends UIActivity
{
    private static final String TAG = WelcomeActivity.class.getName();

    private void startRouting()
    {
        // Both file steps are called in this order before routeAfterStart.
        FileUtil.checkVersionUpgrade();
        FileUtil.copyPresetPlugins();

        LoginHelper.routeAfterStart( this );
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.welcome;
    }

    /**
     * Only backgroundColor is passed through from the caller; fullScreen is always sent as false.
     */
    @Override
    protected void applyStatusBarStyle( int backgroundColor, boolean lightStatusBar, boolean fullScreen )
    {
        // These two literals differ, so the lightStatusBar flag passed up is true.
        super.applyStatusBarStyle( backgroundColor,
                !TextUtils.equals( "jo.zain.zfiberwifi", "com.stcKW.connect" ), false );
    }

    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        setSwipeBackEnable(false);

        // A no-argument Handler binds to the looper of the calling thread, so startRouting runs on
        // the UI thread 200 ms after view setup.
        new Handler().postDelayed( this::startRouting, 200L );
    }
}
