/*
 * Handles the result of a gateway search for CheckGatewayRegisterStatusVtActivity. The first
 * gateway with a non-blank MAC has that MAC saved under three preference keys, and its status
 * fields are copied into fields of the activity. From those fields the callback calls either the
 * activity's recheckOntRegisterStatus or its recurrenceSearchGateway. A failed search also calls
 * recurrenceSearchGateway, while an empty list is only logged.
 */
package com.huawei.netopen.homenetwork.versiontwo;

import android.text.TextUtils;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;

import java.util.List;

class GatewaySearchCallback implements Callback<List<SearchedUserGateway>> {
    final CheckGatewayRegisterStatusVtActivity activity;

    GatewaySearchCallback(CheckGatewayRegisterStatusVtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(List<SearchedUserGateway> searchedUserGateways) {
        // Only the first entry with a non-blank MAC is used, because the return below ends the
        // loop. If every entry's MAC is blank, nothing is started after the loop.
        if (!searchedUserGateways.isEmpty()) {
            for (SearchedUserGateway searchedUserGateway : searchedUserGateways) {
                if (StringUtils.isBlank(searchedUserGateway.getDeviceMac())) {
                    continue;
                }
                AppPreferences.setString("LOCAL_ONT_MAC", searchedUserGateway.getDeviceMac());
                AppPreferences.setString("last_cloud_mac", searchedUserGateway.getDeviceMac());
                AppPreferences.setString("mac", searchedUserGateway.getDeviceMac());
                WifiDeviceUtils.loadWifiInfo(searchedUserGateway.getDeviceMac());
                activity.initConfigStatus = searchedUserGateway.getInitConfigStatus();
                activity.platConnStatus = searchedUserGateway.getPlatConnStatus();
                activity.onlyPwdAuth = searchedUserGateway.isOnlyPwdAuth();
                activity.supportNoVerifyBindOnt = searchedUserGateway.isSupportNoVerifyBindOnt();
                // && binds tighter than ||, so this reads as an empty status OR (Done AND
                // Connected). For example, status "Done" with "Disconnected" takes the else
                // branch.
                if (TextUtils.isEmpty(activity.initConfigStatus) || "Done".equals(activity.initConfigStatus) && "Connected".equals(activity.platConnStatus)) {
                    BaseApplication.getInstance().setInitConfigStatus(activity.initConfigStatus);
                    activity.recheckOntRegisterStatus();
                } else {
                    activity.recurrenceSearchGateway();
                }
                return;
            }
        } else {
            Logger2.warn(activity.logTag, "recurrenceSeachGateWay isEmpty");
        }
    }

    @Override
    public void exception(ActionException ex) {
        // A failed search goes back to the activity's search call and is only logged, with no
        // toast.
        activity.recurrenceSearchGateway();
        Logger2.warn(activity.logTag, "searchGateway," + ex.getErrorCode() + "----" + ex.getErrorMessage());
    }
}
