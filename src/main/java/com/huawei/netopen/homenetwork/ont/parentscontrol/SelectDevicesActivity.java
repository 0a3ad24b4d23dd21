/*
 * Lets the user choose LAN devices for a parental-control template. loadData fetches devices and
 * existing templates in parallel. After both callbacks, onDataLoaded fills lanDevices with non-AP
 * devices, minus those already bound to other templates. In edit mode the MACs passed in start
 * selected, and Save returns the chosen LanDevice objects as the result. In create mode Next
 * requires a selection, builds a new enabled template from the chosen MACs and the group name, and
 * opens SettingsTimeActivity; a RESULT_OK from there is passed back so the chain finishes
 * together.
 */
package com.huawei.netopen.homenetwork.ont.parentscontrol;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.data.LanDeviceManager;
import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.homenetwork.ont.parentscontrol.adapter.SelectDeviceAdapter;
import com.huawei.netopen.homenetwork.ont.parentscontrol.view.entity.ControlTemplate;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AttachParentControlTemplate;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jo.zain.zfiberwifi.R;

public class SelectDevicesActivity extends UIActivity {
    public static final String SELECT_DEVICES_EXTRA = "select_devices";

    private ListView devicesListView;

    private TextView nextTextView;

    private RelativeLayout backLayout;

    private ImageView backImageView;

    LinearLayout topLayout;

    /**
     * Devices the adapter lists; filled in onDataLoaded, and left empty if the device fetch
     * failed.
     */
    private List<LanDevice> lanDevices;

    private SelectDeviceAdapter deviceAdapter;

    private List<AttachParentControlTemplate> attachTemplates;

    /**
     * Working selection handed to the adapter in edit mode, seeded from preselectedMacs.
     */
    private List<String> selectedMacs;

    private List<String> preselectedMacs;

    private boolean isEdit;

    private String groupName;

    /**
     * Name of the template being edited; that template's own MACs stay selectable when the list is
     * filtered.
     */
    private String templateName;

    /**
     * Counts finished callbacks of loadData's two requests; onDataLoaded acts at 2 and then resets
     * it.
     */
    private int loadCount;

    private LanDeviceWrap lanDeviceWrap;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_devices;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        // Extras are read before the views are set up, because isEdit and preselectedMacs decide
        // the button text and the initial selection.
        readIntentExtras();
        topLayout=findViewById(R.id.ll_top);
        backImageView=findViewById(R.id.back);
        devicesListView = findViewById(R.id.devices_list);
        backLayout = findViewById(R.id.rl_back);
        backLayout.setOnClickListener(v -> finish());
        nextTextView = findViewById(R.id.tv_next);
        lanDevices = new ArrayList<LanDevice>();
        selectedMacs = new ArrayList<>();
        // The adapter gets lanDevices while it is still empty; onDataLoaded fills that same list
        // and calls notifyDataSetChanged.
        deviceAdapter = new SelectDeviceAdapter(this, lanDevices);
        if (isEdit) {
            nextTextView.setText(getString(R.string.save));
            if (preselectedMacs != null && !preselectedMacs.isEmpty()) {
                for(String mac:preselectedMacs){
                    selectedMacs.add(mac);
                }
            }
            deviceAdapter.setSelectedMacs(selectedMacs);
        } else {
            nextTextView.setText(getString(R.string.next));
        }
        devicesListView.setAdapter(deviceAdapter);
        devicesListView.setOnItemClickListener((parent, view, position, id) -> {
                    // When the adapter refuses a toggle, a toast about the device limit is shown;
                    // the limit itself is decided by the adapter.
                    if (!deviceAdapter.toggleSelection(position)) {
                        ToastUtils.showToast(BaseApplication.getInstance().getApplicationContext(),
                                getString(R.string.maximum_of_8_devices));
                    }

                }

        );
        nextTextView.setOnClickListener(v -> {
            List<String> macs = deviceAdapter.getSelectedMacs();
            if (isEdit) {
                // Keeps, in list order, the loaded devices whose MAC is selected; a selected MAC
                // with no loaded device is left out. Example: selected [A, C] with devices [A, B]
                // returns [A].
                ArrayList<LanDevice> devices = new ArrayList<LanDevice>();
                for (LanDevice lanDevice : lanDevices) {
                    if (macs.contains(lanDevice.getMac())) {
                        devices.add(lanDevice);
                    }
                }
                Intent intent = new Intent();
                intent.putExtra(SELECT_DEVICES_EXTRA, devices);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Edit mode may save an empty selection, but create mode rejects it.
                if (macs == null || macs.isEmpty()) {
                    ToastUtils.showToast(SelectDevicesActivity.this, getString(R.string.select_equipment));
                    return;
                }
                ControlTemplate template = new ControlTemplate();
                AttachParentControlTemplate attach = new AttachParentControlTemplate();

                List<LanDevice> selected = deviceAdapter.getSelectedDevices();
                attach.setMacList(deviceAdapter.getSelectedMacs());
                attach.setAliasName(groupName);
                template.setTemplate(attach);
                template.setLanDevices(selected);

                Intent intent = new Intent(SelectDevicesActivity.this, SettingsTimeActivity.class);

                template.getTemplate().setEnable(true);
                intent.putExtra("template", template);

                startActivityForResult(intent, DevicesControlActitivty.REQUEST_CODE);
            }

        });

        loadData();

    }


    /**
     * Here the "select_devices" key holds MACs as strings, though the same key carries LanDevice
     * objects in the edit result. With no intent, the fields keep their defaults: create mode and
     * null names.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            preselectedMacs = intent.getStringArrayListExtra("select_devices");
            groupName = intent.getStringExtra("group_name");
            templateName = intent.getStringExtra("template_name");
            isEdit = intent.getBooleanExtra("is_edit", false);
        }
    }


    /**
     * Does its work only on the second callback, then resets loadCount. Without a device result
     * the list stays empty.
     */
    private void onDataLoaded() {

        if (loadCount != 2) {
            return;
        }
        dismissLoadingDialog();
        loadCount = 0;

        if (lanDeviceWrap == null) {
            return;
        }
        lanDevices.addAll(lanDeviceWrap.getNonApDevices());

        // Drop access points and devices already bound to another template
        if (attachTemplates != null && !attachTemplates.isEmpty()) {
            for (AttachParentControlTemplate template : attachTemplates) {
                // A template is skipped only when templateName is set and equals that template's
                // name. Example: editing T1, with T1 bound to [A] and T2 bound to [B], over
                // devices A, B and C leaves A and C.
                if (StringUtils.isEmpty(templateName) || !StringUtils.isEqual(templateName, template.getTemplateName())) {
                    List<String> boundMacs = template.getMacList();
                    for (Iterator<LanDevice> iterator = lanDevices.iterator(); iterator.hasNext(); ) {
                        LanDevice lanDevice = iterator.next();
                        if (boundMacs.contains(lanDevice.getMac()) || lanDevice.isAp()) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        deviceAdapter.notifyDataSetChanged();
    }

    private void loadData() {
        showLoadingDialog();
        // A failure also counts toward loadCount, so the loading dialog is dismissed either way.
        LanDeviceManager.getInstance().fetchLanDevicesNoCache(new Callback<LanDeviceWrap>() {
            @Override
            public void handle(LanDeviceWrap lanDeviceWrap) {
                SelectDevicesActivity.this.lanDeviceWrap = lanDeviceWrap;
                loadCount++;
                onDataLoaded();
            }

            @Override
            public void exception(ActionException e) {
                loadCount++;
                onDataLoaded();
                Logger2.error(TAG, "getLanDeviceWrap," + e.toString());
            }
        });

        String serialNumber = AppPreferences.getString("mac");
        // The service is fetched here on each call rather than kept in a field.
        IControllerService controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        controllerService.getParentControlTemplateDetailList(serialNumber, new ArrayList<>(),
                new Callback<List<AttachParentControlTemplate>>() {
                    @Override
                    public void handle(List<AttachParentControlTemplate> templateList) {
                        loadCount++;
                        attachTemplates = templateList;
                        onDataLoaded();
                    }

                    @Override
                    public void exception(ActionException e) {
                        loadCount++;
                        onDataLoaded();
                        ToastUtils.showToast(SelectDevicesActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                        Logger2.error(TAG, "getParentControlTemplateDetailList,exception: " + e.toString());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from SettingsTimeActivity, which is started only in create mode, is passed
        // back and this screen closes.
        if (resultCode == RESULT_OK && requestCode == DevicesControlActitivty.REQUEST_CODE) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
