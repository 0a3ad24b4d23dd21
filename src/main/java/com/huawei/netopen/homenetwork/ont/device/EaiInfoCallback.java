/*
 * Receives EAI info and stores each station's app in the activity's appsByMac, redrawing the
 * adapter on success and failure.
 */
package com.huawei.netopen.homenetwork.ont.device;

import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.EaiDeviceInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.EaiInfo;

import java.util.Locale;

class EaiInfoCallback implements
        Callback<EaiInfo> {
    final ConnectedDevActivity activity;

    EaiInfoCallback(ConnectedDevActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(EaiInfo eaiInfo) {
        if (eaiInfo != null && eaiInfo.getStaList() != null) {
            for (EaiDeviceInfo d : eaiInfo.getStaList()) {
                // Keys are normalized, e.g. aa:bb:cc:dd:ee:ff becomes AABBCCDDEEFF; a repeated MAC
                // keeps the last app.
                activity.appsByMac.put(d.getMac().replace(":", "").toUpperCase(Locale.getDefault()), d.getApp());
            }
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void exception(ActionException e) {
        activity.adapter.notifyDataSetChanged();
    }
}
