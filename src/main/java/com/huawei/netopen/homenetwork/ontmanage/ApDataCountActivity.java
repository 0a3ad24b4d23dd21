/*
 * Shows the speed history of one LAN device as two curve charts, a day chart and a week chart,
 * with down and up readouts and a radio group to switch between them. onInitView takes the device
 * from the "lanDevice" intent extra, binds views and wires listeners. When a device is present, it
 * then starts a speed query by the device's MAC through ApDetailPresenterImpl. showSpeed stores
 * the Speed result and fills both charts, and the radio listener checks that stored value to
 * choose between "--" and the chart values. The other view callbacks are left empty.
 */
package com.huawei.netopen.homenetwork.ontmanage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.entity.Speed;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.view.CurveChartView;
import com.huawei.netopen.homenetwork.ontmanage.contract.ApDetailContract;
import com.huawei.netopen.homenetwork.ontmanage.presenter.ApDetailPresenterImpl;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceTraffic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jo.zain.zfiberwifi.R;

/**
 * Acts both as the view handed to the presenter and as the click listener for the back button.
 */
public class ApDataCountActivity extends UIActivity implements ApDetailContract.ApManageView, View.OnClickListener{

    /**
     * Last result given to showSpeed. It stays null until then and is set to null again if
     * showSpeed receives null, which makes the radio listener show "--".
     */
    private Speed speed;
    /**
     * Created only in startSpeedQuery, and only when a device arrived with the intent; otherwise
     * it stays null.
     */
    private ApDetailContract.ApManagePresenter speedPresenter;
    private ImageView backButton;
    private CurveChartView dayChart;
    private LinearLayout dayLayout;
    private LinearLayout weekLayout;
    private CurveChartView weekChart;
    private TextView upSpeedText;
    private TextView downSpeedText;
    private LanDevice device;
    private RadioGroup speedGroup;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ap_data_count;
    }
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // getParcelableExtra returns null when the extra is absent; startSpeedQuery then skips the
        // query and both charts stay unfilled.
        device = getIntent().getParcelableExtra("lanDevice");
        // Order matters: this binds the views that bindListeners wires up and that the
        // speed callback started by startSpeedQuery draws into.
        initViews();
        bindListeners();
        startSpeedQuery();
    }

    private void startSpeedQuery() {
        if (device != null) {
            speedPresenter = new ApDetailPresenterImpl();
            // The activity itself is passed for both init arguments before any load is requested.
            speedPresenter.init(this, this);
            speedPresenter.loadSpeedStats(device.getMac());
        }
    }
     private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        speedGroup = (RadioGroup) findViewById(R.id.rg_speed);
        // Checked before bindListeners runs, so this first selection does not go through the
        // listener; the matching visibility is set by hand at the end of this method.
        speedGroup.check(R.id.rb_speed_day);
        downSpeedText = (TextView) findViewById(R.id.tv_down_speed);
        upSpeedText = (TextView) findViewById(R.id.tv_up_speed);
        dayLayout = (LinearLayout)findViewById(R.id.ll_top_day);
        dayChart = (CurveChartView)findViewById(R.id.gh_top_day);
        weekLayout =(LinearLayout)findViewById(R.id.ll_top_week);
        weekChart= (CurveChartView)findViewById(R.id.gh_top_week);
        // Hiding the week layout keeps the views in line with the day button checked above.
        // dayLayout's visibility also decides which chart feeds the readouts in showSpeed.
        weekLayout.setVisibility(View.GONE);
    }

    /**
     * Registers the back button and switches between the day and week charts.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        // Any checked id other than rb_speed_day is treated as the week selection.
        speedGroup.setOnCheckedChangeListener((group,checkedId)->{
            if (checkedId == R.id.rb_speed_day){
                dayLayout.setVisibility(View.VISIBLE);
                weekLayout.setVisibility(View.GONE);
                // Readouts come from whatever data the chart currently holds; before a Speed
                // result arrives they show "--" instead.
                downSpeedText.setText((speed == null) ? "--" : NetworkUtils2.generateSpeedWithUnit(dayChart.getDownData(), 2));
                upSpeedText.setText((speed == null) ? "--" : NetworkUtils2.generateSpeedWithUnit(dayChart.getUpData(), 2));
            }else {
                dayLayout.setVisibility(View.GONE);
                weekLayout.setVisibility(View.VISIBLE);
                downSpeedText.setText((speed == null) ? "--" : NetworkUtils2.generateSpeedWithUnit(weekChart.getDownData(), 2));
                upSpeedText.setText((speed == null) ? "--" : NetworkUtils2.generateSpeedWithUnit(weekChart.getUpData(), 2));
            }
        });
    }
    @Override
    public void showLanDevices(List<LanDevice> lanDevices) {

    }
    @Override
    public void showSpeed(Speed speed) {
        // Stored before the null check, so a null result also makes later radio switches show
        // "--".
        this.speed = speed;
        if (speed != null){
            // The week chart is drawn first and on its own: an empty day list still lets the week
            // chart fill, and the reverse.
            drawWeekChart(speed);
            List<Speed.DayBean> datas = speed.getDayList();
            if(datas!=null&&datas.size()>0){
                List<String> xLabels = new ArrayList<>();
                List<Float> yLabels= new ArrayList<>();
                List<List<Float>> series = new ArrayList<>();
                List<Float> downDatas = new ArrayList<>();
                List<Float> upDatas = new ArrayList<>();
                // Starting at 0 means negative or all-zero speeds leave maxData at 0, and every Y
                // label becomes roundToTwoDecimals(0).
                float maxData = 0;
                for (Speed.DayBean data : datas) {
                    // Float.parseFloat throws on a null or non-numeric speed string, which aborts
                    // showSpeed before the day chart is set.
                    float down = Float.parseFloat(data.getDownloadSpeed());
                    downDatas.add(down);
                    float up = Float.parseFloat(data.getUploadSpeed());
                    // One X label per entry, in list order: the entry date formatted with the
                    // pattern HH:mm.
                    xLabels.add(HomeNetworkUtils.formatTimestamp("HH:mm", data.getDate()));
                    upDatas.add(up);
                    if(down>maxData){
                        maxData = down;
                    }
                    if(up>maxData){
                        maxData = up;
                    }
                }
                // Five equal steps give six labels on the Y axis
                float yUnit = HomeNetworkUtils.roundToTwoDecimals(maxData/5);
                for(int i = 0;i < 6;i++){
                    yLabels.add(HomeNetworkUtils.roundToTwoDecimals(yUnit*i));
                }
                // The up series goes first and the down series second, as the chart reads them.
                // The week chart uses the same order.
                series.add(upDatas);
                series.add(downDatas);
                dayChart.setXLabels(xLabels);
                dayChart.setYLabels(yLabels);
                // One unit string for the whole axis, chosen from the peak value.
                dayChart.setYLabelUint(HomeNetworkUtils.getSpeedUnit(maxData));
                dayChart.setDatas(series);
                // Only the day chart is flagged this way; drawWeekChart never calls setDay.
                dayChart.setDay(true);
                // postInvalidate queues a redraw and may be called from any thread, so this works
                // whichever thread delivers the result.
                dayChart.postInvalidate();
            }
            // Readouts come from the day chart while dayLayout is VISIBLE, otherwise from
            // the week chart.
            if (dayLayout.getVisibility() == View.VISIBLE){
                downSpeedText.setText(NetworkUtils2.generateSpeedWithUnit(dayChart.getDownData(), 2));
                upSpeedText.setText(NetworkUtils2.generateSpeedWithUnit(dayChart.getUpData(), 2));
            }else {
                downSpeedText.setText(NetworkUtils2.generateSpeedWithUnit(weekChart.getDownData(), 2));
                upSpeedText.setText(NetworkUtils2.generateSpeedWithUnit(weekChart.getUpData(), 2));
            }
        }
    }
    @Override
    public void showDeviceTraffics(Map<String, LanDeviceTraffic> trafficMap) {

    }
    @Override
    public void showDeviceTraffic(LanDeviceTraffic deviceTraffic) {

    }

    /**
     * Same steps as the day branch of showSpeed, with two differences: X labels are the dates
     * exactly as getDate returns them, and setDay is not called. A null or empty week list leaves
     * the week chart as it was.
     */
    private void drawWeekChart(Speed speed){
        List<Speed.WeekBean> datas = speed.getWeekData();
        if(datas!=null&&datas.size()>0){
            List<String> xLabels = new ArrayList<>();
            List<Float> yLabels= new ArrayList<>();
            List<List<Float>> series = new ArrayList<>();
            List<Float> downDatas = new ArrayList<>();
            List<Float> upDatas = new ArrayList<>();
            float maxData = 0;
            for (Speed.WeekBean data : datas) {
                float down = Float.parseFloat(data.getDownloadSpeed());
                downDatas.add(down);
                float up = Float.parseFloat(data.getUploadSpeed());
                upDatas.add(up);
                xLabels.add(data.getDate());
                if(down>maxData){
                    maxData = down;
                }
                if(up>maxData){
                    maxData = up;
                }
            }
            // Same six-label scale as the day chart, built from the week peak.
            float yUnit = HomeNetworkUtils.roundToTwoDecimals(maxData/5);
            for(int i = 0;i < 6;i++){
                yLabels.add(HomeNetworkUtils.roundToTwoDecimals(yUnit*i));
            }
            series.add(upDatas);
            series.add(downDatas);
            weekChart.setXLabels(xLabels);
            weekChart.setYLabels(yLabels);
            weekChart.setYLabelUint(HomeNetworkUtils.getSpeedUnit(maxData));
            weekChart.setDatas(series);
            weekChart.postInvalidate();
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so any other id is ignored.
        if (v.getId()==R.id.iv_back){
            finish();
        }
    }
}
