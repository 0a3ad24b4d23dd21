/*
 * Shows Wi-Fi channel traffic for the gateway or for each online access point and lets the user
 * start an automatic channel optimization. Startup reads display metrics, then builds one tab per
 * device: either online non-router APs fetched from the LAN device list, or a single gateway tab
 * built from the static systemInfo. Selecting a tab stores that device's MAC in apMac, and
 * refreshApNeighborInfo fills apTrafficInfoList, from which showChannelInfo copies the chosen band
 * into the adapter's lists. The optimize button runs confirm, setGatewayAcsStart, a 5 s wait and
 * then refreshChannelInfo, with one loading dialog spanning the whole sequence.
 */
package com.huawei.netopen.homenetwork.ont.wifisetting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.LanDeviceManager;
import app.log.Logger2;
import app.config2.AppPreferences;

import com.google.android.material.tabs.TabLayout;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.RestUtil;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog.ActionCallback;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;
import com.huawei.netopen.homenetwork.ont.wifisetting.adapter.ChannelOptimizeAdapter;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IBaseControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApChannelInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApTrafficInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApWlanNeighborInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RadioType;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetGatewayAcsStartParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetGatewayAcsStartResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.TrafficInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * 信道优化设置
 *
 */
public class SettingChannelActivity extends UIActivity implements View.OnClickListener {
    private static final String TAG = SettingChannelActivity.class.getName();

    /**
     * Fractions of the inner width, between the 50 dp side insets, at which adjustTabLineMargins
     * places the third and second divider lines.
     */
    private static final float MARGIN_RATIO_FIRST = 0.8f;
    private static final float MARGIN_RATIO_SECOND = 0.6f;

    /**
     * MAC sent in neighbor queries for the gateway itself; a tab whose apMac equals it is treated
     * as the gateway when deciding the gateway's own band.
     */
    private static final String DEFAULT_MAC = "000000000000";

    /**
     * Fallbacks only; onInitView overwrites density and screenWidth from the real display metrics
     * before any layout math runs.
     */
    private static final float DEFAULT_DENSITY = 3.0f;
    private static final int DEFAULT_SCREEN_WIDTH = 1080;

    /**
     * 按流量大小对信道信息排序
     *
     */
    private static class SortTrafficInfo implements Comparator<TrafficInfo>, Serializable {
        private static final long serialVersionUID = -6921941909740407880L;

        @Override
        public int compare(final TrafficInfo trafficInfo, final TrafficInfo trafficInfo2) {
            int traffic1 = HomeNetworkUtils.parseIntOrDefault(trafficInfo.getTraffic());
            int traffic2 = HomeNetworkUtils.parseIntOrDefault(trafficInfo2.getTraffic());
            return Integer.compare(traffic1, traffic2);
        }
    }

    private ImageView ivBack;

    private Button optimizeButton;

    private TabLayout tabLayout;

    private View lineOne;

    private View lineTwo;

    private View lineThree;

    private View lineFour;

    private ListView channelListView;

    private ChannelOptimizeAdapter channelAdapter;

    private RadioGroup radioGroup;

    private TextView singleBandText;

    /**
     * Created in initAdapter and handed to the adapter, so it must be refilled in place rather
     * than reassigned.
     */
    private List<TrafficInfo> trafficInfoList;

    /**
     * True only when the last neighbor query for the current tab returned exactly one band entry.
     */
    private boolean isSingleBand;

    private Dialog loadingDialog;

    /**
     * Band the user is viewing; reset to G5 on every tab selection and overwritten with the
     * reported band in the single-band case.
     */
    private RadioType radioType = RadioType.G5;

    /**
     * Holds one entry for the adapter: the current channel of the shown band, or "0" before any
     * data arrives and after a failed query.
     */
    private final List<String> channelNames = new ArrayList<>();

    /**
     * Static so startSettingChannel can pass gateway data without putting it in the Intent; read
     * in loadOntChannelInfo, where null means no tab is ever created.
     */
    private static SystemInfo systemInfo;

    /**
     * All band entries from the most recent neighbor query; the band radio listener and
     * refreshChannelInfo pick from it without a new request.
     */
    private final List<ApTrafficInfo> apTrafficInfoList = new ArrayList<>();

    private String apMac = DEFAULT_MAC;

    private float density = DEFAULT_DENSITY;

    private int screenWidth = DEFAULT_SCREEN_WIDTH;

    /**
     * Indexed by tab position, so its order must match the order in which tabs are added.
     */
    private final List<LanDevice> lanDeviceList = new ArrayList<>();

    /**
     * Meaningful only when isOntRadioTypeKnown is set; then it decides the band sent to
     * setGatewayAcsStart and the optimize button text, whatever band the user is viewing.
     */
    private RadioType ontRadioType = RadioType.G2P4;

    private boolean isOntRadioTypeKnown;

    /**
     * 启动信道优化设置界面
     *
     * @param activity 当前界面
     * @param systemInfo 网关系统信息
     */
    public static void startSettingChannel(final Activity activity, SystemInfo systemInfo) {
        Intent intent = new Intent(activity, SettingChannelActivity.class);
        activity.startActivity(intent);
        // The field is assigned right after startActivity returns; the new activity is created
        // asynchronously and reads it only when its views are initialized.
        SettingChannelActivity.systemInfo = systemInfo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_channel;
    }

    @Override
    protected void applyStatusBarStyle(int statusBarColor, boolean defaultColored, boolean immersive) {
        super.applyStatusBarStyle(R.color.theme_color, false, immersive);
    }

    @Override
    protected void onInitView(final Bundle savedInstanceState) {
        // Metrics must be read before initViews, because adjustTabLineMargins uses density and
        // screenWidth.
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        density = displayMetrics.density;
        screenWidth = displayMetrics.widthPixels;
        initViews();
        bindListeners();
        initAdapter();
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        optimizeButton = findViewById(R.id.bt_network_optimize);
        tabLayout = findViewById(R.id.tab_layout);
        lineOne = findViewById(R.id.v_line_one);
        lineTwo = findViewById(R.id.v_line_two);
        lineThree = findViewById(R.id.v_line_three);
        lineFour = findViewById(R.id.v_line_four);
        channelListView = findViewById(R.id.ll_channel_view);
        radioGroup = findViewById(R.id.rg_radio_type);
        singleBandText = findViewById(R.id.tv_single_band);
        // Placeholder channel so the adapter has a name to show before the first query returns.
        channelNames.add("0");
        adjustTabLineMargins();
        // The B866 model lists access points as separate tabs; any other model shows only the
        // gateway itself.
        if (DeviceFormatter.isB866Model()) {
            loadApList();
        } else {
            loadOntChannelInfo();
        }
    }

    private void refreshChannelInfo() {
        IBaseControllerService service = HwNetopenMobileSDK.getService(IControllerService.class);
        String cloudMac = AppPreferences.getString("last_cloud_mac");
        ApChannelInfo apChannelInfo = new ApChannelInfo();
        apChannelInfo.setApMac(apMac);
        apChannelInfo.setRadioType(RadioType.ALL);
        // Same query as refreshApNeighborInfo, but run after optimization: it ends the optimizing
        // dialog, reports success and redraws only the entry matching the current band, leaving
        // the radio views as they were.
        service.getApWlanNeighborInfo(cloudMac, apChannelInfo, new Callback<ApWlanNeighborInfo>() {
            @Override
            public void handle(ApWlanNeighborInfo apWlanNeighborInfo) {
                // The result can arrive after the 5 s delay and a network round trip, when the
                // screen may already be gone, so UI work is skipped.
                if (isDestroyed()) {
                    return;
                }
                dismissOptimizingDialog();
                ToastUtils.showToast(SettingChannelActivity.this, R.string.channel_optimize_success);
                apTrafficInfoList.clear();
                apTrafficInfoList.addAll(apWlanNeighborInfo.getApTrafficInfoList());
                for (ApTrafficInfo apTrafficInfo : apTrafficInfoList) {
                    if (radioType == apTrafficInfo.getRadioType()) {
                        showChannelInfo(apTrafficInfo);
                    }
                }
            }

            @Override
            public void exception(ActionException e) {
                if (isDestroyed()) {
                    return;
                }
                dismissOptimizingDialog();
                ToastUtils.showToast(SettingChannelActivity.this, R.string.operate_falied);
                Logger2.info(TAG, "refreshChannelInfo,e=" + e.toString());
            }
        });
    }

    private void scheduleChannelRefresh() {
        // The loading dialog shown by showOptimizingDialog stays up across this 5 s wait.
        // refreshChannelInfo dismisses it when its result arrives.
        new Handler().postDelayed(this::refreshChannelInfo, 5000L);
    }

    private void startChannelOptimize() {
        // Trial builds stop here, before any dialog is shown, so nothing needs dismissing.
        if (HomeNetworkUtils.isTrialVersion(this)) {
            return;
        }
        showOptimizingDialog();
        IBaseControllerService service = HwNetopenMobileSDK.getService(IControllerService.class);
        String cloudMac = AppPreferences.getString("last_cloud_mac");
        SetGatewayAcsStartParam setGatewayAcsStartParam = new SetGatewayAcsStartParam();
        // When the gateway reported a single band, that band is optimized even if another AP tab
        // is selected; otherwise the band the user is viewing is sent.
        setGatewayAcsStartParam.setRadioType(isOntRadioTypeKnown ? ontRadioType : radioType);
        service.setGatewayAcsStart(cloudMac, setGatewayAcsStartParam, new Callback<SetGatewayAcsStartResult>() {
            @Override
            public void handle(SetGatewayAcsStartResult setGatewayAcsStartResult) {
                if (setGatewayAcsStartResult.isSuccess()) {
                    // Success does not dismiss the dialog; it stays up through the delayed
                    // refresh.
                    scheduleChannelRefresh();
                } else {
                    dismissOptimizingDialog();
                    ToastUtils.showToast(SettingChannelActivity.this, R.string.operate_falied);
                    Logger2.info(TAG, "channelAutoOptimize is failed!");
                }
            }

            @Override
            public void exception(ActionException e) {
                dismissOptimizingDialog();
                Logger2.info(TAG, "channelAutoOptimize:e=" + e.toString());
                // These two error codes are shown with the network-error message; every other code
                // gets the generic failure toast.
                if ("-2".equals(e.getErrorCode()) || "-3".equals(e.getErrorCode())) {
                    ToastUtils.showToast(SettingChannelActivity.this, R.string.network_error_tip);
                } else {
                    ToastUtils.showToast(SettingChannelActivity.this, R.string.operate_falied);
                }
            }
        });
    }

    private void loadApList() {
        showLoadingDialog();
        LanDeviceManager.getInstance().fetchLanDevicesNoCache(new Callback<LanDeviceWrap>() {
            @Override
            public void handle(LanDeviceWrap lanDeviceWrap) {
                dismissLoadingDialog();
                if (lanDeviceWrap == null) {
                    Logger2.info(TAG, "getApList lanDeviceWrap is empty");
                    return;
                }
                List<LanDevice> apDeviceList = lanDeviceWrap.getApDevices();
                // A null or empty list leaves the screen with no tabs, so no neighbor query is
                // made.
                if (apDeviceList == null || apDeviceList.size() == 0) {
                    Logger2.info(TAG, "getApList list is empty");
                    return;
                }
                List<LanDevice> onlineApDevices = new ArrayList<>();
                for (LanDevice lanDevice : apDeviceList) {
                    // Router-type devices and offline devices are skipped; only online non-router
                    // APs get tabs.
                    if (!HomeNetworkUtils.isRouterType(lanDevice.isAp(), lanDevice.getApDeviceType())) {
                        if (lanDevice.isOnline()) {
                            onlineApDevices.add(lanDevice);
                        }
                    }
                }
                for (int i = 0; i < onlineApDevices.size(); i++) {
                    LanDevice lanDevice = onlineApDevices.get(i);
                    // bindListeners looks devices up in lanDeviceList by tab.getPosition(), so entries
                    // must be appended in step with the tabs created here.
                    lanDeviceList.add(lanDevice);
                    // Adding the first tab to an empty TabLayout selects it, which fires
                    // onTabSelected and starts the neighbor query for that AP.
                    tabLayout.addTab(tabLayout.newTab());
                    // Tabs are labelled with the device name, or with the AP device type when the
                    // name is null.
                    tabLayout.getTabAt(tabLayout.getTabCount() - 1).setText(lanDevice.getName() != null ? lanDevice.getName() : lanDevice.getApDeviceType());
                }
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                ToastUtils.showToast(SettingChannelActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                Logger2.info(TAG, "getApList:e=" + e.toString());
            }
        });
    }

    private void loadOntChannelInfo() {
        if (systemInfo != null) {
            // Tabs added here come before bindListeners registers the selection listener, so no
            // selection callback runs and the query is started explicitly below.
            tabLayout.addTab(tabLayout.newTab());
            LanDevice device = new LanDevice();
            // The device name, or the product class if no name is set, labels both the tab and the
            // placeholder device.
            if (systemInfo.getDevName() != null) {
                tabLayout.getTabAt(0).setText(systemInfo.getDevName());
                device.setName(systemInfo.getDevName());
            } else {
                tabLayout.getTabAt(0).setText(systemInfo.getProductClass());
                device.setName(systemInfo.getProductClass());
            }
            device.setMac(DEFAULT_MAC);
            lanDeviceList.add(device);
            // Tab 0 maps to DEFAULT_MAC, which marks later neighbor results as coming from the
            // gateway.
            apMac = DEFAULT_MAC;
            refreshApNeighborInfo();
        }
    }

    private void refreshApNeighborInfo() {
        showLoadingDialog();
        // Reset before the query so a tab that previously was single-band is not treated as
        // single-band if the request fails.
        isSingleBand = false;
        IBaseControllerService service = HwNetopenMobileSDK.getService(IControllerService.class);
        String cloudMac = AppPreferences.getString("last_cloud_mac");
        ApChannelInfo apChannelInfo = new ApChannelInfo();
        apChannelInfo.setApMac(apMac);
        apChannelInfo.setRadioType(RadioType.ALL);
        service.getApWlanNeighborInfo(cloudMac, apChannelInfo, new Callback<ApWlanNeighborInfo>() {
            @Override
            public void handle(final ApWlanNeighborInfo apWlanNeighborInfo) {
                dismissLoadingDialog();
                apTrafficInfoList.clear();
                apTrafficInfoList.addAll(apWlanNeighborInfo.getApTrafficInfoList());
                // Exactly one band entry means the device has one radio; the band switcher is then
                // replaced by a plain label.
                if (apTrafficInfoList.size() == 1) {
                    isSingleBand = true;
                    Logger2.info(TAG, "acquireApWlanNeighborInfo isSingleBand");
                }

                for (ApTrafficInfo apTrafficInfo : apTrafficInfoList) {
                    if (isSingleBand) {
                        // Only the gateway's own tab records ontRadioType, so a single-band AP
                        // does not change which band the gateway optimizes.
                        if (DEFAULT_MAC.equals(apMac)) {
                            isOntRadioTypeKnown = true;
                            ontRadioType = apTrafficInfo.getRadioType();
                            Logger2.info(TAG, "acquireApWlanNeighborInfo mRadioTypeOnt=" + ontRadioType);
                        }
                        radioType = apTrafficInfo.getRadioType();
                        updateRadioView(true);
                    } else {
                        // In dual-band mode only the entry matching the current radioType is
                        // shown; if none matches, the list and radio views keep their previous
                        // contents.
                        if (radioType != apTrafficInfo.getRadioType()) {
                            continue;
                        }
                        updateRadioView(false);
                    }
                    showChannelInfo(apTrafficInfo);
                }
            }

            @Override
            public void exception(final ActionException e) {
                dismissLoadingDialog();
                // A failure empties both lists and restores the "0" placeholder so stale data from
                // another tab is not left on screen.
                trafficInfoList.clear();
                apTrafficInfoList.clear();
                channelNames.clear();
                channelNames.add("0");
                channelAdapter.notifyDataSetChanged();
                // Shows the band switcher again, since isSingleBand was reset before the request.
                updateRadioView(false);
                ToastUtils.showToast(SettingChannelActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                Logger2.info(TAG, "acquireApWlanNeighborInfo:e=" + e.toString());
            }
        });
    }

    private void initAdapter() {
        trafficInfoList = new ArrayList<>();
        // The adapter receives the very lists that showChannelInfo refills, together with the
        // screen metrics it needs for drawing.
        channelAdapter = new ChannelOptimizeAdapter(this, trafficInfoList, screenWidth, density, channelNames);
        channelListView.setAdapter(channelAdapter);
    }

    /**
     * Worked example at density 3.0 and width 1080: line one sits at 150 px; the inner width is
     * 1080 - 300 = 780; line two at 150 + 468 = 618; line three at 150 + 624 = 774; line four at
     * 1080 - 150 = 930.
     */
    private void adjustTabLineMargins() {
        RelativeLayout.LayoutParams layoutParams;
        layoutParams = (RelativeLayout.LayoutParams) lineOne.getLayoutParams();
        layoutParams.leftMargin = (int) (50 * density);
        lineOne.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) lineTwo.getLayoutParams();
        layoutParams.leftMargin = (int) (50 * density + (screenWidth - (int) (100 * density)) * MARGIN_RATIO_SECOND);
        lineTwo.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) lineThree.getLayoutParams();
        layoutParams.leftMargin = (int) (50 * density + (screenWidth - (int) (100 * density)) * MARGIN_RATIO_FIRST);
        lineThree.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) lineFour.getLayoutParams();
        // 最后一条线在最右
        layoutParams.leftMargin = screenWidth - (int) (50 * density);
        lineFour.setLayoutParams(layoutParams);
    }

    private void bindListeners() {
        ivBack.setOnClickListener(this);
        optimizeButton.setOnClickListener(this);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position indexes lanDeviceList, which is filled in the same order as the tabs.
                apMac = lanDeviceList.get(tab.getPosition()).getMac();
                // Each newly selected device starts on the 5 GHz view before its data is loaded.
                radioType = RadioType.G5;
                refreshApNeighborInfo();
            }
        });
        // Switching bands redraws from the cached apTrafficInfoList without a new request;
        // updateRadioView's radioGroup.check calls also land here when the checked button changes.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_radio_type_g5) {
                // Once the gateway's band is known, the button label stays fixed to that band
                // rather than following the selected radio.
                if (!isOntRadioTypeKnown) {
                    optimizeButton.setText(getString(R.string.channel_5g_optimize));
                }
                radioType = RadioType.G5;
                for (ApTrafficInfo apTrafficInfo : apTrafficInfoList) {
                    if (radioType == apTrafficInfo.getRadioType()) {
                        showChannelInfo(apTrafficInfo);
                    }
                }
            } else {
                if (!isOntRadioTypeKnown) {
                    optimizeButton.setText(getString(R.string.channel_24g_optimize));
                }
                radioType = RadioType.G2P4;
                for (ApTrafficInfo apTrafficInfo : apTrafficInfoList) {
                    if (radioType == apTrafficInfo.getRadioType()) {
                        showChannelInfo(apTrafficInfo);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(final View view) {
        final int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.bt_network_optimize) {
            showOptimizeConfirm();
        }
    }

    private void showOptimizeConfirm() {
        // Optimization starts only after the user confirms; cancelling does nothing.
        DialogUtils.showDialogByResIds(this, R.string.notice, R.string.channel_optimize_tip, new ActionCallback() {
            @Override
            public void onConfirm() {
                startChannelOptimize();
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * Refills the same list objects the adapter was built with, then notifies it, so the list view
     * shows the new band's channels sorted by ascending traffic.
     */
    private void showChannelInfo(ApTrafficInfo apTrafficInfo) {
        trafficInfoList.clear();
        channelNames.clear();
        trafficInfoList.addAll(apTrafficInfo.getTrafficInfoList());
        Collections.sort(trafficInfoList, new SortTrafficInfo());
        String currentChannel = apTrafficInfo.getCurrentChannel();
        // Replaces the "0" placeholder with the band's current channel.
        channelNames.add(currentChannel);
        channelAdapter.notifyDataSetChanged();
    }

    /**
     * 根据是否单频更新顶部频段视图和优化按钮文字
     *
     * @param isSingleBand 是否只有一个频段
     */
    private void updateRadioView(boolean isSingleBand) {
        // Single band hides the radio group and labels both the text and the button by radioType,
        // which the caller has just set from the reported band.
        if (isSingleBand) {
            radioGroup.setVisibility(View.GONE);
            singleBandText.setVisibility(View.VISIBLE);
            if (radioType == RadioType.G5) {
                singleBandText.setText(getString(R.string.wifi_5g));
                optimizeButton.setText(getString(R.string.channel_5g_optimize));
            } else {
                singleBandText.setText(getString(R.string.wifi_24g));
                optimizeButton.setText(getString(R.string.channel_24g_optimize));
            }
        } else {
            radioGroup.setVisibility(View.VISIBLE);
            singleBandText.setVisibility(View.GONE);
            if (radioType == RadioType.G5) {
                radioGroup.check(R.id.rb_radio_type_g5);
            } else {
                radioGroup.check(R.id.rb_radio_type_g2);
            }
            // In dual-band mode the button follows the gateway's recorded band when known,
            // otherwise the selected radio.
            if (isOntRadioTypeKnown) {
                Logger2.info(TAG, "refreshView mRadioTypeOnt=" + ontRadioType);
                if (ontRadioType != RadioType.G5) {
                    optimizeButton.setText(getString(R.string.channel_24g_optimize));
                } else {
                    optimizeButton.setText(getString(R.string.channel_5g_optimize));
                }
            } else {
                if (radioType != RadioType.G5) {
                    optimizeButton.setText(getString(R.string.channel_24g_optimize));
                } else {
                    optimizeButton.setText(getString(R.string.channel_5g_optimize));
                }
            }
        }
    }

    /**
     * Dismisses the dialog from showOptimizingDialog, if it is showing. The same method ends
     * every result path of the optimize flow.
     */
    public void dismissOptimizingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reuses one lazily created dialog; a second call while it is showing returns early, and
     * nothing is shown once the activity is finishing or destroyed.
     */
    public void showOptimizingDialog() {
        if (!isDestroyed() && !isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = RestUtil.createLoadingDialog(this, getString(R.string.channel_optimizing));
                // Outside touches cannot close it, so only dismissOptimizingDialog ends the wait.
                loadingDialog.setCanceledOnTouchOutside(false);
            } else if (loadingDialog.isShowing()) {
                return;
            }
            loadingDialog.show();
        }
    }
}
