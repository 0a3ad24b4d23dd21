/*
 * Shows and edits one parental-control template: its group name, controlled devices, time segments
 * and blocked websites, received as a ControlTemplate through the intent. Each edit icon opens a
 * sub-screen under its own request code. onActivityResult copies the returned values into devices,
 * controlSegments and urlFilters in place, so the adapters sharing those lists can refresh, then
 * reveals the save button. Saving builds an AttachParentControlTemplate from the name view and
 * those lists and sends it to the controller service. On success it posts an "update_list" message
 * tagged "device_control" and returns RESULT_OK.
 */
package com.huawei.netopen.homenetwork.ont.parentscontrol;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.log.Logger2;
import app.message.model.MessageNotifier;
import app.message.model.ValueHolder;
import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.setting.view.ScrollListView;
import com.huawei.netopen.homenetwork.ont.parentscontrol.view.entity.ControlTemplate;
import com.huawei.netopen.homenetwork.ont.parentscontrol.adapter.ControlTimeAdapter;
import com.huawei.netopen.homenetwork.ont.parentscontrol.adapter.ForbidWebAdapter;
import com.huawei.netopen.homenetwork.ont.parentscontrol.adapter.LanDeviceAdapter;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AttachParentControlTemplate;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ControlSegment;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetAttachParentControlTemplateResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.UrlFilterPolicy;

import jo.zain.zfiberwifi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class DeviceControlDetailActitivty extends UIActivity implements View.OnClickListener {

    public static final String templateExtra = "template";

    public static final String isEditExtra = "is_edit";

    public static final String isCreateExtra = "is_create";

    /**
     * Request codes 100 to 103 tell onActivityResult which sub-screen returned: name, devices,
     * times or websites.
     */
    private static final int requestGroupName = 100;

    private static final int requestDevices = 101;

    private static final int requestTimes = 102;

    private static final int requestWebs = 103;

    private RelativeLayout backLayout;

    private TextView saveView;

    private TextView groupNameView;

    private ImageView editGroupNameIcon;

    private ImageView editDeviceIcon;

    private ImageView editTimeIcon;

    private ImageView editWebIcon;

    private ScrollListView websiteList;

    private LanDeviceAdapter deviceAdapter;

    private ControlTimeAdapter timeAdapter;

    private ForbidWebAdapter webAdapter;

    private ScrollListView deviceList;

    private ScrollListView timeList;

    /**
     * The template received through the intent; its LAN device, control segment and URL filter
     * lists become the fields below and are edited in place.
     */
    private ControlTemplate template;

    /**
     * Same list object as template.getLanDevices(), also held by deviceAdapter, so replacing its
     * contents in place is what keeps the adapter in sync.
     */
    List<LanDevice> devices;

    List<ControlSegment> controlSegments;

    /**
     * Can be null when the template has no URL filters; it is then replaced by a fresh list on the
     * first website result.
     */
    List<String> urlFilters;

    Observable observable;

    LinearLayout topLayout;

    /**
     * Defaults to true when the extra is absent; decides whether Save starts visible and whether
     * saving generates a new template name.
     */
    private boolean isCreate = true;

    private ImageView backIcon;

    private void initViews() {
        topLayout = findViewById(R.id.ll_top);
        backIcon = findViewById(R.id.back);
        backLayout = findViewById(R.id.rl_back);
        saveView = findViewById(R.id.tv_save);
        groupNameView = findViewById(R.id.tv_group_name);
        if (LocaleUtils.isArabic()) {
            groupNameView.setGravity(Gravity.RIGHT);
        }
        editGroupNameIcon = findViewById(R.id.edit_group_name);
        editDeviceIcon = findViewById(R.id.edit_control_device);
        editTimeIcon = findViewById(R.id.edit_time);
        editWebIcon = findViewById(R.id.edit_web);
        deviceList = findViewById(R.id.lv_control_devices);
        timeList = findViewById(R.id.lv_time);
        websiteList = findViewById(R.id.tv_website);
        // Read inside initViews, so onInitView must call initViews before it checks isCreate.
        isCreate = getIntent().getBooleanExtra(isCreateExtra, true);
        deviceAdapter = new LanDeviceAdapter(this, devices);
        timeAdapter = new ControlTimeAdapter(this, controlSegments, false);
        webAdapter = new ForbidWebAdapter(this, urlFilters);
        websiteList.setAdapter(webAdapter);
        // Show the alias if one was set, otherwise the template name
        String groupName = TextUtils.isEmpty(template.getTemplate().getAliasName())
                ? template.getTemplate().getTemplateName()
                : template.getTemplate().getAliasName();
        groupNameView.setText(groupName);
        deviceList.addFooterView(new View(this));
        timeList.addFooterView(new View(this));
        deviceList.setAdapter(deviceAdapter);
        timeList.setAdapter(timeAdapter);
        // Toggling a segment's switch edits the shared controlSegments entry directly and reveals
        // Save; no sub-screen is involved.
        timeAdapter.setSwitchChangeListener((enable, position) -> {
            controlSegments.get(position).setEnable(enable);
            timeAdapter.notifyDataSetChanged();
            saveView.setVisibility(View.VISIBLE);
        });

    }

    /**
     * Requires initViews to have run first, otherwise these views are null.
     */
    private void bindListeners() {
        backLayout.setOnClickListener(this);
        saveView.setOnClickListener(this);
        editGroupNameIcon.setOnClickListener(this);
        editDeviceIcon.setOnClickListener(this);
        editTimeIcon.setOnClickListener(this);
        editWebIcon.setOnClickListener(this);

    }

    private void saveTemplate() {
        showLoadingDialog();
        String ontMac = AppPreferences.getString("mac");
        AttachParentControlTemplate controlTemplate = new AttachParentControlTemplate();
        controlTemplate.setControlList(controlSegments);
        controlTemplate.setAliasName(groupNameView.getText().toString().trim());
        // With no filters, URL filtering is disabled and an empty list is sent instead of null.
        // Either way the policy is a blacklist.
        if (urlFilters == null || urlFilters.isEmpty()) {
            controlTemplate.setUrlFilterEnable(false);
            controlTemplate.setUrlFilterPolicy(UrlFilterPolicy.BLACK_LIST);
            controlTemplate.setUrlFilterList(new ArrayList<String>());
        } else {
            controlTemplate.setUrlFilterEnable(true);
            controlTemplate.setUrlFilterPolicy(UrlFilterPolicy.BLACK_LIST);
            controlTemplate.setUrlFilterList(urlFilters);
        }
        List<String> macs = new ArrayList<>();
        // The server payload carries only device MACs, not whole LanDevice objects.
        for (LanDevice device : devices) {
            macs.add(device.getMac());
        }
        controlTemplate.setMacList(macs);
        // The enabled state is carried over unchanged; this screen never toggles it.
        controlTemplate.setEnable(template.getTemplate().isEnable());
        // A new template gets a unique name from the current time
        controlTemplate.setTemplateName(isCreate ? String.valueOf(System.currentTimeMillis()) : template.getTemplate().getTemplateName());
        HwNetopenMobileSDK.getService(IControllerService.class)
                .setAttachParentControlTemplate(ontMac, controlTemplate,
                        new Callback<SetAttachParentControlTemplateResult>() {
                            @Override
                            public void handle(SetAttachParentControlTemplateResult result) {
                                dismissLoadingDialog();
                                // Success is broadcast through MessageNotifier so other screens
                                // showing the list can refresh before this one closes.
                                if (result.isSuccess()) {
                                    ValueHolder<Object> value = new ValueHolder<>();
                                    value.setTag("device_control");
                                    value.setValue("update_list");
                                    MessageNotifier.getInstance().postMessage(value);
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    // On failure the screen stays open with the edits intact, so
                                    // the user can retry Save.
                                    ToastUtils.showToast(BaseApplication.getInstance(), getString(R.string.pppoe_setting_fail));
                                }
                            }

                            @Override
                            public void exception(ActionException e) {
                                Logger2.error(TAG, "setAttachParentControlTemplate %s", e.toString());
                                dismissLoadingDialog();
                                ToastUtils.showToast(BaseApplication.getInstance(), ErrorCodes.getErrorMessage(e.getErrorCode()));
                            }
                        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_control_detail;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        template = getIntent().getParcelableExtra(templateExtra);
        // Without a template, nothing is initialised or bound and the screen stays inert.
        if (template == null) {
            return;
        }
        devices = template.getLanDevices();
        controlSegments = template.getTemplate().getControlList();
        urlFilters = template.getTemplate().getUrlFilterList();
        // initViews must come before bindListeners, which needs the views, and before the isCreate
        // check below, which needs the flag it reads.
        initViews();
        bindListeners();

        // An existing template hides Save until something changes; a new one can be saved
        // immediately.
        if (isCreate) {
            saveView.setVisibility(View.VISIBLE);
        } else {
            saveView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled sub-screens and results without data change nothing, and Save stays hidden.
        if (RESULT_OK != resultCode || null == data) {
            return;
        }
        switch (requestCode) {
            case requestGroupName:
                String groupName = data.getStringExtra("group_name");
                groupNameView.setText(groupName);
                break;
            case requestDevices:
                // The list is cleared and refilled rather than reassigned, because deviceAdapter
                // holds this exact list reference.
                devices.clear();
                ArrayList<LanDevice> selectedDevices = data.getParcelableArrayListExtra("select_devices");
                devices.addAll(selectedDevices);
                deviceAdapter.notifyDataSetChanged();
                break;
            case requestTimes:
                controlSegments.clear();
                ArrayList<ControlSegment> returnedSegments = data.getParcelableArrayListExtra("time_list");
                controlSegments.addAll(returnedSegments);
                timeAdapter.notifyDataSetChanged();
                break;
            case requestWebs:
                ArrayList<String> returnedUrls = data.getStringArrayListExtra("forbid_web");
                // A null filter list also left webAdapter built on null, so both a new list and a
                // new adapter are created before filling.
                if (this.urlFilters == null) {
                    this.urlFilters = new ArrayList<>();
                    webAdapter = new ForbidWebAdapter(this, this.urlFilters);
                    websiteList.setAdapter(webAdapter);
                }
                this.urlFilters.clear();
                this.urlFilters.addAll(returnedUrls);
                webAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        // Any accepted result reveals Save, even if the returned values equal the old ones.
        saveView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        int requestCode;
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                return;
            case R.id.tv_save:
                // In the trial version, tapping Save does nothing.
                if (!HomeNetworkUtils.isTrialVersion(DeviceControlDetailActitivty.this)) {
                    saveTemplate();
                }
                return;
            case R.id.edit_control_device:
                intent = new Intent(this, SelectDevicesActivity.class);
                // Device selection receives only the selected MACs and the template name, not the
                // device objects.
                ArrayList<String> macList = new ArrayList<>();
                for (LanDevice device : devices) {
                    macList.add(device.getMac());
                }
                intent.putExtra("is_edit", true);
                intent.putStringArrayListExtra("select_devices", macList);
                intent.putExtra("template_name", template.getTemplate().getTemplateName());
                requestCode = requestDevices;
                break;
            case R.id.edit_web:
                intent = new Intent(this, ForbidWebActivity.class);
                intent.putExtra("is_edit", true);
                // Sends the current filters, which is null when the template has none.
                intent.putStringArrayListExtra("forbid_web", (ArrayList<String>) urlFilters);
                requestCode = requestWebs;
                break;
            case R.id.edit_time:
                intent = new Intent(this, SettingsTimeActivity.class);
                intent.putExtra("is_edit", true);
                // The segments are copied into a new ArrayList, because
                // putParcelableArrayListExtra requires that type.
                ArrayList<ControlSegment> controls = new ArrayList<>();
                for (ControlSegment segment : controlSegments) {
                    controls.add(segment);
                }
                intent.putParcelableArrayListExtra("time_list", controls);
                requestCode = requestTimes;
                break;
            case R.id.edit_group_name:
                intent = new Intent(this, CreateGroupNameActivity.class);
                // The currently displayed name, possibly already edited, goes as the original, so
                // re-submitting it unchanged closes the sub-screen without a result.
                intent.putExtra(CreateGroupNameActivity.groupNameExtra, groupNameView.getText().toString().trim());
                intent.putExtra("is_edit", true);
                requestCode = requestGroupName;
                break;
            default:
                return;
        }
        // Only the four edit cases reach this launch; back, save and unknown ids return earlier.
        startActivityForResult(intent, requestCode);
    }
}
