/*
 * Lists control time segments, with each row showing the start and end times joined by a hyphen
 * and the repeat days as formatted by WeekRepeatUtil. The editMode flag, fixed at construction,
 * picks one of two row shapes for every row. In edit mode an edit icon replaces the switch, and
 * tapping it reports the segment's times, its repeat days as an integer list and its position to
 * the TimeClickListener. Otherwise the switch shows the segment's enable state and its changes go
 * to the SwitchChangeListener. The adapter never changes the segments itself, and both callbacks
 * leave the update to the caller.
 */
package com.huawei.netopen.homenetwork.ont.parentscontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.view.SwitchButton;
import com.huawei.netopen.homenetwork.ont.parentscontrol.schedule.WeekRepeatUtil;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ControlSegment;

import java.util.List;

import jo.zain.zfiberwifi.R;

public class ControlTimeAdapter extends BaseAdapter {
    private TimeClickListener timeClickListener;

    private SwitchChangeListener switchChangeListener;

    private final Context context;

    /**
     * Held by reference and never replaced, so to show changes the caller edits this same list and
     * then calls notifyDataSetChanged.
     */
    private final List<ControlSegment> segments;

    private final boolean editMode;

    public ControlTimeAdapter(final Context context, final List<ControlSegment> segments, final boolean editMode) {
        this.context = context;
        this.segments = segments;
        this.editMode = editMode;
    }

    public void setTimeClickListener(final TimeClickListener listener) {
        this.timeClickListener = listener;
    }

    public void setSwitchChangeListener(final SwitchChangeListener listener) {
        this.switchChangeListener = listener;
    }

    @Override
    public int getCount() {
        return null == segments ? 0 : segments.size();
    }

    @Override
    public Object getItem(final int position) {
        return null == segments ? null : segments.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        TimeViewHolder viewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_control_time_item, null, false);
            viewHolder = new TimeViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TimeViewHolder) convertView.getTag();
        }
        final ControlSegment segment = segments.get(position);
        // The times are shown exactly as the segment stores them, so a start of 08:00 and an end
        // of 12:00 appear as 08:00-12:00.
        viewHolder.timeText.setText(segment.getStartTime() + "-" + segment.getEndTime());
        viewHolder.weekdaysText.setText(WeekRepeatUtil.formatWeeks(segment.getDayOfWeeks()));
        // Each branch sets the visibility of both the icon and the switch, so a row shows exactly
        // one control whatever the layout's defaults are.
        if (editMode) {
            viewHolder.editIcon.setVisibility(View.VISIBLE);
            viewHolder.enableSwitch.setVisibility(View.GONE);
            // The handler captures this row's segment and position, so it reports the values
            // current at bind time. The day list is converted by WeekRepeatUtil.toIntList each
            // time the icon is tapped.
            viewHolder.editIcon.setOnClickListener(v -> {
                if (timeClickListener != null) {
                    timeClickListener.onTimeClick(
                            segment.getStartTime(),
                            segment.getEndTime(),
                            WeekRepeatUtil.toIntList(segment.getDayOfWeeks()),position);
                }
            });
        } else {
            viewHolder.editIcon.setVisibility(View.GONE);
            viewHolder.enableSwitch.setVisibility(View.VISIBLE);
            viewHolder.enableSwitch.setChecked(segment.isEnable());
            // The position is captured on each bind so that a recycled row reports the index it
            // shows now.
            viewHolder.enableSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (switchChangeListener != null) {
                    switchChangeListener.onSwitchChanged(isChecked, position);
                }
            });
        }
        return convertView;
    }

    /**
     * Receives an existing segment's times and days together with its index in the segment list.
     */
    public interface TimeClickListener {
        void onTimeClick(String startTime,String endTime,List<Integer> weeks,int position);
    }

    public interface SwitchChangeListener {
        void onSwitchChanged(boolean isChecked, int position);
    }

    /**
     * Caches the row's child views in the row's tag. Both the edit icon and the switch are kept
     * because editMode decides which one is visible.
     */
    static class TimeViewHolder {
        TextView timeText;
        TextView weekdaysText;
        ImageView editIcon;
        SwitchButton enableSwitch;

        public TimeViewHolder(View view) {
            timeText = view.findViewById(R.id.tv_add_control_time);
            weekdaysText = view.findViewById(R.id.tv_add_control_weekdays);
            editIcon = view.findViewById(R.id.edit);
            enableSwitch = view.findViewById(R.id.sv_button);
        }
    }
}
