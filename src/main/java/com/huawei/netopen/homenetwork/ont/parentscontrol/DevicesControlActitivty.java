/*
 * Lists the gateway's parental-control templates and lets the user switch, open, delete or create
 * them. loadTemplates starts two parallel fetches, one for LAN devices and one for template
 * details. onLoadStepDone joins them through loadCount and turns each AttachParentControlTemplate
 * into a ControlTemplate that pairs it with its devices for the adapter. Switch, save and delete
 * requests go to the controller service and, on success, call loadTemplates again so the list is
 * rebuilt from the gateway. A MessageNotifier message only marks the list stale; the reload waits
 * for onResume.
 */
package com.huawei.netopen.homenetwork.ont.parentscontrol;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.LanDeviceManager;
import app.config2.AppPreferences;
import app.log.Logger2;
import app.message.model.MessageNotifier;
import app.message.model.ValueHolder;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.homenetwork.ont.parentscontrol.adapter.ControlTemplateAdapter;
import com.huawei.netopen.homenetwork.ont.parentscontrol.view.entity.ControlTemplate;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AttachParentControlTemplate;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeletParentControlTemplateListResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetAttachParentControlTemplateResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.UrlFilterPolicy;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import jo.zain.zfiberwifi.R;

public class DevicesControlActitivty extends UIActivity implements View.OnClickListener, Observer {
    /**
     * Request code used when starting CreateGroupNameActivity. The later screens in this flow use
     * this same REQUEST_CODE when they start the next step and check for it in their results.
     */
    public static final int REQUEST_CODE = 2000;

    private static final String TAG = "DevicesControlActitivty";

    private ListView templateListView;

    private ImageView topLeftButton;

    private ImageView howToUseButton;

    private ImageView addDevicesButton;

    private TextView createTextView;

    private LinearLayout preLayout;

    private RelativeLayout backLayout;

    private LinearLayout devicesListLayout;

    LinearLayout topLayout;

    /**
     * Counts finished callbacks of the two parallel loads started by loadTemplates.
     * onLoadStepDone acts only when it reaches 2, then resets it to 0.
     */
    private int loadCount;

    private IControllerService controllerService;

    /**
     * Set by update when a list-change message arrives, and cleared by onResume, which then
     * reloads.
     */
    private boolean needRefresh;

    /**
     * Template list from the last successful fetch; null before the first one. setTemplateEnabled
     * and deleteTemplate index it by position.
     */
    private List<AttachParentControlTemplate> attachTemplates;

    /**
     * Adapter-facing list built in onLoadStepDone, with one entry per attachTemplates element in
     * the same order; null until the first build.
     */
    private List<ControlTemplate> controlTemplates;

    private ControlTemplateAdapter templateAdapter;

    /**
     * Result of the last successful device fetch; while it is null, templates list their devices
     * by MAC only.
     */
    private LanDeviceWrap lanDeviceWrap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_devices_control;
    }

    /**
     * Only delegates; switchEmptyView calls it with a color resource and the translucent and light
     * flags.
     */
    @Override
    protected void applyStatusBarStyle(int statusBarColor, boolean translucentStatusBar, boolean lightStatusBar) {
        super.applyStatusBarStyle(statusBarColor, translucentStatusBar, lightStatusBar);
    }
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        initViews();
        // controlTemplates is still null here; the adapter receives the real list later through
        // setTemplates.
        templateAdapter = new ControlTemplateAdapter(this, controlTemplates);
        bindListeners();
        // The service must be set before loadTemplates, which uses it for the template request.
        controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        loadTemplates();
        // Registered for the activity's lifetime and removed in onDestroy.
        MessageNotifier.getInstance().addObserver(this);
        // An empty footer row below the last template, added before setAdapter, which is the order
        // older ListView versions require for footers.
        templateListView.addFooterView(new View(this));
        templateListView.setAdapter(templateAdapter);
    }

    private void initViews() {
        topLayout = findViewById(R.id.ll_top);
        topLeftButton = findViewById(R.id.iv_top_leftbutton);
        backLayout = findViewById(R.id.rl_back);
        howToUseButton = findViewById(R.id.how_to_use);
        createTextView = findViewById(R.id.tv_create);
        addDevicesButton = findViewById(R.id.iv_add_control_devices);
        templateListView = findViewById(R.id.lv_control_list);
        preLayout = findViewById(R.id.layout_pre_devices_control);
        devicesListLayout = findViewById(R.id.layout_devices_control_list);
        templateListView.setOnItemClickListener((parent, view, position, id) -> {
            // In the trial version, tapping a template does nothing.
            if (HomeNetworkUtils.isTrialVersion(this)) {
                return;
            }
            Intent intent = new Intent(DevicesControlActitivty.this, DeviceControlDetailActitivty.class);
            // position indexes controlTemplates, the list the adapter shows; is_create false opens
            // the detail screen for an existing template.
            intent.putExtra("template", controlTemplates.get(position));
            intent.putExtra("is_create", false);
            startActivity(intent);
        });
        templateListView.setOnItemLongClickListener((parent, view, position, id) -> {
            DialogUtils.showDialogByResIds(DevicesControlActitivty.this, R.string.notice,
                    R.string.delete_parental_control_tip, new DeviceDeleteCallback(DevicesControlActitivty.this, position));
            // Returning true consumes the long press so the item click listener does not also run
            // for it.
            return true;
        });
    }

    /**
     * Join point of the two loads: it does its work only on the call that brings loadCount to 2,
     * whichever callback makes that call.
     */
    private void onLoadStepDone() {
        if (loadCount != 2) {
            return;
        }
        dismissLoadingDialog();
        loadCount = 0;

        // With no templates, either because none were fetched yet or because the list is empty,
        // the intro layout replaces the list.
        if (attachTemplates == null || attachTemplates.size() == 0) {
            switchEmptyView(true, true);
            return;
        }

        switchEmptyView(false, true);
        // The old list is emptied and pushed to the adapter first, so the previous entries are
        // dropped before the new list is set.
        if (controlTemplates != null) {
            controlTemplates.clear();
            templateAdapter.setTemplates(controlTemplates);
            templateAdapter.notifyDataSetChanged();
        }

        controlTemplates = new ArrayList<>();
        for (AttachParentControlTemplate template : attachTemplates) {
            ControlTemplate controlTemplate = new ControlTemplate();
            // Every template is marked as a URL black list before it is displayed.
            template.setUrlFilterPolicy(UrlFilterPolicy.BLACK_LIST);
            controlTemplate.setTemplate(template);
            List<LanDevice> lanDevices = new ArrayList<>();
            // Each MAC becomes a LanDevice: the fetched device when the device result knows the
            // MAC, otherwise a new LanDevice holding only the MAC. Example: MACs [A, B] with a
            // device result that knows only A give [device A, placeholder B].
            for (String mac : template.getMacList()) {
                LanDevice device;
                if (lanDeviceWrap != null) {
                    device = lanDeviceWrap.getDeviceByMac(mac);
                } else {
                    device = new LanDevice();
                    device.setMac(mac);
                }
                if (device == null) {
                    device = new LanDevice();
                    device.setMac(mac);
                }
                lanDevices.add(device);
            }
            controlTemplate.setLanDevices(lanDevices);
            controlTemplates.add(controlTemplate);
        }
        templateAdapter.setTemplates(controlTemplates);
        templateAdapter.notifyDataSetChanged();
    }

    private void bindListeners() {
        topLeftButton.setOnClickListener(this);
        createTextView.setOnClickListener(this);
        addDevicesButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        howToUseButton.setOnClickListener(this);
        // The adapter reports switch changes as (enabled, position), which is the parameter order
        // setTemplateEnabled takes.
        templateAdapter.setTemplateSwitchListener(this::setTemplateEnabled);
    }

    /**
     * Starts two independent requests. Completion order does not matter, because each callback
     * increments loadCount and calls onLoadStepDone. Failure paths also count, so the
     * loading dialog is always dismissed. For example, if the device fetch fails and the template
     * fetch succeeds, the count still reaches 2 and the devices are listed by MAC only.
     */
    private void loadTemplates() {
        // Dismissed in onLoadStepDone once both callbacks have run.
        showLoadingDialog();
        LanDeviceManager.getInstance().fetchLanDevicesNoCache(new Callback<LanDeviceWrap>() {
            @Override
            public void handle(LanDeviceWrap wrap) {
                lanDeviceWrap = wrap;
                loadCount++;
                onLoadStepDone();
            }

            @Override
            public void exception(ActionException e) {
                loadCount++;
                onLoadStepDone();
                Logger2.error(TAG, "getLanDeviceWrap," + e.toString());
            }
        });

        // The value stored under the preference key "mac" is the serial number argument of every
        // controller call in this class.
        String serialNumber = AppPreferences.getString("mac");
        controllerService.getParentControlTemplateDetailList(serialNumber, new ArrayList<>(),
                new Callback<List<AttachParentControlTemplate>>() {
                    @Override
                    public void handle(List<AttachParentControlTemplate> templateList) {
                        loadCount++;
                        attachTemplates = templateList;
                        onLoadStepDone();
                    }
                    @Override
                    public void exception(ActionException e) {
                        loadCount++;
                        onLoadStepDone();
                        // The toast comes after onLoadStepDone; if the other load finished first,
                        // the empty view is already showing.
                        ToastUtils.showToast(DevicesControlActitivty.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                        Logger2.error(TAG, "getParentControlTemplateDetailList,exception: " + e.toString());
                    }
                });
    }

    /**
     * empty chooses between the intro layout with a theme-colored status bar and the template list
     * with a white one. show only toggles the create button, and INVISIBLE keeps its space in the
     * layout.
     */
    public void switchEmptyView(boolean empty, boolean show) {
        applyStatusBarStyle(empty ? R.color.theme_color_auto : R.color.bg_white, !empty, true);
        preLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        createTextView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        devicesListLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * position comes from the adapter, whose list is built in attachTemplates order. The switch
     * sets both the template's enabled state and its URL filter.
     */
    public void setTemplateEnabled(boolean enabled, int position) {
        AttachParentControlTemplate template = attachTemplates.get(position);
        template.setEnable(enabled);
        template.setUrlFilterEnable(enabled);
        saveTemplate(template);
    }

    /**
     * After a successful save the loading dialog stays up, because loadTemplates shows it again
     * and onLoadStepDone dismisses it. Failure paths dismiss it here.
     */
    private void saveTemplate(AttachParentControlTemplate template) {
        showLoadingDialog();
        String serialNumber = AppPreferences.getString("mac");
        controllerService.setAttachParentControlTemplate(serialNumber, template,
                                                         new Callback<SetAttachParentControlTemplateResult>() {
            @Override
            public void handle(SetAttachParentControlTemplateResult attachParentControlTemplateResult) {
                if (attachParentControlTemplateResult.isSuccess()) {
                    loadTemplates();
                    ToastUtils.showToast(DevicesControlActitivty.this, getString(R.string.setting_succeed));
                } else {
                    dismissLoadingDialog();
                    ToastUtils.showToast(DevicesControlActitivty.this, getString(R.string.request_failed));
                }
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(TAG, "setAttachParentControlTemplate," + e.toString());
                ToastUtils.showToast(DevicesControlActitivty.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Deletes one template by name. On success the entry is removed locally. If none remain, the
     * intro view is shown without a fetch; otherwise loadTemplates refetches and rebuilds the
     * displayed list.
     */
    public void deleteTemplate(final int position) {
        showLoadingDialog();
        String serialNumber = AppPreferences.getString("mac");
        final List<String> delNames = new ArrayList<>();
        delNames.add(attachTemplates.get(position).getTemplateName());
        controllerService.deleteParentControlTemplateList(serialNumber, delNames,
                                                          new Callback<DeletParentControlTemplateListResult>() {
            @Override
            public void handle(DeletParentControlTemplateListResult deletParentControlTemplateListResult) {
                if (!deletParentControlTemplateListResult.isSuccess()) {
                    dismissLoadingDialog();
                    ToastUtils.showToast(DevicesControlActitivty.this, getString(R.string.request_failed));
                    return;
                }
                attachTemplates.remove(position);
                ToastUtils.showToast(DevicesControlActitivty.this, getString(R.string.delete_success));
                templateAdapter.notifyDataSetChanged();
                if (attachTemplates.size() == 0) {
                    dismissLoadingDialog();
                    switchEmptyView(true, true);
                } else {
                    loadTemplates();
                }
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(TAG, "deleteParentControlTemplateList," + e.getErrorCode() + ":" + e.getErrorMessage());
                dismissLoadingDialog();
                ToastUtils.showToast(DevicesControlActitivty.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both the add icon and the create text start the creation flow, whose first screen is
        // CreateGroupNameActivity.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_add_control_devices:
            case R.id.tv_create:
                Intent intent = new Intent(this, CreateGroupNameActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            // Top-left button: leaves the screen when there are no templates, otherwise returns
            // from the intro view to the list.
            case R.id.iv_top_leftbutton:
                if (attachTemplates == null || attachTemplates.isEmpty()) {
                    finish();
                    break;
                }
                switchEmptyView(false, true);
                break;
            case R.id.how_to_use:
                // how_to_use shows the intro layout with the create button hidden.
                switchEmptyView(true,false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Consumes the flag set by update, so any number of messages received since the last
        // resume cause one reload, done when the screen is visible again.
        if (needRefresh) {
            needRefresh = false;
            loadTemplates();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof ValueHolder) {
            ValueHolder valueHolder = (ValueHolder) arg;
            // Only an update-list message sets the flag, so a later unrelated message leaves a
            // pending refresh in place.
            if (StringUtils.isEqual("device_control", valueHolder.getTag())
                    && StringUtils.isEqual("update_list", (String) valueHolder.getValue())) {
                needRefresh = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so that no later message is delivered to this destroyed
        // activity.
        MessageNotifier.getInstance().deleteObserver(this);
        super.onDestroy();
    }
}
