/*
 * Builds the home-network main page, which shows gateway status, device counts, live traffic
 * speeds, an uptime clock, a message badge and a short list of tools. onCreateView runs initViews,
 * bindListeners, initToolList and initDataPoller once, in that order, so the views and the
 * presenter exist before onResume starts loading. GatewayPresenterImpl does the loading and
 * answers through the GatewayView callbacks: showTopoInfo fills the head, showGatewayTraffic the
 * speeds, showToolItems the tool list and showLanDevices the local MAC. A Handler ticks the uptime
 * clock every second and asks for traffic again ten seconds after the last reading. The ontOnline
 * field, set in refreshHeadView, decides whether speeds are shown and is also handed to the tool
 * launcher.
 */
package com.huawei.netopen.homenetwork.mainpage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import app.data.NetStatManager;
import app.homenetwork.contract.GatewayContract;
import app.homenetwork.presenter.GatewayPresenterImpl;
import app.network.NetworkServiceFactory;
import app.message.model.AppBadgeUtils;
import app.config2.AppPreferences;
import app.log.Logger2;
import app.message.MessageManager;
import permission.PermissionManager;

import com.alibaba.fastjson.JSON;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.entity.Speed;
import com.huawei.netopen.homenetwork.common.entity.ToolItem;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.JsonUtils;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.ToolItemLauncher;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.homenetwork.common.view.BadgeView;
import com.huawei.netopen.homenetwork.setting.view.ScrollListView;
import com.huawei.netopen.homenetwork.dataservice.bo.DeviceTraffic;
import com.huawei.netopen.homenetwork.homenetwork.RefreshScrollView;
import com.huawei.netopen.homenetwork.login.v1.LoginHelper;
import com.huawei.netopen.homenetwork.main.MainActivity;
import com.huawei.netopen.homenetwork.message.MessageTypeActivity;
import com.huawei.netopen.homenetwork.ont.device.ConnectedDevActivity;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;
import com.huawei.netopen.homenetwork.ontmanage.ApListActivity;
import com.huawei.netopen.homenetwork.ontmanage.OntManageActivity;
import com.huawei.netopen.homenetwork.plugin.PluginWebViewActivity;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.OKCDevInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jo.zain.zfiberwifi.R;

import org.json.JSONObject;

/**
 * Acts as the presenter's gateway view, and as the click listener for the head view, the message
 * button and the message badge.
 */
public class MyFamilyNetworkFragmentNew extends Fragment implements GatewayContract.GatewayView, View.OnClickListener {

    private static final String TAG = MyFamilyNetworkFragmentNew.class.getName();

    private static final String WIFI_EVALUATION_ID = "WIFI_EVALUATION";

    private static final String DISTRIBUTED_TEST_ID = "DISTRIBUTED_TEST";

    private static final String QUICK_SPEED_TEST_ID = "QUICK_SPEED_TEST";

    /**
     * Handler message code for one tick of the uptime clock; arg1 carries the online time being
     * shown.
     */
    private static final int MSG_UPTIME = 1;

    private static final int UPTIME_DELAY_MS = 1000;

    /**
     * Handler message code for asking for gateway traffic again when no reading has come in for
     * TRAFFIC_TIMEOUT_MS.
     */
    private static final int MSG_TRAFFIC_TIMEOUT = 2;

    private static final int TRAFFIC_TIMEOUT_MS = 10000;

    /**
     * Placeholder shown in both speed fields whenever no valid traffic reading can be displayed.
     */
    private static final String EMPTY_VALUE = "--";

    private LinearLayout moreToolLayout;

    private TopHeadOverViewNew topHeadView;

    private ImageView tipsIcon;

    /**
     * Latest list from NetStatManager; refreshMessageBadge adds its size to the unread count, and
     * it stays null until the first callback.
     */
    private List<OKCDevInfo> okcDevices;

    private View rootView;

    private RefreshScrollView refreshScrollView;

    private ScrollListView toolListView;

    private TextView downloadSpeedText;

    private TextView uploadSpeedText;

    private TextView uploadUnitText;

    private TextView downloadUnitText;

    private TextView devStatusText;

    private LinearLayout devStatusLayout;

    private TextView bootTimeText;

    private LinearLayout bootTimeLayout;

    private TextView loginText;

    /**
     * Created in onCreateView, and used without a null check by onResume, the listeners and the
     * handler, so none of them may run before onCreateView.
     */
    private GatewayPresenterImpl dataPoller;

    /**
     * Starts false; refreshHeadView sets it and copies it to BaseApplication, showGatewayTraffic
     * shows real speeds only while it is true, and tool launches receive it.
     */
    private boolean ontOnline;

    /**
     * Full tool list last given to showToolItems; the more-tools screen receives it as JSON, and
     * onActivityResult runs it through showToolItems again.
     */
    private List<ToolItem> toolItems = new ArrayList<>();

    /**
     * Backing list of toolAdapter, kept final so the adapter always holds the same list;
     * showToolItems clears and refills it, and click positions index into it.
     */
    private final List<ToolItem> visibleToolItems = new ArrayList<>();

    private PluginAppAdapter toolAdapter;

    /**
     * Default tool order used for sorting; initToolList saves it under REGULATION_ORDER only when
     * nothing is saved yet, and showToolItems replaces it with the list parsed from that saved
     * value.
     */
    private List<String> toolOrder =
            new ArrayList<>(Arrays.asList("NETWORK_TOPO", "WIFI_SETTING", QUICK_SPEED_TEST_ID, "PARENT_CONTROL",
                    "PLUGIN_TITLE", "segmentTestSpeed", "INSTALL_DEVICE", "NETWORK_CONFIG", WIFI_EVALUATION_ID,
                    DISTRIBUTED_TEST_ID, "NETWORK_ACCELERATION", "REPORT", "NETWORK_VISITOR"));

    /**
     * Created with the looper of the thread that builds the fragment. onDestroy sets it to null,
     * which is why every scheduling path checks it for null first.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPTIME:
                    // The clock shows one second past the online time carried in arg1. This case
                    // then posts the next MSG_UPTIME carrying that advanced time.
                    showBootTime(msg.arg1 + 1);
                    scheduleBootTimeUpdate(msg.arg1 + 1);
                    return;
                // Asks for traffic again; if the ONT is still online, the reply reaches
                // showGatewayTraffic, which posts the next timeout and so keeps a ten-second loop
                // going.
                case MSG_TRAFFIC_TIMEOUT:
                    dataPoller.loadGatewayTraffic();
                    break;
            }
        }
    };

    /**
     * Upper limit on the tools shown on this page; showToolItems replaces it with the
     * mainToolItemSize preference when that preference parses as an int.
     */
    private int maxMainTools = 5;

    /**
     * Set on each tool click and read later by jumpToPluginWebView once the permission callback
     * grants access.
     */
    private ToolItem selectedToolItem;

    private MainActivity mainActivity;

    private ImageView leftButton;

    private ImageView rightButton;

    private BadgeView rightRedDot;

    private RelativeLayout msgTipLayout;

    private ImageView bindPhoneTag;

    private boolean emailSupported;

    /**
     * Asks the service to add an upgrade message for this activity, and recounts the badge only
     * when the callback reports success.
     */
    private void refreshOntLoginState() {
        NetworkServiceFactory.create().addUpgradeMessage(getActivity(), new UiCallbacks.DefaultCallback<Boolean>() {
            @Override
            public void handle(Boolean success) {
                if (success) {
                    refreshMessageBadge();
                }
            }
        });
    }

    /**
     * Binds the adapter to visibleToolItems and, on first run, saves the default order as JSON so
     * that showToolItems can always read an order from REGULATION_ORDER.
     */
    private void initToolList() {
        toolAdapter = new PluginAppAdapter(getContext(), visibleToolItems);
        toolListView.setAdapter(toolAdapter);
        if (TextUtils.isEmpty(AppPreferences.getString("REGULATION_ORDER"))) {
            String saveOrder = JSON.toJSONString(toolOrder);
            AppPreferences.setString("REGULATION_ORDER", saveOrder);
        }
    }

    /**
     * Attaches this fragment as the presenter's view before asking it to set up feature
     * capability, so later presenter replies have a view to call.
     */
    private void initDataPoller() {
        dataPoller = new GatewayPresenterImpl();
        dataPoller.attachView(getActivity(), this);
        dataPoller.initFeatureCapability();
    }

    /**
     * Opens the plugin web page for the tool stored on the last click. Name and title go into a
     * Bundle and url goes in directly; putExtras merges them, so all three arrive as extras.
     */
    private void jumpToPluginWebView() {
        if (selectedToolItem == null) {
            Logger2.error(TAG, "jumpToPluginWebViewActivity: toolItem == null");
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getActivity(), PluginWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", selectedToolItem.getName());
        intent.putExtra("url", selectedToolItem.getPluginEntry());
        bundle.putString("title", selectedToolItem.getTitle());
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    private void openMessageList() {
        Intent intent = new Intent(getContext(), MessageTypeActivity.class);
        startActivity(intent);
    }

    /**
     * Queries platform messages and recounts the badge only on success; onResume and showTopoInfo
     * both call it.
     */
    private void refreshBadgeOnResume() {
        NetworkServiceFactory.create().queryPlatformMessage(new UiCallbacks.DefaultCallback<Boolean>() {
            @Override
            public void handle(Boolean success) {
                {
                    if (success) {
                        refreshMessageBadge();
                    }
                }
            }
        });
    }

    /**
     * Head shown when showTopoInfo gets no topo data. Local login hides the status banner, while
     * remote login shows the offline warning. Cancelling MSG_TRAFFIC_TIMEOUT stops the traffic
     * loop, and ontOnline is left unchanged.
     */
    private void showOfflineHead() {
        Resources resources = BaseApplication.getInstance().getResources();
        if (HomeNetworkUtils.isLocalLogin()) {
            devStatusLayout.setVisibility(View.GONE);
        } else {
            showAbnormalStatus(R.string.ont_offline_desc);
        }
        bootTimeLayout.setVisibility(View.GONE);
        topHeadView.setOntStatus(String.format(resources.getString(R.string.ont_status),
                "&ensp;<font color='#A0B5CA'>" + resources.getString(R.string.offline) + "</font>"));
        topHeadView.setApNum(String.format(resources.getString(R.string.ap_num), "&ensp;--"));
        topHeadView.setStaNum(String.format(resources.getString(R.string.sta_num), "&ensp;--"));
        if (handler != null) {
            handler.removeMessages(MSG_TRAFFIC_TIMEOUT);
        }
        downloadSpeedText.setText(EMPTY_VALUE);
        uploadSpeedText.setText(EMPTY_VALUE);
        downloadUnitText.setText(R.string.uint_Kbps);
        uploadUnitText.setText(R.string.uint_Kbps);
    }

    /**
     * Wires every click and refresh handler. The pull-to-refresh spinner stops in showTopoInfo,
     * which calls onRefreshComplete.
     */
    private void bindListeners() {
        topHeadView.setOnClickListener(this);
        refreshScrollView.setonRefreshListener(() -> {
            // Stops the running clock so that it restarts only from the fresh OnlineTime that
            // refreshHeadView reads.
            if (handler != null) {
                handler.removeMessages(MSG_UPTIME);
            }
            dataPoller.loadData();
            dataPoller.loadLanDeviceList();
            dataPoller.loadGatewayTraffic();
            dataPoller.refreshTopoInfo();
            refreshOkcList();
        });
        toolListView.setOnItemClickListener(
                (parent, view, position, id) -> onToolItemClick(position));
        // Opens the full tool list with request code 0xff, which onActivityResult matches in order
        // to re-apply the saved order and size.
        moreToolLayout.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), NetworkToolsListActivity.class);
            intent.putExtra("toolItemList", JSON.toJSONString(toolItems));
            intent.putExtra("system_info", dataPoller.getSystemInfo());
            // 这里是请求,需要从新加载页面
            startActivityForResult(intent, 0xff);
        });
        // mainActivity is set only when the host is a MainActivity; if it is not, the left button
        // just logs, and loginText passes null to LoginHelper.
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
            int mainType = mainActivity.getMainType();
            // A main type of 1 hides the message tip and turns the left button into a back
            // arrow, which goes to login.
            if (mainType == 1) {
                msgTipLayout.setVisibility(View.GONE);
                leftButton.setImageResource(R.drawable.page_back_white);
            }
        }
        leftButton.setOnClickListener(view -> {
            if (mainActivity != null) {
                int mainType = mainActivity.getMainType();
                if (mainType == 1) {
                    LoginHelper.goToLogin(mainActivity);
                } else {
                    mainActivity.refreshFamilyInfo();
                }
            } else {
                Logger2.error(TAG, "getActivity() instanceof MainActivity : false");
            }
        });
        rightButton.setOnClickListener(this);
        rightRedDot.setOnClickListener(this);

        loginText.setOnClickListener(view -> LoginHelper.routeAfterStart(mainActivity));
    }

    /**
     * Posts one traffic timeout without removing earlier ones; showGatewayTraffic, its only
     * caller, removes the pending timeout first, so at most one is queued at a time.
     */
    private void scheduleTrafficTimeout() {
        if (handler != null) {
            Message message = Message.obtain();
            message.what = MSG_TRAFFIC_TIMEOUT;
            handler.sendMessageDelayed(message, TRAFFIC_TIMEOUT_MS);
        }
    }

    /**
     * Normal-state banner with a remote-login link; refreshHeadView shows it for local login
     * whenever registration has not failed.
     */
    private void showOnlineDevStatus() {
        tipsIcon.setImageResource(R.drawable.icon_wifi_normal);
        devStatusText.setText(R.string.modem_normal);
        loginText.setText(R.string.remote_login);
        loginText.setVisibility(View.VISIBLE);
        devStatusLayout.setBackgroundColor(BaseApplication.getInstance()
                .getColor(R.color.main_tips_normal_background));
        devStatusLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Top-bar views come from root. The content layout is inflated with no parent and set as the
     * scroll view's content, so every content view is looked up in that inflated view. The
     * current-usage text is shown only when isFeatureDisabled returns true.
     */
    private void initViews(View root, LayoutInflater inflater) {
        leftButton = root.findViewById(R.id.topdefault_leftbutton);
        bindPhoneTag = root.findViewById(R.id.iv_bind_phone_tag);
        rightButton = root.findViewById(R.id.topdefault_rightbutton);
        rightRedDot = root.findViewById(R.id.topdefault_rightbutton_reddot);
        refreshScrollView = root.findViewById(R.id.lv_top);
        msgTipLayout = root.findViewById(R.id.msg_tip_layout);
        View view = inflater
                .inflate(R.layout.layout_my_family_network_content_new, null);
        view.findViewById(R.id.ll_on_speed_value).setVisibility(View.VISIBLE);
        topHeadView = view.findViewById(R.id.top_over_view_new);
        downloadSpeedText = view.findViewById(R.id.ont_speed_down);
        uploadSpeedText = view.findViewById(R.id.ont_speed_up);
        uploadUnitText = view.findViewById(R.id.tv_upload_unit);
        downloadUnitText = view.findViewById(R.id.tv_download_unit);
        devStatusText = view.findViewById(R.id.tv_dev_status);
        devStatusLayout = view.findViewById(R.id.ll_dev_status);
        bootTimeText = view.findViewById(R.id.tv_boot_time);
        bootTimeLayout = view.findViewById(R.id.ll_boot_time);
        loginText = view.findViewById(R.id.tv_login);
        tipsIcon = view.findViewById(R.id.icon_tips);
        toolListView = view.findViewById(R.id.lv_net_tools);
        moreToolLayout = view.findViewById(R.id.ll_more_tool);
        TextView currentUsageText = view.findViewById(R.id.tv_current_usage);
        refreshScrollView.setContentView(view);
        int visibility =
                HomeNetworkUtils.isFeatureDisabled() ? View.VISIBLE : View.GONE;
        currentUsageText.setVisibility(visibility);
    }

    /**
     * Applies one topo result to the head. Example: errorCode "0", Status "normal" and OnlineTime
     * 3600 hide the banner, show the clock if it is still blank, post a tick carrying 3600, mark
     * the ONT online and request traffic.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void refreshHeadView(JSONObject head, String errorCode) {
        Logger2.debug(TAG, "refrehHeadView:jsonObject=" + head);
        Logger2.debug(TAG, "refrehHeadView:errorCode=" + errorCode);
        Resources resources = BaseApplication.getInstance().getResources();
        // Any missing data or any errorCode other than "0" marks the ONT offline before anything
        // else is drawn, so a traffic reply arriving later shows placeholders.
        if (head == null || !"0".equals(errorCode)) {
            ontOnline = false;
            BaseApplication.getInstance().setOntOnline(ontOnline);
            devStatusText.setText(R.string.ont_offline_desc);
            // A recognised error code shows dashes and hides both the banner and the clock; any
            // other failure shows the grey offline text and, for remote login, the banner.
            if (NetworkUtils2.isErrorCode(errorCode)) {
                topHeadView.setOntStatus(String.format(resources.getString(R.string.ont_status),
                        "&ensp;--"));
                downloadSpeedText.setText(EMPTY_VALUE);
                uploadSpeedText.setText(EMPTY_VALUE);
                downloadUnitText.setText(R.string.uint_Kbps);
                uploadUnitText.setText(R.string.uint_Kbps);
                devStatusLayout.setVisibility(View.GONE);
                bootTimeLayout.setVisibility(View.GONE);
            } else {
                topHeadView.setOntStatus(String.format(resources.getString(R.string.ont_status),
                        "&ensp;<font color='#A0B5CA'>" + resources.getString(R.string.offline) + "</font>"));
                devStatusLayout.setVisibility(
                        HomeNetworkUtils.isLocalLogin() ? View.GONE : View.VISIBLE);
            }
            topHeadView.setApNum(String.format(resources.getString(R.string.ap_num), "&ensp;--"));
            topHeadView.setStaNum(String.format(resources.getString(R.string.sta_num), "&ensp;--"));
            return;
        }
        // optString returns an empty string for a missing key, so a missing field never matches
        // "Failed", "Pending" or "normal".
        String platConnStatus = head.optString("PlatConnStatus");
        String initConfigStatus = head.optString("InitConfigStatus");
        String status = head.optString("Status");
        if (HomeNetworkUtils.isLocalLogin() && "Failed".equalsIgnoreCase(
                platConnStatus)) { // 本地登录且注册失败
            ontOnline = false;
            BaseApplication.getInstance().setOntOnline(ontOnline);
            showAbnormalStatus(R.string.ont_register_fail_desc);
        } else if (
                !HomeNetworkUtils.isLocalLogin() && "Pending".equalsIgnoreCase(
                        initConfigStatus)) { // 远程登录且未初始化配置
            bootTimeLayout.setVisibility(View.GONE);
            showAbnormalStatus(R.string.ont_unconfigured);
        } else {
            if ("normal".equals(status)) { // 正常时显示在线时长
                devStatusLayout.setVisibility(View.GONE);
                // optInt gives 0 when OnlineTime is missing, so the clock then counts up from 0.
                int onlineTime = head.optInt("OnlineTime");
                // Writes the clock only while it is blank, so a later refresh does not overwrite
                // it here; within one second the tick shows the new time anyway.
                if (bootTimeText.getText().length() == 0) {
                    showBootTime(onlineTime);
                    bootTimeLayout.setVisibility(View.VISIBLE);
                }
                scheduleBootTimeUpdate(onlineTime);
            }
        }
        // This runs after the branch above, so for local login it brings back the status banner
        // that the "normal" case hid above.
        if (HomeNetworkUtils.isLocalLogin() && !"Failed".equalsIgnoreCase(
                platConnStatus)) { // 本地登录且未注册失败时显示正常状态
            showOnlineDevStatus();
        }
        String devType = head.optString("DevType");
        DeviceFormatter.setOntType(devType);
        // ontOnline still holds the previous state here, so isNewParentControlSupported runs only when going from
        // offline to online. The field starts false, so the first successful head also triggers
        // it.
        if (!ontOnline) {
            NetworkServiceFactory.create().isNewParentControlSupported(getActivity(), false, new UiCallbacks.DefaultCallback<Boolean>());
        }
        ontOnline = true;
        BaseApplication.getInstance().setOntOnline(ontOnline);
        topHeadView.setOntStatus(String.format(resources.getString(R.string.ont_status),
                "&ensp;<font color='#5dcbb1'>" + resources.getString(R.string.online) + "</font>"));
        // Traffic is requested after ontOnline becomes true, so the reply to this request passes
        // the online check in showGatewayTraffic.
        dataPoller.loadGatewayTraffic();
        // Shows online over total. Example: ApOnlineNum 2 and ApNum 3 give a green "2" followed by
        // "/3"; the station count below is built the same way.
        topHeadView.setApNum(String.format(resources.getString(R.string.ap_num),
                "&ensp;<font color='#5dcbb1'>" + head.optString("ApOnlineNum") + "</font>/"
                        + head.optString("ApNum")));
        topHeadView.setStaNum(String.format(resources.getString(R.string.sta_num),
                "&ensp;<font color='#5dcbb1'>" + head.optString("DevOnlineNum") + "</font>/"
                        + head.optString("DeviceNum")));
        topHeadView.setOntImage(DeviceFormatter.getOntIcon(getActivity(), devType));
    }

    /**
     * Sorts in place by each name's index in toolOrder. A name not in the list gets -1 and comes
     * before every listed name; Collections.sort is stable, so such names keep their relative
     * order. Example: [REPORT, X, NETWORK_TOPO] becomes [X, NETWORK_TOPO, REPORT].
     */
    private void sortToolItems(List<ToolItem> toolItems) {
        Collections.sort(toolItems, (item1, item2) -> {
            int index1 = toolOrder.indexOf(item1.getName());
            int index2 = toolOrder.indexOf(item2.getName());
            return Integer.compare(index1, index2);
        });
    }

    /**
     * Shows the clock text and makes it visible. The handler adds one to the value each second, so
     * the clock advances one second per tick.
     */
    private void showBootTime(int uptime) {
        String formatBootTime =
                getString(R.string.network_manager_ont_uptime) + " : " + DeviceFormatter.formatUptime(
                        BaseApplication.getInstance(), uptime);
        bootTimeText.setText(formatBootTime);
        bootTimeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The position indexes visibleToolItems, which is the adapter's own list. ToolItemLauncher
     * decides how the tool opens, and jumpToPluginWebView runs only if the callback reports that
     * permission was granted.
     */
    private void onToolItemClick(int position) {
        selectedToolItem = visibleToolItems.get(position);
        PermissionManager.PermissionCallbackAdapter permissionCallback =
                new PermissionManager.PermissionCallbackAdapter() {
                    @Override
                    public void onGranted() {
                        jumpToPluginWebView();
                    }
                };
        ToolItemLauncher.launch(getActivity(), selectedToolItem, ontOnline,
                dataPoller.getSystemInfo(), permissionCallback);
    }

    /**
     * Removes any queued tick before posting the new one, so only one clock chain runs, even when
     * refreshHeadView and the handler both schedule.
     */
    private void scheduleBootTimeUpdate(int onlineTime) {
        if (handler != null) {
            Message message = Message.obtain();
            message.what = MSG_UPTIME;
            message.arg1 = onlineTime;
            handler.removeMessages(MSG_UPTIME);
            handler.sendMessageDelayed(message, UPTIME_DELAY_MS);
        }
    }

    /**
     * Warning banner with the given message; the login link is hidden because it belongs only to
     * the normal banner.
     */
    private void showAbnormalStatus(int resId) {
        tipsIcon.setImageResource(R.drawable.risk_warning);
        devStatusLayout.setVisibility(View.VISIBLE);
        devStatusLayout.setBackgroundColor(
                BaseApplication.getInstance().getColor(R.color.main_tips_abnormal_background));
        devStatusText.setText(resId);
        loginText.setVisibility(View.GONE);
    }

    /**
     * Stores the OKC list from the callback; a null or empty list clears the AP dot, otherwise the
     * badge is recounted so it includes these devices, and the dot is shown.
     */
    public void refreshOkcList() {
        NetStatManager.getInstance().refreshOkcDevices(okcDevices -> {
            this.okcDevices = okcDevices;
            if (okcDevices == null || okcDevices.isEmpty()) {
                Logger2.debug(TAG, "getOKCList handle:" + (this.okcDevices == null ? 0 : this.okcDevices.size()));
                topHeadView.setApDot(false);
            } else {
                refreshMessageBadge();
                if (this.okcDevices.isEmpty()) {
                    return;
                }
                topHeadView.setApDot(true);
            }
        });
    }

    public SystemInfo getSystemInfo() {
        return dataPoller.getSystemInfo();
    }

    /**
     * Clears both pending handler messages, then asks the presenter for traffic, head data, LAN
     * devices and topo again; the clock resumes only once refreshHeadView runs.
     */
    public void stopPolling() {
        if (handler != null) {
            handler.removeMessages(MSG_TRAFFIC_TIMEOUT);
            handler.removeMessages(MSG_UPTIME);
        }
        dataPoller.loadGatewayTraffic();
        dataPoller.loadData();
        dataPoller.loadLanDeviceList();
        dataPoller.refreshTopoInfo();
    }

    /**
     * Adds the local unread count, the service's unread count and the OKC device count, then
     * subtracts one when the version-update message is marked read. Example: 2 + 3 + 1 = 6, which
     * becomes 5. The total goes to both the red dot and the app icon badge.
     */
    public void refreshMessageBadge() {
        NetworkServiceFactory.create().getUnreadCount(new UiCallbacks.DefaultCallback<Integer>() {
            @Override
            public void handle(Integer unreadCount) {
                int messagesCount = MessageManager.getInstance().getUnreadCount() + unreadCount;
                if (okcDevices != null) {
                    messagesCount += okcDevices.size();
                }
                // The sum is worked out before this check, but nothing is shown when the red dot
                // view does not exist.
                if (rightRedDot == null) {
                    return;
                }
                if (messagesCount > 0 && AppPreferences.getBoolean("version_update_msg_has_read")) {
                    messagesCount -= 1;
                }
                rightRedDot.setBadgeCount(messagesCount);
                AppBadgeUtils.setBadgeCount(BaseApplication.getInstance().getApplicationContext(),
                        messagesCount);
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in rootView, so when the view is created again the fragment
        // reuses it and every init step runs only once per instance.
        if (rootView == null) {
            emailSupported = BaseApplication.getInstance().isEmailSupported();
            rootView = inflater.inflate(R.layout.fragment_my_familay_network, container, false);
            initViews(rootView, inflater);
            bindListeners();
            initToolList();
            initDataPoller();
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used by the more-tools launch; resultCode is ignored, and the
        // stored toolItems are re-sorted and re-trimmed with whatever order and size are now
        // saved.
        if (requestCode == 0xff) {
            showToolItems(toolItems);
        }
    }

    /**
     * Hands permission results to PermissionManager, which completes the grant flow started by
     * ToolItemLauncher.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        PermissionManager.getInstance()
                .handleResult(requestCode, permissions, getActivity());
    }

    @Override
    public void showSpeed(Speed speed) {
    }

    /**
     * Cancels the pending timeout first. While online it shows both speeds with two decimals and
     * their units, then posts a new timeout, which keeps the ten-second poll running; while
     * offline it shows placeholders and posts nothing, so the loop stops.
     */
    @Override
    public void showGatewayTraffic(GatewayTraffic traffic) {
        if (handler != null) {
            handler.removeMessages(MSG_TRAFFIC_TIMEOUT);
        }
        if (ontOnline) {
            downloadSpeedText.setText(NetworkUtils2.formatBytesScaled(traffic.getDownSpeed(), 2));
            uploadSpeedText.setText(NetworkUtils2.formatBytesScaled(traffic.getUpSpeed(), 2));
            downloadUnitText.setText(
                    HomeNetworkUtils.getSpeedUnit((float) traffic.getDownSpeed()));
            uploadUnitText.setText(
                    HomeNetworkUtils.getSpeedUnit((float) traffic.getUpSpeed()));
            scheduleTrafficTimeout();
        } else {
            downloadSpeedText.setText(EMPTY_VALUE);
            uploadSpeedText.setText(EMPTY_VALUE);
            downloadUnitText.setText(R.string.uint_Kbps);
            uploadUnitText.setText(R.string.uint_Kbps);
        }
    }

    @Override
    public void showStaRanking(List<DeviceTraffic> trafficList, String errorCode) {
    }

    /**
     * Ends the pull-to-refresh, refreshes both badge sources and the OKC list, then reads
     * errorCode (default "-1") and data from getTopoInfo. A recognised error code also shows a
     * toast before the head is drawn in its failure state.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void showTopoInfo(JSONObject topoInfo) {
        refreshScrollView.onRefreshComplete();
        refreshBadgeOnResume();
        refreshMessageBadge();
        refreshOkcList();
        if (topoInfo != null) {
            String errorCode =
                    topoInfo.optJSONObject("getTopoInfo").optString("errorCode", "-1");
            JSONObject data = topoInfo.optJSONObject("getTopoInfo").optJSONObject("data");
            if (NetworkUtils2.isErrorCode(errorCode)) {
                ToastUtils.showSingleToast(getActivity(), ErrorCodes.getErrorMessage(errorCode));
            }
            refreshHeadView(data, errorCode);
        } else {
            showOfflineHead();
        }
    }

    /**
     * The saved order is read again on every call, so changes made on the more-tools screen take
     * effect here. Sorting works in place, so toolItems ends up sorted as well. A size that does
     * not parse leaves the previous limit in place. Example: 8 items with a limit of 5 show the
     * first 5 after sorting.
     */
    @Override
    public void showToolItems(List<ToolItem> itemList) {
        toolItems = itemList;
        String jsonValue = AppPreferences.getString("REGULATION_ORDER");
        toolOrder = JsonUtils.parseList(jsonValue, String.class);
        if (toolOrder != null && !toolOrder.isEmpty()) {
            sortToolItems(itemList);
        }
        String maxToolItems = AppPreferences.getString("mainToolItemSize");
        if (!TextUtils.isEmpty(maxToolItems)) {
            try {
                maxMainTools = Integer.parseInt(maxToolItems);
            } catch (NumberFormatException e) {
                Logger2.error(TAG, e.toString());
            }
        }
        if (itemList != null) {
            visibleToolItems.clear();
            if (itemList.size() > maxMainTools) {
                itemList = itemList.subList(0, maxMainTools);
            }
            visibleToolItems.addAll(itemList);
            toolAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the phone's own MAC in BaseApplication; if no entry matches, the MAC stored earlier
     * is left as it is.
     */
    @Override
    public void showLanDevices(Map<String, LanDevice> deviceMap) {
        // 获取本机Ip和当前Mac地址
        for (Map.Entry<String, LanDevice> stringLanDeviceEntry : deviceMap.entrySet()) {
            // Only the first device whose IP matches this phone is used. It passes that device's
            // MAC to setLocalDeviceMac. With no context, nothing matches.
            if ((getActivity() != null)
                    && NetworkUtils2.isCurrentIp(getActivity(),
                    stringLanDeviceEntry.getValue().getIp())) { // 判断此设备是否为本机设备
                BaseApplication.getInstance()
                        .setLocalDeviceMac(stringLanDeviceEntry.getValue().getMac());
                break;
            }
        }
    }

    /**
     * Removes every queued message and then drops the handler. Because every scheduling path
     * checks for null, any scheduling after this does nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(MSG_UPTIME);
            handler.removeMessages(MSG_TRAFFIC_TIMEOUT);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Stops the clock and the traffic loop while the page is hidden; onResume reloads data, and
     * the replies start both again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeMessages(MSG_UPTIME);
            handler.removeMessages(MSG_TRAFFIC_TIMEOUT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 1、本地登录（无论是否绑定邮箱）
        // 2、远程登录（没有绑定邮箱）需要根据手机号进行判断
        // 3、远程登录（绑定邮箱）需要根据手机号 || 邮箱进行判断
        if (!HomeNetworkUtils.isLocalLogin() && (
                (emailSupported
                        && TextUtils.isEmpty(AppPreferences.getString("phone"))
                        && TextUtils.isEmpty(AppPreferences.getString("email")))
                        || (!emailSupported
                        && TextUtils.isEmpty(AppPreferences.getString("phone"))))) {
            bindPhoneTag.setVisibility(View.VISIBLE);
        } else {
            bindPhoneTag.setVisibility(View.GONE);
        }
        dataPoller.loadData();
        dataPoller.loadLanDeviceList();
        dataPoller.loadGatewayTraffic();
        refreshOntLoginState();
        refreshBadgeOnResume();
        refreshMessageBadge();
        refreshOkcList();
    }

    /**
     * The message button and its red dot both open the message list; the ONT, station and AP image
     * ids open their management screens; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topdefault_rightbutton:
            case R.id.topdefault_rightbutton_reddot:
                openMessageList();
                break;
            case R.id.img_ont:
                OntManageActivity.start(getActivity());
                break;
            case R.id.img_sta:
                ConnectedDevActivity.launch(getActivity());
                break;
            case R.id.img_ap:
                ApListActivity.start(getActivity());
                break;
            default:
                break;
        }
    }

}
