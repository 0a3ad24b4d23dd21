/*
 * Confirmation handler for a deregistration dialog on the account safety screen. On confirm it
 * checks login state, shows a loading dialog, then asks whether the user is an admin and how many
 * members exist, and either continues with unregistering or shows a refusal toast. Cancelling does
 * nothing.
 */
package com.huawei.netopen.homenetwork.ont.systemsetting;

import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.LoginHelper;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;

import jo.zain.zfiberwifi.R;

class FamilyDeregisterListener implements BaseDialog.ActionCallback {
    final AccountSafeActivity accountActivity;

    FamilyDeregisterListener(AccountSafeActivity activity) {
        accountActivity = activity;
    }

    @Override
    public void onConfirm() {
        if (!LoginHelper.canProceed()) {
            return;
        }

        accountActivity.showLoadingDialog();
        HomeNetworkUtils.checkAdminAccount((isAdmin, memberCount) -> {
            // An admin may deregister only when the member count is at most 1; a non-admin
            // proceeds whatever the count.
            if (!isAdmin || memberCount <= 1) {
                accountActivity.unregisterAccount();
            } else {
                accountActivity.dismissLoadingDialog();
                ToastUtils.showToast(accountActivity, R.string.family_deregister_not_allow);
            }
        });
    }

    @Override
    public void cancel() {
        // do nothing
    }
}
