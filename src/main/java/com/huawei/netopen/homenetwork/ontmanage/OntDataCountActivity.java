/*
 * Shows gateway traffic for a day and for a week as two bar charts, with a radio group to switch
 * between them. initData asks the presenter to refresh, and the result arrives in showDayWeekFlow.
 * There, week and day entries become row maps keyed "startXNo", "upCount" and "downCount", totals
 * and a per-period maximum are computed, and y-axis ticks are set. The maximum picks the data
 * unit, so all figures of one period share a unit. The tab listener only reads the stored totals
 * and maxima, which are zero before any load.
 */
package com.huawei.netopen.homenetwork.ontmanage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.entity.DayAndWeekFlow;
import com.huawei.netopen.homenetwork.common.entity.DayAndWeekFlow.DayBean;
import com.huawei.netopen.homenetwork.common.entity.DayAndWeekFlow.WeekBean;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.view.BarChartView;
import com.huawei.netopen.homenetwork.ontmanage.contract.OntManageContract;
import com.huawei.netopen.homenetwork.ontmanage.model.Ont;
import com.huawei.netopen.homenetwork.ontmanage.presenter.OntStatusPresenter;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WlanHardwareSwitchInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jo.zain.zfiberwifi.R;

/**
 * ONT流量统计图
 */
public class OntDataCountActivity extends UIActivity implements OntManageContract.OntView,View.OnClickListener{

	private ImageView ivBack;

	private OntManageContract.OntPresenter ontPresenter;

	/**
	 * Day rows handed to the day chart on every refresh. setDayData refills them in place;
	 * weekRows works the same way for the week chart.
	 */
	private final List<HashMap<String, Object>> dayRows = new ArrayList<HashMap<String, Object>>();

	private final List<HashMap<String, Object>> weekRows = new ArrayList<HashMap<String, Object>>();

	private RadioGroup radioGroup;

	private BarChartView dayBarChartView;

	private BarChartView weekBarChartView;

	private TextView unitTextVew;

	/**
	 * Set on the day chart only. The week chart keeps its own setting.
	 */
	private static final int BAR_INTERVAL = 3;

	/**
	 * This is the number of y-axis ticks, covering 0 to the max in Y_AXIS_TICK_COUNT - 1 steps. For example, a
	 * max of 50 gives 0, 10, 20, 30, 40, 50.
	 */
	private static final int Y_AXIS_TICK_COUNT = 6;

	private TextView upstream;

	private TextView downstream;

	/**
	 * Largest single upstream or downstream value in the current day data. It picks the unit for
	 * all day figures and the top y-axis tick; maxWeekCount does the same for the week.
	 */
	private float dayMaxCount;

	private float maxWeekCount;

	private TextView mUpstreamUnit;

	private TextView mDownstreamUnit;

	/**
	 * Sum of all day entries' upstream values. A total of exactly 0 is shown as "--", and the
	 * other totals follow the same rule.
	 */
	private float dayUpTotal;

	private float dayDownTotal;

	private float weekUpTotal;

	private float weekDownTotal;

	private static final String DATE_FORMAT = "HH:mm";

	private static final String COMMA =",";

	private static final String DOT =".";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ont_data_count;
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		initWidgetView();
		initEvent();
		initData();
	}

	private void initData() {
		ontPresenter = new OntStatusPresenter();
		ontPresenter.init(this, this);
		ontPresenter.refresh();
	}

	private void initEvent() {
		ivBack.setOnClickListener(this);
		radioGroup .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				float maxCount;
				float upStream;
				float downStream;
				// Switching tabs swaps which chart is visible and rewrites the summary from the
				// selected period's cached totals and maximum. No new request is made.
				if (checkedId == R.id.rb_speed_day) {
					dayBarChartView.setVisibility(View.VISIBLE);
					weekBarChartView.setVisibility(View.GONE);
					maxCount = dayMaxCount;
					upStream = dayUpTotal;
					downStream = dayDownTotal;
				} else {
					dayBarChartView.setVisibility(View.GONE);
					weekBarChartView.setVisibility(View.VISIBLE);
					maxCount = maxWeekCount;
					upStream = weekUpTotal;
					downStream = weekDownTotal;
				}
				unitTextVew.setText(String.format(getString(R.string.consumed_traffic), HomeNetworkUtils.getDataUnit(maxCount)));
				upstream.setText(upStream == 0?"--" : NetworkUtils2.formatBytesForUnit(upStream,HomeNetworkUtils.getDataUnit(maxCount)));
				downstream.setText(downStream == 0?"--" : NetworkUtils2.formatBytesForUnit(downStream,HomeNetworkUtils.getDataUnit(maxCount)));
				mUpstreamUnit.setText(HomeNetworkUtils.getDataUnit(maxCount));
				mDownstreamUnit.setText(HomeNetworkUtils.getDataUnit(maxCount));
			}
		});
	}

	private void initWidgetView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		radioGroup = (RadioGroup) findViewById(R.id.rg_speed);
		radioGroup.check(R.id.rb_speed_day);
		dayBarChartView = (BarChartView) findViewById(R.id.ont_barChartViewDay);
		weekBarChartView = (BarChartView) findViewById(R.id.ont_barChartViewWeek);
		unitTextVew = (TextView) findViewById(R.id.ont_txtViewUit);
		upstream = (TextView) findViewById(R.id.tv_upstream_traffic);
		mUpstreamUnit = (TextView) findViewById(R.id.tv_upstream_unit);
		downstream = (TextView) findViewById(R.id.tv_downstream_traffic);
		mDownstreamUnit = (TextView) findViewById(R.id.tv_downstream_unit);
		// Before any data arrives, the totals and max are 0. The traffic texts show "--", and the
		// unit is whatever getDataUnit gives for 0.
		unitTextVew.setText(String.format(getString(R.string.consumed_traffic), HomeNetworkUtils.getDataUnit(dayMaxCount)));
		upstream.setText(dayUpTotal == 0?"--" : NetworkUtils2.formatBytesForUnit(dayUpTotal, HomeNetworkUtils.getDataUnit(dayMaxCount)));
		downstream.setText(dayDownTotal == 0?"--" : NetworkUtils2.formatBytesForUnit(dayDownTotal,HomeNetworkUtils.getDataUnit(dayMaxCount)));
		mUpstreamUnit.setText(HomeNetworkUtils.getDataUnit(dayMaxCount));
		mDownstreamUnit.setText(HomeNetworkUtils.getDataUnit(dayMaxCount));
	}

	/**
	 * Builds evenly spaced ticks from 0 up to maxCount, each converted into the unit picked for
	 * maxCount. Example: a maxCount of 25 gives an interval of 25 / 5 = 5, so raw ticks 0, 5, 10,
	 * 15, 20 and 25 before formatting. A maxCount of 0 gives six zero ticks.
	 */
	private float[] buildYAxisValues(float maxCount) {
		float interval = maxCount / (Y_AXIS_TICK_COUNT - 1);
		float[] dataAxis = new float[Y_AXIS_TICK_COUNT];
		for (int i = 0; i < Y_AXIS_TICK_COUNT; i++) {
			dataAxis[i] = HomeNetworkUtils.roundToTwoDecimals(i * interval);
			// Each tick is rounded, formatted in the maximum's unit and parsed back, so the stored
			// tick is the number as shown in that unit.
			String data = NetworkUtils2.formatBytesForUnit(HomeNetworkUtils.roundToTwoDecimals(i * interval), HomeNetworkUtils.getDataUnit(maxCount));
			// formatBytesForUnit output may use a comma as the decimal separator. Float.parseFloat
			// accepts only a dot, so the comma is swapped first.
			dataAxis[i] = Float.parseFloat(normalization(data));
		}
		return dataAxis;
	}

	/**
	 * Replaces every comma with a dot, so "1,5" becomes "1.5". A string without a comma is
	 * returned unchanged.
	 */
	private String normalization(String data){
		if (data.contains(COMMA)){
			data = data.replace(COMMA,DOT);
		}
		return data;
	}

	/**
	 * Pushes both row lists to their charts. requestLayout and postInvalidate make each chart
	 * measure and draw again with the new rows.
	 */
	private void refreshCharts() {
		dayBarChartView.setData(dayRows);
		dayBarChartView.setInterval(BAR_INTERVAL);
		dayBarChartView.requestLayout();
		dayBarChartView.postInvalidate();
		weekBarChartView.setData(weekRows);
		weekBarChartView.requestLayout();
		weekBarChartView.postInvalidate();
	}

	/**
	 * Only raises maxWeekCount or dayMaxCount from their current values, so callers reset them to
	 * 0 first. Week strings are comma-normalized, but day strings are parsed as they are. A string
	 * that is not a valid float throws NumberFormatException, and elements of any other type are
	 * ignored.
	 */
	private <T> void updateMaxCounts(List<T> dataList) {
		for (T data : dataList){
			if(data instanceof WeekBean){
				WeekBean weekBean = (WeekBean) data;
				float upStream = Float.parseFloat(normalization(weekBean.getCode()));
				float downStream = Float.parseFloat(normalization(weekBean.getValue()));
				maxWeekCount = Math.max(downStream,Math.max(upStream,maxWeekCount));
			}else if(data instanceof DayBean){
				DayBean dayBean = (DayBean) data;
				float upStream = Float.parseFloat(dayBean.getCode());
				float downStream = Float.parseFloat(dayBean.getValue());
				dayMaxCount = Math.max(downStream,Math.max(upStream,dayMaxCount));
			}
		}
	}

	private void setDayData(List<DayBean> days,List<HashMap<String, Object>> data) {
		// The maximum is taken over the whole list before any row is built, because every row's
		// strings use the unit picked from it.
		dayMaxCount = 0;
		dayUpTotal = 0;
		dayDownTotal = 0;
		updateMaxCounts(days);
		data.clear();
		for (int i = 0; i < days.size(); i++) {
			DayBean day = days.get(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Day labels are the entry's timestamp formatted as hours and minutes.
			map.put("startXNo", HomeNetworkUtils.formatTimestamp(DATE_FORMAT,day.getDate()));
			dayUpTotal = dayUpTotal + Float.parseFloat(day.getCode());
			dayDownTotal = dayDownTotal + Float.parseFloat(day.getValue());
			String upStream = NetworkUtils2.formatBytesForUnit(Float.parseFloat(day.getCode()), HomeNetworkUtils.getDataUnit(dayMaxCount));
			String downStream = NetworkUtils2.formatBytesForUnit(Float.parseFloat(day.getValue()), HomeNetworkUtils.getDataUnit(dayMaxCount));
			map.put("upCount", upStream);
			map.put("downCount", downStream);
			data.add(map);
		}
		unitTextVew.setText(String.format(getString(R.string.consumed_traffic), HomeNetworkUtils.getDataUnit(dayMaxCount)));
		upstream.setText(dayUpTotal == 0?"--" : NetworkUtils2.formatBytesForUnit(dayUpTotal, HomeNetworkUtils.getDataUnit(dayMaxCount)));
		downstream.setText(dayDownTotal == 0?"--" : NetworkUtils2.formatBytesForUnit(dayDownTotal,HomeNetworkUtils.getDataUnit(dayMaxCount)));
		mUpstreamUnit.setText(HomeNetworkUtils.getDataUnit(dayMaxCount));
		mDownstreamUnit.setText(HomeNetworkUtils.getDataUnit(dayMaxCount));
		// The ticks are set before refreshCharts, so the redraw uses them.
		dayBarChartView.setStandardValues(buildYAxisValues(dayMaxCount));
		// refreshCharts also pushes weekRows, so week data set earlier in the same load is drawn
		// here too.
		refreshCharts();
	}

	/**
	 * Builds week rows like setDayData, but with comma-normalized parsing and the raw date as the
	 * label. It updates no text views and does not redraw; the caller does that.
	 */
	private void setWeekData(List<WeekBean> weeks,List<HashMap<String, Object>> data) {
		maxWeekCount = 0;
		weekUpTotal = 0;
		weekDownTotal = 0;
		updateMaxCounts(weeks);
		data.clear();
		for (int i = 0; i < weeks.size(); i++) {
			WeekBean week = weeks.get(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("startXNo", week.getDate());
			weekUpTotal = weekUpTotal + Float.parseFloat(normalization(week.getCode()));
			weekDownTotal = weekDownTotal + Float.parseFloat(normalization(week.getValue()));
			String upStream = NetworkUtils2.formatBytesForUnit(Float.parseFloat(normalization(week.getCode())), HomeNetworkUtils.getDataUnit(maxWeekCount));
			String downStream = NetworkUtils2.formatBytesForUnit(Float.parseFloat(normalization(week.getValue())), HomeNetworkUtils.getDataUnit(maxWeekCount));
			map.put("upCount", upStream);
			map.put("downCount", downStream);
			data.add(map);
		}
		weekBarChartView.setStandardValues(buildYAxisValues(maxWeekCount));
	}

	@Override
	public void showOnt(Ont ont) {
	}

	@Override
	public void showWifiSwitch(String ssidNo, boolean on) {
		
	}

	@Override
	public void showLanDevices(List<LanDevice> lanDevices) {
	}

	@Override
	public void showDeviceTraffics(Map<String, LanDeviceTraffic> lanDeviceTraffic) {
	}

	@Override
	public void showGatewayTraffic(GatewayTraffic traffic) {
	}

	@Override
	public void showDayWeekFlow(DayAndWeekFlow dayAndWeekFlow) {
		// Week is set before day because setDayData redraws both charts. A null or empty list
		// keeps the previous rows and totals, and the last refreshCharts redraws even when only
		// week data arrived.
		if (null != dayAndWeekFlow) {
			List<WeekBean> weeks = dayAndWeekFlow.getWeekFlows();
			if(weeks != null && weeks.size() > 0) {
				setWeekData(weeks,weekRows);
			}
			List<DayBean> days = dayAndWeekFlow.getDayBeans();
			if(days != null && days.size() > 0) {
				setDayData(days,dayRows);
			}
			refreshCharts();
		}
	}

	@Override
	public void showLedSwitch(boolean on) {
		
	}

	@Override
	public void showWlanSwitches(List<WlanHardwareSwitchInfo> wlanSwitchInfos) {

	}

	@Override
	public void onClick(View view){
		switch (view.getId())
		{
			case R.id.iv_back:
				finish();
				break;
			default:
				break;
		}
	}
}
