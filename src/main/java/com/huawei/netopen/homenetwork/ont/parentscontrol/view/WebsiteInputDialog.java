/*
 * Builder-style wrapper around a bottom-anchored Dialog that asks for a website. build must run
 * first, because it inflates the layout and creates the dialog that setText, setCancelable,
 * setCanceledOnTouchOutside and show depend on. Spaces are removed from the input. Typing a long
 * value shows a warning. Submitting through the confirm button or the keyboard's done or enter key
 * checks the length, passes the text to the listener and closes the dialog.
 */
package com.huawei.netopen.homenetwork.ont.parentscontrol.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.TextWatchers;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.login.TextSelectionCallback;

import jo.zain.zfiberwifi.R;

public class WebsiteInputDialog {
    private static final String SPACE = " ";
    /**
     * When the stripped length reaches this value, a warning toast appears while typing;
     * submitting is still allowed below URL_MAX_LENGTH.
     */
    private static final int URL_WARN_LENGTH = 64;
    /**
     * Submitting is refused at this stripped length or more, so 253 characters is the longest
     * accepted.
     */
    private static final int URL_MAX_LENGTH = 254;
    private final Context context;
    private WebsiteInputListener listener;
    private Dialog dialog;
    private TextView positiveButton;
    private TextView negativeButton;
    private EditText inputView;

    public WebsiteInputDialog(Context context) {
        this.context = context;
    }

    private void submitInput() {
        if (inputView == null) {
            return;
        }
        // replaceAll treats SPACE as a regex matching one space character, so every space is
        // removed, for example "a b .com" becomes "ab.com", while tabs and newlines stay.
        final String input = inputView.getText().toString().replaceAll(SPACE, "");
        if (TextUtils.isEmpty(input)) {
            ToastUtils.showToast(context, context.getString(R.string.input_not_blank));
        } else if (input.length() >= URL_MAX_LENGTH) {
            ToastUtils.showToast(context, context.getString(R.string.website_char_limit));
        } else {
            if (listener != null) {
                listener.onInput(input);
            }
            HomeNetworkUtils.toggleSoftInput(inputView);
            dialog.dismiss();
        }
    }

    public WebsiteInputDialog build() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.popup_website_setting, null);
        inputView = rootView.findViewById(R.id.edit_popup_ip_setting);
        negativeButton = rootView.findViewById(R.id.tv_popup_ip_setting_negative);
        positiveButton = rootView.findViewById(R.id.tv_popup_ip_setting_positive);

        inputView.setCustomSelectionActionModeCallback(new TextSelectionCallback());

        inputView.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String input = inputView.getText().toString().replaceAll(SPACE, "");
                // The warning repeats after every edit once the stripped text has 64 or more
                // characters.
                if (!TextUtils.isEmpty(input) && input.length() >= URL_WARN_LENGTH) {
                    ToastUtils.showToast(context, R.string.toast_url_max_length);
                }
            }
        });

        negativeButton.setOnClickListener(v -> dialog.dismiss());
        positiveButton.setOnClickListener(v -> submitInput());

        // editorActionListener is a field initialized when the object is constructed, so it is
        // already set when build runs.
        inputView.setOnEditorActionListener(editorActionListener);
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(rootView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // Full screen width together with bottom gravity makes the dialog span the bottom edge.
        lp.width = metrics.widthPixels;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public WebsiteInputDialog setListener(WebsiteInputListener listener) {
        this.listener = listener;
        return this;
    }

    public WebsiteInputDialog setText(CharSequence text) {
        // Does nothing before build or for empty text; otherwise the cursor moves to the end of
        // the new text.
        if (!TextUtils.isEmpty(text) && inputView != null) {
            inputView.setText(text);
            inputView.setSelection(text.length());
        }
        return this;
    }

    public WebsiteInputDialog setCancelable(boolean cancelable) {
        // Requires build first, because dialog is null until then.
        dialog.setCancelable(cancelable);
        return this;
    }

    public WebsiteInputDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        this.dialog.show();
    }

    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Submits on the done action or on any enter key event, and returning true marks the
            // action as handled.
            if (actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                submitInput();
                return true;
            } else {
                return false;
            }
        }
    };

    public interface WebsiteInputListener {
        /**
         * @param input user input
         */
        void onInput(String input);
    }
}
