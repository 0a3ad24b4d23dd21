/*
 * Dialog callback that, on confirm, asks the owning DevicesControlActitivty to delete the template
 * at the stored list position, but skips the delete when HomeNetworkUtils reports a trial version;
 * cancel does nothing.
 */
package com.huawei.netopen.homenetwork.ont.parentscontrol;

import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;

class DeviceDeleteCallback implements BaseDialog.ActionCallback {
    final DevicesControlActitivty activity;

    final int position;

    DeviceDeleteCallback(DevicesControlActitivty activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        if (!HomeNetworkUtils.isTrialVersion(activity)) {
            activity.deleteTemplate(position);
        }
    }

    @Override
    public void cancel() {
        // this method is required
    }
}
