/*
 * Routes the result of a WPS capability check back into the install-failure screen, either
 * continuing or reporting the failure when WPS is supported, and moving to the waiting screen when
 * it is not.
 */
package com.huawei.netopen.homenetwork.main;

import app.data.WpsManager;

import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;

class InstallFailCallback implements WpsManager.WpsModelListener {
    final InstallFailActivity activity;

    InstallFailCallback(InstallFailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSupported() {
        // Local login continues with the WPS query; otherwise the failure is reported behind a
        // loading dialog.
        if (HomeNetworkUtils.isLocalLogin()) {
            activity.queryWpsAndContinue();
        } else {
            activity.showLoadingDialog();
            activity.reportInstallFailure();
        }
    }

    @Override
    public void onNotSupported() {
        WaitingInstallationActivity.launchByCapability(activity, activity.hasOkcCapability, activity.deviceType);
        activity.finish();
    }
}
