/*
 * Shows the gateway's LAN devices in an expandable list of three groups (online, blacklisted,
 * offline) and keeps it current by polling. After onResume asks the presenter for devices,
 * showLanDevices rebuilds the shared groups list in place, collectOnlineMacs requests traffic for
 * online devices, and showDeviceTraffic merges speeds and calls scheduleRefresh. scheduleRefresh
 * posts MSG_REFRESH, whose handler reloads devices and restarts the cycle every ten seconds until
 * onPause sets paused. Taps on blacklisted devices either open a parental control template or
 * confirm unblocking, and long presses on offline devices confirm deleting them.
 */
package com.huawei.netopen.homenetwork.ont.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import app.network.NetworkServiceFactory;
import app.common.adapter.ConnectedDeviceAdapter;
import app.log.Logger2;
import app.config2.AppPreferences;
import app.data.LanDeviceManager;
import app.homenetwork.contract.LanDeviceContract.LanDevicePresenter;
import app.homenetwork.contract.LanDeviceContract.LanDeviceView;
import app.homenetwork.presenter.LanDevicePresenterImpl;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.dataservice.bo.DeviceGroup;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.homenetwork.ont.parentscontrol.DeviceControlDetailActitivty;
import com.huawei.netopen.homenetwork.ont.parentscontrol.view.entity.ControlTemplate;
import com.huawei.netopen.homenetwork.sta.StaDetailActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AttachParentControlTemplate;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeleteLanDeviceFromBlackListResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetAttachParentControlResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jo.zain.zfiberwifi.R;

public class ConnectedDevActivity extends UIActivity implements
        LanDeviceView,
        ConnectedDeviceAdapter.OnDeviceClickListener {
    /**
     * Blacklist cause value marking a device blocked by parental control; onRecoverClick opens the
     * template editor instead of unblocking it.
     */
    public static final String PARENT_CONTROL = "ParentControl";
    private static final int MSG_REFRESH = 2;
    private static final int REFRESH_DELAY_MS = 10000;

    ConnectedDeviceAdapter adapter;
    /**
     * Station app info keyed by MAC without colons and upper-cased, filled by EaiInfoCallback and
     * read by the adapter.
     */
    final Map<String, List<String>> appsByMac = new HashMap<>();
    private ExpandableListView listView;
    private LanDevicePresenter presenter;
    private List<DeviceGroup> groups;
    private IControllerService controllerService;
    private List<AttachParentControlTemplate> parentControlTemplates;
    /**
     * Counts refreshes scheduled after a null device list; showLanDevices stops scheduling once it
     * reaches 3.
     */
    private int retryCount;
    private final List<LanDevice> blackListDevices = new ArrayList<>();
    private final List<LanDevice> onlineDevices = new ArrayList<>();
    private final List<LanDevice> offlineDevices = new ArrayList<>();
    /**
     * Ensures group 0 (online) is expanded only on the first successful load, so later refreshes
     * keep the user's expand state.
     */
    private boolean firstExpand = true;
    /**
     * Set by onPause so scheduleRefresh cannot re-arm polling while the activity is in the
     * background.
     */
    private boolean paused;
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH) {
                presenter.loadLanDevices();
                checkLocalLogin();
            }
        }
    };
    /**
     * Non-AP devices from a separate uncached fetch, used only to resolve template MACs into
     * devices in onRecoverClick; null until that fetch returns.
     */
    private LanDeviceWrap lanDeviceData;

    public static void launch(Context context) {
        Intent intent = new Intent(context, ConnectedDevActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connected_devt;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        loadLanDevices();
        initViews();
        initPresenter();
        initDeviceList();
    }

    /**
     * Asynchronous, so until the reply arrives onRecoverClick finds lanDeviceData null and does
     * nothing for parental control devices; errors are only logged.
     */
    private void loadLanDevices() {
        LanDeviceManager.getInstance().fetchLanDevicesNoCache(new Callback<LanDeviceWrap>() {
            @Override
            public void handle(LanDeviceWrap lanDeviceWrap) {
                List<LanDevice> nonApDevices = lanDeviceWrap.getNonApDevices();
                lanDeviceData = new LanDeviceWrap(nonApDevices);
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(TAG, e.toString());
            }
        });
    }

    /**
     * When the support check's callback reports false, fetches parental control templates for the
     * gateway stored under "mac"; on failure the previous template list is kept.
     */
    private void loadParentControlTemplates() {
        NetworkServiceFactory
                .create()
                .isNewParentControlSupported(ConnectedDevActivity.this, false, new UiCallbacks.DefaultCallback<Boolean>() {
                    @Override
                    public void handle(Boolean isLocalLogin) {
                        if (!isLocalLogin) {
                            String currentMac = AppPreferences.getString("mac");
                            HwNetopenMobileSDK
                                    .getService(IControllerService.class)
                                    .getParentControlTemplateDetailList(currentMac,
                                            new ArrayList<>(), new Callback<List<AttachParentControlTemplate>>() {
                                                @Override
                                                public void handle(List<AttachParentControlTemplate> attachParentControlTemplates) {
                                                    parentControlTemplates = attachParentControlTemplates;
                                                }

                                                @Override
                                                public void exception(ActionException e) {
                                                    Logger2.error(UIActivity.TAG,
                                                            "getParentControlTemplateDetailList %s", e.toString());
                                                }
                                            });
                        }
                    }
                });
    }


    private void checkLocalLogin() {
        HomeNetworkUtils.isLocalLogin();
    }

    @Override
    public void onPanelClick(final String mac) {
        final Intent intent = new Intent(ConnectedDevActivity.this, StaDetailActivity.class);
        intent.putExtra("translate_mac", mac);
        startActivity(intent);
    }

    @Override
    public void onRecoverClick(LanDevice device) {
        // A parental control block is not lifted here: it is ignored on local login, and otherwise
        // opens the editor of the template holding this device.
        if (null != device.getBlackCause() && PARENT_CONTROL.equals(device.getBlackCause().getValue())) {
            if (HomeNetworkUtils.isLocalLogin()) {
                return;
            }
            // If no template contains the MAC or the device data has not loaded, the tap does
            // nothing.
            AttachParentControlTemplate template = findTemplateByMac(device.getMac());
            if (template != null && lanDeviceData != null) {
                ControlTemplate controlTemplate = new ControlTemplate();
                ArrayList<LanDevice> templateDevices = new ArrayList<>();
                // Every MAC in the template is resolved, so the editor receives all devices
                // sharing the template, not only the tapped one.
                for (String mac : template.getMacList()) {
                    templateDevices.add(lanDeviceData.getDeviceByMac(mac));
                }
                controlTemplate.setLanDevices(templateDevices);
                controlTemplate.setTemplate(template);
                Intent intent = new Intent(this, DeviceControlDetailActitivty.class);
                intent.putExtra("template", controlTemplate);
                intent.putExtra("is_create", false);
                startActivity(intent);

            }

        } else {
            confirmRemoveFromBlackList(device);
        }
    }

    @Override
    public void showLanDevices(String errorCode, List<LanDevice> lanDevices) {
        // The error toast is shown but a non-null list is still displayed.
        if (!TextUtils.isEmpty(errorCode)) {
            ToastUtils.showToast(this, ErrorCodes.getErrorMessage(errorCode));
        }
        dismissLoadingDialog();
        // A null list schedules a retry; with retryCount at 0, 1 and 2 a refresh is queued, and at
        // 3 polling stops until onResume starts it again.
        if (lanDevices == null) {
            if (retryCount < 3) {// 防止无限刷新
                scheduleRefresh();
                retryCount++;
            }
            return;
        }
        // Cleared and refilled rather than replaced, because the adapter holds this same list
        // object.
        groups.clear();
        groups.addAll(groupDevices(lanDevices));
        if (firstExpand) {
            listView.expandGroup(0);
            firstExpand = false;
        }
        // Chains into the traffic request, whose reply re-arms the refresh timer.
        collectOnlineMacs();
    }

    @Override
    public void showWrappedDevices(List<DeviceGroup> groups) {
    }

    @Override
    public void showDeviceTraffic(Map<String, LanDeviceTraffic> traffic) {
        // Each device takes speeds from the first traffic entry whose key matches its MAC by
        // isMacEqual; devices with no entry keep their old speeds.
        if (traffic != null) {
            Set<Map.Entry<String, LanDeviceTraffic>> entries = traffic.entrySet();
            for (DeviceGroup group : groups) {
                List<LanDevice> devs = group.getDevices();
                for (LanDevice dev : devs) {
                    for (Map.Entry<String, LanDeviceTraffic> entry : entries) {
                        if (StringUtils.isMacEqual(dev.getMac(), entry.getKey())) {
                            // Speeds are cast to int, dropping any fractional part.
                            dev.setDownSpeed((int) entry.getValue().getDownSpeed());
                            dev.setUpSpeed((int) entry.getValue().getUpSpeed());
                            break;
                        }
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }
        // Runs even when traffic is null so polling continues after a failed traffic query.
        scheduleRefresh();
    }

    private void scheduleRefresh() {
        if (!paused) {
            // Removing first keeps at most one refresh pending however many callers schedule one.
            handler.removeMessages(MSG_REFRESH);
            handler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_DELAY_MS);
        }
    }

    /**
     * Only online devices are queried for traffic; offline and blacklisted ones are skipped.
     */
    private void collectOnlineMacs() {
        List<String> onlineMacs = new ArrayList<>();
        for (DeviceGroup group : groups) {
            List<LanDevice> devices = group.getDevices();
            for (LanDevice device : devices) {
                if (device.isOnline()) {
                    onlineMacs.add(device.getMac());
                }
            }
        }
        presenter.loadDeviceTraffic(onlineMacs);
    }

    /**
     * groups must be created before showLanDevices runs, since it clears and refills this list.
     */
    private void initDeviceList() {
        groups = new ArrayList<>();
        adapter = new ConnectedDeviceAdapter(this, groups, appsByMac);
        adapter.setDeviceClickListener(this);
        listView.setAdapter(adapter);
        adapter.setDeviceLongClickListener((device, groupPosition, positionInGroup) -> {
            if (device != null) {
                // Only offline devices can be deleted; a long press on an online device is just
                // logged.
                if (!device.isOnline()) {
                    confirmDeleteDevice(device, groupPosition, positionInGroup);
                } else {
                    Logger2.error(TAG, "isOnline:requestDeleteDevice" + device.isOnline());
                }
            }
        });
    }

    private void initPresenter() {
        presenter = new LanDevicePresenterImpl();
        presenter.attachView(this, this);
    }

    private void initViews() {
        ImageView back = findViewById(R.id.back);
        listView = findViewById(R.id.lv_device_list);
        back.setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending refresh so the handler does not call the presenter after it is
        // detached.
        handler.removeCallbacksAndMessages(null);
        if (null != presenter) {
            presenter.detachView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        dismissLoadingDialog();
        paused = true;
        // Cancels the pending refresh; together with paused, nothing re-arms it until onResume.
        handler.removeMessages(MSG_REFRESH);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Templates are refetched on each resume so onRecoverClick sees current data.
        loadParentControlTemplates();
        showLoadingDialog();
        presenter.loadLanDevices();
        checkLocalLogin();
    }

    /**
     * The group's title is stored through setMac.
     */
    private DeviceGroup createGroup(String title, List<LanDevice> devices) {
        DeviceGroup group = new DeviceGroup();
        group.setMac(title);
        group.setDevices(devices);
        return group;
    }

    /**
     * groupIndex and positionInGroup are the list position at long-press time; the device is
     * removed locally only if that slot still holds the same MAC.
     */
    private void removeOfflineDevice(LanDevice device, int groupIndex, int positionInGroup) {
        showLoadingDialog();
        // The request targets the gateway stored under "last_cloud_mac".
        String mac = AppPreferences.getString("last_cloud_mac");
        List<LanDevice> lists = new ArrayList<>();
        lists.add(device);
        // The service is fetched lazily on first deletion and reused.
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        controllerService.removeOfflineDevList(mac, lists, new Callback<SetAttachParentControlResult>() {
            @Override
            public void handle(SetAttachParentControlResult result) {
                dismissLoadingDialog();
                if (result != null && result.isSuccess()) {
                    // A refresh may have rebuilt the groups while the request was pending, so
                    // bounds and MAC are checked before removing; if they no longer match, the
                    // list is left for the next load to correct.
                    if (groups.size() > groupIndex && groups.get(groupIndex).getDevices().size() > positionInGroup
                            && StringUtils.isMacEqual(groups.get(groupIndex).getDevices().get(positionInGroup).getMac(), device.getMac())) {
                        groups.get(groupIndex).getDevices().remove(positionInGroup);
                        adapter.notifyDataSetChanged();
                    }
                    ToastUtils.showToast(ConnectedDevActivity.this, getString(R.string.delete_success));
                } else {
                    ToastUtils.showToast(ConnectedDevActivity.this, getString(R.string.delete_failed));
                }
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(TAG, "removeOfflineDevList", e);
                dismissLoadingDialog();
                ToastUtils.showToast(ConnectedDevActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
            }
        });
    }

    private void deleteFromBlackList(final LanDevice device) {
        showLoadingDialog();
        // Polling is paused so a refresh cannot rebuild the groups while the unblock is pending.
        // The reply restarts it.
        handler.removeMessages(MSG_REFRESH);
        // Uses the same "last_cloud_mac" gateway as offline deletion.
        String mac = AppPreferences.getString("last_cloud_mac");
        HwNetopenMobileSDK.getService(IControllerService.class).deleteLanDeviceFromBlackList(mac, device,
                new Callback<DeleteLanDeviceFromBlackListResult>() {

                    @Override
                    public void handle(DeleteLanDeviceFromBlackListResult result) {
                        dismissLoadingDialog();
                        // Success moves the device locally, and moveToOfflineList restarts
                        // polling; both failure paths restart it directly.
                        if (result.isSuccess()) {
                            ToastUtils.showToast(ConnectedDevActivity.this, getString(R.string.operate_sucess));
                            moveToOfflineList(device);
                        } else {
                            ToastUtils.showToast(ConnectedDevActivity.this, getString(R.string.operate_falied));
                            scheduleRefresh();
                        }
                    }

                    @Override
                    public void exception(ActionException e) {
                        Logger2.error(TAG, e.getErrorCode() + ":" + e.getErrorMessage());
                        ToastUtils.showToast(ConnectedDevActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                        dismissLoadingDialog();
                        scheduleRefresh();
                    }
                });

    }

    /**
     * The dialog names the device, falling back to its MAC when the name is empty.
     */
    public void confirmRemoveFromBlackList(final LanDevice device) {
        String name = device.getName();
        if (TextUtils.isEmpty(name)) {
            name = device.getMac();
        }
        String title = getResources().getString(R.string.remove_the_blacklist);
        String message = String.format(getResources().getString(R.string.remove_from_the_blacklist_splice), name);
        DialogUtils.showMessageDialog(this, title, message, new BaseDialog.ActionCallback() {

            @Override
            public void cancel() {
            }

            @Override
            public void onConfirm() {
                // In trial mode the confirmation does nothing.
                if (HomeNetworkUtils.isTrialVersion(ConnectedDevActivity.this)) {
                    return;
                }
                deleteFromBlackList(device);
            }
        });
    }

    /**
     * Positions are passed through so removeOfflineDevice can update the list without a reload.
     */
    private void confirmDeleteDevice(final LanDevice device, final int groupIndex, final int positionInGroup) {
        DialogUtils.showDialogByResIds(this, R.string.notice, R.string.delete_device_tip,
                new BaseDialog.ActionCallback() {
                    @Override
                    public void onConfirm() {
                        // Trial mode blocks deletion as it blocks unblocking.
                        if (HomeNetworkUtils.isTrialVersion(ConnectedDevActivity.this)) {
                            return;
                        }
                        removeOfflineDevice(device, groupIndex, positionInGroup);
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }

    /**
     * Relies on the order from groupDevices: index 1 is the blacklist group and index 2 the
     * offline group.
     */
    private void moveToOfflineList(LanDevice device) {
        List<LanDevice> blackDevices = groups.get(1).getDevices();
        List<LanDevice> offlineDevices = groups.get(2).getDevices();
        // A refresh can replace device objects, so the move happens only if this instance is still
        // in the blacklist group; otherwise the list is just redrawn.
        if (blackDevices.contains(device)) {
            blackDevices.remove(device);
            device.setBlackList(false);
            offlineDevices.add(device);
        }
        adapter.notifyDataSetChanged();
        // Restarts the polling that deleteFromBlackList stopped.
        scheduleRefresh();
    }


    /**
     * Returns the first template whose MAC list contains the MAC by exact String.equals, or null
     * when templates have not loaded or none match.
     */
    private AttachParentControlTemplate findTemplateByMac(String mac) {
        if (parentControlTemplates == null) {
            return null;
        }
        for (AttachParentControlTemplate template : parentControlTemplates) {
            if (template != null && template.getMacList() != null && !template.getMacList().isEmpty()) {
                for (String templateMac : template.getMacList()) {
                    if (mac.equals(templateMac)) {
                        return template;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns online, blacklisted and offline groups in that order; callers use indices 0, 1 and
     * 2.
     */
    private List<DeviceGroup> groupDevices(List<LanDevice> lanDevices) {
        // The three field lists are cleared and reused, so each call's groups share the same list
        // objects as the previous call's.
        blackListDevices.clear();
        onlineDevices.clear();
        offlineDevices.clear();
        List<DeviceGroup> groups = new ArrayList<>();
        if (null != lanDevices && lanDevices.size() > 0) {
            for (LanDevice device : lanDevices) {
                // APs and router-type devices are excluded from every group.
                if (device.isAp() || HomeNetworkUtils.isRouterType(device.isAp(), device.getApDeviceType())) {
                    continue;
                }
                // Blacklist takes precedence over status: a blacklisted online device goes into
                // the blacklist group, not the online one.
                if (device.isBlackList()) {
                    blackListDevices.add(device);
                } else {
                    if (device.isOnline()) {
                        onlineDevices.add(device);
                    } else {
                        offlineDevices.add(device);
                    }
                }
            }
        }
        // All three groups are added even when empty, so the fixed indices stay valid.
        groups.add(this.createGroup(getString(R.string.online_device), this.onlineDevices));
        groups.add(this.createGroup(getString(R.string.black_device), this.blackListDevices));
        groups.add(this.createGroup(getString(R.string.offline_device), this.offlineDevices));
        return groups;
    }
}
