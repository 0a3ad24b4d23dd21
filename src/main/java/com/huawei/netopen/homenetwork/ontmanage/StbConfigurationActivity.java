/*
 * Lets the user choose which LAN ports of one AP, given by the ap_mac extra, carry set-top-box
 * traffic, and writes that choice to the gateway through the controller service. Opening the
 * screen loads the AP's port count, the valid STB port lists and the full STB port list in
 * parallel, and ports already assigned to this AP come back marked. Pressing the config button
 * picks a flow from which STB lists are empty, may first show a summary of ports other APs use,
 * then writes the gateway port property and this AP's STB port list in that order. Asynchronous
 * steps meet at counted joins that share one counter, and the load flags record whether the last
 * fetch of each list succeeded.
 */
package com.huawei.netopen.homenetwork.ontmanage;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.config2.AppPreferences;
import app.data.LanDeviceManager;

import app.log.Logger2;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;
import com.huawei.netopen.homenetwork.ontmanage.adapter.ApPortAdapter;
import com.huawei.netopen.homenetwork.ontmanage.model.ApPortInfo;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.impl.service.controller.ControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApLanInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApStbModel;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.PortProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StbConfigurationActivity extends UIActivity {

    /**
     * Intent extra holding the MAC of the AP being configured; it selects the matching entries
     * from the AP LAN list and the STB port lists.
     */
    public static final String EXTRA_AP_MAC = "ap_mac";

    private static final String LOG_TAG = StbConfigurationActivity.class.getSimpleName();

    /**
     * Port names are this prefix plus a 1-based index, e.g. LAN3, both when the list is built and
     * when gateway port indexes are compared with IPTV ports.
     */
    private static final String PORT_PREFIX = "LAN";

    private static final int CONFIG_NONE = 0;

    private static final int CONFIG_ONE = 1;

    private static final int CONFIG_FOUR = 4;

    private static final int CONFIG_TWO = 2;

    private static final int CONFIG_THREE = 3;

    /**
     * Number of arrivals that the two-way joins in onPortDataLoaded and onInitialLoadStepDone wait
     * for.
     */
    private static final int JOIN_ARRIVALS = 2;

    private static final String LINE_BREAK_TAG = "<br>";

    /**
     * Puts the port summary after an en space inside a coloured font tag; the result is rendered
     * through Html.fromHtml in showSummaryTips.
     */
    private static final String HINT_FORMAT = "&ensp;<font color='#999999'>%s</font>";

    /**
     * Backs the port list view and answers which ports the user has selected; it is built over
     * portInfos, which the callbacks refill.
     */
    private ApPortAdapter portAdapter;

    private LinearLayout haveDataLayout;

    private LinearLayout noDataLayout;

    private ImageView backButton;

    private Button configButton;

    /**
     * MAC read from preferences under "mac"; every controller request in this screen is made for
     * this device.
     */
    private String deviceMac;

    /**
     * True when the last valid-STB fetch found a non-empty port list for an AP other than apMac;
     * reset to false before each such fetch.
     */
    private boolean otherApHasStb;

    private final List<ApPortInfo> portInfos = new ArrayList<>();

    /**
     * Ports of this AP that already carry STB traffic, taken from the valid STB list;
     * markSelectedPorts enables the matching list entries.
     */
    private final List<String> selectedPorts = new ArrayList<>();

    /**
     * Result of getAllApStbPort; a non-empty list selects CONFIG_FOUR.
     */
    private final List<ApStbModel> allStbModels = new ArrayList<>();

    /**
     * Result of getValidApStbPort; it feeds selectedPorts, otherApHasStb and the summary dialog.
     */
    private final List<ApStbModel> validStbModels = new ArrayList<>();

    /**
     * Gateway LAN ports; those not found in iptvPorts become the multi-service ports written in
     * onPortDataLoaded.
     */
    private final List<LanInfo> gatewayLanInfos = new ArrayList<>();

    /**
     * iptvUpPort split on commas, used to leave IPTV ports out of the multi-service list.
     */
    private final List<String> iptvPorts = new ArrayList<>();

    private String iptvUpPort;

    /**
     * AP devices from the last uncached fetch; buildStbPortSummary looks up each AP's device type
     * here, so it must be set before the summary is built.
     */
    private List<LanDevice> lanDevices;

    private String apMac;

    /**
     * Stays true after a successful gateway LAN fetch, so loadPortConfig reuses gatewayLanInfos
     * instead of fetching again.
     */
    private boolean gatewayLanLoaded;

    private boolean portPropertyLoaded;

    /**
     * Arrivals the checkAndLoadData join waits for: 1 when one STB list is already loaded,
     * otherwise 2.
     */
    private int requiredCount;

    /**
     * Shared by all three joins (onSetupStepDone, onPortDataLoaded, onInitialLoadStepDone) and
     * reset to 0 when one completes. Only one join may be in flight at a time, or arrivals get
     * counted toward the wrong join.
     */
    private int completedCount = 0;

    /**
     * This flag and validStbLoaded are true only after the last fetch of that list succeeded; both
     * must be true before a config flow starts.
     */
    private boolean allStbLoaded;

    private boolean validStbLoaded;

    private IControllerService controllerService;

    /**
     * Continuation run when an asynchronous step finishes or a dialog is confirmed.
     */
    interface DoneCallback {
        void onDone();
    }

    /**
     * Runs the continuation only on confirm; cancelling runs nothing, so the flow stops at the
     * dialog.
     */
    private static class ConfirmListenerAdapter implements BaseDialog.ActionCallback {
        private final DoneCallback callback;

        private ConfirmListenerAdapter(DoneCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onConfirm() {
            this.callback.onDone();
        }

        @Override
        public void cancel() {
            /* no-op */
        }
    }

    @Override
    protected int getLayoutId() {
        return jo.zain.zfiberwifi.R.layout.activity_stb_config;
    }

    /**
     * The MACs and the service are set first because every later request uses them, and views and
     * the adapter must exist before any load callback touches them.
     */
    @Override
    protected void onInitView(Bundle bundle) {
        deviceMac = AppPreferences.getString("mac");
        apMac = getIntent().getStringExtra(EXTRA_AP_MAC);
        controllerService = HwNetopenMobileSDK.getService(ControllerService.class);
        initViews();
        setupListeners();
        refreshAllStbPortsStep();
    }

    private void initViews() {
        haveDataLayout = (LinearLayout) findViewById(jo.zain.zfiberwifi.R.id.ll_have_data);
        noDataLayout = (LinearLayout) findViewById(jo.zain.zfiberwifi.R.id.ll_no_data);
        backButton = (ImageView) findViewById(jo.zain.zfiberwifi.R.id.topdefault_leftbutton);
        configButton = (Button) findViewById(jo.zain.zfiberwifi.R.id.btn_configuration);
        ListView lanPortListView = (ListView) findViewById(jo.zain.zfiberwifi.R.id.ap_lan_port_list);
        portAdapter = new ApPortAdapter(this, portInfos, jo.zain.zfiberwifi.R.layout.item_ap_port_list);
        lanPortListView.setAdapter(portAdapter);
    }

    private void setupListeners() {
        backButton.setOnClickListener(v -> finish());
        configButton.setOnClickListener(v -> {
            // A trial-version app ignores the button.
            if (HomeNetworkUtils.isTrialVersion(this)) {
                return;
            }
            // With both STB lists loaded the flow starts at once; otherwise only the missing lists
            // are fetched and onSetupStepDone starts the flow.
            if (allStbLoaded && validStbLoaded) {
                startConfigFlow();
            } else {
                checkAndLoadData();
            }
        });
    }

    /**
     * With no STB list at all the flow continues only when ports are selected, and it then
     * recomputes the service ports; CONFIG_TWO shows the AP summary first; CONFIG_FOUR goes
     * straight to the confirm dialog without recomputing service ports.
     */
    private void startConfigFlow() {
        int state = getConfigState();
        switch (state) {
            case CONFIG_NONE:
            default:
                break;
            case CONFIG_ONE:
                // Nothing selected and no STB configured anywhere leaves nothing to write, so the
                // button does nothing.
                if (!portAdapter.hasNoSelection()) {
                    showConfigTips(true);
                }
                break;
            case CONFIG_TWO:
            case CONFIG_THREE:
                loadApList();
                break;
            case CONFIG_FOUR:
                showConfigTips(false);
                break;
        }
    }

    /**
     * Maps list emptiness to a state: a non-empty full list gives CONFIG_FOUR, both lists empty
     * gives CONFIG_ONE, and only the valid list non-empty gives CONFIG_TWO.
     */
    private int getConfigState() {
        if (allStbModels.isEmpty()) {
            if (validStbModels.isEmpty()) {
                return CONFIG_ONE;
            }
            return CONFIG_TWO;
        }
        return CONFIG_FOUR;
    }

    /**
     * Fetches AP devices without cache, then shows the summary; after confirmation it either
     * writes an empty multi-service list (nothing selected) or recomputes it through
     * loadPortConfig, and both paths end in saveApStbPorts.
     */
    private void loadApList() {
        showLoadingDialog();
        LanDeviceManager.getInstance().fetchLanDevicesNoCache(new Callback<LanDeviceWrap>() {
            @Override
            public void handle(LanDeviceWrap lanDeviceWrap) {
                dismissLoadingDialog();
                if (lanDeviceWrap == null) {
                    Logger2.error(LOG_TAG, "getAPList: lanDeviceWrap = null");
                    return;
                }
                // Set before showSummaryTips because buildStbPortSummary reads it.
                lanDevices = lanDeviceWrap.getApDevices();
                showSummaryTips(() -> {
                    // Shown again because it was dismissed while the dialog waited for the user.
                    showLoadingDialog();
                    if (portAdapter.hasNoSelection()) {
                        // 配置都没有然后删除含有iptv的服务端口,此处就不需要获取网关接口信息了
                        fetchPortProperty(() -> {
                            // Only the IPTV uplink value just read is kept; a failed read stops
                            // the flow without writing anything.
                            if (portPropertyLoaded) {
                                PortProperty portProperty = new PortProperty();
                                portProperty.setIptvUpPort(iptvUpPort);
                                portProperty.setMutiServicePort(new ArrayList<>());
                                // true: after the port property is written, this AP's STB list is
                                // saved with the current (empty) selection.
                                savePortProperty(portProperty, true);
                            } else {
                                dismissLoadingDialog();
                            }
                        });
                    } else {
                        loadPortConfig();
                    }
                });
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                Logger2.error(LOG_TAG, "getAPList:", e);
                // Drops devices from an earlier fetch; no summary dialog is shown after a failure.
                if (lanDevices != null) {
                    lanDevices.clear();
                }
            }
        });
    }

    /**
     * Fills portInfos with one unselected entry per port of the AP matching apMac, e.g. a port
     * count of 4 gives LAN1 to LAN4, and toggles the data and no-data layouts; both outcomes count
     * one arrival toward the initial-load join.
     */
    private void loadApLanInfo() {
        controllerService.getApLanInfo(deviceMac, new Callback<List<ApLanInfo>>() {
            @Override
            public void handle(List<ApLanInfo> lanInfoList) {
                portInfos.clear();
                // With no AP MAC the list stays empty and the layouts are left as they are.
                if (!TextUtils.isEmpty(apMac)) {
                    for (ApLanInfo apLanInfo : lanInfoList) {
                        if (apMac.equals(apLanInfo.getMac())) {
                            if (apLanInfo.getPortNumber() > 0) {
                                haveDataLayout.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                                for (int i = 1; i <= apLanInfo.getPortNumber(); i++) {
                                    portInfos.add(new ApPortInfo(PORT_PREFIX + i, false));
                                }
                            } else {
                                haveDataLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                // One of the two arrivals for the join in onInitialLoadStepDone.
                onInitialLoadStepDone();
            }

            @Override
            public void exception(ActionException e) {
                // A failure still shows the data layout, but with an empty list.
                haveDataLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                portInfos.clear();
                onInitialLoadStepDone();
                Logger2.error(LOG_TAG, "getApOrGatewayLanInfo exception, errorCode=" + e.getErrorCode());
            }
        });
    }

    /**
     * The valid STB fetch is the second arrival of the initial-load join.
     */
    private void loadValidStbPorts() {
        fetchValidStbPorts(this::onInitialLoadStepDone);
    }

    /**
     * Two-way join on onPortDataLoaded: the port property fetch is one arrival, and the gateway
     * LAN info is the other, counted at once when an earlier fetch succeeded or else when a new
     * fetch returns.
     */
    private void loadPortConfig() {
        fetchPortProperty(this::onPortDataLoaded);
        if (gatewayLanLoaded) {
            onPortDataLoaded();
        } else {
            fetchGatewayLanInfo(this::onPortDataLoaded);
        }
    }

    /**
     * Refreshes the full STB list without a callback, so its arrival is not counted by
     * onInitialLoadStepDone.
     */
    private void refreshAllStbPorts() {
        fetchAllStbPorts(null);
    }

    /**
     * Enables each port whose name appears in selectedPorts; null names and names not present in
     * portInfos change nothing.
     */
    private void markSelectedPorts() {
        for (String selectedPort : selectedPorts) {
            for (ApPortInfo apPortInfo : portInfos) {
                if (selectedPort != null && selectedPort.equals(apPortInfo.getName())) {
                    apPortInfo.setEnabled(true);
                }
            }
        }
        portAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches only the lists not yet loaded, e.g. allStbLoaded true and validStbLoaded false gives
     * requiredCount 1 and one fetch; it is only called when at least one list is missing.
     */
    private synchronized void checkAndLoadData() {
        requiredCount = allStbLoaded || validStbLoaded ? 1 : 2;
        if (!validStbLoaded) {
            fetchValidStbPorts(this::onSetupStepDone);
        }
        if (!allStbLoaded) {
            fetchAllStbPorts(this::onSetupStepDone);
        }
    }

    /**
     * A failed fetch leaves its flag false after the join, so a failure toast replaces the config
     * flow.
     */
    private synchronized void onSetupStepDone() {
        completedCount += 1;
        if (completedCount >= requiredCount) {
            completedCount = 0;
            if (allStbLoaded && validStbLoaded) {
                startConfigFlow();
            } else {
                ToastUtils.showToast(this, jo.zain.zfiberwifi.R.string.setting_fail);
            }
        }
    }

    /**
     * Builds the multi-service ports as the gateway ports not used for IPTV, e.g. gateway ports 1
     * to 4 with iptvPorts [LAN2] give [LAN1, LAN3, LAN4], then saves them with the IPTV uplink and
     * this AP's STB ports; if either load failed the dialog closes with a failure toast.
     */
    private synchronized void onPortDataLoaded() {
        completedCount += 1;
        if (completedCount >= JOIN_ARRIVALS) {
            completedCount = 0;
            if (gatewayLanLoaded && portPropertyLoaded) {
                List<String> mutiServicePorts = new ArrayList<>();
                for (LanInfo lanInfo : gatewayLanInfos) {
                    if (!iptvPorts.contains(PORT_PREFIX + lanInfo.getPortIndex())) {
                        mutiServicePorts.add(PORT_PREFIX + lanInfo.getPortIndex());
                    }
                }
                PortProperty portProperty = new PortProperty();
                portProperty.setIptvUpPort(iptvUpPort);
                portProperty.setMutiServicePort(mutiServicePorts);
                savePortProperty(portProperty, true);
            } else {
                dismissLoadingDialog();
                ToastUtils.showToast(this, jo.zain.zfiberwifi.R.string.setting_fail);
            }
        }
    }

    /**
     * Completes once the AP LAN info and the valid STB list have both arrived; when the valid list
     * failed, the port list is emptied so no ports are shown.
     */
    private synchronized void onInitialLoadStepDone() {
        completedCount += 1;
        if (completedCount >= JOIN_ARRIVALS) {
            dismissLoadingDialog();
            completedCount = 0;
            if (!validStbLoaded) {
                portInfos.clear();
            }
            markSelectedPorts();
        }
    }

    /**
     * Reloads the screen; the loading dialog closes when the initial-load join completes, while
     * the full STB list refreshes outside that join.
     */
    private void refreshAllStbPortsStep() {
        showLoadingDialog();
        loadApLanInfo();
        loadValidStbPorts();
        refreshAllStbPorts();
    }

    /**
     * Replaces allStbModels and sets allStbLoaded from the outcome; the callback, when given, runs
     * after success and failure alike, so its join always receives the arrival.
     */
    private void fetchAllStbPorts(DoneCallback callback) {
        controllerService.getAllApStbPort(deviceMac, new Callback<List<ApStbModel>>() {
            @Override
            public void handle(List<ApStbModel> models) {
                allStbLoaded = true;
                allStbModels.clear();
                allStbModels.addAll(models);
                if (callback != null) {
                    callback.onDone();
                }
            }

            @Override
            public void exception(ActionException ex) {
                allStbLoaded = false;
                allStbModels.clear();
                Logger2.error(LOG_TAG, "getAllApStbPort exception, errorCode=" + ex.getErrorCode());
                if (callback != null) {
                    callback.onDone();
                }
            }
        });
    }

    /**
     * Same pattern as fetchAllStbPorts, for the gateway LAN list and gatewayLanLoaded.
     */
    private void fetchGatewayLanInfo(DoneCallback callback) {
        controllerService.getGatewayLanInfo(deviceMac, new Callback<List<LanInfo>>() {
            @Override
            public void handle(List<LanInfo> lanInfos) {
                gatewayLanLoaded = true;
                gatewayLanInfos.clear();
                gatewayLanInfos.addAll(lanInfos);
                if (callback != null) {
                    callback.onDone();
                }
            }

            @Override
            public void exception(ActionException ex) {
                gatewayLanLoaded = false;
                gatewayLanInfos.clear();
                Logger2.error(LOG_TAG, "getGatewayLanInfo exception, errorCode=" + ex.getErrorCode());
                if (callback != null) {
                    callback.onDone();
                }
            }
        });
    }

    /**
     * On success keeps the raw IPTV uplink value and its comma-split parts, e.g. "LAN1,LAN2" gives
     * iptvPorts [LAN1, LAN2]; on failure iptvPorts is emptied and iptvUpPort keeps its previous
     * value.
     */
    private void fetchPortProperty(DoneCallback callback) {
        controllerService.getPortProperty(deviceMac, new Callback<PortProperty>() {
            @Override
            public void handle(PortProperty result) {
                portPropertyLoaded = true;
                iptvPorts.clear();
                iptvUpPort = result.getIptvUpPort();
                iptvPorts.addAll(Arrays.asList(iptvUpPort.split(",")));
                if (callback != null) {
                    callback.onDone();
                }
            }

            @Override
            public void exception(ActionException e) {
                portPropertyLoaded = false;
                iptvPorts.clear();
                Logger2.error(LOG_TAG, "getPortProperty exception, errorCode=" + e.getErrorCode());
                if (callback != null) {
                    callback.onDone();
                }
            }
        });
    }

    /**
     * On success rebuilds validStbModels, takes this AP's ports into selectedPorts and flags
     * whether another AP has STB ports; a failure leaves both lists empty and the flag false.
     */
    private void fetchValidStbPorts(DoneCallback callback) {
        otherApHasStb = false;
        controllerService.getValidApStbPort(deviceMac, new Callback<List<ApStbModel>>() {
            @Override
            public void handle(List<ApStbModel> result) {
                validStbLoaded = true;
                validStbModels.clear();
                selectedPorts.clear();
                validStbModels.addAll(result);
                for (ApStbModel model : result) {
                    if (apMac != null && apMac.equals(model.getApMac())) {
                        selectedPorts.addAll(model.getStbPortList());
                    } else {
                        if (model != null && model.getStbPortList() != null && model.getStbPortList().size() > 0) {
                            otherApHasStb = true;
                        }
                    }
                }
                if (callback != null) {
                    callback.onDone();
                }
            }

            @Override
            public void exception(ActionException e) {
                validStbLoaded = false;
                validStbModels.clear();
                selectedPorts.clear();
                Logger2.error(LOG_TAG, "getValidApStbPort exception, errorCode=" + e.getErrorCode());
                if (callback != null) {
                    callback.onDone();
                }
            }
        });
    }

    /**
     * Writes the port property; only a successful write with saveApPort set goes on to
     * saveApStbPorts, and any other outcome just closes the loading dialog.
     */
    private void savePortProperty(PortProperty portProperty, boolean saveApPort) {
        controllerService.setPortProperty(deviceMac, portProperty, new Callback<com.huawei.netopen.mobile.sdk.BaseResult>() {
            @Override
            public void handle(com.huawei.netopen.mobile.sdk.BaseResult baseResult) {
                if (baseResult.isSuccess() && saveApPort) {
                    saveApStbPorts();
                } else {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void exception(ActionException ex) {
                dismissLoadingDialog();
                Logger2.error(LOG_TAG, "setPortProperty exception, errorCode=" + ex.getErrorCode());
            }
        });
    }

    /**
     * Sends a one-element list holding this AP's MAC and its currently selected ports; on success
     * the whole screen reloads so the marks reflect the saved state.
     */
    private void saveApStbPorts() {
        ApStbModel model = new ApStbModel();
        model.setApMac(apMac);
        model.setStbPortList(portAdapter.getSelectedPorts());
        List<ApStbModel> models = new ArrayList<>(Collections.singletonList(model));
        controllerService.setApStbPort(deviceMac, models, new Callback<com.huawei.netopen.mobile.sdk.BaseResult>() {
            @Override
            public void handle(com.huawei.netopen.mobile.sdk.BaseResult baseResult) {
                dismissLoadingDialog();
                if (!baseResult.isSuccess()) {
                    ToastUtils.showToast(StbConfigurationActivity.this, jo.zain.zfiberwifi.R.string.setting_fail);
                    return;
                }
                // The reload shows its own loading dialog before the success toast appears.
                refreshAllStbPortsStep();
                ToastUtils.showToast(StbConfigurationActivity.this, jo.zain.zfiberwifi.R.string.setting_succeed);
            }

            @Override
            public void exception(ActionException ex) {
                dismissLoadingDialog();
                Logger2.error(LOG_TAG, "setApStbPort exception, errorCode=" + ex.getErrorCode());
            }
        });
    }

    /**
     * Shows which ports other APs, and ports this AP is giving up, still use; an empty summary
     * falls back to the plain AP tip. Confirming either dialog runs the callback.
     */
    private void showSummaryTips(DoneCallback callback) {
        StringBuilder portSummary = buildStbPortSummary();
        if (TextUtils.isEmpty(portSummary)) {// 没有ap路由器的iptv配置
            DialogUtils.showConfirmMessageDialog(this, getString(jo.zain.zfiberwifi.R.string.notice), getString(jo.zain.zfiberwifi.R.string.iptv_ap_config_tips),
                    new ConfirmListenerAdapter(callback));
        } else {
            String connector = getString(jo.zain.zfiberwifi.R.string.iptv_ont_config_tips1);
            String summary = String.format(HINT_FORMAT, portSummary);
            // Line separators in the string become <br> because Html.fromHtml treats plain
            // newlines as spaces.
            String suffix = getString(jo.zain.zfiberwifi.R.string.iptv_ont_config_tips2).replace(System.lineSeparator(), LINE_BREAK_TAG);
            DialogUtils.showAlertDialog(this, getString(jo.zain.zfiberwifi.R.string.notice), Html.fromHtml(connector + summary + suffix), new ConfirmListenerAdapter(callback));
        }
    }

    /**
     * For each valid STB model adds a line with the device type of the matching LAN device, the
     * formatted AP MAC and its ports; for this AP only ports now deselected count. Each line
     * starts with <br>, and an AP with no counted ports adds nothing.
     */
    private StringBuilder buildStbPortSummary() {
        StringBuilder portSummary = new StringBuilder();
        for (ApStbModel model : validStbModels) {
            String apDeviceType = null;
            if (model.getApMac() != null) {
                for (LanDevice device : lanDevices) {
                    if (model.getApMac().equals(device.getMac())) {
                        apDeviceType = device.getApDeviceType();
                    }
                }
            }
            List<String> usedPorts = new ArrayList<>();
            if (apMac.equals(model.getApMac())) {
                for (String portName : model.getStbPortList()) {
                    if (!portAdapter.getSelectedPorts().contains(portName)) {
                        usedPorts.add(portName);
                    }
                }
            } else {
                usedPorts = model.getStbPortList();
            }
            if (!usedPorts.isEmpty()) {
                portSummary.append(LINE_BREAK_TAG).append(apDeviceType).append('(').append(DeviceFormatter.formatMac(model.getApMac())).append(")")
                        .append("  ").append(joinPorts(usedPorts));
            }
        }
        return portSummary;
    }

    /**
     * On confirm, clearServicePorts recomputes the multi-service ports through loadPortConfig;
     * otherwise, when no other AP has STB ports and nothing is selected, the multi-service list is
     * emptied before saving; in every other case only this AP's STB ports are saved.
     */
    private void showConfigTips(boolean clearServicePorts) {
        DialogUtils.showConfirmMessageDialog(this, getString(jo.zain.zfiberwifi.R.string.notice), getString(jo.zain.zfiberwifi.R.string.iptv_ap_config_tips),
                new BaseDialog.ActionCallback() {
                    @Override
                    public void onConfirm() {
                        showLoadingDialog();
                        if (clearServicePorts) {
                            loadPortConfig();
                        } else if (!otherApHasStb && portAdapter.hasNoSelection()) {// 其它ap路由器没有配置iptv，并且本次iptv没有配置，业务端口改为空
                            fetchPortProperty(() -> {
                                if (portPropertyLoaded) {
                                    PortProperty portProperty = new PortProperty();
                                    portProperty.setIptvUpPort(iptvUpPort);
                                    portProperty.setMutiServicePort(new ArrayList<>());
                                    savePortProperty(portProperty, true);
                                } else {
                                    dismissLoadingDialog();
                                }
                            });
                        } else {
                            saveApStbPorts();
                        }
                    }

                    @Override
                    public void cancel() {
                        /* no-op */
                    }
                });
    }

    /**
     * Strips the brackets from List.toString, e.g. [LAN1, LAN2] becomes "LAN1, LAN2"; an empty
     * list returns "[]".
     */
    private String joinPorts(List<String> ports) {
        if (!ports.isEmpty()) {
            return ports.toString().substring(1, ports.toString().length() - 1);
        }
        return ports.toString();
    }
}
