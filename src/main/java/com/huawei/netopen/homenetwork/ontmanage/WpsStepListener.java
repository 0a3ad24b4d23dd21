/*
 * Responds to the WPS capability check: when WPS is supported, the activity loads its AP list;
 * otherwise the waiting-installation screen opens with the activity's capability flag and device
 * type, and the activity finishes.
 */
package com.huawei.netopen.homenetwork.ontmanage;

import app.data.WpsManager;

import com.huawei.netopen.homenetwork.main.WaitingInstallationActivity;

class WpsStepListener implements WpsManager.WpsModelListener {

    final StartApWpsActivity activity;

    WpsStepListener(StartApWpsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSupported() {
        activity.loadApList();
    }

    @Override
    public void onNotSupported() {
        WaitingInstallationActivity.launchByCapability(activity, activity.okcCapable, activity.deviceType);
        activity.finish();
    }
}
