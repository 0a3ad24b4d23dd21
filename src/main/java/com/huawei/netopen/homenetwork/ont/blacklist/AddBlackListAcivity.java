/*
 * Lets the user pick LAN devices and add them to the blacklist. LanDevicePresenterImpl loads the
 * devices and calls back showLanDevices, which keeps only devices that are neither AP devices nor
 * already blacklisted. Taps toggle selection in the adapter. Submitting sends the selection
 * through IControllerService, first asking for confirmation when a selected device has the phone's
 * own IP. On success the activity returns RESULT_OK and finishes.
 */
package com.huawei.netopen.homenetwork.ont.blacklist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.homenetwork.contract.LanDeviceContract;
import app.homenetwork.presenter.LanDevicePresenterImpl;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.dataservice.bo.DeviceGroup;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AddLanDeviceToBlackListResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceTraffic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jo.zain.zfiberwifi.R;

/**
 * 添加黑名单
 */
public class AddBlackListAcivity extends UIActivity
        implements View.OnClickListener, LanDeviceContract.LanDeviceView {
    private ImageView leftButton;

    private TextView rightButton;

    private ListView deviceList;

    /**
     * Backing list shared with the adapter; only showLanDevices fills it.
     */
    private List<LanDevice> devices;

    private SelectableDeviceAdapter adapter;

    private LanDeviceContract.LanDevicePresenter presenter;

    /**
     * Number of devices already blacklisted, read from the "BlackList" extra (0 when absent) and
     * handed to the adapter.
     */
    private int blackListCount;

    private IControllerService controllerService;

    /**
     * True only while a request sent from the confirmation dialog is running. It lets error codes
     * -2 and -3 count as success, and both callbacks reset it.
     */
    private boolean submitting;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_blacklist;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            blackListCount = intent.getIntExtra("BlackList", 0);
        }

        leftButton = (ImageView) findViewById(R.id.iv_top_leftbutton);
        rightButton = (TextView) findViewById(R.id.tv_topwhite_righttext);
        deviceList = (ListView) findViewById(R.id.lv_device_list);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        devices = new ArrayList<>();
        // The adapter is built on the empty list before loading starts, so showLanDevices only has
        // to fill the list and notify it.
        adapter = new SelectableDeviceAdapter(this, devices, blackListCount);

        initPresenter();
        deviceList.setAdapter(adapter);
        deviceList.setOnItemClickListener((parent, view, position, id) -> adapter.toggleSelection(position));
        controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
    }

    private void initPresenter() {
        presenter = new LanDevicePresenterImpl();
        presenter.attachView(this, this);

        // The loading dialog stays up until showLanDevices dismisses it.
        showLoadingDialog();
        presenter.loadLanDevices();
    }

    private void submitBlackList() {
        List<LanDevice> selected = adapter.getSelectedDevices();
        // An empty selection only shows a hint toast.
        if (selected.isEmpty()) {
            // 请选择需要加入黑名单的设备
            ToastUtils.showToast(this, getString(R.string.select_equipment));
            return;
        }

        // In the trial version nothing is sent.
        if (HomeNetworkUtils.isTrialVersion(this)) {
            return;
        }

        // A selected device with the phone's current IP needs the user's confirmation first, and
        // only that path sets submitting.
        if (hasDeviceInSameLan(selected)) {
            confirmAddToBlackList(selected);
            return;
        }

        addToBlackList(selected);
    }

    /**
     * Returns true as soon as a non-null selected device has an IP that NetworkUtils2.isCurrentIp
     * matches; null entries are skipped.
     */
    private boolean hasDeviceInSameLan(final List<LanDevice> selected) {
        for (LanDevice device : selected) {
            if (null != device && NetworkUtils2.isCurrentIp(this, device.getIp())) {
                return true;
            }
        }

        return false;
    }

    private void addToBlackList(List<LanDevice> selected) {
        showLoadingDialog();
        // The target identifier is read from the "last_cloud_mac" preference on each submit.
        String lastMac = AppPreferences.getString("last_cloud_mac");
        controllerService.setLanDeviceToBlackList(
                lastMac,
                selected,
                true,
                new Callback<AddLanDeviceToBlackListResult>() {
                    @Override
                    public void handle(AddLanDeviceToBlackListResult result) {
                        submitting = false;
                        dismissLoadingDialog();
                        // Only a successful result finishes with RESULT_OK, which the opening
                        // screen uses to reload its list. A failed result keeps the activity and
                        // the selection.
                        if (result.isSuccess()) {
                            ToastUtils.showToast(AddBlackListAcivity.this, getString(R.string.operate_sucess));
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showToast(AddBlackListAcivity.this, getString(R.string.operate_falied));
                        }
                    }

                    @Override
                    public void exception(ActionException e) {
                        Logger2.error(TAG, "setLanDeviceToBlackList," + e.toString());
                        // Codes -2 and -3 are shown as success only on the confirmed path, where
                        // the selection includes the phone's own device. The activity then stays
                        // open without setting a result.
                        if (submitting
                                && ("-2".equals(e.getErrorCode())
                                        || "-3".equals(e.getErrorCode()))) {
                            dismissLoadingDialog();
                            ToastUtils.showToast(AddBlackListAcivity.this, getString(R.string.operate_sucess));
                            // 加入黑名单成功
                        } else if ("BLACKLIST_UPPER_LIMIT".equalsIgnoreCase(e.getErrorMessage())) {
                            // 最多8个黑名单设置
                            ToastUtils.showToast(AddBlackListAcivity.this, getString(R.string.maximum_of_8_blacklist));
                            dismissLoadingDialog();
                        } else {
                            ToastUtils.showToast(
                                    AddBlackListAcivity.this,
                                    ErrorCodes.getErrorMessage(e.getErrorCode()));
                            dismissLoadingDialog();
                        }
                        // 重置提交标识
                        submitting = false;
                    }
                });
    }

    private void confirmAddToBlackList(final List<LanDevice> selected) {
        // 黑名单添加
        DialogUtils.showDialogByResIds(
                this,
                R.string.notice,
                R.string.tip_add_blacklist,
                new BaseDialog.ActionCallback() {
                    @Override
                    public void onConfirm() {
                        // Set before sending so the exception callback can apply the -2 and -3
                        // rule.
                        submitting = true;
                        addToBlackList(selected);
                    }

                    @Override
                    public void cancel() {
                        // cancel.
                    }
                });
    }

    @Override
    public void showLanDevices(String errorCode, List<LanDevice> devices) {
        // errorCode is not consulted; a null or empty result leaves the list as it was.
        dismissLoadingDialog();
        if (null == devices || devices.isEmpty()) {
            return;
        }

        // Devices are added to the existing list, with AP and already blacklisted devices skipped.
        for (LanDevice device : devices) {
            // 排除中继设备
            if (device.isAp()) {
                continue;
            }
            // 已在黑名单的，排除
            if (device.isBlackList()) {
                continue;
            }

            this.devices.add(device);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void showWrappedDevices(List<DeviceGroup> deviceGroups) {
        // \do nothing
    }

    @Override
    public void showDeviceTraffic(Map<String, LanDeviceTraffic> deviceTraffic) {
        // \do nothing
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_leftbutton:
                finish();
                break;
            case R.id.tv_topwhite_righttext:
                submitBlackList();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        // Detaches the presenter that initPresenter attached.
        if (null != presenter) {
            presenter.detachView();
        }
    }
}
