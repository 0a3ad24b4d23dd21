/*
 * Static helpers that turn a few arguments into a shown dialog. Most fill a new
 * ShowDialogParameter with a title, a message and yes/no button texts taken from string resources,
 * then hand it and the caller's callback to MessageDialog, ChoiceDialog, InputDialog,
 * CheckBoxDialog, PrivacyDialog or WarningDialog; a few drive the ChoiceDialog or MessageDialog
 * builders directly. No state is kept between calls. Several helpers only look up resource texts
 * and delegate to showMessageDialog or showYesDialog, so changing those two changes every wrapper
 * built on them. Callbacks are passed on unchanged, and when they fire is decided by the dialog
 * classes.
 */
package com.huawei.netopen.homenetwork.common.utils;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;

import com.huawei.netopen.common.entity.ShowDialogParameter;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.common.view.ChoiceDialog;
import com.huawei.netopen.homenetwork.common.view.CheckBoxDialog;
import com.huawei.netopen.homenetwork.common.view.DialogText;
import com.huawei.netopen.homenetwork.common.view.InputDialog;
import com.huawei.netopen.homenetwork.common.view.MessageDialog;
import com.huawei.netopen.homenetwork.common.view.PrivacyDialog;
import com.huawei.netopen.homenetwork.common.view.WarningDialog;

import jo.zain.zfiberwifi.R;

/**
 * Declared abstract although it has no abstract members; every method is static and needs no
 * instance.
 */
public abstract class DialogUtils {
    /**
     * Joins four local login tips into one message under the network_fail title and shows it
     * through showYesDialog, so only a confirm text is given for yes and none for no.
     */
    public static void showLocalLoginErrorDialog(Activity activity, BaseDialog.ActionCallback actionCallback) {
        // On Android System.lineSeparator() is "\n", so each of the four tips starts on its own
        // line.
        String msg =
                activity.getString(R.string.local_login_error_tip) + System.lineSeparator() + activity.getString(R.string.local_login_error_tip1) + System.lineSeparator()
                        + activity.getString(R.string.local_login_error_tip2) + System.lineSeparator() + activity.getString(R.string.local_login_error_tip3);
        showYesDialog(activity, activity.getString(R.string.network_fail), msg, activity.getString(R.string.confirm), actionCallback);
    }

    /**
     * 展示带title和msg的dialog
     */
    public static void showDialogByResIds(Context context, int titleId, int messageId, BaseDialog.ActionCallback actionCallback) {
        // Both resource ids are resolved before delegating, so an invalid id throws
        // Resources.NotFoundException here rather than inside the dialog.
        showMessageDialog(context, context.getString(titleId), context.getString(messageId), actionCallback);
    }

    public static void showSingleChoiceDialog(Context context, ShowDialogParameter showDialogParameter, int checked, CharSequence[] items,
            BaseDialog.IntCallback onSelectedCallback) {
        // Straight pass-through: the caller's parameter is used as is, without default button
        // texts, and checked is forwarded unchanged.
        ChoiceDialog.showChoiceDialog(context, showDialogParameter, checked, items, onSelectedCallback);
    }

    /**
     * 接收外部肯定与否定文本的弹窗
     *
     * @param context           Context
     * @param parameter         dialog参数类
     * @param actionCallback    回调函数
     */
    public static void showParamDialog(Context context, ShowDialogParameter parameter, BaseDialog.ActionCallback actionCallback) {
        // Button texts are not filled in here, so the yes and no texts shown are whatever the
        // caller set on parameter.
        MessageDialog.showMessageDialog(context, parameter, actionCallback);
    }

    /**
     * 文本内容非固定，面向内容的输入框对话框类 (ShowDialogParameter)
     *
     * @param context Context
     * @param parameter ShowDialogParameter
     * @param hint 输入框提示
     * @param strCb 回调
     */
    public static void showParamConfirmDialog(Context context, ShowDialogParameter parameter, String hint, BaseDialog.StringCallback strCb) {
        // The input type is the text class with the password variation, which Android shows as
        // masked characters. The first DialogText argument is empty and hint goes second.
        DialogText dialogText = new DialogText("", hint, 32, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Overwrites any yes and no texts the caller set, so the caller's parameter object is
        // changed by this call.
        parameter.setStrYes(context.getString(R.string.confirm));
        parameter.setStrNo(context.getString(R.string.cancel));
        InputDialog.showInputDialog(context, parameter, dialogText, strCb);
    }

    /**
     * 展示文本内容非固定，面向内容的输入框对话框类
     *
     * @param context Context
     * @param parameter dialog参数
     * @param defaultText 输入框默认文本
     * @param hint 输入框提示
     * @param strCb 回调
     */
    public static void showParamTitledConfirmDialog(Context context, ShowDialogParameter parameter, String defaultText, String hint,
            BaseDialog.StringCallback strCb) {
        // This follows the same flow as showParamConfirmDialog. Here defaultText and hint fill the
        // first two DialogText arguments, and the last numeric argument differs. The caller's
        // parameter is again overwritten with confirm and cancel texts.
        DialogText dialogText = new DialogText(defaultText, hint, 32, InputType.TYPE_CLASS_NUMBER);
        parameter.setStrYes(context.getString(R.string.confirm));
        parameter.setStrNo(context.getString(R.string.cancel));
        InputDialog.showInputDialog(context, parameter, dialogText, strCb);
    }

    /**
     * 接收listener的弹窗
     *
     * @param context           Context
     * @param parameter         dialog参数类
     * @param actionCallback    回调函数
     */
    public static void showParamListDialog(Context context, ShowDialogParameter parameter, CharSequence[] items, CharSequence[] subItems, BaseDialog.IntCallback actionCallback) {
        // Builds the choice dialog directly instead of through ChoiceDialog.showChoiceDialog, so
        // sub-items can be attached. Message, title and button texts are read from parameter. The
        // second setItems argument is 1 here, where showNoticeListDialog passes 0.
        new ChoiceDialog.ChoiceBuilder(context).setSubTitles(subItems)
            .setItems(items, 1)
            .setOnChoiceListener(actionCallback)
            .setMessage(parameter.getMsg())
            .setTitle(parameter.getTitle())
            .setPositiveButton(parameter.getStrYes())
            .setNegativeButton(parameter.getStrNo())
            .create()
            .show();
    }

    /**
     * Builds a parameter with a message but no title, using cancel and on_start as button texts.
     * The caller's BooleanCallback goes to CheckBoxDialog.
     */
    public static void showStartAllowDialog(Context context, BaseDialog.BooleanCallback callback) {
        ShowDialogParameter showDialogParameter = new ShowDialogParameter();
        showDialogParameter.setMsg(context.getString(R.string.start_allow_all_tip));
        showDialogParameter.setStrNo(context.getString(R.string.cancel));
        showDialogParameter.setStrYes(context.getString(R.string.on_start));
        CheckBoxDialog.showCheckBoxDialog(context, showDialogParameter, callback);
    }

    /**
     * 提示开启GPS
     *
     * @param context        Context
     * @param actionCallback 用于返回用户的确认与取消操作
     */
    public static void showOpenGpsDialog(Context context, BaseDialog.ActionCallback actionCallback) {
        // Passes null as the title, so the dialog gets only the GPS message plus the confirm and
        // cancel texts that showMessageDialog adds.
        DialogUtils.showMessageDialog(context, null, context.getString(R.string.dialog_text_open_gps_message), actionCallback);
    }

    /**
     * 密码过期后提示修改密码的对话框
     *
     * @param context        Context
     * @param username       登录的用户名
     * @param actionCallback ActionCallback
     */
    public static void showPasswordExpiredDialog(Context context, CharSequence username, BaseDialog.ActionCallback actionCallback) {
        ShowDialogParameter showDialogParameter = new ShowDialogParameter();
        showDialogParameter.setTitle(context.getString(R.string.coziest_tip));
        // String.format puts username into the placeholders of the
        // password_expired_need_change_tip resource using the default locale. Extra arguments are
        // ignored, so a resource with no placeholder is shown unchanged.
        showDialogParameter.setMsg(String.format(context.getString(R.string.password_expired_need_change_tip), username));
        showDialogParameter.setStrYes(context.getString(R.string.confirm));
        showDialogParameter.setStrNo(context.getString(R.string.cancel));
        // Builds the same fields as showMessageDialog would, but with the fixed coziest_tip title.
        MessageDialog.showMessageDialog(context, showDialogParameter, actionCallback);
    }

    /**
     * 对话窗
     *
     * @param context        Context
     * @param title          title
     * @param message        message
     * @param actionCallback callback
     */
    public static void showAlertDialog(Context context, CharSequence title, CharSequence message, BaseDialog.ActionCallback actionCallback) {
        // Uses MessageBuilder directly instead of a ShowDialogParameter, so title and message can
        // be any CharSequence. The callback is attached with setOnActionListener.
        new MessageDialog.MessageBuilder(context).setMessage(message)
            .setTitle(title)
            .setPositiveButton(context.getString(R.string.confirm))
            .setNegativeButton(context.getString(R.string.cancel))
            .setOnActionListener(actionCallback)
            .create()
            .show();
    }

    /**
     * 展示密码复杂度提示框
     *
     * @param context          Context
     * @param message          错误信息
     * @param actionCallback   ActionCallback
     */
    public static void showPwdComplexDialog(Context context, String message, BaseDialog.ActionCallback actionCallback) {
        // The shown text comes from the checked_pwd_complex resource, with a null title, through
        // showMessageDialog.
        DialogUtils.showMessageDialog(context, null, context.getString(R.string.checked_pwd_complex), actionCallback);
    }

    public static void showAllowChoiceDialog(Context context, String title, String content, BaseDialog.IntCallback onSelectedCallback) {
        ShowDialogParameter showDialogParameter = new ShowDialogParameter();
        showDialogParameter.setTitle(title);
        showDialogParameter.setMsg(content);
        showDialogParameter.setStrYes(context.getString(R.string.confirm));
        showDialogParameter.setStrNo(context.getString(R.string.cancel));
        // The array order fixes which of just_once, always_allow and skip comes first, second and
        // third. The 0 before it goes to ChoiceDialog in the slot that showSingleChoiceDialog
        // fills with checked.
        ChoiceDialog.showChoiceDialog(context, showDialogParameter, 0, new String[] {context.getString(R.string.just_once), context.getString(R.string.always_allow), context.getString(R.string.skip)},
            onSelectedCallback);
    }

    /**
     * 显示信息窗口
     *
     * @param context        Context
     * @param title          title
     * @param content        content
     * @param actionCallback callback
     */
    public static void showMessageDialog(Context context, String title, String content, BaseDialog.ActionCallback actionCallback) {
        // Shared helper behind several wrappers here. It creates a new parameter per call, title
        // may be null, and the button texts are always the confirm and cancel resources.
        ShowDialogParameter showDialogParameter = new ShowDialogParameter();
        showDialogParameter.setTitle(title);
        showDialogParameter.setMsg(content);
        showDialogParameter.setStrYes(context.getString(R.string.confirm));
        showDialogParameter.setStrNo(context.getString(R.string.cancel));
        MessageDialog.showMessageDialog(context, showDialogParameter, actionCallback);
    }

    /**
     * 显示自定义
     *
     * @param context        Context
     * @param regex          regex
     * @param title          title
     * @param dialogText     dialogText
     * @param strCb          strCb
     */
    public static void showCustomDialog(Context context, String regex, String title, DialogText dialogText, BaseDialog.StringCallback strCb) {
        // Title and button texts are set here; the input's own text and hint come from the
        // caller's dialogText.
        ShowDialogParameter parameter = new ShowDialogParameter();
        parameter.setTitle(title);
        parameter.setStrYes(context.getString(R.string.confirm));
        parameter.setStrNo(context.getString(R.string.cancel));
        // regex goes to InputDialog.showWithRegex together with dialogText. No message is set on
        // the parameter.
        InputDialog.showWithRegex(context, regex, parameter, dialogText, strCb);
    }

    /**
     * 显示自定义
     *
     * @param context        Context
     * @param title          title
     * @param text           text
     * @param hintText       hintText
     * @param strCb          strCb
     */
    public static void showTitledConfirmDialog(Context context, String title, String text, String hintText, BaseDialog.StringCallback strCb) {
        ShowDialogParameter showDialogParameter = new ShowDialogParameter();
        showDialogParameter.setTitle(title);
        showDialogParameter.setStrYes(context.getString(R.string.confirm));
        showDialogParameter.setStrNo(context.getString(R.string.cancel));
        // Uses the two-argument DialogText constructor with text and hintText, so no length or
        // input type is passed from here, unlike showParamConfirmDialog.
        InputDialog.showInputDialog(context, showDialogParameter, new DialogText(text, hintText), strCb);
    }

    public static void showYesDialog(Context context, String title, String content, String yesString, BaseDialog.ActionCallback actionCallback) {
        ShowDialogParameter showDialogParameter = new ShowDialogParameter();
        showDialogParameter.setTitle(title);
        showDialogParameter.setMsg(content);
        showDialogParameter.setStrYes(yesString);
        // The no text is set explicitly to null, which is what sets this helper apart from
        // showMessageDialog; showLocalLoginErrorDialog goes through this path.
        showDialogParameter.setStrNo(null);
        MessageDialog.showMessageDialog(context, showDialogParameter, actionCallback);
    }

    /**
     * 展示选择对话框
     *
     * @param context            Context
     * @param title              title
     * @param options            options
     * @param onSelectedCallback callback
     */
    public static void showOptionsDialog(Context context, String title, String msg, String[] options, BaseDialog.IntCallback onSelectedCallback) {
        // Same as showChoiceDialog below, except that a title is also set. A String[] is accepted
        // where CharSequence[] is expected because Java arrays are covariant.
        ShowDialogParameter showDialogParameter = new ShowDialogParameter();
        showDialogParameter.setTitle(title);
        showDialogParameter.setMsg(msg);
        showDialogParameter.setStrYes(context.getString(R.string.confirm));
        showDialogParameter.setStrNo(context.getString(R.string.cancel));
        ChoiceDialog.showChoiceDialog(context, showDialogParameter, 0, options, onSelectedCallback);
    }

    /**
     * 展示公告选择框
     *
     * @param context            Context
     * @param options            choice
     * @param onSelectedCallback callback
     */
    public static void showNoticeChoiceDialog(Context context, String hintText, CharSequence[] options, BaseDialog.IntCallback onSelectedCallback) {
        ShowDialogParameter showDialogParameter = new ShowDialogParameter();
        // The title is fixed to the notice resource, and hintText becomes the message.
        showDialogParameter.setTitle(context.getString(R.string.notice));
        showDialogParameter.setMsg(hintText);
        showDialogParameter.setStrYes(context.getString(R.string.confirm));
        showDialogParameter.setStrNo(context.getString(R.string.cancel));
        ChoiceDialog.showChoiceDialog(context, showDialogParameter, 0, options, onSelectedCallback);
    }

    /**
     * 展示公告选择框(子标题)
     *
     * @param context            Context
     * @param hintString           hint
     * @param titles              titles
     * @param subTitles           subtitles
     * @param onSelectedCallback callback
     */
    public static void showNoticeListDialog(Context context, String hintString, CharSequence[] titles, CharSequence[] subTitles, BaseDialog.IntCallback onSelectedCallback) {
        // Unlike showParamListDialog, the title and button texts go to the builder as resource ids
        // rather than as resolved strings, and 0 is the second setItems argument.
        new ChoiceDialog.ChoiceBuilder(context).setSubTitles(subTitles)
            .setItems(titles, 0)
            .setOnChoiceListener(onSelectedCallback)
            .setMessage(hintString)
            .setTitle(R.string.notice)
            .setPositiveButton(R.string.confirm)
            .setNegativeButton(R.string.cancel)
            .create()
            .show();
    }

    /**
     * 展示首页是否可以开启一键断网
     *
     * @param context        Context
     * @param callback       是否可以开启一键断网
     */
    public static void showDisconnectDialog(Context context, BaseDialog.BooleanCallback callback) {
        // Same pattern as showStartAllowDialog; only the message resource differs.
        ShowDialogParameter showDialogParameter = new ShowDialogParameter();
        showDialogParameter.setMsg(context.getString(R.string.start_one_click_network_disconnection_tip));
        showDialogParameter.setStrNo(context.getString(R.string.cancel));
        showDialogParameter.setStrYes(context.getString(R.string.on_start));
        CheckBoxDialog.showCheckBoxDialog(context, showDialogParameter, callback);
    }

    /**
     * 公告弹窗
     *
     * @param context        Context
     * @param actionCallback 接口
     */
    public static void showNoticeDialog(Context context, BaseDialog.ActionCallback actionCallback) {
        ShowDialogParameter showDialogParameter = new ShowDialogParameter();
        showDialogParameter.setTitle(context.getString(R.string.notice));
        showDialogParameter.setStrNo(context.getString(R.string.cancel));
        showDialogParameter.setStrYes(context.getString(R.string.confirm));
        // No message is set; the parameter carries only the notice title and the two button texts
        // to PrivacyDialog.
        PrivacyDialog.showPrivacyDialog(context, showDialogParameter, actionCallback);
    }

    /**
     * 绑定邮箱弹出
     *
     * @param context          Context
     * @param title            title
     * @param message          message
     * @param itemClickListener itemClickListener
     */
    public static void showBindPhoneDialog(Context context, String title, String message, BaseDialog.IntCallback itemClickListener) {
        // Four fixed entries in this order: bind phone, bind email, ignore, never remind. This
        // order decides each entry's position in the list.
        final CharSequence[] items = {context.getString(R.string.bind_phone), context.getString(R.string.bind_email), context.getString(R.string.bind_phone_ignor_bind_phone),
            context.getString(R.string.never_remind)};
        ShowDialogParameter showDialogParameter = new ShowDialogParameter();
        showDialogParameter.setTitle(title);
        showDialogParameter.setMsg(message);
        showDialogParameter.setStrYes(context.getString(R.string.confirm));
        showDialogParameter.setStrNo(context.getString(R.string.cancel));
        ChoiceDialog.showChoiceDialog(context, showDialogParameter, 0, items, itemClickListener);
    }

    /**
     * 信息项确认对话框
     *
     * @param context        Context
     * @param title          title
     * @param msg            msg
     * @param actionCallback 回调对象
     */
    public static void showConfirmMessageDialog(Context context, String title, String msg, BaseDialog.ActionCallback actionCallback) {
        // Builds exactly the parameter showMessageDialog builds from the same arguments and sends
        // it to the same MessageDialog call.
        ShowDialogParameter showDialogParameter = new ShowDialogParameter();
        showDialogParameter.setTitle(title);
        showDialogParameter.setMsg(msg);
        showDialogParameter.setStrYes(context.getString(R.string.confirm));
        showDialogParameter.setStrNo(context.getString(R.string.cancel));
        MessageDialog.showMessageDialog(context, showDialogParameter, actionCallback);
    }

    /**
     * 信息项带警告按钮确认对话框
     *
     * @param context        Context
     * @param title          title
     * @param msg             msg
     * @param url            url
     * @param actionCallback actionCallback
     */
    public static void showMessageWithButtonDialog(Context context, String title, String msg, String url, BaseDialog.ActionCallback actionCallback) {
        ShowDialogParameter showDialogParameter = new ShowDialogParameter();
        showDialogParameter.setTitle(title);
        showDialogParameter.setMsg(msg);
        showDialogParameter.setStrYes(context.getString(R.string.confirm));
        showDialogParameter.setStrNo(context.getString(R.string.cancel));
        // url is not stored on the parameter; it reaches WarningDialog.showWarning as a separate
        // argument.
        WarningDialog.showWarning(context, showDialogParameter, url, actionCallback);
    }

    /**
     * 展示选择对话框
     *
     * @param context            Context
     * @param hintText               hintText
     * @param options            options
     * @param onSelectedCallback callback
     */
    public static void showChoiceDialog(Context context, String hintText, CharSequence[] options, BaseDialog.IntCallback onSelectedCallback) {
        // No title is set, only hintText as the message; 0 is passed in the checked slot, as in
        // the other choice helpers.
        ShowDialogParameter showDialogParameter = new ShowDialogParameter();
        showDialogParameter.setMsg(hintText);
        showDialogParameter.setStrYes(context.getString(R.string.confirm));
        showDialogParameter.setStrNo(context.getString(R.string.cancel));
        ChoiceDialog.showChoiceDialog(context, showDialogParameter, 0, options, onSelectedCallback);
    }

    /**
     * 退出家庭对话框
     *
     * @param context        Context
     * @param actionCallback Yes/No callback
     */
    public static void showQuitFamilyDialog(Context context, BaseDialog.ActionCallback actionCallback) {
        // Wraps showMessageDialog with the quit_family title and the family_leave_tip message.
        DialogUtils.showMessageDialog(context, context.getString(R.string.quit_family), context.getString(R.string.family_leave_tip), actionCallback);
    }

    /**
     * 弹出绑定手机弹窗
     *
     * @param context          Context
     * @param title            title
     * @param message          message
     * @param itemClickListener itemClickListener
     */
    public static void showBindPhoneNowDialog(Context context, String title, String message, BaseDialog.IntCallback itemClickListener) {
        // Three entries instead of the four in showBindPhoneDialog: there is no email entry and
        // the first uses bind_phone_now, so the positions differ from that method.
        final CharSequence[] items = {context.getString(R.string.bind_phone_now), context.getString(R.string.bind_phone_ignor_bind_phone), context.getString(R.string.never_remind)};
        ShowDialogParameter showDialogParameter = new ShowDialogParameter();
        showDialogParameter.setTitle(title);
        showDialogParameter.setMsg(message);
        showDialogParameter.setStrYes(context.getString(R.string.confirm));
        showDialogParameter.setStrNo(context.getString(R.string.cancel));
        ChoiceDialog.showChoiceDialog(context, showDialogParameter, 0, items, itemClickListener);
    }

    /**
     * 重启弹窗
     *
     * @param context        Context
     * @param actionCallback ActionCallback
     */
    public static void showRestartDialog(Context context, BaseDialog.ActionCallback actionCallback) {
        // Wraps showMessageDialog with the restart title and the ont_restart_tip message.
        DialogUtils.showMessageDialog(context, context.getString(R.string.restart), context.getString(R.string.ont_restart_tip), actionCallback);
    }
}
