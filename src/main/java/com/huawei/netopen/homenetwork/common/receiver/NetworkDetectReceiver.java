/*
 * On a Wi-Fi or mobile connectivity broadcast, re-checks the gateway while the app is in
 * local-login mode. searchGateway takes the first found gateway that has a non-empty MAC, and
 * checkLocalNetwork asks whether that gateway still needs a login. Every branch of both callbacks
 * ends in finishDetection. The two boolean fields carry the outcome across these asynchronous
 * steps and are reset at the start of each run. finishDetection then switches the local-login type
 * or asks the session manager to show a dialog.
 */
package com.huawei.netopen.homenetwork.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.common.util.NetworkUtils;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.ActivityNavigator;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.impl.service.controller.ControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LocalNetworkInfo;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;

import java.util.List;

/**
 * Monitor the network connection state change, prompt users to login
 *
 */
public class NetworkDetectReceiver extends BroadcastReceiver {
    private static final String TAG = NetworkDetectReceiver.class.getName();

    /**
     * Assigned only false in this class and read in finishDetection.
     */
    private boolean wasLocalLogin;

    /**
     * Set true only when the probed gateway reports that no login is needed.
     */
    private boolean localLoginSucceeded;

    private void checkLocalNetwork(final String mac) {
        HwNetopenMobileSDK.getService(ControllerService.class).judgeLocalNetwork(mac, new Callback<LocalNetworkInfo>() {

            @Override
            public void handle(LocalNetworkInfo localNetworkInfo) {
                Logger2.info(TAG, "localLogin success");
                // Only the NO status counts as success. Any other status leaves the flag false
                // before finishDetection runs.
                if (LocalNetworkInfo.NeedLoginGateway.NO == localNetworkInfo.getLoginGatewayStatus()) {
                    // 保存网关信息
                    AppPreferences.setString("mac", mac);
                    WifiDeviceUtils.loadWifiInfo(mac);
                    localLoginSucceeded = true;
                }
                finishDetection();
            }

            @Override
            public void exception(ActionException exception) {
                Logger2.info(TAG, "localLogin failed");
                finishDetection();
            }
        });
    }

    private void searchGateway() {
        HwNetopenMobileSDK.getService(IUserService.class).searchGateway(new Callback<List<SearchedUserGateway>>() {

            @Override
            public void handle(List<SearchedUserGateway> searchedUserGatewayList) {
                // The first gateway with a non-empty MAC wins. The return stops this handler from
                // also calling finishDetection, because checkLocalNetwork calls it itself. An
                // empty list goes straight to finishDetection.
                for (SearchedUserGateway gateway : searchedUserGatewayList) {
                    if (!StringUtils.isEmpty(gateway.getDeviceMac())) {
                        checkLocalNetwork(gateway.getDeviceMac());
                        return;
                    }
                }
                finishDetection();
            }

            @Override
            public void exception(ActionException exception) {
                finishDetection();
            }
        });
    }

    private void detectNetwork() {
        // If the top activity is finishing or the app is not in local-login mode, no search starts
        // and finishDetection is not called for this broadcast.
        wasLocalLogin = false;
        localLoginSucceeded = false;
        if (!ActivityNavigator.isActivityFinishing(BaseApplication.getInstance().getTopActivity())) {
            if (HomeNetworkUtils.isLocalLogin()) {
                // 本地登录状态下重新搜索网关
                searchGateway();
            }
        }
    }

    private void finishDetection() {
        // Checked in order: a successful local probe turns local login on; otherwise the second
        // branch turns it off; otherwise, while the top activity is not finishing, the session
        // manager is sent MSG_SHOW_DIALOG.
        if (localLoginSucceeded) {
            HomeNetworkUtils.setLocalLoginType(true);
        } else if (wasLocalLogin && !HomeNetworkUtils.isLocalLogin()) {
            HomeNetworkUtils.setLocalLoginType(false);
        } else if (!localLoginSucceeded && !wasLocalLogin && !ActivityNavigator.isActivityFinishing(BaseApplication.getInstance().getTopActivity())) {
            BaseApplication.getInstance().getSessionManager().sendEmptyMessage(BaseApplication.MSG_SHOW_DIALOG);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.info(TAG, "onReceive :network changed");
        // Wi-Fi only adds logging and mobile goes straight on. Any other network type returns
        // without detection.
        int netwrokType = NetworkUtils2.getNetworkType(context);
        switch (netwrokType) {
            case NetworkUtils2.NETWORK_WIFI:
                Logger2.info(TAG, "wifi is changed");
                final WifiInfo wifiInfo = NetworkUtils.getWifiInfo(context);
                if (wifiInfo != null) {
                    Logger2.debug(TAG, "getWifiInfo wifiInfo: " + wifiInfo.toString());
                }
                break;
            case NetworkUtils2.NETWORK_MOBILE:
                break;
            default:
                return;
        }

        detectNetwork();
    }
}
