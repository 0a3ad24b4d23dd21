/*
 * Handles the outcome of the feedback upload started by SupportCenterActivity.uploadFeedback. A
 * result counts as failed when either attachment reports no success together with a non-null
 * failure reason. In that case a toast is shown and the loading dialog is dismissed, but the
 * activity is not finished. Otherwise the success toast is shown and the activity finishes. Every
 * path, the exception one included, ends by calling deleteTempFiles to remove the zips.
 */
package com.huawei.netopen.homenetwork.setting;

import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.system.pojo.FeedbackResult;

import jo.zain.zfiberwifi.R;

class SupportCenterCallback implements Callback<FeedbackResult> {
    final SupportCenterActivity activity;

    SupportCenterCallback(SupportCenterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handle(FeedbackResult feedbackResult) {
        Logger2.info(SupportCenterActivity.TAG, "feedbackResult.isLogSuccess:" + feedbackResult.isLogSuccess());
        Logger2.info(SupportCenterActivity.TAG, "feedbackResult.isScreenshotSuccess:" + feedbackResult.isScreenshotSuccess());
        // A failure needs both a false flag and a non-null reason, so a false log flag with a null
        // reason still counts as success and finishes the activity.
        if ((!feedbackResult.isLogSuccess() && null != feedbackResult.getLogFailedReason()) ||
            (!feedbackResult.isScreenshotSuccess() && null != feedbackResult.getScreenshotFailedReason())) {
            Logger2.info(SupportCenterActivity.TAG, "isLogSuccess:" + feedbackResult.isLogSuccess() + "-->LogFailedReason:" +
                feedbackResult.getLogFailedReason() + "  --  isScreenshotSuccess:" + feedbackResult.isScreenshotSuccess()
                + "-->ScreenshotFailedReason:" + feedbackResult.getScreenshotFailedReason());
            // Only the log failure reason is compared with "144", which gets its own message; any
            // other failure shows the generic upload-failed toast.
            if ("144".equals(feedbackResult.getLogFailedReason())) {
                ToastUtils.showToast(activity, R.string.error_144);
            } else {
                ToastUtils.showToast(activity, R.string.feedback_upload_fail);
            }
            activity.dismissLoadingDialog();
        } else {
            ToastUtils.showToast(activity, R.string.upload_successful);
            activity.dismissLoadingDialog();
            activity.finish();
        }
        activity.deleteTempFiles();
    }

    @Override
    public void exception(ActionException actionException) {
        Logger2.info(SupportCenterActivity.TAG, "feedbackResult exception ErrorCode = " + actionException.getErrorCode() + "  ErrorMessage:" + actionException.getErrorMessage());
        ToastUtils.showToast(activity, ErrorCodes.getErrorMessage(actionException.getErrorCode()));
        activity.dismissLoadingDialog();
        activity.deleteTempFiles();
    }
}
