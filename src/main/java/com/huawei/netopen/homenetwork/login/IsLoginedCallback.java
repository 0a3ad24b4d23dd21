/*
 * Receives the answer to the login check that SwitchOntActivity starts after the user picks
 * another gateway, and sends the user onward. A successful result hands its LoginInfo to
 * LoginHelper to complete the login, while a false result or an exception sends the user back to
 * login.
 */
package com.huawei.netopen.homenetwork.login;

import app.log.Logger2;

import com.huawei.netopen.homenetwork.login.v1.LoginHelper;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.user.pojo.IsLoginedResult;

class IsLoginedCallback implements Callback<IsLoginedResult> {
        final SwitchOntActivity activity;

        IsLoginedCallback(final SwitchOntActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handle(final IsLoginedResult isLoginedResult) {
            // Every outcome first closes the loading dialog that SwitchOntActivity opened just
            // before the call.
            activity.dismissLoadingDialog();
            if (isLoginedResult.isSuccess()) {
                // A null gateway list is logged as size 0 rather than dereferenced.
                Logger2.info(SwitchOntActivity.TAG, "gatewayList size = " + (isLoginedResult.getLoginInfo().getGatewayInfoList() == null
                        ? 0 : isLoginedResult.getLoginInfo().getGatewayInfoList().size()));
                LoginHelper.getInstance().completeLogin(activity, isLoginedResult.getLoginInfo());
            } else {
                Logger2.warn(SwitchOntActivity.TAG, "isLogined false");
                LoginHelper.goToLogin(activity);
            }
        }

        @Override
        public void exception(final ActionException e) {
            activity.dismissLoadingDialog();
            Logger2.info(SwitchOntActivity.TAG, "isLogined exception", e);
            LoginHelper.goToLogin(activity);
        }
    }
