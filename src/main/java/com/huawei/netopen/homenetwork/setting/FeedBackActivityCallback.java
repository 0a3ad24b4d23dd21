/*
 * Receives the result of a feedback upload for FeedBackActivity. On success it logs which
 * attachments were uploaded and passes the whole result to handleUploadResult. On an exception it
 * reports the error and cleans up through the activity.
 */
package com.huawei.netopen.homenetwork.setting;

import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.system.pojo.FeedbackResult;

class FeedBackActivityCallback implements Callback<FeedbackResult> {
    /**
     * Kept for the callback's lifetime so it can reach the activity's handler, its temp-file
     * cleanup and its result handling.
     */
    final FeedBackActivity activity;

    FeedBackActivityCallback(FeedBackActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handle(FeedbackResult feedbackResult) {
        if (feedbackResult.isLogSuccess()) {
            Logger2.info(FeedBackActivity.TAG, "feedbackResult.isLogSuccess()");
        }
        if (feedbackResult.isScreenshotSuccess()) {
            Logger2.info(FeedBackActivity.TAG, "feedbackResult.isScreenshotSuccess()");
        }
        // Runs whether or not either attachment succeeded; the flags are only logged here, so the
        // activity decides what to show.
        activity.handleUploadResult(feedbackResult);
    }

    @Override
    public void exception(ActionException actionException) {
        // On failure the error code is mapped to a message for the toast, message 2 is sent to the
        // activity handler, and the temporary zips are removed.
        Logger2.info(FeedBackActivity.TAG, "feedbackResult exception ErrorCode = " + actionException.getErrorCode() + "  ErrorMessage:" + actionException.getErrorMessage());
        ToastUtils.showToast(activity, ErrorCodes.getErrorMessage(actionException.getErrorCode()));
        activity.handler.sendEmptyMessage(2);
        activity.deleteTempFiles();
    }
}
