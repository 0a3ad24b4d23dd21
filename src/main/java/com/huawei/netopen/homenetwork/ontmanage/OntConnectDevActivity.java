/*
 * Lists the connected LAN devices and keeps their speeds current by polling. A device load reports
 * back in showLanDevices, which refills the shared list and asks the presenter for traffic of
 * those MACs. showDeviceTraffics then writes speeds into the same LanDevice objects and schedules
 * the next load through refreshHandler, so the cycle repeats every 10 seconds. Null results
 * schedule limited retries, and onDestroy clears pending messages. Results from other screens
 * either remove one device locally or trigger a full reload.
 */
package com.huawei.netopen.homenetwork.ontmanage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.entity.DayAndWeekFlow;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.ontmanage.adapter.StaDeviceAdapter;
import com.huawei.netopen.homenetwork.ontmanage.contract.OntManageContract;
import com.huawei.netopen.homenetwork.ontmanage.model.Ont;
import com.huawei.netopen.homenetwork.ontmanage.presenter.OntStatusPresenter;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WlanHardwareSwitchInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jo.zain.zfiberwifi.R;

/**
 * ONT连接设备列表
 */
public class OntConnectDevActivity extends UIActivity implements OntManageContract.OntView,
        View.OnClickListener
{
    /**
     * The only message code refreshHandler acts on; each one starts a device load.
     */
    private static final int REFRESH_MSG = 1;

    /**
     * Delay in milliseconds used both for the polling cycle and for retries after null results.
     */
    private static final int REFRESH_DELAY_MS = 10000;

    private OntManageContract.OntPresenter ontPresenter;

    private ImageView ivBack;

    /**
     * True until the first non-null device list arrives.
     */
    private boolean firstLoad = true;

    /**
     * Backing list given to lanDeviceAdapter. It is cleared and refilled in place, never replaced,
     * so the adapter keeps seeing the same instance.
     */
    private List<LanDevice> lanDeviceList;

    private StaDeviceAdapter lanDeviceAdapter;

    private ListView lvOnt;

    private TextView tvOnEmpty;

    /**
     * Counts retries after a null device list. It only goes up in the code shown, so at most three
     * such retries are scheduled while the activity lives.
     */
    private int deviceRetryCount;

    /**
     * Same limit of three retries, counted separately for null traffic results.
     */
    private int trafficRetryCount;

    /**
     * Each REFRESH_MSG restarts the chain of device load, then traffic load, and that chain ends
     * by posting the next REFRESH_MSG.
     */
    @SuppressLint("HandlerLeak")
    private final Handler refreshHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == REFRESH_MSG)
            {
                ontPresenter.loadLanDevices();
            }
        }
    };

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_ont_connect_dev;
    }

    /**
     * Order matters: views must be found before listeners and the adapter are attached, and the
     * adapter must exist before initData starts a load whose callback writes into lanDeviceList.
     */
    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        firstLoad = true;
        initTitleView();
        initEvent();
        initWidgetData();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initTitleView()
    {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        lvOnt = (ListView) findViewById(R.id.lv_ont);
        tvOnEmpty = (TextView) findViewById(R.id.tv_on_device);
        tvOnEmpty.setVisibility(View.GONE);
    }

    /**
     * 初始化事件
     */
    private void initEvent()
    {
        ivBack.setOnClickListener(this);
    }

    /**
     * 初始化控件数据
     */
    private void initWidgetData()
    {
        lanDeviceList = new ArrayList<LanDevice>();
        lanDeviceAdapter = new StaDeviceAdapter(this, lanDeviceList,
                R.layout.item_conn_device_list_child);
        lvOnt.setAdapter(lanDeviceAdapter);
    }

    private void initData()
    {
        ontPresenter = new OntStatusPresenter();
        ontPresenter.init(this, this);
        showLoadingDialog();
        ontPresenter.loadLanDevices();
    }

    @Override
    public void showOnt(Ont ont)
    {

    }

    @Override
    public void showWifiSwitch(String ssidNo, boolean on)
    {

    }

    @Override
    public void showLanDevices(List<LanDevice> lanDevices)
    {
        dismissLoadingDialog();
        // A null list means the load failed. The empty text is shown, the old rows stay as they
        // were, and a delayed reload is scheduled unless three retries are used up.
        if (null == lanDevices)
        {
            tvOnEmpty.setVisibility(View.VISIBLE);
            if (deviceRetryCount < 3)
            {
                deviceRetryCount++;
                refreshHandler.sendEmptyMessageDelayed(REFRESH_MSG,
                        REFRESH_DELAY_MS);
            }
        }
        else
        {
            lanDeviceList.clear();
            Iterator<LanDevice> iterator = lanDevices.iterator();
            while (iterator.hasNext())
            {
                LanDevice staDevice = iterator.next();
                // Blacklisted entries are removed from the list the presenter passed in, so the
                // caller's list changes too. Null entries are not removed.
                if (staDevice != null && staDevice.isBlackList())
                {
                    iterator.remove();
                }
            }
            lanDeviceList.addAll(lanDevices);
            // The empty check runs after filtering, so a list holding only blacklisted devices
            // also shows the empty text.
            if ((lanDevices.size()) == 0)
            {
                tvOnEmpty.setVisibility(View.VISIBLE);
            }
            else
            {
                tvOnEmpty.setVisibility(View.GONE);
            }
            // The adapter's list has just changed, so it is told on every load.
            lanDeviceAdapter.notifyDataSetChanged();
            firstLoad = false;
            // The MACs are collected after filtering, so blacklisted devices are not passed to
            // loadDeviceTraffic.
            List<String> macs = new ArrayList<>();
            LanDevice lanDevice = null;
            for (int i = 0; i < lanDevices.size(); i++)
            {
                lanDevice = lanDevices.get(i);
                macs.add(lanDevice.getMac());
            }
            ontPresenter.loadDeviceTraffic(macs);
        }
    }

    @Override
    public void showDeviceTraffics(Map<String, LanDeviceTraffic> lanDeviceTraffic)
    {
        // Each device takes the speeds of the first entry whose key equals its MAC. Devices with
        // no matching entry keep their earlier speeds. The int casts drop any fraction.
        if (null != lanDeviceTraffic)
        {
            Set<Map.Entry<String, LanDeviceTraffic>> trafficEntry = lanDeviceTraffic.entrySet();
            for (LanDevice staDevice : lanDeviceList)
            {
                for (Map.Entry<String, LanDeviceTraffic> entry : trafficEntry)
                {
                    if (StringUtils.isEqual(entry.getKey(),
                            staDevice.getMac()))
                    {
                        staDevice.setUpSpeed((int) entry.getValue()
                                .getUpSpeed());
                        staDevice.setDownSpeed((int) entry.getValue()
                                .getDownSpeed());
                        break;
                    }
                }
            }
            lanDeviceAdapter.notifyDataSetChanged();
            // Only a non-null traffic result keeps the 10-second polling going, because this is
            // where the next cycle gets scheduled.
            refreshHandler.sendEmptyMessageDelayed(REFRESH_MSG,
                    REFRESH_DELAY_MS);
        }
        else
        {
            // On a null traffic map the speeds stay as they were, and the retry restarts the whole
            // chain from the device load.
            if (trafficRetryCount < 3)
            {
                trafficRetryCount++;
                refreshHandler.sendEmptyMessageDelayed(REFRESH_MSG,
                        REFRESH_DELAY_MS);
            }
        }
    }

    @Override
    public void showGatewayTraffic(GatewayTraffic traffic)
    {

    }

    @Override
    public void showDayWeekFlow(DayAndWeekFlow dayAndWeekFlow)
    {

    }

    @Override
    public void showLedSwitch(boolean on)
    {

    }

    @Override
    public void showWlanSwitches(List<WlanHardwareSwitchInfo> wlanSwitchInfos)
    {
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1, the "translate_mac" extra names one device to drop from the local
        // list. Only the first match is removed, nothing happens if the extra is missing or
        // matches no device, and nothing is reloaded.
        if (requestCode == 1)
        {
            if (null != data)
            {
                String mac = data.getStringExtra("translate_mac");
                int deleteDeviceIndex = -1;
                for (int i = 0; i < lanDeviceList.size(); i++)
                {
                    LanDevice wlanDevice = lanDeviceList.get(i);
                    if (StringUtils.isEqual(
                            wlanDevice.getMac(), mac))
                    {
                        deleteDeviceIndex = i;
                        break;
                    }
                }
                if (deleteDeviceIndex != -1)
                {
                    lanDeviceList.remove(deleteDeviceIndex);
                    lanDeviceAdapter.notifyDataSetChanged();
                }
            }
        }
        else if (resultCode == RESULT_OK && requestCode == 49)
        {
            // Request code 49 reloads the whole list, but only when the other screen returned
            // RESULT_OK.
            showLoadingDialog();
            ontPresenter.loadLanDevices();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops any pending REFRESH_MSG so that no scheduled reload runs after the activity is
        // destroyed.
        refreshHandler.removeCallbacksAndMessages(null);
    }

}
