/*
 * Renders the flat FlowDetailItem list as two kinds of row built from one layout. An item with no
 * detail is a day heading that shows its label. An item with a detail is an hour row that shows
 * the time, the total bytes and the online duration. Row views are recycled through a ViewHolder
 * stored as the view tag, so each branch sets every visibility that the other branch changes.
 */
package com.huawei.netopen.homenetwork.ont.flowdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.dataservice.bo.STATrafficHourDetail;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;

import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * 
 * FlowDetailAdapter.java
 *流量明细的列表展示，数据使用FlowDetailItem来进行
 *
 */
public class FlowDetailAdapter extends BaseAdapter {

    private final Context context;

    /**
     * Null until setItems is called; getCount guards against this, but getItem does not.
     */
    private List<FlowDetailItem> items;

    public FlowDetailAdapter(List<FlowDetailItem> items, Context context) {
        this.context = context;
        this.items = items;
    }

    /**
     * The caller must call notifyDataSetChanged afterwards for the list to refresh.
     */
    public void setItems(List<FlowDetailItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public FlowDetailItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and binds only for a new row; a recycled view brings its holder along in the
        // tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_lv_flow_detail, null);
            holder = new ViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FlowDetailItem curItem = getItem(position);
        String label = curItem.getLabel();
        STATrafficHourDetail detail = curItem.getDetail();
        // The connecting line is hidden only on the first row.
        holder.lineView.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        // A null detail marks a day heading row.
        if (detail == null) {
            holder.timeLayout.setVisibility(View.GONE);
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(label);
            holder.dotsView.setVisibility(View.VISIBLE);
        } else {
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.dateView.setVisibility(View.GONE);
            // The numeric time point is passed as a String and formatted as "HH:mm".
            String timePoint = HomeNetworkUtils.formatTimestamp("HH:mm", String.valueOf(detail.getTimePoint()));
            holder.timePointView.setText(timePoint);
            // Shows combined traffic, e.g. down 1000 plus up 24 gives 1024 bytes before
            // formatting.
            String traffic = DeviceFormatter.formatSize(detail.getDownByte() + detail.getUpByte());
            holder.trafficView.setText(traffic);
            holder.durationView.setText(
                    DeviceFormatter.formatElapsedTime(BaseApplication.getInstance(), (int) detail.getOnelineTime()));
            holder.dotsView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    private static class ViewHolder {
        // 日期
        private TextView dateView;

        // 时间点
        private TextView timePointView;

        // 在线时间
        private TextView durationView;

        // 当前时间的网络流量
        private TextView trafficView;

        /**
         * Shown on heading rows and hidden on hour rows.
         */
        private View dotsView;

        private View lineView;

        // 时间位置
        private LinearLayout timeLayout;

        /**
         * Must run once on each newly inflated view before the holder is used.
         */
        private void bindViews(View view) {
            this.dateView = view.findViewById(R.id.tv_date);
            this.timePointView = view.findViewById(R.id.tv_time_point);
            this.durationView = view.findViewById(R.id.tv_duration);
            this.trafficView = view.findViewById(R.id.tv_traffic);
            this.timeLayout = view.findViewById(R.id.ll_data_time);
            this.dotsView = view.findViewById(R.id.view_dots);
            this.lineView = view.findViewById(R.id.view_line);
        }
    }
}
