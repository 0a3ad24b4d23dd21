/*
 * Full-width bottom dialog with a message and a count text that can be updated while it shows.
 * CountdownBuilder inflates the layout, fills both texts and stores the count view in the new
 * dialog. setCount on that dialog then rewrites the text, so only dialogs made by create() have a
 * count view to update.
 */
package com.huawei.netopen.homenetwork.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.StringRes;

import jo.zain.zfiberwifi.R;

/**
 * 倒计时弹窗
 */
public class CountdownDialog extends Dialog {
    /**
     * Holds this dialog's own count view, assigned by the builder's create(). This instance's
     * setCount writes there.
     */
    private TextView countText;
    
    /**
     * Dialogs built with these constructors have no count view, so setCount needs the builder's
     * create().
     */
    public CountdownDialog(Context context) {
        super(context);
    }
    
    public CountdownDialog(Context context, int theme) {
        super(context, theme);
    }
    
    protected CountdownDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    
    /**
     * Replaces the count text shown in the open dialog.
     */
    public void setCount(String count) {
        countText.setText(count);
    }
    
    public static class CountdownBuilder {
        private final Context context;
        
        private int themeResId;
        
        private CharSequence message;
        
        /**
         * Initial text for the count view.
         */
        private String count;
        
        public CountdownBuilder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }
        
        public CountdownBuilder(Context context) {
            this.context = context;
        }
        
        public CountdownBuilder setMessage(@StringRes int message) {
            this.message = context.getText(message);
            return this;
        }
        
        public CountdownBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }
        
        public CountdownBuilder setCount(String count) {
            this.count = count;
            return this;
        }
        
        /**
         * Each call inflates a fresh layout and makes a new dialog, so dialogs don't share views.
         */
        public CountdownDialog create() {
            // instantiate the dialog with the custom Theme
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_countdown_load, null);
            final CountdownDialog dialog = new CountdownDialog(context, themeResId);
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog message and count
            TextView messageTV = (TextView) view.findViewById(R.id.tv_message);
            // Assigned to the new dialog on each create(). A count that was never set leaves the view empty.
            dialog.countText = (TextView) view.findViewById(R.id.tv_count);
            // setText(null) shows empty text, so an unset count leaves the view blank.
            dialog.countText.setText(count);
            messageTV.setText(message);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            // Removing the decor padding lets the full-width layout reach the screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attr.gravity = Gravity.BOTTOM;
            window.setAttributes(attr);
            // A transparent window background leaves only the layout's own background visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            return dialog;
        }
    }
}
