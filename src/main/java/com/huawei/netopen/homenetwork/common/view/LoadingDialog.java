/*
 * Full-width loading dialog at the bottom of the screen that shows a message. LoadingBuilder
 * inflates the layout, sets the message, makes the dialog cancelable, strips the window padding
 * and clears the window background.
 */
package com.huawei.netopen.homenetwork.common.view;

import android.app.Dialog;
import android.content.Context;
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
 * 底部加载
 */
public class LoadingDialog extends Dialog {
    
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    
    public static class LoadingBuilder {
        private final Context context;
        
        /**
         * 0 unless passed in, which gives the default dialog theme.
         */
        private int themeResId;
        
        private CharSequence message;
        
        public LoadingBuilder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }
        
        public LoadingBuilder(Context context) {
            this.context = context;
        }
        
        public LoadingBuilder setMessage(@StringRes int message) {
            this.message = context.getText(message);
            return this;
        }
        
        public LoadingBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }
        
        /**
         * Each call inflates a new layout and makes a new dialog.
         */
        public LoadingDialog create() {
            // instantiate the dialog with the custom Theme
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_loading, null);
            final LoadingDialog dialog = new LoadingDialog(context, themeResId);
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog message
            TextView messageTV = (TextView) view.findViewById(R.id.tv_message);
            // An unset message leaves the text empty.
            messageTV.setText(message);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            // Removing the decor padding lets the layout span the full width.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attr.gravity = Gravity.BOTTOM;
            window.setAttributes(attr);
            // Transparent background, so only the layout's drawing shows.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            return dialog;
        }
    }
}
