/*
 * Message dialog with a "don't remind again" check box whose state reaches the caller when the
 * positive button is pressed. CheckBoxBuilder hooks into MessageBuilder by overriding createView,
 * bindContent and bindListeners: it inflates its own content, tracks the box's checked state in a
 * field, and replaces the positive click so that it dismisses and then calls the BooleanCallback.
 */
package com.huawei.netopen.homenetwork.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;

import com.huawei.netopen.common.entity.ShowDialogParameter;

import jo.zain.zfiberwifi.R;

/**
 * 不在提醒强提示
 *
 */
public class CheckBoxDialog extends MessageDialog {
    protected CheckBoxDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    
    /**
     * Shows a message dialog with a "don't remind again" check box.
     */
    public static void showCheckBoxDialog(Context context, ShowDialogParameter info, BooleanCallback callback) {
        // Builds, creates and shows in one step, with texts taken from the parameter object.
        new CheckBoxBuilder(context).setCallback(callback).setMessage(info.getMsg()).setPositiveButton(info.getStrYes())
            .setNegativeButton(info.getStrNo()).create().show();
    }
    
    public static class CheckBoxBuilder extends MessageBuilder {
        
        /**
         * false until the user toggles the box, and it follows each toggle after that.
         */
        private boolean checked;
        
        public CheckBoxBuilder(Context context) {
            super(context);
        }
        
        public CheckBoxBuilder setCallback(BooleanCallback booleanCallback) {
            this.booleanCallback = booleanCallback;
            return this;
        }
        
        @Override
        protected void bindContent() {
            super.bindContent();
            CheckBox checkBox = (CheckBox) contentView.findViewById(R.id.cb_no_tip);
            // Keeps checked in step with the box for the positive handler to read.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> checked = isChecked);
        }
        
        @Override
        protected void createView() {
            super.createView();
            // Runs after super.createView and replaces contentView with the check box layout.
            contentView = LayoutInflater.from(context).inflate(R.layout.checkbox_dialog, null);
        }
        
        @Override
        protected void bindListeners() {
            super.bindListeners();
            // Set after super.bindListeners, so it replaces that positive handler; the dialog is
            // dismissed before the callback gets the state.
            positiveButton.setOnClickListener(v -> {
                dialog.dismiss();
                if (booleanCallback != null) {
                    booleanCallback.onResult(checked);
                }
            });
        }
    }
    
}
