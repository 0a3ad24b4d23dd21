/*
 * Shows and edits a device's scheduled Wi-Fi on/off timer. On start it asks the SDK for the radio
 * hardware switch state, kept in hasWifiEnabled, and for the current timer, which sets the switch
 * and the open and close time labels. The two labels are the shared state: every save reads both
 * back, so a picked time is written into its label before saveWifiTimer sends the whole timer
 * through WifiSettingManager. Turning the switch on or picking a time while a radio is enabled may
 * first need a confirmation dialog whose text comes from the label times.
 */
package com.huawei.netopen.homenetwork.ont.wifisetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.homenetwork.presenter.WifiSettingManager;
import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.entity.model.IntBoolHolder;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.TimeUtil;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.common.view.SwitchButton;
import com.huawei.netopen.homenetwork.common.view.TimePickerDialog;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GetWlanHardwareSwitchParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RadioType;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiTimer;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WlanHardwareSwitchInfo;

import java.util.List;

import jo.zain.zfiberwifi.R;

public class WifiTimerSwitchActivity extends UIActivity implements View.OnClickListener {
    private static final int DECIMAL_RADIX = 10;

    private static final String TIME_SEPARATOR = ":";

    private static final String DEFAULT_START_TIME = "07:00";

    private static final String DEFAULT_END_TIME = "23:00";

    private SwitchButton switchButton;

    private TextView openTimeView;

    private TextView closeTimeView;

    private boolean timerEnabled;

    private boolean hasWifiEnabled;

    /**
     * Builds the text for the enable-confirmation dialog. It passes the close label first and the
     * open label second to isDurationTime. When that is true it uses the generic open tip string;
     * otherwise it uses the close time formatted by TimeUtil.formatEndTime.
     */
    private String buildOpenTip() {
        return TimeUtil.isDurationTime(closeTimeView.getText().toString(), openTimeView.getText().toString())
                ? getString(R.string.wifi_timer_open_tip)
                : TimeUtil.formatEndTime(this, closeTimeView.getText().toString());
    }

    private void loadWlanSwitchState() {
        GetWlanHardwareSwitchParam param = new GetWlanHardwareSwitchParam();
        param.setRadioType(RadioType.ALL);
        // Reads the "last_cloud_mac" preference, a different key from the "mac" key that
        // loadWifiTimer uses.
        String deviceMac = AppPreferences.getString("last_cloud_mac");
        HwNetopenMobileSDK.getService(IControllerService.class)
                .getWlanHardwareSwitch(deviceMac, param, new Callback<List<WlanHardwareSwitchInfo>>() {
                    @Override
                    public void handle(List<WlanHardwareSwitchInfo> wlanHardwareSwitchInfos) {
                        // A null list returns early, so hasWifiEnabled keeps its earlier value,
                        // which is false before any result arrives.
                        if (wlanHardwareSwitchInfos == null) {
                            return;
                        }

                        boolean is24GHardwarePowerEnabled = false;
                        boolean is5GHardwarePowerEnabled = false;
                        // If a radio type appears more than once, the last entry wins, and other
                        // radio types are ignored. For example, 2.4G off and 5G on gives
                        // hasWifiEnabled true.
                        for (WlanHardwareSwitchInfo wlanHardwareSwitch : wlanHardwareSwitchInfos) {
                            if (wlanHardwareSwitch.getRadioType() == RadioType.G2P4) {
                                is24GHardwarePowerEnabled = wlanHardwareSwitch.isEnable();
                            } else if (wlanHardwareSwitch.getRadioType() == RadioType.G5) {
                                is5GHardwarePowerEnabled = wlanHardwareSwitch.isEnable();
                            }
                        }
                        hasWifiEnabled = is24GHardwarePowerEnabled || is5GHardwarePowerEnabled;
                    }

                    @Override
                    public void exception(ActionException e) {
                        // On failure only a log entry is written, and hasWifiEnabled is left
                        // unchanged.
                        Logger2.error(TAG, "getWifiInfo ActionException ", e);
                    }
                });
    }

    private void loadWifiTimer() {
        // Both the handle and exception paths dismiss this loading dialog.
        showLoadingDialog();
        String deviceMac = AppPreferences.getString("mac");
        HwNetopenMobileSDK.getService(IControllerService.class)
                .getWifiTimer(deviceMac, new Callback<WifiTimer>() {
                    @Override
                    public void handle(WifiTimer wifiTimer) {
                        dismissLoadingDialog();
                        if (wifiTimer != null) {
                            showTimer(wifiTimer);
                        } else {
                            ToastUtils.showToast(WifiTimerSwitchActivity.this, getString(R.string.query_failed_try_again));
                        }
                    }

                    @Override
                    public void exception(ActionException e) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(WifiTimerSwitchActivity.this, getString(R.string.query_failed_try_again));
                        Logger2.debug(TAG, e.toString());
                    }
                });
    }

    /**
     * The two requests are independent, and their callbacks can arrive in either order.
     */
    private void loadData() {
        loadWlanSwitchState();
        loadWifiTimer();
    }

    private void initViews() {
        switchButton = findViewById(R.id.sb_wifi_timer);
        openTimeView = findViewById(R.id.tv_open_timer);
        closeTimeView = findViewById(R.id.tv_close_timer);
        ImageView backIV = findViewById(R.id.iv_back);
        LinearLayout llOpenTimer = findViewById(R.id.ll_open_timer);
        LinearLayout llCloseTimer = findViewById(R.id.ll_close_timer);

        backIV.setOnClickListener(this);
        llOpenTimer.setOnClickListener(this);
        llCloseTimer.setOnClickListener(this);

        // Switching on while a radio is enabled only opens the confirmation dialog; the save
        // happens later in onConfirm. Switching on with no radio enabled saves true right away.
        // Switching off saves false.
        switchButton.setOnCheckedChangeListener((button, isChecked) -> {
            boolean isEnabled = false;
            if (isChecked) {
                if (hasWifiEnabled) {
                    showOpenTipDialog();
                    return;
                }

                isEnabled = true;
            }

            timerEnabled = isEnabled;
            saveWifiTimer();
        });
    }

    /**
     * Sends timerEnabled and both label times, converted by formatStoredTime. On success the
     * switch is set to timerEnabled. On failure timerEnabled is inverted first, which for a toggle
     * restores the value it had before, for example an attempted true goes back to false.
     */
    private void saveWifiTimer() {
        WifiSettingManager.getInstance().setWifiTimer(this, timerEnabled,
                TimeUtil.formatStoredTime(openTimeView.getText().toString()),
                TimeUtil.formatStoredTime(closeTimeView.getText().toString()),
                new WifiSettingManager.WifiResultCallback() {
                    @Override
                    public void onSuccess(WifiData wifiData, String message) {
                        switchButton.setChecked(timerEnabled);
                        ToastUtils.showToast(WifiTimerSwitchActivity.this, message);
                    }

                    @Override
                    public void onFailure(String message) {
                        timerEnabled = !timerEnabled;
                        switchButton.setChecked(timerEnabled);
                        ToastUtils.showToast(WifiTimerSwitchActivity.this, message);
                    }
                });
    }

    /**
     * Confirm sets timerEnabled to true and saves. Cancel only unchecks the switch and leaves
     * timerEnabled as it was.
     */
    private void showOpenTipDialog() {
        DialogUtils.showConfirmMessageDialog(this, getString(R.string.notice), buildOpenTip(),
                new BaseDialog.ActionCallback() {
                    @Override
                    public void onConfirm() {
                        timerEnabled = true;
                        saveWifiTimer();
                    }

                    @Override
                    public void cancel() {
                        switchButton.setChecked(false);
                    }
                });
    }

    /**
     * Works like buildOpenTip, but puts newTime in place of the label being edited. For example,
     * editing the close time to 22:00 while the open label shows 07:00 checks end 22:00 against
     * start 07:00.
     */
    private String getTipForTime(boolean isOpenTime, String newTime) {
        String startTime = isOpenTime ? newTime : openTimeView.getText().toString();
        String endTime = isOpenTime ? closeTimeView.getText().toString() : newTime;

        return TimeUtil.isDurationTime(endTime, startTime)
                ? getString(R.string.wifi_timer_open_tip)
                : TimeUtil.formatEndTime(this, endTime);
    }

    /**
     * Launches this screen from the given activity with no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, WifiTimerSwitchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_timer_switch;
    }

    /**
     * The views are bound before the loads start, so the SDK callbacks find the fields already
     * set.
     */
    @Override
    protected void onInitView(final Bundle savedInstanceState) {
        initViews();
        loadData();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.ll_open_timer || viewId == R.id.ll_close_timer) {
            // In the trial version, clicks on either time row are ignored and no picker opens.
            if (HomeNetworkUtils.isTrialVersion(this)) {
                return;
            }

            boolean isOpenTimer = viewId == R.id.ll_open_timer;
            showTimePicker(isOpenTimer);
        }
    }

    /**
     * Shows the fetched timer. The open and close labels get the device's start and end times,
     * with 07:00 and 23:00 passed as fallbacks.
     */
    private void showTimer(WifiTimer wifiTimer) {
        timerEnabled = wifiTimer.isEnabled();
        switchButton.setChecked(timerEnabled);

        openTimeView.setText(TimeUtil.formatTimeWithFallback(wifiTimer.getStartTime(), DEFAULT_START_TIME));
        closeTimeView.setText(TimeUtil.formatTimeWithFallback(wifiTimer.getEndTime(), DEFAULT_END_TIME));
    }

    /**
     * Applies the time at once when the timer is off, when no radio is enabled, or when
     * isTimeConflict is true. In all other cases it shows a notice first and applies only on
     * confirm. Both paths set the label before saving because saveWifiTimer reads the labels.
     */
    private void setTime(boolean isOpenTimer, int hour, int minute) {
        if (!timerEnabled || !hasWifiEnabled || isTimeConflict(isOpenTimer, TimeUtil.formatTime(hour, minute))) {
            (isOpenTimer ? openTimeView : closeTimeView).setText(TimeUtil.formatTime(hour, minute));
            saveWifiTimer();
        } else {
            DialogUtils.showMessageDialog(this, getString(R.string.notice),
                    getTipForTime(isOpenTimer, TimeUtil.formatTime(hour, minute)), new BaseDialog.ActionCallback() {
                        @Override
                        public void onConfirm() {
                            (isOpenTimer ? openTimeView : closeTimeView).setText(TimeUtil.formatTime(hour, minute));
                            saveWifiTimer();
                        }

                        @Override
                        public void cancel() {
                            // Do nothing
                        }
                    });
        }
    }

    /**
     * Returns true only when isDurationTime holds both for the current close/open pair and for the
     * pair with newTime put in place of the edited side.
     */
    private boolean isTimeConflict(boolean isOpenTimer, String newTime) {
        String startTime = isOpenTimer ? newTime : openTimeView.getText().toString();
        String endTime = isOpenTimer ? closeTimeView.getText().toString() : newTime;

        return TimeUtil.isDurationTime(closeTimeView.getText().toString(), openTimeView.getText().toString())
                && TimeUtil.isDurationTime(endTime, startTime);
    }

    /**
     * Seeds the picker with the hour and minute currently displayed. A radix of DECIMAL_RADIX means
     * 10, so "07" parses as 7. On a parse failure the holder keeps whatever values were set before
     * the failure.
     */
    private IntBoolHolder createTimePickerParam(boolean isOpenTimer) {
        IntBoolHolder intBoolHolder = new IntBoolHolder();
        intBoolHolder.setFlag(true);

        String time = isOpenTimer ? openTimeView.getText().toString() : closeTimeView.getText().toString();
        String[] strs = time.split(":");
        try {
            intBoolHolder.setFirst(Integer.parseInt(strs[0], DECIMAL_RADIX));
            intBoolHolder.setSecond(Integer.parseInt(strs[1], DECIMAL_RADIX));
        } catch (NumberFormatException e) {
            Logger2.error(TAG, "getTimePickerParam NumberFormatException ", e);
        }
        return intBoolHolder;
    }

    private void showTimePicker(boolean isOpenTimer) {
        String dialogTitle = getString(isOpenTimer ? R.string.wifi_timer_open_time : R.string.wifi_timer_close_time);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, dialogTitle,
                (timePicker, hourOfDay, minute) -> {
                    String otherTime = isOpenTimer ? closeTimeView.getText().toString() : openTimeView.getText().toString();
                    // The hour and minute are joined without zero padding, so 7 and 5 give "7:5".
                    // That string is compared with the other label, and an equal start and end
                    // shows a toast and saves nothing.
                    String time = hourOfDay + TIME_SEPARATOR + minute;
                    if (TimeUtil.isSameTime(time, otherTime)) {
                        ToastUtils.showToast(WifiTimerSwitchActivity.this, R.string.time_can_not_same);
                        return;
                    }

                    setTime(isOpenTimer, hourOfDay, minute);
                }, createTimePickerParam(isOpenTimer));

        timePickerDialog.show();
    }
}
