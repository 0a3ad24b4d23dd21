/*
 * Shows per-category acceleration for the device whose MAC is stored under the "mac" preference.
 * It gives a banner page for each of game, video, office and education, a switch to turn the shown
 * category on or off, and the last day's accelerated records for it. Loading runs as a chain, each
 * step started from the previous step's callback. onInitView seeds every category as disabled,
 * loadLanDevices fetches LAN devices, and queryAccStrategy overwrites the states from the device.
 * buildAccItems then turns those states into banner items and triggers queryAccelerationHistory
 * and setupBanner. Paging the banner calls selectIndex, which moves currentIndex and refreshes the
 * switch, labels and record list from the shared accItems, accInfos and historyRecords lists.
 */
package com.huawei.netopen.homenetwork.ont.ontaccelerate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.accelerate.adapter.AccelerateRecordAdapter;
import app.accelerate.adapter.BannerAdapter;
import app.accelerate.model.BannerItem;
import app.config2.AppPreferences;
import app.data.LanDeviceManager;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.bannerview.indicator.CircleIndicator;
import com.huawei.netopen.homenetwork.bannerview.indicator.PageIndicator;
import com.huawei.netopen.homenetwork.bannerview.selfbanner.Banner;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.setting.view.ScrollListView;
import com.huawei.netopen.homenetwork.common.view.SwitchButton;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.BaseResult;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.impl.service.dpi.DPIService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.AccelerateInfo;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.HistoryAccelerateRecord;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.QueryAccelerationParam;
import com.huawei.netopen.mobile.sdk.service.system.ISystemService;
import com.huawei.netopen.mobile.sdk.service.system.pojo.DeviceAccState;
import com.huawei.netopen.mobile.sdk.service.system.pojo.DeviceAccStrategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jo.zain.zfiberwifi.R;

/**
 * 加速管理Activity
 *
 */
public class AccelerationManageActivity extends UIActivity implements PageIndicator {
    private static final String TYPE_GAME = "GAME";    //游戏
    private static final String TYPE_STREAM = "STREAM";//视频
    private static final String TYPE_OFFICE = "OFFICE";//办公
    private static final String TYPE_EDUCATION = "EDUCATION";//教育

    /**
     * Computed in int arithmetic: 24*60*60*1000 = 86,400,000 fits in an int, so the widening to
     * long loses nothing; buildQueryParam uses it to reach back one day.
     */
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * State codes from the device: 1 marks a category as on, 2 hides it behind the not-supported
     * layout, and buildAccItems treats any other value as shown but off.
     */
    private static final int STATE_ENABLED = 1;
    private static final int STATE_DISABLED = 2;

    private static final String LOG_TAG = AccelerationManageActivity.class.getSimpleName();
    /**
     * Only these four categories are kept from the device's reply, and their order sets the banner
     * page order through accStates.
     */
    private static final List<String> APP_TYPES = new ArrayList<>(Arrays.asList(TYPE_GAME, TYPE_STREAM, TYPE_OFFICE, TYPE_EDUCATION));
    /**
     * Category to state code. LinkedHashMap keeps the insertion order from onInitView's seeding,
     * and later puts for an existing key keep its position, so buildAccItems makes one page per
     * category in APP_TYPES order.
     */
    private final Map<String, Integer> accStates = new LinkedHashMap<>();
    private String macAddress;
    private ProgressBar progressBar;
    private TextView bannerText;
    /**
     * Index of the banner page in view; it indexes both accItems and pagerAdapter and is changed
     * only by selectIndex.
     */
    private int currentIndex;
    //轮播相关
    private List<BannerItem> accItems = new ArrayList<>();
    private BannerAdapter pagerAdapter;
    /**
     * Results of the last-day query, one entry per app type; refreshHistory picks the entries
     * matching the current page.
     */
    private List<AccelerateInfo> accInfos = new ArrayList<>();
    /**
     * List handed to AccelerateRecordAdapter in setupBanner; refreshHistory clears and refills
     * this same object rather than replacing it.
     */
    private List<HistoryAccelerateRecord> historyRecords = new ArrayList<>();
    private SwitchButton switchButton;
    private LinearLayout supportLayout;
    private LinearLayout notSupportLayout;
    private ScrollListView accelerationList;
    private AccelerateRecordAdapter accelerationAdapter;

    private TextView timeText;

    private Banner banner;

    /**
     * Non-AP LAN devices, passed to the record adapter together with the records.
     */
    private List<LanDevice> lanDevices = new ArrayList<>();

    private TextView disableText;

    /**
     * Window of the 24 hours up to now; for example, now = 100,000,000 ms gives start 13,600,000
     * and end 100,000,000.
     */
    private QueryAccelerationParam buildQueryParam() {
        QueryAccelerationParam queryAccelerationParam = new QueryAccelerationParam();
        long endTime = System.currentTimeMillis();
        queryAccelerationParam.setStartTime(endTime - DAY_MILLIS);
        queryAccelerationParam.setEndTime(endTime);
        return queryAccelerationParam;
    }

    /**
     * Copies the states of the four known categories for macAddress into accStates and ignores
     * unknown ones, while categories the device omits keep the disabled default. Both callbacks
     * continue to buildAccItems, so an empty or failed reply still builds the banner, with every
     * category hidden.
     */
    private void queryAccStrategy() {
        HwNetopenMobileSDK.getService(ISystemService.class)
                .getAccStrategyState(macAddress, new Callback<List<DeviceAccState>>() {
                    @Override
                    public void handle(List<DeviceAccState> deviceAccStates) {
                        if (deviceAccStates != null && !deviceAccStates.isEmpty()) {
                            for (DeviceAccState deviceAccState : deviceAccStates) {
                                if (APP_TYPES.contains(deviceAccState.getAccApp())) {
                                    Logger2.debug(LOG_TAG,
                                            "getAccStrategyState " + deviceAccState.getAccApp() + " " + deviceAccState
                                                    .getAccState());
                                    accStates.put(deviceAccState.getAccApp(), deviceAccState.getAccState());
                                }
                            }
                        } else {
                            Logger2.error(LOG_TAG,
                                    "getAccStrategyState deviceAccStates is null" + deviceAccStates);
                        }

                        buildAccItems();
                    }

                    @Override
                    public void exception(ActionException e) {
                        buildAccItems();
                        Logger2.error(LOG_TAG, "getAccStrategyState " + ErrorCodes.getErrorMessage(e.getErrorCode()));

                    }
                });
    }

    /**
     * The switch passes the current page's title as the category to change, which relies on
     * pagerAdapter that setupBanner creates at the end of the load chain.
     */
    private void bindListeners() {
        backButton.setOnClickListener(v -> finish());

        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> setAccStrategy(switchButton, isChecked, pagerAdapter.getItem
                (currentIndex).getTitle()));
    }

    /**
     * Returns true when there are no items or none is visible. In that case queryAccelerationHistory
     * skips the network query.
     */
    private boolean isAllDisabled() {
        if (accItems == null || accItems.isEmpty()) {
            return true;
        }
        for (BannerItem bannerItem : accItems) {
            if (bannerItem.isVisible()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 刷新历史记录
     */
    private void refreshHistory() {
        // Clearing first means a page with no matching entry shows no records and an empty time.
        // If several entries match, their records accumulate and the last one's total duration is
        // shown.
        historyRecords.clear();
        timeText.setText("");
        for (AccelerateInfo accelerateInfo : accInfos) {
            // Case-insensitive, so a page titled GAME matches an entry whose app type is game.
            if (accItems.get(currentIndex).getTitle().equalsIgnoreCase(accelerateInfo.getAppType())) {
                historyRecords.addAll(accelerateInfo.getHistoryAccelerateRecords());
                timeText.setText(DeviceFormatter.formatTime(accelerateInfo.getTotalDuration()));
            }
        }
        // Guards the window before setupBanner has created the adapter.
        if (null != accelerationAdapter) {
            accelerationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * When every category is hidden, the network call is skipped and the loading dialog from
     * loadLanDevices is closed here; otherwise the dialog stays until the query answers. accInfos
     * is emptied first so results do not pile up.
     */
    private void queryAccelerationHistory() {
        if (isAllDisabled()) {
            dismissLoadingDialog();
            return;
        }
        accInfos.clear();
        HwNetopenMobileSDK.getService(DPIService.class)
                .queryAcceleration(macAddress, buildQueryParam(), new Callback<List<AccelerateInfo>>() {
                    @Override
                    public void handle(List<AccelerateInfo> result) {
                        dismissLoadingDialog();
                        accInfos.addAll(result);
                        refreshHistory();
                    }

                    @Override
                    public void exception(ActionException e) {
                        dismissLoadingDialog();
                        refreshHistory();
                        Logger2.error(LOG_TAG, "queryAcceleration " + e.toString());
                    }
                });
    }

    /**
     * Starts the load chain and shows the loading dialog that queryAccelerationHistory later
     * dismisses. Only non-AP devices are kept, and a failure still moves on to the strategy query
     * with an empty device list.
     */
    private void loadLanDevices() {
        showLoadingDialog();
        LanDeviceManager.getInstance().getLanDevices(new Callback<LanDeviceWrap>() {
            @Override
            public void handle(LanDeviceWrap lanDeviecWrap) {
                if (null != lanDeviecWrap && null != lanDeviecWrap.getNonApDevices() && !lanDeviecWrap.getNonApDevices().isEmpty()) {
                    lanDevices.addAll(lanDeviecWrap.getNonApDevices());
                }
                queryAccStrategy();
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(LOG_TAG, "getLanDeviceWrap-exception: " + e.toString());
                queryAccStrategy();
            }
        });
    }

    /**
     * 构建轮播数据
     */
    private void buildAccItems() {
        // An item is selected only for state 1 and visible for any state but 2: 1 gives on and
        // shown, 2 gives off and hidden, and another value such as 3 gives off but shown.
        for (Map.Entry<String, Integer> entry : accStates.entrySet()) {
            accItems.add(createAccItem(entry.getKey(), entry.getValue() == STATE_ENABLED,
                    entry.getValue() != STATE_DISABLED));
        }
        // History is requested before the banner is built, and setupBanner runs right after in the
        // same call, so the adapters are in place once an asynchronous reply reaches
        // refreshHistory.
        queryAccelerationHistory();
        setupBanner();
    }

    /**
     * Registering this activity as the page listener routes page changes to selectIndex.
     */
    private void setupBanner() {
        pagerAdapter = new BannerAdapter(accItems);
        banner.setAdapter(pagerAdapter);
        CircleIndicator circleIndicator = findViewById(R.id.indicator_circle);
        banner.setIndicator(circleIndicator);
        banner.setOnPageChangeListener(this);

        accelerationAdapter = new AccelerateRecordAdapter(this, historyRecords, lanDevices);
        accelerationList.setAdapter(accelerationAdapter);
        // A tapped record opens AccelerationRecordActivity with the record's station id and the
        // current page's title, which that screen reads back as its staId and appType extras.
        accelerationAdapter.setListener(staId -> {
            Intent intent = new Intent(AccelerationManageActivity.this, AccelerationRecordActivity.class);
            intent.putExtra("staId", staId);
            intent.putExtra("appType", accItems.get(currentIndex).getTitle());
            startActivity(intent);
        });
    }

    /**
     * Any type other than GAME, OFFICE or EDUCATION, including STREAM, falls through to the video
     * banner.
     */
    private BannerItem createAccItem(String type, boolean isSelected, boolean isVisible) {
        if (TYPE_GAME.equals(type)) {
            return new BannerItem(type, R.drawable.banner_game, getString(R.string.game_acceleration), isSelected, isVisible);
        } else if (TYPE_OFFICE.equals(type)) {
            return new BannerItem(type, R.drawable.banner_office, getString(R.string.office_acceleration),
                    isSelected, isVisible);
        } else if (TYPE_EDUCATION.equals(type)) {
            return new BannerItem(type, R.drawable.banner_education, getString(R.string.education_acceleration),
                    isSelected, isVisible);

        }
        return new BannerItem(type, R.drawable.banner_video, getString(R.string.video_acceleration), isSelected,
                isVisible);
    }

    /**
     * Sends a change for a single category and matches the UI to the reply. On success it stores
     * the new state on the current item and refreshes the label and progress bar without touching
     * the switch, which the user already flipped. On a failed result or an exception it sets the
     * switch back to !enable.
     */
    private void setAccStrategy(SwitchButton button, boolean enable, String type) {
        DeviceAccStrategy deviceAccStrategy = new DeviceAccStrategy();
        deviceAccStrategy.setAccApp(type);
        deviceAccStrategy.setEnable(enable);
        List<DeviceAccStrategy> deviceAccStrategies = new ArrayList<>(Collections.singletonList(deviceAccStrategy));
        showLoadingDialog();
        HwNetopenMobileSDK.getService(ISystemService.class)
                .setConsumerAccStrategy(macAddress, deviceAccStrategies, new Callback<BaseResult>() {
                    @Override
                    public void handle(BaseResult baseResult) {
                        dismissLoadingDialog();
                        if (baseResult.isSuccess()) {
                            ToastUtils.showToast(AccelerationManageActivity.this, R.string.setting_succeed);
                            accItems.get(currentIndex).setSelected(enable);
                            refreshSwitch(false);
                        } else {
                            button.setChecked(!enable);
                            Logger2.error(LOG_TAG, "setConsumerAccStrategy baseResult.isSuccess() is false");
                            ToastUtils.showToast(AccelerationManageActivity.this, R.string.setting_fail);
                        }
                    }

                    @Override
                    public void exception(ActionException e) {
                        dismissLoadingDialog();
                        button.setChecked(!enable);
                        Logger2.error(LOG_TAG, "setConsumerAccStrategy " + ErrorCodes.getErrorMessage(e.getErrorCode()));
                        ToastUtils.showToast(AccelerationManageActivity.this, R.string.setting_fail);
                    }
                });
    }

    /**
     * The label is the item's url followed by the open or closed suffix when the category is
     * visible, or the url alone when it is hidden, and the progress bar shows only while the
     * category is on. With isRefresh, as on a page change, the switch, the not-supported text and
     * the support/not-support layouts are also synced to the item.
     */
    private void refreshSwitch(boolean isRefresh) {
        boolean isSelected = accItems.get(currentIndex).isSelected();
        String title = accItems.get(currentIndex).getUrl();
        boolean isVisible = accItems.get(currentIndex).isVisible();
        String content =
                isVisible ? (isSelected ? getString(R.string.acceleration_open) : getString(R.string.acceleration_closed)) :
                        "";
        title = title + content;
        bannerText.setText(title);
        progressBar.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);

        if (isRefresh) {
            switchButton.setChecked(isSelected);
            disableText.setText(String.format(getString(R.string.current_ont_not_supported), accItems.get(currentIndex).getUrl()));
            notSupportLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
            supportLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shared by both page-change callbacks; currentIndex is set first because refreshSwitch and
     * refreshHistory read it.
     */
    private void selectIndex(int position) {
        currentIndex = position;
        refreshSwitch(true);
        refreshHistory();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acceleration_manage;
    }

    @Override
    public void onPageSelected(int position) {
        selectIndex(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Indicator updates take the same selection path as page swipes, using the item now shown.
     */
    @Override
    public void updateIndicator(int position, int currentItem) {
        selectIndex(currentItem);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        progressBar = findViewById(R.id.running_progressbar);
        backButton = findViewById(R.id.iv_back);
        timeText = findViewById(R.id.acceleration_time);
        switchButton = findViewById(R.id.change_acceleration);
        supportLayout = findViewById(R.id.ll_support_feature);
        notSupportLayout = findViewById(R.id.ll_not_support_feature);
        accelerationList = findViewById(R.id.acceleration_list);
        banner = findViewById(R.id.banner_view);
        disableText = findViewById(R.id.tv_disable);
        bannerText = findViewById(R.id.banner_text);
        // Every SDK call on this screen is keyed by this MAC from preferences.
        macAddress = AppPreferences.getString("mac");
        // Seeding all four categories as disabled fixes their order in accStates and gives each
        // one a hidden page if the device reports nothing for it.
        for (String type : APP_TYPES) {
            accStates.put(type, STATE_DISABLED);
        }
        loadLanDevices();
        bindListeners();
    }

    private ImageView backButton;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the page callback registered on the banner.
        banner.unregisterPageCallback();
    }
}
