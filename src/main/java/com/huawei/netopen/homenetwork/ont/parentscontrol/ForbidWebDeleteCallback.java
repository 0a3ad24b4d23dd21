/*
 * Dialog callback that, on confirm, removes the URL at the stored position from the activity's
 * webUrls list and refreshes webAdapter so the list redraws; cancel leaves the list unchanged.
 */
package com.huawei.netopen.homenetwork.ont.parentscontrol;

import com.huawei.netopen.homenetwork.common.view.BaseDialog;

class ForbidWebDeleteCallback implements BaseDialog.ActionCallback {
    final ForbidWebActivity activity;

    final int position;

    ForbidWebDeleteCallback(ForbidWebActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        activity.webUrls.remove(position);
        activity.webAdapter.notifyDataSetChanged();
    }

    @Override
    public void cancel() {
        // this method is required
    }
}
