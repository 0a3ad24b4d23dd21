/*
 * Full-width dialog-style activity that ends the session. Its negative button, or the back key,
 * calls logoutToLogin, which logs out through SessionManager and closes every activity except the
 * login screen.
 */
package com.huawei.netopen.homenetwork.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.SessionManager;

import jo.zain.zfiberwifi.R;

public class InvalidDialogActivity extends UIActivity
{

    private void logoutToLogin()
    {
        SessionManager.getInstance().logout( this );
        BaseApplication.getInstance().finishActivitiesExceptLogin();

    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_invalid_dialog;
    }

    @Override
    protected void applyStatusBarStyle( int backgroundColor, boolean lightStatusBar, boolean fullScreen )
    {
        // Keeps the caller's colour and light-bar flag but never uses full screen.
        super.applyStatusBarStyle( backgroundColor, lightStatusBar, false );
    }

    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        // Removing the decor padding and setting MATCH_PARENT width with WRAP_CONTENT height makes
        // the window span the screen width at its content height.
        Window window = this.getWindow();
        View dialogView = window.getDecorView();
        dialogView.setPadding( 0, 0, 0, 0 );
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes( lp );

        this.findViewById( R.id.negative_btn ).setOnClickListener(
            v -> logoutToLogin());
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event)
    {
        // Back logs out first and then still passes the event to the superclass.
        if ( keyCode == KeyEvent.KEYCODE_BACK )
        {
            logoutToLogin();
        }

        return super.onKeyDown( keyCode, event );
    }
}
