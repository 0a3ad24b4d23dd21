/*
 * Two side-by-side NumberPicker wheels hold an hour from 0 to 23 and a minute from 0 to 59, each
 * shown with a two-digit label. getTime joins the two wheel values into "HH:mm", and setTime
 * splits such a string back onto the wheels.
 */
package com.huawei.netopen.homenetwork.ont.parentscontrol.view.time;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * Two wheels, hours 0 to 23 and minutes 0 to 59, read and set as an "HH:mm" string.
 */
public class HourAndMinutePicker extends LinearLayout {
    private static final int MAX_HOUR = 23;

    private static final int MAX_MINUTE = 59;

    private final NumberPicker hourPicker;

    private final NumberPicker minutePicker;

    public HourAndMinutePicker(Context context) {
        this(context, null);
    }

    public HourAndMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Locale.ENGLISH keeps ASCII digits whatever the device locale is, so 7 shows as "07".
        NumberPicker.Formatter twoDigits = value -> String.format(Locale.ENGLISH, "%02d", value);
        hourPicker = new NumberPicker(context);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(MAX_HOUR);
        hourPicker.setFormatter(twoDigits);
        minutePicker = new NumberPicker(context);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(MAX_MINUTE);
        minutePicker.setFormatter(twoDigits);
        addView(hourPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(minutePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * @return the picked time as "HH:mm"
     */
    public String getTime() {
        // Example: hour 7 and minute 5 give "07:05".
        return String.format(Locale.ENGLISH, "%02d:%02d", hourPicker.getValue(), minutePicker.getValue());
    }

    /**
     * @param time "HH:mm"; an empty value leaves the wheels where they are
     */
    public void setTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return;
        }
        // "08:30" splits into "08" and "30", which parse as 8 and 30, and trim lets spaces around
        // the numbers pass. A string without ':' throws ArrayIndexOutOfBoundsException on
        // parts[1], and non-numeric text throws NumberFormatException.
        String[] parts = time.split(":");
        hourPicker.setValue(Integer.parseInt(parts[0].trim()));
        minutePicker.setValue(Integer.parseInt(parts[1].trim()));
    }
}
