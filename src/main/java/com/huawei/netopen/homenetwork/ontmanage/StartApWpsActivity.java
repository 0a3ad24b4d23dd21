/*
 * Guides the user through installing an access point by WPS, choosing texts, pictures and buttons
 * from the device type passed in the launching intent. onInitView reads the extras, then initViews
 * chooses the layout, initData fills in the model texts, initConfirmView sets the picture and the
 * confirm toggle, and bindClickListeners wires the buttons. Next only acts once the confirm box is
 * selected, and then hands off to WpsManager.checkWpsModel. loadApList refreshes the LAN device
 * list, stores the AP devices in the application, and runs WPS either by querying first (local
 * login) or by starting it directly. When WPS succeeds and this screen is still on top, it opens
 * WaitingInstallationActivity.
 */
package com.huawei.netopen.homenetwork.ontmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.LanDeviceManager;
import app.data.WpsManager;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;
import com.huawei.netopen.homenetwork.main.MainActivity;
import com.huawei.netopen.homenetwork.main.WaitingInstallationActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import jo.zain.zfiberwifi.R;

public class StartApWpsActivity extends UIActivity {
    private static final String TAG = StartApWpsActivity.class.getSimpleName();

    /**
     * Models that isSpecialModel treats as special whatever wifiAccess is; initViews never shows
     * them the fiber Wi-Fi install button.
     */
    private static final List<String> WIFI_ACCESS_MODELS = new ArrayList<>(Arrays.asList("K662R", "B671"));

    private static final String EXTRA_WIFI_ACCESS = "wifiAccess";
    /**
     * Circled digits that number each tip in buildDeviceTips; INDENT separates consecutive tips on
     * one line.
     */
    private static final String CIRCLE_DIGIT_1 = "\u2460";
    private static final String CIRCLE_DIGIT_2 = "\u2461";
    private static final String CIRCLE_DIGIT_3 = "\u2462";
    private static final String CIRCLE_DIGIT_4 = "\u2463";
    private static final String INDENT = "    ";

    private static final String EXTRA_OKC_CAPABILITY = "okcCapability";
    private static final String EXTRA_DEVICE_TYPE = "deviceType";


    private ImageView apImageView;

    private TextView centerTitleView;

    private TextView apNameView;

    private ImageView leftButton;

    private Button nextButton;

    private Button finishInstallButton;

    private Button fiberWifiInstallButton;

    // Step tips
    private TextView step1TextView;

    private TextView step2TextView;

    private TextView step3TextView;

    private ImageView confirmCheckBox;

    private TextView confirmTextView;

    private TextView portTipsView;

    /**
     * True only when this screen was opened from its own fiber Wi-Fi install button; it makes
     * K662d and K662w non-special so they get the ordinary confirm-and-Next layout.
     */
    private boolean wifiAccess;

    /**
     * Read from EXTRA_DEVICE_TYPE and may be null. Every model check compares exact,
     * case-sensitive strings.
     */
    String deviceType;

    /**
     * Chooses between the OKC and plain WPS step texts, and is passed on to checkWpsModel and
     * WaitingInstallationActivity.
     */
    boolean okcCapable;

    /**
     * Uses the loading dialog shown by loadApList. On failure it falls through to startWps, so the
     * dialog stays up until startWps's own callback dismisses it.
     */
    private void waitForWpsReady() {
        showLoadingDialog();

        WpsManager.getInstance().queryWps(new WpsManager.WpsCallback() {
            @Override
            public void onSuccess() {
                dismissLoadingDialog();
                // Skips the next screen if the user has left this one while the query was pending.
                if (BaseApplication.getInstance().getTopActivity() instanceof StartApWpsActivity) {
                    WaitingInstallationActivity.launchByCapability(StartApWpsActivity.this, okcCapable, deviceType);
                }
            }

            @Override
            public void onFailure() {
                startWps();
            }
        });
    }

    private void initData() {
        // Must be set before setGuideSteps below, which reads okcCapable to choose the step 2
        // text.
        okcCapable = getIntent().getBooleanExtra(EXTRA_OKC_CAPABILITY, false);
        Logger2.info(TAG, "initData:okcCapability=" + okcCapable);

        // A null or empty type leaves the layout's default texts in place. It also keeps
        // setGuideSteps and buildDeviceTips from switching on null, which would throw a
        // NullPointerException.
        if (!TextUtils.isEmpty(deviceType)) {
            centerTitleView.setText(DeviceFormatter.getApInstallName(this, deviceType));
            apNameView.setText(deviceType);

            step1TextView.setText(DeviceFormatter.getGuideStep1Tip(this, deviceType));

            portTipsView.setText(buildDeviceTips(deviceType));

            setGuideSteps(deviceType);
        }
    }

    /**
     * Chooses between two layouts. Ordinary models get the confirm box and the Next button.
     * Special models get step 3 and Finish, and K662d or K662w additionally get the fiber Wi-Fi
     * button.
     */
    private void initViews() {
        leftButton = findViewById(R.id.topdefault_leftbutton);
        apImageView = findViewById(R.id.wps_ImgType);
        nextButton = findViewById(R.id.btn_next);
        finishInstallButton = findViewById(R.id.btn_finish_install);
        fiberWifiInstallButton = findViewById(R.id.btn_fiber_wifi_install);
        step1TextView = findViewById(R.id.step_1);
        centerTitleView = findViewById(R.id.topdefault_centertitle);
        apNameView = findViewById(R.id.wps_txtApName);
        confirmCheckBox = findViewById(R.id.wps_cbxConfirm);
        step2TextView = findViewById(R.id.wps_txtStep2);
        step3TextView = findViewById(R.id.txt_content_step3);
        confirmTextView = findViewById(R.id.wps_txtConfirm);
        portTipsView = findViewById(R.id.tv_port_tips);
        TextView tvFiberWifiAccess = findViewById(R.id.tv_recommended_fiber_access);

        tvFiberWifiAccess.setVisibility(View.GONE);
        fiberWifiInstallButton.setVisibility(View.GONE);

        // Next starts unselected; its click listener ignores clicks until setConfirmChecked(true)
        // selects it.
        nextButton.setSelected(false);
        LinearLayout agreeInstallLayout = findViewById(R.id.ll_agree_install);

        if (isSpecialModel()) {
            step3TextView.setVisibility(View.VISIBLE);
            agreeInstallLayout.setVisibility(View.GONE);

            nextButton.setVisibility(View.GONE);

            finishInstallButton.setSelected(true);
            finishInstallButton.setVisibility(View.VISIBLE);

            // Only K662d and K662w reach this branch with wifiAccess false, so only they are
            // offered the relaunch into the fiber Wi-Fi path.
            if (!WIFI_ACCESS_MODELS.contains(deviceType)) {
                fiberWifiInstallButton.setSelected(true);
                fiberWifiInstallButton.setVisibility(View.VISIBLE);
                tvFiberWifiAccess.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * && binds tighter than ||, so the check reads contains OR ((K662d or K662w) AND not
     * wifiAccess). For example, "K662R" is always true, "K662d" is true only when wifiAccess is
     * false, and "K562" is false.
     */
    private boolean isSpecialModel() {
        if (TextUtils.isEmpty(deviceType)) {
            return false;
        }

        return WIFI_ACCESS_MODELS.contains(deviceType)
                || ("K662d".equals(deviceType) || "K662w".equals(deviceType)) && !wifiAccess;
    }

    /**
     * Refetches LAN devices without the cache and keeps the loading dialog up until a WPS callback
     * or an error closes it.
     */
    final void loadApList() {
        showLoadingDialog();
        LanDeviceManager.getInstance().fetchLanDevicesNoCache(new Callback<LanDeviceWrap>() {
            @Override
            public void handle(LanDeviceWrap content) {
                // A null result or a null AP list closes the dialog without showing any message.
                if (content == null || content.getApDevices() == null) {
                    dismissLoadingDialog();
                    return;
                }

                List apDevices = content.getApDevices();
                Logger2.info(TAG, "getApList:allApDevice size=" + apDevices.size());

                // Replaces the application's stored device list with the AP devices just fetched.
                BaseApplication.getInstance().setLanDevices(apDevices);

                // With a local login the current WPS state is queried first; otherwise WPS is
                // started directly.
                if (HomeNetworkUtils.isLocalLogin()) {
                    waitForWpsReady();
                } else {
                    startWps();
                }
            }

            @Override
            public void exception(ActionException exception) {
                Logger2.warn(TAG, "getApList:error=" + exception.getErrorCode());
                Logger2.error(TAG, "getApList:", exception);
                // Shows the message mapped from the SDK error code before closing the dialog.
                ToastUtils.showToast(StartApWpsActivity.this.getApplicationContext(),
                        ErrorCodes.getErrorMessage(exception.getErrorCode()));
                dismissLoadingDialog();
            }
        });
    }

    /**
     * The text and the box toggle the same state, using the box's selected flag as the single
     * source of truth.
     */
    private void initConfirmView() {
        setApImage(deviceType);

        confirmTextView.setOnClickListener(v -> setConfirmChecked(!confirmCheckBox.isSelected()));

        confirmCheckBox.setOnClickListener(v -> setConfirmChecked(!confirmCheckBox.isSelected()));
    }

    private void bindClickListeners() {
        leftButton.setOnClickListener(v -> finish());

        nextButton.setOnClickListener(v -> {
            if (nextButton.isSelected()) {
                // Checks the model and the OKC flag against WPS support; WpsStepListener receives
                // the result for this activity.
                WpsManager.checkWpsModel(deviceType, okcCapable, new WpsStepListener(StartApWpsActivity.this));
            }
        });

        finishInstallButton.setOnClickListener(v -> {
            Intent intent = new Intent(StartApWpsActivity.this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity instance and finishes
            // the activities above it, this one included.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            StartApWpsActivity.this.startActivity(intent);
        });

        fiberWifiInstallButton.setOnClickListener(v -> {
            // Opens a new copy of this screen with wifiAccess set to true, so K662d and K662w take
            // the ordinary confirm-and-Next layout. This instance is not finished, so Back returns
            // to it.
            Intent intent = new Intent(StartApWpsActivity.this, StartApWpsActivity.class);
            intent.putExtra(EXTRA_DEVICE_TYPE, deviceType);
            intent.putExtra(EXTRA_WIFI_ACCESS, true);
            intent.putExtra(EXTRA_OKC_CAPABILITY, okcCapable);
            StartApWpsActivity.this.startActivity(intent);
        });
    }

    /**
     * Closes the loading dialog on both outcomes; a failure shows nothing to the user.
     */
    private void startWps() {
        WpsManager.getInstance().startWps(new WpsManager.WpsCallback() {
            @Override
            public void onSuccess() {
                dismissLoadingDialog();
                if (BaseApplication.getInstance().getTopActivity() instanceof StartApWpsActivity) {
                    WaitingInstallationActivity.launchByCapability(StartApWpsActivity.this, okcCapable, deviceType);
                }
            }

            @Override
            public void onFailure() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * The deviceType argument is stored as the device type and drives all model-specific layout.
     */
    public static void launch(Context context, String deviceType, boolean okcCapable) {
        // EXTRA_WIFI_ACCESS is not set here, so the new screen reads wifiAccess as false.
        Intent intent = new Intent(context, StartApWpsActivity.class);
        intent.putExtra(EXTRA_DEVICE_TYPE, deviceType);
        intent.putExtra(EXTRA_OKC_CAPABILITY, okcCapable);
        context.startActivity(intent);
    }

    /**
     * Keeps the box's selection, Next's selection and the confirm text colour in step, so Next is
     * clickable only while the box is selected.
     */
    private void setConfirmChecked(boolean checked) {
        confirmCheckBox.setSelected(checked);
        nextButton.setSelected(checked);
        confirmTextView.setTextColor(getResources().getColor(checked ? R.color.ap_install_tips_color : R.color.ont_text_blck));
    }

    /**
     * Works in two stages: model name to index, then index to text. For example, "K662d" maps to
     * 8. When special, it fills all three steps from the k662r format strings, and step 2 uses
     * deviceType twice. Otherwise it sets only step 2, to either the common OKC text or the
     * model's WPS tip.
     */
    private void setGuideSteps(String deviceType) {
        int itemIdx;
        switch (deviceType) {
            case "K662R":
                itemIdx = 6;
                break;
            case "K662d":
                itemIdx = 8;
                break;
            case "K662w":
                itemIdx = 7;
                break;
            case "K562e":
                itemIdx = 9;
                break;
            case "B671":
                itemIdx = 4;
                break;
            case "K562":
                itemIdx = 5;
                break;
            case "HG8031W5":
                itemIdx = 3;
                break;
            case "WA8021V5":
                itemIdx = 2;
                break;
            case "WA8011Y":
                itemIdx = 1;
                break;
            case "WA8011V":
                itemIdx = 0;
                break;
            default:
                itemIdx = -1;
                break;
        }

        // Index 9 ("K562e") never reaches the special-model branch. Index -1, for any unlisted
        // model, falls back to the common OKC step 2.
        switch (itemIdx) {
            case 0:
                step2TextView.setText(R.string.ap_guide_wa8011v_step2);
                break;
            case 1:
                // "WA8011Y" alone among the single-model cases picks between separate OKC and WPS
                // string resources.
                if (okcCapable) {
                    step2TextView.setText(R.string.ap_guide_wa8011y_wpsokc_step2);
                } else {
                    step2TextView.setText(R.string.ap_guide_wa8011y_wps_step2);
                }
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                if (isSpecialModel()) {
                    step1TextView.setText(String.format(getString(R.string.widget_text_stall_step1_k662r), deviceType));
                    step2TextView.setText(String.format(getString(R.string.widget_text_stall_step2_k662r), deviceType,
                            deviceType));
                    step3TextView.setText(String.format(getString(R.string.widget_text_stall_step3_k662r), deviceType));
                } else {
                    step2TextView.setText(
                            okcCapable ? getString(R.string.ap_guide_common_okc_step2) : DeviceFormatter.getCommonWpsStep2Tip(this, deviceType));
                }
                break;
            case 9:
                step2TextView.setText(
                        okcCapable ? getString(R.string.ap_guide_k562e_okc_step2) : DeviceFormatter.getK562eWpsStep2Tip(this, deviceType));
                break;
            default:
                step2TextView.setText(R.string.ap_guide_common_okc_step2);
                break;
        }
    }

    /**
     * Uses its own index numbering, unrelated to the indices in setGuideSteps. For example,
     * "K562e" maps to 2 and yields circled 1, the WPS tip, an indent, circled 2 and the power tip.
     */
    private String buildDeviceTips(String deviceType) {
        int itemIdx;
        switch (deviceType) {
            case "K562e":
                itemIdx = 2;
                break;
            case "B671":
                itemIdx = 7;
                break;
            case "K662R":
                itemIdx = 6;
                break;
            case "K562":
                itemIdx = 5;
                break;
            case "WA8011Y":
                itemIdx = 1;
                break;
            case "WA8021V5":
                itemIdx = 3;
                break;
            case "HG8031W5":
                itemIdx = 4;
                break;
            case "WA8011V":
                itemIdx = 0;
                break;
            case "K662d":
                itemIdx = 8;
                break;
            case "K662w":
                itemIdx = 9;
                break;
            default:
                itemIdx = -1;
                break;
        }

        StringBuilder stringBuilder = new StringBuilder();
        switch (itemIdx) {
            case 0:
            case 1:
                stringBuilder.append(CIRCLE_DIGIT_1)
                        .append(getString(R.string.indicator_device_tips))
                        .append(INDENT)
                        .append(CIRCLE_DIGIT_2)
                        .append(getString(R.string.wps_device_tips));
                break;
            case 2:
                stringBuilder.append(CIRCLE_DIGIT_1)
                        .append(getString(R.string.wps_device_tips))
                        .append(INDENT)
                        .append(CIRCLE_DIGIT_2)
                        .append(getString(R.string.power_device_tips));
                break;
            case 3:
            case 4:
            case 5:
                stringBuilder.append(CIRCLE_DIGIT_1)
                        .append(getString(R.string.indicator_device_tips))
                        .append(INDENT)
                        .append(CIRCLE_DIGIT_2)
                        .append(getString(R.string.wps_device_tips))
                        .append(INDENT)
                        .append(CIRCLE_DIGIT_3)
                        .append(getString(R.string.power_device_tips));
                break;
            case 6:
                stringBuilder.append(CIRCLE_DIGIT_1)
                        .append(getString(R.string.device_pon_port))
                        .append(INDENT)
                        .append(CIRCLE_DIGIT_2)
                        .append(getString(R.string.device_wan_port));
                break;
            case 7:
                stringBuilder.append(CIRCLE_DIGIT_1)
                        .append(getString(R.string.indicator_device_tips))
                        .append(INDENT)
                        .append(CIRCLE_DIGIT_2)
                        .append(getString(R.string.device_pon_port))
                        .append(INDENT)
                        .append(CIRCLE_DIGIT_3)
                        .append(getString(R.string.device_b671_ge_port))
                        .append(INDENT)
                        .append(CIRCLE_DIGIT_4)
                        .append(getString(R.string.power_device_tips));
                break;
            case 8:
                stringBuilder.append(CIRCLE_DIGIT_1)
                        .append(getString(R.string.indicator_device_tips))
                        .append(INDENT)
                        .append(CIRCLE_DIGIT_2)
                        .append(getString(R.string.wps_device_tips))
                        .append(INDENT)
                        .append(CIRCLE_DIGIT_3)
                        .append(getString(R.string.device_pon_port))
                        .append(INDENT)
                        .append(CIRCLE_DIGIT_4)
                        .append(getString(R.string.power_device_tips));
                break;
            // Any index without its own case, including -1 for unlisted models, gets only the
            // single numbered indicator tip.
            default:
                stringBuilder.append(CIRCLE_DIGIT_1).append(getString(R.string.indicator_device_tips));
                break;
        }

        return stringBuilder.toString();
    }

    /**
     * Looks up a drawable named "ap_" plus the lowercased type, for example "K662R" becomes
     * ap_k662r. getIdentifier returns 0 when no such drawable exists, which leads to the fallback
     * picture.
     */
    private void setApImage(String deviceType) {
        String drawablePrefix = "ap_";

        if (!TextUtils.isEmpty(deviceType)) {
            String drawableName = drawablePrefix + deviceType.toLowerCase(Locale.getDefault());
            int imageId = this.getResources().getIdentifier(drawableName, "drawable", this.getPackageName());
            if (imageId != 0) {
                apImageView.setImageResource(imageId);
                return;
            }
        }

        // No drawable for this model: use the default AP picture
        apImageView.setImageResource(R.drawable.ap_wa8011v5);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_ap_wps;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setImmersive(false);

        // Both extras must be read before initViews, because isSpecialModel depends on wifiAccess
        // and deviceType.
        wifiAccess = getIntent().getBooleanExtra(EXTRA_WIFI_ACCESS, false);
        deviceType = getIntent().getStringExtra(EXTRA_DEVICE_TYPE);
        Logger2.info(TAG, "setData:mType=" + deviceType);

        // View lookups must run first: initData, initConfirmView and bindClickListeners all use
        // the fields that initViews assigns.
        initViews();
        initData();
        initConfirmView();
        bindClickListeners();
    }
}
