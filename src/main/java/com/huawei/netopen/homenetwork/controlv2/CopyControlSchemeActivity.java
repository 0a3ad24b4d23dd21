/*
 * Lists the gateway's non-AP LAN devices that have no internet-control configuration yet, lets the
 * user pick one, and copies the configuration of the device passed in the intent to it. loadData
 * starts two requests in parallel, and onLoadStepDone joins them before it fills the adapter's
 * list. Confirming runs a chain of calls: addDevice, then loadConfig, then saveConfig. A single
 * loading dialog covers the whole chain, and each failure branch dismisses it and shows a toast.
 * Every controller call uses the gateway MAC read from preferences.
 */
package com.huawei.netopen.homenetwork.controlv2;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.LanDeviceManager;
import app.log.Logger2;
import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.controlv2.adapter.DeviceAdapter;
import com.huawei.netopen.homenetwork.controlv2.model.SelectableLanDevice;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.BaseInternetControlConfig;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.InternetControlConfig;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.SetInternetControlConfigResult;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jo.zain.zfiberwifi.R;

/**
 * 复制设备规则(从已有方案中复制)
 *
 */

public class CopyControlSchemeActivity extends UIActivity {
    private static final String LOG_TAG = CopyControlSchemeActivity.class.getSimpleName();

    /**
     * Number of parallel loads that onLoadStepDone waits for; it must equal the number of requests
     * started in loadData.
     */
    private static final int REQUEST_COUNT = 2;

    /**
     * Counts finished loads; it is reset to 0 once both have finished, so a later loadData starts
     * counting from zero again.
     */
    private int loadCount;

    /**
     * Device whose configuration is copied, taken from the intent extra "mac"; it is only read in
     * loadConfig.
     */
    private String sourceMac;

    private String gatewayMac;

    private RelativeLayout backLayout;

    private TextView confirmView;

    private ListView deviceListView;

    private DeviceAdapter deviceAdapter;

    private List<SelectableLanDevice> deviceItems;

    /**
     * Set to true only by the success callback, and both flags must be true before any device is
     * listed.
     */
    private boolean configLoaded;

    private boolean deviceLoaded;

    /**
     * Keyed by device MAC; onLoadStepDone uses it to hide devices that already have a
     * configuration.
     */
    private Map<String, BaseInternetControlConfig> existingConfigs = new HashMap<>();

    private List<LanDevice> lanDevices = new ArrayList<>();

    private IControllerService controllerService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_copy_control;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        initViews();
        bindListeners();
        // The adapter must exist before loadData, because onLoadStepDone writes into deviceItems
        // and notifies the adapter.
        initAdapter();
        loadData();
    }

    private void initViews() {
        sourceMac = getIntent().getStringExtra("mac");
        backLayout = findViewById(R.id.rl_back);
        confirmView = findViewById(R.id.tv_confirm);
        deviceListView = findViewById(R.id.lv_add_control_list);
        controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        gatewayMac = AppPreferences.getString("mac");
    }

    private void bindListeners() {
        backLayout.setOnClickListener((v) -> finish());
        confirmView.setOnClickListener((v) -> submitSelected());
        // The adapter keeps track of the selection, and submitSelected later reads it through
        // getSelectedMac.
        deviceListView.setOnItemClickListener((parent, view, position, id) -> deviceAdapter.selectItem(position));
    }

    private void initAdapter() {
        deviceItems = new ArrayList<>();
        deviceAdapter = new DeviceAdapter(this, deviceItems);
        deviceListView.setAdapter(deviceAdapter);
    }

    /**
     * Starts both requests at once. Every callback, success or failure, calls
     * onLoadStepDone exactly once, so loadCount always reaches REQUEST_COUNT.
     */
    private void loadData() {
        showLoadingDialog();
        controllerService.getInternetControlDeviceList(gatewayMac, new Callback<List<BaseInternetControlConfig>>() {
            @Override
            public void handle(List<BaseInternetControlConfig> configList) {
                // Replaces the map instead of merging into it, so entries from an earlier load do
                // not survive.
                existingConfigs = buildConfigMap(configList);
                configLoaded = true;
                onLoadStepDone();
            }

            @Override
            public void exception(ActionException exception) {
                existingConfigs.clear();
                configLoaded = false;
                Logger2.info(LOG_TAG, "getInternetControlDeviceList, " + WifiDeviceUtils.formatActionError(exception));
                onLoadStepDone();
            }
        });
        LanDeviceManager.getInstance().fetchLanDevicesNoCache(new Callback<LanDeviceWrap>() {
            @Override
            public void handle(LanDeviceWrap wrap) {
                lanDevices = wrap.getNonApDevices();
                deviceLoaded = true;
                onLoadStepDone();
            }

            @Override
            public void exception(ActionException exception) {
                lanDevices.clear();
                deviceLoaded = false;
                Logger2.info(LOG_TAG, "getLanDeviceWrapNoCache, " + WifiDeviceUtils.formatActionError(exception));
                onLoadStepDone();
            }
        });
    }

    /**
     * Returns an empty map for a null list; when MACs repeat, the first config wins, e.g. two
     * entries for MAC A keep the earlier one.
     */
    private Map<String, BaseInternetControlConfig> buildConfigMap(List<BaseInternetControlConfig> configList) {
        Map<String, BaseInternetControlConfig> result = new HashMap<>();
        if (configList == null) {
            return result;
        }
        for (BaseInternetControlConfig config : configList) {
            if (!result.containsKey(config.getMac())) {
                result.put(config.getMac(), config);
            }
        }
        return result;
    }

    private void onLoadStepDone() {
        // The first callback raises the count to 1 and returns; the second raises it to 2 and
        // falls through, whichever request finishes first.
        if (++loadCount < REQUEST_COUNT) {
            return;
        }
        loadCount = 0;
        dismissLoadingDialog();
        // The list is cleared before it is refilled, so it reflects only this load; if either load
        // failed, it stays empty.
        deviceItems.clear();
        if (configLoaded && deviceLoaded) {
            for (LanDevice device : lanDevices) {
                // Example: devices A, B and C with an existing config for B produce unselected
                // rows A and C.
                if (!existingConfigs.containsKey(device.getMac())) {
                    deviceItems.add(new SelectableLanDevice(device, false));
                }
            }
        } else {
            ToastUtils.showToast(this, R.string.get_data_fail);
        }
        deviceAdapter.notifyDataSetChanged();
    }

    private void submitSelected() {
        String mac = deviceAdapter.getSelectedMac();
        // Covers both a null and an empty MAC when no row is selected.
        if (TextUtils.isEmpty(mac)) {
            ToastUtils.showToast(this, getString(R.string.select_equipment));
            return;
        }
        addDevice(mac);
    }

    private void addDevice(String mac) {
        showLoadingDialog();
        controllerService.addDeviceToInternetControl(gatewayMac, mac, new Callback<InternetControlConfig>() {
            @Override
            public void handle(InternetControlConfig data) {
                // The device is now under control, so the next step fetches the source device's
                // configuration, keeping the loading dialog open.
                loadConfig(mac);
            }

            @Override
            public void exception(ActionException exception) {
                dismissLoadingDialog();
                // Error code "-5" gets its own message; every other code is mapped through
                // ErrorCodes.
                if ("-5".equals(exception.getErrorCode())) {
                    ToastUtils.showToast(CopyControlSchemeActivity.this, R.string.error_049);
                } else {
                    ToastUtils.showToast(CopyControlSchemeActivity.this, ErrorCodes.getErrorMessage(exception.getErrorCode()));
                }
                Logger2.info(LOG_TAG, "addControlDevice, " + WifiDeviceUtils.formatActionError(exception));
            }
        });
    }

    private void loadConfig(String mac) {
        // Reads the configuration of sourceMac, not of the newly added device.
        controllerService.getInternetControlConfig(gatewayMac, sourceMac, new Callback<InternetControlConfig>() {
            @Override
            public void handle(InternetControlConfig data) {
                // Retargets the fetched configuration to the selected device, so the set call
                // writes a copy instead of overwriting the source.
                data.setMac(mac);
                saveConfig(data);
            }

            @Override
            public void exception(ActionException exception) {
                dismissLoadingDialog();
                Logger2.info(LOG_TAG, "getInternetControlConfig, " + WifiDeviceUtils.formatActionError(exception));
                ToastUtils.showToast(CopyControlSchemeActivity.this, ErrorCodes.getErrorMessage(exception.getErrorCode()));
            }
        });
    }

    private void saveConfig(InternetControlConfig config) {
        controllerService.setInternetControlConfig(gatewayMac, config, new Callback<SetInternetControlConfigResult>() {
            @Override
            public void handle(SetInternetControlConfigResult data) {
                // Closes the dialog that was opened in addDevice, at the end of the three-call
                // chain.
                dismissLoadingDialog();
                if (data.isSuccess()) {
                    finish();
                    ToastUtils.showToast(CopyControlSchemeActivity.this, R.string.operate_sucess);
                } else {
                    ToastUtils.showToast(CopyControlSchemeActivity.this, R.string.operate_falied);
                }
            }

            @Override
            public void exception(ActionException exception) {
                dismissLoadingDialog();
                Logger2.info(LOG_TAG, "setControlCopyDataConfig, " + WifiDeviceUtils.formatActionError(exception));
                ToastUtils.showToast(CopyControlSchemeActivity.this, ErrorCodes.getErrorMessage(exception.getErrorCode()));
            }
        });
    }

}
