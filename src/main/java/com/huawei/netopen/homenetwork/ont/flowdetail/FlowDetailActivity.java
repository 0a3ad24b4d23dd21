/*
 * Shows one device's per-hour traffic records, grouped under day headings. onInitView reads the
 * device MAC and name from the launching intent, wires the header views and an initially empty
 * FlowDetailAdapter, and then calls loadFlowDetail. The load callback flattens the day detail into
 * one list of FlowDetailItem rows: a heading row for each day, followed by one row for each hour
 * with traffic. It hands that list to the adapter, or swaps in the empty layout when no rows
 * remain. A failed load only dismisses the loading dialog and logs the error.
 */
package com.huawei.netopen.homenetwork.ont.flowdetail;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.log.Logger2;
import app.data.TerminalTrafficStats;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.dataservice.bo.STATrafficDayDetail;
import com.huawei.netopen.homenetwork.dataservice.bo.STATrafficHourDetail;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * FlowDetailActivity.java
 * flowdetail二级界面
 *
 */
public class FlowDetailActivity extends UIActivity
{
    
    /**
     * Intent extra key for the device MAC; onInitView copies it into deviceMac only when the extra
     * is non-empty.
     */
    public static final String EXTRA_DEVICE_MAC = "device_mac";
    
    public static final String EXTRA_DEVICE_NAME = "device_name";
    
    private static final String MAC_LABEL = "MAC";
    
    private FlowDetailAdapter adapter;
    
    /**
     * Tag passed to Logger2 when the traffic load fails.
     */
    protected final  String className = FlowDetailActivity.class.getName();
    
    private ListView listView;
    
    /**
     * Stays null if the intent carried no MAC, and is passed to loadDayDetail unchanged.
     */
    private String deviceMac;
    
    private RelativeLayout mainLayout;
    
    private RelativeLayout emptyLayout;

    
    /**
     * loadDayDetail 刷新界面
     */
    private void loadFlowDetail()
    {
        // Both callback paths dismiss this dialog, so it never outlives the request.
        showLoadingDialog();
        TerminalTrafficStats.loadDayDetail(deviceMac, new Callback<STATrafficDayDetail>()
        {
            @Override
            public void handle(STATrafficDayDetail dayDetail)
            {
                dismissLoadingDialog();
                List<String> days = dayDetail.getDays();
                // No days at all means nothing to list, so the adapter is left untouched and the
                // empty view is shown.
                if (days.size() == 0) {
                    showEmptyLayout();
                    return;
                }
                ArrayList<FlowDetailItem> items = new ArrayList();
                // A scratch buffer reused across days; it is cleared after each day that produced
                // rows, and a skipped day leaves it already empty.
                List<STATrafficHourDetail> hourDetails = new ArrayList();
                for (int i = 0; i < days.size(); i++) {
                    
                    for (STATrafficHourDetail detail : dayDetail.getHourDetails(days.get(i))) {
                        // An hour is kept if either direction moved data, e.g. down 0 and up 512
                        // is kept, but 0 and 0 is dropped.
                        if (detail.getDownByte() != 0 || detail.getUpByte() != 0) {
                            hourDetails.add(detail);
                        }
                    }
                    // A day whose hours are all zero gets no heading row.
                    if (hourDetails.size() == 0) {
                        continue;
                    }
                    // The heading row carries only a label and leaves detail null, which the
                    // adapter uses to draw it as a date row.
                    FlowDetailItem item = new FlowDetailItem();
                    item.setLabel(days.get(i));
                    items.add(item);
                    for (int j = 0; j < hourDetails.size(); j++) {
                        FlowDetailItem itemChild = new FlowDetailItem();
                        itemChild.setDetail(hourDetails.get(j));
                        items.add(itemChild);
                    }
                    hourDetails.clear();
                }
                // Days existed but every hour was zero, so the result is treated the same as
                // having no days.
                if (items.size() == 0) {
                    showEmptyLayout();
                    return;
                }
                // The adapter list is replaced wholesale, and the notify call is needed for the
                // ListView to redraw.
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
            
            @Override
            public void exception(ActionException e)
            {
                // On failure the list stays empty and the empty layout is not shown.
                dismissLoadingDialog();
                Logger2.error(className, e.getErrorCode() + ":" + e.getErrorMessage());
            }
        });
    }
    
    private void showEmptyLayout()
    {
        emptyLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
    }
    
    @Override
    protected int getLayoutId()
    {
        return jo.zain.zfiberwifi.R.layout.activity_flow_detail;
    }
    
    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        emptyLayout = (RelativeLayout) findViewById(jo.zain.zfiberwifi.R.id.rl_flow_detail_empty_data);
        mainLayout = (RelativeLayout) findViewById(jo.zain.zfiberwifi.R.id.rl_flow_detail_main);
        TextView title = (TextView) findViewById(jo.zain.zfiberwifi.R.id.tv_topwhite_centertitle);
        // The color lookup taking a Theme argument exists only from API 23, so older devices use
        // the single-argument overload.
        title.setTextColor( Build.VERSION.SDK_INT>=Build.VERSION_CODES.M?getResources().getColor(jo.zain.zfiberwifi.R.color.black,null): getResources().getColor(jo.zain.zfiberwifi.R.color.black));
        findViewById(jo.zain.zfiberwifi.R.id.iv_top_white_rightfirstbutton).setVisibility(View.GONE);
        findViewById(jo.zain.zfiberwifi.R.id.iv_top_white_leftbutton).setOnClickListener(v -> finish());
        listView = (ListView) findViewById(jo.zain.zfiberwifi.R.id.lv_flow_detail_table);
        // The adapter starts with a null list, so getCount reports 0 until the load callback sets
        // items.
        adapter = new FlowDetailAdapter(null, FlowDetailActivity.this);
        listView.setAdapter(adapter);
        // Default title, which is overwritten below when a device name was passed in.
        title.setText(getResources().getString(jo.zain.zfiberwifi.R.string.na_string));
        String macStr = getIntent().getStringExtra(EXTRA_DEVICE_MAC);
        if (!TextUtils.isEmpty(macStr)) {
            deviceMac = macStr;
        }
        String deviceName = getIntent().getStringExtra(EXTRA_DEVICE_NAME);
        if (!TextUtils.isEmpty(deviceName)) {
            title.setText(deviceName);
        }
        // Called last so that deviceMac and adapter are set before the callback uses them.
        loadFlowDetail();
    }
}
