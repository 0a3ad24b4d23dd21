/*
 * Shows a pop-up asking whether to install a detected device, using the type, MAC, signal, band
 * and kind passed as intent extras. Confirming adds that device to the controller's OKC white list
 * and, on success, moves to the waiting-installation screen. Cancel or close asks first, then
 * drops the device from SelectionCache. Every way of closing the screen ends in onDestroy, which
 * calls notifyUpdate.
 */
package com.huawei.netopen.homenetwork.message;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.main.WaitingInstallationActivity;
import com.huawei.netopen.homenetwork.main.entity.SelectionCache;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.OKCWhiteInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.OKCWhiteListResult;

import java.util.ArrayList;
import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * APP全局提示
 */

public class GlobalDialogActivity extends UIActivity {

    protected static final String TAG = GlobalDialogActivity.class.getSimpleName();
    private String mac;

    private String rssi;

    private String band;

    private String kind;

    private ImageView closeButton;
    private TextView deviceTypeText;
    private TextView macText;
    private TextView rssiText;
    private Button cancelButton;
    private Button confirmButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_global_dialog;
    }

    @Override
    protected void applyStatusBarStyle(int statColorId, boolean needTopPadding, boolean needCompat) {
        // Keeps the caller's colour and padding choice but always passes false for needCompat to
        // the base class.
        super.applyStatusBarStyle(statColorId, needTopPadding, false);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Clears the decor padding and sets the window to full width and content height, so the
        // dialog-styled screen spans the screen edge to edge. This runs before findViews.
        final Window window = getWindow();
        final View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        findViews();
        initData();
        setListeners();
    }

    /**
     * 匹配控件
     */
    private void findViews() {
        closeButton = (ImageView) findViewById(R.id.iv_exit);
        deviceTypeText = (TextView) findViewById(R.id.tv_device_type);
        macText = (TextView) findViewById(R.id.tv_mac);
        rssiText = (TextView) findViewById(R.id.tv_rssi);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
    }

    private void initData() {
        // Extra keys are case-sensitive ("Band" and "Kind" are capitalised). A missing extra gives
        // null, which is then used as-is in the labels and the white-list entry.
        deviceType = getIntent().getStringExtra("deviceType");
        Logger2.info(TAG, "mDeviceType=" + deviceType);
        mac = getIntent().getStringExtra("mac");
        rssi = getIntent().getStringExtra("rssi");
        band = getIntent().getStringExtra("Band");
        kind = getIntent().getStringExtra("Kind");

        deviceTypeText.setText(String.format(getString(R.string.equipment_model), deviceType));
        rssiText.setText(rssi + getString(R.string.unit_dBm));
        // In Arabic, " :MAC" is appended after the formatted address, then every "MAC:" in the
        // whole string is removed. Other locales use the formatted string unchanged.
        if (LocaleUtils.isArabic()) {
            String macStr = String.format(getString(R.string.okc_message_mac_address), DeviceFormatter.formatMac(mac) + " :MAC");
            macText.setText(macStr.replace("MAC:", ""));
        } else {
            macText.setText(String.format(getString(R.string.okc_message_mac_address), DeviceFormatter.formatMac(mac)));
        }
    }

    private String deviceType;

    /**
     * Cancel and the close icon both go through the ignore confirmation. Only the confirm button
     * talks to the controller.
     */
    private void setListeners() {
        cancelButton.setOnClickListener(v -> confirmIgnore());
        closeButton.setOnClickListener(v -> confirmIgnore());
        confirmButton.setOnClickListener(v -> addToWhiteList());
    }

    /**
     * Builds a one-entry white list from the fields that initData read. The target gateway is the
     * last_cloud_mac value stored in preferences.
     */
    private void addToWhiteList() {
        List<OKCWhiteInfo> whiteLists = new ArrayList<OKCWhiteInfo>();
        final OKCWhiteInfo whiteInfo = new OKCWhiteInfo();
        whiteInfo.setMacAddr(mac);
        whiteInfo.setBind(rssi);
        whiteInfo.setType(deviceType);
        whiteInfo.setBind(band);
        whiteInfo.setKind(kind);
        whiteLists.add(whiteInfo);
        String cloudMac = AppPreferences.getString("last_cloud_mac");
        HwNetopenMobileSDK.getService(IControllerService.class).addOKCWhiteList(cloudMac, whiteLists, new com.huawei.netopen.mobile.sdk.Callback<OKCWhiteListResult>() {
            @Override
            public void handle(OKCWhiteListResult okcWhiteListResult) {
                Logger2.info(TAG, "addOKCWhiteList:isSuccess=%s", String.valueOf(okcWhiteListResult.isSuccess()));
                // If the call succeeds, the same whiteInfo and device type go to
                // WaitingInstallationActivity with "3". If it fails, a toast is shown. In both
                // cases this dialog then finishes.
                if (okcWhiteListResult.isSuccess()) {
                    WaitingInstallationActivity.launch(GlobalDialogActivity.this, deviceType, whiteInfo, "3");
                } else {
                    ToastUtils.showToast(GlobalDialogActivity.this, R.string.operate_falied);
                }
                finish();
            }

            @Override
            public void exception(ActionException e) {
                Logger2.info(TAG, "addToWhiteList ErrorCode=:%s", e, new Object[]{e.getErrorCode()});
                ToastUtils.showToast(GlobalDialogActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
            }
        });

    }

    /**
     * A second prompt guards the ignore action. Its cancel callback is empty, so declining leaves
     * this dialog open and unchanged.
     */
    private void confirmIgnore() {
        DialogUtils.showDialogByResIds(GlobalDialogActivity.this, R.string.coziest_tip,
                R.string.ignore_install, new BaseDialog.ActionCallback() {
                    @Override
                    public void onConfirm() {
                        //忽略掉的
                        SelectionCache.getInstance().removeItem(mac);
                        // The MAC is removed from SelectionCache before the screen closes.
                        finish();
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy on every close path: success, failure and ignore.
        MessageNotifier.getInstance().notifyUpdate();
        super.onDestroy();
    }

}
