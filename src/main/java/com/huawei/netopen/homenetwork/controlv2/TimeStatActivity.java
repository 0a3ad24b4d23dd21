/*
 * Shows per-category online-time and traffic histograms for one device, for today, yesterday or
 * the past week. Init fires two asynchronous requests. Each callback stores its list of per-period
 * groups and renders whichever period is checked at that moment. Changing the radio selection
 * re-renders both histograms from the stored lists without a new request. A histogram stays
 * untouched until its data has arrived. Each bar gets the raw value, a formatted tip and a
 * localised category label.
 */
package com.huawei.netopen.homenetwork.controlv2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.controlv2.view.SimpleHistogram;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.ClassOnlineTime;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.ClassTraffic;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.DeviceOnlineTimeInfo;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.DeviceOnlineTimeStatistics;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.DeviceTrafficInfo;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.DeviceTrafficStatistics;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * 上网统计
 *
 */
public class TimeStatActivity extends UIActivity {
    /**
     * Key written by start and read back in initParams.
     */
    private static final String MAC_EXTRA = "mac";

    /**
     * Obtained once when the activity object is constructed, before onInitView runs.
     */
    private final IControllerService controllerService = HwNetopenMobileSDK.getService(IControllerService.class);

    private String mac;

    private String cloudMac;

    /**
     * Null until the online-time request succeeds; renderOnlineTime does nothing while it is null,
     * and the same holds for trafficList and renderTraffic.
     */
    private List<ClassOnlineTime> onlineTimeList;

    private List<ClassTraffic> trafficList;

    // durationHistogram：上网时长  trafficHistogram：上网流量
    private SimpleHistogram durationHistogram, trafficHistogram;

    private ImageView backView;

    private RadioGroup periodRadioGroup;

    private RadioButton yesterdayRadio, todayRadio, weekRadio;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_stat;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // initViews must run before the requests because their callbacks read periodRadioGroup,
        // and initParams must run first to supply both addresses.
        setSwipeBackEnable(false);
        initViews();
        initParams();
        requestOnlineTimeStatistics();
        requestTrafficStatistics();
        initListeners();
    }

    private void requestOnlineTimeStatistics() {
        controllerService.getDeviceOnlineTimeStatistics(cloudMac, mac, new Callback<DeviceOnlineTimeInfo>() {
            @Override
            public void handle(DeviceOnlineTimeInfo onlineTimeInfo) {
                dismissLoadingDialog();
                if (onlineTimeInfo != null) {
                    onlineTimeList = onlineTimeInfo.getClassOnlineTime();
                    // The first render shows the period whose radio button is checked by then.
                    int checkedId = periodRadioGroup.getCheckedRadioButtonId();
                    // Anything other than the week or yesterday button, including no selection,
                    // falls back to TODAY.
                    renderOnlineTime(checkedId == R.id.rb_week ? ClassOnlineTime.Period.WEEK
                            : checkedId == R.id.rb_yesterday ? ClassOnlineTime.Period.YESTERDAY
                            : ClassOnlineTime.Period.TODAY);
                } else {
                    Logger2.debug(TAG, "getDeviceOnlineTimeStatistics  DeviceOnlineTimeInfo is empty");
                }
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                Logger2.error(TAG, "getDeviceOnlineTimeStatistics exception: %s", e.toString());
            }
        });
    }

    private void requestTrafficStatistics() {
        controllerService.getDeviceTrafficStatistics(cloudMac, mac, new Callback<DeviceTrafficInfo>() {
            @Override
            public void handle(DeviceTrafficInfo trafficInfo) {
                dismissLoadingDialog();
                if (trafficInfo != null) {
                    trafficList = trafficInfo.getClassTraffic();
                    int checkedId = periodRadioGroup.getCheckedRadioButtonId();
                    // Same checked-button-to-period mapping as the online-time callback, using the
                    // traffic Period enum.
                    renderTraffic(checkedId == R.id.rb_week ? ClassTraffic.Period.WEEK
                            : checkedId == R.id.rb_yesterday ? ClassTraffic.Period.YESTERDAY
                            : ClassTraffic.Period.TODAY);
                } else {
                    Logger2.debug(TAG, "getDeviceTrafficStatistics  DeviceTrafficInfo is empty");
                }
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                Logger2.error(TAG, "getDeviceTrafficStatistics exception: %s", e.toString());
            }
        });
    }

    private void initParams() {
        // The gateway address comes from the "last_cloud_mac" preference, the device address from
        // the intent extra.
        cloudMac = AppPreferences.getString("last_cloud_mac");
        mac = getIntent().getStringExtra(MAC_EXTRA);
    }

    private void initListeners() {
        backView.setOnClickListener(view -> finish());
        periodRadioGroup.setOnCheckedChangeListener((radioGroup, checkId) -> {
            ClassTraffic.Period period;
            // Each known button re-renders online time here and sets the traffic period; an
            // unknown id returns before any rendering.
            switch (checkId) {
                case R.id.rb_today:
                    todayRadio.setChecked(true);
                    renderOnlineTime(ClassOnlineTime.Period.TODAY);
                    period = ClassTraffic.Period.TODAY;
                    break;
                case R.id.rb_week:
                    weekRadio.setChecked(true);
                    renderOnlineTime(ClassOnlineTime.Period.WEEK);
                    period = ClassTraffic.Period.WEEK;
                    break;
                case R.id.rb_yesterday:
                    yesterdayRadio.setChecked(true);
                    renderOnlineTime(ClassOnlineTime.Period.YESTERDAY);
                    period = ClassTraffic.Period.YESTERDAY;
                    break;
                default:
                    return;
            }
            // Traffic is rendered once, after the switch, with the period the matched case chose.
            renderTraffic(period);
        });
    }

    private void initViews() {
        durationHistogram = findViewById(R.id.sh_duration_statistics);
        trafficHistogram = findViewById(R.id.sh_traffic_statistics);
        backView = findViewById(R.id.iv_back);
        periodRadioGroup = findViewById(R.id.rg_time);
        yesterdayRadio = findViewById(R.id.rb_yesterday);
        todayRadio = findViewById(R.id.rb_today);
        weekRadio = findViewById(R.id.rb_week);
    }

    /**
     * Starts this screen for the given device address, which is passed under MAC_EXTRA.
     */
    public static void start(Context context, String mac) {
        Intent intent = new Intent(context, TimeStatActivity.class);
        intent.putExtra(MAC_EXTRA, mac);
        context.startActivity(intent);
    }

    /**
     * Render online time.
     *
     * @param period the period to show
     */
    private void renderOnlineTime(ClassOnlineTime.Period period) {
        if (onlineTimeList != null) {
            List<DeviceOnlineTimeStatistics> deviceOnlineTimeStatisticsList = null;
            // If several groups share the period, the last one wins; if none does, the list stays
            // null.
            for (ClassOnlineTime classOnlineTime : onlineTimeList) {
                if (classOnlineTime.getPeriod() == period) {
                    deviceOnlineTimeStatisticsList = classOnlineTime.getList();
                }
            }

            List<String> categoryLabels = new ArrayList<>();
            List<String> tips = new ArrayList<>();
            List<String> values = new ArrayList<>();

            // A missing or empty group still reaches setData with three empty lists.
            if (deviceOnlineTimeStatisticsList != null && deviceOnlineTimeStatisticsList.size() > 0) {
                for (int i = 0; i < deviceOnlineTimeStatisticsList.size(); i++) {
                    String onlineTime = deviceOnlineTimeStatisticsList.get(i).getOnlineTime();
                    values.add(onlineTime);
                    tips.add(formatDuration(onlineTime));
                    categoryLabels.add(getCategoryName(deviceOnlineTimeStatisticsList.get(i).getClassName()));
                }
            }
            // values, categoryLabels and tips are filled in the same loop, so index i refers to
            // the same category in all three.
            durationHistogram.setData(values, categoryLabels, tips);
        }
    }

    /**
     * Draw traffic.
     *
     * @param period the period to show
     */
    private void renderTraffic(ClassTraffic.Period period) {
        if (trafficList != null) {
            List<DeviceTrafficStatistics> trafficStatisticsList = null;
            for (ClassTraffic classTraffic : trafficList) {
                if (classTraffic.getPeriod() == period) {
                    trafficStatisticsList = classTraffic.getList();
                }
            }
            ArrayList<String> categoryLabels = new ArrayList<>();
            ArrayList<String> tips = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();

            if (trafficStatisticsList != null && trafficStatisticsList.size() > 0) {
                for (int i = 0; i < trafficStatisticsList.size(); i++) {
                    String traffic = trafficStatisticsList.get(i).getTraffic();
                    values.add(traffic);
                    tips.add(formatTraffic(traffic));
                    categoryLabels.add(getCategoryName(trafficStatisticsList.get(i).getClassName()));
                }
            }
            trafficHistogram.setData(values, categoryLabels, tips);
        }
    }

    private String formatDuration(String onlineTime) {
        String result = "";
        try {
            if (!TextUtils.isEmpty(onlineTime)) {
                int min = Integer.parseInt(onlineTime);
                int secs = min * 60;
                result = DeviceFormatter.formatRunningTime(this, secs);
            }

        } catch (NumberFormatException e) {
            Logger2.info(TAG, "durationUnitConversion NumberFormatException");
        }
        return result;

    }

    private String getCategoryName(String className) {
        int stringId;
        // The known class names map to localised labels, and any other name is shown as it stands.
        switch (className) {
            case "game":
                stringId = R.string.control_game;
                break;
            case "video":
                stringId = R.string.control_video;
                break;
            case "social":
                stringId = R.string.control_socializing;
                break;
            case "payment":
                stringId = R.string.control_pay;
                break;
            case "office":
                stringId = R.string.control_office;
                break;
            case "education":
                stringId = R.string.control_education;
                break;
            case "others":
                stringId = R.string.feedback_type_others;
                break;
            default:
                return className;
        }
        return getString(stringId);
    }

    private String formatTraffic(String content) {
        if (!TextUtils.isEmpty(content)) {
            // A non-numeric value yields an empty tip, as in formatDuration.
            Float sum;
            try {
                sum = Float.valueOf(content);
            } catch (NumberFormatException e) {
                Logger2.info(TAG, "formatTraffic NumberFormatException");
                return "";
            }
            // Values are labelled as KB, and each threshold is strict: "2621440" gives 2.5 GB,
            // "1536" gives 1.5 MB, and exactly "1024" stays in KB as "1024.0".
            if (sum > (float) 1024 * 1024) {
                // The float quotient is widened to double before the BigDecimal is built, so
                // rounding starts from that binary value.
                BigDecimal gb = new BigDecimal(sum / ((float) 1024 * 1024));
                // Rounding is half-up to two decimals. floatValue drops trailing zeros, so
                // 2.50 prints as "2.5".
                return gb.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + this.getResources().getString(R.string.unit_GB);
            } else if (sum > (float) 1024) {
                BigDecimal mb = new BigDecimal(sum / ((float) 1024));
                return mb.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + this.getResources().getString(R.string.unit_MB);
            } else {
                // Below the MB threshold the Float prints with its own formatting, so "512"
                // becomes "512.0" followed by the KB unit.
                return sum + this.getResources().getString(R.string.unit_KB);
            }
        }
        // A null or empty input gives an empty tip.
        return "";
    }
}
