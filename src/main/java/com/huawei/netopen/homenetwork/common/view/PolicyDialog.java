/*
 * Shows a web page in a dialog sized to the screen minus the status bar, with an optional checkbox
 * and an optional row of two buttons. PolicyBuilder gathers the page url, button texts, colors,
 * backgrounds and listeners; build(isButtons, isCheckbox) inflates the layout, applies them, wires
 * the buttons and sizes the window last. A color or background of 0 means the built-in default.
 * When the checkbox is shown, the confirm button stays disabled until the box is checked.
 */
package com.huawei.netopen.homenetwork.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jo.zain.zfiberwifi.R;

public class PolicyDialog extends Dialog {
    public PolicyDialog(Context context) {
        super(context);
    }

    public PolicyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class PolicyBuilder {
        /**
         * Used when bgColor is left at 0.
         */
        private static final int DEFAULT_BG_COLOR = Color.parseColor("#ffffff");

        private final Context context;

        private String confirmText;

        private DialogInterface.OnClickListener confirmListener;

        /**
         * 0 selects the default text color; the same rule holds for every color and background
         * field here.
         */
        private int confirmTextColor;

        private int confirmBgRes;

        private String cancelText;

        private DialogInterface.OnClickListener cancelListener;

        private int cancelTextColor;

        private int cancelBgRes;

        private int bgColor;

        private String url;

        /**
         * Applies to the back key only; outside touch is turned off in build().
         */
        private Boolean cancelable = true;

        private View view;

        public PolicyBuilder(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public PolicyBuilder(Context context) {
            this.context = context;
        }

        /**
         * Casts context to Activity, so the builder needs an Activity context. The height is the
         * display height minus the status bar; a 2340 px display with a 96 px bar gives 2244 px.
         * If the status-bar resource is not found the bar counts as 0.
         */
        private void setFullScreen(PolicyDialog dialog) {
            int statusBarHeight = 0;
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = display.getWidth();
            layoutParams.height = display.getHeight() - statusBarHeight;
            dialog.getWindow().setAttributes(layoutParams);
        }

        /**
         * Checking the box enables the right button and styles it with the cancel text color and
         * background; unchecking restores the confirm styling and disables it.
         */
        private void bindButtons(PolicyDialog dialog, CheckBox checkBox, TextView leftButton, TextView rightButton) {
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                checkBox.setSelected(!checkBox.isSelected());
                if (isChecked) {
                    rightButton.setTextColor(cancelTextColor == 0 ? context.getResources()
                        .getColor(R.color.button_background_auto) : cancelTextColor);
                    rightButton.setBackgroundResource(
                        cancelBgRes == 0 ? R.drawable.bg_btn_oval : cancelBgRes);
                    rightButton.setEnabled(true);
                } else {
                    rightButton.setTextColor(
                        confirmTextColor == 0 ? Color.parseColor("#ffffff") : confirmTextColor);
                    rightButton.setBackgroundResource(
                        confirmBgRes == 0 ? R.drawable.bg_btn_oval_gray : confirmBgRes);
                    rightButton.setEnabled(false);
                }
            });

            // Dismisses first, then reports BUTTON_NEGATIVE to the cancel listener if one is set.
            leftButton.setOnClickListener(v -> {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });

            // Reports BUTTON_POSITIVE to the confirm listener after dismissing.
            rightButton.setOnClickListener(v -> {
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
        }

        public PolicyBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public PolicyBuilder setCancelButton(String text, DialogInterface.OnClickListener listener) {
            this.cancelText = text;
            cancelListener = listener;
            return this;
        }

        public PolicyBuilder setCancelButton(String text, int textColor, int bgRes, DialogInterface.OnClickListener listener) {
            this.cancelText = text;
            this.cancelListener = listener;
            this.cancelTextColor = textColor;
            this.cancelBgRes = bgRes;
            return this;
        }

        public PolicyBuilder setConfirmButton(String text, DialogInterface.OnClickListener listener) {
            this.confirmText = text;
            this.confirmListener = listener;
            return this;
        }

        public PolicyBuilder setConfirmButton(String text, int textColor, int bgRes, DialogInterface.OnClickListener listener) {
            this.confirmText = text;
            this.confirmListener = listener;
            this.confirmTextColor = textColor;
            this.confirmBgRes = bgRes;
            return this;
        }

        public PolicyBuilder setBgColor(int color) {
            this.bgColor = color;
            return this;
        }

        /**
         * Returns void, so it cannot be chained with the other setters and must run before
         * build().
         */
        public void setCancelable(Boolean cancelable) {
            this.cancelable = cancelable;
        }

        /**
         * isButtons shows or hides the whole button row; isCheckbox shows the checkbox and decides
         * whether the confirm button starts disabled.
         */
        public PolicyDialog build(boolean isButtons, boolean isCheckbox) {
            final PolicyDialog dialog = new PolicyDialog(context, R.style.appBasicDialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.app_policy_dialog, null);

            // 设置背景颜色
            view.setBackgroundColor(bgColor != 0 ? bgColor : DEFAULT_BG_COLOR);

            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            CheckBox checkbox = (CheckBox) view.findViewById(R.id.cb_dialog_check);

            // 设置buttonRow显隐
            LinearLayout buttonRow = (LinearLayout) view.findViewById(R.id.ll_privacy_confirm_cancel);
            buttonRow.setVisibility(isButtons ? View.VISIBLE : View.GONE);
            checkbox.setVisibility(isCheckbox ? View.VISIBLE : View.GONE);

            TextView leftButton = (TextView) view.findViewById(R.id.tv_dialog_cancel);
            TextView rightButton = (TextView) view.findViewById(R.id.tv_dialog_confirm);
            ImageView leftImgButton = (ImageView) view.findViewById(R.id.iv_top_white_leftbutton);
            View rightImgButton = view.findViewById(R.id.iv_top_white_rightfirstbutton);
            // The top-left image closes the dialog without calling either listener; the top-right
            // image is always hidden.
            rightImgButton.setVisibility(View.GONE);
            leftImgButton.setOnClickListener(v -> dialog.dismiss());

            WebView webView = (WebView) view.findViewById(R.id.wv_dialog_web);

            WebSettings webSettings = webView.getSettings();
            // JavaScript is enabled for the loaded page and password saving is switched off.
            webSettings.setJavaScriptEnabled(true);

            webSettings.setSavePassword(false);
            webView.loadUrl(url);
            leftButton.setText(cancelText);

            leftButton.setTextColor(
                    cancelTextColor == 0 ? context.getResources().getColor(R.color.button_background_auto) : cancelTextColor);
            leftButton.setBackgroundResource(
                    cancelBgRes == 0 ? R.drawable.bg_btn_oval : cancelBgRes);

            rightButton.setText(confirmText);
            rightButton.setTextColor(confirmTextColor == 0 ? Color.parseColor("#ffffff") : confirmTextColor);
            rightButton.setBackgroundResource(
                    confirmBgRes == 0 ? R.drawable.bg_btn_oval_gray : confirmBgRes);
            // With a checkbox the confirm button starts disabled and only bindButtons can enable
            // it.
            rightButton.setEnabled(!isCheckbox);

            // set the confirm button
            bindButtons(dialog, checkbox, leftButton, rightButton);

            // set the content message
            dialog.setContentView(view);
            // The Boolean is unboxed here; outside touch never cancels this dialog.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(false);
            // Runs after the content is set, so the window attributes apply to the finished
            // dialog.
            setFullScreen(dialog);
            return dialog;
        }
    }
}
