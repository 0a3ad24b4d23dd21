/*
 * A bottom-anchored dialog for choosing a start time, an end time and the weekdays they apply to.
 * newInstance stores the initial times and the selected weekdays in the arguments. onViewCreated
 * loads them into two pickers and a seven-row weekday list. The confirm button validates the input
 * before passing it to the listener registered with setOnPeriodConfirmListener, and the dialog
 * closes on confirm only when isTimeBefore accepts the start and end and at least one day is
 * selected.
 */
package com.huawei.netopen.homenetwork.controlv2.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.controlv2.adapter.WeekDayAdapter;
import com.huawei.netopen.homenetwork.ont.parentscontrol.view.time.HourAndMinutePicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jo.zain.zfiberwifi.R;

public  class TimePeriodDialog extends DialogFragment implements View.OnClickListener {

    private HourAndMinutePicker startPicker, endPicker;
    private ListView weekList;

    private TextView confirmButton, cancelButton, titleView;
    private OnPeriodConfirmListener listener;
    /**
     * Initial times from the arguments, handed to the pickers; confirm reads the pickers again
     * rather than using these fields.
     */
    private String startTime;
    private String endTime;
    private WeekDayAdapter weekAdapter;


    public interface OnPeriodConfirmListener {
        void onConfirm(String startTime, String endTime, List<String> weeks);
    }

    public static TimePeriodDialog newInstance(String startTime, String endTime, List<String> weeks) {
        TimePeriodDialog dialog = new TimePeriodDialog();
        Bundle bundle = new Bundle();
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        // Copied into an ArrayList because Bundle.putStringArrayList accepts only that type; weeks
        // must not be null, or addAll throws.
        ArrayList<String> selected = new ArrayList<>();
        selected.addAll(weeks);
        bundle.putStringArrayList("weeks", selected);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.layout_dialog_time_period, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments both times fall back to an empty string; a missing key would instead
        // give null from getString.
        startTime = arguments == null ? "" : arguments.getString("startTime");
        endTime = arguments == null ? "" : arguments.getString("endTime");
        startPicker = view.findViewById(R.id.start_time);
        endPicker = view.findViewById(R.id.end_time);
        titleView = view.findViewById(R.id.title);
        titleView.setText(R.string.parent_control_set_internet_access_period);
        startPicker.setTime(startTime);
        endPicker.setTime(endTime);

        weekList = view.findViewById(R.id.lv_week);
        confirmButton = view.findViewById(R.id.btn_positive);
        cancelButton = view.findViewById(R.id.btn_negative);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The rows appear in this fixed Sunday-first order, and these keys are the row values
        // given to WeekDayAdapter.
        String[] dayKeys = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        List<String> days = new ArrayList<>(Arrays.asList(dayKeys));
        weekAdapter = new WeekDayAdapter(getActivity(), days);

        // Without arguments nothing starts selected.
        ArrayList<String> selectedWeeks = arguments == null ? new ArrayList<>() : arguments.getStringArrayList("weeks");
        weekList.setAdapter(weekAdapter);
        weekAdapter.setSelectedDays(selectedWeeks);
    }

    public void setOnPeriodConfirmListener(OnPeriodConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs once the dialog window exists: it pins the window to the bottom at full width and
        // clears the window background so the layout's own background shows.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            // Both failures share the time-format toast: a missing picker, or isTimeBefore
            // reporting that the start is not before the end. Checking first means the listener
            // never gets such a period.
            if (startPicker == null || endPicker == null || !HomeNetworkUtils.isTimeBefore(startPicker.getTime(), endPicker.getTime())) {
                ToastUtils.showToast(getContext(), getString(R.string.parent_control_set_time_farmat_error));
                return;
            }
            String startTime = startPicker.getTime();
            String endTime = endPicker.getTime();
            List<String> selectedDays = new ArrayList<>();
            // Copies the adapter's selection into a new list for the listener.
            if (weekAdapter != null) {
                selectedDays.addAll(weekAdapter.getSelectedDays());
            }

            // An empty weekday selection is rejected with a toast, and the dialog stays open with
            // the user's edits.
            if (selectedDays.size() <= 0) {
                ToastUtils.showToast(getContext(), getString(R.string.select_one_at_lest));
                return;
            }

            if (listener != null) {
                listener.onConfirm(startTime, endTime, selectedDays);
            }

            // Dismissed only after a successful confirm, so each validation failure above leaves
            // the dialog on screen.
            dismiss();
        } else if (v.getId() == R.id.btn_negative) {
            dismiss();
        }
    }

}
