/*
 * A bottom-anchored dialog for editing one day's duration in minutes and the days that duration
 * applies to. newInstance packs three values into the arguments: the starting minutes, the index
 * of the day being edited and the whole day-config list as JSON. onViewCreated unpacks them,
 * labels the edited day and loads the picker. Confirming directly reports the picker's minutes
 * with only that one day. Tapping the day label opens a second dialog where several days can be
 * chosen and reported together. Both paths go through the listener from
 * setOnDurationConfirmListener, which must be set before the user confirms or the result is
 * dropped.
 */
package com.huawei.netopen.homenetwork.controlv2.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.alibaba.fastjson.JSON;
import com.huawei.netopen.homenetwork.common.utils.JsonUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog2;
import com.huawei.netopen.homenetwork.controlv2.adapter.DurationWeekAdapter;
import com.huawei.netopen.homenetwork.controlv2.model.TimeDurationWeekCfg;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.SingleDayTimeDurationConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jo.zain.zfiberwifi.R;

public  class TimeDurationDialog extends DialogFragment implements View.OnClickListener {

    private DurationHourAndMinutePicker picker;

    private TextView positiveButton,negativeButton,dayView;
    private OnDurationConfirmListener listener;
    /**
     * Raw JSON of the day-config list as read from the arguments; durationConfigs is the parsed
     * form that every later step uses.
     */
    private String durationCfgJson;
    /**
     * Starting duration in minutes, given to the picker once at view creation; confirm reports the
     * picker's current value, not this field.
     */
    private int minute;
    private View dialogView;
    private List<SingleDayTimeDurationConfig> durationConfigs;
    /**
     * Index into durationConfigs of the day being edited; it selects the label text, the day sent
     * on direct confirm and the row preselected in the repetition list.
     */
    private int position;

    /**
     * Rows of the repetition list, rebuilt from durationConfigs each time the day label is tapped,
     * so selections from an earlier opening are not kept.
     */
    private List<TimeDurationWeekCfg> weekConfigs;

    public interface OnDurationConfirmListener {
        /**
         * Receives the chosen minutes and the day values taken from the configs; days is never
         * empty from the repetition dialog, but is empty from the direct confirm button when no
         * config list was parsed.
         */
        void onConfirm(int minute,List<String> days);
    }

    /**
     * The list is serialized to a JSON string so it can travel in the Bundle with the other
     * arguments; position must be a valid index into durationCfg because it is later used to index
     * the parsed list.
     */
    public static TimeDurationDialog newInstance(int min, int position, List<SingleDayTimeDurationConfig> durationCfg) {
        TimeDurationDialog dialog = new TimeDurationDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("min", min);
        bundle.putInt("pos", position);
        bundle.putString("durationCfg", JSON.toJSONString(durationCfg));
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Also registers the label as a click target, which is what opens the repetition dialog in
     * onClick. A missing or empty day, or one with no matching resource (getIdentifier returns 0),
     * leaves the label blank; for a day of "Mon" the looked-up name is "mon".
     */
    private void bindDayLabel(View view, SingleDayTimeDurationConfig singleDayTimeDurationConfig) {
        dayView = view.findViewById(R.id.tv_day);
        dayView.setOnClickListener(this);

        String day = singleDayTimeDurationConfig.getDay();
        if (null == day || TextUtils.isEmpty(day)) {
            dayView.setText("");
            return;
        }

        // the day name is used as the key of a localized string resource
        int value = getResources().getIdentifier(day.toLowerCase(Locale.ROOT), "string", getContext().getPackageName());
        if (value != 0) {
            dayView.setText(value);
        } else {
            dayView.setText("");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be removed before the dialog's content is set, which is why it
        // happens here rather than in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.layout_dialog_time_duration, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        picker = view.findViewById(R.id.time);
        positiveButton = view.findViewById(R.id.btn_positive);
        negativeButton = view.findViewById(R.id.btn_negative);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            minute = arguments.getInt("min");
            position = arguments.getInt("pos");
            durationCfgJson = arguments.getString("durationCfg");
            durationConfigs = JsonUtils.parseList(durationCfgJson,SingleDayTimeDurationConfig.class);
            // A null or empty parsed list skips the day label, but the picker still receives the
            // starting minutes.
            if (durationConfigs != null && !durationConfigs.isEmpty()) {
                bindDayLabel(view, durationConfigs.get(position));
            }
            picker.setTime(minute);
        }
    }

    public void setOnDurationConfirmListener(OnDurationConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog window exists by then: the dialog is pinned to the
        // bottom at full width, and the window background is cleared so only the layout's own
        // background shows.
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
            // Without a picker there is no value to report, so the dialog just closes.
            if (picker == null) {
                dismiss();
                return;
            }
            int time = picker.getTime();

            List<String> selectedDays = new ArrayList<>();
            // The direct confirm reports only the day being edited, never days picked in the
            // repetition dialog.
            if (null != durationConfigs && durationConfigs.get(position) != null) {
                selectedDays.add(durationConfigs.get(position).getDay());
            }

            if (null != listener) {
                listener.onConfirm(time, selectedDays);
            }

            dismiss();
        } else if (v.getId() == R.id.btn_negative) {
            dismiss();
        } else if (v.getId() == R.id.tv_day) {
            // let the user pick the days the duration repeats on, preselecting the current day
            dialogView = View.inflate(getContext(), R.layout.layout_duration_week, null);
            ListView periodList = dialogView.findViewById(R.id.lv_duration_week);
            weekConfigs = new ArrayList<TimeDurationWeekCfg>();
            // Every config becomes a row, and rows whose day equals the edited day start selected,
            // so duplicate day values would all start selected.
            if (durationConfigs.size() > 0) {
                for (SingleDayTimeDurationConfig durationCfg : durationConfigs) {
                    if (TextUtils.equals(durationConfigs.get(position).getDay(), durationCfg.getDay())) {
                        weekConfigs.add(new TimeDurationWeekCfg(durationCfg, true));
                    } else {
                        weekConfigs.add(new TimeDurationWeekCfg(durationCfg, false));
                    }
                }
            }
            DurationWeekAdapter weekAdapter = new DurationWeekAdapter(getContext(), weekConfigs);
            periodList.setAdapter(weekAdapter);
            // The lambda parameter is named rowPosition so it does not hide the position field. A
            // tap toggles that row's selection.
            periodList.setOnItemClickListener((parentView, view, rowPosition, id) -> {
                TimeDurationWeekCfg weekCfg = (TimeDurationWeekCfg) parentView.getItemAtPosition(rowPosition);
                // Flips the flag on the row object and redraws; the positive listener below reads
                // the flags back through weekAdapter.getItems.
                weekCfg.setSelected(!weekCfg.getSelected());
                weekAdapter.notifyDataSetChanged();
            });
            // The repetition dialog is a separate BaseDialog2 shown over this one; its confirm
            // also dismisses this dialog.
            new BaseDialog2.BaseBuilder(getContext())
                    .setTitle(R.string.parent_control_repetition)
                    .setContentView(dialogView)
                    .setGravity(Gravity.BOTTOM)
                    .setPositiveText(R.string.confirm)
                    .setCancelable(true)
                    .setNegativeText(R.string.cancel)
                    .setPositiveListener(() -> {
                        List<String> selectedDays = new ArrayList<>();
                        List<TimeDurationWeekCfg> selectedItems = weekAdapter.getItems();
                        for (TimeDurationWeekCfg selectedItem : selectedItems) {
                            if (selectedItem.getSelected()) {
                                selectedDays.add(selectedItem.getDurationCfg().getDay());
                            }
                        }

                        // With nothing selected, a toast is shown and the return skips the
                        // callback, leaving this dialog open.
                        if (selectedDays.size() <= 0) {
                            ToastUtils.showToast(getContext(), getString(R.string.select_one_at_lest));
                            return;
                        }
                        // Minutes are read from this dialog's picker when the repetition dialog is
                        // confirmed, so a change made before opening the day list is included.
                        if (listener != null && picker != null) {
                            listener.onConfirm(picker.getTime(), selectedDays);
                        }

                        dismiss();

                    })
                    .create().show();
        }
    }

}
