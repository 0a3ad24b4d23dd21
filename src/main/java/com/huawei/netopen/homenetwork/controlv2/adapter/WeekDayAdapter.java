/*
 * A checkbox list of day names that keeps its own list of selected days and tells a listener
 * whether any day is still selected. Day names are also string resource names once lowercased,
 * which is how rows get localized labels. Checkbox changes update the selection through
 * CheckedChangeListener. setSelectedDays and clearSelection replace or empty it from outside, and
 * getView rebinds each checkbox from it.
 */
package com.huawei.netopen.homenetwork.controlv2.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jo.zain.zfiberwifi.R;

public class WeekDayAdapter extends BaseAdapter {
    private final Context context;

    private final LayoutInflater inflater;

    private final List<String> days;

    private final List<String> selectedDays = new ArrayList<>();

    private OnSelectionChangedListener selectionListener;

    public WeekDayAdapter(Context context, List<String> dayList) {
        this.context = context;
        this.days = dayList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Falls back to blank text when the name is empty or when no string resource has the
     * lowercased name, where getIdentifier returns 0, so a missing resource shows an empty label.
     */
    private void bindDayLabel(String dayName, ViewHolder holder) {
        Resources resources = context.getResources();
        if (null == dayName || TextUtils.isEmpty(dayName)) {
            holder.nameText.setText("");
        } else {
            int dayStringRes = resources.getIdentifier(dayName.toLowerCase(Locale.ROOT),
                "string",
                context.getPackageName());
            if (dayStringRes != 0) {
                holder.nameText.setText(dayStringRes);
            } else {
                holder.nameText.setText("");
            }
        }
    }

    /**
     * Returns the live internal list, so a caller that changes it also changes what rows show on
     * their next bind.
     */
    public List<String> getSelectedDays() {
        return selectedDays;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Replaces the selection with the given days, duplicates included. It does not refresh the
     * rows; visible checkboxes update only on the next bind. newSelection must not be null.
     */
    public void setSelectedDays(List<String> newSelection) {
        if (null != selectedDays) {
            selectedDays.clear();
            selectedDays.addAll(newSelection);
        }
    }

    public void clearSelection() {
        selectedDays.clear();
        // Refreshing makes visible checkboxes uncheck; because getView detaches listeners first,
        // the selection listener is not called.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == days ? 0 : days.size();
    }

    @Override
    public Object getItem(int position) {
        return null == days ? null : days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_week_day_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindDayLabel(days.get(position), holder);

        // Detaching before setChecked stops the programmatic check from reaching
        // CheckedChangeListener, which would otherwise add a second copy of an already selected
        // day or remove one.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selectedDays.contains(days.get(position)));
        holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(position));
        return convertView;
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(boolean hasSelected);
    }

    static class ViewHolder {
        TextView nameText;

        CheckBox checkBox;

        ViewHolder(View convertView) {
            nameText = (TextView) convertView.findViewById(R.id.tv_name);
            checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
        }
    }

    /**
     * Tied to one row position, so it must be recreated on each bind. For example, with days
     * ["Mon","Tue"], checking row 1 adds "Tue" and reports true, and unchecking it removes that
     * entry and, with nothing left, reports false. remove drops only the first matching entry.
     */
    class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private final int position;

        CheckedChangeListener(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                selectedDays.add(days.get(position));
            } else {
                selectedDays.remove(days.get(position));
            }

            if (null != selectionListener) {
                selectionListener.onSelectionChanged(!selectedDays.isEmpty());
            }
        }
    }
}
