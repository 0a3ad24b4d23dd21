/*
 * Drives an expandable list of acceleration history in which each group is a date and its children
 * are that date's records. Group rows show the group's date text; child rows show the record's
 * start time as hours and minutes, its total running time and its average delay in milliseconds.
 * Both row kinds cache their child views in a holder kept in the view tag. Group and child lookups
 * index straight into the list passed to the constructor, so it and each group's record list must
 * be non-null.
 */
package app.accelerate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.accelerate.model.HistoryAccelerateGroup;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.HistoryAccelerateRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jo.zain.zfiberwifi.R;

public class HistoryAccelerateAdapter extends BaseExpandableListAdapter
{

    /**
     * 24-hour clock pattern, so a start in the afternoon reads like "14:05", not "2:05".
     */
    private static final String TIME_FORMAT = "HH:mm";

    /**
     * Appended right after the delay number with no space.
     */
    private static final String UNIT_MS = "ms";

    private final Context context;

    /**
     * Held by reference; changes to it show only after the list is told its data changed.
     */
    private final List<HistoryAccelerateGroup> groups;

    public HistoryAccelerateAdapter(Context context, List<HistoryAccelerateGroup> groups)
    {
        this.context = context;
        this.groups = groups;
    }

    /**
     * Fills one child row. The record time is passed to Date, so it is read as milliseconds since
     * the epoch and printed in the device's default time zone. A new formatter is built on each
     * call, and English locale keeps the digits Western whatever the device language. An average
     * delay of 35 is shown as "35ms".
     */
    private void bindRecord(HistoryAccelerateRecord record, RecordViewHolder holder)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH);
        Date date = new Date(record.getTime());
        String time = sdf.format(date);
        holder.startTimeView.setText(time);
        // Duration formatting, including units, is left to DeviceFormatter with the context for
        // localized text.
        holder.totalTimeView.setText(DeviceFormatter.formatRunningTime(context, record.getDuration()));
        String delay = record.getAvgDelay() + UNIT_MS;
        holder.delayView.setText(delay);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return groups.get(groupPosition).getRecords().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Ids are only unique within a group, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent)
    {
        RecordViewHolder holder;
        // Inflated against parent without attaching, so the row's layout params apply; the holder
        // is cached in the tag for recycling.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_history_acceleration_record, parent, false);
            holder = new RecordViewHolder();
            holder.startTimeView = convertView.findViewById(R.id.acc_start_time);
            holder.totalTimeView = convertView.findViewById(R.id.acc_total_time);
            holder.delayView = convertView.findViewById(R.id.acc_delay);
            convertView.setTag(holder);
        }
        else
        {
            holder = (RecordViewHolder) convertView.getTag();
        }
        // getChild returns Object, so the cast relies on every group's list holding
        // HistoryAccelerateRecord.
        HistoryAccelerateRecord record = (HistoryAccelerateRecord) getChild(groupPosition, childPosition);
        bindRecord(record, holder);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // A group whose record list is null would fail here; each group needs a list, even an
        // empty one.
        return groups.get(groupPosition).getRecords().size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount()
    {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        GroupViewHolder groupHolder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.history_acc_record_list_group, parent, false);
            groupHolder = new GroupViewHolder();
            groupHolder.dateView = convertView.findViewById(R.id.tv_date);
            convertView.setTag(groupHolder);
        }
        else
        {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        HistoryAccelerateGroup group = (HistoryAccelerateGroup) getGroup(groupPosition);
        groupHolder.dateView.setText(group.getDate());
        return convertView;
    }

    /**
     * Ids are plain positions, so the list must not assume they survive data changes.
     */
    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    /**
     * Record rows are display only and cannot be selected.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return false;
    }

    static class RecordViewHolder
    {
        TextView startTimeView;

        TextView totalTimeView;

        TextView delayView;
    }

    static class GroupViewHolder
    {
        TextView dateView;
    }

}
