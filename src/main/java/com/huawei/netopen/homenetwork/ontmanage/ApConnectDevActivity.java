/*
 * Lists the devices attached to one access point, given as the "lanDevice" extra, and keeps their
 * traffic speeds refreshing. onInitView reads the extra, builds the views and adapter, and has the
 * presenter load the devices. showLanDevices refills the shared devices list and requests traffic
 * for the online MACs. showDeviceTraffics copies the speeds into those devices and tells the
 * handler to request again 10 seconds later, a loop that onDestroy stops. Without the extra no
 * presenter is created and nothing loads.
 */
package com.huawei.netopen.homenetwork.ontmanage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.entity.Speed;
import com.huawei.netopen.homenetwork.ontmanage.adapter.StaDeviceAdapter;
import com.huawei.netopen.homenetwork.ontmanage.contract.ApDetailContract;
import com.huawei.netopen.homenetwork.ontmanage.presenter.ApDetailPresenterImpl;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceTraffic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jo.zain.zfiberwifi.R;

public class ApConnectDevActivity extends UIActivity implements ApDetailContract.ApManageView, View.OnClickListener {
    /**
     * 10000 ms, so traffic is polled every 10 seconds; REFRESH_WHAT is the only message code the
     * handler reacts to.
     */
    private static final int REFRESH_INTERVAL_MS = 10000;
    private static final int REFRESH_WHAT = 1;

    private StaDeviceAdapter adapter;
    private ImageView backImage;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced; notifyDataSetChanged relies on the adapter still seeing this reference.
     */
    private List<LanDevice> devices;
    private ListView deviceListView;
    private LanDevice lanDevice;
    private ApDetailContract.ApManagePresenter presenter;
    private TextView onDeviceText;

    /**
     * Returns the MACs in list order, e.g. three devices with two online give two MACs, and an
     * empty list when none are online. Online flags come from the last device load, not from
     * polling.
     */
    private List<String> getOnlineMacs() {
        ArrayList<String> onlineMacs = new ArrayList<>();
        for (LanDevice lanDevice : this.devices) {
            if (lanDevice.isOnline()) {
                onlineMacs.add(lanDevice.getMac());
            }
        }
        return onlineMacs;
    }

    // Periodically reloads the traffic of the online devices
    @SuppressLint("HandlerLeak")
    private final Handler refreshHandler = new Handler() {

        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message message) {
            // Each poll recomputes the online MACs from the current devices list and asks for
            // traffic on the AP's MAC plus those peers.
            if (message.what == REFRESH_WHAT) {
                ApConnectDevActivity.this.presenter.loadTrafficWithPeers(ApConnectDevActivity.this.lanDevice.getMac(), ApConnectDevActivity.this.getOnlineMacs());
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ap_connect_dev;
    }

    @Override
    protected void onInitView(Bundle bundle) {
        // May be null when the extra is absent; loadData then does nothing and the presenter stays
        // null.
        this.lanDevice = getIntent().getParcelableExtra("lanDevice");
        // Order matters: initAdapter needs deviceListView from initViews, and loadData comes last
        // because its replies fill the adapter.
        initViews();
        initListeners();
        initAdapter();
        loadData();
    }

    private void initAdapter() {
        this.devices = new ArrayList<>();
        this.adapter = new StaDeviceAdapter(this, this.devices, R.layout.item_conn_device_list_child);
        this.deviceListView.setAdapter(this.adapter);
    }

    private void loadData() {
        if (this.lanDevice != null) {
            showLoadingDialog();
            this.presenter = new ApDetailPresenterImpl();
            this.presenter.init(this, this);
            this.presenter.loadLanDevices(this.lanDevice.getMac(), 0);
        }
    }

    private void initViews() {
        this.backImage = (ImageView) findViewById(R.id.iv_back);
        this.deviceListView = (ListView) findViewById(R.id.lv_ont);
        this.onDeviceText = (TextView) findViewById(R.id.tv_on_device);
        // Stays hidden until a load returns null or an empty list.
        this.onDeviceText.setVisibility(View.GONE);
    }

    private void initListeners() {
        this.backImage.setOnClickListener(this);
    }

    /**
     * The contract requires this callback and showDeviceTraffic below, but this screen shows
     * neither, so both are empty.
     */
    @Override
    public void showSpeed(Speed speed) {
    }

    @Override
    public void showDeviceTraffic(LanDeviceTraffic lanDeviceTraffic) {
    }

    @Override
    public void showLanDevices(List<LanDevice> list) {
        dismissLoadingDialog();
        // A null reply keeps the previous rows and shows the empty text; this path requests no
        // traffic, so it starts no polling.
        if (list == null) {
            this.onDeviceText.setVisibility(View.VISIBLE);
            return;
        }
        this.devices.clear();
        this.devices.addAll(list);
        this.adapter.notifyDataSetChanged();
        this.onDeviceText.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        // The traffic reply arrives in showDeviceTraffics, and that is where the 10-second polling
        // begins.
        this.presenter.loadTrafficWithPeers(this.lanDevice.getMac(), getOnlineMacs());
    }

    @Override
    public void showDeviceTraffics(Map<String, LanDeviceTraffic> map) {
        // The next refresh is scheduled before the null check, so polling continues when a query
        // returns nothing.
        refreshHandler.sendEmptyMessageDelayed(REFRESH_WHAT, REFRESH_INTERVAL_MS);
        if (map == null) {
            return;
        }
        // Devices missing from the map keep their previous speeds; the map is keyed by device MAC.
        for (LanDevice lanDevice : this.devices) {
            LanDeviceTraffic lanDeviceTraffic = map.get(lanDevice.getMac());
            if (lanDeviceTraffic != null) {
                // The (int) cast narrows the value; a fractional speed is cut toward zero, so 12.7
                // becomes 12.
                int downSpeed = (int) lanDeviceTraffic.getDownSpeed();
                int upSpeed = (int) lanDeviceTraffic.getUpSpeed();
                lanDevice.setDownSpeed(downSpeed);
                lanDevice.setUpSpeed(upSpeed);
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result for request code 49 reloads the device list, with the loading dialog
        // shown again.
        if (resultCode == Activity.RESULT_OK && requestCode == 49) {
            showLoadingDialog();
            this.presenter.loadLanDevices(this.lanDevice.getMac(), 0);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message, so no poll reaches the presenter after the
        // activity is gone.
        this.refreshHandler.removeCallbacksAndMessages(null);
    }
}
