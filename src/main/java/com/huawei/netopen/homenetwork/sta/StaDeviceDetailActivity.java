/*
 * Shows the details of one connected station device. The name, MAC, IP, antenna number and
 * up/downlink rates come from Intent extras; the device type and brand come from an asynchronous
 * queryDeviceTypes call keyed by the MAC. onInitView runs its three steps in a fixed order: views
 * are bound first, extras read next, and only then is the query sent, because the query needs the
 * MAC and its callback redraws through the bound views. refreshViews runs once the query ends,
 * whether it succeeds or fails, and hides each text row whose value is empty.
 */
package com.huawei.netopen.homenetwork.sta;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.NetworkServiceFactory;

import app.log.Logger2;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeviceTypeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jo.zain.zfiberwifi.R;

public class StaDeviceDetailActivity extends UIActivity {
    /**
     * Intent extra keys a caller must use; the two rates are read as ints, the rest as strings.
     */
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_MAC = "mac";
    public static final String EXTRA_IP = "ip";
    public static final String EXTRA_NUMBER = "number";
    public static final String EXTRA_UPLINK = "uplink";
    public static final String EXTRA_DOWNLINK = "downlink";

    private TextView deviceNameView;

    private TextView deviceTypeView;

    private TextView manufacturerView;

    private TextView macView;

    private TextView ipView;

    private TextView antennaNumberView;

    private TextView uplinkRateView;

    private TextView downlinkRateView;

    private LinearLayout deviceNameLayout;

    private LinearLayout deviceTypeLayout;

    private LinearLayout manufacturerLayout;

    private LinearLayout macLayout;

    private LinearLayout ipLayout;

    private LinearLayout antennaNumberLayout;

    private LinearLayout uplinkRateLayout;

    private LinearLayout downlinkRateLayout;

    private DeviceTypeInfo deviceTypeInfo;

    private String deviceName;

    private String mac;

    private String ip;

    private String antennaNumber;

    /**
     * A missing uplink or downlink extra defaults to 0, so the row then reads "0" followed by the
     * Mbps unit string.
     */
    private int uplinkRate;

    private int downlinkRate;

    private String deviceType;

    private String brand;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_detail;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        initViews();
        readExtras();
        loadDeviceInfo();
    }

	/*
     * 初始化
	 */
    private void initViews() {
        ImageView iv_top_whiteleftbutton = (ImageView) findViewById(R.id.iv_top_white_leftbutton);
        TextView tv_topwhite_centertitle = (TextView) findViewById(R.id.tv_topwhite_centertitle);
        tv_topwhite_centertitle.setText(R.string.device_detail);
        // getColor(int, Theme) exists only from API 23 on, so older devices take the one-argument
        // form.
        tv_topwhite_centertitle.setTextColor(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.black, null)
                        : getResources().getColor(R.color.black));
        findViewById(R.id.iv_top_white_rightfirstbutton).setVisibility(View.GONE);
        iv_top_whiteleftbutton.setOnClickListener(view -> finish());
        deviceNameView = (TextView) findViewById(R.id.tv_device_name);
        deviceTypeView = (TextView) findViewById(R.id.tv_device_type);
        manufacturerView = (TextView) findViewById(R.id.tv_device_manufacturer);
        macView = (TextView) findViewById(R.id.tv_device_mac);
        ipView = (TextView) findViewById(R.id.tv_device_ip);
        antennaNumberView = (TextView) findViewById(R.id.tv_antenna_nummber);
        uplinkRateView = (TextView) findViewById(R.id.tv_uplink_negotiation_rate);
        downlinkRateView = (TextView) findViewById(R.id.tv_downlink_negotiation_rate);

        deviceNameLayout = (LinearLayout) findViewById(R.id.ll_device_name);
        deviceTypeLayout = (LinearLayout) findViewById(R.id.ll_device_type);
        manufacturerLayout = (LinearLayout) findViewById(R.id.ll_device_manufacturer);
        macLayout = (LinearLayout) findViewById(R.id.ll_device_mac);
        ipLayout = (LinearLayout) findViewById(R.id.ll_device_ip);
        antennaNumberLayout = (LinearLayout) findViewById(R.id.ll_antenna_nummber);
        uplinkRateLayout = (LinearLayout) findViewById(R.id.ll_uplink_negotiation_rate);
        downlinkRateLayout = (LinearLayout) findViewById(R.id.ll_downlink_negotiation_rate);
    }

    private void readExtras() {
        Intent intent = getIntent();
        deviceName = intent.getStringExtra(EXTRA_NAME);
        mac = intent.getStringExtra(EXTRA_MAC);
        ip = intent.getStringExtra(EXTRA_IP);
        antennaNumber = intent.getStringExtra(EXTRA_NUMBER);
        uplinkRate = intent.getIntExtra(EXTRA_UPLINK, 0);
        downlinkRate = intent.getIntExtra(EXTRA_DOWNLINK, 0);
    }

	/*
     * 加载设备信息
	 */
    private void loadDeviceInfo() {
        showLoadingDialog();
        // The query takes a list, so the single MAC is wrapped in a one-element list and only the
        // first result is used.
        List<String> macList = new ArrayList<>(Collections.singletonList(mac));
        NetworkServiceFactory.create()
                .queryDeviceTypes(macList, new Callback<List<DeviceTypeInfo>>() {
                    @Override
                    public void handle(List<DeviceTypeInfo> result) {
                        dismissLoadingDialog();
                        // An empty or null result leaves deviceType and brand null, so
                        // refreshViews hides the type and manufacturer rows.
                        if ((result != null) && (!result.isEmpty())) {
                            deviceTypeInfo = result.get(0);
                            brand = deviceTypeInfo.getBrand();
                            deviceType = deviceTypeInfo.getDeviceType();
                        }
                        refreshViews();
                    }

                    @Override
                    public void exception(ActionException exception) {
                        dismissLoadingDialog();
                        Logger2.error(TAG, exception.toString());
                        // The error path still redraws, so the rows filled from Intent extras
                        // appear even without type info.
                        refreshViews();
                    }
                });
    }

	/*
     * 刷新界面
	 */
    private void refreshViews() {
        // Each string field hides its whole row when empty instead of showing a blank label.
        deviceNameView.setText(TextUtils.isEmpty(deviceName) ? "" : deviceName);
        deviceNameLayout.setVisibility(TextUtils.isEmpty(deviceName) ? View.GONE : View.VISIBLE);
        macView.setText(TextUtils.isEmpty(mac) ? "" : DeviceFormatter.formatMac(mac));
        macLayout.setVisibility(TextUtils.isEmpty(mac) ? View.GONE : View.VISIBLE);
        ipView.setText(TextUtils.isEmpty(ip) ? "" : ip);
        ipLayout.setVisibility(TextUtils.isEmpty(ip) ? View.GONE : View.VISIBLE);

        deviceTypeView.setText(TextUtils.isEmpty(deviceType) ? "" : deviceType);
        deviceTypeLayout.setVisibility(TextUtils.isEmpty(deviceType) ? View.GONE : View.VISIBLE);
        manufacturerView.setText(TextUtils.isEmpty(brand) ? "" : brand);
        manufacturerLayout.setVisibility(TextUtils.isEmpty(brand) ? View.GONE : View.VISIBLE);

        antennaNumberView.setText(TextUtils.isEmpty(antennaNumber) ? "" : antennaNumber);
        antennaNumberLayout.setVisibility(TextUtils.isEmpty(antennaNumber) ? View.GONE : View.VISIBLE);
        // The rate rows are always visible since int rates have no empty state; e.g. an uplink of
        // 300 shows "300" followed by the unit text.
        uplinkRateView.setText(uplinkRate + getString(R.string.uint_Mbps));
        uplinkRateLayout.setVisibility(View.VISIBLE);
        downlinkRateView.setText(downlinkRate + getString(R.string.uint_Mbps));
        downlinkRateLayout.setVisibility(View.VISIBLE);
    }
}
