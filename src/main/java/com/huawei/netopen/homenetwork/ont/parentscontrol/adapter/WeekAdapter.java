/*
 * Shows one checkbox per entry in items and records the checked rows as positions in selectedDays.
 * getView sets each checkbox from that list, and WeekCheckListener updates the list when the user
 * toggles a box. After each toggle it tells the SelectionListener whether any row is still
 * checked. setSelectedDays copies positions in without redrawing, while clearSelection empties the
 * list and redraws.
 */
package com.huawei.netopen.homenetwork.ont.parentscontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jo.zain.zfiberwifi.R;

public class WeekAdapter extends BaseAdapter {
    private final Context context;

    private final List<String> items;

    private final LayoutInflater inflater;

    /**
     * Holds row positions, not labels: with seven day labels, checking the first and third rows
     * gives [0, 2]. getSelectedDays returns this live list itself.
     */
    private final List<Integer> selectedDays = new ArrayList<>();

    private SelectionListener listener;

    public WeekAdapter(final Context context, final List<String> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public List<Integer> getSelectedDays() {
        return selectedDays;
    }

    public void setSelectionListener(final SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given values instead of keeping the list, so later changes on either side stay
     * separate. A null argument is ignored, and the caller must redraw.
     */
    public void setSelectedDays(final List<Integer> selectedDays) {
        if (null != selectedDays) {
            this.selectedDays.clear();
            this.selectedDays.addAll(selectedDays);
        }
    }

    public void clearSelection() {
        selectedDays.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(final int position) {
        return null == items ? null : items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        WeekViewHolder viewHolder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.layout_week_item, null);
            viewHolder = new WeekViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WeekViewHolder) convertView.getTag();
        }

        viewHolder.textView.setText(items.get(position));
        // The old listener is removed before setChecked. Without this, setting a recycled checkbox
        // to this row's state would run the previous row's WeekCheckListener and add or remove
        // that row's position in selectedDays.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(selectedDays.contains(position));
        viewHolder.checkBox.setOnCheckedChangeListener(new WeekCheckListener(position));
        return convertView;
    }

    class WeekCheckListener implements CompoundButton.OnCheckedChangeListener {
        private final int position;

        WeekCheckListener(final int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            // Positions are appended in the order the user checks them, so checking row 4 and then
            // row 1 gives [4, 1].
            if (isChecked) {
                selectedDays.add(position);
            } else {
                // Integer.valueOf makes this remove by value rather than by index. With [3, 5],
                // unchecking row 5 removes the value 5, whereas remove(5) would look for index 5
                // and throw.
                selectedDays.remove(Integer.valueOf(position));
            }

            if (null != listener) {
                // Only reports whether anything remains selected, so unchecking the last checked
                // box sends false.
                listener.onSelectionChanged(!selectedDays.isEmpty());
            }
        }
    }

    static class WeekViewHolder {
        TextView textView;

        CheckBox checkBox;

        WeekViewHolder(final View view) {
            this.textView = (TextView) view.findViewById(R.id.tv_name);
            this.checkBox = (CheckBox) view.findViewById(R.id.cb_select);
        }
    }

    public interface SelectionListener {
        void onSelectionChanged(boolean hasSelection);
    }
}
