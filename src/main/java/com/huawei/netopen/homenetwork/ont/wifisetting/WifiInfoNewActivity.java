/*
 * Shows the 2.4G and 5G WiFi settings of the gateway and sends enable, hide and password changes
 * for them. On start it reads the passed SystemInfo, loads both bands through WifiSettingManager
 * and, separately, looks up the bound gateway's MAC. Each successful load rebuilds one
 * WiFiInfoView per band in refreshView. Switch events from those views send a request that, on
 * success, patches the cached WifiInfo and rebuilds, and on failure flips the switch back. The
 * switchButton field remembers the switch whose request is pending, so the callbacks know which
 * band to update.
 */
package com.huawei.netopen.homenetwork.ont.wifisetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.homenetwork.presenter.WifiSettingManager;
import app.log.Logger2;
import app.network2.MobileNetworkBinder;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.common.view.SwitchButton;
import com.huawei.netopen.homenetwork.ont.wifisetting.view.WiFiInfoView;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;

import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * WiFi信息界面
 */
public class WifiInfoNewActivity extends UIActivity {
    private static final String TAG = WifiInfoNewActivity.class.getName();

    /**
     * Cached 5G result of the last successful load; null until then, and patched in place after
     * enable or hide changes.
     */
    private WifiInfo wifiInfo5g;

    /**
     * Cached 2.4G result, kept the same way as the 5G one.
     */
    private WifiInfo wifiInfo24g;

    private ImageView backButton;

    private LinearLayout passwordSettingLayout;

    private LinearLayout wifiInfoContainer;

    private com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo systemInfo;

    /**
     * Both sphy flags come from the load; only when both are true is the shared password row
     * shown.
     */
    private boolean sphyCheck;

    private boolean supportSphy;

    /**
     * The switch whose enable or hide request is pending; its tag, a WifiType, tells the result
     * callbacks which cached band to update.
     */
    private SwitchButton switchButton;

    /**
     * Request code for SettingPazzwordActivity; a RESULT_OK reply with it reloads the WiFi data.
     */
    private static final int requestCodePassword = 2;

    /**
     * MAC of the first gateway found by the search; stays null if the list is null or empty or the
     * search has not returned, and is passed on as is to the password screen.
     */
    private String connectedMac;

    /**
     * The load started here ends in refreshView, which uses the views, so findViews must run first
     * in onInitView.
     */
    private void readIntentData() {
        systemInfo = getIntent().getParcelableExtra("system_info");
        loadWifiData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_info_new;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        findViews();
        bindListeners();
        readIntentData();
        fetchConnectedMac();
    }

    private void bindListeners() {
        backButton.setOnClickListener(view -> finish());
        passwordSettingLayout.setOnClickListener(view -> {
            // In the trial version the tap does nothing; otherwise this top row always edits the
            // 2.4G band, which uses SSID index 1.
            if (HomeNetworkUtils.isTrialVersion(WifiInfoNewActivity.this)) {
                return;
            }
            openPasswordSetting(wifiInfo24g, WifiType.TWO_fOUR_G);
        });
    }

    private void findViews() {
        passwordSettingLayout = findViewById(R.id.ll_pwd_setting);
        wifiInfoContainer = findViewById(R.id.ll_wifi_info);
        backButton = findViewById(R.id.iv_back);
    }

    /**
     * 获取绑定网关
     */
    private void fetchConnectedMac() {
        // Only the first gateway in the result counts; a null or empty list leaves connectedMac
        // unchanged.
        MobileNetworkBinder.getInstance().searchGateways(this, new UiCallbacks.DefaultCallback<List<SearchedUserGateway>>() {
            @Override
            public void handle(List<SearchedUserGateway> searchedUserGatewayList) {
                if (searchedUserGatewayList != null && !searchedUserGatewayList.isEmpty()) {
                    connectedMac = searchedUserGatewayList.get(0).getDeviceMac();
                }
            }
        });
    }

    private void refreshView() {
        // Example: supportSphy true but sphyCheck false hides the row.
        passwordSettingLayout.setVisibility(supportSphy && sphyCheck ? View.VISIBLE : View.GONE);

        // Clearing first makes each reload or change replace the band views instead of adding
        // duplicates.
        if (wifiInfoContainer.getChildCount() != 0) {
            wifiInfoContainer.removeAllViews();
        }
        if (wifiInfo24g != null) {
            // The 2.4G view is always marked as supported, and the combined sphy flag goes into
            // both of the last two arguments.
            addWifiInfoView(wifiInfo24g, WifiType.TWO_fOUR_G, true, supportSphy && sphyCheck, supportSphy && sphyCheck);
        }
        if (wifiInfo5g != null) {
            // The 5G band counts as supported unless SystemInfo reports exactly "2.4G": a null
            // SystemInfo gives true, "2.4G" gives false.
            boolean is24Gand5G = systemInfo == null || !TextUtils.equals("2.4G", systemInfo.getWiFiBands());
            addWifiInfoView(wifiInfo5g, WifiType.FIVE_G, is24Gand5G, supportSphy && sphyCheck, true);
        }
        // With both bands missing the container stays empty and the failure is only logged.
        if (wifiInfo24g == null && wifiInfo5g == null) {
            Logger2.error(TAG, "refreshView failed, wifiInfo is null");
        }
    }

    /**
     * 获取wifi信息
     */
    private void loadWifiData() {
        // Success overwrites both cached bands and both flags before rebuilding; failure only
        // shows the message and keeps the old state.
        WifiSettingManager.getInstance().getWifiInfoAll(WifiInfoNewActivity.this, new WifiSettingManager.WifiResultCallback() {
            @Override
            public void onSuccess(WifiData wifiData, String successMsg) {
                wifiInfo5g = wifiData.getWifiInfo5g();
                wifiInfo24g = wifiData.getWifiInfo24g();
                supportSphy = wifiData.getSupportSphy();
                sphyCheck = wifiData.getSphyCheck();
                refreshView();
            }

            @Override
            public void onFailure(String failureMsg) {
                ToastUtils.showToast(WifiInfoNewActivity.this, failureMsg);
            }
        });
    }

    /**
     * Callers use this to open the screen; readIntentData reads the SystemInfo back under the same
     * "system_info" key.
     */
    public static void start(Activity activity, SystemInfo systemInfo) {
        Intent intent = new Intent(activity, WifiInfoNewActivity.class);
        intent.putExtra("system_info", systemInfo);
        activity.startActivity(intent);
    }

    private void changeWifiEnable(WifiInfo wifiInfo, int ssidIndex, boolean enable) {
        WifiSettingManager.getInstance().setWifiInfoState(WifiInfoNewActivity.this, wifiInfo, ssidIndex, enable, new WifiSettingManager.WifiResultCallback() {
            @Override
            public void onSuccess(WifiData wifiData, String successMsg) {
                ToastUtils.showToast(WifiInfoNewActivity.this, successMsg);
                // The band is picked from the remembered switch's tag, not from the wifiInfo
                // argument, and the cache takes the switch's current checked state.
                WifiInfo wifiInfo = switchButton.getTag() == WifiType.TWO_fOUR_G ? wifiInfo24g : wifiInfo5g;
                wifiInfo.setEnable(switchButton.isChecked());
                refreshView();
            }

            @Override
            public void onFailure(String failureMsg) {
                ToastUtils.showToast(WifiInfoNewActivity.this, failureMsg);
                // A failed request undoes the user's toggle by flipping the switch back.
                switchButton.setChecked(!switchButton.isChecked());
            }
        });
    }

    private void changeSsidAdvertisement(WifiInfo wifiInfo, SwitchButton switchButton, boolean hidden) {
        this.switchButton = switchButton;
        // 2.4G always uses SSID index 1; any other band uses the current index from
        // WifiDeviceUtils.
        int ssidIndex = ((WifiType) switchButton.getTag()).getValue() != WifiType.TWO_fOUR_G.getValue() ? WifiDeviceUtils.getCurrentSsidIndex() : 1;
        WifiSettingManager.getInstance().setWifiHide(WifiInfoNewActivity.this, wifiInfo, ssidIndex, hidden, new WifiSettingManager.WifiResultCallback() {

            @Override
            public void onSuccess(WifiData wifiData, String successMsg) {
                ToastUtils.showToast(WifiInfoNewActivity.this, successMsg);
                SwitchButton button = WifiInfoNewActivity.this.switchButton;
                WifiInfo info = button.getTag() == WifiType.TWO_fOUR_G ? wifiInfo24g : wifiInfo5g;
                // The cache stores the inverse of the checked state: a checked switch means
                // advertising is off.
                info.setSsidAdvertisementEnabled(!button.isChecked());
                refreshView();
            }

            @Override
            public void onFailure(String failureMsg) {
                ToastUtils.showToast(WifiInfoNewActivity.this, failureMsg);
                SwitchButton button = WifiInfoNewActivity.this.switchButton;
                button.setChecked(!button.isChecked());
            }
        });
    }

    /**
     * 打开密码设置界面
     *
     * @param wifiInfo wifi信息
     */
    private void openPasswordSetting(WifiInfo wifiInfo, WifiType wifiType) {
        // Same index rule: 1 for 2.4G, the current index for 5G.
        int ssidIndex = wifiType.getValue() != WifiType.TWO_fOUR_G.getValue() ? WifiDeviceUtils.getCurrentSsidIndex() : 1;
        Intent intent = new Intent(this, SettingPazzwordActivity.class);
        intent.putExtra("connectedMac", connectedMac);
        intent.putExtra("ssidIndex", ssidIndex);
        intent.putExtra("wifiInfo", wifiInfo);
        intent.putExtra("isSupportSphy", supportSphy);
        intent.putExtra("sphyStatus", sphyCheck);

        // SSID and encryption mode come from the cached band chosen by wifiType, not from the
        // wifiInfo argument; if that band is not cached the screen is not opened.
        WifiInfo wifi = wifiInfo;
        if (wifiType == WifiType.TWO_fOUR_G) {
            if (wifiInfo24g == null) {
                Logger2.error(TAG, "setWifiAccountAndPwd\uff1amWifiInfo24g == null");
                return;
            }
            wifi = wifiInfo24g;
            intent.putExtra("ssid", wifiInfo24g.getSsid());
        } else {
            if (wifiInfo5g == null) {
                Logger2.error(TAG, "setWifiAccountAndPwd\uff1amWifiInfo5g == null");
                return;
            }
            wifi = wifiInfo5g;
            intent.putExtra("ssid", wifiInfo5g.getSsid());
        }

        // The encryption mode is sent as its index, not as the enum.
        intent.putExtra("encryptionMode", wifi.getEncrypt().getIndex());
        startActivityForResult(intent, requestCodePassword);
    }

    private void addWifiInfoView(WifiInfo wifiInfo, WifiType wifiType, boolean bandSupported, boolean hidePasswordRow, boolean showDivider) {
        WiFiInfoView wiFiInfoView = new WiFiInfoView(this);
        wiFiInfoView.setWifiInfo(wifiInfo, wifiType, bandSupported, hidePasswordRow, showDivider);
        wiFiInfoView.setOnWifiInfoChangeListener(new WiFiInfoView.WifiInfoChangeListener() {
            @Override
            public void onWifiSwitchChanged(WifiInfo wifiInfo, SwitchButton switchButton, boolean isEnable) {
                onSwitchChanged(wifiInfo, switchButton, isEnable);
            }

            @Override
            public void onPasswordSettingClicked(WifiInfo wifiInfo, WifiType wifiType) {
                openPasswordSetting(wifiInfo, wifiType);
            }

            @Override
            public void onHideSwitchChanged(WifiInfo wifiInfo, SwitchButton switchButton, boolean isAdvertised) {
                // The view reports "advertised", which is inverted here to "hidden".
                changeSsidAdvertisement(wifiInfo, switchButton, !isAdvertised);
            }
        });
        wifiInfoContainer.addView(wiFiInfoView);
    }

    private void onSwitchChanged(WifiInfo wifiInfo, SwitchButton switchButton, boolean isEnable) {
        // Turning a band on is sent at once behind a loading dialog; turning it off first asks for
        // confirmation with a band-specific message.
        if (isEnable) {
            showLoadingDialog();
            this.switchButton = switchButton;
            boolean is24g = ((WifiType) switchButton.getTag()).getValue() == WifiType.TWO_fOUR_G.getValue();
            changeWifiEnable(wifiInfo, is24g ? 1 : WifiDeviceUtils.getCurrentSsidIndex(), true);
        } else {
            DialogUtils.showDialogByResIds(WifiInfoNewActivity.this,
                    R.string.notice, ((WifiType) switchButton.getTag()).getValue() == WifiType.TWO_fOUR_G.getValue() ?
                            R.string.close_24G_wifi : R.string.close_5G_wifi, new BaseDialog.ActionCallback() {
                        @Override
                        public void onConfirm() {
                            // The switch is remembered only once the user confirms, so a cancelled
                            // dialog never changes which band a pending callback updates.
                            WifiInfoNewActivity.this.switchButton = switchButton;
                            WifiType wifiType = (WifiType) switchButton.getTag();
                            changeWifiEnable(wifiInfo, wifiType.getValue() != WifiType.TWO_fOUR_G.getValue() ? WifiDeviceUtils.getCurrentSsidIndex() : 1, false);
                            showLoadingDialog();
                        }

                        @Override
                        public void cancel() {
                            // Cancelling puts the switch back on, since the user had just turned
                            // it off.
                            switchButton.setChecked(true);
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed password change reloads; a cancelled one leaves the views as they are.
        if (requestCode == requestCodePassword && resultCode == Activity.RESULT_OK) {
            loadWifiData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog still showing from an enable or disable request.
        dismissLoadingDialog();
    }
}
