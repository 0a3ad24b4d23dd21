/*
 * Shows one row per week day, with the day's localized label and a checkbox bound to each item's
 * selected flag. The label is read from the configuration wrapped in each TimeDurationWeekCfg, not
 * from fields the item inherits. It is looked up as a string resource named by the lowercased day.
 * getItems returns the same list the adapter binds, so callers read checked state from it.
 */
package com.huawei.netopen.homenetwork.controlv2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.controlv2.model.TimeDurationWeekCfg;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.SingleDayTimeDurationConfig;

import java.util.List;
import java.util.Locale;

import jo.zain.zfiberwifi.R;

public class DurationWeekAdapter extends BaseAdapter
{
    private final Context context;
    private final LayoutInflater inflater;
    private final List<TimeDurationWeekCfg> items;

    public DurationWeekAdapter(Context context, List<TimeDurationWeekCfg> items)
    {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * For example, day "Monday" is looked up as string resource "monday". An empty day or a
     * missing resource leaves the label blank, which also clears text left over from a recycled
     * row.
     */
    private void bindDayLabel(SingleDayTimeDurationConfig item, ViewHolder holder)
    {
        String day = item.getDay();
        if (day == null || TextUtils.isEmpty(day))
        {
            holder.dayView.setText("");
            return;
        }
        String name = day.toLowerCase(Locale.ROOT);
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id != 0)
        {
            holder.dayView.setText(id);
        }
        else
        {
            holder.dayView.setText("");
        }
    }

    public List<TimeDurationWeekCfg> getItems()
    {
        return items;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public TimeDurationWeekCfg getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.layout_duration_week_item, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TimeDurationWeekCfg durationWeekEntity = getItem(position);

        bindDayLabel(durationWeekEntity.getDurationCfg(), viewHolder);

        // Checked state is set from the item on each bind, and nothing in this adapter writes
        // checkbox changes back to the item.
        viewHolder.checkBox.setChecked(durationWeekEntity.getSelected());
        return convertView;
    }

    /**
     * Finds the row's label and checkbox once per inflated view, then is kept in the view's tag.
     */
    static class ViewHolder
    {
        // 日期
        TextView dayView;

        // 选中按钮
        CheckBox checkBox;

        ViewHolder(View view)
        {
            dayView = (TextView) view.findViewById(R.id.tv_name);
            checkBox = (CheckBox) view.findViewById(R.id.cb_select);
        }
    }
}
