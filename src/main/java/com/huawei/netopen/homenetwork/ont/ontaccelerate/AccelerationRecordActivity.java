/*
 * Shows one station's accelerated sessions for one app type over the past week, grouped by
 * calendar day. onInitView reads the staId and appType extras set by AccelerationManageActivity
 * and starts queryHistory. The query callback groups the records with groupByDate into dateGroups
 * and calls refreshRecordList. That method either shows the empty layout or binds a fresh adapter
 * and expands every day group.
 */
package com.huawei.netopen.homenetwork.ont.ontaccelerate;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.accelerate.adapter.HistoryAccelerateAdapter;
import app.accelerate.model.HistoryAccelerateGroup;
import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.impl.service.dpi.DPIService;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.HistoryAccelerateRecord;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.QueryUserHistoryAccelerationParam;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jo.zain.zfiberwifi.R;

/**
 * 加速记账单Activity
 */

public class AccelerationRecordActivity extends UIActivity {
    /**
     * 7*24*60*60*1000 = 604,800,000 is computed in int and fits, so buildQueryParam's start is
     * exactly one week before now.
     */
    private static final long ONE_WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000;
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String LOG_TAG = AccelerationRecordActivity.class.getSimpleName();
    private String userId;
    private String appType;
    /**
     * Filled from each successful query; refreshRecordList binds a new adapter to this list.
     */
    private List<HistoryAccelerateGroup> dateGroups = new ArrayList<>();
    private TextView clearButton;
    private LinearLayout dataLayout;
    private LinearLayout emptyLayout;
    private ExpandableListView recordList;

    private QueryUserHistoryAccelerationParam buildQueryParam() {
        QueryUserHistoryAccelerationParam queryUserHistoryAccelerationParam = new QueryUserHistoryAccelerationParam();
        queryUserHistoryAccelerationParam.setUserId(userId);
        queryUserHistoryAccelerationParam.setAppType(appType);
        long endTime = System.currentTimeMillis();
        queryUserHistoryAccelerationParam.setStartTime(endTime - ONE_WEEK_MILLIS);
        queryUserHistoryAccelerationParam.setEndTime(endTime);
        return queryUserHistoryAccelerationParam;
    }

    /**
     * The station id and app type go in the query parameters, and the device is identified by the
     * stored MAC. A null, empty or failed reply leaves dateGroups empty, so refreshRecordList
     * shows the empty view; a failure also shows the error message as a toast.
     */
    private void queryHistory() {
        showLoadingDialog();
        String macAddress = AppPreferences.getString("mac");
        HwNetopenMobileSDK.getService(DPIService.class)
                .queryUserHistoryAcceleration(macAddress, buildQueryParam(), new Callback<List<HistoryAccelerateRecord>>() {
                    @Override
                    public void handle(List<HistoryAccelerateRecord> result) {
                        dismissLoadingDialog();
                        if (null != result && !result.isEmpty()) {
                            AccelerationRecordActivity.this.dateGroups.addAll(groupByDate(result));
                        } else {
                            Logger2.debug(LOG_TAG, "historyAccelerateRecords data is null");
                        }
                        refreshRecordList();
                    }

                    @Override
                    public void exception(ActionException e) {
                        dismissLoadingDialog();
                        refreshRecordList();
                        ToastUtils.showToast(AccelerationRecordActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode
                                ()));
                        Logger2.error(LOG_TAG, "queryUserHistoryAcceleration " + e.toString());
                    }
                });
    }

    private void refreshRecordList() {
        if (null == dateGroups || dateGroups.isEmpty()) {
            setDataVisible(false);
            return;
        }
        setDataVisible(true);
        recordList.setAdapter(new HistoryAccelerateAdapter(AccelerationRecordActivity
                .this, dateGroups));
        for (int i = 0; i < dateGroups.size(); i++) {
            recordList.expandGroup(i);
        }
        // Returning true consumes group clicks, so the day groups expanded above cannot be
        // collapsed.
        recordList.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
    }

    /**
     * Also greys out and disables the clear button when there is nothing to show.
     */
    private void setDataVisible(boolean isVisible) {
        dataLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        emptyLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        clearButton.setTextColor(getColor(isVisible ? R.color.support_text_checked_color : R.color
                .slide_tv_color_gray));
        clearButton.setEnabled(isVisible);
    }

    /**
     * Sorts the given list in place, newest first, then assigns each record to the group for its
     * yyyy-MM-dd day in the device's default time zone, creating a group the first time a day
     * appears. Because the input is sorted in descending order, groups come out newest day first
     * and records inside a group stay newest first. For example, times t3 > t2 > t1, with t3 and
     * t2 on the same day, give two groups: [t3, t2] then [t1].
     */
    private List<HistoryAccelerateGroup> groupByDate(List<HistoryAccelerateRecord> historyAccelerateRecords) {
        List<HistoryAccelerateGroup> dateGroups = new ArrayList<>();
        Collections.sort(historyAccelerateRecords, (historyAccelerateRecord, historyAccelerateRecord2) ->
                Long.compare(historyAccelerateRecord2.getTime(), historyAccelerateRecord.getTime())
        );
        for (HistoryAccelerateRecord historyAccelerateRecord : historyAccelerateRecords) {
            boolean isAdd = false;
            // Locale.ENGLISH keeps the day key in the same form whatever the device locale is.
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH);
            Date date = new Date(historyAccelerateRecord.getTime());
            String formatDate = sdf.format(date);
            // Day keys are unique across groups, so at most one group matches.
            for (HistoryAccelerateGroup dateGroup : dateGroups) {
                if (formatDate.equals(dateGroup.getDate())) {
                    dateGroup.getRecords().add(historyAccelerateRecord);
                    isAdd = true;
                }
            }
            if (!isAdd) {
                HistoryAccelerateGroup historyAccelerateGroup = new HistoryAccelerateGroup();
                historyAccelerateGroup.setDate(formatDate);
                historyAccelerateGroup.setRecords(new ArrayList<>(Collections.singletonList(historyAccelerateRecord)));
                dateGroups.add(historyAccelerateGroup);
            }
        }
        return dateGroups;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acceleration_record;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        clearButton = findViewById(R.id.tv_clear);
        dataLayout = findViewById(R.id.data_view);
        emptyLayout = findViewById(R.id.empty_data_view);
        recordList = findViewById(R.id.acceleration_record_list);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Extras set by AccelerationManageActivity when a record is tapped; buildQueryParam sends
        // both.
        userId = getIntent().getStringExtra("staId");
        appType = getIntent().getStringExtra("appType");
        queryHistory();
    }
}
