/*
 * Shows a detail list for the Ont passed in the intent extra "ont". After the views are found, a
 * system-info refresh starts behind a loading dialog. Either callback fills the info list and sets
 * a new SimpleInfoAdapter on it. CPU and memory figures come from the SystemInfo when the refresh
 * succeeds and from the Ont otherwise.
 */
package com.huawei.netopen.homenetwork.ontmanage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.data.SystemInfoCache;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.setting.view.ScrollListView;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;
import com.huawei.netopen.homenetwork.ontmanage.adapter.SimpleInfoAdapter;
import com.huawei.netopen.homenetwork.ontmanage.adapter.SimpleInfoAdapter.InfoItem;
import com.huawei.netopen.homenetwork.ontmanage.model.Ont;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;

import java.util.ArrayList;
import java.util.List;

import jo.zain.zfiberwifi.R;

public class OntDetailActivity extends UIActivity {
    /**
     * Appended to the CPU and memory values so they read as percentages.
     */
    private static final String PERCENT = "%";

    private Ont ont;

    private ImageView ivBack;

    private ScrollListView lvOntList;

    /**
     * Rows shown by the adapter. buildItems only appends, so each call adds another full set.
     */
    private final List<InfoItem> info = new ArrayList<>();

    private SimpleInfoAdapter adapter;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_ont_detail__new;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        // If the extra is missing this is null. buildItems then adds nothing, and the adapter is
        // set on an empty list.
        ont=getIntent().getParcelableExtra("ont");
        initView();
        initEvent();
    }

    private void initEvent() {
        showLoadingDialog();
        // The adapter is created in both callbacks. On an exception the list shows the values
        // stored in the Ont.
        SystemInfoCache.getInstance().refreshSystemInfo(new Callback<SystemInfo>() {
            @Override
            public void handle(SystemInfo systemInfo) {
                dismissLoadingDialog();
                buildItems(systemInfo);
                adapter = new SimpleInfoAdapter(OntDetailActivity.this, info);
                lvOntList.setAdapter(adapter);
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                Logger2.error(TAG, "getSystemInfo," + e.toString());
                buildItems(null);
                adapter = new SimpleInfoAdapter(OntDetailActivity.this, info);
                lvOntList.setAdapter(adapter);
            }
        });

    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                OntDetailActivity.this.finish();
            }
        });
        lvOntList = (ScrollListView)findViewById(R.id.lv_ont_list_content);
    }

    /**
     * Rows are added in a fixed order: name, version, CPU, memory, model, MAC and IP, then the
     * optional offline and reboot rows.
     */
    private void buildItems(SystemInfo systemInfo) {
        if (ont == null) return;
        info.add(new InfoItem(getString(R.string.device_name_new),ont.getName()));
        info.add(new InfoItem(getString(R.string.software_version),ont.getVersion()));
        if (systemInfo != null){
            info.add(new InfoItem(getString(R.string.cpu_usage),systemInfo.getCpuPercent()+PERCENT));
            info.add(new InfoItem(getString(R.string.memory_usage),systemInfo.getMemPercent()+PERCENT));
        } else {
            info.add(new InfoItem(getString(R.string.cpu_usage),ont.getCpu()+PERCENT));
            info.add(new InfoItem(getString(R.string.memory_usage),ont.getRam()+PERCENT));
        }
        info.add(new InfoItem(getString(R.string.device_mode),
                !TextUtils.isEmpty(ont.getType()) ?  ont.getType() : ont.getName()));
        info.add(new InfoItem(getString(R.string.mac), DeviceFormatter.formatMac(ont.getMac())));
        info.add(new InfoItem(getString(R.string.ip_address),ont.getIp()));
        if (ont.getLastOfflineReason() != null) {
            info.add(new InfoItem(getString(R.string.last_offline_reason),ont.getLastOfflineReason()));
        }
        String offlineReason = ont.getLastOfflineReason();
        // Reboot reason and source are listed only when the offline reason equals the
        // ont_offline_reason_1 string, and each only when it is non-null.
        if(offlineReason != null && offlineReason.equals(getString(R.string.ont_offline_reason_1))){
            if (ont.getLastRebootReason() != null)
                info.add(new InfoItem(getString(R.string.str_reboot_reason),ont.getLastRebootReason()));
            if (ont.getLastRebootSource() != null)
                info.add(new InfoItem(getString(R.string.str_reboot_source),ont.getLastRebootSource()));
        }
    }
}
