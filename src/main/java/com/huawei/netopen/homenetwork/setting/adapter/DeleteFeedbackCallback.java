/*
 * Confirmation handler for FeedbackAdapter's delete dialog: on confirm it passes the feedback to
 * the adapter's listener, unless the app is a trial version, in which case nothing happens; cancel
 * does nothing.
 */
package com.huawei.netopen.homenetwork.setting.adapter;

import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserFeedback;

/**
 * delete callback
 */
class DeleteFeedbackCallback implements BaseDialog.ActionCallback {
    final UserFeedback feedback;

    final FeedbackAdapter adapter;

    DeleteFeedbackCallback(FeedbackAdapter adapter, UserFeedback feedback) {
        this.adapter = adapter;
        this.feedback = feedback;
    }

    @Override
    public void onConfirm() {
        // The listener is not null-checked here, so setListener must be called before a delete can
        // be confirmed.
        if (!HomeNetworkUtils.isTrialVersion(adapter.context)) {
            adapter.listener.onDeleteClick(feedback);
        }
    }

    @Override
    public void cancel() {
        //empty
    }
}
