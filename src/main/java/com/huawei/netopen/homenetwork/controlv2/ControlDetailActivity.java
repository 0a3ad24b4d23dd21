/*
 * Shows and edits internet access control for one device through the SDK's controller service,
 * with the device identified by the MAC passed in the launching intent. onInitView binds views,
 * adapters and listeners, then loads the config. Every load ends in applyConfig, which restyles
 * the three policy buttons and fills the class grid, URL switch, daily duration and time period
 * list from the loaded InternetControlConfig. User changes are sent as fresh partial configs
 * through setInternetControlConfig. A policy change is then copied into the loaded config and
 * redrawn, while a failed switch change is rolled back in the UI. After the first successful load
 * a Handler reloads every minute, and sub screens opened from here set reloadOnResume so the
 * config is reloaded when this screen returns.
 */
package com.huawei.netopen.homenetwork.controlv2;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.common.view.SwitchButton;
import com.huawei.netopen.homenetwork.controlv2.adapter.TimePeriodAdapter;
import com.huawei.netopen.homenetwork.controlv2.view.BlockAllCustomDialog;
import com.huawei.netopen.homenetwork.setting.adapter.ClassControlAdapter;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.BaseInternetControlConfig;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.BlockAllParam;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.ClassCfg;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.DefaultParam;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.DeleteInternetControlConfigResult;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.InternetControlConfig;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.SetInternetControlConfigResult;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.SingleDayTimeDurationConfig;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.TimeDurationCfg;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.TimePeriodCfg;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.UrlCfg;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * Acts as the one click listener for the header buttons, the policy buttons and the lower setting
 * rows; onClick dispatches by view id.
 */
public class ControlDetailActivity extends UIActivity implements View.OnClickListener {

    public static final String CATEGORY_GAME = "game";

    public static final String CATEGORY_VIDEO = "video";

    public static final String CATEGORY_SOCIAL = "social";

    public static final String CATEGORY_SHOPPING = "payment";

    public static final String CATEGORY_OFFICE = "office";

    public static final String CATEGORY_EDUCATION = "education";

    public static final String CATEGORY_OTHERS = "others";

    /**
     * Policy names are compared with the text of InternetControlPolicy.toString() throughout, so
     * they must match that text exactly.
     */
    private static final String POLICY_DEFAULT = "Default";

    private static final String POLICY_ALLOW_ALL = "AllowAll";

    private static final String POLICY_BLOCK_ALL = "BlockAll";

    private static final String POLICY_CUSTOM = "Custom";

    /**
     * The SDK pojos carry flags as the strings "true" and "false", not booleans, so they are
     * compared with equals.
     */
    private static final String VALUE_TRUE = "true";

    private static final String VALUE_FALSE = "false";

    /**
     * Popup sizes and offsets are in dp and are multiplied by density when used. At density 2.0
     * the block-all popup is 200 by 360 pixels, shown 60 pixels left of and 60 pixels below its
     * anchor.
     */
    private static final int BLOCK_ALL_POPUP_WIDTH = 100;

    private static final int POPUP_HEIGHT = 130;

    private static final int POPUP_X_OFFSET = -40;

    private static final int POPUP_Y_OFFSET = -10;

    private static final int POPUP_WIDTH = 100;

    private static final int BLOCK_ALL_POPUP_HEIGHT = 180;

    private static final int BLOCK_ALL_POPUP_X_OFFSET = -30;

    private static final int BLOCK_ALL_POPUP_Y_OFFSET = 30;

    /**
     * Used only until onInitView replaces density with the display's real value.
     */
    private static final float DEFAULT_DENSITY = 3.0f;

    private static final String SPACE = " ";

    private static final String SEPARATOR = " / ";

    /**
     * Sentinel for todayAllowDuration meaning no entry for today was found; applyTimeDuration
     * resets to it before each scan.
     */
    private static final String NO_LIMIT = "-1";

    /**
     * Shown in place of today's remaining time when the config carries a limit but no remaining
     * value.
     */
    private static final String PLACEHOLDER = "--";

    private static final int MSG_REFRESH = 1;

    /**
     * 60 × 1000 ms, so one reload per minute.
     */
    private static final int REFRESH_INTERVAL_MS = 60 * 1000;

    /**
     * Exception error code for which updatePolicy shows blockall_custom_error instead of the
     * generic ErrorCodes message.
     */
    private static final String ERROR_CODE_BLOCK_ALL_CUSTOM = "-12";

    private static final String LOG_TAG = ControlDetailActivity.class.getName();

    /**
     * All reads and writes of the control config go through this one service instance.
     */
    private final IControllerService controllerService = HwNetopenMobileSDK.getService(IControllerService.class);

    private RelativeLayout networkView;

    private RelativeLayout networkTipLayout;

    private TextView deviceNameView;

    private TextView deviceStatusView;

    private ImageView deviceStatusIcon;

    private LinearLayout disconnectLayout;

    private LinearLayout customLayout;

    private TextView disconnectText;

    private ImageView disconnectIcon;

    private TextView customText;

    private LinearLayout allAllowLayout;

    private TextView allowText;

    private ImageView allowIcon;

    private ImageView customIcon;

    /**
     * MAC of the controlled device from the intent extra "mac". It is sent with every request and
     * passed to each sub screen.
     */
    private String mac;

    private String deviceName;

    /**
     * Read once from the intent; it only drives the header status text and icon.
     */
    private boolean online;

    private LinearLayout timeRemainsLayout;

    private LinearLayout blackListLayout;

    private SwitchButton blackControlSwitch;

    private TextView blackListText;

    private TextView timeRemainsText;

    /**
     * Remaining minutes for today, as a string, from the last duration config; formatMinutes turns
     * it into display text.
     */
    private String todayRemains;

    /**
     * Today's allowed minutes from the matching day entry, or NO_LIMIT when there is none.
     */
    private String todayAllowDuration = NO_LIMIT;

    private TextView periodTipText;

    private TextView durationTipText;

    private RelativeLayout timeDurationLayout;

    /**
     * Policy of the last applied config. It is null until the first load or the first policy
     * change succeeds, which is why click handlers check it for null.
     */
    private BaseInternetControlConfig.InternetControlPolicy policy;

    private RelativeLayout timePeriodLayout;

    /**
     * Handed to classConfigAdapter by reference. applyDefaultParam refills it in place so the
     * adapter sees the new items.
     */
    private final List<ClassCfg> classConfigs = new ArrayList<>();

    private ClassControlAdapter classConfigAdapter;

    private TimePeriodAdapter timePeriodAdapter;

    private ListView timePeriodListView;

    /**
     * Created once in setupClassList and shared with timePeriodAdapter. Later code clears and
     * refills it, and the period switch edits its entries directly, so it must not be reassigned.
     */
    private List<TimePeriodCfg> timePeriods;

    private GridView classGridView;

    private ImageView leftButton;

    private ImageView rightButton;

    private TextView blockRemainsText;

    /**
     * Set before opening a sub screen whose edits change the config. onResume reloads once and
     * clears it, and the refresh tick skips its reload while it is set.
     */
    private boolean reloadOnResume;

    /**
     * Last config received from the service. applyPolicy edits it in place after a successful
     * policy write instead of reloading.
     */
    private InternetControlConfig internetControlConfig;

    /**
     * Covers the lower controls while a policy other than Default disables them.
     */
    private View grayLayer;

    /**
     * Holds whichever of the two popups was opened last; opening one replaces the reference.
     */
    private PopupWindow popupWindow;

    private float density = DEFAULT_DENSITY;

    /**
     * True until the first load finishes, whether it succeeds or fails; only a successful first
     * load starts the refresh chain.
     */
    private boolean firstLoad = true;

    // Periodically reloads the config; skipped while a sub screen will trigger a reload on resume
    private Handler refreshHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            // Each handled MSG_REFRESH schedules the next one, so a single chain runs until
            // onDestroy clears the queue and nulls the field.
            if (message.what == MSG_REFRESH) {
                if (!reloadOnResume) {
                    loadInternetControlConfig();
                }

                if (refreshHandler != null) {
                    refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_INTERVAL_MS);
                }
            }

            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    /**
     * Fetches the config for mac. On success it stores the config and redraws through applyConfig;
     * either outcome dismisses the loading dialog.
     */
    private void loadInternetControlConfig() {
        // The value stored under this preference key is passed as the first argument of every
        // controller call in this class.
        String cloudMac = AppPreferences.getString("last_cloud_mac");
        controllerService.getInternetControlConfig(cloudMac, mac, new Callback<InternetControlConfig>() {
            @Override
            public void handle(InternetControlConfig controlConfig) {
                // The callback can arrive after the screen is gone, so view updates are skipped in
                // that case.
                if (isDestroyed()) {
                    return;
                }

                dismissLoadingDialog();
                internetControlConfig = controlConfig;
                applyConfig();
                // Starts the one-minute refresh chain. Later loads, from ticks or onResume, don't
                // start a second one because firstLoad is already false.
                if (firstLoad && refreshHandler != null) {
                    refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_INTERVAL_MS);
                }
                firstLoad = false;
            }

            @Override
            public void exception(ActionException exception) {
                if (isDestroyed()) {
                    return;
                }

                dismissLoadingDialog();
                // A failed first load clears firstLoad without scheduling anything, so no periodic
                // refresh starts in that case.
                firstLoad = false;
                Logger2.info(LOG_TAG, "getInternetControlConfig，ActionException=" + exception.toString());
                ToastUtils.showToast(ControlDetailActivity.this, ErrorCodes.getErrorMessage(exception.getErrorCode()));
            }
        });
    }

    /**
     * reloadOnResume is not set here, so returning from the copy screen doesn't reload the config.
     */
    private void openCopyScheme() {
        Intent intent = new Intent(this, CopyControlSchemeActivity.class);
        intent.putExtra("mac", mac);
        startActivity(intent);
    }

    private void openTimeStat() {
        TimeStatActivity.start(this, mac);
    }

    /**
     * Removes the device's control config. On success the activity finishes; a false result or an
     * exception keeps it open and shows a toast.
     */
    private void deleteControlConfig() {
        showLoadingDialog();
        String cloudMac = AppPreferences.getString("last_cloud_mac");
        controllerService.deleteInternetControlConfig(cloudMac, mac, new Callback<DeleteInternetControlConfigResult>() {
            @Override
            public void handle(DeleteInternetControlConfigResult deleteInternetControlConfigResult) {
                dismissLoadingDialog();
                if (deleteInternetControlConfigResult.isSuccess()) {
                    finish();
                } else {
                    ToastUtils.showToast(ControlDetailActivity.this, R.string.operate_falied);
                }
            }

            @Override
            public void exception(ActionException e) {
                Logger2.info(LOG_TAG, "deleteInternetControlConfig：e=" + e.toString());
                dismissLoadingDialog();
                ToastUtils.showToast(ControlDetailActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
            }
        });
    }

    // 关闭弹窗
    private void dismissPopup() {
        // The reference is cleared only when the popup is actually showing; a popup closed some
        // other way keeps its reference until the next popup replaces it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    // 获取星期
    private String getDayOfWeekName() {
        // Returns the three-letter English day name for the current date in the device's default
        // time zone. applyTimeDuration matches it against SingleDayTimeDurationConfig.getDay(), so
        // the spelling must match the config's day values.
        String week = "";
        Calendar cal = Calendar.getInstance();
        long time = System.currentTimeMillis();
        cal.setTime(new Date(time));
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);
        if (Calendar.SUNDAY == dayWeek) {
            week = "Sun";
        } else if (Calendar.MONDAY == dayWeek) {
            week = "Mon";
        } else if (Calendar.TUESDAY == dayWeek) {
            week = "Tue";
        } else if (Calendar.WEDNESDAY == dayWeek) {
            week = "Wed";
        } else if (Calendar.THURSDAY == dayWeek) {
            week = "Thu";
        } else if (Calendar.FRIDAY == dayWeek) {
            week = "Fri";
        } else if (Calendar.SATURDAY == dayWeek) {
            week = "Sat";
        }
        return week;
    }

    private void setupClassList() {
        // Both adapters receive the activity's own lists, so in-place changes show after
        // notifyDataSetChanged.
        timePeriods = new ArrayList<>();

        timePeriodAdapter = new TimePeriodAdapter(ControlDetailActivity.this, timePeriods);
        timePeriodListView.setAdapter(timePeriodAdapter);

        classConfigAdapter = new ClassControlAdapter(ControlDetailActivity.this, ControlDetailActivity.this, classConfigs, mac);
        // Starts with the Default filter; applyDefaultParam switches it to the loaded policy.
        classConfigAdapter.setFilterPolicy(POLICY_DEFAULT);
        classGridView.setAdapter(classConfigAdapter);

        classConfigAdapter.setOnClassClickListener(position -> {
            ClassCfg classConfig = classConfigAdapter.getItem(position);
            // Only enabled classes open the per-class screen, and that screen sets reloadOnResume;
            // a disabled class shows a tip instead.
            if (VALUE_TRUE.equals(classConfig.getEnabled())) {
                reloadOnResume = true;
                AppClassConfigActivity.start(ControlDetailActivity.this, mac, classConfig.getClassName());
            } else {
                ToastUtils.showToast(ControlDetailActivity.this, getString(R.string.control_class_operation_tip));
            }
        });
    }

    /**
     * Builds the block-all popup below the disconnect icon. Each preset passes its minutes as a
     * string to blockAllFor: immediate sends "0", the others send "10", "30" and "60", and the
     * custom dialog sends its chosen duration.
     */
    private void showBlockAllPopup() {
        View contentView = getLayoutInflater().inflate(R.layout.block_all_item, null, false);
        popupWindow = new PopupWindow(contentView, (int) (density * BLOCK_ALL_POPUP_WIDTH),
                (int) (density * BLOCK_ALL_POPUP_HEIGHT));

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(disconnectIcon, (int) (density * BLOCK_ALL_POPUP_X_OFFSET), (int) (density * BLOCK_ALL_POPUP_Y_OFFSET));
        // A touch that reaches the content view closes the popup; returning false leaves the event
        // unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismissPopup();
                return false;
            }
        });

        TextView btnImmediate = contentView.findViewById(R.id.tv_pop_one);
        btnImmediate.setOnClickListener(v -> {
            dismissPopup();
            // "0" goes on to applyPolicy, whose non-positive branch stores it unchanged as the
            // remaining time, and updateBlockRemains then hides it.
            blockAllFor("0");
        });

        TextView btnTenMinutes = contentView.findViewById(R.id.tv_pop_two);
        btnTenMinutes.setText(String.format(getString(R.string.disconnect_minutes), "10"));
        btnTenMinutes.setOnClickListener(v -> {
            dismissPopup();
            blockAllFor("10");
        });

        TextView btnThirtyMinutes = contentView.findViewById(R.id.tv_pop_three);
        btnThirtyMinutes.setText(String.format(getString(R.string.disconnect_minutes), "30"));
        btnThirtyMinutes.setOnClickListener(v -> {
            dismissPopup();
            blockAllFor("30");
        });

        TextView btnSixtyMinutes = contentView.findViewById(R.id.tv_pop_four);
        // This item keeps the label from its layout, unlike the 10 and 30 minute items, whose text
        // is formatted here.
        btnSixtyMinutes.setOnClickListener(v -> {
            dismissPopup();
            blockAllFor("60");
        });

        TextView btnCustom = contentView.findViewById(R.id.tv_pop_custom);
        btnCustom.setOnClickListener(v -> {
            dismissPopup();
            BlockAllCustomDialog blockAllCustomDialog = new BlockAllCustomDialog();
            // The dialog's numeric duration is turned into a string so every preset goes through
            // the same blockAllFor path.
            blockAllCustomDialog.setOnDurationConfirmListener(duration -> blockAllFor(String.valueOf(duration)));
            blockAllCustomDialog.show(getSupportFragmentManager(), "show");
        });
    }

    /**
     * Header menu anchored to rightButton with three items: delete after confirmation, copy
     * scheme, and time statistics. Each item closes the popup before acting.
     */
    private void showMorePopup() {
        View contentView = getLayoutInflater().inflate(R.layout.popview_item, null, false);
        popupWindow = new PopupWindow(contentView, (int) (density * POPUP_WIDTH),
                (int) (density * POPUP_HEIGHT));

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(rightButton, (int) (density * POPUP_X_OFFSET), (int) (density * POPUP_Y_OFFSET));
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismissPopup();
                return false;
            }
        });

        TextView deleteItem = contentView.findViewById(R.id.tv_pop_one);
        TextView copyItem = contentView.findViewById(R.id.tv_pop_two);
        TextView statItem = contentView.findViewById(R.id.tv_pop_three);

        deleteItem.setOnClickListener(v -> {
            dismissPopup();
            confirmDelete();
        });

        copyItem.setOnClickListener(v -> {
            dismissPopup();
            openCopyScheme();
        });

        statItem.setOnClickListener(v -> {
            dismissPopup();
            openTimeStat();
        });

    }

    /**
     * Must run before setupClassList and bindListeners, which use these views. It ends with
     * refreshViews, so the header and the Default styling show before any config arrives.
     */
    private void findViews() {
        leftButton = findViewById(R.id.iv_left_button);
        rightButton = findViewById(R.id.iv_right_button);
        classGridView = findViewById(R.id.gv_class_control);
        deviceNameView = findViewById(R.id.tv_device_name);
        deviceStatusView = findViewById(R.id.tv_device_status);
        deviceStatusIcon = findViewById(R.id.iv_device_status);

        disconnectLayout = findViewById(R.id.ll_dis_connect);
        disconnectIcon = findViewById(R.id.iv_dis_connect);
        disconnectText = findViewById(R.id.tv_dis_connect);
        allAllowLayout = findViewById(R.id.ll_all_allow);
        allowIcon = findViewById(R.id.iv_all_allow);
        allowText = findViewById(R.id.tv_all_allow);
        customLayout = findViewById(R.id.ll_all_custom);
        customIcon = findViewById(R.id.iv_all_custom);
        customText = findViewById(R.id.tv_all_custom);
        blackControlSwitch = findViewById(R.id.sv_black_control);
        blackListText = findViewById(R.id.tv_black);
        blackListLayout = findViewById(R.id.ll_black);
        timeDurationLayout = findViewById(R.id.rl_time_duration);
        durationTipText = findViewById(R.id.tv_duration_tip);
        timePeriodLayout = findViewById(R.id.rl_time_period);
        periodTipText = findViewById(R.id.tv_period_tip);
        timeRemainsLayout = findViewById(R.id.ll_time_remains);
        timeRemainsText = findViewById(R.id.tv_time_remains);
        grayLayer = findViewById(R.id.v_gray_layer);
        blockRemainsText = findViewById(R.id.tv_block_remains);
        timePeriodListView = findViewById(R.id.lv_time_period);

        networkView = findViewById(R.id.rl_network_view);
        networkTipLayout = findViewById(R.id.rl_network_tip);

        refreshViews();
    }

    private void refreshViews() {
        // Falls back to the MAC when the name extra is missing or empty.
        deviceNameView.setText((null != deviceName && !deviceName.isEmpty()) ? deviceName : mac);
        if (online) {
            deviceStatusView.setText(getString(R.string.online));
            deviceStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.green_circle));
        } else {
            deviceStatusView.setText(getString(R.string.offline));
            deviceStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.red_round_shape));
        }

        // Both tips are drawn up front; applyConfig replaces them later if the config has duration
        // or period data.
        setDurationTip();
        setPeriodTip();

        // 默认状态
        updatePolicyStyle(POLICY_DEFAULT);
    }

    /**
     * Applies the stored config in a fixed order: policy styling first, which enables or disables
     * the lower controls, then the block remaining time, class grid, URL switch, duration and
     * periods. A null config, as before the first load, leaves the screen as it is.
     */
    private void applyConfig() {
        if (internetControlConfig == null) {
            return;
        }

        policy = internetControlConfig.getPolicy();
        updatePolicyStyle(policy.toString());
        updateBlockRemains();

        DefaultParam defaultCfg = internetControlConfig.getDefaultParam();
        applyDefaultParam(defaultCfg, policy.toString());
        // A missing default param or a missing URL config counts as disabled.
        String urlEnabled = (defaultCfg != null && defaultCfg.getUrlCfg() != null)
                ? defaultCfg.getUrlCfg().getEnabled() : VALUE_FALSE;
        applyUrlEnabled(urlEnabled, policy.toString());
        applyTimeDuration(defaultCfg, policy.toString());
        applyTimePeriods(defaultCfg, policy.toString());
    }

    // 上网禁用剩余时间
    private void updateBlockRemains() {
        // The remaining block time shows only under BlockAll, and only when its value is non-null
        // and not "0"; the raw string is shown without formatting.
        if (policy.toString().equals(POLICY_BLOCK_ALL)) {
            if (internetControlConfig.getBlockAllParam() == null) {
                blockRemainsText.setVisibility(View.GONE);
                return;
            }

            String remains = internetControlConfig.getBlockAllParam().getRemainTime();
            if (remains != null && !remains.equals("0")) {
                blockRemainsText.setVisibility(View.VISIBLE);
                blockRemainsText.setText(remains);
            } else {
                blockRemainsText.setVisibility(View.GONE);
            }
        } else {
            blockRemainsText.setVisibility(View.GONE);
        }

    }

    /**
     * Draws the Default look: all three buttons unselected, then the lower controls enabled.
     * Default is the only policy that enables them.
     */
    private void resetPolicyButtons() {
        disconnectIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_ctr_disconnect));
        disconnectText.setTextColor(getResources().getColor(R.color.white60));

        allowIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_ctr_allow));
        allowText.setTextColor(getResources().getColor(R.color.white60));

        customIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_ctr_custom));
        customText.setTextColor(getResources().getColor(R.color.white60));

        // setCompoundDrawableTintList and getColorStateList need API 23, so older devices keep the
        // drawables' own tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            disconnectText.setCompoundDrawableTintList(getColorStateList(R.color.white60));
            customText.setCompoundDrawableTintList(getColorStateList(R.color.white60));
        }

        setControlsEnabled(true);
    }

    /**
     * Shows the no-duration tip and hides the remains row and networkView. The tip is colored gray
     * over [0, index - 1) and to_set in the button color over [index, end). For example, with a
     * 20-character tip and a 4-character to_set, index is 20, the gray span covers characters 0 to
     * 18, and the button color covers 20 to 23.
     */
    private void setDurationTip() {
        durationTipText.setVisibility(View.VISIBLE);
        timeRemainsLayout.setVisibility(View.GONE);
        networkView.setVisibility(View.GONE);

        String colorString = getString(R.string.set_detail_duration_tip) + getString(R.string.to_set);
        int index = colorString.indexOf(getString(R.string.to_set));
        int grayColor = getResources().getColor(R.color.slide_tv_color_gray);
        int buttonColor = getResources().getColor(R.color.button_color);
        Spannable sp = new SpannableStringBuilder(colorString);
        sp.setSpan(new ForegroundColorSpan(grayColor), 0, index - 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(buttonColor), index,
                colorString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        durationTipText.setText(sp);
    }

    /**
     * Must run after setupClassList, because it registers a listener on timePeriodAdapter.
     */
    private void bindListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        disconnectLayout.setOnClickListener(this);
        allAllowLayout.setOnClickListener(this);
        customLayout.setOnClickListener(this);

        blackListLayout.setOnClickListener(this);
        timeDurationLayout.setOnClickListener(this);
        durationTipText.setOnClickListener(this);
        timePeriodLayout.setOnClickListener(this);
        periodTipText.setOnClickListener(this);

        customIcon.setOnClickListener(this);
        customText.setOnClickListener(this);

        disconnectIcon.setOnClickListener(this);
        disconnectText.setOnClickListener(this);

        networkTipLayout.setOnClickListener(this);

        bindBlackSwitch();
        // The local entry is flipped first, so the list that gets saved already holds the new
        // state; the bounds check guards a position outside the list.
        timePeriodAdapter.setOnPeriodSwitchListener((checked, position) -> {
            String value = checked ? VALUE_TRUE : VALUE_FALSE;
            if (timePeriods != null && timePeriods.size() > position) {
                timePeriods.get(position).setEnabled(value);
            }
            // Called even when the bounds check fails; the list is then sent unchanged.
            savePeriodConfig(position, checked);
        });
    }

    /**
     * Uses the same two-span coloring as setDurationTip for the no-period tip; callers decide its
     * visibility.
     */
    private void setPeriodTip() {
        String colorString = getString(R.string.set_detail_period_tip) + getString(R.string.to_set);
        int index = colorString.indexOf(getString(R.string.to_set));
        int grayColor = getResources().getColor(R.color.slide_tv_color_gray);
        int buttonColor = getResources().getColor(R.color.button_color);
        Spannable sp = new SpannableStringBuilder(colorString);
        sp.setSpan(new ForegroundColorSpan(grayColor), 0, index - 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(buttonColor), index,
                colorString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        periodTipText.setText(sp);
    }

    /**
     * Splits the formatted remaining time on spaces to find its shape: more than two parts means
     * hours and minutes, two parts means one unit, and anything else is shown without styling. For
     * todayRemains "90" and todayAllowDuration "120", with single-word unit strings, the text is
     * today_remain + "1 hour 30 minute / " + today_allow + "2 hour". Labels are sized 40 and
     * numbers 50, both in pixels.
     */
    private void setTimeRemainsText() {
        String todayRemainsString = formatMinutes(todayRemains);
        String[] items = todayRemainsString.split(SPACE);

        String remainsString = getString(R.string.today_remain) + todayRemainsString + SEPARATOR
                + getString(R.string.today_allow) + formatMinutes(todayAllowDuration);

        Spannable sp = new SpannableStringBuilder(remainsString);

        int todayRemainStringLength = getString(R.string.today_remain).length();
        sp.setSpan(new AbsoluteSizeSpan(40), 0, todayRemainStringLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // indexOf returns the first occurrence of each unit label, so these spans are placed on
        // the remaining-time part before the separator.
        if (items.length > 2) {
            int hourStringLength = getString(R.string.hour).length();
            int endHour = remainsString.indexOf(getString(R.string.hour)) + hourStringLength;

            sp.setSpan(new AbsoluteSizeSpan(50), todayRemainStringLength, remainsString.indexOf(getString(R.string.hour)), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(40), remainsString.indexOf(getString(R.string.hour)), endHour, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(50), endHour, remainsString.indexOf(getString(R.string.minute)), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(40), remainsString.indexOf(getString(R.string.minute)), remainsString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        } else if (items.length == 2) {
            if (todayRemainsString.contains(getString(R.string.hour))) {
                sp.setSpan(new AbsoluteSizeSpan(50), todayRemainStringLength, remainsString.indexOf(getString(R.string.hour)), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                sp.setSpan(new AbsoluteSizeSpan(40), remainsString.indexOf(getString(R.string.hour)), remainsString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                sp.setSpan(new AbsoluteSizeSpan(50), todayRemainStringLength, remainsString.indexOf(getString(R.string.minute)), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                sp.setSpan(new AbsoluteSizeSpan(40), remainsString.indexOf(getString(R.string.minute)), remainsString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        } else {
            // Any other shape gets plain text without size spans.
            timeRemainsText.setText(remainsString);
            return;
        }
        timeRemainsText.setText(sp);
    }

    /**
     * Sends a Default-policy config holding only the full timePeriods list, which the switch
     * listener has already updated. position and checked are used only to undo that entry if the
     * write fails.
     */
    private void savePeriodConfig(int position, boolean checked) {
        if (timePeriods == null) {
            Logger2.info(LOG_TAG, "setPeriodControlCfg controlCfg == null");
            return;
        }

        showLoadingDialog();

        InternetControlConfig internetControlConfig = new InternetControlConfig();
        internetControlConfig.setPolicy(BaseInternetControlConfig.InternetControlPolicy.Default);
        DefaultParam paramsCfg = new DefaultParam();
        paramsCfg.setTimePeriodCfg(timePeriods);
        internetControlConfig.setDefaultParam(paramsCfg);
        internetControlConfig.setMac(mac);
        String cloudMac = AppPreferences.getString("last_cloud_mac");
        controllerService.setInternetControlConfig(cloudMac, internetControlConfig, new Callback<SetInternetControlConfigResult>() {
            @Override
            public void handle(SetInternetControlConfigResult setInternetControlConfigResult) {
                dismissLoadingDialog();
                if (setInternetControlConfigResult.isSuccess()) {
                    Logger2.info(LOG_TAG, "setPeriodControlCfg success");
                } else {
                    // togglePeriod sets the entry to the opposite of checked, which restores its
                    // state from before the switch moved.
                    togglePeriod(checked, position);
                    Logger2.info(LOG_TAG, "setPeriodControlCfg failed");
                    ToastUtils.showToast(ControlDetailActivity.this, R.string.setting_fail);
                }
            }

            @Override
            public void exception(ActionException exception) {
                dismissLoadingDialog();
                togglePeriod(checked, position);
                Logger2.info(LOG_TAG, "setPeriodControlCfg，ActionException=" + exception.toString());
                ToastUtils.showToast(ControlDetailActivity.this, ErrorCodes.getErrorMessage(exception.getErrorCode()));
            }
        });
    }

    /**
     * Mirrors a policy the device has accepted into the loaded config, then redraws from it.
     * internetControlConfig is written here, not created, so it must already hold a loaded config.
     * For example, blockMinutes "30" is stored as remaining time "29".
     */
    private void applyPolicy(BaseInternetControlConfig.InternetControlPolicy policy, String blockMinutes) {
        this.policy = policy;
        updatePolicyStyle(policy.toString());

        // Writes the policy into the loaded config because applyConfig reads only
        // internetControlConfig.
        internetControlConfig.setPolicy(this.policy);
        if (policy.toString().equals(POLICY_BLOCK_ALL)) {
            // A positive remaining time is stored reduced by one
            int minutes = HomeNetworkUtils.parseIntOrDefault(blockMinutes);
            if (minutes > 0) {
                BlockAllParam blockAllCfg = new BlockAllParam();
                blockAllCfg.setRemainTime(String.valueOf(minutes - 1));
                internetControlConfig.setBlockAllParam(blockAllCfg);
            } else {
                BlockAllParam blockAllCfg = new BlockAllParam();
                blockAllCfg.setRemainTime(blockMinutes);
                internetControlConfig.setBlockAllParam(blockAllCfg);
            }
        }
        // Redraws everything from the edited config, so the class grid, switch, duration and
        // periods also follow the new policy.
        applyConfig();
    }

    /**
     * Rebuilds classConfigs in place and skips classes whose app list is null. A null param or a
     * null class list leaves the previous grid untouched. The adapter's filter is set to the
     * policy before it redraws.
     */
    private void applyDefaultParam(DefaultParam defaultCfg, String policy) {
        if (defaultCfg == null) {
            return;
        }

        if (defaultCfg.getClassCfg() == null) {
            return;
        }

        classConfigs.clear();
        List<ClassCfg> paramClassConfigList = defaultCfg.getClassCfg();
        for (ClassCfg classCfg : paramClassConfigList) {
            if (classCfg.getAppList() == null) {
                continue;
            }

            classConfigs.add(classCfg);
        }

        classConfigAdapter.setFilterPolicy(policy);
        classConfigAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles AllowAll: pressing it while AllowAll is active returns to Default. Otherwise, while
     * the application's isWifiSupported flag is set, a dialog comes first. Its result sends
     * AllowAll and, if the dialog reports checked, clears that flag so later presses skip the
     * dialog. Cancel does nothing.
     */
    private void allowAll() {
        if (policy != null && POLICY_ALLOW_ALL.equals(policy.toString())) {
            updatePolicy(BaseInternetControlConfig.InternetControlPolicy.Default, "0");
            return;
        }

        if (BaseApplication.getInstance().isWifiSupported()) {
            DialogUtils.showStartAllowDialog(this, new BaseDialog.BooleanCallback() {
                @Override
                public void onResult(boolean checked) {
                    updatePolicy(BaseInternetControlConfig.InternetControlPolicy.AllowAll, "0");
                    if (checked) {
                        BaseApplication.getInstance().setWifiSupported(false);
                    }
                }

                @Override
                public void cancel() {
                    // empty function
                }
            });
        } else {
            updatePolicy(BaseInternetControlConfig.InternetControlPolicy.AllowAll, "0");
        }
    }

    /**
     * Sends a config that carries only the policy, the mac and, for BlockAll, the remaining
     * minutes. The screen changes only after the device accepts it; applyPolicy then copies the
     * change into the loaded config before the loading dialog closes.
     */
    private void updatePolicy(BaseInternetControlConfig.InternetControlPolicy policy, String blockMinutes) {
        showLoadingDialog();

        InternetControlConfig internetControlConfig = new InternetControlConfig();
        internetControlConfig.setPolicy(policy);
        if (policy.toString().equals(POLICY_BLOCK_ALL)) {
            BlockAllParam blockAllCfg = new BlockAllParam();
            blockAllCfg.setRemainTime(blockMinutes);
            internetControlConfig.setBlockAllParam(blockAllCfg);
        }
        internetControlConfig.setMac(mac);
        String cloudMac = AppPreferences.getString("last_cloud_mac");
        controllerService.setInternetControlConfig(cloudMac, internetControlConfig, new Callback<SetInternetControlConfigResult>() {
            @Override
            public void handle(SetInternetControlConfigResult setInternetControlConfigResult) {
                if (setInternetControlConfigResult.isSuccess()) {
                    applyPolicy(policy, blockMinutes);
                    dismissLoadingDialog();
                } else {
                    dismissLoadingDialog();
                    ToastUtils.showToast(ControlDetailActivity.this, R.string.setting_fail);
                }
            }

            @Override
            public void exception(ActionException exception) {
                dismissLoadingDialog();
                Logger2.info(LOG_TAG, "mPolicy=" + ControlDetailActivity.this.policy + "policy=" + policy);
                Logger2.info(LOG_TAG, "setControlConfigPolicy，ActionException=" + exception.toString());
                // This error code gets its own message; every other code goes through ErrorCodes.
                if (ERROR_CODE_BLOCK_ALL_CUSTOM.equals(exception.getErrorCode())) {
                    ToastUtils.showToast(ControlDetailActivity.this, R.string.blockall_custom_error);
                } else {
                    ToastUtils.showToast(ControlDetailActivity.this, ErrorCodes.getErrorMessage(exception.getErrorCode()));
                }
            }
        });

    }

    /**
     * The daily limit shows only under Default; other policies get the tip. When a duration config
     * exists, todayRemains and todayAllowDuration are refreshed from it, and today's entry decides
     * between three views.
     */
    private void applyTimeDuration(DefaultParam paramsCfg, String policy) {
        if (!policy.equals(POLICY_DEFAULT)) {
            setDurationTip();
            return;
        }

        if (paramsCfg != null && paramsCfg.getTimeDurationCfg() != null) {
            TimeDurationCfg timeDurationCfg = paramsCfg.getTimeDurationCfg();
            todayRemains = timeDurationCfg.getTodayRemains();
            // Reset before the scan so a limit from an earlier load or an earlier day doesn't
            // carry over.
            todayAllowDuration = NO_LIMIT;

            List<SingleDayTimeDurationConfig> singleDayTimeDurationCfg = timeDurationCfg.getCfg();
            if (singleDayTimeDurationCfg != null) {
                String week = getDayOfWeekName();
                for (SingleDayTimeDurationConfig singleDayTimeDurationConfig : singleDayTimeDurationCfg) {
                    // If several entries name today, the last one wins. If none does,
                    // todayAllowDuration stays NO_LIMIT.
                    if (week.equals(singleDayTimeDurationConfig.getDay())) {
                        todayAllowDuration = singleDayTimeDurationConfig.getDuration();
                    }
                }
            }

            // Today has a limit and a remaining value, so the styled remains are shown. A
            // remaining value of "0" also shows networkView.
            if (!NO_LIMIT.equals(todayAllowDuration) && todayRemains != null && !todayRemains.isEmpty()) {
                setTimeRemainsText();
                durationTipText.setVisibility(View.GONE);
                timeRemainsLayout.setVisibility(View.VISIBLE);
                if ("0".equals(todayRemains)) {
                    networkView.setVisibility(View.VISIBLE);
                } else {
                    networkView.setVisibility(View.GONE);
                }
            } else if (!NO_LIMIT.equals(todayAllowDuration) && (todayRemains == null || todayRemains.isEmpty())) {
                String remainsString = getString(R.string.today_remain) + PLACEHOLDER + SEPARATOR
                        + getString(R.string.today_allow) + formatMinutes(todayAllowDuration);
                timeRemainsText.setText(remainsString);
                durationTipText.setVisibility(View.GONE);
                timeRemainsLayout.setVisibility(View.VISIBLE);
                networkView.setVisibility(View.GONE);
            } else {
                setDurationTip();
            }
        } else {
            setDurationTip();
        }
    }

    /**
     * Undo step for a failed period save: sets the entry to the reverse of checked and redraws the
     * list. Out-of-range positions are ignored.
     */
    private void togglePeriod(boolean checked, int position) {
        if (timePeriods != null && timePeriods.size() > position) {
            if (checked) {
                timePeriods.get(position).setEnabled(VALUE_FALSE);
            } else {
                timePeriods.get(position).setEnabled(VALUE_TRUE);
            }

            if (timePeriodAdapter != null) {
                timePeriodAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only confirming leads to deleteControlConfig; cancel does nothing.
     */
    private void confirmDelete() {
        DialogUtils.showMessageDialog(this, null, getString(R.string.sure_to_del_control_device), new BaseDialog.ActionCallback() {
            @Override
            public void onConfirm() {
                deleteControlConfig();
            }

            @Override
            public void cancel() {
                // empty function
            }
        });
    }

    /**
     * Periods show only under Default with a non-empty list; every other case shows the tip and
     * hides the list. The shared list is refilled in place so the adapter, which holds the same
     * list, stays in step.
     */
    private void applyTimePeriods(DefaultParam paramsCfg, String policy) {
        if (!policy.equals(POLICY_DEFAULT)) {
            periodTipText.setVisibility(View.VISIBLE);
            timePeriodListView.setVisibility(View.GONE);
            setPeriodTip();
            return;
        }

        if (paramsCfg != null && paramsCfg.getTimePeriodCfg() != null) {
            timePeriods.clear();
            timePeriods.addAll(paramsCfg.getTimePeriodCfg());
            if (!timePeriods.isEmpty()) {
                periodTipText.setVisibility(View.GONE);
                timePeriodListView.setVisibility(View.VISIBLE);
                timePeriodAdapter.notifyDataSetChanged();
            } else {
                periodTipText.setVisibility(View.VISIBLE);
                timePeriodListView.setVisibility(View.GONE);
                setPeriodTip();
            }
        } else {
            periodTipText.setVisibility(View.VISIBLE);
            timePeriodListView.setVisibility(View.GONE);
            setPeriodTip();
        }
    }

    /**
     * The URL switch is on only under Default with enabled equal to "true"; any other value or any
     * other policy turns it off.
     */
    private void applyUrlEnabled(String enabled, String policy) {
        if (!policy.equals(POLICY_DEFAULT)) {
            blackControlSwitch.setChecked(false);
            return;
        }

        if (enabled.equals(VALUE_TRUE)) {
            blackControlSwitch.setChecked(true);
        } else {
            blackControlSwitch.setChecked(false);
        }
    }

    /**
     * Passing false makes the URL switch unclickable, disables the other rows and shows grayLayer
     * over them; passing true reverses all of this. The policy buttons are not touched here.
     */
    private void setControlsEnabled(boolean enable) {
        blackControlSwitch.setClickable(enable);
        blackListText.setEnabled(enable);
        timeDurationLayout.setEnabled(enable);
        durationTipText.setEnabled(enable);
        timePeriodLayout.setEnabled(enable);
        periodTipText.setEnabled(enable);

        grayLayer.setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    /**
     * Each switch change is sent right away as the URL-filter flag.
     */
    private void bindBlackSwitch() {
        blackControlSwitch.setOnCheckedChangeListener((compoundButton, checked) -> saveUrlEnabled(checked ? VALUE_TRUE : VALUE_FALSE));
    }

    /**
     * Turns a minute count string into hours and minutes with the localized unit words, leaving
     * out a zero unit; a zero total gives "0 minute". For example, "135" gives "2 hour 15 minute",
     * "60" gives "1 hour", and "45" gives "45 minute".
     */
    private String formatMinutes(String minutes) {
        int duration = HomeNetworkUtils.parseIntOrDefault(minutes);
        int hours = duration / 60;
        int leftMinutes = duration % 60;

        if (hours == 0 && leftMinutes == 0) {
            return 0 + SPACE + getString(R.string.minute);
        }

        String hourString = hours != 0 ? hours + SPACE + getString(R.string.hour) : "";
        if (leftMinutes != 0) {
            if (hourString.isEmpty()) {
                hourString = leftMinutes + SPACE + getString(R.string.minute);
            } else {
                hourString += SPACE + leftMinutes + SPACE + getString(R.string.minute);
            }
        }

        return hourString;
    }

    /**
     * Sends a Default-policy config holding only the URL flag. On failure the switch is set to the
     * opposite of the requested value, which puts it back where it was.
     */
    private void saveUrlEnabled(String enabled) {
        showLoadingDialog();

        InternetControlConfig internetControlConfig = new InternetControlConfig();
        internetControlConfig.setPolicy(BaseInternetControlConfig.InternetControlPolicy.Default);
        DefaultParam paramsCfg = new DefaultParam();
        UrlCfg urlCfg = new UrlCfg();
        urlCfg.setEnabled(enabled);
        paramsCfg.setUrlCfg(urlCfg);
        internetControlConfig.setDefaultParam(paramsCfg);
        internetControlConfig.setMac(mac);
        String cloudMac = AppPreferences.getString("last_cloud_mac");
        controllerService.setInternetControlConfig(cloudMac, internetControlConfig, new Callback<SetInternetControlConfigResult>() {
            @Override
            public void handle(SetInternetControlConfigResult setInternetControlConfigResult) {
                dismissLoadingDialog();
                if (setInternetControlConfigResult.isSuccess()) {
                    // On success the switch is set to the requested value under the Default rule.
                    applyUrlEnabled(enabled, POLICY_DEFAULT);
                } else {
                    if (enabled.equals(VALUE_FALSE)) {
                        blackControlSwitch.setChecked(true);
                    } else {
                        blackControlSwitch.setChecked(false);
                    }
                    ToastUtils.showToast(ControlDetailActivity.this, R.string.setting_fail);
                }

            }

            @Override
            public void exception(ActionException exception) {
                dismissLoadingDialog();
                if (enabled.equals(VALUE_FALSE)) {
                    blackControlSwitch.setChecked(true);
                } else {
                    blackControlSwitch.setChecked(false);
                }
                Logger2.info(LOG_TAG, "setControlUrlCfg，ActionException=" + exception.toString());
                ToastUtils.showToast(ControlDetailActivity.this, ErrorCodes.getErrorMessage(exception.getErrorCode()));
            }
        });
    }

    /**
     * Styles the three policy buttons for the given policy name: the active button gets its _sec
     * icon and font_color text, and the others get white60. Default enables the lower controls
     * through resetPolicyButtons; Custom, AllowAll, BlockAll and any unknown name disable them.
     */
    private void updatePolicyStyle(String policy) {
        // 根据不同的data数据确定样式
        if (POLICY_DEFAULT.equals(policy)) {
            resetPolicyButtons();
        } else if (POLICY_CUSTOM.equals(policy)) {
            disconnectIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_ctr_disconnect));
            disconnectText.setTextColor(getResources().getColor(R.color.white60));

            allowIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_ctr_allow));
            allowText.setTextColor(getResources().getColor(R.color.white60));

            customIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_ctr_custom_sec));
            customText.setTextColor(getResources().getColor(R.color.font_color));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                disconnectText.setCompoundDrawableTintList(getColorStateList(R.color.white60));
                customText.setCompoundDrawableTintList(getColorStateList(R.color.font_color));
            }
            setControlsEnabled(false);
        } else if (POLICY_ALLOW_ALL.equals(policy)) {
            disconnectIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_ctr_disconnect));
            disconnectText.setTextColor(getResources().getColor(R.color.white60));

            allowIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_ctr_allow_sec));
            allowText.setTextColor(getResources().getColor(R.color.font_color));

            customIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_ctr_custom));
            customText.setTextColor(getResources().getColor(R.color.white60));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                disconnectText.setCompoundDrawableTintList(getColorStateList(R.color.white60));
                customText.setCompoundDrawableTintList(getColorStateList(R.color.white60));
            }
            setControlsEnabled(false);
        } else if (POLICY_BLOCK_ALL.equals(policy)) {
            disconnectIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_ctr_disconnect_sec));
            disconnectText.setTextColor(getResources().getColor(R.color.font_color));

            allowIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_ctr_allow));
            allowText.setTextColor(getResources().getColor(R.color.white60));

            customIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_ctr_custom));
            customText.setTextColor(getResources().getColor(R.color.white60));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                disconnectText.setCompoundDrawableTintList(getColorStateList(R.color.font_color));
                customText.setCompoundDrawableTintList(getColorStateList(R.color.white60));
            }
            setControlsEnabled(false);
        } else {
            // An unknown policy name leaves the button styling as it was and only disables the
            // controls.
            setControlsEnabled(false);
        }
    }

    /**
     * Follows the same dialog-first pattern as allowAll, keyed on the application's
     * isFlowStatEnabled flag. duration is passed on unchanged as the BlockAll remaining minutes.
     */
    private void blockAllFor(String duration) {
        if (BaseApplication.getInstance().isFlowStatEnabled()) {
            DialogUtils.showDisconnectDialog(this, new BaseDialog.BooleanCallback() {
                @Override
                public void onResult(boolean checked) {
                    updatePolicy(BaseInternetControlConfig.InternetControlPolicy.BlockAll, duration);
                    if (checked) {
                        BaseApplication.getInstance().setFlowStatEnabled(false);
                    }
                }

                @Override
                public void cancel() {
                    // empty function
                }
            });
        } else {
            updatePolicy(BaseInternetControlConfig.InternetControlPolicy.BlockAll, duration);
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_control_detail;
    }

    /**
     * Ignores the requested color and white flag and always applies theme_color with a non-white
     * status bar; only changeStatusStyle is passed through.
     */
    @Override
    protected void applyStatusBarStyle(int backgroundColor, boolean shouldStatusBarWhite, boolean changeStatusStyle) {
        super.applyStatusBarStyle(R.color.theme_color, false, changeStatusStyle);
    }

    /**
     * Reads mac, name and isOnline from the intent and takes the real density before any popup can
     * use it. It then runs setup in the order later steps need: views, adapters, listeners, and
     * finally the first load behind a loading dialog.
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        mac = getIntent().getStringExtra("mac");
        deviceName = getIntent().getStringExtra("name");
        online = getIntent().getBooleanExtra("isOnline", false);
        density = getResources().getDisplayMetrics().density;
        findViews();
        setupClassList();
        bindListeners();
        showLoadingDialog();
        loadInternetControlConfig();
    }

    /**
     * Tapping the icon of the active BlockAll or Custom policy returns to Default with "0". The
     * disconnect label does not toggle: it always opens the block-all popup.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_button:
                finish();
                break;
            case R.id.iv_right_button:
                showMorePopup();
                break;
            case R.id.iv_dis_connect:
                if (policy != null && POLICY_BLOCK_ALL.equals(policy.toString())) {
                    updatePolicy(BaseInternetControlConfig.InternetControlPolicy.Default, "0");
                } else {
                    showBlockAllPopup();
                }
                break;
            case R.id.tv_dis_connect:
                showBlockAllPopup();
                break;
            case R.id.ll_all_allow:
                allowAll();
                break;
            // When the policy isn't Custom, this case falls through to the next one and opens the
            // custom class screen.
            case R.id.iv_all_custom:
                if (policy != null && policy.toString().equals(POLICY_CUSTOM)) {
                    updatePolicy(BaseInternetControlConfig.InternetControlPolicy.Default, "0");
                    return;
                }
            case R.id.tv_all_custom:
                reloadOnResume = true;
                AppClassConfigCustomActivity.launch(this, mac);
                break;
            // reloadOnResume is not set here, so returning from the URL list doesn't reload the
            // config.
            case R.id.ll_black:
                UrlBlockListActivity.start(this, mac);
                break;
            case R.id.rl_time_period:
            case R.id.tv_period_tip:
                reloadOnResume = true;
                Intent periodIntent = new Intent(this, TimePeriodActivity.class);
                periodIntent.putExtra("mac", mac);
                startActivity(periodIntent);
                break;
            case R.id.rl_time_duration:
            case R.id.tv_duration_tip:
            // The network tip opens the same duration screen as the duration row.
            case R.id.rl_network_tip:
                reloadOnResume = true;
                Intent durationIntent = new Intent(this, TimeDurationActivity.class);
                durationIntent.putExtra("mac", mac);
                startActivity(durationIntent);
                break;
        }
    }

    /**
     * Clearing the queue and nulling the field stops the refresh chain; the null checks in the
     * handler and in the load callback rely on this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }
    }

    /**
     * Reloads once after returning from a screen that set reloadOnResume, then clears the flag so
     * the refresh ticks go back to reloading.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (reloadOnResume) {
            showLoadingDialog();
            loadInternetControlConfig();
        }
        reloadOnResume = false;
    }
}
