/*
 * Lists LAN devices that are not yet under internet control so the user can pick one and add it.
 * Each time the screen resumes, it asks the controller service for the existing control entries,
 * using the cloud MAC stored under the "mac" preference. It then fetches non-AP LAN devices
 * without cache and keeps only those whose MAC is not already controlled. Confirm sends the chosen
 * MAC to addDeviceToInternetControl, and a non-null result opens ControlDetailActivity and closes
 * this screen. The controller service is created lazily by whichever call runs first, and
 * deviceItems is the same list the adapter displays.
 */
package com.huawei.netopen.homenetwork.controlv2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.log.Logger2;
import app.config2.AppPreferences;
import app.data.LanDeviceManager;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.controlv2.adapter.DeviceAdapter;
import com.huawei.netopen.homenetwork.controlv2.model.SelectableLanDevice;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.BaseInternetControlConfig;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.InternetControlConfig;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jo.zain.zfiberwifi.R;

public class AddControlActivity extends UIActivity {

    /**
     * Error codes compared with ActionException.getErrorCode() in addControlDevice to pick a
     * specific toast; any other code falls back to the ErrorCodes message.
     */
    public static final String ERROR_CODE_LIMIT = "-5";

    public static final String ERROR_CODE_DUPLICATE = "-11";

    private IControllerService controllerService;

    private RelativeLayout backLayout;

    private Button confirmButton;

    private ListView deviceListView;

    /**
     * Backing list handed to deviceAdapter in setupAdapter; it is cleared and refilled in place,
     * so the adapter keeps seeing the same reference.
     */
    private List<SelectableLanDevice> deviceItems;

    private DeviceAdapter deviceAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_control;
    }


    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        bindViews();
        bindListeners();
        setupAdapter();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just on creation, so coming back to this screen rebuilds the
        // list of addable devices.
        loadInternetControlDevices();
    }

    /**
     * 添加控制的设备
     */
    private void addControlDevice() {
        final String selectedMac = deviceAdapter.getSelectedMac();
        // Nothing selected: show a hint and return before the loading dialog appears or any
        // request is sent.
        if (TextUtils.isEmpty(selectedMac)) {
            ToastUtils.showToast(this, R.string.select_equipment);
            return;
        }
        showLoadingDialog();
        String cloudMac = AppPreferences.getString("mac");
        // Lazily fetched here and in loadInternetControlDevices, whichever runs first; onResume
        // normally gets there before any click.
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        controllerService.addDeviceToInternetControl(cloudMac, selectedMac, new Callback<InternetControlConfig>() {

            @Override
            public void handle(InternetControlConfig internetControlConfig) {
                dismissLoadingDialog();
                // A null result dismisses the dialog but leaves the user on this screen with no
                // message.
                if (internetControlConfig != null) {
                    Intent intent = new Intent(AddControlActivity.this, ControlDetailActivity.class);
                    intent.putExtra("mac", deviceAdapter.getSelectedMac());
                    // The name gets the "this device" label prefix only when getLocalDeviceLabel
                    // finds the selected MAC on this phone's current IP; otherwise the prefix is
                    // an empty string.
                    intent.putExtra("name", getLocalDeviceLabel(selectedMac) + deviceAdapter.getSelectedName());
                    // Called after getSelectedMac and getSelectedName have already been read for
                    // the extras above.
                    intent.putExtra("isOnline", deviceAdapter.deselectAndCheckOnline());
                    startActivity(intent);
                    finish();
                }
            }


            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                if (ERROR_CODE_DUPLICATE.equals(e.getErrorCode())) {
                    ToastUtils.showToast(AddControlActivity.this, R.string.repeatedly_adding_control_device);
                } else if (ERROR_CODE_LIMIT.equals(e.getErrorCode())) {
                    ToastUtils.showToast(AddControlActivity.this, R.string.error_049);
                } else {
                    ToastUtils.showToast(AddControlActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                }
                // Every failure is logged after its toast, whichever message was chosen.
                Logger2.error(TAG, e.toString());
            }
        });

    }


    /**
     * 加载可以控制的设备列表
     */
    private void loadInternetControlDevices() {
        showLoadingDialog();
        String cloudMac = AppPreferences.getString("mac");
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        // Two chained requests: handle does not dismiss the loading dialog, because
        // loadUnaddedDevices dismisses it after the LAN device fetch. A failure here only
        // dismisses the dialog and leaves the current list as it was.
        controllerService.getInternetControlDeviceList(cloudMac, new Callback<List<BaseInternetControlConfig>>() {
            @Override
            public void handle(List<BaseInternetControlConfig> baseInternetControlConfigList) {
                loadUnaddedDevices(baseInternetControlConfigList);
            }


            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
            }
        });

    }


    private void bindViews() {
        backLayout = findViewById(R.id.rl_back);
        confirmButton = findViewById(R.id.btn_confirm);
        deviceListView = findViewById(R.id.lv_add_control_list);
    }


    private void setupAdapter() {
        deviceItems = new ArrayList<>();
        deviceAdapter = new DeviceAdapter(this, deviceItems);
        deviceListView.setAdapter(deviceAdapter);
    }


    private void bindListeners() {
        backLayout.setOnClickListener(v -> finish());
        confirmButton.setOnClickListener(v -> addControlDevice());
        deviceListView.setOnItemClickListener((parent, view, position, id) -> deviceAdapter.selectItem(position));
    }


    /**
     * Returns the "this device" string when an item has the given MAC and its IP is this phone's
     * current IP; for example, a selected MAC whose device IP equals the phone's IP gives the
     * label, and anything else gives "".
     */
    private String getLocalDeviceLabel(String mac) {
        if (deviceItems == null) {
            return "";
        }
        for (SelectableLanDevice selectableLanDevice : deviceItems) {
            if (selectableLanDevice.getDevice().getMac().equals(mac)
                    && NetworkUtils2.isCurrentIp(this, selectableLanDevice.getDevice().getIp())) {
                return getString(R.string.this_device_);
            }
        }
        return "";
    }


    /**
     * 加载未添加的设备
     *
     * @param baseInternetControlConfigs baseInternetControlConfigs
     */
    private void loadUnaddedDevices(List<BaseInternetControlConfig> baseInternetControlConfigs) {
        // Used as a set of MAC keys, with the first config seen for each MAC kept. A null or empty
        // list leaves the map empty, so every LAN device is offered.
        final Map<String, BaseInternetControlConfig> addedMacs = new HashMap<>();
        if (baseInternetControlConfigs != null && baseInternetControlConfigs.size() > 0) {
            for (BaseInternetControlConfig config : baseInternetControlConfigs) {
                if (!addedMacs.containsKey(config.getMac())) {
                    addedMacs.put(config.getMac(), config);
                }
            }
        }


        // Fetched without cache so the offered devices reflect the current network rather than an
        // earlier result.
        LanDeviceManager.getInstance().fetchLanDevicesNoCache(new Callback<LanDeviceWrap>() {
            @Override
            public void handle(LanDeviceWrap info) {
                //Remove old list of lan devices
                deviceItems.clear();

                //Obtain and process list of Lan devices from the response
                List<LanDevice> lanDevices = info.getNonApDevices();
                for (LanDevice lanDevice : lanDevices) {
                    // Each kept device is wrapped as unselected, so any selection made before a
                    // refresh is lost.
                    if (addedMacs.isEmpty() || !addedMacs.containsKey(lanDevice.getMac())) {
                        deviceItems.add(new SelectableLanDevice(lanDevice, false));
                    }
                }

                //Refresh the ui
                deviceAdapter.notifyDataSetChanged();

                // Dismissed only after the adapter has been notified, ending the dialog opened in
                // loadInternetControlDevices.
                dismissLoadingDialog();
            }


            @Override
            public void exception(ActionException e) {
                Logger2.error(TAG, e.toString());
                dismissLoadingDialog();
            }
        });

    }

}
