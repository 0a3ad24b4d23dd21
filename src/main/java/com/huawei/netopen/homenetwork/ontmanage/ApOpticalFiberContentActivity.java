/*
 * Shows the optical uplink details of one AP. onInitView reads the AP MAC and the connection type
 * from the intent, then loadUplinkInfo asks the controller service for that AP's uplink info under
 * the gateway MAC stored in preferences. On success the entry whose MAC matches the AP is picked
 * and shown. On failure a toast gives the error text and the rows are still built with
 * placeholders. Both paths end in showUplinkInfo, which rebuilds the row list and sets a fresh
 * adapter.
 */
package com.huawei.netopen.homenetwork.ontmanage;

import android.os.Bundle;
import android.widget.ImageView;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.homenetwork.setting.view.ScrollListView;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;
import com.huawei.netopen.homenetwork.ontmanage.adapter.SimpleInfoAdapter;
import com.huawei.netopen.homenetwork.ontmanage.adapter.SimpleInfoAdapter.InfoItem;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApUplinkInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.PonInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * Optical fibre uplink of one AP, opened from ApContentActivity with the "apMac" and
 * "connectType" extras: access mode, MAC and the optical module readings the gateway reports.
 */
public class ApOpticalFiberContentActivity extends UIActivity {
    private static final String TAG = ApOpticalFiberContentActivity.class.getSimpleName();

    /**
     * Shown for any optical reading that is missing, null or empty.
     */
    private static final String PLACEHOLDER_VALUE = "--";

    private String apMac;

    private String connectType;

    private ScrollListView infoList;

    /**
     * Reused across calls; showUplinkInfo clears it before adding rows.
     */
    private final List<InfoItem> infoItems = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ap_optical_fiber_content;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        apMac = getIntent().getStringExtra("apMac");
        connectType = getIntent().getStringExtra("connectType");
        ImageView backImage = (ImageView) findViewById(R.id.iv_back);
        backImage.setOnClickListener(view -> finish());
        infoList = (ScrollListView) findViewById(R.id.lv_ap_optical_content);
        // The views must be looked up before the query starts, because either callback writes into
        // infoList.
        loadUplinkInfo();
    }

    private void loadUplinkInfo() {
        // The loading dialog is dismissed in both callbacks, so each query ends with it hidden.
        showLoadingDialog();
        HwNetopenMobileSDK.getService(IControllerService.class).queryApUplinkInfo(
                AppPreferences.getString("last_cloud_mac"), Collections.singletonList(apMac),
                new Callback<List<ApUplinkInfo>>() {
                    @Override
                    public void handle(List<ApUplinkInfo> uplinkInfos) {
                        dismissLoadingDialog();
                        showUplinkInfo(findUplinkInfo(uplinkInfos));
                    }

                    @Override
                    public void exception(ActionException e) {
                        dismissLoadingDialog();
                        Logger2.error(TAG, "queryApUplinkInfo," + e.toString());
                        ToastUtils.showToast(ApOpticalFiberContentActivity.this,
                                ErrorCodes.getErrorMessage(e.getErrorCode()));
                        showUplinkInfo(null);
                    }
                });
    }

    /**
     * Returns the first non-null entry whose MAC equals apMac, ignoring case. A null list, a null
     * apMac or no matching entry gives null.
     */
    private ApUplinkInfo findUplinkInfo(List<ApUplinkInfo> uplinkInfos) {
        if (uplinkInfos == null) {
            return null;
        }
        for (ApUplinkInfo uplinkInfo : uplinkInfos) {
            if (uplinkInfo != null && apMac != null && apMac.equalsIgnoreCase(uplinkInfo.getMac())) {
                return uplinkInfo;
            }
        }
        return null;
    }

    /**
     * Without readings for this AP every optical row shows "--".
     */
    private void showUplinkInfo(ApUplinkInfo uplinkInfo) {
        // A null uplink and an uplink without an optical module both lead to "--" in all five
        // optical rows.
        PonInformation optical = uplinkInfo == null ? null : uplinkInfo.getOpticalModule();
        // Cleared first so that a second call does not add the rows twice.
        infoItems.clear();
        // The access mode and MAC rows come from the intent extras, so they are shown even when
        // the query fails.
        infoItems.add(new InfoItem(getString(R.string.ap_detail_Access_mode),
                WifiDeviceUtils.getConnectTypeText(this, connectType, null)));
        infoItems.add(new InfoItem(getString(R.string.mac), DeviceFormatter.formatMac(apMac)));
        infoItems.add(new InfoItem(getString(R.string.optical_rx_power),
                optical == null ? PLACEHOLDER_VALUE : valueOf(optical.getRxPower())));
        infoItems.add(new InfoItem(getString(R.string.optical_tx_power),
                optical == null ? PLACEHOLDER_VALUE : valueOf(optical.getTxPower())));
        infoItems.add(new InfoItem(getString(R.string.optical_temperature),
                optical == null ? PLACEHOLDER_VALUE : valueOf(optical.getTemperature())));
        infoItems.add(new InfoItem(getString(R.string.optical_voltage),
                optical == null ? PLACEHOLDER_VALUE : valueOf(optical.getVottage())));
        infoItems.add(new InfoItem(getString(R.string.optical_current),
                optical == null ? PLACEHOLDER_VALUE : valueOf(optical.getCurrent())));
        // A new adapter is set each time rather than notifying the old one.
        infoList.setAdapter(new SimpleInfoAdapter(this, infoItems));
    }

    /**
     * Turns a null or empty reading into "--" and passes any other text through unchanged.
     */
    private static String valueOf(String value) {
        return value == null || value.isEmpty() ? PLACEHOLDER_VALUE : value;
    }
}
