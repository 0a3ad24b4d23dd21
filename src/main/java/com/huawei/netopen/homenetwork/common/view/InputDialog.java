/*
 * Shows a text-entry dialog built on MessageBuilder with its own layout and a centered window.
 * bindContent sets up the EditText: an optional regex whose matches are stripped as the user
 * types, an optional length cap, default text, hint and input type. The positive button keeps the
 * dialog open while the text holds emoji; otherwise it dismisses and passes the text to
 * StringCallback.onInput unless HomeNetworkUtils reports a trial version. showInputDialog and
 * showWithRegex chain the same setters, the second adding the regex.
 */
package com.huawei.netopen.homenetwork.common.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.huawei.netopen.common.entity.ShowDialogParameter;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.StringValidator;
import com.huawei.netopen.homenetwork.common.utils.TextWatchers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jo.zain.zfiberwifi.R;

public class InputDialog extends MessageDialog {
    private InputDialog(final Context context, final int theme) {
        super(context, theme);
    }

    public static class InputBuilder extends MessageBuilder {
        private static final String EMPTY = "";

        /**
         * Share of screen width for this dialog; a 1080 px screen gives (int)(1080 * 0.8) = 864
         * px.
         */
        private static final float DIALOG_WIDTH_RATIO = 0.8f;

        /**
         * Also overwritten with the text the user confirms, so a reused builder starts from that
         * value.
         */
        private String defaultText;

        /**
         * Matches are removed, not required: the pattern describes characters to strip.
         */
        private String regex;

        private EditText inputView;

        /**
         * 0, the default, adds no length filter.
         */
        private int maxLength;

        /**
         * Left as UNSET, the layout's own input type stays.
         */
        private int inputType = UNSET;

        private CharSequence hint;

        public InputBuilder(final Context context) {
            super(context);
        }

        public InputBuilder(Context context, int theme) {
            super(context, theme);
        }

        public InputBuilder setInputListener(final BaseDialog.StringCallback callback) {
            this.stringCallback = callback;
            return this;
        }

        public InputBuilder setDefaultText(final String text) {
            this.defaultText = text;
            return this;
        }

        public InputBuilder setRegex(final String regex) {
            this.regex = regex;
            return this;
        }

        @Override
        protected void bindContent() {
            super.bindContent();
            inputView = contentView.findViewById(R.id.dialog_edit);
            if (regex != null) {
                // Each change recompiles the pattern, deletes every match and trims the ends. If
                // that alters the text, setText fires this watcher again, but the second pass
                // finds nothing to change, which ends the loop. With regex "[^0-9]", typing "12a"
                // leaves "12" with the cursor at its end.
                inputView.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String content = inputView.getText().toString();
                        Pattern pattern = Pattern.compile(regex);
                        Matcher matcher = pattern.matcher(content);
                        String afterReplace = matcher.replaceAll("").trim();
                        if (!content.equals(afterReplace)) {
                            inputView.setText(afterReplace);
                            inputView.setSelection(afterReplace.length());
                        }
                    }
                });
            }
            if (maxLength > 0) {
                // setFilters replaces every filter on the field, so this cap is the only one left.
                inputView.setFilters(
                    new InputFilter[] {
                            new InputFilter.LengthFilter(maxLength)
                    }
                );
            }
            // Null or empty defaults give an empty field.
            inputView.setText(TextUtils.isEmpty(defaultText) ? EMPTY : defaultText);
            inputView.setHint(!TextUtils.isEmpty(hint) ? hint : EMPTY);
            if (inputType != UNSET) {
                inputView.setInputType(inputType);
            }

            // Hides the hint while the field has focus and brings it back on blur.
            inputView.setOnFocusChangeListener((v, hasFocus) -> {
                if (inputView == null) {
                    return;
                }
                inputView.setHint(hasFocus ? EMPTY : hint);
            });
        }

        @Override
        protected void createView() {
            super.createView();
            contentView = LayoutInflater.from(context).inflate(R.layout.input_dialog, null);
        }

        public InputBuilder setInputType(final int inputType) {
            this.inputType = inputType;
            return this;
        }

        @Override
        protected void applyWindowParams() {
            Window window = dialog.getWindow();

            WindowManager.LayoutParams params = window.getAttributes();

            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * DIALOG_WIDTH_RATIO);

            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            params.gravity = Gravity.CENTER;

            window.setBackgroundDrawableResource(R.drawable.bg_dialog_white);

            window.setAttributes(params);
        }

        public InputBuilder setMaxLength(final int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public InputBuilder setHint(final CharSequence hint) {
            this.hint = hint;
            return this;
        }

        @Override
        protected void bindListeners() {
            super.bindListeners();

            // Replaces the base positive listener, so ActionCallback is not called on confirm in
            // this dialog.
            positiveButton.setOnClickListener(view -> {
                if (inputView == null) {
                    return;
                }
                defaultText = inputView.getText().toString();
                // the dialog stays open while the input is rejected
                if (StringValidator.containsEmoji(defaultText)) {
                    return;
                }
                dialog.dismiss();
                // In a trial version the dialog still closes, but the text is not delivered.
                if (stringCallback != null && !HomeNetworkUtils.isTrialVersion(context)) {
                    stringCallback.onInput(defaultText);
                }
            });
        }
    }

    /**
     * A maxLength of 0 from dialogText leaves the length unlimited.
     */
    public static void showInputDialog(Context context, ShowDialogParameter info, DialogText dialogText,
        StringCallback listener) {
        new InputBuilder(context)
            .setDefaultText(dialogText.getDefaultText())
            .setHint(dialogText.getHint())
            .setInputType(dialogText.getInputType())
            .setMaxLength(dialogText.getMaxLength())
            .setInputListener(listener)
            .setMessage(info.getMsg())
            .setTitle(info.getTitle())
            .setPositiveButton(info.getStrYes())
            .setNegativeButton(info.getStrNo())
            .create()
            .show();
    }

    /**
     * Same chain as showInputDialog plus setRegex, so characters matching regex are stripped as
     * typed.
     */
    public static void showWithRegex(Context context, String regex, ShowDialogParameter info, DialogText dialogText,
        StringCallback listener) {
        new InputBuilder(context)
            .setDefaultText(dialogText.getDefaultText())
            .setHint(dialogText.getHint())
            .setInputType(dialogText.getInputType())
            .setRegex(regex)
            .setMaxLength(dialogText.getMaxLength())
            .setInputListener(listener)
            .setMessage(info.getMsg())
            .setTitle(info.getTitle())
            .setPositiveButton(info.getStrYes())
            .setNegativeButton(info.getStrNo())
            .create()
            .show();
    }
}
