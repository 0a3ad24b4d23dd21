/*
 * Confirm-callback for a delete dialog: on confirmation it removes the period at the stored index
 * from the activity's list, refreshes the list view and the empty view, then saves the shortened
 * list; cancelling does nothing.
 */
package com.huawei.netopen.homenetwork.controlv2;

import com.huawei.netopen.homenetwork.common.view.BaseDialog;

/**
 * Removes a time period from the list once the user confirms the deletion.
 */
class TimePeriodDeleteListener implements BaseDialog.ActionCallback {
    final TimePeriodActivity activity;

    final int index;

    TimePeriodDeleteListener(TimePeriodActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onConfirm() {
        // The index is fixed when the listener is built, so it must still point at the same entry
        // when the user confirms.
        activity.timePeriodList.remove(index);
        activity.adapter.notifyDataSetChanged();
        activity.updateEmptyView();
        activity.saveInternetControlConfig(activity.timePeriodList);
    }

    @Override
    public void cancel() {

    }
}
