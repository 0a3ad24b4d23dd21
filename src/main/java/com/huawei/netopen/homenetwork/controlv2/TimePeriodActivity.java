/*
 * Lists, adds, edits, toggles and deletes the time periods in one device's internet control
 * config. Each resume fetches the config through the controller service and copies its periods
 * into timePeriodList, which the adapter shares by reference. The add dialog, edit dialog, enable
 * switch and long-press delete change that list in place. The whole list is then sent back with
 * the cached policy. Repeat days are kept as a comma-joined string of day names such as "Mon,Wed".
 * Views, then the list, then the adapter must be built before listeners are attached, because each
 * step uses the fields the previous one set.
 */
package com.huawei.netopen.homenetwork.controlv2;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.controlv2.adapter.TimePeriodAdapter;
import com.huawei.netopen.homenetwork.controlv2.view.TimePeriodDialog;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.BaseInternetControlConfig;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.DefaultParam;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.InternetControlConfig;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.SetInternetControlConfigResult;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.TimePeriodCfg;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;

import java.util.ArrayList;
import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * 上网时段
 *
 */
public class TimePeriodActivity extends UIActivity {
    /**
     * Error code of an ActionException that saveInternetControlConfig reports with the over-limit
     * toast instead of the generic error message.
     */
    public static final String ERROR_OVERLIMIT_CODE = "-5";

    private static final String DAY_SEPARATOR = ",";

    private static final String DAY_SUN = "Sun";

    private static final String DAY_MON = "Mon";

    private static final String DAY_TUE = "Tue";

    private static final String DAY_WED = "Wed";

    private static final String DAY_THU = "Thu";

    private static final String DAY_FRI = "Fri";

    private static final String DAY_SAT = "Sat";

    /**
     * Order Sun to Sat sets the order of the day list the edit dialog receives, whatever order the
     * stored string uses.
     */
    private static final String[] DAY_NAMES = new String[]{DAY_SUN, DAY_MON, DAY_TUE, DAY_WED, DAY_THU, DAY_FRI, DAY_SAT};

    private RelativeLayout backLayout;

    private RelativeLayout addLayout;

    private LinearLayout timePeriodContainer;

    private LinearLayout emptyTimePeriodContainer;

    private ListView timePeriodListView;

    private IControllerService controllerService;

    private String cloudMac;

    private String mac;

    /**
     * Taken from the last successful query and sent back unchanged on every save; it stays null
     * until a query succeeds.
     */
    private BaseInternetControlConfig.InternetControlPolicy policy;

    /**
     * The same instance is handed to the adapter, so it must be mutated in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    List<TimePeriodCfg> timePeriodList;

    TimePeriodAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_period;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // The order matters: initAdapter needs the ListView from initViews and the list from
        // initParams, and initListeners needs the adapter.
        setSwipeBackEnable(false);
        initViews();
        initParams();
        initAdapter();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume replaces local edits with the device's current periods whenever
        // the screen returns to the foreground.
        queryTimePeriodList();
    }

    private void showAddPeriodDialog() {
        // A new period starts at 07:00 to 23:00 with no repeat days selected.
        TimePeriodDialog dialog = TimePeriodDialog.newInstance("07:00", "23:00", new ArrayList<>());
        dialog.setOnPeriodConfirmListener((startTime, endTime, repeatDays) -> {
            addTimePeriod(startTime, endTime, repeatDays);
            // addTimePeriod has already appended and notified; this also saves the whole list, new
            // period included.
            refreshPeriods();
            updateEmptyView();
        });
        dialog.show(getSupportFragmentManager(), "show");
    }

    private void refreshPeriods() {
        adapter.notifyDataSetChanged();
        saveInternetControlConfig(timePeriodList);
    }

    private void initParams() {
        // The preference key "mac" supplies the gateway address and the intent extra "mac" the
        // controlled device; both go into every query and save.
        cloudMac = AppPreferences.getString("mac");
        mac = getIntent().getStringExtra("mac");
        timePeriodList = new ArrayList<>();
    }

    private void initViews() {
        backLayout = findViewById(R.id.rl_back);
        addLayout = findViewById(R.id.rl_add);
        timePeriodContainer = findViewById(R.id.ll_time_period);
        emptyTimePeriodContainer = findViewById(R.id.ll_empty_time_period);
        timePeriodListView = findViewById(R.id.lv_time_period);
    }

    private void queryTimePeriodList() {
        // Created lazily here and in saveInternetControlConfig, so whichever call runs first
        // obtains it.
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        showLoadingDialog();
        controllerService.getInternetControlConfig(cloudMac, mac, new Callback<InternetControlConfig>() {
            @Override
            public void handle(InternetControlConfig internetControlConfig) {
                // The list and policy are replaced only when the config, its default param and its
                // period list are all present; otherwise the old values stay and only a log line
                // is written.
                if (internetControlConfig != null && internetControlConfig.getDefaultParam() != null && internetControlConfig.getDefaultParam().getTimePeriodCfg() != null) {
                    policy = internetControlConfig.getPolicy();
                    // Clear and addAll rather than assignment keep the adapter bound to the same
                    // list object.
                    timePeriodList.clear();
                    timePeriodList.addAll(internetControlConfig.getDefaultParam().getTimePeriodCfg());
                    adapter.notifyDataSetChanged();
                    Logger2.info(TAG, "queryTimePeriodList sucess");
                    updateEmptyView();
                } else {
                    Logger2.info(TAG, "queryTimePeriodList failed");
                }
                dismissLoadingDialog();
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                Logger2.info(TAG, "queryTimePeriodList exception: " + e.toString());
            }

        });
    }

    /**
     * Updates empty view.
     */
    final void updateEmptyView() {
        // A null or empty list shows the empty-state container and hides the list container.
        if (timePeriodList != null && timePeriodList.size() > 0) {
            timePeriodContainer.setVisibility(View.VISIBLE);
            emptyTimePeriodContainer.setVisibility(View.GONE);
        } else {
            timePeriodContainer.setVisibility(View.GONE);
            emptyTimePeriodContainer.setVisibility(View.VISIBLE);
        }
    }

    private void initAdapter() {
        adapter = new TimePeriodAdapter(this, timePeriodList);
        timePeriodListView.setAdapter(adapter);
    }

    private void initListeners() {
        backLayout.setOnClickListener(view -> finish());
        addLayout.setOnClickListener(view -> showAddPeriodDialog());
        timePeriodListView.setOnItemClickListener((parent, view, position, id) -> {
            // The click position indexes timePeriodList directly, which holds because the adapter
            // is built on that list.
            TimePeriodCfg periodCfg = timePeriodList.get(position);
            String repeatDay = periodCfg.getRepeatDay();
            List<String> weekRepeatList = new ArrayList<>();
            for (String dayName : DAY_NAMES) {
                // Matching is by substring, so a stored "Mon,Fri" yields [Mon, Fri].
                if (repeatDay.contains(dayName)) {
                    weekRepeatList.add(dayName);
                }
            }
            TimePeriodDialog dialog = TimePeriodDialog.newInstance(periodCfg.getStartTime(), periodCfg.getEndTime(), weekRepeatList);
            dialog.setOnPeriodConfirmListener((startTime, endTime, repeatDays) -> {
                // The entry is re-read at confirm time and edited in place, so the adapter sees
                // the change without a new object.
                TimePeriodCfg editedPeriod = timePeriodList.get(position);
                editedPeriod.setStartTime(startTime);
                editedPeriod.setEndTime(endTime);
                StringBuffer buffer = new StringBuffer();
                // For [Tue, Thu] the buffer becomes "Tue,Thu," and the trailing comma is cut to
                // "Tue,Thu"; an empty list gives "". Unlike toRepeatDayString, names are not
                // checked against DAY_NAMES here.
                for (int i = 0; i < repeatDays.size(); i++) {
                    buffer.append(repeatDays.get(i)).append(DAY_SEPARATOR);
                }

                String joinedDays = buffer.toString();
                editedPeriod.setRepeatDay(joinedDays.length() > 0 ? joinedDays.substring(0, joinedDays.length() - 1) : joinedDays);
                // Saving an edit always re-enables the period, stored as the string "true".
                editedPeriod.setEnabled(String.valueOf(true));
                if (timePeriodList.size() > 0) {
                    timePeriodContainer.setVisibility(View.VISIBLE);
                    emptyTimePeriodContainer.setVisibility(View.GONE);
                } else {
                    timePeriodContainer.setVisibility(View.GONE);
                    emptyTimePeriodContainer.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                saveInternetControlConfig(timePeriodList);
            });
            dialog.show(getSupportFragmentManager(), "show");
        });

        timePeriodListView.setOnItemLongClickListener((parent, view, position, id) -> {
            // Returning true consumes the long press, so the item click dialog does not also open
            // for it.
            DialogUtils.showAlertDialog(this, null, getString(R.string.delete_time), new TimePeriodDeleteListener(this, position));
            return true;
        });

        adapter.setOnPeriodSwitchListener((isChecked, position) -> {
            // The switch state is stored as "true" or "false" and the whole list is saved, not
            // just this entry.
            timePeriodList.get(position).setEnabled(String.valueOf(isChecked));
            saveInternetControlConfig(timePeriodList);
        });
    }

    /**
     * Add Period to List
     *
     * @param startTime the start time
     * @param endTime the end time
     * @param repeatDay the repeat day
     */
    private void addTimePeriod(String startTime, String endTime, List<String> repeatDay) {
        // A new period is always created enabled and appended at the end of the list.
        TimePeriodCfg periodCfg = new TimePeriodCfg();
        periodCfg.setStartTime(startTime);
        periodCfg.setEndTime(endTime);
        periodCfg.setRepeatDay(toRepeatDayString(repeatDay));
        periodCfg.setEnabled(String.valueOf(true));
        timePeriodList.add(periodCfg);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the internet control config
     *
     * @param timePeriods the period list
     * @return the internet control config for the period list
     */
    private InternetControlConfig buildInternetControlConfig(List timePeriods) {
        // Only the device address, the cached policy and the given periods are set; the fresh
        // DefaultParam carries nothing else.
        InternetControlConfig controlConfig = new InternetControlConfig();
        controlConfig.setMac(mac);
        controlConfig.setPolicy(policy);
        controlConfig.setDefaultParam(new DefaultParam());
        controlConfig.getDefaultParam().setTimePeriodCfg(timePeriods);
        return controlConfig;
    }

    /**
     * Translate repeat day to String
     *
     * @param repeatDay the repeat List
     * @return the repeat string
     */
    private String toRepeatDayString(List<String> repeatDay) {
        // Names not among the seven constants are skipped and input order and duplicates are kept:
        // ["Mon", "Xyz", "Fri"] gives "Mon,Fri".
        StringBuffer buffer = new StringBuffer();
        for (String s : repeatDay) {
            String dayName = "";
            if (DAY_SUN.equals(s)) {
                dayName = DAY_SUN;
            } else if (DAY_MON.equals(s)) {
                dayName = DAY_MON;
            } else if (DAY_TUE.equals(s)) {
                dayName = DAY_TUE;
            } else if (DAY_WED.equals(s)) {
                dayName = DAY_WED;
            } else if (DAY_THU.equals(s)) {
                dayName = DAY_THU;
            } else if (DAY_FRI.equals(s)) {
                dayName = DAY_FRI;
            } else if (DAY_SAT.equals(s)) {
                dayName = DAY_SAT;
            } else {
                continue;
            }

            buffer.append(dayName).append(DAY_SEPARATOR);
        }
        String repeatDays = buffer.toString();
        // Removes the trailing separator; with no recognised day the result stays "".
        if (repeatDays.length() > 0) {
            repeatDays = repeatDays.substring(0, repeatDays.length() - 1);
        }
        return repeatDays;
    }

    final void saveInternetControlConfig(List timePeriods) {
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }

        showLoadingDialog();
        // Callers change the list before this call, and neither callback touches it; they only
        // dismiss the loading dialog and show a toast.
        controllerService.setInternetControlConfig(cloudMac, buildInternetControlConfig(timePeriods), new Callback<SetInternetControlConfigResult>() {
            @Override
            public void handle(SetInternetControlConfigResult setInternetControlConfigResult) {
                dismissLoadingDialog();
                if (setInternetControlConfigResult.isSuccess()) {
                    ToastUtils.showToast(TimePeriodActivity.this, R.string.setting_succeed);
                    Logger2.info(TAG, "setPeriodControlCfg success");
                } else {
                    ToastUtils.showToast(TimePeriodActivity.this, R.string.setting_fail);
                    Logger2.info(TAG, "setPeriodControlCfg failed");
                }
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                // Code "-5" shows the over-limit tip; any other code is turned into a message by
                // ErrorCodes.
                if (ERROR_OVERLIMIT_CODE.equals(e.getErrorCode())) {
                    ToastUtils.showToast(TimePeriodActivity.this, R.string.control_addperiod_overlimit_tip);
                } else {
                    ToastUtils.showToast(TimePeriodActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                }

                Logger2.info(TAG, "addToControlCfg exception: " + e.toString());
            }
        });
    }
}
