/*
 * Shown when a device install fails; it offers a retry and a way back to the main screen. The
 * capability flag and device type arrive as extras from start() and are passed to WpsManager and
 * WaitingInstallationActivity. queryWpsAndContinue shows a loading dialog and queries WPS. On
 * success it opens the waiting page, if this page is still in front, and finishes; on failure it
 * moves to reportInstallFailure. That method calls startWps with the same success handling and
 * only dismisses the loader on failure. Creating the page also clears the stored registration
 * step.
 */
package com.huawei.netopen.homenetwork.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.WpsManager;
import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.RestUtil;

import jo.zain.zfiberwifi.R;

/**
 * 安装失败页面
 */

public class InstallFailActivity extends UIActivity
{
    private static final String EXTRA_DEVICE_TYPE = "deviceType";

    /**
     * Set by readExtras and read later by the retry and WPS callbacks.
     */
    String deviceType;

    boolean hasOkcCapability;

    private ImageView backButton;

    private Button startButton;

    private Button exitButton;

    private void backToMain()
    {
        Intent mainIntent = new Intent( this, MainActivity.class );
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is brought forward
        // and the activities above it are finished, instead of a new instance being stacked.
        mainIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
        startActivity( mainIntent );
        finish();
    }

    /**
     * The loading dialog shown here is dismissed only inside a WPS callback, on this path or in
     * reportInstallFailure.
     */
    final void queryWpsAndContinue()
    {
        showLoadingDialog();

        WpsManager.getInstance().queryWps( new WpsManager.WpsCallback()
        {
            @Override
            public void onSuccess()
            {
                dismissLoadingDialog();

                // 网络请求完成之前如果页面不在前台了，则不跳转
                if ( BaseApplication.getInstance().getTopActivity() instanceof InstallFailActivity )
                {
                    WaitingInstallationActivity.launchByCapability( InstallFailActivity.this,
                            hasOkcCapability, deviceType );
                }

                // Finishes on success whether or not the next page was opened.
                finish();
            }

            @Override
            public void onFailure()
            {
                // The loading dialog stays visible here; the startWps callbacks dismiss it.
                InstallFailActivity.this.reportInstallFailure();
            }
        } );
    }

    private void readExtras()
    {
        Intent intent = getIntent();
        // Defaults to false and null when the extras are absent.
        hasOkcCapability = intent.getBooleanExtra( "okcCapability", false );
        deviceType = intent.getStringExtra( EXTRA_DEVICE_TYPE );
    }

    private void initViews()
    {
        backButton = findViewById( R.id.iv_top_white_leftbutton );
        ImageView rightFirstButton = findViewById( R.id.iv_top_white_rightfirstbutton );
        rightFirstButton.setVisibility( View.INVISIBLE );
        TextView titleTextView = findViewById( R.id.tv_topwhite_centertitle );
        titleTextView.setTextColor( getResources().getColor( R.color.text_gray ) );
        titleTextView.setText( R.string.ap_install );

        startButton = findViewById( R.id.btn_start_instant );
        exitButton = findViewById( R.id.btn_exit );
    }

    private void initListeners()
    {
        backButton.setOnClickListener(
                v ->
        {
            // Unlike the exit button, this handler does not call finish; the page closes only if
            // CLEAR_TOP removes it from above MainActivity.
            Intent mainIntent = new Intent( InstallFailActivity.this, MainActivity.class );
            mainIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
            startActivity( mainIntent );
        });

        // deviceType and hasOkcCapability are read when the button is clicked, after readExtras
        // has run.
        startButton.setOnClickListener( v -> WpsManager.checkWpsModel( deviceType, hasOkcCapability,
                new InstallFailCallback( this )));
        exitButton.setOnClickListener(
                v ->
                {
                    backToMain();
                    finish();
                });
    }

    final void reportInstallFailure()
    {
        // Shows no loading dialog of its own; it relies on the one from queryWpsAndContinue.
        WpsManager.getInstance().startWps( new WpsManager.WpsCallback()
        {
            @Override
            public void onSuccess()
            {
                dismissLoadingDialog();

                // 网络请求完成之前如果页面不在前台了，则不跳转
                if ( BaseApplication.getInstance().getTopActivity() instanceof InstallFailActivity )
                {
                    WaitingInstallationActivity.launchByCapability( InstallFailActivity.this,
                            hasOkcCapability, deviceType );
                }

                finish();
            }

            @Override
            public void onFailure()
            {
                // On failure the user stays on this page and can retry.
                dismissLoadingDialog();
            }
        } );
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_install_fail;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        setSwipeBackEnable(false);
        // Cleared to an empty string every time this page is created.
        AppPreferences.setString(RestUtil.PreferenceKeys.REGISTER_STEP_KEY, "");

        initViews();
        readExtras();
        initListeners();
    }

    /**
     * 参数带入进页面
     */
    public static void start( Context cxt, boolean hasOkcCapability, String deviceType )
    {
        // These keys must match the ones read in readExtras.
        Intent intent = new Intent( cxt, InstallFailActivity.class );
        intent.putExtra( "okcCapability", hasOkcCapability );
        intent.putExtra( EXTRA_DEVICE_TYPE, deviceType );
        cxt.startActivity( intent );
    }
}
