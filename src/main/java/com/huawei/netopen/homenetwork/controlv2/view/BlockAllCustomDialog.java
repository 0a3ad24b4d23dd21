/*
 * A bottom-anchored, full-width dialog that holds a duration picker with confirm and cancel
 * buttons. Confirm reads the picker's time, passes it to the listener if one is set, and
 * dismisses. Cancel only dismisses. The view is built in onCreateView and wired in onViewCreated,
 * and the window is shaped in onStart once the dialog window exists.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import jo.zain.zfiberwifi.R;

public class BlockAllCustomDialog extends DialogFragment implements View.OnClickListener {
    private DurationHourAndMinutePicker timePicker;

    private OnDurationConfirmListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be removed before the dialog's content is installed, which is
        // why this happens while the view is being created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.layout_dialog_block_custom, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        timePicker = (DurationHourAndMinutePicker) view.findViewById(R.id.time);
        // The picker is configured before any click can read it, so confirm always sees these
        // settings.
        timePicker.setPickerParameter(23, 1);

        TextView btnPositive = (TextView) view.findViewById(R.id.btn_positive);
        TextView btnNegative = (TextView) view.findViewById(R.id.btn_negative);

        btnPositive.setOnClickListener(this);
        btnNegative.setOnClickListener(this);
    }

    public void setOnDurationConfirmListener(OnDurationConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParam = window.getAttributes();
        windowParam.gravity = Gravity.BOTTOM;
        windowParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParam);
        // A transparent window background lets the inflated layout's own background set how the
        // dialog looks.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_positive:
                // timePicker is null only if onViewCreated has not run; confirm then just closes
                // without a callback.
                if (timePicker == null) {
                    dismiss();
                } else {
                    int delayedTime = timePicker.getTime();
                    if (listener != null) {
                        listener.onDurationConfirmed(delayedTime);
                    }
                    dismiss();
                }
                break;
            case R.id.btn_negative:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnDurationConfirmListener {
        void onDurationConfirmed(int delayedTime);
    }
}
