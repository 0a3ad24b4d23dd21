/*
 * A wheel picker of minute strings from 0 up to, but not including, 60, stepping by
 * minutesInterval and using an English NumberFormat with at least two integer digits. The default
 * step of 10 gives 0, 10, 20, 30, 40 and 50. Changing the step rebuilds the list, and the wheel's
 * change callback passes the selected item text to the minute listener.
 */
package com.huawei.netopen.homenetwork.controlv2.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DurationMinutePicker extends DurationWheelPicker<String> {
    private static final int DIGITS = 2;

    private static final int DEFAULT_INTERVAL = 10;

    private static final int MINUTES_PER_HOUR = 60;

    private OnMinuteSelectedListener minuteListener;

    private int minutesInterval = DEFAULT_INTERVAL;

    public DurationMinutePicker(Context context) {
        this(context, null);
    }

    public DurationMinutePicker(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DurationMinutePicker(Context context, @Nullable AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        setItemMaximumWidthText("000");
        NumberFormat format = NumberFormat.getNumberInstance(Locale.ENGLISH);
        format.setMinimumIntegerDigits(DIGITS);
        setDataFormat(format);
        populateMinutes();
        setOnWheelChangeListener((item, position) -> {
            if (null != minuteListener) {
                minuteListener.onMinuteSelected(item);
            }
        });
    }

    private void populateMinutes() {
        List<String> data = new ArrayList<>();
        // The step must be positive, or minute never reaches 60 and the loop does not end. A step
        // of 15 gives 0, 15, 30, 45.
        for (int minute = 0; minute < MINUTES_PER_HOUR; minute += minutesInterval) {
            data.add(String.valueOf(minute));
        }
        setDataList(data);
    }

    public void setMinutesInterval(int minutesInterval) {
        this.minutesInterval = minutesInterval;
        populateMinutes();
    }

    public void setOnMinuteSelectedListener(OnMinuteSelectedListener listener) {
        minuteListener = listener;
    }

    public void setSelectedMinute(int minute) {
        setSelectedMinute(minute, true);
    }

    public void setSelectedMinute(int minute, boolean isAnimationEnabled) {
        // The argument is used as a position, not a minute value: with the default step,
        // setSelectedMinute(3) selects "30".
        setCurrentPosition(minute, isAnimationEnabled);
    }

    public interface OnMinuteSelectedListener {
        void onMinuteSelected(String minute);
    }
}
