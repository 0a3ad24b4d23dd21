package com.huawei.netopen.homenetwork.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.entity.model.IntBoolHolder;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;

import jo.zain.zfiberwifi.R;

/**
 * A dialog that prompts the user for the time of day using a
 * {@link NewTimePicker}. 
 *
 */
public class TimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
		NewTimePicker.OnTimeChangedListener {
	private static final String KEY_HOUR = "hour";
	private static final String KEY_MINUTE = "minute";
	private static final String KEY_IS24HOUR = "is24hour";
	private TextView titleView;
	private TextView positiveButton;
	private TextView negativeButton;
	private final NewTimePicker timePicker;
	private final OnTimeSetListener listener;
	private int hour;
	private int minute;
	private boolean is24Hour;

	/**
	 * Creates a new time picker dialog with the specified theme.
	 * 
	 * @param context
	 *            the parent context
	 * @param title
	 *            the dialog title
	 * @param theme
	 *            the resource ID of the theme to apply to this dialog
	 * @param listener
	 *            the listener to call when the time is set
	 * @param timeParam
	 *            TimeHolder which contains the hour,minutes and 24Hrs flag
	 */
	public TimePickerDialog(Context context, String title, int theme, OnTimeSetListener listener, IntBoolHolder timeParam) {
		super(context, theme);
		this.listener = listener;
		// The holder's first value is the hour, its second the minute, and its flag selects the
		// 24-hour view.
		this.hour = timeParam.getFirst();
		this.minute = timeParam.getSecond();
		this.is24Hour = timeParam.isFlag();
		setIcon(0);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.time_picker_dialog, null);
		setView(view);

		timePicker = (NewTimePicker) view.findViewById(R.id.timePicker);
		// Arabic is a right-to-left locale, so the picker is forced left-to-right to keep its hour
		// and minute columns in the same order as in other locales.
		if (LocaleUtils.isArabic()) {
			timePicker.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
		timePicker.setIs24HourView(is24Hour);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		timePicker.setOnTimeChangedListener(this);

		titleView = ((TextView) view.findViewById(R.id.title));
		titleView.setText(title);
		// The getColor overload taking a Theme exists only from API 23 (M); older devices use the
		// single-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			titleView.setTextColor(getContext().getResources().getColor(R.color.black50, null));
		} else {
			titleView.setTextColor(getContext().getResources().getColor(R.color.black50));
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			titleView.setBackgroundColor(getContext().getResources().getColor(R.color.white, null));
		} else {
			titleView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
		}
		positiveButton = (TextView) view.findViewById(R.id.positiveBTN);
		negativeButton = (TextView) view.findViewById(R.id.nagetiveBTN);
		// The dialog's own TextView buttons are used, so onClick below is not reached from them.
		// Focus is cleared before the values are read, then the listener gets the hour and minute
		// and the dialog closes.
		positiveButton.setOnClickListener(v -> {
            timePicker.clearFocus();
			listener.onTimeSet(timePicker, timePicker.getCurrentHour(),
					timePicker.getCurrentMinute());
			dismiss();
		});
		// Cancelling closes the dialog without calling the listener.
		negativeButton.setOnClickListener(v -> dismiss());
	}

	/**
	 * Creates a new time picker dialog.
	 * 
	 * @param context
	 *            the parent context
	 * @param title
	 *            the dialog title
	 * @param callBack
	 *            the listener to call when the time is set
	 * @param timeParam
	 *            TimeHolder which contains the hour,minutes and 24Hrs flag
	 */
	public TimePickerDialog(Context context, String title, OnTimeSetListener callBack,IntBoolHolder timeParam) {
		this(context, title, 0, callBack,timeParam);
	}

	/**
	 * Focus is cleared only when a listener was given.
	 */
	private void clearPickerFocus() {
		if (listener != null) {
			timePicker.clearFocus();
		}
	}

	/**
	 * Moves the picker only; the hour and minute fields keep the constructor values.
	 */
	public void setTime(int hourOfDay, int minuteOfhour) {
		timePicker.setCurrentHour(hourOfDay);
		timePicker.setCurrentMinute(minuteOfhour);
	}

	/**
	 * Intermediate changes are ignored; the time is reported only from the positive button.
	 */
	@Override
	public void onTimeChanged(NewTimePicker view, int hourOfDay, int minute) {
		// Do nothing
	}

	/**
	 * Every button index takes the same path.
	 */
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		default:
			clearPickerFocus();
			break;
		}
	}

	/**
	 * Bundle.getInt and getBoolean return 0 and false for a missing key, so a bundle without these
	 * entries restores 00:00 in 12-hour mode. The 24-hour flag is applied before the hour and
	 * minute, in the same order as the constructor.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			int hour = savedInstanceState.getInt(KEY_HOUR);
			int minute = savedInstanceState.getInt(KEY_MINUTE);
			timePicker.setIs24HourView(savedInstanceState
					.getBoolean(KEY_IS24HOUR));
			timePicker.setCurrentHour(hour);
			timePicker.setCurrentMinute(minute);
		}
	}

	/**
	 * Saves the picker's current values rather than the hour and minute fields, which keep the
	 * constructor values, so edits made in the picker survive the dialog being recreated.
	 */
	@Override
	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();
		state.putInt(KEY_HOUR, timePicker.getCurrentHour());
		state.putInt(KEY_MINUTE, timePicker.getCurrentMinute());
		state.putBoolean(KEY_IS24HOUR, timePicker.is24HourView());
		return state;
	}

	@Override
	protected void onStop() {
		super.onStop();
		clearPickerFocus();
	}

	/**
	 * A callback interface for updating input time when time is selected
	 */
	public interface OnTimeSetListener {

		/**
		 * @param newTimePicker
		 *            the NewTimePicker associated with this listener
		 * @param hour
		 *            the hour that was set
		 * @param minute
		 *            the minute that was set
		 */
		void onTimeSet(NewTimePicker newTimePicker, int hour, int minute);
	}
}
