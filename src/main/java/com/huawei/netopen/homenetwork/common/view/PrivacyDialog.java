/*
 * Message dialog asking for agreement to the privacy statement. PrivacyBuilder inflates a layout
 * with a confirm check box, keeps the positive button disabled and gray until the box is checked,
 * and puts clickable text into the message view. Clicking that text opens the privacy statement
 * through PrivacyStatementManager.
 */
package com.huawei.netopen.homenetwork.common.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.huawei.netopen.common.entity.ShowDialogParameter;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.main.PrivacyStatementManager;

import jo.zain.zfiberwifi.R;

/**
 * 隐私条例弹窗
 *
 */
public class PrivacyDialog extends MessageDialog {
    protected PrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Shows the privacy statement dialog.
     */
    public static void showPrivacyDialog(Context context, ShowDialogParameter info, ActionCallback actionCallback) {
        // Sets message, title and button texts from the parameter object, then creates and shows
        // the dialog.
        new PrivacyBuilder(context).setMessage(info.getMsg()).setTitle(info.getTitle()).setPositiveButton(info.getStrYes()).setNegativeButton(info.getStrNo()).setOnActionListener(actionCallback)
                .create().show();
    }

    public static class PrivacyBuilder extends MessageBuilder {

        public PrivacyBuilder(Context context) {
            super(context);
        }

        @Override
        protected void bindContent() {
            super.bindContent();
            // The box's state drives the positive button from here on.
            CheckBox checkBox = (CheckBox) contentView.findViewById(R.id.cb_confirm_text_privacy);
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Enabled state and color follow the box: accent when checked, gray otherwise.
                positiveButton.setEnabled(isChecked);
                positiveButton.setTextColor(context.getResources().getColor(isChecked ? R.color.emui_accent : R.color.gray));
            });
            // Starting state is disabled and gray, so agreeing needs an explicit check.
            positiveButton.setEnabled(false);
            positiveButton.setTextColor(context.getResources().getColor(R.color.gray));

            String privacy_policy = context.getResources().getString(R.string.privacy_policy);
            String read_privacy_and_continue = context.getResources().getString(R.string.read_privacy_and_continue);
            // The message view's text is replaced by this string, with part of it made clickable.
            SpannableString spannableString = new SpannableString(read_privacy_and_continue);

            // The span's range depends on whether the locale is Arabic; otherwise it covers the
            // first privacy_policy.length() characters.
            if (LocaleUtils.isArabic()) {
                spannableString.setSpan(new PrivacyLinkSpan(context), 8, 10 + privacy_policy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new PrivacyLinkSpan(context), 0, privacy_policy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Guarded, since the message view may be absent.
            if (messageView != null) {
                // ClickableSpan gets clicks only with LinkMovementMethod installed.
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
                // A highlight color of 0 is transparent, so pressing the link shows no highlight.
                messageView.setHighlightColor(0);
                messageView.setText(spannableString);
                messageView.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Draws the link in the accent color without underline and opens the privacy statement on
         * click.
         */
        static class PrivacyLinkSpan extends ClickableSpan {

            private final Context context;

            PrivacyLinkSpan(Context context) {
                this.context = context;
            }

            @Override
            public void onClick(View widget) {
                PrivacyStatementManager.getInstance().showPrivacyDialog(context, false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Accent color set after super, so it overrides the default link color.
                ds.setColor(context.getResources().getColor(R.color.emui_accent));
                ds.setUnderlineText(false);
            }
        }

        @Override
        protected void createView() {
            super.createView();
            // Runs after super.createView and replaces contentView with the privacy layout.
            contentView = LayoutInflater.from(context).inflate(R.layout.privacy_statement_dialog, null);
        }
    }
}
