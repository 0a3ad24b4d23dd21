/*
 * Shows and edits one device's per-weekday time durations in its internet-control configuration.
 * initData seeds seven rows, Sunday to Saturday, each with -1. On every resume, loadConfig fetches
 * the configuration, merges the server's durations into durationMap, and rebuilds the rows.
 * Tapping a row opens a dialog that writes one duration into the chosen days' rows in place. Save
 * sends the edited rows together with the policy from the last successful load.
 */
package com.huawei.netopen.homenetwork.controlv2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.log.Logger2;
import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.controlv2.adapter.TimeDurationAdapter;
import com.huawei.netopen.homenetwork.controlv2.view.TimeDurationDialog;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.BaseInternetControlConfig;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.DefaultParam;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.InternetControlConfig;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.SetInternetControlConfigResult;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.SingleDayTimeDurationConfig;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.TimeDurationCfg;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jo.zain.zfiberwifi.R;

public class TimeDurationActivity extends UIActivity {

    /**
     * A duration above this value from the dialog is stored as "-1", the same value as
     * NO_DURATION.
     */
    public static final int MAX_DURATION = 650;

    private static final int NO_DURATION = -1;

    /**
     * Sets the row order and the only day names accepted from the server.
     */
    private static final String[] DAYS = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private RelativeLayout backLayout;

    private ListView durationListView;

    private TextView saveView;

    private TimeDurationAdapter adapter;

    private Context context;

    private IControllerService controllerService;

    /**
     * Backing list of the adapter; it is changed in place with clear, add and setDuration, because
     * assigning a new list would detach it from the adapter.
     */
    private List<SingleDayTimeDurationConfig> durationConfigs;

    /**
     * Maps each day to a duration string; it is seeded for all DAYS in initData and updated only
     * by loadConfig, never by dialog edits.
     */
    private Map<String, String> durationMap;

    private String targetMac;

    private Intent intent;

    private String ownerMac;

    /**
     * Captured on load and sent back unchanged by buildConfig; it stays null until a load
     * succeeds.
     */
    private BaseInternetControlConfig.InternetControlPolicy policy;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_duration;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        context = this;
        initViews();
        bindListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rows are rebuilt from durationMap, which dialog edits never touch, so unsaved edits are
        // replaced on each resume when the server returns durations.
        loadConfig();
    }

    private void initViews() {
        backLayout = findViewById(R.id.rl_back);
        saveView = findViewById(R.id.tv_right);
        durationListView = findViewById(R.id.lv_time_duration);
    }

    private void loadConfig() {
        // The service is fetched lazily; saveConfig makes the same check, because either method
        // may run first.
        if (null == controllerService) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        showLoadingDialog();
        controllerService.getInternetControlConfig(ownerMac, targetMac, new Callback<InternetControlConfig>() {
            @Override
            public void handle(InternetControlConfig internetControlConfig) {
                policy = internetControlConfig.getPolicy();
                List<SingleDayTimeDurationConfig> configs = internetControlConfig.getDefaultParam().getTimeDurationCfg().getCfg();
                // An empty list from the server leaves the current rows unchanged.
                if (configs.size() > 0) {
                    for (SingleDayTimeDurationConfig config : configs) {
                        // Unknown day names are ignored, e.g. "Mon" with "120" updates Monday,
                        // while "Monday" is dropped.
                        if (durationMap.containsKey(config.getDay())) {
                            durationMap.put(config.getDay(), config.getDuration());
                        }
                    }
                    durationConfigs.clear();
                    for (String day : DAYS) {
                        SingleDayTimeDurationConfig dayConfig = new SingleDayTimeDurationConfig();
                        // Every day is always present because of seeding; a day the server omits
                        // keeps its earlier value, which starts as "-1".
                        String duration = durationMap.containsKey(day) ? durationMap.get(day) : String.valueOf(NO_DURATION);
                        dayConfig.setDuration(duration);
                        dayConfig.setDay(day);
                        durationConfigs.add(dayConfig);
                    }
                    adapter.notifyDataSetChanged();
                }
                // Dismissed whether or not the rows were rebuilt.
                dismissLoadingDialog();
            }

            @Override
            public void exception(ActionException e) {
                Logger2.info(TAG,
                    "queryControlDurationConfig exception, errCode: " + e.getErrorCode() + "    errMsg:" + e.getErrorMessage());
                dismissLoadingDialog();
            }
        });

    }

    private void initData() {
        intent = getIntent();
        targetMac = intent.getStringExtra("mac");
        ownerMac = AppPreferences.getString("mac");
        durationConfigs = new ArrayList<>();
        durationMap = new HashMap<>();
        for (String day : DAYS) {
            SingleDayTimeDurationConfig config = new SingleDayTimeDurationConfig();
            config.setDuration(String.valueOf(NO_DURATION));
            config.setDay(day);
            durationConfigs.add(config);
            durationMap.put(day, String.valueOf(NO_DURATION));
        }
        adapter = new TimeDurationAdapter(this, durationConfigs);
        durationListView.setAdapter(adapter);

    }

    private void bindListeners() {
        backLayout.setOnClickListener(v -> finish());
        saveView.setOnClickListener(v -> saveConfig());
        durationListView.setOnItemClickListener((parent, view, position, id) -> showDurationDialog(position));
    }

    private void showDurationDialog(int position) {
        // Passes the tapped row's duration as an int, plus its position and the whole list, so the
        // dialog can offer other days as well.
        TimeDurationDialog dialog = TimeDurationDialog.newInstance(HomeNetworkUtils.parseIntOrDefault(durationConfigs.get(position).getDuration()), position,
            durationConfigs);
        dialog.setOnDurationConfirmListener((duration, daysSelected) -> {
            for (SingleDayTimeDurationConfig config : durationConfigs) {
                if (daysSelected.contains(config.getDay())) {
                    // Example: 700 is stored as "-1", and 120 is stored as "120".
                    config.setDuration(duration > MAX_DURATION ? "-1" : String.valueOf(duration));
                }
            }
            adapter.notifyDataSetChanged();
        });
        dialog.show(getSupportFragmentManager(), "show");
    }

    private void saveConfig() {
        if (null == controllerService) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        showLoadingDialog();
        // Sends the rows as currently edited, including days still at "-1".
        controllerService.setInternetControlConfig(ownerMac, buildConfig(durationConfigs), new Callback<SetInternetControlConfigResult>() {
            @Override
            public void handle(SetInternetControlConfigResult setInternetControlConfigResult) {
                if (setInternetControlConfigResult.isSuccess()) {
                    ToastUtils.showToast(TimeDurationActivity.this, R.string.setting_succeed);
                    Logger2.info(TAG, "setDurationControlConfig success");
                    // Finishes only on success; on failure the screen stays open with the edits
                    // kept.
                    finish();
                } else {
                    ToastUtils.showToast(TimeDurationActivity.this, R.string.setting_fail);
                    Logger2.info(TAG, "setDurationControlConfig failed");
                }
                dismissLoadingDialog();
            }

            @Override
            public void exception(ActionException e) {
                ToastUtils.showToast(TimeDurationActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                Logger2.info(TAG, "setDurationControlConfig exception" + e.toString());
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Builds a new configuration carrying only the MAC, the policy and the time-duration list; it
     * passes the live row objects rather than copies.
     */
    private InternetControlConfig buildConfig(List<SingleDayTimeDurationConfig> configs) {
        InternetControlConfig config = new InternetControlConfig();
        config.setMac(targetMac);
        config.setPolicy(policy);
        config.setDefaultParam(new DefaultParam());

        TimeDurationCfg timeDurationCfg = new TimeDurationCfg();
        config.getDefaultParam().setTimeDurationCfg(timeDurationCfg);
        config.getDefaultParam().getTimeDurationCfg().setCfg(configs);

        return config;
    }

}
