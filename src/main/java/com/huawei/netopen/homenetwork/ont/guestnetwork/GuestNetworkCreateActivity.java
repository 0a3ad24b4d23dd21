/*
 * Lets the user set a guest Wi-Fi network's name, optional password and how long it stays on, then
 * writes it to the home gateway through the mobile SDK's controller service. onInitView fills the
 * form from intent extras. The four duration buttons and the time picker record the choice in
 * durationType and customDurationMinutes, and the password switch shows or hides the password
 * fields. Saving runs hasInvalidInput, a confirmation dialog, then fetchGuestWifiInfo, whose
 * callback passes the gateway's current guest settings to saveGuestWifiInfo, which builds and
 * sends the new GuestWifiInfo. fetchGuestWifiInfo sets lastCloudMac and controllerService for the
 * later write to reuse, and the callback that ends the chain closes the loading dialog it opens.
 */
package com.huawei.netopen.homenetwork.ont.guestnetwork;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.common.util.BaseSharedPreferences;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.ActionListener;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.InputUtils;
import com.huawei.netopen.homenetwork.common.utils.PasswordPolicy;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.TimeUtil;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.common.view.EditTextWithClear;
import com.huawei.netopen.homenetwork.common.view.SwitchButton;
import com.huawei.netopen.homenetwork.common.view.TimeSettingPopup;
import com.huawei.netopen.homenetwork.login.TextSelectionCallback;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.EncryptMode;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GuestWifiInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RadioType;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetGuestWifiInfoResult;

import jo.zain.zfiberwifi.R;

/**
 * Acts as the click listener for the four duration buttons and, through ActionListener, as the
 * receiver of the time picker's onResult and cancel calls.
 */
public class GuestNetworkCreateActivity extends UIActivity implements View.OnClickListener, ActionListener {
    private static final String TAG = GuestNetworkCreateActivity.class.getSimpleName();

    /**
     * Intent extra read in onInitView for the guest SSID index; when it is absent
     * DEFAULT_SSID_INDEX is kept.
     */
    private static final String SSID_INDEX_KEY = "ssid_index";

    /**
     * 有效时长设置：5小时
     */
    private static final int DURATION_TYPE_FIVE_HOURS = 1;

    /**
     * 有效时长设置：自定义
     */
    private static final int DURATION_TYPE_CUSTOM = 2;

    /**
     * 有效时长设置：一天
     */
    private static final int DURATION_TYPE_ONE_DAY = 3;

    /**
     * 有效时长设置：永远
     */
    private static final int DURATION_TYPE_FOREVER = 4;

    /**
     * 有效时长设置项id：无
     */
    private static final int NO_DURATION = -1;

    /**
     * 默认有效时长：5小时
     */
    private static final int FIVE_HOURS_MINUTES = 5 * 60;

    /**
     * 24小时对应的分钟时间
     */
    private static final int MINUTES_PER_DAY = 1440;

    /**
     * Converts picked hours to minutes, and custom minutes back to whole hours for display.
     */
    private static final int MINUTES_PER_HOUR = 60;

    /**
     * WiFi名长度
     */
    private static final int MAX_SSID_LENGTH = 32;

    /**
     * With MAX_SSID_LENGTH, hasInvalidInput accepts SSIDs of 6 to 32 characters inclusive, counted
     * as Java string length.
     */
    private static final int MIN_SSID_LENGTH = 6;

    /**
     * 密码长度
     */
    private static final int MAX_PASSWORD_LENGTH = 63;

    /**
     * With MAX_PASSWORD_LENGTH, passwords of 8 to 63 characters pass; the check runs only when a
     * password is required.
     */
    private static final int MIN_PASSWORD_LENGTH = 8;

    /**
     * Used when the intent carries no ssid_index extra.
     */
    private static final int DEFAULT_SSID_INDEX = 2;

    /**
     * Only the index from the gateway's current guest settings reaches the request;
     * buildGuestWifiInfo overwrites this field with it before use.
     */
    private int ssidIndex = DEFAULT_SSID_INDEX;

    /**
     * 网络名
     */
    private EditTextWithClear ssidInput;

    /**
     * 是否加密码
     */
    private SwitchButton passwordSwitch;

    /**
     * 密码输入框面板
     */
    private LinearLayout passwordPanel;

    /**
     * 密码框
     */
    private EditTextWithClear passwordInput;

    /**
     * Shows the chosen duration; while it is GONE, hasInvalidInput treats no duration as chosen
     * and blocks saving.
     */
    private TextView durationText;

    /**
     * 5小时设置
     */
    private TextView fiveHoursView;

    /**
     * Custom-duration button; tapping it opens the time picker.
     */
    private TextView customView;

    /**
     * 一天设置
     */
    private TextView oneDayView;

    /**
     * 永远有效设置
     */
    private TextView foreverView;

    /**
     * Created on first use by showDurationPicker and reused after that.
     */
    private TimeSettingPopup durationPicker;

    /**
     * One of the DURATION_TYPE_* values; it is 0, matching none, until initDuration sets it, and
     * getDurationMinutes maps it to the minutes sent.
     */
    private int durationType;

    /**
     * 密码强度提示面板
     */
    private LinearLayout passwordTipPanel;

    /**
     * 显示密码横线
     */
    private View showPasswordLine;

    /**
     * Minutes for the custom choice, set from the picker or from a non-standard duration extra;
     * read only when durationType is DURATION_TYPE_CUSTOM.
     */
    private int customDurationMinutes;

    /**
     * Gateway MAC read from AppPreferences in fetchGuestWifiInfo and reused by saveGuestWifiInfo
     * for the write, so the read must come first.
     */
    private String lastCloudMac;

    /**
     * Read in onInitView; builds the per-family key for the SSID extra and for the SSID stored
     * after a successful save.
     */
    private String familyId;

    /**
     * Obtained in fetchGuestWifiInfo; saveGuestWifiInfo looks it up again only if it is still
     * null.
     */
    private IControllerService controllerService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guest_network_create;
    }

    /**
     * Picker callback: the value is parsed as a whole number and turned into minutes according to
     * pickerType. For example, 3 hours gives 180 minutes, and 2 days gives 2880 minutes with the
     * label "2" plus the plural day string. All four buttons are shown unselected afterwards,
     * while durationType stays as it was. A non-numeric value is only logged, and an empty value
     * changes nothing but the button colours.
     */
    @Override
    public void onResult(int pickerType, String value) {
        resetDurationButtons();
        if (!StringUtils.isEmpty(value)) {
            try {
                // The round trip through int drops leading zeros from the label, e.g. "05" becomes
                // "5".
                value = String.valueOf(Integer.parseInt(value));
                int duration = Integer.parseInt(value);
                // 值为0表示不生效
                if (0 == duration) {
                    // Hiding the label makes hasInvalidInput reject the save until another
                    // duration is picked.
                    durationText.setVisibility(View.GONE);
                } else {
                    durationText.setVisibility(View.VISIBLE);
                    //选择小时pickerType为1，选择天pickerType不为1
                    if (1 == pickerType) {
                        customDurationMinutes = duration * MINUTES_PER_HOUR;
                        durationText.setText(TimeUtil.formatDuration(this, duration));
                    } else {
                        customDurationMinutes = duration * MINUTES_PER_DAY;
                        // The suffix depends on the count: 1 gets the singular string, 2 or more
                        // the plural.
                        value += duration > 1 ? getString(R.string.days) : getString(R.string.day);
                        durationText.setText(value);
                    }
                }
            } catch (NumberFormatException numberFormatException) {
                Logger2.error(TAG, "NumberFormatException");
            }
        }
    }

    /**
     * Picker dismissed without a value: only the button colours are reset, and durationType
     * remains DURATION_TYPE_CUSTOM.
     */
    @Override
    public void cancel() {
        resetDurationButtons();
    }

    /**
     * Each preset sets durationType, sets its label and makes the label visible;
     * updateDurationButtons then highlights the matching button.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_create_guest_choose_five_hours) {
            durationText.setVisibility(View.VISIBLE);
            durationType = DURATION_TYPE_FIVE_HOURS;
            durationText.setText(getString(R.string.visitor_network_5_hours));
        } else if (viewId == R.id.tv_create_guest_choose_one_day) {
            durationText.setVisibility(View.VISIBLE);
            durationType = DURATION_TYPE_ONE_DAY;
            durationText.setText(getString(R.string.visitor_network_24_hours));
        } else if (viewId == R.id.tv_create_guest_choose_forever) {
            durationText.setVisibility(View.VISIBLE);
            durationType = DURATION_TYPE_FOREVER;
            durationText.setText(getString(R.string.visitor_network_all));
        } else if (viewId == R.id.tv_create_guest_choose_custom) {
            // durationText stays hidden until the picker gives a time, so a cancelled picker
            // leaves no earlier choice on show and a time must be picked before saving.
            durationText.setVisibility(View.GONE);
            durationType = DURATION_TYPE_CUSTOM;
            // The picked time arrives later through onResult, or the dismissal through cancel.
            showDurationPicker();
        }
        updateDurationButtons();
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // FLAG_SECURE keeps the window's contents, including the password, out of screenshots and
        // off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setSwipeBackEnable(false);
        // Views must be bound before the extras below are written into them.
        initViews();
        // Needed before the SSID extra key below is built from it.
        familyId = BaseSharedPreferences.getString("familyID");

        ssidIndex = getIntent().getIntExtra(SSID_INDEX_KEY, DEFAULT_SSID_INDEX);
        String ssid = getIntent().getStringExtra("guest_network_ssid_" + familyId);
        ssidInput.setText(ssid);
        // initDuration sets durationType and its label; updateDurationButtons then highlights the
        // matching button.
        initDuration();
        updateDurationButtons();
        // A checked switch means an open network, so the switch is set to the inverse of the
        // encryption flag, and the password fields are shown only when the network is encrypted.
        boolean isEncrypt = getIntent().getBooleanExtra("is_encrypty", false);
        setPasswordVisible(isEncrypt);
        passwordSwitch.setChecked(!isEncrypt);

        String pwd = getIntent().getStringExtra("pass_word");
        if (!TextUtils.isEmpty(pwd)) {
            passwordInput.setText(pwd);
        }
    }

    private void initViews() {
        durationText = findViewById(R.id.tv_time);
        // The shared top bar is adapted: the right icon is hidden, the left button closes the
        // screen without saving, and the right text becomes the Save action.
        findViewById(R.id.iv_top_white_rightfirstbutton).setVisibility(View.GONE);
        findViewById(R.id.iv_top_white_leftbutton).setOnClickListener(view -> finish());
        TextView save = findViewById(R.id.tv_topwhite_righttext);
        save.setVisibility(View.VISIBLE);
        save.setText(getResources().getString(R.string.save));
        // getColor with a theme argument exists only from API 23; older versions use the
        // single-argument form.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            save.setTextColor(getResources().getColor(R.color.text_blue, null));
        } else {
            save.setTextColor(getResources().getColor(R.color.text_blue));
        }

        save.setOnClickListener(v -> {
            HomeNetworkUtils.hideSoftInput(v);
            confirmSave();
        });

        passwordSwitch = findViewById(R.id.switch_create_guest_network_is_with_password);
        ssidInput = findViewById(R.id.edit_create_guest_network_ssid);
        passwordPanel = findViewById(R.id.ll_create_guest_network_panel);
        passwordInput = findViewById(R.id.edit_create_guest_network_password);
        fiveHoursView = findViewById(R.id.tv_create_guest_choose_five_hours);
        customView = findViewById(R.id.tv_create_guest_choose_custom);
        oneDayView = findViewById(R.id.tv_create_guest_choose_one_day);
        foreverView = findViewById(R.id.tv_create_guest_choose_forever);
        passwordTipPanel = findViewById(R.id.ll_create_guest_network_passwords_tip);
        showPasswordLine = findViewById(R.id.view_show_password_line);

        TextView title = findViewById(R.id.tv_topwhite_centertitle);
        title.setText(R.string.setting);
        title.setVisibility(View.VISIBLE);

        ssidInput.setCustomSelectionActionModeCallback(new TextSelectionCallback());
        passwordInput.setCustomSelectionActionModeCallback(new TextSelectionCallback());

        InputUtils.disableSpaceInput(passwordInput.getEdtInput());

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            title.setTextColor(getResources().getColor(R.color.black, null));
        } else {
            title.setTextColor(getResources().getColor(R.color.black));
        }
        fiveHoursView.setOnClickListener(this);
        customView.setOnClickListener(this);
        oneDayView.setOnClickListener(this);
        foreverView.setOnClickListener(this);
        // A checked switch means no password, so the password fields are hidden while it is on.
        passwordSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> setPasswordVisible(!isChecked));

        // The password starts masked; the checkbox below switches between masked and plain text.
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        CheckBox showPassCb = findViewById(R.id.cb_create_guest_network_show_password);
        // 显示明文密码
        showPassCb.setOnCheckedChangeListener((buttonView, isChecked) ->
                passwordInput.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance()));
    }

    /**
     * Validates, then asks for confirmation; the request chain starts only on confirm. The
     * checked_pwd_complex text is prepended when a password is used and either it equals the SSID
     * or PasswordPolicy.isSimplePassword returns false. An open network, or a password passing
     * that check, gets only the save message.
     */
    private void confirmSave() {
        // hasInvalidInput() returns true when the input is invalid. It has already shown a toast, so
        // nothing is saved.
        if (hasInvalidInput()) {
            return;
        }
        String ssid = ssidInput.getInputText();
        String pwd = passwordInput.getInputText();
        String tip;
        if (passwordSwitch.isChecked() || (!ssid.equals(pwd) && PasswordPolicy.isSimplePassword(pwd))) {
            tip = getString(R.string.save_register);
        } else {
            tip = getString(R.string.checked_pwd_complex) + "\n\n" + getString(R.string.save_register);
        }

        DialogUtils.showMessageDialog(this, getString(R.string.notice), tip, new BaseDialog.ActionCallback() {
            @Override
            public void onConfirm() {
                // In the trial version confirming sends no request.
                if (!HomeNetworkUtils.isTrialVersion(GuestNetworkCreateActivity.this)) {
                    fetchGuestWifiInfo();
                }
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * Gives the button matching durationType the theme-blue background and white text; the other
     * buttons get the same colours that resetDurationButtons uses. If durationType matches none,
     * all four look unselected.
     */
    private void updateDurationButtons() {
        int backgroundSelect = getResources().getColor(R.color.theme_color_blue);
        int backgroundUnselect = 0xffdddddd;
        int textColorSelect = Color.WHITE;
        int textColorUnselect = 0x7f000000;
        fiveHoursView.setBackgroundColor((DURATION_TYPE_FIVE_HOURS == durationType) ? backgroundSelect : backgroundUnselect);
        fiveHoursView.setTextColor((DURATION_TYPE_FIVE_HOURS == durationType) ? textColorSelect : textColorUnselect);

        customView.setBackgroundColor((DURATION_TYPE_CUSTOM == durationType) ? backgroundSelect : backgroundUnselect);
        customView.setTextColor((DURATION_TYPE_CUSTOM == durationType) ? textColorSelect : textColorUnselect);

        oneDayView.setBackgroundColor((DURATION_TYPE_ONE_DAY == durationType) ? backgroundSelect : backgroundUnselect);
        oneDayView.setTextColor((DURATION_TYPE_ONE_DAY == durationType) ? textColorSelect : textColorUnselect);

        foreverView.setBackgroundColor((DURATION_TYPE_FOREVER == durationType) ? backgroundSelect : backgroundUnselect);
        foreverView.setTextColor((DURATION_TYPE_FOREVER == durationType) ? textColorSelect : textColorUnselect);
    }

    /**
     * Shows all four duration buttons as unselected without changing durationType.
     */
    private void resetDurationButtons() {
        fiveHoursView.setBackgroundColor(0xffdddddd);
        fiveHoursView.setTextColor(0x7f000000);

        customView.setBackgroundColor(0xffdddddd);
        customView.setTextColor(0x7f000000);

        oneDayView.setBackgroundColor(0xffdddddd);
        oneDayView.setTextColor(0x7f000000);

        foreverView.setBackgroundColor(0xffdddddd);
        foreverView.setTextColor(0x7f000000);
    }

    /**
     * 请求访客网络状态
     */
    private void fetchGuestWifiInfo() {
        // Opens the loading dialog that the exception branch here or the callbacks in
        // saveGuestWifiInfo close. The gateway's current guest settings are read first so the
        // write can reuse their SSID index.
        showLoadingDialog();
        controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        lastCloudMac = AppPreferences.getString("last_cloud_mac");
        controllerService.getGuestWifiInfo(lastCloudMac, new Callback<GuestWifiInfo>() {

            @Override
            public void handle(GuestWifiInfo guestWifiInfo) {
                // A null result is passed on as well; buildGuestWifiInfo then leaves the SSID
                // index and radio type unset.
                if (guestWifiInfo != null) {
                    saveGuestWifiInfo(guestWifiInfo);
                } else {
                    saveGuestWifiInfo(null);
                }
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(TAG, e.getErrorMessage());
                dismissLoadingDialog();
                ToastUtils.showToast(GuestNetworkCreateActivity.this, (ErrorCodes.getErrorMessage(e.getErrorCode())));
            }
        });
    }

    /**
     * Maps durationType to the minutes sent to the gateway: 300 for five hours, 1440 for one day,
     * customDurationMinutes for custom, and 0 for forever or an unset type. initDuration reads 0
     * back as forever.
     */
    private int getDurationMinutes() {
        int mins = 0;
        switch (durationType) {
            case DURATION_TYPE_FIVE_HOURS:
                mins = FIVE_HOURS_MINUTES;
                break;
            case DURATION_TYPE_CUSTOM:
                mins = customDurationMinutes;
                break;
            case DURATION_TYPE_ONE_DAY:
                mins = MINUTES_PER_DAY;
                break;
            case DURATION_TYPE_FOREVER:
                break;
            default:
                break;
        }
        return mins;
    }

    /**
     * Returns true and shows one toast for the first failed check, in this order: empty SSID, SSID
     * length outside 6 to 32, then, when a password is needed, an empty password or a length
     * outside 8 to 63, and last whether a duration is shown. For example, the SSID "home" fails on
     * length and the duration is not checked.
     */
    private boolean hasInvalidInput() {
        String ssid = ssidInput.getInputText();
        String pwd = passwordInput.getInputText();
        // 检测SSID
        int hintResId = 0;
        if (TextUtils.isEmpty(ssid)) {
            hintResId = R.string.netwokvisitor_name_is_null;
        } else if (ssid.length() > MAX_SSID_LENGTH || ssid.length() < MIN_SSID_LENGTH) {
            hintResId = R.string.account_length_limit;
        } else {
            if (!passwordSwitch.isChecked()) { // 检测密码
                if (TextUtils.isEmpty(pwd)) {
                    hintResId = R.string.password_cannot_empty;
                } else if (pwd.length() < MIN_PASSWORD_LENGTH || pwd.length() > MAX_PASSWORD_LENGTH) {
                    hintResId = R.string.netwokvisitor_psd_rule;
                }
            }
            // A hidden label marks that no duration was picked, as after a cancelled or zero
            // custom pick.
            if (hintResId == 0 && durationText.getVisibility() == View.GONE) { // 检测是否选择时间
                hintResId = R.string.select_time;
            }
        }

        if (hintResId != 0) {
            ToastUtils.showToast(this, hintResId);
            return true;
        }
        return false;
    }

    /**
     * Maps the duration extra, in minutes, to a button: missing (-1) gives five hours, 0 forever,
     * 300 five hours and 1440 one day. Any other value becomes custom. A negative one hides the
     * label, so a time must be picked; a positive one is kept, e.g. 120 is passed to
     * TimeUtil.formatDuration as 2. Integer division means 90 is passed as 1 while 90 minutes are
     * still sent.
     */
    private void initDuration() {
        int duration = getIntent().getIntExtra("duration", NO_DURATION);
        switch (duration) {
            case NO_DURATION:
                durationType = DURATION_TYPE_FIVE_HOURS;
                durationText.setText(getString(R.string.visitor_network_5_hours));
                break;
            case 0:
                durationType = DURATION_TYPE_FOREVER;
                durationText.setText(getString(R.string.visitor_network_all));
                break;
            case FIVE_HOURS_MINUTES:
                durationType = DURATION_TYPE_FIVE_HOURS;
                durationText.setText(getString(R.string.visitor_network_5_hours));
                break;
            case MINUTES_PER_DAY:
                durationType = DURATION_TYPE_ONE_DAY;
                durationText.setText(getString(R.string.visitor_network_24_hours));
                break;
            default:
                durationType = DURATION_TYPE_CUSTOM;
                if (duration < 0) {
                    durationText.setVisibility(View.GONE);
                } else {
                    customDurationMinutes = duration;
                    durationText.setText(TimeUtil.formatDuration(this, duration / MINUTES_PER_HOUR));
                }
        }
    }

    /**
     * The popup is created on first use and then reused; the callback is set again on each show,
     * so results come back to onResult or cancel.
     */
    private void showDurationPicker() {
        if (durationPicker == null) {
            durationPicker = new TimeSettingPopup(this).build().setCancelable(true).setCanceledOnTouchOutside(false);
        }
        durationPicker.setCallback(this);
        durationPicker.show();
    }

    /**
     * Builds a new GuestWifiInfo from the form rather than editing the fetched one. An open
     * network carries no password; otherwise the password goes with EncryptMode.MIXD_WPA2_WPA_PSK.
     * When the gateway's settings are present, their SSID index is copied and the radio type is
     * set to G2P4; without them neither is set. The radio-type flag is set false on both paths.
     */
    private GuestWifiInfo buildGuestWifiInfo(GuestWifiInfo info) {
        GuestWifiInfo guestWifiInfo = new GuestWifiInfo();
        guestWifiInfo.setSsid(ssidInput.getInputText());
        if (passwordSwitch.isChecked()) {
            guestWifiInfo.setEncrypt(EncryptMode.OPEN);
        } else {
            guestWifiInfo.setPassword(passwordInput.getInputText());
            guestWifiInfo.setEncrypt(EncryptMode.MIXD_WPA2_WPA_PSK);
        }

        guestWifiInfo.setDuration(getDurationMinutes());
        guestWifiInfo.setEnabled(true);

        if (info != null) {
            ssidIndex = info.getSsidIndex();

            Logger2.info(TAG, "setGuestWifiInfo:isRaidoTypeEnable=" + info.isRaidoTypeEnable());
            info.setRaidoTypeEnable(false);

            guestWifiInfo.setRadioType(RadioType.G2P4);
            guestWifiInfo.setSsidIndex(ssidIndex);
        }
        guestWifiInfo.setRaidoTypeEnable(false);

        logGuestWifiInfo(guestWifiInfo);

        return guestWifiInfo;
    }

    /**
     * Logs the SSID from the input field, the radio-type flag, the encryption mode, both SSID
     * indexes and the radio type value, writing "null" when no radio type is set; the password is
     * not logged.
     */
    private void logGuestWifiInfo(GuestWifiInfo guestWifiInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append("wifi=").append(ssidInput.getInputText()).append(' ');
        sb.append("isRaidoTypeEnable=").append(guestWifiInfo.isRaidoTypeEnable()).append(' ');
        sb.append("EncryptMode=").append(guestWifiInfo.getEncrypt()).append(' ');
        sb.append("Index=").append(guestWifiInfo.getSsidIndex()).append(' ');
        sb.append("Index5G=").append(guestWifiInfo.getSsidIndex5G()).append(' ');
        sb.append("RadioType=").append(guestWifiInfo.getRadioType() == null ? "null" : guestWifiInfo.getRadioType().getValue()).append(' ');
        Logger2.info(TAG, "setGuestWifiInfo:" + sb.toString());
    }

    /**
     * Sends the built settings to the gateway at lastCloudMac, which fetchGuestWifiInfo must have
     * set. On success the SSID is stored under the per-family key, RESULT_OK is returned and the
     * screen closes. On failure a toast is shown and the form stays open for another try. Both
     * outcomes, and an exception, close the loading dialog.
     */
    private void saveGuestWifiInfo(GuestWifiInfo info) {
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        GuestWifiInfo guestWifiInfo = buildGuestWifiInfo(info);
        controllerService.setGuestWifiInfo(lastCloudMac, guestWifiInfo, new Callback<SetGuestWifiInfoResult>() {
            @Override
            public void handle(SetGuestWifiInfoResult setGuestWifiInfoResult) {
                Logger2.info(TAG, "setGuestWifiInfo:isSuccess=" + setGuestWifiInfoResult.isSuccess());
                if (setGuestWifiInfoResult.isSuccess()) {
                    AppPreferences.setString("guest_network_ssid_" + familyId, ssidInput.getInputText());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showToast(GuestNetworkCreateActivity.this,
                            R.string.create_guest_network_failed);
                }
                dismissLoadingDialog();
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(TAG, "setGuestWifiInfo:errorCode=" + e.toString());
                dismissLoadingDialog();
                ToastUtils.showToast(GuestNetworkCreateActivity.this,
                        ErrorCodes.getErrorMessage(e.getErrorCode()));
            }
        });
    }

    /**
     * Shows or hides the password box, its tip panel and the show-password line together.
     */
    private void setPasswordVisible(boolean isVisible) {
        passwordPanel.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        passwordTipPanel.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        showPasswordLine.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Closes the loading dialog if the screen goes away, e.g. through the back button, while a
     * request is still pending.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
    }
}
