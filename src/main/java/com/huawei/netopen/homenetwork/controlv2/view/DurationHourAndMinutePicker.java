package com.huawei.netopen.homenetwork.controlv2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * An hour wheel and a minute wheel side by side, read and set as a duration in minutes. With the
 * default parameters the hour wheel ends with a "no limit" entry, which reads as more minutes than
 * any listed hour.
 */
public class DurationHourAndMinutePicker extends LinearLayout {
    private static final int MINUTES_PER_HOUR = 60;

    private static final int DEFAULT_MINUTES_INTERVAL = 10;

    private final DurationHourPicker hourPicker;

    private final DurationMinutePicker minutePicker;

    private int minutesInterval = DEFAULT_MINUTES_INTERVAL;

    public DurationHourAndMinutePicker(Context context) {
        this(context, null);
    }

    public DurationHourAndMinutePicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        hourPicker = new DurationHourPicker(context);
        minutePicker = new DurationMinutePicker(context);
        addView(hourPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(minutePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * @param maxHour last hour of the hour wheel; any other value than the default 10 drops the
     *        "no limit" entry
     * @param minutesInterval step of the minute wheel, which must be positive
     */
    public void setPickerParameter(int maxHour, int minutesInterval) {
        this.minutesInterval = minutesInterval;
        hourPicker.setMaxHour(maxHour);
        minutePicker.setMinutesInterval(minutesInterval);
    }

    /**
     * @return hour position times 60 plus the picked minute; the "no limit" entry gives one hour
     *         more than the last listed hour
     */
    public int getTime() {
        return hourPicker.getCurrentPosition() * MINUTES_PER_HOUR
            + minutePicker.getCurrentPosition() * minutesInterval;
    }

    /**
     * @param minutes the duration to show; a negative value or one past the last hour selects the
     *        last hour entry ("no limit" when present) and minute 0
     */
    public void setTime(int minutes) {
        int lastHourPosition = hourPicker.getDataList().size() - 1;
        if (minutes < 0 || minutes / MINUTES_PER_HOUR > lastHourPosition) {
            hourPicker.setSelectedHour(lastHourPosition, false);
            minutePicker.setSelectedMinute(0, false);
            return;
        }
        hourPicker.setSelectedHour(minutes / MINUTES_PER_HOUR, false);
        minutePicker.setSelectedMinute(minutes % MINUTES_PER_HOUR / minutesInterval, false);
    }
}
