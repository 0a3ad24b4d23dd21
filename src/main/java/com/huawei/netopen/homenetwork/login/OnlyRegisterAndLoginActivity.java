/*
 * A start screen with register and login buttons. Login opens the login screen directly. Register
 * first asks the cloud for features without a login. On success it marks push as enabled and
 * searches for a local gateway to choose between initial configuration and registration. On
 * failure it marks push as disabled and, if the phone is on Wi-Fi, searches again while a 3-second
 * timer runs; whichever finishes first decides, through handleState, between the normal and
 * no-connection screens.
 */
package com.huawei.netopen.homenetwork.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.login.regist.RegisterByUserNameActivity;
import com.huawei.netopen.homenetwork.versiontwo.ConfigurationRouterVtActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.system.ISystemService;
import com.huawei.netopen.mobile.sdk.service.system.pojo.GetCloudFeatureParam;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;

import java.util.List;
import java.util.Map;

import jo.zain.zfiberwifi.R;

public class OnlyRegisterAndLoginActivity extends UIActivity implements View.OnClickListener {
    /**
     * The timer runs 3000 ms in 1000 ms ticks, but onTick does nothing, so only its end matters:
     * the gateway search gets 3 seconds before the not-connected screen is forced.
     */
    private static final long COUNTDOWN_DURATION = 3000L;

    private static final long COUNTDOWN_INTERVAL = 1000L;

    /**
     * These state codes are passed to handleState; codes 1 and 2 lead to the same no-connection
     * screen.
     */
    private static final int STATE_NOT_CONNECTED = 1;

    private static final int STATE_NO_GATEWAY = 2;

    private static final int STATE_GATEWAY_FOUND = 3;

    private Button registerButton;

    private Button loginButton;

    /**
     * Written by checkGatewayState before every handleState call; handleState itself uses its
     * argument, not this field.
     */
    private int gatewayState;

    /**
     * Set by the first handleState call and never cleared, so a search result that arrives after
     * the timer fired, or the reverse, is ignored.
     */
    private boolean navigated;

    /**
     * Non-null only while a countdown is pending, so startCountDown never runs two timers at once.
     */
    private CountDownTimer countDownTimer;

    /**
     * Called only after the cloud feature request succeeded. Unlike checkGatewayState, this path
     * does not use the timer or the navigated flag, and it never finishes this screen.
     */
    private void searchLocalGateway() {
        BaseApplication.getInstance().setSdkInitialized(true);
        showLoadingDialog();
        HwNetopenMobileSDK.getService(IUserService.class).searchGateway(new Callback<List<SearchedUserGateway>>() {
            @Override
            public void handle(List<SearchedUserGateway> searchedUserGateways) {
                dismissLoadingDialog();
                // Gateways are scanned in order and the first with a non-empty MAC wins: it is
                // stored under three preference keys, its Wi-Fi info is loaded, and the return
                // skips the rest. An empty list, or one where no gateway has a MAC, ends in the
                // toast and leaves the user here.
                for (SearchedUserGateway gateway : searchedUserGateways) {
                    String deviceMac = gateway.getDeviceMac();
                    if (!StringUtils.isEmpty(deviceMac)) {
                        AppPreferences.setString("mac", deviceMac);
                        AppPreferences.setString("last_cloud_mac", deviceMac);
                        AppPreferences.setString("LOCAL_ONT_MAC", deviceMac);
                        WifiDeviceUtils.loadWifiInfo(deviceMac);
                        Intent intentNext;
                        // Only the exact status "Pending" goes to configuration and sets the
                        // application flag; any other value, including null, goes to registration.
                        if ("Pending".equals(gateway.getInitConfigStatus())) {
                            BaseApplication.getInstance().setInitConfigStatus("Pending");
                            // 网关待初始配置
                            intentNext = new Intent(OnlyRegisterAndLoginActivity.this, ConfigurationRouterVtActivity.class);
                        } else {
                            // 跳转注册
                            intentNext = new Intent(OnlyRegisterAndLoginActivity.this, RegisterByUserNameActivity.class);
                        }
                        startActivity(intentNext);
                        return;
                    }
                }
                ToastUtils.showToast(OnlyRegisterAndLoginActivity.this, R.string.check_local_tip);
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                Intent intentNext = new Intent(OnlyRegisterAndLoginActivity.this, RegisterByUserNameActivity.class);
                startActivity(intentNext);
            }
        });
    }

    /**
     * Without Wi-Fi no search is made and the not-connected screen opens at once. Otherwise the
     * timer and the search start together; the timer is not cancelled when the search answers, so
     * the navigated flag decides which one wins.
     */
    private void checkGatewayState() {
        if (!NetworkUtils2.isWifiNetwork(this)) {
            gatewayState = STATE_NOT_CONNECTED;
            handleState(gatewayState, "");
            return;
        }
        startCountDown();
        showLoadingDialog();
        HwNetopenMobileSDK.getService(IUserService.class).searchGateway(new Callback<List<SearchedUserGateway>>() {
            @Override
            public void handle(List<SearchedUserGateway> searchedUserGateways) {
                // An empty result means no gateway was found.
                if (searchedUserGateways.isEmpty()) {
                    gatewayState = STATE_NO_GATEWAY;
                    handleState(gatewayState, "");
                    Logger2.error(TAG, "searchGateway isEmpty");
                } else {
                    // The first gateway with a non-empty MAC counts as found, and its model is
                    // passed on as the ontType extra. If every MAC is empty, the code falls
                    // through to the no-gateway state.
                    for (SearchedUserGateway gateway : searchedUserGateways) {
                        if (!StringUtils.isEmpty(gateway.getDeviceMac())) {
                            AppPreferences.setString("LOCAL_ONT_MAC", gateway.getDeviceMac());
                            AppPreferences.setString("last_cloud_mac", gateway.getDeviceMac());
                            gatewayState = STATE_GATEWAY_FOUND;
                            handleState(gatewayState, gateway.getModel());
                            return;
                        }
                    }
                    gatewayState = STATE_NO_GATEWAY;
                    handleState(gatewayState, "");
                }
            }

            @Override
            public void exception(ActionException e) {
                gatewayState = STATE_NO_GATEWAY;
                handleState(gatewayState, "");
                Logger2.error(TAG, "searchGateway," + e.toString());
            }
        });
    }

    /**
     * The returned feature map is never read; only success or failure matters. The dialog is
     * dismissed before each next step because that step shows its own dialog.
     */
    private void fetchCloudFeature() {
        showLoadingDialog();
        GetCloudFeatureParam param = new GetCloudFeatureParam();
        HwNetopenMobileSDK.getService(ISystemService.class)
                .getCloudFeatureWithoutLogin(param, new Callback<Map<String, String>>() {
                    @Override
                    public void handle(Map<String, String> feature) {
                        BaseApplication.getInstance().setPushEnabled(true);
                        dismissLoadingDialog();
                        searchLocalGateway();
                    }

                    @Override
                    public void exception(ActionException e) {
                        Logger2.error(TAG, "getCloudFeature" + e.toString());
                        BaseApplication.getInstance().setPushEnabled(false);
                        dismissLoadingDialog();
                        checkGatewayState();
                    }
                });
    }

    /**
     * Finishing this screen means Back from the next screen does not return here.
     */
    private void openConnectNoActivity() {
        startActivity(new Intent(this, OnlyConnectNoActivity.class));
        finish();
    }

    private void findViews() {
        registerButton = findViewById(R.id.btn_register);
        loginButton = findViewById(R.id.btn_login);
    }

    private void bindListeners() {
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    /**
     * When the timer ends, it clears the field and reports not-connected. If the search already
     * navigated, this only dismisses the dialog.
     */
    private void startCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(COUNTDOWN_DURATION, COUNTDOWN_INTERVAL) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (null != countDownTimer) {
                        countDownTimer = null;
                    }
                    handleState(STATE_NOT_CONNECTED, "");
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * The loading dialog is dismissed even when the call is ignored because a screen has already
     * opened.
     */
    private void handleState(int state, String ontType) {
        dismissLoadingDialog();
        if (navigated) {
            return;
        }
        navigated = true;
        switch (state) {
            case STATE_NOT_CONNECTED:
            case STATE_NO_GATEWAY:
                openConnectNoActivity();
                break;
            case STATE_GATEWAY_FOUND:
                openConnectNormal(ontType);
                break;
        }
    }

    private void openConnectNormal(String ontType) {
        // The isWiFiConnect extra is always true here; ontType carries the gateway model found by
        // the search.
        Intent intent = new Intent(this, OnlyConnectNormalActivity.class);
        intent.putExtra("isWiFiConnect", true);
        intent.putExtra("ontType", ontType);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_only_register_login;
    }

    /**
     * The arguments are overridden: always the theme color, dark text and fullScreen off.
     */
    @Override
    protected void applyStatusBarStyle(int backgroundColor, boolean lightStatusBar, boolean fullScreen) {
        backgroundColor = R.color.theme_color;
        lightStatusBar = false;
        fullScreen = false;
        super.applyStatusBarStyle(backgroundColor, lightStatusBar, fullScreen);
    }

    @Override
    protected void onInitView(Bundle bundle) {
        findViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer keeps onFinish from starting an activity after this screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        // Register goes through the cloud feature check. Login opens the login screen without
        // finishing this one.
        switch (view.getId()) {
            case R.id.btn_register:
                fetchCloudFeature();
                break;
            case R.id.btn_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            default:
                break;
        }
    }
}
