/*
 * Builds a full-width dialog anchored at the bottom of the screen for entering a Wi‑Fi password,
 * checks the length on confirm, and passes accepted text to a listener. `build()` creates the
 * views and the dialog, and `bindListeners()` wires the clear, show/hide, confirm and cancel
 * controls. `setCancelable`, `setCanceledOnTouchOutside`, `setPasswordText` and `show` use fields
 * that only `build()` assigns, so `build()` must run first. `setListener` may be called at any
 * time, because the listener is read only when confirm is tapped.
 */
package com.huawei.netopen.homenetwork.main.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.TextWatchers;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;

import jo.zain.zfiberwifi.R;

/**
 * 密码输入弹窗
 */
public class PasswordInputDialog {
    /**
     * Inclusive lower bound: a password of exactly 8 characters passes the confirm check.
     */
    private static final int MIN_PASSWORD_LENGTH = 8;

    /**
     * The confirm check treats this as exclusive, so 63 characters pass and 64 are rejected.
     */
    private static final int MAX_PASSWORD_LENGTH = 64;

    private final Context context;

    private Dialog dialog;

    private EditText passwordEdit;

    private ImageView clearButton;

    private ImageView visibilityButton;

    private TextView confirmButton;

    private TextView cancelButton;

    /**
     * May stay null, in which case confirm only hides the keyboard state and dismisses.
     */
    private PasswordConfirmListener listener;

    public PasswordInputDialog(Context context) {
        this.context = context;
    }

    /**
     * 确认密码回调接口
     */
    public interface PasswordConfirmListener {
        void onConfirm(String passwordString);
    }

    public PasswordInputDialog setListener(PasswordConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Returns this so configuration calls can be chained after it, for example
     * build().setCancelable(false).show().
     */
    public PasswordInputDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_input_pwd_layout, null);
        passwordEdit = view.findViewById(R.id.edit_popup_ip_setting);
        clearButton = view.findViewById(R.id.iv_cancel);
        // Hidden at first because the field starts empty; the text watcher shows or hides it from
        // then on.
        clearButton.setVisibility(View.GONE);
        visibilityButton = view.findViewById(R.id.dialog_imgMacScan);
        // An unselected icon means the text is masked; the show/hide toggle keeps this flag in
        // step with the field.
        visibilityButton.setSelected(false);
        confirmButton = view.findViewById(R.id.tv_popup_ip_setting_positive);
        cancelButton = view.findViewById(R.id.tv_popup_ip_setting_negative);
        TextView pwdTipsTextView = view.findViewById(R.id.tv_pwd_tips);
        // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24 (N); older
        // devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pwdTipsTextView.setText(Html.fromHtml(context.getString(R.string.wifi_password_rules), Html.FROM_HTML_MODE_LEGACY));
        } else {
            pwdTipsTextView.setText(Html.fromHtml(context.getString(R.string.wifi_password_rules)));
        }
        // The listeners only touch views that already exist here; the dialog they dismiss is read
        // when a click happens, after it has been created below.
        bindListeners();
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Setting the width to the screen's pixel width makes the bottom-anchored dialog span the
        // full width.
        lp.width = displayMetrics.widthPixels;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public PasswordInputDialog setCancelable(boolean flag) {
        dialog.setCancelable(flag);
        return this;
    }

    /**
     * Setting text fires the text watcher, so the clear button appears whenever the text is
     * non-empty.
     */
    public void setPasswordText(String passwordText) {
        passwordEdit.setText(passwordText);
    }

    public PasswordInputDialog setCanceledOnTouchOutside(boolean isOutSideClose) {
        dialog.setCanceledOnTouchOutside(isOutSideClose);
        return this;
    }

    public void dismiss() {
        // The null check allows dismiss before build, and the isShowing check makes repeated calls
        // harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        dialog.show();
    }

    private void bindListeners() {
        passwordEdit.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String passwordString = passwordEdit.getText().toString();
                // Clear-button visibility follows emptiness: any character shows it, and an empty
                // field hides it.
                if (passwordString.length() != 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the text watcher, which hides this clear button again.
                passwordEdit.setText("");
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String passwordString = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(passwordString)) {
                    ToastUtils.showToast(context, context.getString(R.string.password_cannot_empty));
                    return;
                }
                // Example: 7 characters or 64 characters show the length tip and keep the dialog
                // open, while 8 to 63 characters reach the listener.
                if (passwordString.length() < MIN_PASSWORD_LENGTH || passwordString.length() >= MAX_PASSWORD_LENGTH) {
                    ToastUtils.showToast(context, context.getString(R.string.wifi_password_tips));
                    return;
                }

                // The listener runs before the keyboard toggle and the dismiss, so an exception
                // thrown from it leaves the dialog open.
                if (listener != null) {
                    listener.onConfirm(passwordString);
                }
                HomeNetworkUtils.toggleSoftInput(passwordEdit);
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses first and toggles the keyboard afterwards, the reverse of the
                // confirm order.
                dismiss();
                HomeNetworkUtils.toggleSoftInput(passwordEdit);
            }
        });
        visibilityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit text's selected flag records whether the password is shown; the icon's
                // selected flag is set to match so its drawable reflects the state.
                if (!passwordEdit.isSelected()) {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEdit.setSelected(true);
                    visibilityButton.setSelected(true);
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEdit.setSelected(false);
                    visibilityButton.setSelected(false);
                }
                // Puts the cursor after the last character so typing continues at the end after
                // the toggle.
                passwordEdit.setSelection(passwordEdit.getText().length());
            }
        });
    }
}
