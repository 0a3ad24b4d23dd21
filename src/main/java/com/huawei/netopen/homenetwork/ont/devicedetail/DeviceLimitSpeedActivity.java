/*
 * Lets the user pick download and upload speed caps for one LAN device and sends them to the
 * gateway through the controller SDK. Limits arrive as int intent extras, and
 * refreshSpeedSelection maps them onto radio presets. They change when a preset is checked, or
 * when a value is confirmed in a SpeedLimitDialog, where it is parsed, range-checked and converted
 * so that 1024 equals one Mbps. dsCheckedIndex and uploadCheckedIndex record which group child
 * matches each stored limit, and tapping the custom option first reverts the group to that child
 * before the dialog opens. Saving posts both limits and returns them to the caller as the activity
 * result.
 */
package com.huawei.netopen.homenetwork.ont.devicedetail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IBaseControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceBandWidth;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetLanDeviceBandWidthLimitResult;

import jo.zain.zfiberwifi.R;

public class DeviceLimitSpeedActivity extends UIActivity {
    /**
     * 上传速率
     */
    public static final String UPLOAD_SPEED_EXTRA = "uoLoadSpeed";

    /**
     * 下载速率
     */
    public static final String DOWNLOAD_SPEED_EXTRA = "downloadSpeed";

    /**
     * 设备mac地址
     */
    public static final String MAC_EXTRA = "mac";

    /**
     * Selects the download branch of refreshSpeedSelection; UPLOAD_TYPE below selects the upload
     * branch.
     */
    private static final int DOWNLOAD_TYPE = 1;

    private static final int UPLOAD_TYPE = 2;

    /**
     * Upload cap in the scale used throughout this class, where 1024 is one Mbps; 0 selects
     * rb_us_none. Sent as the upload bandwidth on save.
     */
    private int uploadLimit;

    /**
     * Download cap in the same 1024-per-Mbps scale; 0 selects rb_ds_none.
     */
    private int downloadLimit;

    private ImageView leftButton;

    private TextView titleView;

    private TextView saveView;

    /**
     * Device MAC taken from the launching intent and sent with the bandwidth request; null if the
     * extra is absent.
     */
    private String mac;

    private TextView dsLimitView;

    private TextView usLimitView;

    private RadioButton usAutoRadio;

    private RadioButton dsAutoRadio;

    /**
     * Child position in dsSpeedGroup matching downloadLimit: 0 to 2 for the presets, 3 for none
     * and 4 for a custom value. It is used with getChildAt, so it depends on the order of the
     * group's children in the layout.
     */
    private int dsCheckedIndex;

    /**
     * Same scheme as dsCheckedIndex, for usSpeedGroup and uploadLimit.
     */
    private int uploadCheckedIndex;

    private RadioButton webRadio;

    private RadioButton videoRadio;

    private RadioButton gameRadio;

    private RadioButton chatRadio;

    private RadioButton uploadImgRadio;

    private RadioButton uploadBigFileRadio;

    private RadioGroup dsSpeedGroup;

    private RadioGroup usSpeedGroup;

    /**
     * Built on the first tap of the custom option and reused afterwards, so setLimit only sees the
     * download limit current at that first build.
     */
    private SpeedLimitDialog downloadDialog;

    private SpeedLimitDialog uploadDialog;

    /**
     * Unit reported by the upload dialog on confirm; "Kbps" keeps the entry as typed, and any
     * other value multiplies it by 1024.
     */
    private String uploadUnit = "Mbps";

    private String downloadUnit = "Mbps";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_limit_speed;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        initViews();
    }

    /**
     * 初始化页面元素
     */
    private void initViews() {
        leftButton = (ImageView) findViewById(R.id.iv_top_white_leftbutton);
        titleView = findViewById(R.id.tv_topwhite_centertitle);
        saveView = findViewById(R.id.tv_topwhite_righttext);
        titleView.setText(R.string.limit_setting);
        dsSpeedGroup = findViewById(R.id.rg_ds_speed);
        usSpeedGroup = findViewById(R.id.rg_us_speed);
        dsLimitView = findViewById(R.id.tv_ds_limit);
        usLimitView = findViewById(R.id.tv_us_limit);
        usAutoRadio = findViewById(R.id.rb_us_auto);
        webRadio = findViewById(R.id.rb_ds_web);
        videoRadio = findViewById(R.id.rb_ds_video);
        gameRadio = findViewById(R.id.rb_ds_game);
        chatRadio = findViewById(R.id.rb_us_chat);
        uploadBigFileRadio = findViewById(R.id.rb_us_upload_big_large_file);
        uploadImgRadio = findViewById(R.id.rb_us_upload_img);
        dsAutoRadio = findViewById(R.id.rb_ds_auto);
        // initLabels needs the lookups above. readIntentExtras then checks radios before
        // bindListeners attaches the change listeners, so those initial checks do not run
        // onDownloadChecked or onUploadChecked.
        initLabels();
        readIntentExtras();
        bindListeners();
    }

    /**
     * 刷新设备上下限
     */
    private void refreshSpeedViews() {
        refreshSpeedSelection(DOWNLOAD_TYPE);
        refreshSpeedSelection(UPLOAD_TYPE);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        saveView.setOnClickListener(v -> saveSpeedLimit());
        leftButton.setOnClickListener(v -> finish());
        dsSpeedGroup.setOnCheckedChangeListener((group, checkedId) -> onDownloadChecked(checkedId));
        usSpeedGroup.setOnCheckedChangeListener((group, checkedId) -> onUploadChecked(checkedId));
        // A tap on a custom radio also fires the group's checked-change first, which puts the
        // previous selection back; this click then opens the dialog.
        dsAutoRadio.setOnClickListener(v -> showDownloadLimitDialog());
        usAutoRadio.setOnClickListener(v -> showUploadLimitDialog());
    }

    /**
     * 保存上下限
     */
    private void saveSpeedLimit() {
        // In the trial version the tap does nothing: no request is sent, no result is set and the
        // activity stays open.
        if (HomeNetworkUtils.isTrialVersion(this)) {
            return;
        }
        // The request carries the limits as stored (1024 per Mbps) plus the device MAC; the
        // gateway is identified by the value saved under "last_cloud_mac".
        IBaseControllerService service = HwNetopenMobileSDK.getService(IControllerService.class);
        LanDeviceBandWidth lanDeviceBandWidth = new LanDeviceBandWidth();
        lanDeviceBandWidth.setDsBandwidth(downloadLimit);
        lanDeviceBandWidth.setUsBandwidth(uploadLimit);
        lanDeviceBandWidth.setMac(mac);
        showLoadingDialog();
        service.setLanDeviceBandWidthLimit(AppPreferences.getString("last_cloud_mac"), lanDeviceBandWidth, new Callback<SetLanDeviceBandWidthLimitResult>() {
            @Override
            public void handle(SetLanDeviceBandWidthLimitResult setLanDeviceBandWidthLimitResult) {
                // On success the same limits go back to the caller under DOWNLOAD_SPEED_EXTRA and
                // UPLOAD_SPEED_EXTRA with RESULT_OK, and the activity closes.
                dismissLoadingDialog();
                Intent intent = new Intent();
                intent.putExtra(DOWNLOAD_SPEED_EXTRA, downloadLimit);
                intent.putExtra(UPLOAD_SPEED_EXTRA, uploadLimit);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void exception(ActionException e) {
                // On failure only the loading dialog is removed; the activity stays open with the
                // chosen values so the user can save again.
                Logger2.error(TAG, e.toString());
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Styles the top bar with a black title and blue Save text, hides the right icon button, and
     * gives each radio a two-line label. getColor with a theme argument exists only from API 23
     * (M), hence the version checks.
     */
    private void initLabels() {
        titleView.setTextColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.black, null) : getResources().getColor(R.color.black));
        saveView.setVisibility(View.VISIBLE);
        saveView.setText(getResources().getString(R.string.save));
        saveView.setTextColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.bg_blue, null) : getResources().getColor(R.color.bg_blue));
        findViewById(R.id.iv_top_white_rightfirstbutton).setVisibility(View.GONE);
        setRadioLabel(webRadio, getResources().getString(R.string.limit_web_title), getResources().getString(R.string.limit_web_des));
        setRadioLabel(videoRadio, getResources().getString(R.string.limit_video_title), getResources().getString(R.string.limit_video_des));
        setRadioLabel(gameRadio, getResources().getString(R.string.limit_game_title), getResources().getString(R.string.limit_game_des));
        setRadioLabel(dsAutoRadio, getResources().getString(R.string.wifi_timer_self_define), getResources().getString(R.string.limit_auto_des));
        setRadioLabel(chatRadio, getResources().getString(R.string.limit_chart_title), getResources().getString(R.string.limit_chat_des));
        setRadioLabel(uploadImgRadio, getResources().getString(R.string.limit_upload_img), getResources().getString(R.string.limit_upload_img_des));
        setRadioLabel(uploadBigFileRadio, getResources().getString(R.string.limit_upload_big_large_file), getResources().getString(R.string.limit_upload_big_large_file_des));
        setRadioLabel(usAutoRadio, getResources().getString(R.string.wifi_timer_self_define), getResources().getString(R.string.limit_auto_des));
    }

    /**
     * 下载限速对话框
     */
    private void showDownloadLimitDialog() {
        // Cancel re-runs refreshSpeedSelection, so the radios again reflect the unchanged
        // downloadLimit; later taps reuse this dialog with whatever text and unit were left in it.
        if (null == downloadDialog) {
            downloadDialog = new SpeedLimitDialog(DeviceLimitSpeedActivity.this)
                    .setSubTitle(getString(R.string.downlimit_whith_unit))
                    .setLimit(downloadLimit)
                    .setConfirmListener(v -> {
                        // The dialog passes the trimmed entry as the view's plain tag and the
                        // chosen unit under R.id.limit_speed_unit.
                        String limitSpeedStr = (String) v.getTag();
                        downloadUnit = (String) v.getTag(R.id.limit_speed_unit);
                        if (TextUtils.isEmpty(limitSpeedStr)) {
                            ToastUtils.showToast(DeviceLimitSpeedActivity.this, getString(R.string.input_not_blank));
                            return;
                        }
                        // An entry that is not a valid int is logged and rejected, and the dialog stays open.
                        int value = 0;
                        try {
                            value = Integer.parseInt(limitSpeedStr);
                        } catch (NumberFormatException e) {
                            Logger2.error(TAG, "NumberFormatException");
                            ToastUtils.showToast(DeviceLimitSpeedActivity.this, getString(R.string.limit_max_tip));
                            return;
                        }
                        // 最大限制2G
                        if ("Mbps".equals(downloadUnit) && value > 2048) {
                            ToastUtils.showToast(DeviceLimitSpeedActivity.this, getString(R.string.limit_max_tip));
                            return;
                        }
                        // 最大限制2G
                        if ("Kbps".equals(downloadUnit) && value > 2 * 1024 * 1024) {
                            ToastUtils.showToast(DeviceLimitSpeedActivity.this, getString(R.string.limit_max_tip));
                            return;
                        }
                        // Reached only when every check passes; each failed check returns earlier
                        // with the dialog still showing.
                        downloadDialog.dismiss();

                        // Kbps is stored as typed and anything else is multiplied by 1024, so 100
                        // Mbps becomes 102400 and 1500 Kbps stays 1500. refreshSpeedSelection then
                        // checks a preset on an exact match (4 Mbps gives 4096, the video option)
                        // or shows the value as custom.
                        downloadLimit = "Kbps".equals(downloadUnit) ? value : value * 1024;
                        refreshSpeedSelection(DOWNLOAD_TYPE);
                    })
                    .setCancelListener(v -> refreshSpeedSelection(DOWNLOAD_TYPE))
                    .build();
        }
        // show() does nothing if the dialog is already on screen.
        downloadDialog.show();

    }

    private void readIntentExtras() {
        // Missing extras default to 0, which refreshSpeedSelection shows as the none option.
        downloadLimit = getIntent().getIntExtra(DOWNLOAD_SPEED_EXTRA, 0);
        uploadLimit = getIntent().getIntExtra(UPLOAD_SPEED_EXTRA, 0);
        mac = getIntent().getStringExtra(MAC_EXTRA);
        refreshSpeedViews();
    }

    /**
     * 上传限速对话框
     */
    private void showUploadLimitDialog() {
        // Same flow as showDownloadLimitDialog, with the same 2048 Mbps and 2097152 Kbps bounds,
        // but it writes uploadLimit and refreshes the upload group.
        if (null == uploadDialog) {
            uploadDialog = new SpeedLimitDialog(DeviceLimitSpeedActivity.this)
                    .setSubTitle(getString(R.string.uplimit_with_unit))
                    .setLimit(uploadLimit)
                    .setConfirmListener(v -> {
                        String limitSpeedStr = (String) v.getTag();
                        uploadUnit = (String) v.getTag(R.id.limit_speed_unit);

                        if (TextUtils.isEmpty(limitSpeedStr)) {
                            ToastUtils.showToast(DeviceLimitSpeedActivity.this, getString(R.string.input_not_blank));
                            return;
                        }
                        int value = 0;
                        try {
                            value = Integer.parseInt(limitSpeedStr);
                        } catch (NumberFormatException e) {
                            Logger2.error(TAG, "NumberFormatException");
                            ToastUtils.showToast(DeviceLimitSpeedActivity.this, getString(R.string.limit_max_tip));
                            return;
                        }
                        // 最大限制2G
                        if ("Mbps".equals(uploadUnit) && value > 2048) {
                            ToastUtils.showToast(DeviceLimitSpeedActivity.this, getString(R.string.limit_max_tip));
                            return;
                        }
                        // 最大限制2G
                        if ("Kbps".equals(uploadUnit) && value > 2 * 1024 * 1024) {
                            ToastUtils.showToast(DeviceLimitSpeedActivity.this, getString(R.string.limit_max_tip));
                            return;
                        }
                        uploadDialog.dismiss();

                        // For example, 20 Mbps gives 20480, which refreshSpeedSelection maps to
                        // the large-file preset.
                        uploadLimit = "Kbps".equals(uploadUnit) ? value : value * 1024;
                        refreshSpeedSelection(UPLOAD_TYPE);

                    })
                    .setCancelListener(v -> refreshSpeedSelection(UPLOAD_TYPE))
                    .build();
        }
        uploadDialog.show();
    }

    /**
     * Builds HTML with the title, a line break, then the description in small grey #999999 text,
     * rendered through Html.fromHtml.
     */
    private void setRadioLabel(RadioButton radioButton, String title, String des) {
        StringBuilder sb = new StringBuilder();
        sb.append(title).append("<font color= \"#999999\"><br><small>").append(des).append("</small></font>");
        radioButton.setText(Html.fromHtml(sb.toString()));
    }

    /**
     * 选中下载类型
     *
     * @param checkedId 选中id
     */
    private void onDownloadChecked(int checkedId) {
        int limit = 0;
        // Presets map to fixed limits: web 512, video 4096 and game 20480, all in the
        // 1024-per-Mbps scale. The none option sets 0 and returns early.
        switch (checkedId) {
            case R.id.rb_ds_none:
                dsCheckedIndex = 3;
                downloadLimit = 0;
                return;
            case R.id.rb_ds_web:
                dsCheckedIndex = 0;
                limit = 512;
                break;
            case R.id.rb_ds_video:
                dsCheckedIndex = 1;
                limit = 4 * 1024;
                break;
            case R.id.rb_ds_game:
                dsCheckedIndex = 2;
                limit = 20 * 1024;
                break;
            // Checking the custom radio leaves downloadLimit unchanged and re-checks the child at
            // dsCheckedIndex. The previous choice therefore stays selected until a confirmed
            // dialog value lets refreshSpeedSelection check child 4.
            case R.id.rb_ds_auto:
                ((RadioButton) dsSpeedGroup.getChildAt(dsCheckedIndex)).setChecked(true);
                return;
            // Unknown ids leave the limit and index as they were.
            default:
                return;
        }

        downloadLimit = limit;
    }

    /**
     * 上传限速选中
     *
     * @param checkedId 被选中id
     */
    private void onUploadChecked(int checkedId) {
        int limit = 0;
        // Upload presets map to chat 1024, image 4096 and large file 20480; the none option sets 0
        // and returns early.
        switch (checkedId) {
            case R.id.rb_us_none:
                uploadCheckedIndex = 3;
                uploadLimit = 0;
                return;
            case R.id.rb_us_chat:
                uploadCheckedIndex = 0;
                limit = 1024;
                break;
            case R.id.rb_us_upload_img:
                uploadCheckedIndex = 1;
                limit = 4 * 1024;
                break;
            case R.id.rb_us_upload_big_large_file:
                uploadCheckedIndex = 2;
                limit = 20 * 1024;
                break;
            // Same revert as the download custom radio: the child at uploadCheckedIndex is checked
            // again and uploadLimit is left alone.
            case R.id.rb_us_auto:
                ((RadioButton) usSpeedGroup.getChildAt(uploadCheckedIndex)).setChecked(true);
                return;
            default:
                return;
        }

        uploadLimit = limit;
    }

    /**
     * 根据当前限速值选中对应选项，非预设值时显示自定义限速
     *
     * @param type 下载或上传
     */
    private void refreshSpeedSelection(int type) {
        switch (type) {
            case DOWNLOAD_TYPE:
                // The custom label is hidden first, so it stays visible only when the final branch
                // applies.
                dsLimitView.setVisibility(View.GONE);
                if (downloadLimit == 0) {
                    dsCheckedIndex = 3;
                    dsSpeedGroup.check(R.id.rb_ds_none);
                } else if (downloadLimit == 512) {
                    dsCheckedIndex = 0;
                    dsSpeedGroup.check(R.id.rb_ds_web);
                } else if (downloadLimit == 4 * 1024) {
                    dsCheckedIndex = 1;
                    dsSpeedGroup.check(R.id.rb_ds_video);
                } else if (downloadLimit == 20 * 1024) {
                    dsCheckedIndex = 2;
                    dsSpeedGroup.check(R.id.rb_ds_game);
                } else {
                    // Shown in Mbps when the value is a whole multiple of 1024, otherwise in Kbps:
                    // 3072 gives "≤3Mbps" and 1500 gives "≤1500Kbps".
                    dsLimitView
                            .setText(
                                    "≤" + (downloadLimit % 1024 == 0 ? downloadLimit / 1024 + "Mbps" : downloadLimit + "Kbps"));
                    dsLimitView.setVisibility(View.VISIBLE);
                    // The index is set before checking child 4, so a later revert to
                    // dsCheckedIndex keeps child 4 selected.
                    dsCheckedIndex = 4;
                    ((RadioButton) dsSpeedGroup.getChildAt(4)).setChecked(true);
                }
                break;
            case UPLOAD_TYPE:
                usLimitView.setVisibility(View.GONE);
                if (uploadLimit == 0) {
                    uploadCheckedIndex = 3;
                    usSpeedGroup.check(R.id.rb_us_none);
                } else if (uploadLimit == 1024) {
                    uploadCheckedIndex = 0;
                    usSpeedGroup.check(R.id.rb_us_chat);
                } else if (uploadLimit == 4 * 1024) {
                    uploadCheckedIndex = 1;
                    usSpeedGroup.check(R.id.rb_us_upload_img);
                } else if (uploadLimit == 20 * 1024) {
                    uploadCheckedIndex = 2;
                    usSpeedGroup.check(R.id.rb_us_upload_big_large_file);
                } else {
                    usLimitView.setVisibility(View.VISIBLE);
                    usLimitView
                            .setText("≤" + (uploadLimit % 1024 == 0 ? uploadLimit / 1024 + "Mbps" : uploadLimit + "Kbps"));
                    // Set before checking child 4 for the same reason as in the download branch.
                    uploadCheckedIndex = 4;
                    ((RadioButton) usSpeedGroup.getChildAt(4)).setChecked(true);
                }
                break;
            default:
                break;

        }

    }

}
