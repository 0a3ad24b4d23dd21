/*
 * Shows the details of one access point, given as the "apDetail" extra, and lets the user rename
 * it. loadData starts two independent chains: queryChannelInfo, whose reply (success or failure)
 * then runs querySpecifiedAp, and queryApSystemInfo. The AP list reply and the system info reply
 * each call tryShowDetails, which counts them and builds the detail list on the second, whatever
 * their order. Whether channel info loaded decides both the flag sent with the AP list query and
 * where the channel rows get their numbers. A successful rename sets nameChanged, and leaving by
 * the back icon or the back key then returns the new name as a result.
 */
package com.huawei.netopen.homenetwork.ontmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.homenetwork.setting.view.ScrollListView;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;
import com.huawei.netopen.homenetwork.ontmanage.adapter.SimpleInfoAdapter;
import com.huawei.netopen.homenetwork.ontmanage.adapter.SimpleInfoAdapter.InfoItem;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.APSystemInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApChannelInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.QueryApChannelInfoParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RadioType;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RenameLanDeviceResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WirelessAccessPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jo.zain.zfiberwifi.R;

public class ApContentActivity extends UIActivity {
    private static final String EMPTY_VALUE = "";
    private static final String HUAWEI_MANUFACTURER = "HUAWEI";
    /**
     * Shown in place of a channel when the radio is off or no channel is known, and also the
     * starting offline reason that means "nothing to show".
     */
    private static final String PLACEHOLDER_VALUE = "--";
    /**
     * Offline reason code that adds the reboot reason and reboot source rows.
     */
    private static final String REBOOT_REASON_CODE = "1";
    private static final String TAG = ApContentActivity.class.getName();

    /**
     * Counts replies that reached tryShowDetails; the list is built when it reaches 2.
     */
    private int callbackCount;
    private WirelessAccessPoint accessPoint;

    private ImageView backImage;
    private LinearLayout moreLayout;
    private View moreLineView;
    private LinearLayout apNameLayout;
    private TextView deviceNameText;
    private ScrollListView detailList;
    private final List<InfoItem> detailItems = new ArrayList<>();

    private LanDevice lanDevice;
    private SimpleInfoAdapter adapter;

    private String lastResetTerminal;
    private String lastResetReason;
    /**
     * Starts as the placeholder, so if no system info entry matches, tryShowDetails skips the
     * offline reason row.
     */
    private String lastOfflineReason = PLACEHOLDER_VALUE;
    /**
     * Starts as the extra's MAC and is replaced by the MAC of the AP list reply. System info
     * matching uses whichever value is set when that reply arrives.
     */
    private String apMac;
    /**
     * True after a successful channel query, even an empty one, and false after a failure.
     */
    private boolean channelInfoLoaded;
    private String cloudMac;
    private List<ApChannelInfo> channelInfos = new ArrayList<>();
    private IControllerService controllerService;
    private boolean nameChanged;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ap_content_new;
    }

    @Override
    protected void onInitView(Bundle bundle) {
        this.lanDevice = getIntent().getParcelableExtra("apDetail");
        if (this.lanDevice != null) {
            this.apMac = this.lanDevice.getMac();
        }
        // Read once here and passed as the first argument of every controller call on this screen.
        this.cloudMac = AppPreferences.getString("last_cloud_mac");
        this.controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        initViews();
        loadData();
        // The dialog is opened with the currently displayed name as its text.
        this.apNameLayout.setOnClickListener((view) -> DialogUtils.showTitledConfirmDialog(this, getString(R.string.cloud_rename), this.deviceNameText.getText().toString(), null, new ApNameInputListener(this)));
    }

    private void loadData() {
        if (this.lanDevice == null) {
            return;
        }
        // The dialog opened here is closed in tryShowDetails once both replies have arrived.
        showLoadingDialog();
        queryChannelInfo();
        queryApSystemInfo();
    }

    /**
     * Appends the rows in a fixed order. The manufacturer falls back to "HUAWEI" when the OUI is
     * empty. Channel rows come from channelInfos when the channel query succeeded; otherwise they
     * come from the AP record, with "--" for a radio that is switched off.
     */
    private void addAccessPointDetails(WirelessAccessPoint wirelessAccessPoint) {
        this.apNameLayout.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(wirelessAccessPoint.getManufacturerOUI())) {
            this.detailItems.add(new InfoItem(getString(R.string.manufacture), HUAWEI_MANUFACTURER));
        } else {
            this.detailItems.add(new InfoItem(getString(R.string.manufacture), wirelessAccessPoint.getManufacturerOUI()));
        }
        this.detailItems.add(new InfoItem(getString(R.string.ap_detail_Access_mode), WifiDeviceUtils.getConnectTypeText(this, this.lanDevice.getConnectInterface(), this.lanDevice.getApMac())));
        this.detailItems.add(new InfoItem(getString(R.string.software_version), wirelessAccessPoint.getSoftwareVersion()));
        this.detailItems.add(new InfoItem(getString(R.string.hardware_version), wirelessAccessPoint.getHardwareVersion()));
        this.detailItems.add(new InfoItem(getString(R.string.device_mode), wirelessAccessPoint.getDeviceType()));
        this.detailItems.add(new InfoItem(getString(R.string.mac), DeviceFormatter.formatMac(wirelessAccessPoint.getMac())));
        this.detailItems.add(new InfoItem(getString(R.string.ip_address), this.lanDevice.getIp()));
        if (this.channelInfoLoaded) {
            // E.g. channelInfos holding an enabled G2P4 entry with channel "6" and no G5 entry
            // gives 6 for 2.4G and "--" for 5G.
            this.detailItems.add(new InfoItem(getString(R.string.current_channel), getChannelOf(RadioType.G2P4)));
            this.detailItems.add(new InfoItem(getString(R.string.current_channel_5g), getChannelOf(RadioType.G5)));
            return;
        }
        this.detailItems.add(new InfoItem(getString(R.string.current_channel), wirelessAccessPoint.isRadioType24gSwitch() ? wirelessAccessPoint.getP24GCurrentChannel() : PLACEHOLDER_VALUE));
        this.detailItems.add(new InfoItem(getString(R.string.current_channel_5g), wirelessAccessPoint.isRadioType5gSwitch() ? wirelessAccessPoint.getP5GCurrentChannel() : PLACEHOLDER_VALUE));
    }

    /**
     * Matches by RadioType value and the first match wins; a disabled radio or no entry at all
     * gives "--".
     */
    private String getChannelOf(RadioType radioType) {
        for (ApChannelInfo apChannelInfo : this.channelInfos) {
            if (radioType.getValue().equals(apChannelInfo.getRadioType().getValue())) {
                return apChannelInfo.isEnable() ? apChannelInfo.getChannel() : PLACEHOLDER_VALUE;
            }
        }
        return PLACEHOLDER_VALUE;
    }

    private void queryApSystemInfo() {
        this.controllerService.getAPSystemInfo(this.cloudMac, new ArrayList<>(Collections.singletonList(this.lanDevice.getMac())), new Callback<List<APSystemInfo>>() {
            @Override
            public void handle(List<APSystemInfo> list) {
                if (list != null) {
                    for (APSystemInfo apSystemInfo : list) {
                        // Only an entry whose MAC equals apMac updates the three reasons; with
                        // several matches the last wins, and a null apMac updates nothing.
                        if (ApContentActivity.this.apMac != null && apSystemInfo != null && ApContentActivity.this.apMac.equals(apSystemInfo.getMac())) {
                            ApContentActivity.this.lastOfflineReason = apSystemInfo.getLastOfflineReason();
                            ApContentActivity.this.lastResetReason = apSystemInfo.getLastResetReason();
                            ApContentActivity.this.lastResetTerminal = apSystemInfo.getLastResetTerminal();
                        }
                    }
                }
                // Called for a null list too, so the counter still advances and the dialog still
                // closes.
                ApContentActivity.this.tryShowDetails();
            }

            @Override
            public void exception(ActionException actionException) {
                Logger2.error(ApContentActivity.TAG, "getAPSystemInfo exception");
                ApContentActivity.this.tryShowDetails();
            }
        });
    }

    private void queryChannelInfo() {
        QueryApChannelInfoParam queryApChannelInfoParam = new QueryApChannelInfoParam();
        queryApChannelInfoParam.setApMac(this.lanDevice.getMac());
        queryApChannelInfoParam.setRadioType(RadioType.ALL);
        // Cleared before each query so a repeat does not add duplicate entries.
        this.channelInfos.clear();
        this.controllerService.queryApChannel(this.cloudMac, queryApChannelInfoParam, new Callback<List<ApChannelInfo>>() {
            @Override
            public void handle(List<ApChannelInfo> list) {
                // Set even for an empty list, so the rows then show "--" from getChannelOf instead
                // of the AP record's channels.
                ApContentActivity.this.channelInfoLoaded = true;
                if (!(list == null || list.isEmpty())) {
                    ApContentActivity.this.channelInfos.addAll(list);
                }
                ApContentActivity.this.querySpecifiedAp();
            }

            @Override
            public void exception(ActionException actionException) {
                Logger2.error(ApContentActivity.TAG, "queryApChannel exception " + actionException.toString());
                ApContentActivity.this.channelInfoLoaded = false;
                // The AP list is requested after the channel query in both outcomes, so the flag
                // it sends reflects that outcome.
                ApContentActivity.this.querySpecifiedAp();
            }
        });
    }

    // Builds the detail list once both the AP list and the system info queries have returned
    private void tryShowDetails() {
        // E.g. the system info reply arrives first: count 1, nothing happens; the AP list reply
        // then makes it 2 and the list is built. Either order works.
        this.callbackCount++;
        if (this.callbackCount >= 2) {
            WirelessAccessPoint wirelessAccessPoint = this.accessPoint;
            // Without an AP record (failed or empty reply) the AP rows are skipped, but the
            // offline rows below can still appear.
            if (wirelessAccessPoint != null) {
                addAccessPointDetails(wirelessAccessPoint);
            }
            // The offline reason row is added unless the reason is null or still the placeholder.
            if (!(this.lastOfflineReason == null || PLACEHOLDER_VALUE.equals(this.lastOfflineReason))) {
                this.detailItems.add(new InfoItem(getString(R.string.last_offline_reason), LocaleUtils.getOfflineReason(this, this.lastOfflineReason)));
            }
            // Reboot details appear only for offline reason "1", and each row only when its value
            // is non-null and non-empty.
            if (REBOOT_REASON_CODE.equals(this.lastOfflineReason)) {
                if (!(this.lastResetReason == null || EMPTY_VALUE.equals(this.lastResetReason))) {
                    this.detailItems.add(new InfoItem(getString(R.string.str_reboot_reason), LocaleUtils.getRebootReason(this, this.lastResetReason)));
                }
                if (!(this.lastResetTerminal == null || EMPTY_VALUE.equals(this.lastResetTerminal))) {
                    this.detailItems.add(new InfoItem(getString(R.string.str_reboot_source), LocaleUtils.getRebootSource(this, this.lastResetTerminal)));
                }
            }
            this.adapter = new SimpleInfoAdapter(this, this.detailItems);
            this.detailList.setAdapter(this.adapter);
            dismissLoadingDialog();
        }
    }

    private void querySpecifiedAp() {
        List<String> arrayList = new ArrayList<>();
        arrayList.add(this.lanDevice.getMac());
        // Passes the inverse of channelInfoLoaded, which is true exactly when
        // addAccessPointDetails will take channels from the returned record.
        this.controllerService.getSpecifiedAPList(this.cloudMac, !this.channelInfoLoaded, arrayList, new Callback<List<WirelessAccessPoint>>() {
            @Override
            public void handle(List<WirelessAccessPoint> list) {
                if (list != null && !list.isEmpty()) {
                    // Only the first entry of the reply is used.
                    WirelessAccessPoint wirelessAccessPoint = list.get(0);
                    // The displayed name comes from the LanDevice extra, not from the AP record.
                    ApContentActivity.this.deviceNameText.setText(ApContentActivity.this.lanDevice.getName());
                    ApContentActivity.this.apMac = wirelessAccessPoint.getMac();
                    ApContentActivity.this.accessPoint = wirelessAccessPoint;
                }
                ApContentActivity.this.tryShowDetails();
            }

            @Override
            public void exception(ActionException actionException) {
                // Counted even on failure, so the loading dialog still closes and any available
                // rows are shown.
                ApContentActivity.this.tryShowDetails();
                Logger2.error(ApContentActivity.TAG, "getSpecifiedAPList," + actionException.toString());
                ToastUtils.showToast(ApContentActivity.this, ErrorCodes.getErrorMessage(actionException.getErrorCode()));
            }
        });
    }

    private void initViews() {
        this.backImage = (ImageView) findViewById(R.id.iv_back);
        this.apNameLayout = (LinearLayout) findViewById(R.id.layout_ap_name);
        this.backImage.setOnClickListener((view) -> {
            if (this.nameChanged) {
                Intent intent = new Intent();
                intent.putExtra("changed", this.nameChanged);
                intent.putExtra("name", this.deviceNameText.getText().toString());
                // The "changed" and "name" extras are set only
                // after a successful rename, the same as the back key below.
                this.setResult(RESULT_CANCELED, intent);
            }
            finish();
        });
        this.deviceNameText = (TextView) findViewById(R.id.tv_device_name);
        this.detailList = (ScrollListView) findViewById(R.id.lv_ap_list_content);
        this.moreLineView = findViewById(R.id.more_line_view);
        this.moreLayout = (LinearLayout) findViewById(R.id.ll_more);
        // The "more" row and its line are shown only for an online device whose connect interface
        // contains "PON"; a null lanDevice hides both.
        int moreVisibility = (this.lanDevice == null || !this.lanDevice.getConnectInterface().contains("PON") || !this.lanDevice.isOnline()) ? View.GONE : View.VISIBLE;
        moreLayout.setVisibility(moreVisibility);
        moreLineView.setVisibility(moreVisibility);
        this.moreLayout.setOnClickListener((view -> {
            Intent intent = new Intent(this, ApOpticalFiberContentActivity.class);
            // Sends the current apMac, which may already be the MAC from the AP list reply.
            intent.putExtra("apMac", this.apMac);
            intent.putExtra("connectType", this.lanDevice.getConnectInterface());
            this.startActivity(intent);
        }));
    }

    /**
     * Puts the device under "apDetail", the key onInitView reads back.
     */
    public static void start(Context context, LanDevice lanDevice) {
        Intent intent = new Intent(context, ApContentActivity.class);
        intent.putExtra("apDetail", lanDevice);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only after a successful rename is a result with "changed" and "name" set; super then
        // does the normal back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.nameChanged) {
            Intent intent = new Intent();
            intent.putExtra("changed", this.nameChanged);
            intent.putExtra("name", this.deviceNameText.getText().toString());
            setResult(RESULT_CANCELED, intent);
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    void renameDevice(final String newName) {
        // The name is set on lanDevice first because that object is what renameLanDevice receives.
        this.lanDevice.setName(newName);
        this.controllerService.renameLanDevice(this.cloudMac, this.lanDevice, new Callback<RenameLanDeviceResult>() {
            @Override
            public void handle(RenameLanDeviceResult renameLanDeviceResult) {
                // Success updates the label and sets nameChanged. A failure here or in exception()
                // clears it, so an earlier successful rename no longer returns a result.
                if (renameLanDeviceResult.isSuccess()) {
                    ApContentActivity.this.deviceNameText.setText(newName);
                    ApContentActivity.this.nameChanged = true;
                    return;
                }
                ToastUtils.showToast(ApContentActivity.this, ApContentActivity.this.getString(R.string.set_fail));
                ApContentActivity.this.nameChanged = false;
            }

            @Override
            public void exception(ActionException actionException) {
                ApContentActivity.this.nameChanged = false;
                Logger2.error(ApContentActivity.TAG, "renameLanDevice," + actionException.toString());
                ToastUtils.showToast(ApContentActivity.this, ErrorCodes.getErrorMessage(actionException.getErrorCode()));
            }
        });
    }
}
