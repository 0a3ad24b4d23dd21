/*
 * Lists per-day internet time allowances, showing each day's localized name and its allowance as
 * days, hours and minutes. getView parses the stored duration string into minutes. Values from 0
 * up to TimeDurationActivity.MAX_DURATION are formatted by formatDuration, and any other value
 * shows the no-limit text. bindDay fills the day label by resource name, as the week list does.
 */
package com.huawei.netopen.homenetwork.controlv2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.controlv2.TimeDurationActivity;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.SingleDayTimeDurationConfig;

import java.util.List;
import java.util.Locale;

import jo.zain.zfiberwifi.R;

public class TimeDurationAdapter extends BaseAdapter
{
    private static final String SPACE = " ";

    private static final int MINUTES_PER_HOUR = 60;
    
    private static final  int HOURS_PER_DAY = 24;

    private final List<SingleDayTimeDurationConfig> durations;

    private final Context context;

    public TimeDurationAdapter(Context context, List<SingleDayTimeDurationConfig> durations)
    {
        this.durations = durations;
        this.context = context;
    }

    /**
     * Splits minutes into days, hours and leftover minutes, writing each part as number, space,
     * unit. For example, 1500 gives day = 1500/60/24 = 1, hour = (1500-1440)/60 = 1 and minute =
     * 1500%60 = 0. Days appear only when nonzero, and hours appear when there are days or hours.
     * So 1440 gives "1 <day> 0 <hour> 0 <minute>", while 45 gives only "45 <minutes>". Singular
     * units are used for one day and for hour or minute counts of 0 or 1.
     */
    private static String formatDuration(Context context, int minutes)
    {
        int day = minutes / MINUTES_PER_HOUR / HOURS_PER_DAY;
        int hour = (minutes - day * MINUTES_PER_HOUR * HOURS_PER_DAY) / MINUTES_PER_HOUR;
        int minute = minutes % MINUTES_PER_HOUR;
        StringBuffer duration = new StringBuffer();
        if (day != 0)
        {
            duration.append(day);
            duration.append(SPACE);
            // The day variable is reused to hold the resource id. The id is nonzero, so the later
            // day != 0 test still passes as it did for the count.
            day = day == 1 ? R.string.day : R.string.days;
            duration.append(context.getResources().getString(day));

            // 天需要空格
            duration.append(SPACE);
        }
        if (day != 0 || hour > 0)
        {
            duration.append(hour);
            duration.append(SPACE);
            hour = hour <= 1 ? R.string.hour : R.string.hours;
            duration.append(context.getResources().getString(hour));

            // 时需要空格
            duration.append(SPACE);
        }

        duration.append(minute);
        duration.append(SPACE);
        minute = minute <= 1 ? R.string.minute : R.string.minutes;
        duration.append(context.getResources().getString(minute));

        return duration.toString();
    }

    /**
     * Rows without a day view are skipped. Otherwise the lowercased day names a string resource,
     * and an empty day or missing resource blanks the label.
     */
    private void bindDay(SingleDayTimeDurationConfig item, ViewHolder holder)
    {
        if (holder.dayText == null)
        {
            return;
        }
        String day = item.getDay();
        if (day == null || TextUtils.isEmpty(day))
        {
            holder.dayText.setText("");
            return;
        }
        String name = day.toLowerCase(Locale.ROOT);
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id != 0)
        {
            holder.dayText.setText(id);
        }
        else
        {
            holder.dayText.setText("");
        }
    }

    @Override
    public int getCount()
    {
        return durations == null ? 0 : durations.size();
    }

    @Override
    public Object getItem(int position)
    {
        return durations == null ? null : durations.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = new ViewHolder();

        if (convertView == null)
        {
            convertView = LayoutInflater.from(context)
                .inflate(R.layout.layout_time_duration_item_v2, null);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.dayText = (TextView) convertView.findViewById(R.id.tv_day);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The parsed value counts minutes and is range-checked before formatting.
        int duration = HomeNetworkUtils.parseIntOrDefault(durations.get(position).getDuration());
        if (duration >= 0 && duration <= TimeDurationActivity.MAX_DURATION)
        {
            viewHolder.statusText.setText(formatDuration(context, duration));
        }
        else
        {
            viewHolder.statusText.setText(context.getString(R.string.no_limited_control));
        }
        // The day label is rebound every time because the row view may be recycled.
        bindDay(durations.get(position), viewHolder);
        return convertView;
    }

    static class ViewHolder
    {
        TextView statusText;

        TextView dayText;
    }
}
