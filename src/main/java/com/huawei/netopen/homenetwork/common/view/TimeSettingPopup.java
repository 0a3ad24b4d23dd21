package com.huawei.netopen.homenetwork.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.utils.ActionListener;

import jo.zain.zfiberwifi.R;

/**
 * A custom popup widget for entering a time value in hours or days. The actual
 * implementation is based on a Dialog.
 *
 */
public class TimeSettingPopup {

    // Constants for color values used in updateUnitButtons()
    private static final int COLOR_LIGHT_GRAY = 0xffdddddd;
    private static final int COLOR_SHADE = 0x7f000000;
    private static final int COLOR_BLUE = 0xff134271;
    private static final int COLOR_WHITE = 0xffffffff;

    private Dialog dialog;

    private final Context context;

    private ActionListener callback;

    private EditText inputField;

    /**
     * 1 means hours and 2 means days; this value is passed as the first argument of onResult.
     */
    private int unit = 1; // Default to hours.
    private TextView hourButton;
    private TextView dayButton;

    /**
     * Instantiates a new Time setting popup.
     *
     * @param context the context
     */
    public TimeSettingPopup(Context context) {
        this.context = context;
    }

    /**
     * The null checks let this run before build has looked up the buttons.
     */
    private void updateUnitButtons() {
        boolean isHours = unit == 1;
        if (hourButton != null) {
            hourButton.setBackgroundColor(isHours ? COLOR_BLUE : COLOR_LIGHT_GRAY);
            hourButton.setTextColor(isHours ? COLOR_WHITE : COLOR_SHADE);
        }
        if (dayButton != null) {
            dayButton.setBackgroundColor(isHours ? COLOR_LIGHT_GRAY : COLOR_BLUE);
            dayButton.setTextColor(isHours ? COLOR_SHADE : COLOR_WHITE);
        }
    }

    /**
     * Build time setting popup.
     *
     * @return the time setting popup
     */
    public TimeSettingPopup build() {
        View v = LayoutInflater.from(context).inflate(R.layout.popup_time_setting, null);
        inputField = (EditText) v.findViewById(R.id.edit_popup_ip_setting);
        TextView positive = (TextView) v.findViewById(R.id.tv_popup_ip_setting_positive);
        TextView negative = (TextView) v.findViewById(R.id.tv_popup_ip_setting_negative);
        hourButton = (TextView) v.findViewById(R.id.tv_hour);
        dayButton = (TextView) v.findViewById(R.id.tv_day);

        hourButton.setOnClickListener(view -> {
            unit = 1;
            updateUnitButtons();

        });

        dayButton.setOnClickListener(view -> {
            unit = 2;
            updateUnitButtons();
        });

        // The popup is dismissed before the callback runs. The text is passed unparsed, so it may
        // be empty or not a number.
        positive.setOnClickListener(view -> {
            dialog.dismiss();
            if (callback != null && inputField != null) {
                callback.onResult(unit, inputField.getText().toString());
            }

        });
        // cancel is called only from this button; closing by back press or an outside touch does
        // not call it.
        negative.setOnClickListener(view -> {
            dialog.dismiss();
            if (callback != null) {
                callback.cancel();
            }
        });

        // The dialog sits at the bottom of the screen, and its width is set to the full display
        // width in pixels.
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(v);

        // Set to pop up from bottom, width = screen width
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);

        // Highlights the current unit; unit is not reset, so a second build keeps the last choice.
        updateUnitButtons();

        return this;
    }

    /**
     * Sets cancelable.
     *
     * @param cancelable the cancelable
     * @return the cancelable
     */
    public TimeSettingPopup setCancelable(boolean cancelable) {
        // build must be called first; until then dialog is null and this throws a
        // NullPointerException.
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * Sets callback.
     *
     * @param callback the callback
     */
    public void setCallback(ActionListener callback) {
        // The callback is read at click time, so it may be set before or after build.
        this.callback = callback;
    }

    /**
     * Sets canceled on touch outside.
     *
     * @param canceledOnTouchOutside the canceled on touch outside
     * @return the canceled on touch outside
     */
    public TimeSettingPopup setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        // Like setCancelable, this needs build to have run.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    /**
     * Show.
     */
    public void show() {
        dialog.show();
    }
}
