/*
 * Dialog callback that, on confirm, removes the time segment at the stored position from
 * SettingsTimeActivity's segments list and notifies segmentAdapter so the list redraws; cancel
 * does nothing.
 */
package com.huawei.netopen.homenetwork.ont.parentscontrol;

import com.huawei.netopen.homenetwork.common.view.BaseDialog;

class SettingsTimeDeleteCallback implements BaseDialog.ActionCallback {
    final SettingsTimeActivity activity;

    final int position;

    SettingsTimeDeleteCallback(SettingsTimeActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        activity.segments.remove(position);
        activity.segmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void cancel() {
        // this method is required
    }
}
