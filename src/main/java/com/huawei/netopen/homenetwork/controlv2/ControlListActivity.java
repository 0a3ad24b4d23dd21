/*
 * Lists the devices that have an internet-control config, lets the user open one for detail, add a
 * new one or delete one with a long press. Each time the screen resumes, loadControlList fetches
 * the configs, then loadLanDevicesAndShow fetches the LAN devices without cache and pairs each
 * config with its device by MAC. Configs with no matching device get an offline placeholder. The
 * items list is created once in setupAdapter and refilled in place, so the adapter sees each
 * refresh. A successful delete runs the same load chain again, which is what refreshes the list.
 */
package com.huawei.netopen.homenetwork.controlv2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.log.Logger2;
import app.config2.AppPreferences;
import app.data.LanDeviceManager;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog.ActionCallback;
import com.huawei.netopen.homenetwork.controlv2.adapter.DeviceControlAdapter;
import com.huawei.netopen.homenetwork.controlv2.model.DeviceControlConfig;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.BaseInternetControlConfig;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.DeleteInternetControlConfigResult;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jo.zain.zfiberwifi.R;

/**
 *  上网控制列表
 */
public class ControlListActivity extends UIActivity {
    /**
     * Intent extra keys under which a tapped item's MAC, display name and online flag are passed
     * to ControlDetailActivity.
     */
    private static final String MAC_KEY = "mac";
    
    private static final String NAME_KEY = "name";
    
    private static final String ONLINE_KEY = "isOnline";
    
    private RelativeLayout backLayout;
    
    private RelativeLayout addLayout;
    
    private ListView listView;
    
    private DeviceControlAdapter adapter;
    
    /**
     * The one list instance the adapter holds. It is cleared and refilled rather than replaced, so
     * notifyDataSetChanged shows the new rows.
     */
    private List<DeviceControlConfig> items;
    
    /**
     * The last config list from the server, which loadLanDevicesAndShow pairs with LAN devices.
     */
    private List<BaseInternetControlConfig> configs;
    
    private IControllerService controllerService;
    
    private LinearLayout listLayout;
    
    private LinearLayout emptyLayout;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_control_list;
    }
    
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setImmersive(false);
        findViews();
        setListeners();
        setupAdapter();
    }
    
    /**
     * Reloading here, rather than in onInitView, refreshes the list when the user returns from
     * AddControlActivity or ControlDetailActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadControlList();
    }
    
    /**
     * Online devices come first. Within the same online state, devices with a later last-offline
     * time come earlier. For example, A online, B offline at 100 and C offline at 200 sort as A,
     * C, B. Lists with fewer than two items are left as they are.
     */
    private static void sortDevices(List<DeviceControlConfig> data) {
        if (null == data || data.size() < 2) {
            return;
        }
        Collections.sort(data, (lhs, rhs) -> {
            LanDevice lhsLanDevice = lhs.getDevice();
            LanDevice rhsLanDevice = rhs.getDevice();
            if (lhsLanDevice.isOnline() && !rhsLanDevice.isOnline()) {
                return -1;
            } else if (!lhsLanDevice.isOnline() && rhsLanDevice.isOnline()) {
                return 1;
            } else {
                return Long.compare(rhsLanDevice.getLastOfflineTime(), lhsLanDevice.getLastOfflineTime());
            }
        });
    }
    
    private void findViews() {
        backLayout = findViewById(R.id.rl_back);
        addLayout = findViewById(R.id.rl_add);
        listLayout = findViewById(R.id.ll_control_list);
        emptyLayout = findViewById(R.id.ll_empty_control_list);
        listView = findViewById(R.id.lv_control_list);
    }
    
    private void loadControlList() {
        showLoadingDialog();
        // The login device MAC from preferences identifies which gateway's control list to fetch.
        String mac = AppPreferences.getString("mac");

        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        controllerService.getInternetControlDeviceList(mac, new Callback<List<BaseInternetControlConfig>>() {
            @Override
            public void handle(List<BaseInternetControlConfig> internetControlConfigs) {
                configs = internetControlConfigs;
                // For a non-empty list the loading dialog stays up and is dismissed by
                // loadLanDevicesAndShow once the device fetch ends.
                if (null != internetControlConfigs && internetControlConfigs.size() > 0) {
                    loadLanDevicesAndShow();
                } else {
                    listLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    dismissLoadingDialog();
                }
            }
            
            @Override
            public void exception(ActionException e) {
                // A failed load is logged and reported to the user before the empty view is shown.
                Logger2.error(UIActivity.TAG, e.toString());
                ToastUtils.showToast(ControlListActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                listLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                dismissLoadingDialog();
            }
        });
    }
    
    private void setupAdapter() {
        items = new ArrayList<>();
        
        adapter = new DeviceControlAdapter(this, items);
        listView.setAdapter(adapter);
    }
    
    private void loadLanDevicesAndShow() {
        showLoadingDialog();
        if (configs.isEmpty()) {
            return;
        }
        LanDeviceManager.getInstance().fetchLanDevicesNoCache(new Callback<LanDeviceWrap>() {
            @Override
            public void handle(LanDeviceWrap lanDeviceWrap) {
                List<LanDevice> allLanDevices = lanDeviceWrap.getNonApDevices();
                Map<String, LanDevice> lanDeviceMap = new HashMap<>();
                // If MACs repeat, the first device seen wins.
                for (LanDevice lanDevice : allLanDevices) {
                    if (!lanDeviceMap.containsKey(lanDevice.getMac())) {
                        lanDeviceMap.put(lanDevice.getMac(), lanDevice);
                    }
                }
                items.clear();
                List<DeviceControlConfig> unknownItems = new ArrayList<>();
                for (BaseInternetControlConfig config : configs) {
                    if (lanDeviceMap.containsKey(config.getMac())) {
                        items.add(new DeviceControlConfig(lanDeviceMap.get(config.getMac()), config));
                    } else {
                        // A config whose MAC is not among the current LAN devices still gets a
                        // row, shown as an offline device that carries only its MAC.
                        LanDevice lanDevice = new LanDevice();
                        lanDevice.setOnline(false);
                        lanDevice.setMac(config.getMac());
                        unknownItems.add(new DeviceControlConfig(lanDevice, config));
                    }
                }
                // Only the matched devices are sorted. The placeholders are added after them in
                // server order, so unknown devices always come last.
                sortDevices(items);
                if (!unknownItems.isEmpty()) {
                    items.addAll(unknownItems);
                }
                //if对数据进行切换显示
                if (!items.isEmpty()){
                    emptyLayout.setVisibility(View.GONE);
                    listLayout.setVisibility(View.VISIBLE);
                }else {
                    listLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                adapter.notifyDataSetChanged();
                dismissLoadingDialog();
            }
            
            @Override
            public void exception(ActionException e) {
                // Unlike a failed config load, a failed device fetch shows no toast. It only logs
                // and shows the empty view.
                Logger2.error(UIActivity.TAG, e.toString());
                listLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                dismissLoadingDialog();
            }
        });
    }
    
    private void setListeners() {
        backLayout.setOnClickListener(v -> finish());
        addLayout.setOnClickListener(view -> {
            Intent intent = new Intent(ControlListActivity.this, AddControlActivity.class);
            startActivity(intent);
        });
        // Returning true consumes the long press, so the item click below does not also fire. For
        // a placeholder row the MAC comes from the config itself.
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            DeviceControlConfig device = (DeviceControlConfig) adapter.getItem(position);
            confirmDelete(device.getDevice().getMac());
            
            return true;
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            DeviceControlConfig deviceControlCfg = (DeviceControlConfig) parent.getItemAtPosition(position);
            String configMac = deviceControlCfg.getDevice().getMac();
            Intent intent = new Intent(ControlListActivity.this, ControlDetailActivity.class);
            intent.putExtra(MAC_KEY, configMac);
            
            // A device without a name falls back to its MAC. If the device's IP is this phone's
            // own IP, the this_device_ text is put in front of the name.
            String name = TextUtils.isEmpty(deviceControlCfg.getDevice().getName()) ? deviceControlCfg.getDevice().getMac() : deviceControlCfg.getDevice().getName();
            if (NetworkUtils2.isCurrentIp(ControlListActivity.this, deviceControlCfg.getDevice().getIp())) {
                name = getString(R.string.this_device_) + name;
            }
            intent.putExtra(NAME_KEY, name);
            
            intent.putExtra(ONLINE_KEY, deviceControlCfg.getDevice().isOnline());
            startActivity(intent);
        });
    }
    
    private void confirmDelete(final String mac) {
        DialogUtils.showMessageDialog(this, null, getResources().getString(R.string.sure_to_del_control_device), new ActionCallback() {
            @Override
            public void onConfirm() {
                deleteConfig(mac);
            }
            
            @Override
            public void cancel() {
                
            }
        });
    }
    
    /**
     * The loading dialog is shown before the request. On success, loadControlList shows it again
     * and dismisses it when done.
     */
    private void deleteConfig(String mac) {
        showLoadingDialog();
        String loginDeviceMac = AppPreferences.getString("mac");
        if (mac == null) {
            return;
        }

        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        
        // The first argument is the login gateway MAC and the second is the controlled device
        // whose config is removed.
        controllerService.deleteInternetControlConfig(loginDeviceMac, mac, new Callback<DeleteInternetControlConfigResult>() {
            @Override
            public void handle(DeleteInternetControlConfigResult deleteInternetControlConfigResult) {
                if (deleteInternetControlConfigResult.isSuccess()) {
                    loadControlList();
                }
                else {
                    dismissLoadingDialog();
                }
            }
            
            @Override
            public void exception(ActionException actionException) {
                ToastUtils.showToast(ControlListActivity.this, ErrorCodes.getErrorMessage(actionException.getErrorCode()));
                dismissLoadingDialog();
            }
        });
    }
}
