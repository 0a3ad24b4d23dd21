/*
 * Handles the answer to the WPS support check for WaitingInstallationActivity. If WPS is
 * supported, a local login starts waiting directly, while other logins show a loading dialog and
 * restart waiting. If it is not supported, the activity's radar scan, timeout timer and device
 * search all start together.
 */
package com.huawei.netopen.homenetwork.main;

import app.data.WpsManager;

import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;

class WaitingInstallationCallback implements WpsManager.WpsModelListener {
    final WaitingInstallationActivity activity;

    WaitingInstallationCallback(WaitingInstallationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSupported() {
        if (HomeNetworkUtils.isLocalLogin()) {
            this.activity.startWaiting();
        } else {
            this.activity.showLoadingDialog();
            this.activity.restartWaiting();
        }

    }

    @Override
    public void onNotSupported() {
        this.activity.radarView.startScan();
        this.activity.timeoutTimer.start();
        this.activity.scheduleDeviceSearch();
    }
}
