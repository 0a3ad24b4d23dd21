/*
 * Shows the state after a successful bind: the family name from preferences, the AP devices
 * reported by LanDeviceManager and, when location access allows it, the current Wi-Fi name.
 * onInitView clears the register-step preference, builds the views, wires the buttons, starts the
 * device load and keeps the Wi-Fi row hidden until a location check shows it. onActivityResult
 * handles request code 49, the code given to checkLocationEnabled, by requesting location
 * permission if location is now on. The next button opens the welcome screen. The cancel button
 * shows the auto-password dialog on a managed phone and closes the screen otherwise.
 */
package com.huawei.netopen.homenetwork.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config2.AppPreferences;
import app.data.LanDeviceManager;
import permission.PermissionManager;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.utils.RestUtil;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.homenetwork.login.v1.LoginHelper;
import com.huawei.netopen.homenetwork.login.welcome.WelcomeActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;

import java.util.ArrayList;
import java.util.List;

public class FamilyNetworkStatusActivity extends UIActivity
{
    private ImageView cancelButton;

    private TextView nextButton;

    /**
     * Backing list shared with wifiListAdapter. It is cleared and refilled in place, so the
     * adapter always holds the same instance.
     */
    private List<LanDevice> lanDevices;

    private LanDeviceAdapter wifiListAdapter;

    private TextView wifiNameTextView;

    private LinearLayout wifiNameLayout;

    private View wifiNameLineView;

    /**
     * Requests the location permission. The Wi-Fi name row is shown on grant and hidden on denial.
     */
    private void requestWifiPermission()
    {
        PermissionManager.getInstance().requestPermission(this, PermissionManager.LOCATION, new PermissionManager.PermissionCallback()
        {
            @Override
            public void onGranted()
            {
                // The SSID is read only after the permission is granted, then the row and its
                // divider are shown.
                wifiNameTextView.setText(NetworkUtils2.getSsidWithoutQuotes(FamilyNetworkStatusActivity.this));
                wifiNameLayout.setVisibility(View.VISIBLE);
                wifiNameLineView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDenied()
            {
                wifiNameLayout.setVisibility(View.GONE);
                wifiNameLineView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Finds the views and connects the list to its adapter. The Wi-Fi name row and its line start
     * hidden, and only a grant callback shows them.
     */
    private void initViews()
    {
        cancelButton = (ImageView)findViewById(jo.zain.zfiberwifi.R.id.iv_cancel);
        nextButton = (TextView)findViewById(jo.zain.zfiberwifi.R.id.tv_next);
        wifiNameTextView = (TextView)findViewById(jo.zain.zfiberwifi.R.id.tv_wifi_name);
        wifiNameLayout = (LinearLayout)findViewById(jo.zain.zfiberwifi.R.id.ll_wifi_name);
        wifiNameLineView = findViewById(jo.zain.zfiberwifi.R.id.wifi_name_line_view);
        lanDevices = new ArrayList<>();
        wifiListAdapter = new LanDeviceAdapter(this, lanDevices);
        ListView listView = (ListView)findViewById(jo.zain.zfiberwifi.R.id.lv_aplist);
        listView.setAdapter(wifiListAdapter);
        ((TextView)findViewById(jo.zain.zfiberwifi.R.id.tv_family_name)).setText(AppPreferences.getString("familyName"));
        wifiNameLayout.setVisibility(View.GONE);
        wifiNameLineView.setVisibility(View.GONE);
    }

    /**
     * A result goes to showLanDevices. A failure shows the message for its error code and leaves
     * the list as it is.
     */
    private void loadLanDevices()
    {
        LanDeviceManager.getInstance().getLanDevices(new Callback<LanDeviceWrap>()
        {
            @Override
            public void handle(LanDeviceWrap wrap)
            {
                showLanDevices(wrap);
            }

            @Override
            public void exception(ActionException actionException)
            {
                ToastUtils.showToast(FamilyNetworkStatusActivity.this, ErrorCodes.getErrorMessage(actionException.getErrorCode()));
            }
        });
    }

    private void bindListeners()
    {
        // On a managed phone, cancel opens the auto-password dialog instead of closing the screen.
        cancelButton.setOnClickListener(view -> {
            if (BaseApplication.getInstance().isPhoneManaged())
            {
                LoginHelper.getInstance().showAutoPasswordDialog(FamilyNetworkStatusActivity.this);
            }
            else
            {
                finish();
            }
        });
        nextButton.setOnClickListener(view -> {
            Intent intent = new Intent(FamilyNetworkStatusActivity.this, WelcomeActivity.class);
            // This screen is not finished here. CLEAR_TOP removes it only if WelcomeActivity is
            // already below it in the stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
    }

    private void showLanDevices(LanDeviceWrap lanDeviceWrap)
    {
        // A null wrap or null AP list shows the no-record toast and keeps the current rows. An
        // empty list is accepted and clears the display.
        List<LanDevice> lanDeviceList = lanDeviceWrap != null ? lanDeviceWrap.getApDevices() : null;
        if (lanDeviceList == null)
        {
            ToastUtils.showToast(this, jo.zain.zfiberwifi.R.string.ap_no_record);
        }
        else
        {
            lanDevices.clear();
            lanDevices.addAll(lanDeviceList);
            wifiListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId()
    {
        return jo.zain.zfiberwifi.R.layout.activity_family_network_status;
    }

    @Override
    protected void applyStatusBarStyle(int backgroundColor, boolean lightStatusBar, boolean fullScreen)
    {
        super.applyStatusBarStyle(jo.zain.zfiberwifi.R.color.theme_color, false, fullScreen);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        setSwipeBackEnable(false);
        // The register step preference is reset to an empty string on entry.
        AppPreferences.setString(RestUtil.PreferenceKeys.REGISTER_STEP_KEY, "");
        initViews();
        bindListeners();
        loadLanDevices();
        wifiNameLayout.setVisibility(View.GONE);
        wifiNameLineView.setVisibility(View.GONE);
        // Request code 49 is matched in onActivityResult. Like requestWifiPermission, this
        // callback shows the Wi-Fi name row on grant and hides it on denial.
        NetworkUtils2.checkLocationEnabled(this, 49, new PermissionManager.PermissionCallback()
        {
            @Override
            public void onGranted()
            {
                wifiNameTextView.setText(NetworkUtils2.getSsidWithoutQuotes(FamilyNetworkStatusActivity.this));
                wifiNameLayout.setVisibility(View.VISIBLE);
                wifiNameLineView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDenied()
            {
                wifiNameLayout.setVisibility(View.GONE);
                wifiNameLineView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // When the screen comes back from request 49, permission is requested only if location is
        // now enabled. Otherwise the Wi-Fi row stays hidden.
        if (requestCode == 49)
        {
            if (NetworkUtils2.isLocationEnabled(this))
            {
                requestWifiPermission();
            }
            else
            {
                wifiNameLayout.setVisibility(View.GONE);
                wifiNameLineView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Hands permission results to PermissionManager together with this activity.
        PermissionManager.getInstance().handleResult(requestCode, permissions, this);
    }
}
