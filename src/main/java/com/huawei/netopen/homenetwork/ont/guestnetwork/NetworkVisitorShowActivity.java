/*
 * Shows the guest Wi-Fi state of the current gateway, lets the user switch it on or off, and lists
 * the online devices attached to the guest SSID. onInitView calls loadGuestWifiInfo, which fetches
 * the guest settings through the controller service, stores them in guestWifiInfo and
 * networkState, and then paints the page with showGuestState. When the network is on,
 * loadNetworkData starts two queries whose callbacks each call refreshDeviceList, and the first
 * complete rebuild starts a ten-second refresh loop on refreshHandler. Switching on or off writes
 * guestWifiInfo back through setGuestWifiInfo, and a CountDownTimer shows the time left. The
 * toggle, show and refresh methods all dereference guestWifiInfo, so they depend on
 * loadGuestWifiInfo having set it first; onClick checks for this before doing anything.
 */
package com.huawei.netopen.homenetwork.ont.guestnetwork;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.data.LanDeviceManager;
import app.log.Logger2;

import com.huawei.netopen.common.util.BaseSharedPreferences;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IBaseControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.EncryptMode;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GuestWifiInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RadioType;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetGuestWifiInfoResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiDevice;

import java.util.ArrayList;
import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * 访客网络展示界面
 *
 */
public class NetworkVisitorShowActivity extends UIActivity implements View.OnClickListener {

    /**
     * The value networkState holds while the gateway reports the guest network as on; the refresh
     * loop only queries devices in this state.
     */
    public static final int GUEST_NETWORK_ENABLED = 1;

    /**
     * The value networkState holds while the guest network is off, and also after a failed
     * settings query.
     */
    public static final int GUEST_NETWORK_DISABLED = 0;

    /**
     * Request code for GuestNetworkCreateActivity; a RESULT_OK reply under this code reloads the
     * guest settings.
     */
    public static final int REQUEST_CODE_GUEST_NETWORK = 3;
    /**
     * Prefix for the SSID extra; onClick appends familyId, so the receiving screen must build the
     * same key to read the SSID back.
     */
    public static final String KEY_GUEST_NETWORK_SSID = "guest_network_ssid_";

    private final String LOG_TAG = NetworkVisitorShowActivity.class.getName();

    public static final String KEY_SSID_INDEX = "ssid_index";

    public static final String KEY_SSID_INDEX_5G = "ssid_index_5g";

    public static final String KEY_PASS_WORD = "pass_word";

    public static final String KEY_DURATION = "duration";

    public static final String KEY_IS_ENCRYPTY = "is_encrypty";

    /**
     * Holds GUEST_NETWORK_ENABLED or GUEST_NETWORK_DISABLED and chooses which branch the show
     * methods paint. Only the load and toggle callbacks change it.
     */
    private int networkState;

    /**
     * Guest session length taken from guestWifiInfo when the enabled state is shown. It stays -1
     * until then and is passed as KEY_DURATION to the settings screen.
     */
    private int duration = -1;

    private TextView ssidTextView, statusTextView, countdownTextView, passwordStatusTextView;

    /**
     * Latest device list from queryWifiDeviceList; it is refilled in place so a failed or null
     * reply keeps the previous entries.
     */
    private List<WifiDevice> wifiDevices;

    private String familyId;

    private View ringView;

    /**
     * Backing list shared with deviceAdapter; it is cleared and refilled in place, then the
     * adapter is told to redraw.
     */
    private List<GuestNetworkInfo.GuestDevice> visitorDevices;

    private ListView deviceListView;

    /**
     * Guest settings from the gateway, or a local default object when the query fails or returns
     * null. The toggle methods edit this same object before sending it back.
     */
    private GuestWifiInfo guestWifiInfo;

    private GuestDeviceAdapter deviceAdapter;

    /**
     * At most one timer is kept; each show method cancels the previous one before starting a new
     * count.
     */
    private CountDownTimer countDownTimer;

    /**
     * 终端信息
     */
    private LanDeviceWrap deviceWrap;

    /**
     * Set when the LAN device callback returns, on success or error. Together with
     * wifiDevicesLoaded it gates refreshDeviceList, and neither flag is reset, so on later refresh
     * rounds each callback rebuilds the list on its own.
     */
    private boolean hostLoaded;

    /**
     * Set when the Wi-Fi device query returns, on success or error.
     */
    private boolean wifiDevicesLoaded;


    private TextView titleTextView;

    /**
     * 标识是否正在刷新终端列表
     */
    private boolean refreshPending;

    /**
     * 主动刷新用，用于终端列表实时刷新
     */
    private boolean firstRefresh = true;

    /**
     * 定时刷新对象
     */
    private final Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 100 is the only one handled. It reschedules itself every 10000 ms whether or
            // not the network is on, so polling resumes as soon as networkState becomes enabled,
            // and it stops only when onDestroy removes pending messages.
            if (msg.what == 100) {
                if (networkState == GUEST_NETWORK_ENABLED) {
                    loadNetworkData();
                }
                // 10秒刷新一次终端列表
                if (refreshHandler != null) {
                    refreshHandler.sendEmptyMessageDelayed(100, 10000);
                }
            }

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_network_visitor_show;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {

        initViews();

        // familyId becomes part of the SSID extra key in onClick.
        familyId = BaseSharedPreferences.getString("familyID");

        wifiDevices = new ArrayList<WifiDevice>();

        // Starts the only initial load; every later view state comes from its callbacks.
        loadGuestWifiInfo();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code or a cancelled result leaves the page as it is.
        if (requestCode == REQUEST_CODE_GUEST_NETWORK) {
            if (resultCode == Activity.RESULT_OK) {
                loadGuestWifiInfo();
            }
        }

    }

    @Override
    public void onClick(View v) {

        // Both the settings screen and the toggle need the loaded settings, so taps before the
        // first reply are ignored.
        if (guestWifiInfo == null) {
            Logger2.debug(LOG_TAG, "mGuestWifiInfo == null");
            return;
        }

        Intent intent = new Intent(this, GuestNetworkCreateActivity.class);
        intent.putExtra(KEY_SSID_INDEX, guestWifiInfo.getSsidIndex());
        intent.putExtra(KEY_SSID_INDEX_5G, guestWifiInfo.getSsidIndex5G());
        intent.putExtra(KEY_GUEST_NETWORK_SSID + familyId, guestWifiInfo.getSsid());
        intent.putExtra(KEY_PASS_WORD, guestWifiInfo.getPassword());
        intent.putExtra(KEY_DURATION, duration);

        // Any mode other than OPEN, including null and SHARED, is sent as encrypted.
        boolean isEnc = guestWifiInfo.getEncrypt() == EncryptMode.OPEN ? false : true;
        intent.putExtra(KEY_IS_ENCRYPTY, isEnc);

        // The intent is built before the switch so both branches that open the settings screen
        // send the same extras.
        switch (v.getId()) {

            case R.id.iv_top_white_rightfirstbutton:
                startActivityForResult(intent, REQUEST_CODE_GUEST_NETWORK);
                break;

            case R.id.view_visiter_count_down:
                // 如果为试用版，屏蔽访客设置入口
                if ((HomeNetworkUtils.isTrialVersion(NetworkVisitorShowActivity.this))) {
                    // 试用版，不可以设置访客网络
                } else if (networkState == GUEST_NETWORK_ENABLED) {
                    // The ring acts as a toggle; while the network is on, tapping it calls the
                    // method that sends the settings with enabled set to false.
                    unlockScreenOrientation();
                } else {
                    // 时长不为-1时直接打开访客网络，否则进入设置页面
                    if (guestWifiInfo.getDuration() != -1) {
                        // A duration other than -1 means a session length is already configured,
                        // so the network is switched on with the stored settings instead of
                        // opening the settings screen.
                        enableGuestNetwork();
                    } else {
                        startActivityForResult(intent, REQUEST_CODE_GUEST_NETWORK);
                    }
                }
                break;

            default:
                break;

        }

    }

    private void initViews() {

        titleTextView = (TextView) findViewById(R.id.tv_topwhite_centertitle);
        titleTextView.setText(R.string.networkVistor);
        titleTextView.setTextColor(Color.BLACK);
        ssidTextView = (TextView) findViewById(R.id.tv_guest_network_name);
        passwordStatusTextView = (TextView) findViewById(R.id.tv_guest_network_show_status);
        ringView = (View) findViewById(R.id.view_visiter_count_down);
        countdownTextView = (TextView) findViewById(R.id.tv_network_visitor_countdown_time);
        statusTextView = (TextView) findViewById(R.id.tv_network_visitor_countdown_status);

        this.findViewById(R.id.iv_top_white_rightfirstbutton).setOnClickListener(this);
        this.findViewById(R.id.iv_top_white_leftbutton).setOnClickListener(view -> finish());
        ringView.setOnClickListener(this);

        visitorDevices = new ArrayList<GuestNetworkInfo.GuestDevice>();
        deviceListView = (ListView) findViewById(R.id.lv_network_visitor_show_devicelist);
        deviceAdapter = new GuestDeviceAdapter(visitorDevices, this);
        deviceListView.setAdapter(deviceAdapter);

    }

    /**
     * 功能描述: 按当前访客网络信息刷新页面状态
     */

    private void showGuestState() {

        // Cancelling first keeps an old countdown from overwriting the text after the state
        // changes.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // 开启
        if (networkState == GUEST_NETWORK_ENABLED) {

            int remainSec = guestWifiInfo.getRemainSec();
            if (remainSec == -1) {

                // The fallback converts minutes to seconds, for example getRemaining() of 30 gives
                // 1800 seconds.
                remainSec = guestWifiInfo.getRemaining() * 60;
            }

            duration = guestWifiInfo.getDuration();

            statusTextView.setText(R.string.visitor_network_disable);
            ringView.setBackground(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    ? getResources().getDrawable(R.drawable.bg_networkvisitor_show_green_ring, null) : getResources()
                    .getDrawable(R.drawable.bg_networkvisitor_show_green_ring));

            // Zero remaining seconds shows the stay-enabled text instead of a countdown;
            // startCountDown would also ignore 0.
            if (remainSec == 0) {
                countdownTextView.setText(getResources().getString(R.string.visitor_network_stay_enabled));
            } else {
                startCountDown(remainSec);
            }

            String ssId = guestWifiInfo.getSsid();
            if (ssId != null) {
                ssidTextView.setText(ssId);
            }

            EncryptMode encrypt = guestWifiInfo.getEncrypt();
            // Without an encryption mode the password line keeps its previous text.
            if (encrypt == null) {
                return;
            }

            switch (encrypt) {

                case WPA_PSK:
                case WPA_PSK2:
                case MIXD_WPA2_WPA_PSK:
                    passwordStatusTextView.setText(getResources().getString(R.string.visitor_network_Enabled_password_required));
                    break;
                case SHARED:
                case OPEN:
                    passwordStatusTextView.setText(getResources().getString(R.string.visitor_network_enabled_password_not_required));
                    break;

                default:
                    break;
            }

        } else {

            ringView.setBackground(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    ? getResources().getDrawable(R.drawable.bg_networkvisitor_show_red_ring, null) : getResources()
                    .getDrawable(R.drawable.bg_networkvisitor_show_red_ring));

            countdownTextView.setText("00:00:00");

            statusTextView.setText(R.string.visitor_network_Enable);

            passwordStatusTextView.setText("");

            // With the network off, no guest devices are shown, so the list is emptied at once.
            visitorDevices.clear();

            deviceAdapter.notifyDataSetChanged();

            // Needed because this branch also runs after the exception path, where guestWifiInfo
            // holds the default empty SSID.
            if (guestWifiInfo != null) {
                ssidTextView.setText(TextUtils.isEmpty(guestWifiInfo.getSsid()) ? "" : guestWifiInfo.getSsid());
            }
        }

    }

    /**
     * 功能描述: 打开访客网络后刷新页面状态，按设置时长倒计时
     */
    private void showEnabledState() {

        // Same steps as showGuestState, except the countdown below is started from the full
        // configured duration rather than the remaining time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // 开启
        if (networkState == GUEST_NETWORK_ENABLED) {

            int remainSec = guestWifiInfo.getRemainSec();
            if (remainSec == -1) {
                remainSec = guestWifiInfo.getRemaining() * 60;
            }

            duration = guestWifiInfo.getDuration();

            statusTextView.setText(R.string.visitor_network_disable);
            ringView.setBackground(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    ? getResources().getDrawable(R.drawable.bg_networkvisitor_show_green_ring, null) : getResources()
                    .getDrawable(R.drawable.bg_networkvisitor_show_green_ring));
            if (remainSec == 0) {
                countdownTextView.setText(getResources().getString(R.string.visitor_network_stay_enabled));
            } else {
                // duration is in minutes, so 60 gives a count from 3600 seconds.
                startCountDown(duration * 60);
            }
            String ssId = guestWifiInfo.getSsid();
            if (ssId != null) {
                ssidTextView.setText(ssId);
            }

            EncryptMode encrypt = guestWifiInfo.getEncrypt();
            if (encrypt == null) {
                return;
            }

            switch (encrypt) {

                case WPA_PSK:
                case WPA_PSK2:
                case MIXD_WPA2_WPA_PSK:
                    passwordStatusTextView.setText(getResources().getString(R.string.visitor_network_Enabled_password_required));
                    break;
                case SHARED:
                case OPEN:
                    passwordStatusTextView.setText(getResources().getString(R.string.visitor_network_enabled_password_not_required));
                    break;

                default:
                    break;
            }

        } else {

            ringView.setBackground(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    ? getResources().getDrawable(R.drawable.bg_networkvisitor_show_red_ring, null) : getResources()
                    .getDrawable(R.drawable.bg_networkvisitor_show_red_ring));

            countdownTextView.setText("00:00:00");
            statusTextView.setText(R.string.visitor_network_Enable);
            visitorDevices.clear();
            deviceAdapter.notifyDataSetChanged();

            if (guestWifiInfo != null) {
                ssidTextView.setText(!TextUtils.isEmpty(guestWifiInfo.getSsid()) ? guestWifiInfo.getSsid() : "");
            }
        }

    }

    /**
     * 功能描述： 关闭访客网络
     */
    private void unlockScreenOrientation() {

        showLoadingDialog();

        String mac = AppPreferences.getString("last_cloud_mac");
        IBaseControllerService service = HwNetopenMobileSDK.getService(IControllerService.class);
        // The shared guestWifiInfo object is changed before the call, so it holds enabled false
        // even if the gateway rejects the request.
        guestWifiInfo.setEnabled(false);
        guestWifiInfo.setRaidoTypeEnable(false);
        // Radio selection is turned off and the band forced to 2.4 GHz on every write, whatever
        // was loaded.
        guestWifiInfo.setRadioType(RadioType.G2P4);

        // The request goes to the gateway stored under last_cloud_mac, the same key the load and
        // device queries use.
        service.setGuestWifiInfo(mac, guestWifiInfo, new com.huawei.netopen.mobile.sdk.Callback<SetGuestWifiInfoResult>() {
            @Override
            public void handle(SetGuestWifiInfoResult result) {
                if (result.isSuccess()) {
                    // The page only shows the off state after the gateway confirms it.
                    networkState = GUEST_NETWORK_DISABLED;
                    // 显示页面关闭状态
                    showGuestState();
                } else {
                    ToastUtils.showToast(NetworkVisitorShowActivity.this,
                            getResources().getString(R.string.guest_network_close_failed));
                }
                dismissLoadingDialog();
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                ToastUtils.showToast(NetworkVisitorShowActivity.this, getResources().getString(R.string.error__3));
            }
        });
    }

    private void enableGuestNetwork() {

        showLoadingDialog();
        String mac = AppPreferences.getString("last_cloud_mac");
        IBaseControllerService service = HwNetopenMobileSDK.getService(IControllerService.class);
        // Mirrors the disable path, but with enabled true; the same object is then sent with the
        // stored SSID, password and duration.
        guestWifiInfo.setEnabled(true);
        guestWifiInfo.setRaidoTypeEnable(false);
        guestWifiInfo.setRadioType(RadioType.G2P4);

        service.setGuestWifiInfo(mac, guestWifiInfo, new com.huawei.netopen.mobile.sdk.Callback<SetGuestWifiInfoResult>() {
            @Override
            public void handle(SetGuestWifiInfoResult result) {
                if (result.isSuccess()) {
                    // On success the page switches to the on state and counts down from the
                    // configured duration.
                    networkState = GUEST_NETWORK_ENABLED;
                    showEnabledState();
                } else {
                    ToastUtils.showToast(NetworkVisitorShowActivity.this,
                            getResources().getString(R.string.guest_network_close_failed));
                }
                dismissLoadingDialog();
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                ToastUtils.showToast(NetworkVisitorShowActivity.this, getResources().getString(R.string.error__3));
            }
        });

    }

    /**
     * 加载终端数据
     */
    private void loadNetworkData() {
        // The LAN device list supplies the alias and the online and timing data that
        // refreshDeviceList adds to each Wi-Fi entry.
        com.huawei.netopen.mobile.sdk.Callback<LanDeviceWrap> lanDeviceCallback = new com.huawei.netopen.mobile.sdk.Callback<LanDeviceWrap>() {
            @Override
            public void handle(LanDeviceWrap lanDeviceWrap) {
                hostLoaded = true;
                deviceWrap = lanDeviceWrap;
                refreshDeviceList();
            }

            @Override
            public void exception(ActionException e) {
                // A failed LAN lookup still counts as loaded, so the list is built from wifi data
                // alone and deviceWrap keeps its last value.
                hostLoaded = true;
                refreshDeviceList();
                Logger2.error(LOG_TAG, e.getErrorCode() + ":" + e.getErrorMessage());
            }
        };
        // The two queries run independently and may return in any order, which is why each
        // callback sets its own flag and calls refreshDeviceList.
        LanDeviceManager.getInstance().fetchLanDevices(false, lanDeviceCallback);

        // 从路由获取终端列表
        String cloudMac = AppPreferences.getString("last_cloud_mac");
        IControllerService controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        // The Wi-Fi device list gives the SSID each device is attached to, which refreshDeviceList
        // uses to pick the guest devices.
        controllerService.queryWifiDeviceList(cloudMac, new com.huawei.netopen.mobile.sdk.Callback<List<WifiDevice>>() {

            @Override
            public void handle(List<WifiDevice> wifiDevicesNew) {
                wifiDevicesLoaded = true;
                Logger2.debug(LOG_TAG, "queryWifiDeviceList:wifiDevices=" + wifiDevicesNew);
                // A null reply keeps the previous list instead of clearing it.
                if (wifiDevicesNew != null) {
                    wifiDevices.clear();
                    wifiDevices.addAll(wifiDevicesNew);
                }
                refreshDeviceList();
            }

            @Override
            public void exception(ActionException e) {
                wifiDevicesLoaded = true;
                refreshDeviceList();
                Logger2.error(LOG_TAG, e.getErrorCode() + ":"
                        + e.getErrorMessage());
            }
        });
    }

    /**
     * 刷新终端列表
     */
    private void refreshDeviceList() {

        // Waits until both queries have answered at least once, so the first list is never built
        // from half the data.
        if (!hostLoaded || !wifiDevicesLoaded) {
            return;
        }

        visitorDevices.clear();

        // The list holds only devices whose SSID equals the guest SSID exactly.
        String guestSsid = guestWifiInfo.getSsid();
        for (WifiDevice wifiDevice : wifiDevices) {

            // 只保留连接到访客网络SSID的设备
            if (guestSsid.equals(wifiDevice.getSsid())) {
                GuestNetworkInfo.GuestDevice guestDevice = new GuestNetworkInfo.GuestDevice();
                guestDevice.setMacAddress(wifiDevice.getIp());
                guestDevice.setName(wifiDevice.getMac());
                guestDevice.setDownStream(wifiDevice.getDownSpeed());
                guestDevice.setUpStream(wifiDevice.getUpSpeed());
                guestDevice.setFrequencyBand(wifiDevice.getPowerLevel());

                if (deviceWrap != null) {
                    guestDevice.setAlias(deviceWrap.getDeviceName(wifiDevice.getMac()));

                    // Online status is only filled in when the guest radio type is 2.4 GHz and the
                    // LAN list has the same MAC.
                    if (guestWifiInfo.getRadioType() == RadioType.G2P4) {
                        LanDevice localNetworkDevice = deviceWrap.getDeviceByMac(wifiDevice.getMac());
                        if (localNetworkDevice != null) {
                            guestDevice.setAccessType(localNetworkDevice.getConnectInterface());
                            guestDevice.setOnline(localNetworkDevice.isOnline());
                            guestDevice.setDeviceModel("" + localNetworkDevice.getOnlineTime());
                            guestDevice.setLastOnlineTime(localNetworkDevice.getLastOnlineTime());
                        }
                    }
                }

                // A device stays offline unless the LAN lookup above marked it online, so with any
                // other radio type, or with no LAN data, the list stays empty.
                if (guestDevice.isOnline()) {
                    visitorDevices.add(guestDevice);
                }
            }
        }

        // Closes the loading dialog opened by loadGuestWifiInfo only once, on the first rebuild
        // after that load.
        if (refreshPending) {
            refreshPending = false;
            dismissLoadingDialog();
        }

        // The adapter gets the current radio type before redrawing.
        deviceAdapter.setRadioType(guestWifiInfo.getRadioType());
        deviceAdapter.notifyDataSetChanged();

        // 首次加载完成后启动定时刷新
        if (firstRefresh) {
            // Cleared so later rebuilds do not post another message 100 and start a second refresh
            // loop.
            firstRefresh = false;
            if (refreshHandler != null) {
                refreshHandler.sendEmptyMessage(100);
            }
        }
    }

    /***
     * 加载访客网络设置信息
     */
    private void loadGuestWifiInfo() {

        showLoadingDialog();
        // Marks that refreshDeviceList should close this dialog; on the disabled and error paths
        // it is closed here instead.
        refreshPending = true;
        String mac = AppPreferences.getString("last_cloud_mac");
        IControllerService service = HwNetopenMobileSDK.getService(IControllerService.class);

        service.getGuestWifiInfo(mac, new com.huawei.netopen.mobile.sdk.Callback<GuestWifiInfo>() {
            @Override
            public void handle(final GuestWifiInfo info) {
                // A reply that arrives after the page is gone is dropped before any view is
                // touched.
                if (NetworkVisitorShowActivity.this.isDestroyed()) {
                    return;
                }
                // A null reply is treated as a disabled guest network with SSID index 2 and an
                // empty SSID.
                if (info == null) {
                    guestWifiInfo = new GuestWifiInfo();

                    // 缺省SSID索引
                    guestWifiInfo.setSsidIndex(2);

                    // 缺省不开启访客网络
                    guestWifiInfo.setEnabled(false);

                    // 缺省SSID
                    guestWifiInfo.setSsid("");

                } else {

                    // If radio selection is off and no band is given, 2.4 GHz is assumed, which
                    // keeps the radio type check in refreshDeviceList working.
                    if (!info.isRaidoTypeEnable() && info.getRadioType() == null) {

                        // 缺省2.4G
                        info.setRadioType(RadioType.G2P4);
                    }

                    guestWifiInfo = info;
                }

                Logger2.debug(LOG_TAG, "getGuestWifiInfo isEnabled" + guestWifiInfo.isEnabled());

                // Only the enabled path starts the device queries; the loading dialog stays open
                // until refreshDeviceList closes it.
                if (guestWifiInfo.isEnabled()) {

                    networkState = GUEST_NETWORK_ENABLED;
                    // This branch is reached only when info was not null, because the null default
                    // is disabled.
                    guestWifiInfo = info;
                    // 加载完毕访客网络信息，加载终端列表
                    loadNetworkData();
                } else {
                    networkState = GUEST_NETWORK_DISABLED;
                    // No device list will be built, so the dialog is closed here.
                    dismissLoadingDialog();
                }

                // 显示页面状态
                showGuestState();
            }

            @Override
            public void exception(ActionException e) {
                // On failure the page falls back to the off state with default settings, so
                // onClick can still open the settings screen.
                networkState = GUEST_NETWORK_DISABLED;
                guestWifiInfo = new GuestWifiInfo();

                // 缺省SSID索引
                guestWifiInfo.setSsidIndex(2);

                // 缺省不开启访客网络
                guestWifiInfo.setEnabled(false);

                // 缺省SSID
                guestWifiInfo.setSsid("");
                Logger2.error(LOG_TAG, "getGuestWifiInfo", e);

                ToastUtils.showToast(NetworkVisitorShowActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));

                // 显示页面状态
                showGuestState();
                dismissLoadingDialog();
            }
        });

    }

    /**
     * 功能描述： 访客网络下线时间倒计时显示
     */
    private void startCountDown(int seconds) {

        Logger2.debug(NetworkVisitorShowActivity.class.getSimpleName(), "remain seconds: %s", seconds);
        // 可能是无限时长
        if (seconds == 0 || seconds == -1) {
            return;
        }

        // The seconds are multiplied by a long value, so large counts do not overflow int; ticks
        // come once per second.
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {

                // For example 90061000 ms left gives 90061 seconds, so the seconds field is 1 and
                // is shown as "01".
                long leftSeconds = millisUntilFinished / 1000L;

                // 秒,前面补0
                leftSeconds = leftSeconds % 60L;

                String sec = null;
                if (leftSeconds < 10) {
                    sec = "0" + leftSeconds;

                } else {
                    sec = leftSeconds + "";
                }

                long leftMinute = millisUntilFinished / 1000L / 60L;

                // 分，前面补0
                leftMinute = leftMinute % 60L;

                String min = null;
                if (leftMinute < 10) {
                    min = "0" + leftMinute;

                } else {
                    min = leftMinute + "";
                }

                // In the same example the total is 25 hours, which shows as hour "01" plus one
                // day.
                long totalHours = millisUntilFinished / 1000L / 60L / 60L;

                // 时，前面补0
                long leftHour = totalHours % 24L;

                String hour = null;
                if (leftHour < 10) {
                    hour = "0" + leftHour;

                } else {
                    hour = leftHour + "";
                }

                // Whole days appear as a prefix, so the example reads 1, the day label, then
                // 01:01:01.
                long days = totalHours / 24L;
                if (days >= 1) {
                    countdownTextView.setText(days + getString(R.string.day) + " " + hour + ":" + min + ":" + sec);
                } else {
                    countdownTextView.setText(hour + ":" + min + ":" + sec);
                }
            }

            @Override
            public void onFinish() {

                // The text is reset but networkState is not changed, so the page shows the on
                // state with a zero time until the next load.
                countdownTextView.setText("00:00:00");
            }

        }.start();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (null != refreshHandler) {
            // Removing all pending messages ends the ten-second loop, so no device query starts
            // after the page is gone.
            refreshHandler.removeCallbacksAndMessages(null);
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Closes any dialog still open from a load or toggle whose reply has not arrived.
        dismissLoadingDialog();
    }
}
