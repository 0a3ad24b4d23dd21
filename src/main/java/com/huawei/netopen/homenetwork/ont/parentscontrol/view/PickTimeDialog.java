/*
 * Bottom-sheet dialog fragment for choosing a start time, an end time and repeat days. newInstance
 * stores the starting values in the arguments bundle. onCreateView inflates and styles the layout,
 * onViewCreated binds the pickers and the week list and restores values from the bundle, and
 * onStart pins the window to the bottom at full width. Listeners on the once checkbox and on the
 * week adapter keep the two choices apart. On confirm, onClick checks the times, passes them and
 * the sorted day codes to the TimePickListener, and dismisses.
 */
package com.huawei.netopen.homenetwork.ont.parentscontrol.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.ont.parentscontrol.schedule.DialogViewStyler;
import com.huawei.netopen.homenetwork.ont.parentscontrol.view.time.HourAndMinutePicker;
import com.huawei.netopen.homenetwork.ont.parentscontrol.adapter.WeekAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jo.zain.zfiberwifi.R;

public class PickTimeDialog extends DialogFragment implements View.OnClickListener {
    private TextView positiveButton;
    private TextView negativeButton;
    private CheckBox everydayCheckBox;

    private String startTime;

    private String endTime;

    private TextView onceLabel;

    private TextView titleView;

    private HourAndMinutePicker startPicker;

    private HourAndMinutePicker endPicker;

    private ListView weekListView;

    /**
     * Set by the host before showing and not kept in the arguments; when it is null, a valid
     * confirm only dismisses.
     */
    private TimePickListener listener;

    private WeekAdapter weekAdapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Drops the platform title bar, since the layout has its own title view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.layout_pick_time, container, false);
        LinearLayout oneTimeLayout = view.findViewById(R.id.one_time_layout);
        // In an Arabic locale the one-time row is laid out right to left.
        if (LocaleUtils.isArabic()) {
            oneTimeLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        DialogViewStyler.applyStyle(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments come from newInstance; without them the times stay null and no days are
        // restored.
        final Bundle args = getArguments();
        if (args != null) {
            startTime = args.getString("startTime");
            endTime = args.getString("endTime");
        }

        startPicker = view.findViewById(R.id.start_time);
        endPicker = view.findViewById(R.id.end_time);
        onceLabel = view.findViewById(R.id.tv_name);
        onceLabel.setText(R.string.parent_control_once);
        onceLabel.setTextColor(Color.BLACK);
        titleView = view.findViewById(R.id.title);
        titleView.setText(R.string.parent_control_set_internet_access_period);

        startPicker.setTime(startTime);
        endPicker.setTime(endTime);

        weekListView = view.findViewById(R.id.lv_week);
        positiveButton = view.findViewById(R.id.tv_popup_ip_setting_positive);
        negativeButton = view.findViewById(R.id.tv_popup_ip_setting_negative);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        everydayCheckBox = view.findViewById(R.id.cb_select);

        if (LocaleUtils.isArabic()) {
            weekListView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // Labels are in Sunday-first order, so index 0 is Sunday, the same numbering
        // WeekRepeatUtil uses for its integer codes.
        List<String> weekList = new ArrayList<>();
        weekList.add(getResources().getString(R.string.sun));
        weekList.add(getResources().getString(R.string.mon));
        weekList.add(getResources().getString(R.string.tue));
        weekList.add(getResources().getString(R.string.wed));
        weekList.add(getResources().getString(R.string.thu));
        weekList.add(getResources().getString(R.string.fri));
        weekList.add(getResources().getString(R.string.sat));

        weekAdapter = new WeekAdapter(getActivity(), weekList);
        // The once box is set to the opposite of the adapter's flag: true unchecks it and false
        // checks it.
        weekAdapter.setSelectionListener(isSelected -> {
            if (everydayCheckBox != null) {
                everydayCheckBox.setChecked(!isSelected);
            }
        });

        List<Integer> savedDays;
        if (args == null) {
            savedDays = new ArrayList<>();
        } else {
            savedDays = args.getIntegerArrayList("weeks");
        }

        // Once starts checked when no days were saved, and also when the saved list is null.
        everydayCheckBox.setChecked(savedDays == null || savedDays.size() == 0);
        weekAdapter.setSelectedDays(savedDays);
        weekListView.setAdapter(weekAdapter);
        // Only checking once clears the days; unchecking leaves them as they are. The listener is
        // attached after the setChecked call above, so setting the starting state does not clear
        // the restored days.
        everydayCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (weekAdapter != null) {
                    weekAdapter.clearSelection();
                }
            }
        });
    }

    public void setOnTimePickListener(TimePickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Set in onStart because the dialog window is ready by then; the transparent background
        // lets the layout's own background show.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_popup_ip_setting_positive:
                // Confirmation stops here unless HomeNetworkUtils.isTimeBefore accepts the start
                // and end; a toast is shown and the dialog stays open.
                if (startPicker == null || endPicker == null
                        || !HomeNetworkUtils.isTimeBefore(startPicker.getTime(), endPicker.getTime())) {
                    ToastUtils.showToast(getContext(), getString(R.string.parent_control_set_time_farmat_error));
                    return;
                }
                List<Integer> weeks = new ArrayList<>();
                // Days are sent only when once is unchecked; otherwise the empty list tells the
                // listener the period is one-time. Sorting makes the codes ascending, for example
                // [5, 1] becomes [1, 5].
                if (everydayCheckBox != null && !everydayCheckBox.isChecked() && weekAdapter != null) {
                    final List<Integer> selectedDays = weekAdapter.getSelectedDays();
                    weeks.addAll(selectedDays);
                    Collections.sort(weeks, (o1, o2) -> o1 - o2);
                }
                if (listener != null) {
                    listener.onTimeSelected(startPicker.getTime(), endPicker.getTime(), weeks);
                }
                // confirming also closes the dialog
            case R.id.tv_popup_ip_setting_negative:
                // Reached both by cancel and, through the fall-through, by a confirm that passed
                // the check.
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * weeks is copied into a new ArrayList for the bundle, so later changes to the caller's list
     * do not reach the dialog; a null weeks throws here.
     */
    public static PickTimeDialog newInstance(String startTime, String endTime, List<Integer> weeks) {
        Bundle bundle = new Bundle();
        PickTimeDialog dialog = new PickTimeDialog();
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        bundle.putIntegerArrayList("weeks", new ArrayList<>(weeks));
        dialog.setArguments(bundle);
        return dialog;

    }

    public interface TimePickListener {
        /**
         * time selected
         *
         * @param startTime start time
         * @param endTime end time
         * @param weeks selected days of week, empty for a one-time period
         */

        void onTimeSelected(String startTime, String endTime, List<Integer> weeks);
    }
}
