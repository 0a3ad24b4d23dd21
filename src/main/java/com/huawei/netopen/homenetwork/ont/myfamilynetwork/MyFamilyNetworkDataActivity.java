/*
 * Shows the gateway's current up and down speed, a day or week speed curve and a ranked list of
 * device traffic, acting as the view that a gateway presenter fills through the show callbacks.
 * Setup calls findViews, bindListeners, initAdapter and then startPresenter, because the presenter
 * and the refresh loop use views and the adapter that the earlier steps create. A handler reruns a
 * runnable every ten seconds. In week mode the runnable only redraws the labels from the week
 * chart; otherwise it asks the presenter for fresh gateway traffic. The speed labels depend on
 * shared state: the radio selection, the last traffic snapshot, whether the presenter has system
 * info, and the MAC of the LAN device whose IP matches this phone.
 */
package com.huawei.netopen.homenetwork.ont.myfamilynetwork;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.common.adapter.HomepageDeviceAdapter;
import app.homenetwork.contract.GatewayContract;
import app.homenetwork.presenter.GatewayPresenterImpl;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.entity.Speed;
import com.huawei.netopen.homenetwork.common.entity.ToolItem;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.view.CurveChartView;
import com.huawei.netopen.homenetwork.common.view.RefreshListView;
import com.huawei.netopen.homenetwork.dataservice.bo.DeviceTraffic;
import com.huawei.netopen.homenetwork.ont.flowdetail.FlowDetailActivity;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jo.zain.zfiberwifi.R;

import org.json.JSONObject;

/**
 * 家庭网络-流量统计页面
 */
public class MyFamilyNetworkDataActivity extends UIActivity implements GatewayContract.GatewayView {
    /**
     * The runnable is first posted in startPresenter and then reposts itself at this interval
     * until onDestroy removes it.
     */
    private static final long REFRESH_INTERVAL_MS = 10_000L;
    /**
     * Written to both speed labels whenever the presenter has no system info.
     */
    private static final String PLACEHOLDER_TEXT = "--";
    /**
     * When the week's peak is below this value, renderWeekChart builds the axis step with
     * roundUpToTwoDecimals instead of roundToTwoDecimals.
     */
    private static final float LOW_SPEED_THRESHOLD = 0.30f;

    private RefreshListView refreshListView;
    private View headerView;
    private HomepageDeviceAdapter deviceAdapter;
    /**
     * The same list instance is shared with the adapter, and showStaRanking clears and refills it
     * in place so notifyDataSetChanged sees the change. It must not be reassigned after
     * initAdapter.
     */
    private List<DeviceTraffic> deviceList;

    /**
     * 顶部流量显示
     **/
    private TextView downSpeedText;

    private TextView upSpeedText;

    /**
     * Its checked id chooses day or week mode for both the refresh runnable and
     * showGatewayTraffic.
     */
    private RadioGroup speedRadioGroup;

    /**
     * showSpeed checks this layout's visibility to decide which chart feeds the speed labels.
     */
    private LinearLayout dayLayout;

    private CurveChartView dayChartView;

    private LinearLayout weekLayout;

    private CurveChartView weekChartView;

    private TextView startDateText;

    private TextView flowRankText;

    private ImageView backImageView;

    private GatewayPresenterImpl presenter;

    /**
     * Null until showLanDevices runs, then either the MAC of the LAN device whose IP matches this
     * phone, or empty if none matches.
     */
    private String localDeviceMac;

    /**
     * Stored only in day mode; updateDaySpeedText(false) prefers it to the day chart's values.
     */
    private GatewayTraffic latestGatewayTraffic;

    /**
     * Created while the activity is constructed on the main thread, so the refresh runnable runs
     * on the UI thread and may touch views.
     */
    private final android.os.Handler handler = new android.os.Handler();
    // the first traffic update is shown even when no system info is available yet
    private boolean firstTrafficUpdate = true;

    /**
     * In week mode the null argument is ignored, because showGatewayTraffic then reads only the
     * week chart. In day mode the load is asynchronous and its result comes back through
     * showGatewayTraffic.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (speedRadioGroup.getCheckedRadioButtonId() == R.id.rb_speed_week) {
                showGatewayTraffic(null);
            } else {
                presenter.loadGatewayTraffic();
            }
            // The repost happens in both branches, so the loop continues until onDestroy removes
            // it.
            handler.postDelayed(this, REFRESH_INTERVAL_MS);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_family_network_data;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        findViews();
        bindListeners();
        initAdapter();
        startPresenter();
    }

    @Override
    public void showToolItems(List<ToolItem> toolItems) {
    }

    /**
     * A null speed leaves both charts and the labels unchanged. Passing true makes the day labels
     * come from the chart and not from the last traffic snapshot.
     */
    @Override
    public void showSpeed(Speed speed) {
        if (null != speed) {
            renderWeekChart(speed.getWeekData());
            renderDayChart(speed.getDayList());
            if (dayLayout.getVisibility() == View.VISIBLE) {
                updateDaySpeedText(true);
            } else {
                updateWeekSpeedText();
            }

        }
    }

    private void initAdapter() {
        // An existing list is kept rather than replaced.
        if (null == deviceList) {
            deviceList = new ArrayList<DeviceTraffic>();
        }
        deviceAdapter = new HomepageDeviceAdapter(this, deviceList, R.layout.item_my_family2);
        refreshListView.setAdapter(deviceAdapter);
    }

    private void startPresenter() {
        presenter = new GatewayPresenterImpl();
        presenter.attachView(this, this);
        presenter.loadData();
        // The post makes the first refresh run on a later pass of the message loop, not inside
        // this call.
        handler.post(refreshRunnable);
        headerView.setVisibility(View.VISIBLE);
        presenter.loadOntStats();
        presenter.loadDevFlowStats();
    }

    @Override
    public void showGatewayTraffic(GatewayTraffic gatewayTraffic) {
        // Once a call has been made, missing system info shows placeholders and the snapshot is
        // not stored. The first call still stores it, but the labels also fall back to
        // placeholders there, because both update methods check system info themselves.
        if (presenter.getSystemInfo() == null && !firstTrafficUpdate) {
            downSpeedText.setText(PLACEHOLDER_TEXT);
            upSpeedText.setText(PLACEHOLDER_TEXT);
        } else {
            if (speedRadioGroup.getCheckedRadioButtonId() == R.id.rb_speed_week) {
                updateWeekSpeedText();
            } else {
                latestGatewayTraffic = gatewayTraffic;
                updateDaySpeedText(false);
            }
        }
        // The flag is cleared on every call, whichever branch ran.
        firstTrafficUpdate = false;
    }

    @Override
    public void showStaRanking(List<DeviceTraffic> deviceTrafficList, String date) {
        // A null or empty ranking leaves the earlier list and captions unchanged.
        if (null != deviceTrafficList && !deviceTrafficList.isEmpty()) {
            deviceList.clear();
            // mark the current phone as "this device"
            if (!TextUtils.isEmpty(localDeviceMac)) {
                // Only the first entry with a matching MAC is renamed. The caller's object itself
                // gets the prefix.
                for (DeviceTraffic deviceTraffic : deviceTrafficList) {
                    if (localDeviceMac.equals(deviceTraffic.getMac())) {
                        deviceTraffic.setName(getString(R.string.this_device_) + deviceTraffic.getName());
                        break;
                    }
                }
            }
            deviceList.addAll(deviceTrafficList);
            // The list was just filled from a non-empty input, so both captions become visible
            // here.
            startDateText.setVisibility(deviceList.isEmpty() ? View.GONE : View.VISIBLE);
            flowRankText.setVisibility(deviceList.isEmpty() ? View.GONE : View.VISIBLE);
            deviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showTopoInfo(JSONObject topoInfo) {
        // Topology data is not used; this callback only ends the pull-to-refresh indicator.
        refreshListView.onRefreshComplete();
    }

    private void findViews() {

        refreshListView = (RefreshListView) findViewById(R.id.lv_top);

        // The header is inflated without a parent because addHeaderView attaches it to the list.
        headerView = LayoutInflater.from(this).inflate(R.layout.view_family_network_data_header, null);

        downSpeedText = (TextView) headerView.findViewById(R.id.tv_down_speed);

        upSpeedText = (TextView) headerView.findViewById(R.id.tv_up_speed);

        speedRadioGroup = (RadioGroup) headerView.findViewById(R.id.rg_speed);

        dayLayout = (LinearLayout) headerView.findViewById(R.id.ll_top_day);

        dayChartView = (CurveChartView) headerView.findViewById(R.id.gh_top_day);
        // Only the day chart hides the average line; the week chart keeps its default.
        dayChartView.setShowAverageLine(false);

        weekLayout = (LinearLayout) headerView.findViewById(R.id.ll_top_week);

        weekChartView = (CurveChartView) headerView.findViewById(R.id.gh_top_week);

        startDateText = (TextView) headerView.findViewById(R.id.tv_start_date);

        flowRankText = (TextView) headerView.findViewById(R.id.tv_flow_rank);
        refreshListView.addHeaderView(headerView);

        // This runs before bindListeners registers the change listener, so the initial day and
        // week layout visibility comes from the layout file and not from the listener.
        speedRadioGroup.check(R.id.rb_speed_day);

        backImageView = findViewById(R.id.comeback_main);
    }

    @Override
    public void showLanDevices(Map<String, LanDevice> devices) {
        // Resetting first drops a MAC left over from an earlier list. A match is also stored on
        // the application instance.
        localDeviceMac = "";
        for (Map.Entry<String, LanDevice> entry : devices.entrySet()) {
            if (NetworkUtils2.isCurrentIp(this, entry.getValue().getIp())) {
                localDeviceMac = entry.getValue().getMac();
                BaseApplication.getInstance().setLocalDeviceMac(localDeviceMac);
                break;
            }
        }
    }

    private void updateWeekSpeedText() {
        // Week labels always come from the week chart, never from the live traffic snapshot.
        float upValue = weekChartView.getUpData();
        float downValue = weekChartView.getDownData();
        if (presenter.getSystemInfo() == null) {
            downSpeedText.setText(PLACEHOLDER_TEXT);
            upSpeedText.setText(PLACEHOLDER_TEXT);
        } else {
            downSpeedText.setText(NetworkUtils2.generateSpeedWithUnit(downValue, 2));
            upSpeedText.setText(NetworkUtils2.generateSpeedWithUnit(upValue, 2));
        }
    }

    private void bindListeners() {
        // back button
        backImageView.setOnClickListener(v -> finish());

        // Pull-to-refresh repeats startPresenter's loads but does not start a second refresh loop.
        refreshListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadData();
                MyFamilyNetworkDataActivity.this.headerView.setVisibility(View.VISIBLE);
                presenter.loadOntStats();
                presenter.loadDevFlowStats();
            }

            @Override
            public void onLoadMore() {
            }
        });

        refreshListView.setOnItemClickListener((parentView, subView, position, id) -> {

            // The header row has no data object, so clicking it yields null and is skipped.
            DeviceTraffic device = (DeviceTraffic) parentView.getItemAtPosition(position);

            if (device != null) {
                String mac = device.getMac();
                String name;

                // An empty name falls back to the MAC, so the detail screen always gets some
                // label.
                if (TextUtils.isEmpty(device.getName())) {
                    name = device.getMac();
                } else {
                    name = device.getName();
                }

                // The prefix is added only when showStaRanking has not already added it to this
                // name.
                if (mac.equals(localDeviceMac) && !name.contains(getString(R.string.this_device_))) {
                    name = getString(R.string.this_device_) + name;
                }

                Intent intent = new Intent();
                intent.setClass(this, FlowDetailActivity.class);
                intent.putExtra("device_mac", mac);
                intent.putExtra("device_name", name);
                startActivity(intent);
            }
        });

        speedRadioGroup.setOnCheckedChangeListener((group, checkId) -> {
            if (checkId == R.id.rb_speed_day) {
                dayLayout.setVisibility(View.VISIBLE);
                weekLayout.setVisibility(View.GONE);
                updateDaySpeedText(false);
            } else {
                dayLayout.setVisibility(View.GONE);
                weekLayout.setVisibility(View.VISIBLE);
                updateWeekSpeedText();
            }
        });
    }

    /**
     * true forces the day chart's values. false uses the stored traffic snapshot and falls back to
     * the chart when no snapshot exists.
     */
    private void updateDaySpeedText(boolean useChartData) {
        String downText;
        String upText;
        // Without system info, both labels show the placeholder and nothing else is read.
        if (presenter.getSystemInfo() == null) {
            downText = PLACEHOLDER_TEXT;
            upText = PLACEHOLDER_TEXT;
            downSpeedText.setText(downText);
            upSpeedText.setText(upText);
            return;
        }

        if (!useChartData && latestGatewayTraffic != null) {
            downText = NetworkUtils2.generateSpeedWithUnit(latestGatewayTraffic.getDownSpeed(), 2);
            upText = NetworkUtils2.generateSpeedWithUnit(latestGatewayTraffic.getUpSpeed(), 2);
            downSpeedText.setText(downText);
            upSpeedText.setText(upText);
        } else {
            float upValue = dayChartView.getUpData();
            float downValue = dayChartView.getDownData();
            downText = NetworkUtils2.generateSpeedWithUnit(downValue, 2);
            upText = NetworkUtils2.generateSpeedWithUnit(upValue, 2);
            downSpeedText.setText(downText);
            upSpeedText.setText(upText);
        }
    }

    private void renderDayChart(List<Speed.DayBean> dayBeanList) {
        if (null != dayBeanList && !dayBeanList.isEmpty()) {
            List<String> xLabels = new ArrayList<String>();
            List<Float> yLabels = new ArrayList<Float>();
            List<List<Float>> datas = new ArrayList<List<Float>>();
            List<Float> upData = new ArrayList<Float>();
            List<Float> downData = new ArrayList<Float>();
            float maxData = 0;
            for (Speed.DayBean dayBean : dayBeanList) {
                // The raw strings are scaled by 0.01, so "2500" becomes 25.0. A non-numeric string
                // makes parseFloat throw.
                float receiveValue = Float.parseFloat(dayBean.getDownloadSpeed()) * 0.01f;
                float transValue = Float.parseFloat(dayBean.getUploadSpeed()) * 0.01f;

                upData.add(transValue);
                downData.add(receiveValue);

                xLabels.add(HomeNetworkUtils.formatTimestamp("HH:mm", dayBean.getDate()));

                // maxData starts at 0, so negative samples never raise the peak.
                maxData = receiveValue > maxData ? receiveValue : maxData;
                maxData = transValue > maxData ? transValue : maxData;
            }

            // Six labels are built at multiples of a fifth of the peak. For example, a peak of
            // 25.0 gives a step of 5.0 and labels 0, 5, 10, 15, 20 and 25.
            float segmentValue = HomeNetworkUtils.roundToTwoDecimals((maxData / 5));
            for (int i = 0; i < 6; i++) {
                yLabels.add(HomeNetworkUtils.roundToTwoDecimals(segmentValue * i));
            }

            // The upload series goes first and the download series second.
            datas.add(upData);
            datas.add(downData);

            dayChartView.setXLabels(xLabels);
            dayChartView.setYLabels(yLabels);
            dayChartView.setYLabelUint(HomeNetworkUtils.getSpeedUnit(maxData));
            dayChartView.setDatas(datas);
            // Only the day chart is flagged as a day chart.
            dayChartView.setDay(true);
            dayChartView.postInvalidate();
        }
    }

    private void renderWeekChart(List<Speed.WeekBean> weekBeanList) {
        if (null != weekBeanList && !weekBeanList.isEmpty()) {
            List<String> xLabels = new ArrayList<String>();
            List<Float> yLabels = new ArrayList<Float>();
            List<List<Float>> datas = new ArrayList<List<Float>>();
            List<Float> upData = new ArrayList<Float>();
            List<Float> downData = new ArrayList<Float>();
            float maxData = 0;
            for (Speed.WeekBean weekBean : weekBeanList) {
                // Week samples use the same 0.01 scaling as the day chart.
                float downValue = Float.parseFloat(weekBean.getDownloadSpeed()) * 0.01f;
                downData.add(downValue);
                float upValue = Float.parseFloat(weekBean.getUploadSpeed()) * 0.01f;
                upData.add(upValue);

                // Week dates are used as given, with no timestamp formatting.
                xLabels.add(weekBean.getDate());

                maxData = downValue > maxData ? downValue : maxData;
                maxData = upValue > maxData ? upValue : maxData;
            }
            // Both rounding paths divide the peak into five steps, giving six labels from 0 up to
            // five steps.
            float segmentValue = maxData < LOW_SPEED_THRESHOLD
                    ? HomeNetworkUtils.roundUpToTwoDecimals(maxData / 5) : HomeNetworkUtils.roundToTwoDecimals(maxData / 5);

            for (int i = 0; i < 6; i++) {
                yLabels.add(HomeNetworkUtils.roundToTwoDecimals(segmentValue * i));
            }

            datas.add(upData);
            datas.add(downData);
            weekChartView.setXLabels(xLabels);
            weekChartView.setYLabels(yLabels);
            weekChartView.setYLabelUint(HomeNetworkUtils.getSpeedUnit(maxData));
            weekChartView.setDatas(datas);
            weekChartView.postInvalidate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable stops the ten-second loop, which would otherwise keep
        // reposting itself after the activity is destroyed.
        handler.removeCallbacks(refreshRunnable);
    }

}
