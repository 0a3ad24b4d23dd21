/*
 * Shows the blacklisted devices and lets the user remove them or open the add screen. onInitView
 * starts three independent requests: the blacklist itself, the parent control templates, and a
 * fresh non-AP device list used to resolve template MACs. Their callbacks may arrive in any order.
 * A device blacklisted for parental control is released by opening its template in
 * DeviceControlDetailActitivty; any other entry is removed after a confirmation dialog, and the
 * list is then reloaded. Results from the add and detail screens come back through
 * onActivityResult and trigger reloads.
 */
package com.huawei.netopen.homenetwork.ont.blacklist;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.data.LanDeviceManager;
import app.log.Logger2;
import app.network.NetworkServiceFactory;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.homenetwork.ont.parentscontrol.DeviceControlDetailActitivty;
import com.huawei.netopen.homenetwork.ont.parentscontrol.view.entity.ControlTemplate;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AttachParentControlTemplate;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.BlackCauseType;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeleteLanDeviceFromBlackListResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;

import java.util.ArrayList;
import java.util.List;

import jo.zain.zfiberwifi.R;

public class BlackListActivity extends UIActivity implements View.OnClickListener {
    /**
     * BlackCauseType value that marks an entry as blacklisted by parental control; compared in the
     * recover click.
     */
    public static final String PARENT_CONTROL = "ParentControl";

    private static final String LOG_TAG = BlackListActivity.class.getSimpleName();

    /**
     * Request codes for startActivityForResult; onActivityResult reloads different data for each.
     */
    private static final int REQUEST_ADD = 1000;

    private static final int REQUEST_DETAIL = 1001;

    private ListView blackListView;

    private IControllerService controllerService;

    private BlacklistAdapter adapter;

    private LinearLayout noMacPanel;

    private RelativeLayout noDataPanel;

    /**
     * Backing list of the adapter. It is replaced only when queryLanDevices calls back in
     * showDevices, and its size caps the add button at 8 entries.
     */
    private List<LanDevice> devices;

    /**
     * Null until getParentControlTemplateDetailList answers; replaced on each successful reload.
     */
    private List<AttachParentControlTemplate> parentControlTemplates;

    /**
     * Null until fetchLanDevicesNoCache succeeds; holds only non-AP devices.
     */
    private LanDeviceWrap deviceWrap;

    /**
     * Read once from "last_cloud_mac" in onInitView and used for blacklist queries; removal reads
     * the preference again.
     */
    private String lastCloudMac;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_black_list;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // The controller service is obtained before the loads, because the template and blacklist
        // requests use it.
        controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        lastCloudMac = AppPreferences.getString("last_cloud_mac");
        initViews();
        loadLanDeviceWrap();
        loadParentControlTemplates();
        reloadBlackList();
    }

    /**
     * Fetches devices without the cache; only the parental-control release path uses the result.
     */
    private void loadLanDeviceWrap() {
        LanDeviceManager.getInstance()
                .fetchLanDevicesNoCache(
                        new Callback<LanDeviceWrap>() {
                            @Override
                            public void handle(LanDeviceWrap lanDeviceWrap) {
                                // Only non-AP devices are kept. On failure deviceWrap stays null,
                                // and parental-control entries cannot be opened.
                                List<LanDevice> lanDeviceWrapDevices = lanDeviceWrap.getNonApDevices();
                                deviceWrap = new LanDeviceWrap(lanDeviceWrapDevices);
                            }

                            @Override
                            public void exception(ActionException e) {
                                Logger2.error(LOG_TAG, e.toString());
                            }
                        });
    }

    private void initViews() {
        blackListView = (ListView) findViewById(R.id.lv_blacklist);
        blackListView.setFooterDividersEnabled(true);
        TextView centerTittle = (TextView) findViewById(R.id.tv_topwhite_centertitle);
        centerTittle.setText(getString(R.string.black_list));
        centerTittle.setTextColor(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? getResources().getColor(R.color.black, null)
                        : getResources().getColor(R.color.black));
        centerTittle.setTextSize(20);

        noMacPanel = (LinearLayout) findViewById(R.id.rl_blacklist_no_mac_panel);
        noDataPanel = (RelativeLayout) findViewById(R.id.rl_blacklist_no_data_panel);

        ImageView rightButton = (ImageView) findViewById(R.id.iv_top_white_rightfirstbutton);
        rightButton.setImageResource(R.drawable.icon_add);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        TextView retryText = (TextView) findViewById(R.id.tv_blacklist_no_data_retry);
        retryText.setOnClickListener(this);

        ImageView leftButton = (ImageView) findViewById(R.id.iv_top_white_leftbutton);
        leftButton.setOnClickListener(this);

        devices = new ArrayList<>();
        adapter = new BlacklistAdapter(devices, this);
        blackListView.setAdapter(adapter);
        // Recover clicks pass the adapter position, which indexes devices directly.
        adapter.setRecoverClickListener(
                new BlacklistAdapter.RecoverClickListener() {
                    @Override
                    public void onRecoverClick(int position) {
                        final LanDevice device = devices.get(position);
                        BlackCauseType type = device.getBlackCause();

                        // getValue is compared with "ParentControl"; an entry with no cause takes
                        // the plain removal path.
                        if (null != type && type.getValue().equals(PARENT_CONTROL)) {
                            // 如果是家长控制原因进入黑名单，可以直接解除家长控制
                            AttachParentControlTemplate template = findTemplateByMac(device.getMac());

                            // Without a loaded template or device list, the click does nothing and
                            // shows no message.
                            if (null == template) {
                                return;
                            }
                            if (null == deviceWrap) {
                                return;
                            }

                            ControlTemplate controlTemplate = new ControlTemplate();
                            ArrayList<LanDevice> tempDevices = new ArrayList<>();
                            // Each MAC in the template is resolved through deviceWrap, so the
                            // detail screen gets devices for the whole template, not just this
                            // entry.
                            for (String mac : template.getMacList()) {
                                tempDevices.add(deviceWrap.getDeviceByMac(mac));
                            }
                            controlTemplate.setLanDevices(tempDevices);
                            controlTemplate.setTemplate(template);

                            Intent intent = new Intent(BlackListActivity.this, DeviceControlDetailActitivty.class);
                            intent.putExtra("template", controlTemplate);
                            // Opened with is_create false and REQUEST_DETAIL; a RESULT_OK reply
                            // reloads both templates and blacklist.
                            intent.putExtra("is_create", false);
                            startActivityForResult(intent, REQUEST_DETAIL);

                        } else {
                            //  \ 直接恢复
                            confirmRemove(device);
                        }
                    }
                });
    }

    private void loadBlackList() {
        showLoadingDialog();
        controllerService.getLanDeviceBlackList(
                lastCloudMac,
                new Callback<List<LanDevice>>() {
                    @Override
                    public void handle(List<LanDevice> devices) {
                        dismissLoadingDialog();
                        // A null list only closes the dialog and leaves the screen as it was.
                        if (devices == null) {
                            return;
                        }
                        Logger2.debug(LOG_TAG, "size = %s", String.valueOf(devices.size()));
                        showDevices(devices);
                    }

                    @Override
                    public void exception(ActionException e) {
                        dismissLoadingDialog();
                        Logger2.error(LOG_TAG, "getLanDeviceBlackList paramActionException = " + e);
                        ToastUtils.showToast(
                                BlackListActivity.this,
                                ErrorCodes.getErrorMessage(e.getErrorCode()));

                        // Here devices is the field, not a callback parameter. With no entries
                        // shown the no-MAC panel appears; otherwise the previously shown list
                        // stays visible.
                        if (null != devices && 0 == devices.size()) {
                            noMacPanel.setVisibility(View.VISIBLE);
                            blackListView.setVisibility(View.GONE);
                        } else {
                            noMacPanel.setVisibility(View.GONE);
                            blackListView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void loadParentControlTemplates() {
        // Templates are requested under the "mac" preference, a different key from the blacklist's
        // "last_cloud_mac", with an empty list as the second argument.
        String mac = AppPreferences.getString("mac");
        controllerService.getParentControlTemplateDetailList(
                mac,
                new ArrayList<>(),
                new Callback<List<AttachParentControlTemplate>>() {
                    @Override
                    public void handle(List<AttachParentControlTemplate> attachParentControlTemplates) {
                        parentControlTemplates = attachParentControlTemplates;
                    }

                    @Override
                    public void exception(ActionException e) {
                        // A failure is only logged; earlier templates, or null, stay in place.
                        Logger2.error(LOG_TAG, "getParentControlTemplateDetailList:ErrorCode=" + e.getErrorCode());
                    }
                });
    }

    /**
     * Called from onInitView, after a successful removal, after results from the add and detail
     * screens, and on retry.
     */
    public void reloadBlackList() {
        showLoadingDialog();
        loadBlackList();
    }

    /**
     * Removes one device, using the "last_cloud_mac" preference read at call time; the loading
     * dialog is closed on both outcomes.
     */
    private void removeFromBlackList(final LanDevice device) {
        showLoadingDialog();
        String lastMac = AppPreferences.getString("last_cloud_mac");
        controllerService.deleteLanDeviceFromBlackList(
                lastMac,
                device,
                new Callback<DeleteLanDeviceFromBlackListResult>() {
                    @Override
                    public void handle(DeleteLanDeviceFromBlackListResult deleteLanDeviceFromBlackListResult) {
                        dismissLoadingDialog();
                        // On success the toast uses the error_0 string, and the list is refetched
                        // so the removed entry disappears. A failed result keeps the list.
                        if (deleteLanDeviceFromBlackListResult.isSuccess()) {
                            ToastUtils.showToast(BlackListActivity.this, getString(R.string.error_0));
                            reloadBlackList();
                        } else {
                            ToastUtils.showToast(BlackListActivity.this, getString(R.string.operate_falied));
                        }
                    }

                    @Override
                    public void exception(ActionException e) {
                        Logger2.error(LOG_TAG, e.getErrorCode() + ":" + e.getErrorMessage());
                        ToastUtils.showToast(BlackListActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                        dismissLoadingDialog();
                    }
                });
    }

    private AttachParentControlTemplate findTemplateByMac(String mac) {
        // templates may not have been loaded yet or their request failed
        if (null == parentControlTemplates) {
            return null;
        }

        // Returns the first non-null template whose MAC list holds mac exactly. Example: with
        // templates A (m1, m2) and B (m3), mac m2 returns A and m4 returns null.
        for (AttachParentControlTemplate template : parentControlTemplates) {
            if (null == template) {
                continue;
            }

            if (0 < template.getMacList().size()) {
                for (String templateMac : template.getMacList()) {
                    if (mac.equals(templateMac)) {
                        return template;
                    }
                }
            }
        }

        return null;
    }

    private void showDevices(final List<LanDevice> devices) {
        // An empty blacklist shows the no-MAC panel and clears the backing list straight away.
        if (devices.isEmpty()) {
            noMacPanel.setVisibility(View.VISIBLE);
            blackListView.setVisibility(View.GONE);
            this.devices.clear();
        } else {
            // A non-empty result goes through queryLanDevices first. Only in its handle are the
            // panels switched and the backing list replaced by the devices passed in, so until
            // then the previous entries stay shown.
            NetworkServiceFactory.create()
                    .queryLanDevices(
                            devices,
                            new UiCallbacks.DefaultCallback<LanDeviceWrap>() {
                                @Override
                                public void handle(LanDeviceWrap lanDeviceWrap) {
                                    noMacPanel.setVisibility(View.GONE);
                                    blackListView.setVisibility(View.VISIBLE);
                                    BlackListActivity.this.devices.clear();
                                    BlackListActivity.this.devices.addAll(devices);
                                    adapter.notifyDataSetChanged();
                                }
                            });
        }
    }

    public void confirmRemove(final LanDevice device) {
        // The dialog names the device by its name, or by its MAC when the name is empty.
        String deviceDisplayName = TextUtils.isEmpty(device.getName()) ? device.getMac() : device.getName();
        String content =
                String.format(getResources().getString(R.string.remove_from_the_blacklist_splice), deviceDisplayName);
        DialogUtils.showMessageDialog(
                this,
                getString(R.string.remove_the_blacklist),
                content,
                new BaseDialog.ActionCallback() {
                    @Override
                    public void onConfirm() {
                        // In the trial version confirming does nothing.
                        if (!HomeNetworkUtils.isTrialVersion(BlackListActivity.this)) {
                            removeFromBlackList(device);
                        }
                    }

                    @Override
                    public void cancel() {
                        // cancel
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled screen, changes nothing.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_ADD:
                    reloadBlackList();
                    break;
                case REQUEST_DETAIL:
                    // Templates are refetched along with the list, so findTemplateByMac sees the
                    // detail screen's changes.
                    loadParentControlTemplates();
                    reloadBlackList();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_white_leftbutton:
                finish();
                break;
            case R.id.iv_top_white_rightfirstbutton:
                // The number of shown entries goes to the add screen as "BlackList". For example,
                // 7 entries open the add screen with 7, while 8 or more only show the limit toast.
                int count = 0;
                if (devices != null) {
                    count = devices.size();
                }
                if (count >= 8) {
                    ToastUtils.showToast(this, R.string.maximum_of_8_blacklist);
                    return;
                }
                Intent intent = new Intent(BlackListActivity.this, AddBlackListAcivity.class);
                intent.putExtra("BlackList", count);
                startActivityForResult(intent, REQUEST_ADD);
                break;
            // Retry hides the no-data panel and shows the list before refetching.
            case R.id.tv_blacklist_no_data_retry:
                blackListView.setVisibility(View.VISIBLE);
                noDataPanel.setVisibility(View.GONE);
                // 重新加载数据
                reloadBlackList();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog is closed so it does not outlive the activity.
        dismissLoadingDialog();
    }
}
