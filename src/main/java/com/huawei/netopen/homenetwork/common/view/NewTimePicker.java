package com.huawei.netopen.homenetwork.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

/**
 * The platform time picker, telling its changes with itself as the source view.
 */
public class NewTimePicker extends TimePicker {
    /**
     * Told the new hour and minute each time the user changes them.
     */
    public interface OnTimeChangedListener {
        void onTimeChanged(NewTimePicker view, int hourOfDay, int minute);
    }

    public NewTimePicker(Context context) {
        super(context);
    }

    public NewTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTimeChangedListener(final OnTimeChangedListener listener) {
        if (listener == null) {
            super.setOnTimeChangedListener(null);
            return;
        }
        super.setOnTimeChangedListener((view, hourOfDay, minute) -> listener.onTimeChanged(this, hourOfDay, minute));
    }
}
