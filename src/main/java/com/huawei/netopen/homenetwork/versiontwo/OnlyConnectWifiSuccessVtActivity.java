/*
 * Shows the name of the Wi-Fi network the phone is on and sends the next tap to the following
 * setup screen. On start it saves the registration step, hides the name, and asks NetworkUtils2 to
 * check that location is on, using request code 49. The name is set and shown only inside
 * onGranted callbacks, so it appears only once that check and the location permission succeed. If
 * location has to be switched on first, onActivityResult with the same code checks again and then
 * asks for the permission. The answer to that request comes back through
 * onRequestPermissionsResult.
 */
package com.huawei.netopen.homenetwork.versiontwo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import permission.PermissionManager;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.LoginHelper;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.utils.RestUtil;
import com.huawei.netopen.homenetwork.login.FamilyNetworkStatusActivity;
import com.huawei.netopen.homenetwork.login.regist.RegisterByUserNameActivity;

import jo.zain.zfiberwifi.R;

public class OnlyConnectWifiSuccessVtActivity extends UIActivity
{
    private TextView tvWifiName;
    
    private TextView tvNext;
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.activiy_only_connect_wifi_success;
    }
    
    @Override
    protected void applyStatusBarStyle(int statusBarColor, boolean fullScreen, boolean darkFont)
    {
        super.applyStatusBarStyle(R.color.theme_color, false, darkFont);
    }
    
    /**
     * Asks for the location permission once location services are on; granted fills in and shows
     * the SSID, denied keeps the name hidden.
     */
    private void requestLocationPermission()
    {
        PermissionManager.getInstance().requestPermission(this, PermissionManager.LOCATION, new PermissionManager.PermissionCallback() {
            @Override
            public void onGranted()
            {
                tvWifiName.setText(NetworkUtils2.getSsidWithoutQuotes(OnlyConnectWifiSuccessVtActivity.this));
                tvWifiName.setVisibility(View.VISIBLE);
            }
        
            @Override
            public void onDenied()
            {
                tvWifiName.setVisibility(View.GONE);
            }
        });
    }
    
    private void initViews()
    {
        tvWifiName = findViewById(R.id.tv_wifi_name);
        tvNext = findViewById(R.id.tv_next);
    }
    
    private void bindNextButton()
    {
        // Chooses the next screen from BaseApplication state; this screen stays on the back stack
        // because it never finishes itself.
        tvNext.setOnClickListener(view -> {
            Intent intent;
            // Auto-login goes straight to setting the web password and skips every other check
            // below.
            if (BaseApplication.getInstance().isAutoLogin())
            {
                intent = new Intent(OnlyConnectWifiSuccessVtActivity.this, SetUserWebPasswordVtActivity.class);
            }
            else
            {
                // An empty init config status leads to the family network status screen instead of
                // the register branches.
                if (!TextUtils.isEmpty(BaseApplication.getInstance().getInitConfigStatus()))
                {
                    // When an update is available, LoginHelper does the navigation, and the return
                    // skips the startActivity below, so no intent is built.
                    if (BaseApplication.getInstance().isUpdateAvailable())
                    {
                        LoginHelper.navigateToLogin(OnlyConnectWifiSuccessVtActivity.this);
                        return;
                    }
                    // An initialized SDK leads to registration by user name; otherwise the
                    // gateway's register status is checked first.
                    if (BaseApplication.getInstance().isSdkInitialized())
                    {
                        intent = new Intent(OnlyConnectWifiSuccessVtActivity.this, RegisterByUserNameActivity.class);
                    }
                    else
                    {
                        intent = new Intent(OnlyConnectWifiSuccessVtActivity.this, CheckGatewayRegisterStatusVtActivity.class);
                    }
                }
                else
                {
                    intent = new Intent(OnlyConnectWifiSuccessVtActivity.this, FamilyNetworkStatusActivity.class);
                }
            }
            startActivity(intent);
        });
    }
    
    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        setSwipeBackEnable(false);
        initViews();
        bindNextButton();
        // Records install_ap as the current registration step in app preferences.
        AppPreferences.setString(RestUtil.PreferenceKeys.REGISTER_STEP_KEY, "install_ap");
        // Kept hidden until the location check below reports granted, so no empty or stale name
        // shows in the meantime.
        tvWifiName.setVisibility(View.GONE);
        // Request code 49 must match the value tested in onActivityResult, which handles the
        // return from location settings.
        NetworkUtils2.checkLocationEnabled(this, 49, new PermissionManager.PermissionCallback() {
            @Override
            public void onGranted()
            {
                tvWifiName.setText(NetworkUtils2.getSsidWithoutQuotes(OnlyConnectWifiSuccessVtActivity.this));
                tvWifiName.setVisibility(View.VISIBLE);
            }
        
            @Override
            public void onDenied()
            {
                tvWifiName.setVisibility(View.GONE);
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the location-settings return started with code 49 is handled; if location is still
        // off afterwards, the name is hidden and no permission is requested.
        if (49 == requestCode)
        {
            if (NetworkUtils2.isLocationEnabled(this))
            {
                requestLocationPermission();
            }
            else
            {
                tvWifiName.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Forwards the result so PermissionManager can call the onGranted or onDenied callback
        // given in requestLocationPermission.
        PermissionManager.getInstance().handleResult(requestCode, permissions, this);
    }
}
