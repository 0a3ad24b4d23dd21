/*
 * Handles the text entered in an AP rename dialog: an empty name shows a "name must not be empty"
 * toast, a trial-version app drops the input, and any other name goes to the activity's
 * renameDevice.
 */
package com.huawei.netopen.homenetwork.ontmanage;

import android.text.TextUtils;

import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;

import jo.zain.zfiberwifi.R;

class ApNameInputListener implements BaseDialog.StringCallback {

    final ApContentActivity activity;

    ApNameInputListener(ApContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInput(String name) {
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(activity, activity.getString(R.string.new_device_name_not_null));
        } else if (HomeNetworkUtils.isTrialVersion(activity)) {
            // A non-empty name is ignored in a trial version, with no toast.
            return;
        } else {
            activity.renameDevice(name);
        }
    }

    @Override
    public void cancel() {
        // nothing
    }
}
