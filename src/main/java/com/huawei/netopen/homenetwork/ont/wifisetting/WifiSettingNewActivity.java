/*
 * Shows and edits the gateway's 2.4G and 5G Wi-Fi settings. WifiSettingManager loads both bands
 * plus the sphy support and state flags into fields, and refreshView rebuilds one WiFiInfoView row
 * per band from those fields. User actions (turning a band on or off, hiding an SSID, the sphy
 * switch) each send a manager request. On success they either patch the cached WifiInfo or reload
 * everything, then redraw; on failure they show the message and flip the switch back.
 * pendingSwitch carries the touched switch from the request into its callback. Password editing
 * opens SettingPazzwordActivity for a result and reloads on RESULT_OK.
 */
package com.huawei.netopen.homenetwork.ont.wifisetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.network2.MobileNetworkBinder;
import app.log.Logger2;
import app.homenetwork.presenter.WifiSettingManager;
import app.homenetwork.presenter.WifiSettingManager.WifiResultCallback;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.SwitchButton;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.ont.wifisetting.view.WiFiInfoView;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;

import java.util.List;

import jo.zain.zfiberwifi.R;

public class WifiSettingNewActivity extends UIActivity {
    private static final String TAG = WifiSettingNewActivity.class.getName();

    /**
     * Request code for the password screen; onActivityResult reloads Wi-Fi data only for this
     * code.
     */
    private static final int REQUEST_SETTING_PASSWORD = 2;

    // 支持的双频tag
    private boolean supportSphy;

    // 双频是否开启
    private boolean sphyChecked;

    // 是否双频
    private boolean isDualBand;

    private SystemInfo systemInfo;

    /**
     * MAC of the first gateway found by fetchConnectedMac; stays null until that async search
     * answers, and is passed as-is to the password screen.
     */
    private String connectedMac;

    private WifiInfo wifiInfo24g;

    private WifiInfo wifiInfo5g;

    private ImageView backButton;

    private LinearLayout wifiInfoContainer;

    private LinearLayout pwdSettingLayout;

    private LinearLayout sphySwitchLayout;

    private SwitchButton sphySwitch;

    /**
     * The one switch whose enable or hide request is waiting for a reply; its tag chooses which
     * band's cached WifiInfo the callback updates or which switch it reverts. A second change
     * started before the reply replaces it.
     */
    private SwitchButton pendingSwitch;

    /**
     * The SystemInfo extra under "system_info" is read back in readExtrasAndLoad and used only to
     * decide 5G support.
     */
    public static void launch(Activity activity, SystemInfo systemInfo) {
        Intent intent = new Intent(activity, WifiSettingNewActivity.class);
        intent.putExtra("system_info", systemInfo);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_setting_new;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        findViews();

        bindListeners();

        readExtrasAndLoad();

        fetchConnectedMac();
    }

    private void readExtrasAndLoad() {
        systemInfo = getIntent().getParcelableExtra("system_info");
        loadWifiData();
    }

    private void bindListeners() {
        backButton.setOnClickListener(v -> finish());

        // The standalone password row edits the 2.4G network only, and refreshView shows it only
        // while sphy is supported and on; in a trial version the click does nothing.
        pwdSettingLayout.setOnClickListener(
                v -> {
                    if (HomeNetworkUtils.isTrialVersion(this)) {
                        return;
                    }
                    openPasswordSettings(wifiInfo24g, WifiType.TWO_fOUR_G);
                });

        sphySwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    // The field takes the new state at once, before the user confirms; cancelling
                    // the dialog or a failed request sets only the switch back, and the next load
                    // rewrites the field.
                    sphyChecked = isChecked;
                    showSphySwitchDialog(getString(isChecked ? R.string.dual_frequency_enable_tip
                            : R.string.dual_frequency_disable_tip), isChecked);
                });
    }

    private void findViews() {
        sphySwitchLayout = (LinearLayout) findViewById(R.id.ll_sphy_switch);
        sphySwitch = (SwitchButton) findViewById(R.id.sb_sphy_switch);
        pwdSettingLayout = (LinearLayout) findViewById(R.id.ll_pwd_setting);
        wifiInfoContainer = (LinearLayout) findViewById(R.id.ll_wifi_info);
        backButton = (ImageView) findViewById(R.id.iv_back);
    }

    private void fetchConnectedMac() {
        MobileNetworkBinder.getInstance().searchGateways(this,
                new UiCallbacks.DefaultCallback<List<SearchedUserGateway>>() {
                    @Override
                    public void handle(List<SearchedUserGateway> list) {
                        if (list != null && !list.isEmpty()) {
                            // Only the first gateway's MAC is kept; a null or empty list leaves
                            // connectedMac unchanged.
                            connectedMac = list.get(0).getDeviceMac();
                        }
                    }
                });
    }

    /**
     * Rebuilds the panel from the cached fields. Example: supportSphy true and sphyChecked true
     * gives a visible password row, a checked switch, and both band rows told to hide their own
     * password row.
     */
    private void refreshView() {
        // 双频开关处理
        pwdSettingLayout.setVisibility(supportSphy && sphyChecked ? View.VISIBLE : View.GONE);
        sphySwitch.setChecked(supportSphy && sphyChecked);

        // 清理面板
        if (wifiInfoContainer.getChildCount() != 0) {
            wifiInfoContainer.removeAllViews();
        }

        // 双频
        if (wifiInfo5g != null && supportSphy) {
            isDualBand = true;
        }

        if (wifiInfo24g != null) {
            // The 2.4G row is always marked supported, and it gets a divider only in dual-band
            // mode.
            addWifiInfoView(wifiInfo24g, WifiType.TWO_fOUR_G, true,
                    supportSphy && sphyChecked, isDualBand);
        }

        if (wifiInfo5g != null) {
            sphySwitchLayout.setVisibility(supportSphy ? View.VISIBLE : View.GONE);

            // 5G counts as unsupported only when SystemInfo exists and its band string equals
            // "2.4G" exactly; a missing SystemInfo counts as supported.
            boolean isSupport5g = systemInfo == null || !TextUtils.equals("2.4G",
                    systemInfo.getWiFiBands());

            addWifiInfoView(wifiInfo5g, WifiType.FIVE_G, isSupport5g, supportSphy && sphyChecked,
                    true);
        } else {
            sphySwitchLayout.setVisibility(View.GONE);
        }

        if (wifiInfo24g == null && wifiInfo5g == null) {
            Logger2.warn(TAG, "refreshView failed, wifiInfo is null");
        }
    }

    /**
     * On success all four fields are replaced from the response before redrawing; on failure only
     * a toast appears and the previous cache and view stay.
     */
    private void loadWifiData() {
        WifiSettingManager.getInstance()
                .getWifiInfoAll(this, new WifiResultCallback() {
                    @Override
                    public void onSuccess(WifiData wifiData, String message) {
                        wifiInfo5g = wifiData.getWifiInfo5g();
                        wifiInfo24g = wifiData.getWifiInfo24g();
                        supportSphy = wifiData.getSupportSphy();
                        sphyChecked = wifiData.getSphyCheck();
                        refreshView();
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils
                                .showToast(WifiSettingNewActivity.this, message);
                    }
                });
    }

    /**
     * Success reloads everything from the gateway rather than patching the cache; failure puts the
     * sphy switch back to the opposite of the requested state.
     */
    private void setSphyEnabled(WifiInfo wifiInfo, int ssidIndex, boolean isEnabled) {
        WifiSettingManager.getInstance()
                .setSphyState(this, wifiInfo, ssidIndex, isEnabled, new WifiResultCallback() {
                    @Override
                    public void onSuccess(WifiData wifiData, String message) {
                        ToastUtils
                                .showToast(WifiSettingNewActivity.this, message);
                        loadWifiData();
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils
                                .showToast(WifiSettingNewActivity.this, message);
                        sphySwitch.setChecked(!isEnabled);
                    }
                });
    }

    private void setSsidAdvertisement(WifiInfo wifiInfo, SwitchButton hideSwitch,
                                      boolean hidden) {
        pendingSwitch = hideSwitch;
        WifiType wifiType = (WifiType) hideSwitch.getTag();
        // The 2.4G band always uses SSID index 1, and the 5G band uses whatever WifiDeviceUtils
        // reports as the current index; the same rule appears in every band request here.
        int ssidIndex = wifiType.getValue() == WifiType.TWO_fOUR_G.getValue() ? 1 : WifiDeviceUtils.getCurrentSsidIndex();

        WifiSettingManager.getInstance()
                .setWifiHide(this, wifiInfo, ssidIndex, hidden, new WifiResultCallback() {
                    @Override
                    public void onSuccess(WifiData wifiData, String message) {
                        ToastUtils
                                .showToast(WifiSettingNewActivity.this, message);
                        final WifiInfo wifiInfo =
                                pendingSwitch.getTag() == WifiType.TWO_fOUR_G ? wifiInfo24g
                                        : wifiInfo5g;
                        // Advertisement is the inverse of the hide switch: checked (hidden) stores
                        // false.
                        wifiInfo.setSsidAdvertisementEnabled(!pendingSwitch.isChecked());
                        refreshView();
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils
                                .showToast(WifiSettingNewActivity.this, message);
                        pendingSwitch.setChecked(!pendingSwitch.isChecked());
                    }
                });
    }

    /**
     * Builds the password screen's extras from the cached band data. If the chosen band's info is
     * null it logs and returns without opening anything.
     */
    private void openPasswordSettings(WifiInfo wifiInfo, WifiType wifiType) {
        final int ssidIndex = wifiType.getValue() == WifiType.TWO_fOUR_G.getValue() ? 1
                : WifiDeviceUtils.getCurrentSsidIndex();
        Intent intent = new Intent(this, SettingPazzwordActivity.class);
        intent.putExtra("connectedMac", connectedMac);
        intent.putExtra("ssidIndex", ssidIndex);

        intent.putExtra("wifiInfo", wifiInfo);
        intent.putExtra("isSupportSphy", supportSphy);
        intent.putExtra("sphyStatus", sphyChecked);
        if (wifiType == WifiType.TWO_fOUR_G) {
            if (wifiInfo24g == null) {
                Logger2.warn(TAG, "setWifiAccountAndPwd：mWifiInfo24g == null");
                return;
            }
            intent.putExtra("ssid", wifiInfo24g.getSsid());
            // The encryption mode is sent as the encrypt value's index, not the enum itself.
            intent.putExtra("encryptionMode", wifiInfo24g.getEncrypt().getIndex());
        } else {
            if (wifiInfo5g == null) {
                Logger2.warn(TAG, "setWifiAccountAndPwd：mWifiInfo5g == null");
                return;
            }
            intent.putExtra("ssid", wifiInfo5g.getSsid());
            intent.putExtra("encryptionMode", wifiInfo5g.getEncrypt().getIndex());
        }

        startActivityForResult(intent, REQUEST_SETTING_PASSWORD);
    }

    /**
     * hidePasswordRow is passed true when sphy is on, since the shared top row then handles the
     * password. The listener sends each row's switch and click events back to this activity's
     * handlers.
     */
    private void addWifiInfoView(WifiInfo wifiInfo, WifiType wifiType,
                                 boolean bandSupported, boolean hidePasswordRow, boolean showDivider) {
        WiFiInfoView wiFiInfoView = new WiFiInfoView(this);
        wiFiInfoView.setWifiInfo(wifiInfo, wifiType, bandSupported, hidePasswordRow, showDivider);
        wiFiInfoView.setOnWifiInfoChangeListener(new WiFiInfoView.WifiInfoChangeListener() {
            @Override
            public void onWifiSwitchChanged(WifiInfo wifiInfo, SwitchButton wifiSwitch,
                                            boolean isOpen) {
                WifiSettingNewActivity.this
                        .onWifiSwitchChanged(wifiInfo, wifiSwitch, isOpen);
            }

            @Override
            public void onPasswordSettingClicked(WifiInfo wifiInfo, WifiType wifiType) {
                WifiSettingNewActivity.this.openPasswordSettings(wifiInfo, wifiType);
            }

            @Override
            public void onHideSwitchChanged(WifiInfo wifiInfo, SwitchButton hideSwitch,
                                            boolean isAdvertised) {
                WifiSettingNewActivity.this.setSsidAdvertisement(wifiInfo, hideSwitch,
                        !isAdvertised);
            }
        });
        wifiInfoContainer.addView(wiFiInfoView);
    }

    private void setWifiEnable(WifiInfo wifiInfo, int ssidIndex, boolean isEnable) {
        WifiSettingManager.getInstance()
                .setWifiInfoState(this, wifiInfo, ssidIndex, isEnable, new WifiResultCallback() {
                    @Override
                    public void onSuccess(WifiData wifiData, String message) {
                        ToastUtils
                                .showToast(WifiSettingNewActivity.this, message);
                        final WifiInfo wifiInfo =
                                pendingSwitch.getTag() == WifiType.TWO_fOUR_G ? wifiInfo24g
                                        : wifiInfo5g;
                        // On success the band's cached enabled flag takes the switch's current
                        // checked state before the panel is redrawn.
                        wifiInfo.setEnable(pendingSwitch.isChecked());
                        refreshView();
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils
                                .showToast(WifiSettingNewActivity.this, message);
                        pendingSwitch.setChecked(!pendingSwitch.isChecked());
                    }
                });
    }

    /**
     * Turning a band off asks for confirmation first; cancelling re-checks the switch and sends no
     * request. Turning it on sends the request at once. Both paths show the loading dialog.
     */
    private void onWifiSwitchChanged(WifiInfo wifiInfo, SwitchButton wifiSwitch, boolean isOpen) {
        if (!isOpen) {
            DialogUtils.showDialogByResIds(this, R.string.notice,
                    ((WifiType) wifiSwitch.getTag()).getValue() == WifiType.TWO_fOUR_G.getValue() ? R.string.close_24G_wifi
                            : R.string.close_5G_wifi,
                    new BaseDialog.ActionCallback() {

                        @Override
                        public void onConfirm() {
                            pendingSwitch = wifiSwitch;
                            WifiType wifiType = (WifiType) wifiSwitch.getTag();
                            int ssidIndex =
                                    wifiType.getValue() == WifiType.TWO_fOUR_G.getValue() ? 1
                                            : WifiDeviceUtils.getCurrentSsidIndex();
                            setWifiEnable(wifiInfo, ssidIndex, false);
                            showLoadingDialog();
                        }

                        @Override
                        public void cancel() {
                            wifiSwitch.setChecked(true);
                        }
                    });
        } else {
            showLoadingDialog();
            pendingSwitch = wifiSwitch;
            setWifiEnable(wifiInfo, ((WifiType) wifiSwitch.getTag()).getValue() == WifiType.TWO_fOUR_G.getValue() ? 1
                    : WifiDeviceUtils.getCurrentSsidIndex(), true);
        }
    }

    private void showSphySwitchDialog(String message, boolean isEnable) {
        // The sphy dialog lists both bands' SSIDs, so it needs both cached bands; if either is
        // missing it only logs and returns.
        if (wifiInfo24g == null) {
            Logger2.warn(TAG, "showSphySwitchDialog：mWifiInfo24g == null");
            return;
        }
        if (wifiInfo5g == null) {
            Logger2.warn(TAG, "showSphySwitchDialog：mWifiInfo5g == null");
            return;
        }
        String[] names = {wifiInfo24g.getSsid(), wifiInfo5g.getSsid()};
        CharSequence[] items = {getText(R.string.wifi_24g), getText(R.string.wifi_5g)};
        DialogUtils.showNoticeListDialog(this, message, names, items, new BaseDialog.IntCallback() {

            @Override
            public void onSelected(int which) {
                showLoadingDialog();
                // Choice 0 is the 2.4G entry (SSID index 1); any other choice targets 5G with the
                // current SSID index.
                if (which == 0) {
                    setSphyEnabled(wifiInfo24g, 1, isEnable);
                } else {
                    setSphyEnabled(wifiInfo5g, WifiDeviceUtils.getCurrentSsidIndex(),
                            isEnable);
                }
            }

            @Override
            public void cancel() {
                // Cancelling puts the switch back to the opposite of the state the user picked.
                sphySwitch.setChecked(!isEnable);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 密码修改完成刷新数据
        if (requestCode == REQUEST_SETTING_PASSWORD && resultCode == Activity.RESULT_OK) {
            loadWifiData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps a loading dialog from an unanswered request from outliving the
        // activity.
        dismissLoadingDialog();
    }
}
