/*
 * Shows a gateway's status page: state, name, MAC, online time, live speeds and total traffic,
 * plus entry points to device lists, details, data counts, reboot and gateway replacement. The
 * activity passes itself to an OntStatusPresenter as the view, and the presenter's view callbacks
 * (showOnt, showGatewayTraffic, showLedSwitch) fill the screen. showOnt sets the status, starts a
 * once-a-second online-time tick and posts the first traffic refresh. From then on, each
 * showGatewayTraffic call posts the next request 10 s later, so polling is a loop between the
 * handler and the presenter until onDestroy clears the handler. The change-gateway button searches
 * the local Wi-Fi for a gateway and, depending on the outcome, opens a preparation screen or a
 * connect screen carrying the search data.
 */
package com.huawei.netopen.homenetwork.ontmanage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.log.Logger2;
import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.entity.DayAndWeekFlow;
import com.huawei.netopen.homenetwork.common.utils.ActivityNavigator;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.common.view.SwitchButton;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;
import com.huawei.netopen.homenetwork.ontmanage.contract.OntManageContract;
import com.huawei.netopen.homenetwork.ontmanage.model.Ont;
import com.huawei.netopen.homenetwork.ontmanage.presenter.OntStatusPresenter;
import com.huawei.netopen.homenetwork.versiontwo.OnlyConnectNormalVtActivity;
import com.huawei.netopen.homenetwork.versiontwo.PrepareGatewayActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WlanHardwareSwitchInfo;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import jo.zain.zfiberwifi.R;

/*
 *     An ONT appliance's manage page hosting
 */
public class OntManageActivity extends UIActivity implements OntManageContract.OntView, View.OnClickListener {

    /**
     * Status codes compared with Ont.getStatus() and stored in onlineState; updateOnlineState
     * treats any other code as offline.
     */
    private static final int STATE_ONLINE = 100;

    private static final int STATE_OFFLINE = 101;

    private static final int STATE_UNKNOWN = 102;

    /**
     * Message kinds handled by handler: a one-second online-time tick, and a request for fresh
     * gateway traffic.
     */
    private static final int MSG_TIME_UPDATE = 1;

    private static final int MSG_TRAFFIC_REFRESH = 2;

    /**
     * Delay between online-time ticks; each tick adds one second to the shown count.
     */
    private static final int ONE_SECOND_MILLIS = 1000;

    /**
     * Delay before the next traffic poll is posted after a traffic result arrives.
     */
    private static final int REFRESH_DELAY_MILLIS = 10000;

    private TextView deviceNameView;

    private TextView deviceMacView;

    private TextView onlineTimeView;

    private TextView onlineStateView;

    private TextView downloadSpeedView;

    private TextView uploadSpeedView;

    private Button restartButton;

    private Button changeGatewayButton;

    private TextView downloadUnitView;

    private TextView uploadUnitView;

    private ImageView ontIconView;

    private TextView totalFlowView;

    private RelativeLayout connectDeviceLayout;

    private RelativeLayout ledControlLayout;

    private RelativeLayout dataCountLayout;

    private RelativeLayout deviceInfoLayout;

    private View channelSwitchLayout;

    private Ont ont;

    /**
     * Starts as online until updateOnlineState runs; the traffic view and the timer tick read it
     * to choose real values or placeholders.
     */
    private int onlineState = STATE_ONLINE;

    /**
     * Built from a string resource in initViews, so it is null until the views are set up.
     */
    private String onlineTimePrefix;

    private ImageView backImage;

    private SwitchButton ledSwitch;

    private OntManageContract.OntPresenter ontPresenter;

    /**
     * Outcomes of searchLocalGateway, each routed by handleSearchResult to a different next
     * screen.
     */
    private static final int SEARCH_WIFI_DISCONNECTED = 1;

    private static final int SEARCH_NOT_FOUND = 2;

    private static final int SEARCH_FOUND = 3;

    private int searchResultState;

    /**
     * Without Wi-Fi the search is skipped and the result is routed at once. Otherwise a loading
     * dialog is shown, and handleSearchResult dismisses it on every outcome of the SDK search.
     */
    private void searchLocalGateway() {
        if (!NetworkUtils2.isWifiNetwork(OntManageActivity.this)) {
            searchResultState = SEARCH_WIFI_DISCONNECTED;
            handleSearchResult(searchResultState, null);
            return;
        }
        showLoadingDialog();
        HwNetopenMobileSDK.getService(IUserService.class).searchGateway(new Callback<List<SearchedUserGateway>>() {
            @Override
            public void handle(List<SearchedUserGateway> list) {
                if (list.isEmpty()) {
                    searchResultState = SEARCH_NOT_FOUND;
                    handleSearchResult(searchResultState, null);
                    Logger2.error(TAG, "searchGateway isEmpty");
                } else {
                    // Only the first gateway with a non-empty MAC is used. Its MAC is saved as the
                    // local gateway, its fields go into the bundle for the connect screen, and the
                    // return skips the rest of the list.
                    for (SearchedUserGateway searchedGateway : list) {
                        if (StringUtils.isEmpty(searchedGateway.getDeviceMac())) {
                            continue;
                        }
                        AppPreferences.setString("LOCAL_ONT_MAC", searchedGateway.getDeviceMac());
                        searchResultState = SEARCH_FOUND;
                        Bundle searchData = new Bundle();
                        searchData.putString("replace", "replace");
                        searchData.putBoolean("isWiFiConnect", true);
                        searchData.putString("ontType", searchedGateway.getModel());
                        searchData.putString("initConfigStatus;", searchedGateway.getInitConfigStatus());
                        searchData.putString("PlatConnStatus", searchedGateway.getPlatConnStatus());
                        searchData.putBoolean("isNeedAccountAuth", searchedGateway.isOnlyPwdAuth());
                        searchData.putBoolean("isSupportNoVerifyBindOnt", searchedGateway.isSupportNoVerifyBindOnt());
                        BaseApplication.getInstance().setMultiPack(searchedGateway.isMultiPack());
                        handleSearchResult(searchResultState, searchData);
                        return;
                    }
                    // Reached only when every entry in a non-empty list had an empty MAC.
                    searchResultState = SEARCH_NOT_FOUND;
                    handleSearchResult(searchResultState, null);
                }
            }

            @Override
            public void exception(ActionException exception) {
                // A failed search is routed the same way as finding nothing, so the user still
                // reaches the preparation screen.
                searchResultState = SEARCH_NOT_FOUND;
                handleSearchResult(searchResultState, null);
                Logger2.error(TAG, "searchGateway," + exception.getErrorCode() + "----" + exception.getErrorMessage());
            }
        });
    }

    /**
     * Opens the gateway preparation screen in replace mode; startPrepareGatewayReplace builds the
     * same intent.
     */
    private void startPrepareGateway() {
        Intent intent = new Intent(this, PrepareGatewayActivity.class);
        intent.putExtra("replace", "replace");
        startActivity(intent);
    }

    private void startPrepareGatewayReplace() {
        Intent intent = new Intent(this, PrepareGatewayActivity.class);
        intent.putExtra("replace", "replace");
        startActivity(intent);
    }

    /**
     * The presenter gets this activity as both context and view. loadOnt starts the load; showOnt
     * dismisses the loading dialog opened in initViews.
     */
    private void initPresenter() {
        ontPresenter = new OntStatusPresenter();
        ontPresenter.init(this, this);
        ontPresenter.loadOnt();
    }

    private void initViews() {
        backImage = findViewById(R.id.iv_back);
        deviceNameView = findViewById(R.id.tv_device_name);
        deviceMacView = findViewById(R.id.tv_device_mac);
        // The MAC row is made visible only when the legacy feature is disabled; otherwise it keeps
        // its layout visibility.
        if (HomeNetworkUtils.isLegacyFeatureDisabled()) {
            findViewById(R.id.ll_device_mac).setVisibility(View.VISIBLE);
        }
        ontIconView = findViewById(R.id.iv_ont_icon);

        onlineTimeView = findViewById(R.id.tv_ont_online_time);
        // Placeholder text stays until showOnt reports an online gateway.
        onlineTimePrefix = getString(R.string.online_time) + ": ";
        onlineTimeView.setText(onlineTimePrefix + "--:--:--");

        totalFlowView = findViewById(R.id.tv_ont_total_flow);
        totalFlowView.setText(getString(R.string.total_flow) + ":  --");

        onlineStateView = findViewById(R.id.tv_ont_online_state);

        downloadSpeedView = findViewById(R.id.tv_download_speed);
        uploadSpeedView = findViewById(R.id.tv_upload_speed);

        downloadUnitView = findViewById(R.id.tv_download_unit);
        uploadUnitView = findViewById(R.id.tv_upload_unit);

        restartButton = findViewById(R.id.bt_restart);

        changeGatewayButton = findViewById(R.id.bt_change_gateway);
        // Replacing the gateway is offered only to a family admin logged in through the cloud, not
        // through local login.
        if (HomeNetworkUtils.isLocalLogin() || !HomeNetworkUtils.isFamilyAdmin()) {
            changeGatewayButton.setVisibility(View.GONE);
        } else {
            changeGatewayButton.setVisibility(View.VISIBLE);
        }

        connectDeviceLayout = findViewById(R.id.rl_connect_device);
        if (DeviceFormatter.isB866Model()) {
            connectDeviceLayout.setVisibility(View.GONE);
        }

        deviceInfoLayout = findViewById(R.id.rl_device_info);

        dataCountLayout = findViewById(R.id.rl_Data_Count);
        dataCountLayout.setVisibility(HomeNetworkUtils.isLocalLogin() ? View.GONE : View.VISIBLE);

        // The last cloud MAC stands in until showOnt supplies a non-null MAC.
        deviceMacView.setText(DeviceFormatter.formatMac(AppPreferences.getString("last_cloud_mac")));

        // Stays up until the presenter calls showOnt.
        showLoadingDialog();

        channelSwitchLayout = findViewById(R.id.rl_ChannelSwitch);
        ledSwitch = findViewById(R.id.sv_led_control);
        ledControlLayout = findViewById(R.id.rl_led_control);
        // Hidden until showOnt decides from the gateway's Wi-Fi band.
        channelSwitchLayout.setVisibility(View.GONE);
    }

    private void requestOntRefresh() {
        // Posts an immediate traffic request; the handler turns it into
        // presenter.loadGatewayTraffic().
        handler.sendEmptyMessage(MSG_TRAFFIC_REFRESH);
    }

    private void bindListeners() {
        backImage.setOnClickListener(this);
        // Toggling the LED switch forwards the new state straight to the presenter.
        ledSwitch.setOnCheckedChangeListener((buttonView, ledSwitchOn) -> ontPresenter.setLedEnabled(ledSwitchOn));
        connectDeviceLayout.setOnClickListener(this);
        dataCountLayout.setOnClickListener(this);
        deviceInfoLayout.setOnClickListener(this);
        restartButton.setOnClickListener(this);
        changeGatewayButton.setOnClickListener(this);
        channelSwitchLayout.setOnClickListener(v -> ActivityNavigator.startActivity(OntManageActivity.this, FrequencySwitchActivity.class));
    }

    /**
     * Reboot runs only on confirm and never in the trial version; cancel does nothing.
     */
    private void showRestartDialog() {
        DialogUtils.showRestartDialog(this, new BaseDialog.ActionCallback() {
            @Override
            public void onConfirm() {
                if (!HomeNetworkUtils.isTrialVersion(OntManageActivity.this)) {
                    ontPresenter.reboot();
                }
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ont_manage;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        initViews();
        initPresenter();
        bindListeners();
    }

    @Override
    public void showDayWeekFlow(DayAndWeekFlow dayAndWeekFlow) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showOnt(Ont ontDevice) {
        dismissLoadingDialog();
        this.ont = ontDevice;
        ontIconView.setImageResource(DeviceFormatter.getOntIcon(this, ontDevice.getType()));
        updateOnlineState(ontDevice.getStatus());
        if (ontDevice.getStatus() == STATE_ONLINE) {
            downloadSpeedView.setText(NetworkUtils2.formatBytesScaled(ontDevice.getDownSpeed(), 2));
            uploadSpeedView.setText(NetworkUtils2.formatBytesScaled(ontDevice.getUpSpeed(), 2));
            downloadUnitView.setText(HomeNetworkUtils.getSpeedUnit((float) ontDevice.getDownSpeed()));
            uploadUnitView.setText(HomeNetworkUtils.getSpeedUnit((float) ontDevice.getUpSpeed()));
            deviceNameView.setText(ontDevice.getName());
        } else {
            downloadSpeedView.setText("--");
            uploadSpeedView.setText("--");
            deviceNameView.setText("----");
            downloadUnitView.setText(R.string.uint_Kbps);
            uploadUnitView.setText(R.string.uint_Kbps);
        }
        if (ontDevice.getMac() != null) {
            deviceMacView.setText(DeviceFormatter.formatMac(ontDevice.getMac()));
        }
        if (ontDevice.getStatus() == STATE_ONLINE) {
            onlineTimeView.setText(onlineTimePrefix + DeviceFormatter.formatRunningTime(OntManageActivity.this, ontDevice.getOnlineTime()));
            scheduleOnlineTimeRefresh(ontDevice.getOnlineTime());
        }

        channelSwitchLayout.setVisibility("none".equalsIgnoreCase(ontDevice.getWifiBand()) ? View.GONE : View.VISIBLE);
        requestOntRefresh();
    }

    @Override
    public void showWifiSwitch(String id, boolean enabled) {
    }

    @Override
    public void showLanDevices(List<LanDevice> lanDevices) {
    }

    @Override
    public void showDeviceTraffics(Map<String, LanDeviceTraffic> deviceTraffics) {
    }

    @Override
    public void showGatewayTraffic(GatewayTraffic gatewayTraffic) {
        // A null result leaves the views unchanged but still schedules the next poll below.
        if (gatewayTraffic != null) {
            String titlePrefix = getString(R.string.total_flow) + ":  ";
            if (onlineState == STATE_ONLINE) {
                uploadSpeedView.setText(NetworkUtils2.formatBytesScaled(gatewayTraffic.getUpSpeed(), 2));
                downloadSpeedView.setText(NetworkUtils2.formatBytesScaled(gatewayTraffic.getDownSpeed(), 2));
                downloadUnitView.setText(HomeNetworkUtils.getSpeedUnit((float) gatewayTraffic.getDownSpeed()));
                uploadUnitView.setText(HomeNetworkUtils.getSpeedUnit((float) gatewayTraffic.getUpSpeed()));
                // Total flow is downstream plus upstream traffic, passed to formatFlow as one
                // value.
                totalFlowView.setText(titlePrefix
                        + formatFlow(gatewayTraffic.getDsTraffic() + gatewayTraffic.getUsTraffic()));
            } else {
                downloadSpeedView.setText("----");
                uploadSpeedView.setText("----");
                downloadUnitView.setText("");
                uploadUnitView.setText("");
                totalFlowView.setText(titlePrefix + "--");
            }
        }
        // Each result queues the next poll after REFRESH_DELAY_MILLIS, which keeps polling going.
        // onDestroy removes the pending message.
        scheduleStatusRefresh();
    }

    /*
     * polling a traffic data
     */
    private void scheduleStatusRefresh() {
        handler.sendEmptyMessageDelayed(MSG_TRAFFIC_REFRESH, REFRESH_DELAY_MILLIS);
    }

    @Override
    public void showLedSwitch(boolean state) {
        ledSwitch.setChecked(state);
    }

    @Override
    public void showWlanSwitches(List<WlanHardwareSwitchInfo> wlanHardwareSwitchInfoList) {
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_connect_device:
                intent = new Intent(this, OntConnectDevActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_device_info:
                intent = new Intent(this, OntDetailActivity.class);
                // ont is null if the row is tapped before showOnt has run.
                intent.putExtra("ont", ont);
                startActivity(intent);
                break;
            case R.id.rl_Data_Count:
                intent = new Intent(this, OntDataCountActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_restart:
                showRestartDialog();
                break;
            case R.id.bt_change_gateway:
                // In the trial version the change-gateway button does nothing.
                if (HomeNetworkUtils.isTrialVersion(this)) {
                    break;
                }
                searchLocalGateway();
                break;
            default:
                break;
        }
    }

    /**
     * Values above 1048576 (1024 × 1024) are divided by 1024 twice and labelled with unit_GB; all
     * others are divided once and labelled with unit_MB. Both are rounded half-up to two decimals.
     * Examples: 2097152 gives 2048 and then 2.00 with the GB label, 512 gives 0.50 with the MB
     * label, and exactly 1048576 stays in the second branch as 1024.00. The first divide has no
     * scale, but it cannot fail, because any value divided by 1024, a power of two, has a finite
     * decimal.
     */
    private static String formatFlow(long bytes) {
        BigDecimal size = new BigDecimal(bytes);
        BigDecimal BaseSize = new BigDecimal(1024);
        if (bytes > 1048576) {
            return LocaleUtils.formatDecimal(size.divide(BaseSize).divide(BaseSize, 2, BigDecimal.ROUND_HALF_UP).doubleValue())
                    + BaseApplication.getInstance().getString(R.string.unit_GB);
        }
        return LocaleUtils.formatDecimal(size.divide(BaseSize, 2, BigDecimal.ROUND_HALF_UP).doubleValue())
                + BaseApplication.getInstance().getString(R.string.unit_MB);
    }

    private void handleSearchResult(int searchState, Bundle searchResult) {
        // Replace mode is set on the application before any of the three screens opens.
        BaseApplication.getInstance().setReplaceMode(true);
        dismissLoadingDialog();
        switch (searchState) {
            case SEARCH_WIFI_DISCONNECTED:
                startPrepareGatewayReplace();
                break;
            case SEARCH_NOT_FOUND:
                startPrepareGateway();
                break;
            case SEARCH_FOUND:
                // Only this outcome comes with a non-null bundle; the other branches ignore their
                // null argument.
                startOnlyConnectNormalVt(searchResult);
                break;
            default:
                break;
        }
    }

    /**
     * Convenience launcher for callers holding only a Context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, OntManageActivity.class);
        context.startActivity(intent);
    }

    private void startOnlyConnectNormalVt(Bundle searchResult) {
        Intent intent = new Intent(this, OnlyConnectNormalVtActivity.class);
        intent.putExtras(searchResult);
        startActivity(intent);
    }

    /**
     * Maps a status code to the onlineState field, an icon, a label and whether reboot is allowed.
     * STATE_UNKNOWN keeps its own code, while any unlisted code is stored as STATE_OFFLINE; both
     * show "--".
     */
    private void updateOnlineState(int state) {
        String onlineState;
        int stateDrawable;
        switch (state) {
            case STATE_ONLINE:
                this.onlineState = STATE_ONLINE;
                stateDrawable = R.drawable.guest_status_normal;
                onlineState = getString(R.string.online);
                restartButton.setEnabled(true);
                break;
            case STATE_OFFLINE:
                stateDrawable = R.drawable.guest_status_error;
                onlineState = getString(R.string.offline);
                this.onlineState = STATE_OFFLINE;
                restartButton.setEnabled(false);
                break;
            case STATE_UNKNOWN:
                stateDrawable = R.drawable.guest_status_error;
                restartButton.setEnabled(false);
                this.onlineState = STATE_UNKNOWN;
                onlineState = "--";
                break;
            default:
                stateDrawable = R.drawable.guest_status_error;
                restartButton.setEnabled(false);
                this.onlineState = STATE_OFFLINE;
                onlineState = "--";
                break;
        }
        Drawable drawable;
        // The two-argument getDrawable exists only from Lollipop on; older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = getResources().getDrawable(stateDrawable, null);
        } else {
            drawable = getResources().getDrawable(stateDrawable);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // For Arabic the status icon goes on the right of the text instead of the left.
        if (LocaleUtils.isArabic()) {
            onlineStateView.setCompoundDrawables(null, null, drawable, null);
        } else {
            onlineStateView.setCompoundDrawables(drawable, null, null, null);
        }
        onlineStateView.setText(onlineState);
    }

    /**
     * The running seconds count travels in arg1, so no field holds the elapsed time between ticks.
     */
    private void scheduleOnlineTimeRefresh(int seconds) {
        Message msg = Message.obtain();
        msg.what = MSG_TIME_UPDATE;
        msg.arg1 = seconds;
        handler.sendMessageDelayed(msg, ONE_SECOND_MILLIS);
    }

    /**
     * Built without an explicit Looper, so messages run on the thread that creates the activity.
     * That thread owns the views these cases update.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_TIME_UPDATE:
                    // Each tick adds one to the count it carried, so the display advances from the
                    // online time last reported by showOnt. The chain keeps rescheduling even
                    // while offline, showing "----".
                    int onlineSeconds = msg.arg1 + 1;
                    if (onlineState == STATE_ONLINE) {
                        onlineTimeView.setText(onlineTimePrefix + DeviceFormatter.formatRunningTime(OntManageActivity.this, onlineSeconds));
                    } else {
                        onlineTimeView.setText(onlineTimePrefix + "----");
                    }
                    scheduleOnlineTimeRefresh(onlineSeconds);
                    break;
                case MSG_TRAFFIC_REFRESH:
                    ontPresenter.loadGatewayTraffic();
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending tick and poll message, so neither loop touches the views or the
        // presenter after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cloud flag is set again each time the page returns to the foreground.
        BaseApplication.getInstance().setCloudEnabled(true);
    }
}
