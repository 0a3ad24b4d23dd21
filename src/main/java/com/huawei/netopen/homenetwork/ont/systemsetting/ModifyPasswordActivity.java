/*
 * Lets a signed-in user change their password. The old and new password fields get show/hide
 * toggles, and the save button runs local checks on the new password. A password that passes is
 * sent to the SDK user service with the stored account, which gets an area prefix when area codes
 * are enabled. A returned result opens a dialog, and a success also arms a delayed relaunch of the
 * login page. A thrown error becomes a toast, or for code "105" a wiped store and a return to
 * login; the policy tip is fetched behind a loading dialog when the page opens.
 */
package com.huawei.netopen.homenetwork.ont.systemsetting;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.AreaUtils;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.InputUtils;
import com.huawei.netopen.homenetwork.common.utils.PasswordPolicy;
import com.huawei.netopen.homenetwork.common.utils.SessionManager;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.login.LoginActivity;
import com.huawei.netopen.homenetwork.login.TextSelectionCallback;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ModifyPasswordParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ModifyPasswordResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jo.zain.zfiberwifi.R;

/**
 * 修改密码
 *
 */
public class ModifyPasswordActivity extends UIActivity {
    private static final String TAG = ModifyPasswordActivity.class.getName();

    /**
     * Request code of the relaunch PendingIntent; with FLAG_CANCEL_CURRENT each new success
     * replaces any earlier pending relaunch made with the same code.
     */
    private static final int PENDING_INTENT_REQUEST_CODE = 0;

    /**
     * Delay after a successful change before the alarm opens the login page by itself, 4000 ms.
     */
    private static final long AUTO_LOGIN_DELAY_MILLIS = 4000L;

    /**
     * Read in initPasswordViews and used only when AreaUtils reports area codes enabled, to build
     * the account sent with the change.
     */
    private String areaId;

    /**
     * Per-field visibility flags, flipped only by their toggle icons; false means the field is
     * masked.
     */
    private boolean oldPasswordVisible;

    private boolean newPasswordVisible;

    private ImageView newPasswordToggle;

    private ImageView oldPasswordToggle;

    private EditText newPasswordEdit;

    private EditText oldPasswordEdit;

    private TextView tipText;

    /**
     * Filled from the "password_expired" extra (default false); when true the back button ends the
     * session through SessionManager instead of just closing the page.
     */
    boolean passwordExpired = false;

    // Binds the password fields, their visibility toggles and the phone label
    private void initPasswordViews() {
        TextView passwordLabel = findViewById(R.id.tv_modify_password_password);
        oldPasswordEdit = findViewById(R.id.et_modify_password_old_psw);
        oldPasswordToggle = findViewById(R.id.iv_modify_password_old_pwd);
        newPasswordEdit = findViewById(R.id.et_modify_password_new_psw);
        newPasswordToggle = findViewById(R.id.iv_modify_password_new_pwd);
        oldPasswordEdit.setCustomSelectionActionModeCallback(new TextSelectionCallback());
        newPasswordEdit.setCustomSelectionActionModeCallback(new TextSelectionCallback());
        // Both fields start masked; each toggle below swaps between this and
        // HideReturnsTransformationMethod to show the plain text.
        newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        oldPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        InputUtils.disableSpaceInput(oldPasswordEdit);
        newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        InputUtils.disableSpaceInput(newPasswordEdit);
        // Each toggle flips its own flag, mirrors it into the icon's selected state and swaps the
        // transformation, so icon and field always agree.
        oldPasswordToggle.setOnClickListener(view -> {
            oldPasswordVisible = !oldPasswordVisible;
            oldPasswordToggle.setSelected(oldPasswordVisible);
            oldPasswordEdit.setTransformationMethod(
                    oldPasswordVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        });
        newPasswordToggle.setOnClickListener(view -> {
            newPasswordVisible = !newPasswordVisible;
            newPasswordToggle.setSelected(newPasswordVisible);
            newPasswordEdit.setTransformationMethod(
                    newPasswordVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        });
        // The label shows the stored phone, or the na_string text when none is stored.
        String phone = AppPreferences.getString("phone");
        areaId = AppPreferences.getString("area_id");
        // Fallback area id used when none is stored.
        if (TextUtils.isEmpty(areaId)) {
            areaId = "+86";
        }
        if (TextUtils.isEmpty(phone)) {
            phone = getString(R.string.na_string);
        }
        passwordLabel.setText(phone);
    }

    /**
     * The loading dialog stays up until the policy fetch calls back; the callback writes the
     * formatted tip and only then dismisses the dialog.
     */
    private void loadPasswordTip() {
        showLoadingDialog();
        PasswordPolicy.fetchSecurityStrategy(this, (spanned, s) -> {
            tipText.setText(spanned);
            dismissLoadingDialog();
        });
    }

    /**
     * Hides the keyboard, then checks in order: old password not empty, new password not equal to
     * the stored account or its reverse, then the policy format check. modifyPassword runs only
     * when all three pass. Example: account "user01" rejects both "user01" and "10resu".
     */
    private void validateAndSubmit() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        Logger2.debug(TAG, "validationData----->");
        // 0 means no toast; only the first two checks set a message here, so a failed format check
        // adds no toast from this method.
        int errorResId = 0;
        String newPassword = newPasswordEdit.getText().toString();
        String oldPassword = oldPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            errorResId = R.string.password_cannot_empty;
        } else {
            String account = AppPreferences.getString("account");
            // The account rule is skipped when no account is stored or it is blank.
            if (!StringUtils.isBlank(account) && (newPassword.equals(account)
                    || newPassword.equals(new StringBuffer(account).reverse().toString()))) {
                errorResId = R.string.register_pwd_contains_account;
            } else if (PasswordPolicy.validatePasswordFormat(newPassword, this)) {
                modifyPassword(oldPassword, newPassword);
            }
        }
        if (errorResId != 0) {
            ToastUtils.showToast(this, errorResId);
        }
    }

    /**
     * Turns a failed change into user feedback. A JSON detail payload takes priority, then the
     * top-level codes "105" and "116", and any other code is mapped through ErrorCodes.
     */
    private void handleModifyError(ActionException ex) {
        String errorCode = ex.getErrorCode();
        String detailArgs = ex.getDetailArgs();
        // The detail path needs a non-empty payload that is not the text "null" and mentions
        // "error-info". It expects a JSON array whose first element is JSON text holding an
        // "error-info" object with an "error-code".
        if (detailArgs != null && !TextUtils.isEmpty(detailArgs) && !"null".equalsIgnoreCase(detailArgs) && detailArgs.contains(
                "error-info")) {
            try {
                JSONArray jsonArray = new JSONArray(detailArgs);
                JSONObject jsonObject = new JSONObject(jsonArray.getString(0)).getJSONObject("error-info");
                String detailCode = jsonObject.getString("error-code");
                Logger2.debug(TAG, "modifyPassword detailArgs errorCode = " + detailCode);
                String errorMessage;
                // For this one detail code, the first "error-paras" entry's "error-para" fills the
                // message format; every other detail code maps straight through ErrorCodes.
                if ("0035014004".equalsIgnoreCase(detailCode)) {
                    JSONArray paras = jsonObject.getJSONArray("error-paras");
                    String param = paras.getJSONObject(0).getString("error-para");
                    errorMessage = String.format(getString(R.string.error_0035014004), param);
                } else {
                    errorMessage = ErrorCodes.getErrorMessage(detailCode);
                }
                ToastUtils.showToast(this, errorMessage);
            } catch (JSONException jsonException) {
                ToastUtils.showToast(getApplicationContext(), ErrorCodes.getErrorMessage(errorCode));
                Logger2.error(TAG, "JSONException = " + jsonException.getMessage());
            }
        } else if ("105".equals(errorCode)) {
            // Code "105" clears all stored preferences, opens login with CLEAR_TOP and finishes
            // this page.
            ToastUtils.showSingleToast(this, getString(R.string.error_105));
            AppPreferences.clearAllData();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if ("116".equals(errorCode)) {
            // Code "116" reads a count from the text after the first "::", keeps only its first
            // character and shows that count plus one. Example: "x::2y" gives "2y", then "2", then
            // 2, so the message shows 3.
            String errMsg = ex.getErrorMessage();
            String errCount = errMsg.split("::")[1];
            String countStr = errCount.length() > 1 ? errCount.substring(0, 1) : errCount;
            int count = HomeNetworkUtils.parseIntOrDefault(countStr);
            ToastUtils.showToast(getApplicationContext(),
                    String.format(getString(R.string.old_pwd_error), count + 1));
        } else {
            ToastUtils.showToast(getApplicationContext(), ErrorCodes.getErrorMessage(errorCode));
        }
    }

    /**
     * Shows the loading dialog before the call; both callbacks dismiss it before doing anything
     * else.
     */
    private void modifyPassword(String oldPassword, String newPassword) {
        showLoadingDialog();
        ModifyPasswordParam modifyPasswordParam = new ModifyPasswordParam();
        modifyPasswordParam.setOldPassword(oldPassword);
        modifyPasswordParam.setPassword(newPassword);
        String account = AppPreferences.getString("account");
        // The account is area-prefixed through AreaUtils when area codes are enabled, otherwise
        // the stored account is sent as is.
        modifyPasswordParam.setAccount(AreaUtils.isAreaCodeEnabled() ? AreaUtils.buildAccount(areaId, account) : account);
        HwNetopenMobileSDK.getService(IUserService.class).modifyPassword(modifyPasswordParam, new Callback<ModifyPasswordResult>() {
            @Override
            public void handle(ModifyPasswordResult modifyPasswordResult) {
                Logger2.debug(TAG, "submitChangePassword:modifyPasswordResult==" + modifyPasswordResult);
                dismissLoadingDialog();
                // Any returned result, success or not, goes to the dialog; isSuccess picks the
                // texts and whether the relaunch is armed.
                showAutoLoginDialog(modifyPasswordResult.isSuccess());
            }

            @Override
            public void exception(ActionException actionException) {
                dismissLoadingDialog();
                Logger2.error(TAG,
                        "modifyPassword ErrorCode = " + actionException.getErrorCode() + ",ErrorMessage = " + actionException.getErrorMessage());
                handleModifyError(actionException);
            }
        });
    }

    /**
     * On success, schedules the login page on a timer and offers a confirm button that opens it at
     * once. On failure, it only shows the failure texts, and confirm just closes the dialog.
     */
    private void showAutoLoginDialog(boolean isSuccess) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent restartIntent = PendingIntent.getActivity(this, PENDING_INTENT_REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        int title;
        int contentId;
        if (isSuccess) {
            title = R.string.auto_login_text_one;
            contentId = R.string.auto_login_text_two;
            // Wall-clock alarm at now plus 4000 ms, so the login page opens about four seconds
            // after success even if the dialog is never confirmed.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AUTO_LOGIN_DELAY_MILLIS, restartIntent);
        } else {
            title = R.string.auto_login_text_three;
            contentId = R.string.auto_login_text_four;
        }
        DialogUtils.showYesDialog(this, getString(title), getString(contentId), getString(R.string.confirm), new BaseDialog.ActionCallback() {
            @Override
            public void onConfirm() {
                // On success, confirm cancels the pending alarm first so login is not opened a
                // second time, then opens it now.
                if (isSuccess) {
                    alarmManager.cancel(restartIntent);
                    startActivity(intent);
                }
            }

            @Override
            public void cancel() {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        initPasswordViews();
        passwordExpired = getIntent().getBooleanExtra("password_expired", false);
        ImageView backButton = findViewById(R.id.iv_top_white_leftbutton);
        TextView titleText = findViewById(R.id.tv_topwhite_centertitle);
        TextView saveText = findViewById(R.id.tv_topwhite_righttext);
        titleText.setText(getResources().getString(R.string.modify_password));
        // getColor with a Theme argument exists from API 23 (M); older versions use the
        // one-argument form.
        titleText.setTextColor(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.black, null) :
                        getResources().getColor(R.color.black));
        saveText.setVisibility(View.VISIBLE);
        saveText.setText(getResources().getString(R.string.save));
        saveText.setTextColor(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.bg_blue, null) :
                        getResources().getColor(R.color.bg_blue));
        findViewById(R.id.iv_top_white_rightfirstbutton).setVisibility(View.GONE);
        // The right-hand title text acts as the save button and runs the checks before any submit.
        saveText.setOnClickListener(v -> validateAndSubmit());
        backButton.setOnClickListener(v -> {
            if (passwordExpired) {
                SessionManager.getInstance().logout(this);
            } else {
                finish();
            }
        });
        // tipText must be bound before loadPasswordTip, whose callback writes into it.
        tipText = findViewById(R.id.tv_modify_password_tip);
        loadPasswordTip();
    }
}
