/*
 * Lets the user pick the gateway's Wi-Fi transmit power from three levels. On start it asks the
 * controller service for the current level, using the MAC stored in preferences. It then builds
 * one list item per level and flags the current one. Tapping an item asks for confirmation, then
 * sets that level through WifiSettingManager; on success the flag moves to the chosen item.
 */
package com.huawei.netopen.homenetwork.ont.wifisetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import app.log.Logger2;
import app.config2.AppPreferences;
import app.homenetwork.presenter.WifiSettingManager;
import app.homenetwork.presenter.WifiSettingManager.WifiResultCallback;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.ont.wifisetting.adapter.SignalModeAdapter;
import com.huawei.netopen.homenetwork.ont.wifisetting.model.WifiConfig;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.PowerLevel;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiTransmitPowerLevel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jo.zain.zfiberwifi.R;

public class WifiSignalStrengthModeActivity extends UIActivity {
    /**
     * These four tables are parallel: index i in each describes the same level. The loop runs over
     * POWER_ICONS' length, so all four must stay the same length and order.
     */
    private static final List<PowerLevel> POWER_LEVELS = new ArrayList<>(
            Arrays.asList(PowerLevel.SLEEP, PowerLevel.STANDARD, PowerLevel.SUPERSTRONG));

    private static final int[] POWER_ICONS = {R.drawable.sleep_check, R.drawable.standard_check,
            R.drawable.through_wall_check};

    private static final int[] POWER_TITLES = {R.string.wifi_power_sleep,
            R.string.wifi_power_standard, R.string.wifi_power_cross_wall};

    private static final int[] POWER_DESCRIPTIONS = {R.string.optimize_signal_mode_sleep,
            R.string.optimize_signal_mode_standard, R.string.optimize_signal_mode_cross_wall};

    private ImageView backButton;

    private ListView listView;

    private List<WifiConfig> items;
    private SignalModeAdapter adapter;

    /**
     * The level last reported by the gateway or last requested; the set callback reads it to
     * decide which item to flag.
     */
    private PowerLevel selectedLevel;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, WifiSignalStrengthModeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_signal_strength_mode;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        findViews();
        initAdapter();
        initData();
        bindListeners();
    }

    /**
     * The loading dialog is dismissed on both the result and the exception path. A null result is
     * treated as a failed query and only shows a toast.
     */
    private void queryPowerLevel() {
        showLoadingDialog();
        String mac = AppPreferences.getString("mac");
        HwNetopenMobileSDK.getService(IControllerService.class).getWifiTransmitPowerLevel(mac,
                new Callback<WifiTransmitPowerLevel>() {
                    @Override
                    public void handle(WifiTransmitPowerLevel result) {
                        dismissLoadingDialog();
                        if (result != null) {
                            showPowerLevels(result);
                            return;
                        }

                        ToastUtils.showToast(WifiSignalStrengthModeActivity.this,
                                getString(R.string.query_failed_try_again));
                    }

                    @Override
                    public void exception(ActionException e) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(WifiSignalStrengthModeActivity.this,
                                getString(R.string.query_failed_try_again));
                        Logger2.error(TAG, e.toString());
                    }
                });
    }

    /**
     * The adapter is bound to an empty list before the query; showPowerLevels adds to this same
     * list instance, so notifyDataSetChanged is enough to show the rows.
     */
    private void initAdapter() {
        items = new ArrayList<>();
        adapter = new SignalModeAdapter(this, items);
        listView.setAdapter(adapter);
    }

    private void initData() {
        queryPowerLevel();
    }

    private void findViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        listView = (ListView) findViewById(R.id.lv_wifi_signal_mode);
    }

    private void bindListeners() {
        backButton.setOnClickListener(v -> finish());
        listView.setOnItemClickListener((parent, view, position, id) -> {
            confirmPowerLevel(position);
        });
    }

    private void setPowerLevel(PowerLevel powerLevel) {
        if (HomeNetworkUtils.isTrialVersion(this)) {
            return;
        }
        // Stored before the request so the success callback can compare each item's level against
        // it.
        selectedLevel = powerLevel;
        WifiSettingManager.getInstance().setPowerLevel(this, powerLevel, new WifiResultCallback() {
            @Override
            public void onSuccess(WifiData wifiData, String message) {
                ToastUtils.showToast(WifiSignalStrengthModeActivity.this, message);
                for (WifiConfig config : items) {
                    // Exactly the items whose level equals the new selection get the flag; every
                    // other item's flag is cleared.
                    config.setHidden(selectedLevel.equals(config.getPowerLevel()));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showToast(WifiSignalStrengthModeActivity.this, message);
            }
        });
    }

    /**
     * Each WifiConfig carries display data in its own fields: channel holds the icon resource,
     * password the title text, ssid the description, and hidden marks the current level.
     */
    private void showPowerLevels(WifiTransmitPowerLevel wifiTransmitPowerLevel) {
        this.selectedLevel = wifiTransmitPowerLevel.getPowerLevel();
        for (int i = 0; i < WifiSignalStrengthModeActivity.POWER_ICONS.length; i++) {
            final WifiConfig wifiConfig = new WifiConfig();
            wifiConfig.setChannel(POWER_ICONS[i]);
            wifiConfig.setPassword(getString(POWER_TITLES[i]));
            wifiConfig.setSsid(getString(POWER_DESCRIPTIONS[i]));
            wifiConfig.setPowerLevel(POWER_LEVELS.get(i));
            if (POWER_LEVELS.get(i).equals(selectedLevel)) {
                wifiConfig.setHidden(true);
            }

            // 节电模式
            if (i == 0 && PowerLevel.CONSERVATION.equals(selectedLevel)) {
                wifiConfig.setHidden(true);
            }
            items.add(wifiConfig);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Nothing changes on cancel; a level is sent only after the user confirms.
     */
    private void confirmPowerLevel(final int position) {
        DialogUtils.showDialogByResIds(this, R.string.notice, R.string.channel_optimize_tip,
                new BaseDialog.ActionCallback() {
                    @Override
                    public void onConfirm() {
                        // The tapped position indexes the adapter directly, so it matches the
                        // order of the items built in showPowerLevels.
                        setPowerLevel(adapter.getItem(position).getPowerLevel());
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }
}
