/*
 * Shows a title, optional message and up to two buttons, and is the concrete base that the choice
 * and input builders extend. MessageBuilder.createView inflates the shared layout and constructs
 * the dialog with the builder's theme; bindContent shows or hides the message; applyWindowParams
 * places the window near the bottom at 90% of screen width. showMessageDialog wires an
 * ActionCallback for confirm and cancel.
 */
package com.huawei.netopen.homenetwork.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.netopen.common.entity.ShowDialogParameter;

import jo.zain.zfiberwifi.R;

public class MessageDialog extends BaseDialog {
    protected MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class MessageBuilder extends BaseDialog.Builder {
        protected CharSequence message;

        protected TextView messageView;

        public MessageBuilder(Context context) {
            super(context);
        }

        public MessageBuilder(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void bindContent() {
            // A null message hides its view, leaving only the title and buttons.
            messageView = contentView.findViewById(R.id.tv_message);
            if (message != null) {
                messageView.setText(message);
                messageView.setVisibility(View.VISIBLE);
            } else {
                messageView.setVisibility(View.GONE);
            }
        }

        @Override
        protected void createView() {
            contentView = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
            // Uses the builder's theme, which is 0 when the one-argument constructor was used.
            dialog = new MessageDialog(context, theme);
        }

        public MessageBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        @Override
        protected void applyWindowParams() {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // With a 1080 px wide screen the window is 972 px wide.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * WIDTH_SCALE);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            // verticalMargin is a fraction of the screen height, so 0.02 raises the bottom-aligned
            // window by 2% of it.
            lp.verticalMargin = VERTICAL_MARGIN;
            window.setBackgroundDrawableResource(R.drawable.bg_dialog_white);
            window.setAttributes(lp);
        }
    }

    public static void showMessageDialog(Context context, ShowDialogParameter info, ActionCallback listener) {
        new MessageBuilder(context)
            .setMessage(info.getMsg())
            .setTitle(info.getTitle())
            .setPositiveButton(info.getStrYes())
            .setNegativeButton(info.getStrNo())
            .setOnActionListener(listener)
            .create()
            .show();
    }
}
