/*
 * A list adapter that shows one row per time period, with its start and end time, the localized
 * days it repeats on, and a switch for whether it is enabled. getView fills a recycled row through
 * its ViewHolder and reads each period straight from the caller's list. When the user flips a
 * row's switch, the row's position goes to the listener registered with setOnPeriodSwitchListener,
 * so the owner can map it back to the same list.
 */
package com.huawei.netopen.homenetwork.controlv2.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.view.SwitchButton;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.TimePeriodCfg;

import java.util.List;
import java.util.Locale;

import jo.zain.zfiberwifi.R;

public class TimePeriodAdapter extends BaseAdapter {
    /**
     * These are matched as substrings of the repeat-day text, and their lowercase forms are used
     * as string resource names, so both the spelling and the Sunday-first order matter.
     */
    private static final String[] dayNames = {
        "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private final Context context;

    private final List<TimePeriodCfg> periods;

    private OnPeriodSwitchListener listener;

    public TimePeriodAdapter(Context context, List<TimePeriodCfg> timePeriods) {
        this.context = context;
        this.periods = timePeriods;
    }

    /**
     * Checks each abbreviation in dayNames order and appends the localized string for each one the
     * input contains, separated by spaces, then trims the trailing space. For example, "Wed,Mon"
     * gives the strings for "mon" and "wed" in that order, because the output follows dayNames and
     * not the input.
     */
    private String formatWeekDays(String weekDays) {
        Resources resources = context.getResources();
        StringBuffer buffer = new StringBuffer();
        for (String day : dayNames) {
            if (weekDays.contains(day)) {
                buffer.append(resources.getString(resources.getIdentifier(day.toLowerCase(Locale.ROOT),
                    "string",
                    context.getPackageName())));
                buffer.append(' ');
            }
        }
        return buffer.toString().trim();
    }

    public void setOnPeriodSwitchListener(OnPeriodSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row in that case.
        return periods == null ? 0 : periods.size();
    }

    @Override
    public Object getItem(int position) {
        return periods == null ? null : periods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // Inflating with a null root means the item root's layout_ attributes get no parent
            // params here.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_time_period_item, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TimePeriodCfg timePeriod = periods.get(position);

        holder.timeText.setText(timePeriod.getStartTime() + "-" + timePeriod.getEndTime());
        holder.weekdaysText.setText(formatWeekDays(timePeriod.getRepeatDay()));
        holder.statusSwitch.setChecked(Boolean.valueOf(timePeriod.getEnabled()));
        // A new listener is set on every bind, so a recycled switch reports the position of the
        // row it now shows.
        holder.statusSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (listener != null) {
                listener.onSwitchChanged(isChecked, position);
            }
        });
        return convertView;
    }

    public interface OnPeriodSwitchListener {
        void onSwitchChanged(boolean isChecked, int position);
    }

    static class ViewHolder {
        TextView timeText;

        TextView weekdaysText;

        SwitchButton statusSwitch;

        ViewHolder(View convertView) {
            timeText = (TextView) convertView.findViewById(R.id.tv_period_time);
            weekdaysText = (TextView) convertView.findViewById(R.id.tv_period_weekdays);
            statusSwitch = (SwitchButton) convertView.findViewById(R.id.sb_period_status);
        }
    }
}
