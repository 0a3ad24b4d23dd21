/*
 * Last screen of the Wi-Fi connection step: it records the register step, shows the connected SSID
 * once location is on and permitted, and moves on when next is pressed. Where it goes depends on
 * application-wide flags: auto-login, the stored init config status and whether an update is
 * available. When an update is available, it first reports the gateway config status as Done for
 * the MAC saved during the gateway search. The result of that call then decides between login and
 * the register-status check.
 */
package com.huawei.netopen.homenetwork.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config2.AppPreferences;
import app.log.Logger2;
import permission.PermissionManager;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.LoginHelper;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.utils.RestUtil;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.login.regist.CheckGatewayRegisterStatusActivity;
import com.huawei.netopen.homenetwork.login.regist.SetUserWebPasswordActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayConfigStatus;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetGatewayConfigStatusParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetGatewayConfigStatusResult;

import jo.zain.zfiberwifi.R;

/**
 * WiFi连接成功界面
 **/
public class OnlyConnectWifiSuccessActivity extends UIActivity {
    protected static final String TAG = OnlyConnectWifiSuccessActivity.class.getSimpleName();

    private TextView wifiNameText;

    private TextView nextButton;

    /**
     * Fetched from the SDK on the first submit and reused on later presses.
     */
    private IControllerService controllerService;

    private void requestLocationPermission() {
        // 判断定位权限是否允许
        PermissionManager.getInstance().requestPermission(OnlyConnectWifiSuccessActivity.this, PermissionManager.LOCATION,
            new PermissionManager.PermissionCallback() {
                @Override
                public void onGranted() {
                    wifiNameText.setText(NetworkUtils2.getSsidWithoutQuotes(OnlyConnectWifiSuccessActivity.this));
                    wifiNameText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onDenied() {
                    wifiNameText.setVisibility(View.GONE);
                }
            });
    }

    private void bindViews() {
        wifiNameText = findViewById(R.id.tv_wifi_name);
        nextButton = findViewById(R.id.tv_next);
    }

    /**
     * Shows a loading dialog, which each callback branch dismisses. The MAC comes from the
     * LOCAL_ONT_MAC preference written by the manual-connect screen's search.
     */
    private void submitGatewayConfigStatus() {
        showLoadingDialog();
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        String ontMac = AppPreferences.getString("LOCAL_ONT_MAC");
        SetGatewayConfigStatusParam param = new SetGatewayConfigStatusParam();
        param.setConfigStatus(GatewayConfigStatus.Done);
        controllerService.setGatewayConfigStatus(ontMac, false, param,
            new Callback<SetGatewayConfigStatusResult>() {

                @Override
                public void handle(SetGatewayConfigStatusResult result) {
                    dismissLoadingDialog();
                    // On success the application status is set to Done before going to login. A
                    // result that is not successful opens the register-status check instead. An
                    // exception keeps the user here and shows a toast with the mapped error
                    // message.
                    if (result.isSuccess()) {
                        BaseApplication.getInstance().setInitConfigStatus(GatewayConfigStatus.Done.getValue());
                        LoginHelper.navigateToLogin(OnlyConnectWifiSuccessActivity.this);
                    }else {
                        startActivity(new Intent(OnlyConnectWifiSuccessActivity.this,
                                CheckGatewayRegisterStatusActivity.class));
                    }
                }

                @Override
                public void exception(ActionException e) {
                    dismissLoadingDialog();
                    ToastUtils.showToast(OnlyConnectWifiSuccessActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                    Logger2.warn(TAG,e.toString());
                }
            });
    }

    private void setNextClickListener() {
        // Example: with auto-login off, a status of "Pending" and no update available, this opens
        // the register-status check, and an empty status opens the family network status screen.
        // With auto-login on, it always opens the web password screen, whatever the other flags
        // are.
        nextButton.setOnClickListener(view -> {
            Intent intent;
            if (BaseApplication.getInstance().isAutoLogin()) {
                intent = new Intent(OnlyConnectWifiSuccessActivity.this, SetUserWebPasswordActivity.class);
            } else {
                if (!TextUtils.isEmpty(BaseApplication.getInstance().getInitConfigStatus())) {
                    if (BaseApplication.getInstance().isUpdateAvailable()) {
                        submitGatewayConfigStatus();
                        // Returns because submitGatewayConfigStatus navigates itself from its async
                        // callback.
                        return;
                    }
                    intent = new Intent(OnlyConnectWifiSuccessActivity.this, CheckGatewayRegisterStatusActivity.class);
                } else {
                    intent = new Intent(OnlyConnectWifiSuccessActivity.this, FamilyNetworkStatusActivity.class);
                }
            }
            startActivity(intent);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activiy_only_connect_wifi_success;
    }

    @Override
    protected void applyStatusBarStyle(int backgroundColor, boolean lightStatusBar, boolean fullScreen) {
        super.applyStatusBarStyle(R.color.theme_color, false, fullScreen);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setImmersive(false);
        bindViews();
        setNextClickListener();
        // Stores "install_ap" under the register-step key as soon as this screen is set up.
        AppPreferences.setString(RestUtil.PreferenceKeys.REGISTER_STEP_KEY, "install_ap");
        // Hidden until the location check calls back with a grant.
        wifiNameText.setVisibility(View.GONE);
        // 判断位置权限是否允许
        NetworkUtils2.checkLocationEnabled(OnlyConnectWifiSuccessActivity.this,
            49, new PermissionManager.PermissionCallback() {
                @Override
                public void onGranted() {
                    wifiNameText.setText(NetworkUtils2.getSsidWithoutQuotes(OnlyConnectWifiSuccessActivity.this));
                    wifiNameText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onDenied() {
                    wifiNameText.setVisibility(View.GONE);
                }
            });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 49 matches the request code given to checkLocationEnabled. If location is still off, the
        // name stays hidden and no permission is requested.
        if (requestCode == 49) {
            if (NetworkUtils2.isLocationEnabled(OnlyConnectWifiSuccessActivity.this)) {
                requestLocationPermission();
            } else {
                wifiNameText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the request code and permissions are passed to PermissionManager; the grant results
        // are not passed on.
        PermissionManager.getInstance().handleResult(requestCode, permissions, this);
    }
}
