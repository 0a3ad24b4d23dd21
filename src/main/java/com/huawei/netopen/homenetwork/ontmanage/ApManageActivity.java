/*
 * Shows one access point's details and lets the user rename, restart or delete it, switch its LED,
 * and open related screens. onInitView either uses a LanDevice passed in the intent or, given only
 * a MAC, fetches the device list without cache and picks the matching AP. Both paths then fill the
 * views, create the presenter that loads traffic, and query the LED status. While the AP is
 * online, two polling loops share the handler: a runnable re-reads uptime every 10 seconds, and
 * each traffic result schedules another traffic request. onDestroy clears both loops, and failed
 * remote calls roll back the switch or the local name.
 */
package com.huawei.netopen.homenetwork.ontmanage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.data.LanDeviceManager;
import app.data.SystemInfoCache;
import app.log.Logger2;
import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.entity.Speed;
import com.huawei.netopen.homenetwork.common.presenter.FeatureCapabilityPresenter;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.common.view.DialogText;
import com.huawei.netopen.homenetwork.common.view.SwitchButton;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.homenetwork.main.MainActivity;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;
import com.huawei.netopen.homenetwork.ont.htmlshowtop.ShowHtmlActivity;
import com.huawei.netopen.homenetwork.ontmanage.contract.ApDetailContract;
import com.huawei.netopen.homenetwork.ontmanage.presenter.ApDetailPresenterImpl;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.BaseResult;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.plugin.PluginManager;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApLanInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApLedInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LedStatus;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RenameLanDeviceResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetAttachParentControlResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WirelessAccessPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jo.zain.zfiberwifi.R;

/**
 * 操作ap：删除，重启，重命名
 */
public class ApManageActivity extends UIActivity
        implements ApDetailContract.ApManageView, View.OnClickListener {

    /**
     * Message code for the traffic poll. showDeviceTraffic enqueues it and the handler below
     * consumes it.
     */
    private static final int MSG_REFRESH_TRAFFIC = 1;

    /**
     * Request code used to open ApContentActivity. onActivityResult matches on it to pick up a
     * name changed on that screen.
     */
    private static final int REQUEST_DEVICE_INFO = 100;

    /**
     * Delay in milliseconds (10 s) shared by the uptime runnable and the traffic message, so both
     * views refresh on the same 10-second rhythm.
     */
    private static final int REFRESH_INTERVAL_MS = 10000;

    /**
     * Created in startPresenter, so it stays null when the device could not be loaded.
     * showRestartDialog checks for that case.
     */
    private ApDetailContract.ApManagePresenter presenter;
    /**
     * Comes from the intent parcel, from the freshly fetched AP list, or from initEmptyDevice as a
     * placeholder that carries only the MAC.
     */
    private LanDevice lanDevice;

    private ImageView backImage;
    private TextView deviceNameText;
    private TextView macText;
    private TextView onlineTimeText;
    private RelativeLayout connectDeviceLayout;
    private RelativeLayout deviceInfoLayout;
    private RelativeLayout dataCountLayout;
    private RelativeLayout stbConfigLayout;
    private TextView downSpeedText;
    private TextView upSpeedText;
    private TextView downUnitText;
    private TextView upUnitText;
    private Button restartButton;
    private Button deleteButton;
    private ImageView apIcon;
    private ImageView renameIcon;
    private TextView connectTypeText;
    private TextView staStatusText;
    private Button installPositionButton;
    private SwitchButton ledSwitch;
    private RelativeLayout ledControlLayout;

    /**
     * MAC extra from the intent. It is only used to find the AP in the fetched list when no
     * LanDevice parcel was supplied.
     */
    private String mac;

    /**
     * The single-argument Handler constructor binds to the looper of the creating thread, here the
     * activity's main thread, so both polling callbacks may touch views directly.
     */
    private final Handler handler =
            new Handler(
                    new Handler.Callback() {
                        @Override
                        public boolean handleMessage(@NonNull Message msg) {
                            // When the device is offline, no traffic request is made here, so this
                            // step does not schedule the next poll itself.
                            switch (msg.what) {
                                case MSG_REFRESH_TRAFFIC:
                                    if (lanDevice.isOnline()) {
                                        presenter.loadDeviceTraffic(lanDevice.getMac(), 0);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // Returning false lets the Handler also run its own handleMessage,
                            // which does nothing for a plain Handler.
                            return false;
                        }
                    });

    /**
     * Uptime loop. It is first posted by refreshDeviceInfo for an online device, and it reposts
     * itself after every run until onDestroy removes it.
     */
    private final Runnable refreshRunnable =
            new Runnable() {
                @Override
                public void run() {
                    loadApOnlineTime();
                    // The fetch is asynchronous, so the 10 s gap is measured from when each
                    // request is sent, not from when its answer arrives.
                    handler.postDelayed(this, REFRESH_INTERVAL_MS);
                }
            };

    /**
     * Fills every view from lanDevice, so initViews must have run and lanDevice must be non-null.
     * Online state drives most choices: an online AP gets an enabled restart button, no delete
     * button and the uptime loop. An offline one gets a restart button at 40% alpha that cannot be
     * pressed, plus a visible delete button.
     */
    private void refreshDeviceInfo() {
        apIcon.setImageResource(DeviceFormatter.getApIcon(this, lanDevice.getApDeviceType()));
        String deviceName = lanDevice.getName();
        // Fallback for unnamed devices: an empty or null name shows the AP device type instead.
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = lanDevice.getApDeviceType();
        }
        deviceNameText.setText(deviceName);
        macText.setText(
                String.format(
                        getResources().getString(R.string.mac_addr),
                        DeviceFormatter.formatMac(lanDevice.getMac())));
        // The number and its unit go to separate views. The number is scaled with two decimals and
        // the unit is chosen from the raw speed.
        upSpeedText.setText(NetworkUtils2.formatBytesScaled(lanDevice.getUpSpeed(), 2));
        downSpeedText.setText(NetworkUtils2.formatBytesScaled(lanDevice.getDownSpeed(), 2));
        downUnitText.setText(HomeNetworkUtils.getSpeedUnit((float) lanDevice.getDownSpeed()));
        upUnitText.setText(HomeNetworkUtils.getSpeedUnit((float) lanDevice.getUpSpeed()));
        connectTypeText.setVisibility(lanDevice.isOnline() ? View.VISIBLE : View.GONE);
        connectTypeText.setText(
                WifiDeviceUtils.getConnectTypeText(
                        this, lanDevice.getConnectInterface(), lanDevice.getApMac()));
        staStatusText.setText(
                getString(lanDevice.isOnline() ? R.string.online : R.string.offline));
        int resId =
                lanDevice.isOnline()
                        ? R.drawable.green_circle
                        : R.drawable.red_round_shape;
        setStatusDrawable(staStatusText, resId);
        // Placeholder uptime, replaced once loadApOnlineTime gets an answer with a non-empty
        // uptime.
        onlineTimeText.setText(getResources().getString(R.string.online_time) + "--:--:--");

        restartButton.setEnabled(lanDevice.isOnline());
        restartButton.setAlpha(lanDevice.isOnline() ? 1.0F : 0.4F);
        // Deletion is only offered for an offline AP, which matches removeApDevice calling
        // removeOfflineDevList.
        deleteButton.setVisibility(lanDevice.isOnline() ? View.GONE : View.VISIBLE);
        if (lanDevice.isOnline()) {
            int resIdForStatus =
                    WifiDeviceUtils.getDeviceIconRes(lanDevice, false);
            setStatusDrawable(connectTypeText, resIdForStatus);

            // Any connect interface containing "LAN" or "PON" hides the install-position entry,
            // for example "LAN1". Every other value shows it.
            if (lanDevice.getConnectInterface().contains("LAN") || lanDevice.getConnectInterface().contains("PON")) {
                installPositionButton.setVisibility(View.GONE);
            } else {
                installPositionButton.setVisibility(View.VISIBLE);
            }

            // Runs the uptime runnable right away and then every 10 s through its self-repost.
            handler.post(refreshRunnable);
        }
        // A local login hides the data statistics entry, just as initViews hides the rename icon
        // in that case.
        if (HomeNetworkUtils.isLocalLogin()) {
            dataCountLayout.setVisibility(View.GONE);
        } else {
            dataCountLayout.setVisibility(View.VISIBLE);
        }

        // Only an online AP attached to the current gateway may offer IPTV port configuration
        if (!TextUtils.isEmpty(lanDevice.getApMac()) && lanDevice.getApMac().equals(SystemInfoCache.getInstance().getLastCloudMac())
                && lanDevice.isOnline()) {
            checkIptvPort();
        }
    }


    /**
     * Hides the STB entry first, so it only shows after both the feature check and the LAN info
     * request succeed.
     */
    private void checkIptvPort() {
        stbConfigLayout.setVisibility(View.GONE);
        FeatureCapabilityPresenter.getInstance()
                .checkFeatureSupport(
                        "SUPPORT_SPECIFY_AP_IPTV_PORT",
                        new UiCallbacks.DefaultCallback<Boolean>() {
                            @Override
                            public void handle(Boolean value) {
                                // A true capability result triggers loadApLanInfo, whose success
                                // callback is what finally shows the STB entry.
                                if (value) {
                                    loadApLanInfo();
                                }
                            }
                        });
    }

    /**
     * Asks for the LED state of this single AP, passing the "mac" preference as the gateway, while
     * the uptime, delete and rename calls use "last_cloud_mac". The LED row is shown only when the
     * first returned entry reports a status other than UN_SUPPORT, and the switch reflects whether
     * that status is ON.
     */
    private void loadLedStatus() {
        String gatewayMac = AppPreferences.getString("mac");
        List<String> apMacList = new ArrayList<>();
        apMacList.add(lanDevice.getMac());
        HwNetopenMobileSDK.getService(IControllerService.class)
                .getApLedStatus(
                        gatewayMac,
                        apMacList,
                        new Callback<List<ApLedInfo>>() {
                            @Override
                            public void handle(List<ApLedInfo> value) {
                                // An empty list, a null status, an unsupported status or an
                                // exception all hide the LED row, so the switch only appears when
                                // its state is known.
                                if ((value != null) && (!value.isEmpty())) {
                                    LedStatus ledStatus = value.get(0).getLedStatus();
                                    if ((ledStatus != null)
                                            && (!LedStatus.UN_SUPPORT.getValue().equals(ledStatus.getValue()))) {
                                        ledControlLayout.setVisibility(View.VISIBLE);
                                        ledSwitch.setChecked(LedStatus.ON.getValue().equals(ledStatus.getValue()));
                                    } else {
                                        ledControlLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    ledControlLayout.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void exception(ActionException e) {
                                ledControlLayout.setVisibility(View.GONE);
                                Logger2.error(TAG, "getLedStatus getApLedStatus ActionException ", e);
                            }
                        });
    }

    /**
     * Queries the specified-AP list for this MAC alone and reads the first entry's uptime. The
     * uptime string is parsed to an int with parseIntOrDefault before formatting. An empty uptime
     * keeps the previous text, and errors are only logged, so the loop carries on.
     */
    private void loadApOnlineTime() {
        IControllerService controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        String cloudMac = AppPreferences.getString("last_cloud_mac");
        List<String> aps = new ArrayList<>();
        aps.add(lanDevice.getMac());
        controllerService.getSpecifiedAPList(
                cloudMac,
                false,
                aps,
                new Callback<List<WirelessAccessPoint>>() {
                    @Override
                    @SuppressLint("SetTextI18n")
                    public void handle(List<WirelessAccessPoint> value) {
                        if (value != null && !value.isEmpty()) {
                            WirelessAccessPoint ap = value.get(0);
                            if (!TextUtils.isEmpty(ap.getUpTime())) {
                                // Unlike the "--:--:--" placeholder, the real value is joined to
                                // the label with a colon.
                                onlineTimeText.setText(getResources().getString(R.string.online_time) + ":"
                                        + DeviceFormatter.formatUptime(ApManageActivity.this,
                                        HomeNetworkUtils.parseIntOrDefault(ap.getUpTime())));
                            }
                        }
                    }

                    @Override
                    public void exception(ActionException e) {
                        Logger2.error(TAG, "getSpecifiedAPList e:", e);
                    }
                });
    }

    /**
     * The returned list is not inspected: any successful answer shows the STB entry and any
     * exception hides it. A loading dialog covers the request in both outcomes.
     */
    private void loadApLanInfo() {
        String gatewayMac = AppPreferences.getString("mac");
        showLoadingDialog();
        IControllerService controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        controllerService.getApLanInfo(
                gatewayMac,
                new Callback<List<ApLanInfo>>() {
                    @Override
                    public void handle(List<ApLanInfo> values) {
                        dismissLoadingDialog();
                        stbConfigLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void exception(ActionException e) {
                        dismissLoadingDialog();
                        // 加个日志，不支持的话，就应该隐藏了
                        stbConfigLayout.setVisibility(View.GONE);
                        Logger2.warn(TAG, "getApOrGatewayLanInfo = " + e.toString());
                    }
                });
    }

    /**
     * Passes this activity as both context and view. The first traffic load happens only for an
     * online device, and it starts the chain that showDeviceTraffic and the handler keep going.
     */
    private void startPresenter() {
        presenter = new ApDetailPresenterImpl();
        presenter.init(this, this);
        if (lanDevice.isOnline()) {
            presenter.loadDeviceTraffic(lanDevice.getMac(), 0);
        }
    }

    /**
     * Must run before refreshDeviceInfo or initEmptyDevice, because both write into these views.
     */
    private void initViews() {
        backImage = findViewById(R.id.iv_back);
        apIcon = findViewById(R.id.iv_ap_icon);
        deviceNameText = findViewById(R.id.tv_device_name);
        renameIcon = findViewById(R.id.iv_rename);
        macText = findViewById(R.id.tv_device_mac);
        // The MAC line is made visible only when the legacy-feature flag is disabled. Otherwise
        // its visibility is left as the layout defines it.
        if (HomeNetworkUtils.isLegacyFeatureDisabled()) {
            macText.setVisibility(View.VISIBLE);
        }
        onlineTimeText = findViewById(R.id.tv_ap_online_time);
        staStatusText = findViewById(R.id.tv_sta_status);
        downSpeedText = findViewById(R.id.tv_download_speed);
        upSpeedText = findViewById(R.id.tv_upload_speed);
        downUnitText = findViewById(R.id.tv_download_unit);
        upUnitText = findViewById(R.id.tv_upload_unit);
        connectTypeText = findViewById(R.id.tv_sta_connect_type);
        connectDeviceLayout = findViewById(R.id.rl_connect_device);
        deviceInfoLayout = findViewById(R.id.rl_device_info);
        dataCountLayout = findViewById(R.id.rl_Data_Count);
        stbConfigLayout = findViewById(R.id.rl_stb_configuration);
        ledControlLayout = findViewById(R.id.rl_led_control);

        ledSwitch = findViewById(R.id.sv_led_control);
        restartButton = findViewById(R.id.bt_restart);

        deleteButton = findViewById(R.id.btn_delete_ap);
        installPositionButton = findViewById(R.id.bt_install_position);
        renameIcon.setVisibility(HomeNetworkUtils.isLocalLogin() ? View.GONE : View.VISIBLE);
    }

    /**
     * Sends the current device as a one-element list to the offline-device removal call.
     */
    private void removeApDevice() {
        showLoadingDialog();
        String cloudMac = AppPreferences.getString("last_cloud_mac");
        ArrayList<LanDevice> lanDevices = new ArrayList<>(Arrays.asList(lanDevice));
        IControllerService controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        controllerService.removeOfflineDevList(
                cloudMac,
                lanDevices,
                new Callback<SetAttachParentControlResult>() {
                    @Override
                    public void handle(SetAttachParentControlResult result) {
                        dismissLoadingDialog();
                        if (result != null && result.isSuccess()) {
                            ToastUtils.showToast(ApManageActivity.this, getString(R.string.delete_success));
                            Intent intent = new Intent(ApManageActivity.this, MainActivity.class);
                            // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity in the
                            // task and finishes every activity above it, this one included,
                            // instead of stacking a new copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(ApManageActivity.this, getString(R.string.delete_failed));
                        }
                    }

                    @Override
                    public void exception(ActionException e) {
                        Logger2.error(TAG, "removeOfflineApList", e);
                        dismissLoadingDialog();
                        ToastUtils.showToast(ApManageActivity.this, getString(R.string.delete_failed));
                    }
                });
    }

    /**
     * Every click target shares this activity's onClick, which dispatches on the view id. The LED
     * switch gets its own listener that sends each state change to setLedStatus.
     */
    private void bindListeners() {
        backImage.setOnClickListener(this);
        renameIcon.setOnClickListener(this);
        deviceInfoLayout.setOnClickListener(this);
        connectDeviceLayout.setOnClickListener(this);
        dataCountLayout.setOnClickListener(this);
        restartButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        installPositionButton.setOnClickListener(this);
        stbConfigLayout.setOnClickListener(this);
        ledSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> setLedStatus(isChecked));
    }

    /**
     * setCompoundDrawables uses the bounds exactly as set, so the 35×35 pixel bounds are required
     * for the icon to appear. An Arabic locale places it on the right. From API 21 the theme-aware
     * overload is called with a null theme.
     */
    private void setStatusDrawable(TextView view, int resId) {
        Drawable img =
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        ? getResources().getDrawable(resId, null)
                        : getResources().getDrawable(resId);
        img.setBounds(0, 0, 35, 35);
        if (LocaleUtils.isArabic()) {
            view.setCompoundDrawables(null, null, img, null);
        } else {
            view.setCompoundDrawables(img, null, null, null);
        }
    }

    /**
     * Fallback when the AP cannot be found. With a MAC it builds a LanDevice carrying only that
     * MAC, so later click handlers still have an object to send. It also hides rename and shows a
     * default icon.
     */
    private void initEmptyDevice() {
        if (lanDevice == null) {
            if (mac != null) {
                lanDevice = new LanDevice();
                lanDevice.setMac(mac);
                macText.setText(DeviceFormatter.formatMac(lanDevice.getMac()));
            }
        }
        onlineTimeText.setText(getResources().getString(R.string.online_time) + "--:--:--");
        renameIcon.setVisibility(View.GONE);
        apIcon.setImageResource(R.drawable.icon_ap_picture01);
    }

    /**
     * The confirm action does nothing in the trial version, and the dialog is skipped entirely
     * without a device.
     */
    private void showDeleteDialog() {
        if (lanDevice != null) {
            DialogUtils.showDialogByResIds(
                    this,
                    R.string.notice,
                    R.string.delete_device_tip,
                    new BaseDialog.ActionCallback() {
                        @Override
                        public void onConfirm() {
                            // isTrialVersion is given the activity, and when it reports true the
                            // removal is skipped without further feedback from this code.
                            if (!HomeNetworkUtils.isTrialVersion(ApManageActivity.this)) {
                                removeApDevice();
                            }
                        }

                        @Override
                        public void cancel() {
                        }
                    });
        }
    }

    /**
     * The switch has already moved when this runs, so the change is applied first and undone on
     * failure. For example, turning it on followed by a failed result or an exception calls
     * setChecked(false) and shows a toast.
     */
    private void setLedStatus(boolean isChecked) {
        if (lanDevice == null) {
            ToastUtils.showToast(ApManageActivity.this, R.string.setting_fail);
            return;
        }
        String gatewayMac = AppPreferences.getString("mac");
        ApLedInfo ledInfo = new ApLedInfo();
        ledInfo.setApMac(lanDevice.getMac());
        ledInfo.setLedStatus(isChecked ? LedStatus.ON : LedStatus.OFF);

        HwNetopenMobileSDK.getService(IControllerService.class)
                .setApLedStatus(
                        gatewayMac,
                        ledInfo,
                        new Callback<BaseResult>() {
                            @Override
                            public void handle(BaseResult value) {
                                if (value.isSuccess()) {
                                    ToastUtils.showToast(ApManageActivity.this, R.string.setting_succeed);
                                } else {
                                    ledSwitch.setChecked(!isChecked);
                                    ToastUtils.showToast(ApManageActivity.this, R.string.setting_fail);
                                    Logger2.warn(TAG, "setLedStatus setApLedStatus failed");
                                }
                            }

                            @Override
                            public void exception(ActionException e) {
                                ledSwitch.setChecked(!isChecked);
                                ToastUtils.showToast(
                                        ApManageActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                                Logger2.error(TAG, "setLedStatus setApLedStatus exception", e);
                            }
                        });
    }

    /**
     * A null presenter means the device never loaded, because only refreshDeviceInfo's callers
     * create it. That case shows a failure toast instead of sending a reboot.
     */
    private void showRestartDialog() {
        DialogUtils.showMessageDialog(
                this,
                getString(R.string.restart),
                getString(R.string.ap_restart_tip),
                new BaseDialog.ActionCallback() {
                    @Override
                    public void onConfirm() {
                        if (!HomeNetworkUtils.isTrialVersion(ApManageActivity.this)) {
                            if (presenter == null) {
                                ToastUtils.showToast(ApManageActivity.this, R.string.operate_falied);
                                return;
                            }
                            presenter.rebootAp(lanDevice.getMac());
                        }
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }

    /**
     * The dialog is prefilled with the name currently displayed, and the character-class pattern
     * is passed to it along with the title. Confirmed input goes to renameDevice.
     */
    private void showRenameDialog() {
        String name = deviceNameText.getText().toString();
        DialogText dialogText = new DialogText(name, null);
        DialogUtils.showCustomDialog(
                this,
                "[<>\\[\\]()/\\\\\".*|:&]",
                getString(R.string.cloud_rename),
                dialogText,
                new BaseDialog.StringCallback() {
                    @Override
                    public void onInput(String newName) {
                        renameDevice(newName);
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }

    private void openInstallPosition() {
        if (HomeNetworkUtils.isTrialVersion(this)) {
            return;
        }
        Intent intent = new Intent(this, ShowHtmlActivity.class);
        String languageType = AppPreferences.getString("LanguageType");
        languageType = LocaleUtils.toServerLanguage(languageType);
        Logger2.debug(TAG, "setListeners languageType:" + languageType);

        String path =
                "file://" + PluginManager.getDiskDir().substring(0, PluginManager.getDiskDir().lastIndexOf(File.separator)) + "/apinstall/html/index.html";

        path = path + "?language=" + languageType + "&mac=" + lanDevice.getMac();
        intent.putExtra("url", path);
        intent.putExtra("mac", lanDevice.getMac());
        startActivity(intent);
    }

    /**
     * An empty name is rejected before the trial check. The new name is written into lanDevice
     * before the call because renameLanDevice receives the whole device object, and oldName is
     * restored on failure or exception. Success sets RESULT_OK so the calling screen can refresh.
     */
    private void renameDevice(final String deviceNewName) {
        if (TextUtils.isEmpty(deviceNewName)) {
            ToastUtils.showToast(this, getString(R.string.new_device_name_not_null));
            return;
        }
        if (HomeNetworkUtils.isTrialVersion(this)) {
            return;
        }
        showLoadingDialog();
        IControllerService controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        String gatewayMac = AppPreferences.getString("last_cloud_mac");
        final String oldName = lanDevice.getName();
        lanDevice.setName(deviceNewName);
        controllerService.renameLanDevice(
                gatewayMac,
                lanDevice,
                new Callback<RenameLanDeviceResult>() {
                    @Override
                    public void handle(RenameLanDeviceResult value) {
                        dismissLoadingDialog();
                        if (value.isSuccess()) {
                            deviceNameText.setText(deviceNewName);
                            lanDevice.setName(deviceNewName);
                            ToastUtils.showToast(ApManageActivity.this, R.string.operate_sucess);
                            setResult(RESULT_OK);
                        } else {
                            lanDevice.setName(oldName);
                            ToastUtils.showToast(
                                    ApManageActivity.this, getString(R.string.set_fail));
                        }
                    }

                    @Override
                    public void exception(ActionException e) {
                        dismissLoadingDialog();
                        Logger2.warn(TAG, "renameLanDevice," + e.toString());
                        lanDevice.setName(oldName);
                        ToastUtils.showToast(
                                ApManageActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ap_manage;
    }

    /**
     * Fetches devices without cache and selects the AP whose MAC matches the intent MAC, then
     * fills the views, starts the presenter and loads the LED state. When there is no data, an
     * empty AP list, no usable MAC, no match or an error, initEmptyDevice is used instead. The
     * loading dialog shown by onInitView is dismissed in both callbacks.
     */
    public void loadApList() {
        LanDeviceManager.getInstance()
                .fetchLanDevicesNoCache(
                        new Callback<LanDeviceWrap>() {
                            @Override
                            public void handle(LanDeviceWrap lanDeviceWrap) {
                                dismissLoadingDialog();
                                if (lanDeviceWrap == null) {
                                    initEmptyDevice();
                                    Logger2.warn(TAG, "getAPList: lanDeviceWrap = null");
                                    return;
                                }
                                List<LanDevice> apDevices = lanDeviceWrap.getApDevices();
                                if (apDevices != null && !apDevices.isEmpty()
                                        && mac != null && !"".equals(mac)) {
                                    for (LanDevice ap : apDevices) {
                                        // The loop does not stop at a match, so it relies on MACs
                                        // being unique within the AP list.
                                        if (StringUtils.isEqual(ap.getMac(), mac)) {
                                            lanDevice = ap;
                                            refreshDeviceInfo();
                                            startPresenter();
                                            loadLedStatus();
                                        }
                                    }
                                    // This path starts with no device, so lanDevice still being
                                    // null here means no AP matched the MAC.
                                    if (lanDevice == null) {
                                        initEmptyDevice();
                                    }
                                } else {
                                    initEmptyDevice();
                                }
                            }

                            @Override
                            public void exception(ActionException e) {
                                dismissLoadingDialog();
                                initEmptyDevice();
                                Logger2.error(TAG, "getAPList:", e);
                            }
                        });
    }

    /**
     * Order matters: views are looked up and listeners bound before any branch writes to them.
     * With neither a parcel nor a MAC, no request is made and the screen keeps its layout
     * defaults.
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        lanDevice = getIntent().getParcelableExtra("lanDevice");
        initViews();
        bindListeners();
        mac = getIntent().getStringExtra("mac");
        if (lanDevice != null) {
            refreshDeviceInfo();
            startPresenter();
            loadLedStatus();
        } else {
            if (mac != null) {
                showLoadingDialog();
                loadApList();
            }
        }
    }

    /**
     * Required by the view contract. This screen shows traffic through showDeviceTraffic instead.
     */
    @Override
    public void showSpeed(Speed speed) {
    }

    /**
     * The next poll is scheduled even when traffic is null, so a missing sample does not end the
     * 10 s traffic loop.
     */
    @Override
    public void showDeviceTraffic(LanDeviceTraffic traffic) {
        if (traffic != null) {
            upSpeedText.setText(NetworkUtils2.formatBytesScaled(traffic.getUpSpeed(), 2));
            downSpeedText.setText(NetworkUtils2.formatBytesScaled(traffic.getDownSpeed(), 2));
            downUnitText.setText(HomeNetworkUtils.getSpeedUnit((float) traffic.getDownSpeed()));
            upUnitText.setText(HomeNetworkUtils.getSpeedUnit((float) traffic.getUpSpeed()));
        }
        handler.sendEmptyMessageDelayed(MSG_REFRESH_TRAFFIC, REFRESH_INTERVAL_MS);
    }

    /**
     * Contract callback not used by this screen.
     */
    @Override
    public void showLanDevices(List<LanDevice> lanDevices) {
    }

    /**
     * Contract callback not used by this screen.
     */
    @Override
    public void showDeviceTraffics(Map<String, LanDeviceTraffic> trafficMap) {
    }

    /**
     * ApContentActivity reports a rename through the "changed" and "name" extras. The new name is
     * shown, and RESULT_OK is passed on so this screen's caller also learns of the change.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DEVICE_INFO && data != null) {
            boolean isNameChanged = data.getBooleanExtra("changed", false);
            if (isNameChanged) {
                String name = data.getStringExtra("name");
                lanDevice.setName(name);
                deviceNameText.setText(lanDevice.getName());
                setResult(RESULT_OK);
            }
        }
    }

    /**
     * The detail, connected-devices and data-count screens receive the whole LanDevice parcel,
     * while the STB screen receives only the AP MAC.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                return;
            case R.id.iv_rename:
                showRenameDialog();
                return;
            case R.id.rl_device_info:
                intent = new Intent(this, ApContentActivity.class);
                intent.putExtra("apDetail", lanDevice);
                // Opened for a result so that a rename made on the detail screen comes back
                // through onActivityResult.
                startActivityForResult(intent, REQUEST_DEVICE_INFO);
                return;
            case R.id.rl_connect_device:
                intent = new Intent(this, ApConnectDevActivity.class);
                intent.putExtra("lanDevice", lanDevice);
                startActivity(intent);
                return;
            case R.id.rl_stb_configuration:
                intent = new Intent(this, StbConfigurationActivity.class);
                intent.putExtra("ap_mac", lanDevice.getMac());
                startActivity(intent);
                return;
            case R.id.rl_Data_Count:
                intent = new Intent(ApManageActivity.this, ApDataCountActivity.class);
                intent.putExtra("lanDevice", lanDevice);
                startActivity(intent);
                return;
            case R.id.bt_restart:
                showRestartDialog();
                return;
            case R.id.btn_delete_ap:
                showDeleteDialog();
                return;
            case R.id.bt_install_position:
                openInstallPosition();
                return;
            default:
                break;
        }
    }

    /**
     * Removing the runnable and then every callback and message ends both polling loops, so
     * neither reposts after the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(refreshRunnable);
        handler.removeCallbacksAndMessages(null);
    }
}
