/*
 * A wheel picker of hour strings from 0 up to maxHour, using an English NumberFormat with at least
 * two integer digits. With the default maximum of 10, a localized "no limit" entry follows, giving
 * 12 entries. Changing the maximum rebuilds the list, and the wheel's change callback passes the
 * selected item text to the hour listener.
 */
package com.huawei.netopen.homenetwork.controlv2.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jo.zain.zfiberwifi.R;

public class DurationHourPicker extends DurationWheelPicker<String> {
    private static final int DIGITS = 2;

    private static final int DEFAULT_MAX_HOUR = 10;

    private int maxHour = DEFAULT_MAX_HOUR;

    private OnHourSelectedListener hourListener;

    public DurationHourPicker(Context context) {
        this(context, null);
    }

    public DurationHourPicker(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DurationHourPicker(Context context, @Nullable AttributeSet attributeSet,
        int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        setItemMaximumWidthText("000");
        NumberFormat format = NumberFormat.getNumberInstance(Locale.ENGLISH);
        format.setMinimumIntegerDigits(DIGITS);
        setDataFormat(format);
        populateHours();
        setOnWheelChangeListener((item, position) -> {
            if (null != hourListener) {
                hourListener.onHourSelected(item);
            }
        });
    }

    private void populateHours() {
        List<String> data = new ArrayList<>();
        for (int hour = 0; hour <= maxHour; ++hour) {
            data.add(String.valueOf(hour));
        }

        // only the default range ends with a "no limit" entry
        if (maxHour == DEFAULT_MAX_HOUR) {
            data.add(getResources().getString(R.string.no_limited_control));
        }

        setDataList(data);
    }

    public void setMaxHour(int maxHour) {
        this.maxHour = maxHour;
        populateHours();
    }

    public void setOnHourSelectedListener(OnHourSelectedListener listener) {
        hourListener = listener;
    }

    public void setSelectedHour(int hour) {
        setSelectedHour(hour, true);
    }

    public void setSelectedHour(int hour, boolean isAnimationEnabled) {
        // The hour is used directly as a position, which matches because entries start at 0 and
        // rise by one.
        setCurrentPosition(hour, isAnimationEnabled);
    }

    public interface OnHourSelectedListener {
        void onHourSelected(String hour);
    }
}
