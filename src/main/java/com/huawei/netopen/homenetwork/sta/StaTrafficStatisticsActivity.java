/*
 * Charts a station's traffic by day and by week and shows upstream and downstream totals.
 * loadApStats fires two asynchronous requests for the MAC passed in the Intent; each callback
 * stores its list and calls buildSpeedData, which waits until both lists are present, then turns
 * each point into a bean holding sent, received and combined amounts. showSpeed fills the week
 * data and then the day data; the fill methods track the largest amount per period, build chart
 * rows and axis labels in the unit picked for that maximum, and add to running totals. A radio
 * group switches which chart is visible and which period's totals are shown.
 */
package com.huawei.netopen.homenetwork.sta;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.data.NetStatManager;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.entity.Speed;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.view.BarChartView;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.TerminalNetEQ;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jo.zain.zfiberwifi.R;

public class StaTrafficStatisticsActivity extends UIActivity {
    /**
     * Number of axis labels; buildAxisValues spreads them evenly from 0 to the period maximum.
     */
    private static final int CHART_LABEL_COUNT = 6;

    /**
     * Interval handed to the day chart only; the week chart keeps its own setting.
     */
    private static final int CHART_INTERVAL = 3;

    private static final String EXTRA_MAC = "mac";

    /**
     * Substituted when a byte count is empty so parsing yields 0 instead of throwing.
     */
    private static final String ZERO = "0";

    private static final String TIME_FORMAT = "HH:mm";

    private static final String COMMA = ",";

    private static final String DOT = ".";

    private float dayMaxTraffic;

    private float weekMaxTraffic;

    private TextView totalTrafficText;

    private TextView upstreamTrafficText;

    private TextView upstreamUnitText;

    private TextView downstreamTrafficText;

    private TextView downstreamUnitText;

    private RadioGroup speedRadioGroup;

    private BarChartView dayChart;

    /**
     * Chart rows, each a map with "startXNo" as the x label and "upCount" and "downCount" as
     * formatted values; cleared and rebuilt on every fill.
     */
    private final List<HashMap<String, Object>> dayChartData = new ArrayList<>();

    private List<TerminalNetEQ> dayStats;

    private List<TerminalNetEQ> weekStats;

    private BarChartView weekChart;

    private final List<HashMap<String, Object>> weekChartData = new ArrayList<>();

    /**
     * Running totals are added to in each fill call and zero until data arrives, which makes
     * updateTrafficTotals show "--".
     */
    private float dayUpTotal;

    private float dayDownTotal;

    private float weekUpTotal;

    private float weekDownTotal;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sta_traffic_statistics;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        initViews();
        initSpeedSwitch();
    }

    private void initViews() {
        ImageView iv_top_whiteleftbutton = (ImageView) findViewById(R.id.iv_top_white_leftbutton);
        findViewById(R.id.iv_top_white_rightfirstbutton).setVisibility(View.GONE);
        iv_top_whiteleftbutton.setOnClickListener(view -> finish());
        totalTrafficText = (TextView) findViewById(R.id.ont_txtViewUit);
        speedRadioGroup = (RadioGroup) findViewById(R.id.rg_speed);
        dayChart = (BarChartView) findViewById(R.id.ont_barChartViewDay);
        weekChart = (BarChartView) findViewById(R.id.ont_barChartViewWeek);

        upstreamTrafficText = (TextView) findViewById(R.id.tv_upstream_traffic);
        upstreamUnitText = (TextView) findViewById(R.id.tv_upstream_unit);
        downstreamTrafficText = (TextView) findViewById(R.id.tv_downstream_traffic);
        downstreamUnitText = (TextView) findViewById(R.id.tv_downstream_unit);
        // Runs before any data exists, so both totals show "--" and the unit comes from a maximum
        // of 0.
        updateTrafficTotals(dayMaxTraffic, dayUpTotal, dayDownTotal);
    }

    private void initSpeedSwitch() {
        loadApStats();

        // The listener is attached after check(), so this initial selection does not run it.
        speedRadioGroup.check(R.id.rb_speed_day);
        speedRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            float maxTraffic;
            float upTotal;
            float downTotal;
            // Switching periods swaps which chart is visible and redraws the totals in the unit of
            // that period's maximum.
            if (checkedId == R.id.rb_speed_day) {
                dayChart.setVisibility(View.VISIBLE);
                weekChart.setVisibility(View.GONE);
                maxTraffic = dayMaxTraffic;
                upTotal = dayUpTotal;
                downTotal = dayDownTotal;
            } else {
                dayChart.setVisibility(View.GONE);
                weekChart.setVisibility(View.VISIBLE);
                maxTraffic = weekMaxTraffic;
                upTotal = weekUpTotal;
                downTotal = weekDownTotal;
            }
            updateTrafficTotals(maxTraffic, upTotal, downTotal);
        });
    }

	/*
     * 刷新图表
	 */

    private void refreshCharts() {
        // requestLayout makes the chart measure again for its new data and postInvalidate queues a
        // redraw; the week chart is pushed here too, since only fillDayData calls this method.
        dayChart.setData(dayChartData);
        dayChart.setInterval(CHART_INTERVAL);
        dayChart.requestLayout();
        dayChart.postInvalidate();

        weekChart.setData(weekChartData);
        weekChart.requestLayout();
        weekChart.postInvalidate();
    }

    /*
     * 合并 速度 数据
     */
    private void buildSpeedData() {
        // Each stats callback calls this method, so the first to return finds the other list still
        // null and exits; only the second builds the charts, and if either request fails nothing
        // is drawn.
        if ((dayStats == null) || (weekStats == null)) {
            return;
        }
        List<Speed.DayBean> dayBeenList;
        List<Speed.WeekBean> weekBeenList;
        Speed speed = new Speed();
        weekBeenList = new ArrayList<>();
        dayBeenList = new ArrayList<>();
        for (TerminalNetEQ bean : dayStats) {
            Speed.DayBean dayBean = new Speed.DayBean();
            double sBytes;
            double rBytes;
            // Byte strings are divided by 1024; e.g. sent "2048" and received "1024" give average
            // 2.0, total 1.0 and peak "3.0", the sum of both.
            sBytes = Double.parseDouble(TextUtils.isEmpty(bean.getsBytes()) ? ZERO : bean.getsBytes()) / 1024;
            rBytes = Double.parseDouble(TextUtils.isEmpty(bean.getrBytes()) ? ZERO : bean.getrBytes()) / 1024;
            // In these beans the average field holds the sent amount and the total field the
            // received amount; the fill methods read them back in that sense.
            dayBean.setPeakSpeed("" + (rBytes + sBytes));
            dayBean.setAverageSpeed(String.valueOf(sBytes));
            dayBean.setTotalSpeed(String.valueOf(rBytes));
            dayBean.setDate(bean.getTimePoint());
            dayBeenList.add(dayBean);
        }
        for (TerminalNetEQ bean : weekStats) {
            Speed.WeekBean weekBean = new Speed.WeekBean();
            double sBytes = Double.parseDouble(TextUtils.isEmpty(bean.getsBytes()) ? ZERO : bean.getsBytes()) / 1024;
            double rBytes = Double.parseDouble(TextUtils.isEmpty(bean.getrBytes()) ? ZERO : bean.getrBytes()) / 1024;
            weekBean.setPeakSpeed("" + (rBytes + sBytes));
            weekBean.setAverageSpeed(String.valueOf(sBytes));
            weekBean.setTotalSpeed(String.valueOf(rBytes));
            weekBean.setDate(bean.getTimePoint());
            weekBeenList.add(weekBean);
        }
        speed.setDayList(dayBeenList);
        speed.setWeekList(weekBeenList);
        showSpeed(speed);
    }

    private void loadApStats() {
        Intent intent = getIntent();
        final String mac = intent.getStringExtra(EXTRA_MAC);
        NetStatManager.getInstance().getDailyStats(mac, new Callback<List<TerminalNetEQ>>() {
            @Override
            public void handle(List<TerminalNetEQ> result) {
                // The list is kept as returned, so buildSpeedData later reads it as the day
                // series.
                Logger2.info(TAG, "getApDayStat," + result.size());
                dayStats = result;
                buildSpeedData();
            }

            @Override
            public void exception(ActionException exception) {
                Logger2.info(TAG, "getApDayStat," + exception.toString());
            }
        });
        NetStatManager.getInstance()
                .getWeeklyStats(mac, new Callback<List<TerminalNetEQ>>() {
                    @Override
                    public void handle(List<TerminalNetEQ> result) {
                        Logger2.info(TAG, "getApWeekStat," + result.size());
                        weekStats = result;
                        buildSpeedData();
                    }

                    @Override
                    public void exception(ActionException exception) {
                        Logger2.info(TAG, "getApWeekStat," + exception.toString());
                    }
                });
    }

    /**
     * Every figure uses the unit chosen from maxTraffic, so the label, both totals and both unit
     * texts agree; a total of exactly 0 shows "--" instead of a number.
     */
    private void updateTrafficTotals(float maxTraffic, float upTotal, float downTotal) {
        totalTrafficText.setText(
                String.format(getString(R.string.consumed_traffic), HomeNetworkUtils.getDataUnit(maxTraffic)));
        upstreamTrafficText.setText(upTotal == 0f ? "--"
                : NetworkUtils2.formatBytesForUnit(upTotal, HomeNetworkUtils.getDataUnit(maxTraffic)));
        downstreamTrafficText.setText(downTotal == 0f ? "--"
                : NetworkUtils2.formatBytesForUnit(downTotal, HomeNetworkUtils.getDataUnit(maxTraffic)));
        upstreamUnitText.setText(HomeNetworkUtils.getDataUnit(maxTraffic));
        downstreamUnitText.setText(HomeNetworkUtils.getDataUnit(maxTraffic));
    }

    private void showSpeed(Speed speed) {
        if (speed != null) {
            // Week data is filled before day data so that refreshCharts, which runs at the end of
            // fillDayData, pushes finished rows to both charts.
            if ((speed.getRecentWeekData() != null) && speed.getRecentWeekData().size() > 0) {
                fillWeekData(speed.getRecentWeekData());
            }
            if ((speed.getDayList() != null) && speed.getDayList().size() > 0) {
                fillDayData(speed.getDayList());
            }
        }
    }

    private float[] buildAxisValues(float maxTraffic) {
        // Splits 0..max into CHART_LABEL_COUNT - 1 equal steps; e.g. a maximum of 100 gives raw
        // labels 0, 20, 40, 60, 80 and 100 before each is converted into the display unit.
        float step = maxTraffic / (CHART_LABEL_COUNT - 1);
        float[] number = new float[CHART_LABEL_COUNT];
        for (int i = 0; i < number.length; i++) {
            String tempUnit;
            number[i] = HomeNetworkUtils.roundToTwoDecimals(i * step);
            tempUnit = NetworkUtils2
                    .formatBytesForUnit(HomeNetworkUtils.roundToTwoDecimals(i * step),
                            HomeNetworkUtils.getDataUnit(maxTraffic));
            if (tempUnit.contains(COMMA)) {
                tempUnit = tempUnit.replace(COMMA, DOT);
            }
            // The stored label is the value after unit formatting, so the axis scale matches the
            // unit of the chart rows.
            number[i] = Float.parseFloat(tempUnit);
        }
        return number;
    }

	/*
     * 填充 day 数据
	 */
    private void fillDayData(List<Speed.DayBean> dayList) {
        // The maximum has to be known before the loop, since it picks the unit every row is
        // formatted in.
        computeMaxTraffic(dayList);
        dayChartData.clear();
        for (int i = 0; i < dayList.size(); i++) {
            Speed.DayBean bean = dayList.get(i);
            HashMap<String, Object> map = new HashMap<>();
            // Day points carry a timestamp, shown on the x axis as hours and minutes; week points
            // keep their date as given.
            map.put("startXNo", HomeNetworkUtils.formatTimestamp(TIME_FORMAT, bean.getDate()));
            String upText =
                    NetworkUtils2.formatBytesForUnit(Float.parseFloat(bean.getAverageSpeed()),
                            HomeNetworkUtils.getDataUnit(dayMaxTraffic));
            String downText =
                    NetworkUtils2.formatBytesForUnit(Float.parseFloat(bean.getTotalSpeed()),
                            HomeNetworkUtils.getDataUnit(dayMaxTraffic));

            dayUpTotal += Float.parseFloat(bean.getAverageSpeed());
            dayDownTotal += Float.parseFloat(bean.getTotalSpeed());
            map.put("upCount", upText);
            map.put("downCount", downText);
            dayChartData.add(map);
        }
        updateTrafficTotals(dayMaxTraffic, dayUpTotal, dayDownTotal);
        dayChart.setStandardValues(buildAxisValues(dayMaxTraffic));
        refreshCharts();
    }

    /**
     * Chooses the field to update by the runtime type of each item; it only raises the stored
     * maximum. For example, a bean with 3 up and 5 down against an earlier maximum of 4 sets the
     * maximum to 5.
     */
    private <T> void computeMaxTraffic(List<T> list) {
        for (T item : list) {
            if (item instanceof Speed.WeekBean) {
                Speed.WeekBean weekBean = (Speed.WeekBean) item;
                float upStream = Float.parseFloat(weekBean.getAverageSpeed());
                float downStream = Float.parseFloat(weekBean.getTotalSpeed());
                weekMaxTraffic = Math.max(downStream, Math.max(upStream, weekMaxTraffic));
            } else if (item instanceof Speed.DayBean) {
                Speed.DayBean dayBean = (Speed.DayBean) item;
                float upStream = Float.parseFloat(dayBean.getAverageSpeed());
                float downStream = Float.parseFloat(dayBean.getTotalSpeed());
                dayMaxTraffic = Math.max(downStream, Math.max(upStream, dayMaxTraffic));
            }
        }
    }

	/*
     * 填充 week 数据
	 */
    private void fillWeekData(List<Speed.WeekBean> weekList) {
        // Unlike the day path, this fill neither updates the totals text nor calls refreshCharts;
        // the week rows reach the chart when fillDayData runs next in showSpeed.
        computeMaxTraffic(weekList);
        weekChartData.clear();

        for (int i = 0; i < weekList.size(); i++) {
            Speed.WeekBean bean = weekList.get(i);
            HashMap<String, Object> map = new HashMap<>();
            map.put("startXNo", bean.getDate());
            String upText =
                    NetworkUtils2.formatBytesForUnit(Float.parseFloat(bean.getAverageSpeed()),
                            HomeNetworkUtils.getDataUnit(weekMaxTraffic));
            String downText =
                    NetworkUtils2.formatBytesForUnit(Float.parseFloat(bean.getTotalSpeed()),
                            HomeNetworkUtils.getDataUnit(weekMaxTraffic));

            weekUpTotal += Float.parseFloat(bean.getAverageSpeed());
            weekDownTotal += Float.parseFloat(bean.getTotalSpeed());

            map.put("upCount", upText);
            map.put("downCount", downText);
            weekChartData.add(map);
        }
        weekChart.setStandardValues(buildAxisValues(weekMaxTraffic));
    }
}
