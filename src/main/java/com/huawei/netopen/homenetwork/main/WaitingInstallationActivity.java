/*
 * Drives the waiting screen shown while a new access point joins the home network, with a
 * four-minute countdown, a radar animation and a progress strip of started, connected and online
 * steps. initData reads the intent extras and records which devices are already online, then
 * scheduleDeviceSearch starts the countdown. It then takes one of three paths: it polls the
 * controller's OKC device list in temporary-online mode, polls the LAN AP list otherwise, or goes
 * straight to white-list checks when an entry came with the intent. A matched device is added to
 * the cloud white list, and its entry status is polled every five seconds and mapped onto
 * updateStatus. A local broadcast receiver can push the same flow forward. The fields process,
 * whiteInfo, whiteList and the scheduler references are shared by these callbacks, the receiver
 * and the UI handlers, and onDestroy stops every poller and timer whichever path closed the
 * screen.
 */
package com.huawei.netopen.homenetwork.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.data.LanDeviceManager;
import app.data.WpsManager;
import app.log.Logger2;
import app.config2.AppPreferences;

import com.huawei.netopen.common.entity.ShowDialogParameter;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.ActivityNavigator;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.common.view.RadarEffectView;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.homenetwork.main.entity.OkcDeviceEntity;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.OKCDevInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.OKCWhiteInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.OKCWhiteListResult;

import jo.zain.zfiberwifi.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Screen activity built on UIActivity, whose getLayoutId and onInitView hooks are overridden
 * below. State moves forward through the process counter: 0 before a device is found, 1 once found
 * or initialised, 2 while starting, 3 on success and 4 once online. The receiver uses this counter
 * to drop events that arrive late or more than once.
 */
public class WaitingInstallationActivity extends UIActivity {

    private static final String TAG = WaitingInstallationActivity.class.getSimpleName();

    /**
     * Intent extra keys. The launch helpers write them, and initData reads them back. onNewIntent
     * reads only the capability and type keys.
     */
    private static final String INTENT_IS_OKC_CAPABILITY = "okcCapability";

    private static final String INTENT_DEVICE_TYPE = "deviceType";

    private static final String INTENT_DEVICE_ENTITY = "device_entity";

    /**
     * The value carried under this key is stored in installEnter. When it equals "3",
     * isOkcTempMode returns true for any device type, as long as okcCapability is set.
     */
    private static final String INTENT_DEVICE_INSTALL_ENTER= "device_install_enter";

    /**
     * 界面
     */
    private TextView note1Text;

    private TextView note2Text;

    private TextView stateText;

    private TextView countdownText;

    private Button cancelButton;

    private ImageView startedImage;

    private ImageView connectedImage;

    private ImageView onlineImage;

    private ProgressBar startedProgress;

    private ProgressBar connectedProgress;

    private TextView startedText;

    private TextView connectedText;

    private TextView onlineText;

    /**
     * 顶部栏
     */
    private ImageView leftButton;

    private ImageView rightButton;

    private TextView titleText;

    /**
     * 参数
     */
    private boolean okcCapability;

    /**
     * Overwritten in initData by getStringExtra, so it becomes null when the launcher set no type.
     * This is why comparisons use TextUtils.equals, which accepts null, and why the switch in
     * initNoteTexts is guarded by an empty check.
     */
    private String deviceType = "WA8021V5";

    /**
     * Period of the device search in scheduleDeviceSearch: 5 seconds in temporary mode and 10
     * seconds otherwise.
     */
    private int pollIntervalSeconds;

    /**
     * Set by updateProgress when the init step shows the waiting-start text instead of the
     * searching text. onCancelClicked reads it in temporary mode to choose the quit dialog over
     * the not-found dialog.
     */
    private boolean tempInstallShown;

    /**
     * Cached result of isOkcTempMode. It is refreshed by scheduleDeviceSearch, updateStatus and
     * handleProcessOnline, and read by the search lambda, updateIconVisibility and updateProgress.
     */
    private boolean okcTemp;

    /**
     * True from onResume until onStop. The paths that open the installed-list or fail screen check
     * it together with the top-activity test, so they do not navigate from a screen that is not
     * visible.
     */
    private boolean isActive = true;

    /**
     * Read once in initData from preferences. It is passed to every controller call as the gateway
     * identifier for the OKC and white-list requests.
     */
    private String cloudMac;

    /**
     * Stays "0" only until initData, which replaces it with the extra; the extra is null when
     * launched through launchByCapability or launchWithEntity.
     */
    private String installEnter = "0";

    /**
     * White-list entry passed in by the launcher. When it is non-null, scheduleDeviceSearch skips
     * device discovery and polls the white list for this entry. addWhiteInfoToCloud also prefers
     * it over the first discovered device.
     */
    private OKCWhiteInfo intentWhiteInfo;

    /**
     * The entry currently being tracked. Its MAC is matched against white-list statuses, broadcast
     * events and AP LAN MACs, and finishWaiting deletes it from the white list on exit.
     */
    private OKCWhiteInfo whiteInfo;

    /**
     * Online LAN devices captured before installation starts. handleDeviceList skips any AP whose
     * MAC is in this list, so only an AP that newly came online counts as installed.
     */
    private List<LanDevice> preDeviceList;

    private static final String EMPTY_STRING = "";

    private static final int ONE_SECOND_MS = 1000;

    /**
     * Status strings compared with OKCWhiteInfo.getStatus() from the controller. They double as
     * step names for updateStatus, where "online" is used only as a step name.
     */
    private static final String STATUS_STARTING = "starting";

    private static final String STATUS_ONLINE = "online";

    private static final String STATUS_FAILED = "failed";

    private static final String STATUS_SUCCESS = "success";

    private static final String STATUS_INIT = "init";

    /**
     * Set once getOKCList returns at least one device of the expected type. For WA8011Y,
     * updateProgress keeps the generic searching or connected text until this is true.
     */
    private boolean okcListReady;

    /**
     * True only when okcCapability is set and the type is WA8011Y. It makes isOkcTempMode true and
     * drives the per-second pollTimer; onAutoYTimeout clears it.
     */
    private boolean isAutoY;

    /**
     * Incremented once a second through message 49 while pollTimer runs. queryOkcDevices compares
     * it with 90 to decide when to fall back to AP polling.
     */
    private int elapsedSeconds;

    /**
     * One-second tick source for the auto-Y flow. It is cancelled on timeout, when any WA8011Y
     * shows up in the OKC list, on exit and in onDestroy.
     */
    private Timer pollTimer;

    /**
     * okc列表
     */
    private List<OKCDevInfo> okcDevList;

    /**
     * 白名单列表
     */
    private List<OKCWhiteInfo> whiteList;

    /**
     * Fetched lazily from the SDK by each method that calls the controller, so the first caller
     * creates it.
     */
    private IControllerService controllerService;

    /**
     * Total wait before InstallCountDownTimer.onFinish opens the fail screen.
     */
    private static final int TIMEOUT_SECONDS = 240;

    /**
     * 定时任务
     */
    private ScheduledExecutorService okcScheduler;

    /**
     * Polls the LAN AP list every 10 seconds once a device reports success or the auto-Y timeout
     * fires. The receiver ignores EXTERNAP_ONLINE while it is running.
     */
    private ScheduledExecutorService apScanScheduler;

    /**
     * Polls the white list every 5 seconds while waiting for the tracked entry's status to change.
     */
    private ScheduledExecutorService whiteCheckScheduler;

    /**
     * Created during construction, so the no-argument Handler binds to the main looper. Its
     * delayed navigation and progress messages therefore run on the UI thread.
     */
    private final Handler uiHandler = new UiHandler();

    /**
     * 雷达
     */
    RadarEffectView radarView;

    /**
     * 动态注册广播接收者
     */
    private BroadcastReceiver okcReceiver;

    /**
     * 安装过程
     */
    private int process;

    /**
     * 倒计时
     */
    InstallCountDownTimer timeoutTimer;

    /**
     * 进度
     */
    private int progressCounter;

    /**
     * 支持okc的机型列表
     */
    private static final List<String> OKC_MODELS = new ArrayList<>(Arrays.asList("WA8011V5",
            "WA8021V5",
            "K662d",
            "K662w",
            "HG8031W5",
            "K562",
            "K562e"));

    /**
     * Launch without an entity or entry value. intentWhiteInfo is then null, so the screen starts
     * by discovering devices.
     */
    public static void launchByCapability(Context context, boolean isOkcCapability, String type) {
        Intent intent = new Intent(context, WaitingInstallationActivity.class);
        intent.putExtra(INTENT_IS_OKC_CAPABILITY, isOkcCapability);
        intent.putExtra(INTENT_DEVICE_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Like launchByCapability, but also passes a white-list entry, so the screen checks that entry
     * instead of discovering devices.
     */
    public static void launchWithEntity(Context context, boolean isOkcCapability, String type, OKCWhiteInfo okcWhiteInfo) {
        Intent intent = new Intent(context, WaitingInstallationActivity.class);
        intent.putExtra(INTENT_IS_OKC_CAPABILITY, isOkcCapability);
        intent.putExtra(INTENT_DEVICE_TYPE, type);
        intent.putExtra(INTENT_DEVICE_ENTITY, okcWhiteInfo);
        context.startActivity(intent);
    }

    /**
     * Forces okcCapability to true and passes the entry value. With "3" this puts the screen in
     * temporary mode for any type.
     */
    public static void launch(Context context, String type, OKCWhiteInfo okcWhiteInfo, String installEnter) {
        Intent intent = new Intent(context, WaitingInstallationActivity.class);
        intent.putExtra(INTENT_IS_OKC_CAPABILITY, true);
        intent.putExtra(INTENT_DEVICE_TYPE, type);
        intent.putExtra(INTENT_DEVICE_ENTITY, okcWhiteInfo);
        intent.putExtra(INTENT_DEVICE_INSTALL_ENTER,installEnter);
        context.startActivity(intent);
    }

    /**
     * Precondition: context must be an Activity, because it is cast before startActivityForResult.
     * Any other Context throws ClassCastException.
     */
    public static void launchForResult(Context context, String type, OKCWhiteInfo okcWhiteInfo, String installEnter, int requestCode) {
        Intent intent = new Intent(context, WaitingInstallationActivity.class);
        intent.putExtra(INTENT_IS_OKC_CAPABILITY, true);
        intent.putExtra(INTENT_DEVICE_TYPE, type);
        intent.putExtra(INTENT_DEVICE_ENTITY, okcWhiteInfo);
        intent.putExtra(INTENT_DEVICE_INSTALL_ENTER,installEnter);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_waiting_installation;
    }

    /**
     * initViews must run first, because setListeners and initData dereference the view fields it
     * assigns.
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        initViews();

        setListeners();
        initData();
    }

    /**
     * Tears down everything this screen may have started: the receiver, the three schedulers, the
     * per-second timer, the countdown and the radar. Each helper checks for null, so this works
     * whichever stage was reached.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).unregisterReceiver(okcReceiver);
        stopOkcSearch();
        clearWhiteListState();
        stopWhiteCheck();
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        stopCountdownAndRadar();
        super.onDestroy();
    }

    /**
     * Back goes through the same confirmation as the top-left button, with isGoToHome false. The
     * key is consumed, so the activity does not close without the dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onCancelClicked(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the capability flag and type are refreshed. The entry, the entry value and the running
     * schedulers keep their earlier values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Re-read because isOkcTempMode and the status text depend on these two fields.
        okcCapability = intent.getBooleanExtra(INTENT_IS_OKC_CAPABILITY, false);
        deviceType = intent.getStringExtra(INTENT_DEVICE_TYPE);
        Logger2.debug(TAG, "setData:mType=" + deviceType);
    }

    @Override
    protected void onResume() {
        isActive = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        isActive = false;
        super.onStop();
    }

    /**
     * onCreate中Intent获取页面间传递的数据
     */
    private void initData() {
        // Read before scheduleDeviceSearch, whose first controller calls already need it.
        cloudMac = AppPreferences.getString("last_cloud_mac");
        Intent intent = getIntent();
        okcCapability = intent.getBooleanExtra(INTENT_IS_OKC_CAPABILITY, false);
        deviceType = intent.getStringExtra(INTENT_DEVICE_TYPE);
        intentWhiteInfo = intent.getParcelableExtra(INTENT_DEVICE_ENTITY);
        installEnter = intent.getStringExtra(INTENT_DEVICE_INSTALL_ENTER);
        Logger2.debug(TAG, "initData:mType=" + deviceType + " isOkcCapability=" + okcCapability + " mInstallEnter=" +installEnter);
        // The title depends only on the device type read just above.
        titleText.setText(DeviceFormatter.getApInstallName(this, deviceType));
        // TIMEOUT_SECONDS, 240 s or four minutes, with a tick every second.
        timeoutTimer = new InstallCountDownTimer(TIMEOUT_SECONDS * ONE_SECOND_MS, ONE_SECOND_MS);
        okcDevList = new ArrayList<>();
        // 安装前的已连接成功的AP
        preDeviceList = new ArrayList<>();
        // Snapshot of devices online before installation; handleDeviceList later ignores them.
        for (LanDevice lanDevice : BaseApplication.getInstance().getLanDevices()) {
            if (lanDevice.isOnline()) {
                preDeviceList.add(lanDevice);
            }
        }
        initNoteTexts();
        isAutoY = false;
        elapsedSeconds = 0;
        // Auto-Y mode applies only to WA8011Y with okcCapability. Because WA8011Y is not in
        // OKC_MODELS, the isAutoY flag is what makes this type temporary-mode unless installEnter
        // is "3".
        if (okcCapability && TextUtils.equals(deviceType, "WA8011Y")) {
            isAutoY = true;
            pollTimer = new Timer();
            // Starts at once and repeats every 1000 ms. Each run posts message 49, so
            // elapsedSeconds counts seconds on the UI thread.
            pollTimer.schedule(new AutoYTimerTask(),0L,ONE_SECOND_MS);
        }
        Logger2.debug(TAG, "initData:mPreDeviceList.size=" + preDeviceList.size() + " isAutoY=" + isAutoY);
        // Starts the countdown, the radar and the first poll. It runs before the receiver is
        // registered.
        scheduleDeviceSearch();
        okcReceiver = new OkcReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("intent.action.okc.news.Entity");
        // Registered on the application-wide LocalBroadcastManager, so onDestroy has to unregister
        // it from the same instance.
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).registerReceiver(okcReceiver, intentFilter);
    }

    /**
     * Sets the searching state and the two LED hint lines. The hint wording and icon colours
     * depend on the device type.
     */
    private void initNoteTexts() {
        stateText.setText(R.string.ap_install_searching);
        // K562e uses the blue-light blink tip; every other type, null included, uses the general
        // blink tip.
        if (TextUtils.equals(deviceType, "K562e")) {
            note1Text.setText(DeviceFormatter.getBlueLightBlinkTip(this, deviceType));
        } else {
            note1Text.setText(DeviceFormatter.getLightBlinkTip(this, deviceType));
        }

        // The empty check protects the switch, which would throw NullPointerException on a null
        // string.
        if (!TextUtils.isEmpty(deviceType)) {
            switch (deviceType) {
                case "WA8011V":
                    note2Text.setText(R.string.ap_install_step_8011v_led_normal);
                    setTextDrawable(note1Text, R.drawable.icon_light_red);
                    setTextDrawable(note2Text, R.drawable.icon_light_green);
                    break;
                case "WA8011Y":
                    note2Text.setText(R.string.ap_install_step_8011y_led_normal);
                    setTextDrawable(note1Text, R.drawable.icon_light_red);
                    setTextDrawable(note2Text, R.drawable.icon_light_green);
                    break;
                case "K562e":
                    note2Text.setText(DeviceFormatter.getBlueLightLedTip(this, deviceType));
                    setTextDrawable(note1Text, R.drawable.icon_light_blue);
                    setTextDrawable(note2Text, R.drawable.icon_light_blue);
                    break;
                // These six types share the white-LED step text with red and white icons; the same
                // six are in OKC_MODELS, together with WA8021V5.
                case "WA8011V5":
                case "WA8021V5":
                case "HG8031W5":
                case "K562":
                case "K662d":
                case "K662w":
                    note2Text.setText(DeviceFormatter.getWhiteLedStepTip(this, deviceType));
                    setTextDrawable(note1Text, R.drawable.icon_light_red);
                    setTextDrawable(note2Text, R.drawable.icon_light_white);
                    break;
                // Other types keep the note1 text set above. They get no icons, and note2 keeps
                // its layout text.
                default:
                    break;
            }
        }
    }

    /**
     * 加载控件
     */
    private void initViews() {
        // Binds the views, hides the unused right button and configures the radar colours. It must
        // finish before any updateStatus call touches the step views.
        leftButton = findViewById(R.id.iv_top_white_leftbutton);
        rightButton = findViewById(R.id.iv_top_white_rightfirstbutton);
        rightButton.setVisibility(View.INVISIBLE);
        titleText = findViewById(R.id.tv_topwhite_centertitle);
        titleText.setTextColor(getResources().getColor(R.color.text_gray));
        radarView = findViewById(R.id.ref_wps);
        radarView.setHaveInnerCircleLine(false);
        radarView.setInnerCircleColor(R.color.wps_inner_circle);
        radarView.setMiddleCircleColor(R.color.wps_middle_circle);
        radarView.setCylindricalColor(R.color.wps_cylindrical);
        countdownText = findViewById(R.id.tv_wps_show);
        note1Text = findViewById(R.id.waiting_txtNote1);
        note2Text = findViewById(R.id.waiting_txtNote2);
        stateText = findViewById(R.id.waiting_txtState);
        cancelButton = findViewById(R.id.btn_cancel);
        startedImage = findViewById(R.id.waiting_imgStarted);
        connectedImage = findViewById(R.id.waiting_imgConnected);
        onlineImage = findViewById(R.id.waiting_imgOnline);
        startedProgress = findViewById(R.id.waiting_viewStarted);
        connectedProgress = findViewById(R.id.waiting_viewConnected);
        startedText = findViewById(R.id.waiting_txtStarted);
        connectedText = findViewById(R.id.waiting_txtConnected);
        onlineText = findViewById(R.id.waiting_txtOnline);
        // Both bars run from 0 to 100. UiHandler messages 50 and 51 fill them one unit per step.
        startedProgress.setMax(100);
        startedProgress.setProgress(0);
        connectedProgress.setMax(100);
        connectedProgress.setProgress(0);
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        // The top-left button asks before leaving and stays on the back stack; the cancel button
        // passes true, which opens the main screen on exit.
        leftButton.setOnClickListener(v -> onCancelClicked(false));
        // Tapping the radar asks WpsManager to check the model through the callback object, then
        // resets process to 0. The empty status matches no branch in updateProgress, so all three
        // step icons go back to the ready image. onTick disables the radar, so a tap is handled
        // only after the countdown ends.
        radarView.setOnClickListener(v -> {
            WpsManager.checkWpsModel(deviceType, okcCapability, new WaitingInstallationCallback(WaitingInstallationActivity.this));
            process = 0;
            updateStatus(EMPTY_STRING, EMPTY_STRING);
        });
        cancelButton.setOnClickListener(v -> onCancelClicked(true));
    }

    /**
     * 判断机型是否在支持okc的机型列表中
     */
    private boolean isInOkcModelList() {
        // Exact, case-sensitive lookup. A null or unknown type gives false.
        return OKC_MODELS.contains(deviceType);
    }

    /**
     * Shows a loading dialog and queries WPS. On success it starts the radar, countdown and
     * search; on failure it falls back to restartWaiting, which tries to start WPS.
     */
    final void startWaiting() {
        showLoadingDialog();
        WpsManager.getInstance().queryWps(new WpsManager.WpsCallback() {
            @Override
            public void onSuccess() {
                dismissLoadingDialog();
                radarView.startScan();
                timeoutTimer.start();
                scheduleDeviceSearch();
            }

            @Override
            public void onFailure() {
                restartWaiting();
            }
        });
    }

    /**
     * Same success handling as startWaiting. On failure it only dismisses the dialog, so the
     * screen stays idle until the user acts.
     */
    final void restartWaiting() {
        WpsManager.getInstance().startWps(new WpsManager.WpsCallback() {
            @Override
            public void onSuccess() {
                dismissLoadingDialog();
                radarView.startScan();
                timeoutTimer.start();
                scheduleDeviceSearch();
            }

            @Override
            public void onFailure() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Shuts down any running search first, so repeated calls do not stack poll tasks. After that
     * okcScheduler is null here, and a fresh single-thread pool is created.
     */
    final void scheduleDeviceSearch() {
        if (okcScheduler != null && ! okcScheduler.isShutdown()) {
            okcScheduler.shutdown();
            okcScheduler = null;
        }
        radarView.startScan();
        timeoutTimer.start();
        if (okcScheduler == null) {
            okcScheduler = Executors.newScheduledThreadPool(1);
        }
        // Example: okcCapability true with type K562 gives temporary mode and a 5-second period.
        // The same type without capability gives 10 seconds and AP polling.
        okcTemp = isOkcTempMode();
        pollIntervalSeconds = okcTemp ? 5 : 10;
        // In temporary mode only WA8011Y shows the init step right away, using the passed entry's
        // MAC if any. Other temporary types get it from scheduleCheckWhite once an entry is
        // tracked.
        if (okcTemp) {
            if (TextUtils.equals(deviceType, "WA8011Y")) {
                updateStatus(STATUS_INIT, intentWhiteInfo != null ? intentWhiteInfo.getMacAddr() : EMPTY_STRING);
            }
        } else {
            updateStatus(STATUS_INIT, EMPTY_STRING);
        }
        Logger2.info(TAG, "schedule->mOkcInfo = " + intentWhiteInfo + " isOkcTemp=" + okcTemp);
        // A passed-in entry becomes the tracked one. Discovery is skipped, and white-list polling
        // starts directly.
        if (intentWhiteInfo != null) {
            this.whiteInfo = intentWhiteInfo;
            stopOkcSearch();
            scheduleCheckWhite();
        } else {
            // Runs immediately and then every pollIntervalSeconds. okcTemp is read on each run, so
            // a later refresh of the field by updateStatus switches which list is queried.
            okcScheduler.scheduleAtFixedRate(() -> {
                if (okcTemp) {
                    queryOkcDevices();
                } else {
                    queryApDevices();
                }
            }, 0, pollIntervalSeconds, TimeUnit.SECONDS);
        }
    }

    /**
     * Replaces any running AP poller with a new one that queries at once and then every 10
     * seconds. queryApDevices routes each result to handleOkcList or handleDeviceList.
     */
    private void scheduleApPolling() {
        if (apScanScheduler != null && !apScanScheduler.isShutdown()) {
            apScanScheduler.shutdown();
            apScanScheduler = null;
        }
        apScanScheduler = Executors.newScheduledThreadPool(1);
        apScanScheduler.scheduleAtFixedRate(this::queryApDevices, 0, 10, TimeUnit.SECONDS);
    }

    /**
     * Shows the init step for the tracked MAC, or an empty one, then replaces any running
     * white-list poller. The new poller queries every 5 seconds with isNext false, so each result
     * goes to handleWhiteList.
     */
    private void scheduleCheckWhite() {
        if (whiteInfo != null) {
            updateStatus(STATUS_INIT, whiteInfo.getMacAddr());
        } else {
            updateStatus(STATUS_INIT, EMPTY_STRING);
            Logger2.debug(TAG, "scheduleCheckWhite:mOkcWhiteInfo == null");
        }

        if (whiteCheckScheduler != null && !whiteCheckScheduler.isShutdown()) {
            whiteCheckScheduler.shutdown();
            whiteCheckScheduler = null;
        }
        whiteCheckScheduler = Executors.newScheduledThreadPool(1);
        whiteCheckScheduler.scheduleAtFixedRate(() -> queryWhiteList(false), 0, 5, TimeUnit.SECONDS);
    }

    /**
     * 查询局域网设备列表,发送AP信息给页面
     */
    private void queryApDevices() {
        // Fetches without cache, so each poll sees fresh online states. A null wrapper or AP list
        // is ignored, and the next poll tries again.
        LanDeviceManager.getInstance().fetchLanDevicesNoCache(new Callback<LanDeviceWrap>() {
            @Override
            public void handle(final LanDeviceWrap lanDeviceWrap) {
                if (lanDeviceWrap != null) {
                    List<LanDevice> apDevices = lanDeviceWrap.getApDevices();
                    if (apDevices != null) {
                        Logger2.debug(TAG, "getApList:allApDevice size=" + apDevices.size());
                        // The mode is evaluated per response. After onAutoYTimeout clears isAutoY,
                        // a WA8011Y flow without entry value "3" moves to handleDeviceList.
                        if (isOkcTempMode()) {
                            handleOkcList(apDevices);
                        } else {
                            handleDeviceList(apDevices);
                        }
                    }
                }
            }

            @Override
            public void exception(ActionException e) {
                Logger2.info(TAG, "getApList:error=" + e.getErrorCode());
                Logger2.error(TAG, "getApList:", e);
            }
        });
    }

    /**
     * 查询OKC设备列表
     */
    private void queryOkcDevices() {
        // One poll of the controller's OKC device list for this gateway. A matching device moves
        // the flow on to the white-list comparison.
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        controllerService.getOKCList(cloudMac, new Callback<List<OKCDevInfo>>() {
            @Override
            public void handle(List<OKCDevInfo> okcDevInfos) {

                // Checked before the null test, so a null result after 90 seconds also triggers
                // the fallback. elapsedSeconds grows only while pollTimer runs, so this fires only
                // in the auto-Y flow before any WA8011Y was seen.
                if (elapsedSeconds >= 90) {
                    if(!hasWa8011y(okcDevInfos)){
                        onAutoYTimeout();
                    }
                }

                if (okcDevInfos == null) {
                    return;
                }

                Logger2.info(TAG, "getOKCList->size = " + okcDevInfos.size());
                // The scheduler check drops responses that arrive after the search was stopped.
                if (okcDevInfos.size() > 0 && okcScheduler != null && !okcScheduler.isShutdown()) {
                    if (!TextUtils.isEmpty(deviceType)) {
                        // Rebuilt from scratch on each response, keeping only devices whose type
                        // equals deviceType. If deviceType is empty the list is not touched.
                        okcDevList.clear();
                        for (OKCDevInfo okcDevInfo : okcDevInfos) {
                            if (TextUtils.equals(deviceType, okcDevInfo.getType())) {
                                okcDevList.add(okcDevInfo);
                            }
                            // Any WA8011Y in the list cancels pollTimer. elapsedSeconds then stops
                            // growing, and the 90-second fallback above cannot fire.
                            if("WA8011Y".equals(okcDevInfo.getType())&& pollTimer != null) {
                                pollTimer.cancel();
                                pollTimer = null;
                            }
                        }
                    }

                    Logger2.info(TAG, "mOkcList:size = " + okcDevList.size());
                    if (okcDevList.size() == 0) {
                        return;
                    }
                    // A matching device was found: stop searching and fetch the white list with
                    // isNext true, which leads to compareWhiteList or addWhiteInfoToCloud.
                    okcListReady = true;
                    stopOkcSearch();
                    queryWhiteList(true);
                }
            }

            @Override
            public void exception(ActionException e) {
                Logger2.info(TAG, "getOkcList:error=" + e.getErrorCode());
                Logger2.error(TAG, "getOkcList:", e);
            }
        });
    }

    /**
     * Leaves auto-Y mode: stops the tick timer and the OKC search, then polls the LAN AP list
     * every 10 seconds.
     */
    private void onAutoYTimeout() {
        isAutoY = false;
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        stopOkcSearch();
        Logger2.debug(TAG, "handleMessage:isAutoY=" + isAutoY);
        scheduleApPolling();
    }

    /**
     * 查询白名单
     *
     * @param isNext 是否查询完后，跳转列表或切换检查列表
     */
    private void queryWhiteList(boolean isNext) {
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        controllerService.getOKCWhiteList(cloudMac, new Callback<List<OKCWhiteInfo>>() {
            @Override
            public void handle(List<OKCWhiteInfo> okcWhiteInfos) {
                if (okcWhiteInfos != null && okcWhiteInfos.size() > 0) {
                    Logger2.info(TAG, "getOKCWhiteList:size =" + okcWhiteInfos.size());
                    if (isNext) {
                        compareWhiteList(okcWhiteInfos);
                    } else {
                        handleWhiteList(okcWhiteInfos);
                    }
                } else if (isNext) {
                    addWhiteInfoToCloud();
                }
            }

            @Override
            public void exception(ActionException e) {
                Logger2.info(TAG, "getOKCWhiteList:error=" + e.getErrorCode());
                Logger2.error(TAG, "getOKCWhiteList:", e);
            }
        });
    }

    /**
     * 判断是否okc临时上线，若为true，则进入临时上线流程
     * 需支持okc，且满足以下任一项：机型在支持okc的机型列表中、处于自动Y流程、入口为3
     */
    private boolean isOkcTempMode() {
        return okcCapability && (isInOkcModelList() || isAutoY || TextUtils.equals(installEnter,"3"));

    }

    /**
     * 在白名单中查找正在启动的设备，删除其余条目
     */
    private void compareWhiteList(List<OKCWhiteInfo> okcWhiteInfos) {
        List<OKCWhiteInfo> whiteInfos = new ArrayList<>();
        OKCWhiteInfo tempWhiteInfo = null;
        for (int i = 0; i < okcWhiteInfos.size(); i++) {
            if (TextUtils.equals(STATUS_STARTING, okcWhiteInfos.get(i).getStatus())) {
                for (int j = 0; j < okcDevList.size(); j++) {
                    if (TextUtils.equals(okcDevList.get(j).getMacAddr(), okcWhiteInfos.get(i).getMacAddr())) {
                        tempWhiteInfo = okcWhiteInfos.get(i);
                        break;
                    }
                }
                if (tempWhiteInfo != null) {
                    break;
                }
            }
        }
        Logger2.debug(TAG, "compareWhiteList:tempWhiteInfo=" + tempWhiteInfo);
        if (tempWhiteInfo != null) {
            whiteInfo = tempWhiteInfo;
            for (int i = 0; i < okcWhiteInfos.size(); i++) {
                OKCWhiteInfo entry = okcWhiteInfos.get(i);
                if (!TextUtils.equals(tempWhiteInfo.getMacAddr(), entry.getMacAddr())) {
                    whiteInfos.add(entry);
                }
            }
            Logger2.info(TAG, "tempList:size =" + whiteInfos.size());

            // When the starting entry is the only one, nothing needs deleting and status polling
            // begins at once.
            if (whiteInfos.size() > 0) {
                String[] mac = new String[whiteInfos.size()];
                for (int j = 0; j < whiteInfos.size(); j++) {
                    mac[j] = whiteInfos.get(j).getMacAddr();
                }
                deleteWhiteListThenRetry(mac, false);
            } else {
                scheduleCheckWhite();
            }
            return;
        }
        // The caller passes only non-empty lists, so this array holds at least one MAC.
        String[] mac = new String[okcWhiteInfos.size()];
        for (int j = 0; j < okcWhiteInfos.size(); j++) {
            mac[j] = okcWhiteInfos.get(j).getMacAddr();
        }
        deleteWhiteListThenRetry(mac, true);
    }

    /**
     * Deletes the given MACs and, on a successful result, either adds the discovered device
     * (isNext true) or starts status polling (false). A failed result or an exception leaves the
     * flow where it is while the countdown keeps running.
     */
    private void deleteWhiteListThenRetry(String[] mac, boolean isNext) {
        deleteWhiteList(mac, new Callback<OKCWhiteListResult>() {
            @Override
            public void handle(OKCWhiteListResult okcWhiteListResult) {
                if (okcWhiteListResult.isSuccess()) {
                    if (isNext) {
                        addWhiteInfoToCloud();
                    } else {
                        scheduleCheckWhite();
                    }
                }
            }

            @Override
            public void exception(ActionException e) {
            }
        });
    }

    /**
     * 白名单列表检查
     */
    private void handleWhiteList(List<OKCWhiteInfo> okcWhiteInfos) {
        if (okcWhiteInfos.size() > 0) {
            OKCWhiteInfo tempDevice = null;
            if (whiteInfo != null) {
                for (OKCWhiteInfo okcWhiteInfo : okcWhiteInfos) {
                    if (TextUtils.equals(okcWhiteInfo.getMacAddr(), whiteInfo.getMacAddr())) {
                        tempDevice = okcWhiteInfo;
                        break;
                    }
                }
            }
            Logger2.debug(TAG, "handleDeviceList:tempDevice=" + tempDevice + " mOkcWhiteInfo=" + whiteInfo);
            if (tempDevice != null) {
                int status = -1;
                String currentStatus = tempDevice.getStatus();
                Logger2.debug(TAG, "handleDeviceList:status=" + currentStatus + " mType=" + deviceType);
                // Only WA8011V5 records process steps here: init sets 1 and starting sets 2. The
                // receiver compares these values with later events, so they must stay in order.
                if (TextUtils.equals(deviceType, "WA8011V5")) {
                    switch (currentStatus) {
                        case STATUS_INIT:
                            status = 0;
                            break;
                        case STATUS_STARTING:
                            status = 1;
                            break;
                        case STATUS_SUCCESS:
                            status = 2;
                            break;
                        case STATUS_FAILED:
                            status = 3;
                            break;
                        default:
                            break;
                    }
                    if (status == 0) {
                        process = 1;
                        return;
                    }
                    if (status == 1) {
                        process = 2;
                        updateStatus(STATUS_STARTING, tempDevice.getMacAddr());
                        return;
                    }
                    // Success sets process 3 and falls through to the shared success block after
                    // the branch.
                    if (status == 2) {
                        process = 3;
                    } else if (status != 3) {
                        return;
                    } else {
                        // On failure everything is stopped, then the entry is deleted with
                        // isFailed true. That opens the fail screen once the delete call returns.
                        stopCountdownAndRadar();
                        clearWhiteListState();
                        stopWhiteCheck();
                        removeWhiteInfo(tempDevice, true);
                        return;
                    }
                } else {
                    switch (currentStatus) {
                        case STATUS_INIT:
                            status = 0;
                            break;
                        case STATUS_STARTING:
                            status = 1;
                            break;
                        case STATUS_SUCCESS:
                            status = 2;
                            break;
                        case STATUS_FAILED:
                            status = 3;
                            break;
                        default:
                            break;
                    }
                    // For other types the init status returns without change, and starting only
                    // updates the text.
                    if (status == 1) {
                        updateStatus(STATUS_STARTING, tempDevice.getMacAddr());
                        return;
                    }
                    if (status != 2) {
                        if (status != 3) {
                            return;
                        }
                        stopCountdownAndRadar();
                        stopWhiteCheck();
                        clearWhiteListState();
                        removeWhiteInfo(tempDevice, true);
                        return;
                    }
                }
                // Success: show the success step, stop status polling and poll AP devices to
                // confirm the device is online. The list is kept for handleOkcList, and the entry
                // is deleted without opening the fail screen.
                updateStatus(STATUS_SUCCESS, tempDevice.getMacAddr());
                stopWhiteCheck();
                scheduleApPolling();
                whiteList = okcWhiteInfos;
                removeWhiteInfo(tempDevice, false);
            }
        }
    }

    /**
     * Deletes one entry from the cloud white list. isFailed decides whether the fail screen opens
     * afterwards.
     */
    private void removeWhiteInfo(final OKCWhiteInfo deleteWhiteInfo, boolean isFailed) {
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        deleteWhiteList(new String[] { deleteWhiteInfo.getMacAddr() }, new Callback<OKCWhiteListResult>() {
            @Override
            public void handle(OKCWhiteListResult okcWhiteListResult) {
                // The fail screen opens when a failure was reported and this activity is on top
                // and not stopped, whatever the delete result. Otherwise nothing happens.
                if (isFailed && BaseApplication.getInstance().getTopActivity() instanceof WaitingInstallationActivity && isActive) {
                    stopOkcSearch();
                    clearWhiteListState();
                    stopWhiteCheck();
                    stopCountdownAndRadar();
                    InstallFailActivity.start(WaitingInstallationActivity.this, okcCapability, deviceType);
                    finish();
                }
            }

            @Override
            public void exception(ActionException e) {
                handle(null);
            }
        });
    }

    /**
     * Handles EXTERNAP_ONLINE. In temporary mode it needs a tracked entry, using whiteInfo when
     * whiteList is empty, and returns with process unchanged if neither exists. Outside temporary
     * mode it proceeds with an empty MAC.
     */
    private void handleProcessOnline() {
        String mac;
        okcTemp = isOkcTempMode();
        if (okcTemp) {
            if (whiteList == null) {
                whiteList = new ArrayList<>();
            }
            if (whiteList.size() == 0 && whiteInfo != null) {
                whiteList.add(whiteInfo);
            }
            Logger2.debug(TAG, "MyReceiver:onReceive-->handleProcessOnline:mWhiteList.size()=" + whiteList.size());
            if (whiteList.size() <= 0) {
                return;
            }
            process = 4;
            mac = whiteList.get(0).getMacAddr();
        } else {
            process = 4;
            Logger2.debug(TAG, "MyReceiver:onReceive-->handleProcessOnline");
            mac = EMPTY_STRING;
        }
        // Shows the success step, not the online step. The AP polling started below confirms the
        // device through handleOkcList or handleDeviceList.
        updateStatus(STATUS_SUCCESS, mac);
        stopOkcSearch();
        stopWhiteCheck();
        scheduleApPolling();
    }

    /**
     * 入网成功后跳转到安装成功列表界面
     */
    private void goToInstalledList(OKCWhiteInfo tempDevice, LanDevice lanDevice) {
        OkcDeviceEntity okcDeviceEntity = new OkcDeviceEntity();
        okcDeviceEntity.setMac(tempDevice.getMacAddr());
        okcDeviceEntity.setOnline(true);
        okcDeviceEntity.setType(tempDevice.getType());
        okcDeviceEntity.setDeviceName(tempDevice.getKind());
        if (lanDevice != null) {
            String connectInterface = lanDevice.getConnectInterface();
            String connectType = EMPTY_STRING;
            if (TextUtils.isEmpty(connectInterface)) {
                connectType = tempDevice.getBind();
            } else {
                connectType = WifiDeviceUtils.getConnectTypeText(this, connectInterface, lanDevice.getApMac());
            }
            okcDeviceEntity.setWifi(connectType);
            okcDeviceEntity.setOnline(lanDevice.isOnline());
            // Concatenating the empty string turns the numeric power level into text.
            okcDeviceEntity.setRssi(lanDevice.getPowerLevel() + EMPTY_STRING);
        } else {
            okcDeviceEntity.setOnline(true);
        }

        final Map<String, Object> params = new HashMap<>();
        params.put("OkcDeviceEntity", okcDeviceEntity);
        params.put("isOkcCapability", okcCapability);
        params.put("deviceType", deviceType);

        stopCountdownAndRadar();
        // The countdown is already stopped at this point, so when the screen is hidden or covered
        // nothing else ends the wait. onDestroy still stops the pollers.
        if (!(BaseApplication.getInstance().getTopActivity() instanceof WaitingInstallationActivity && isActive)) {
            return;
        }
        // The 2000 ms delay keeps the success state on screen before moving to the installed-list
        // screen.
        uiHandler.postDelayed(() -> {
            ActivityNavigator.startActivityWithExtras(this, OkcInstalledListSuccessActivity.class, params);
            finish();
        }, 2000);
    }

    /**
     * Shuts down and nulls the white-list poller; a null or already shut-down scheduler is left as
     * it is.
     */
    private void stopWhiteCheck() {
        if (whiteCheckScheduler != null && !whiteCheckScheduler.isShutdown()) {
            whiteCheckScheduler.shutdown();
            whiteCheckScheduler = null;
        }
    }

    /**
     * Same pattern for the device-search scheduler. Nulling it lets scheduleDeviceSearch create a
     * new pool next time.
     */
    private void stopOkcSearch() {
        if (okcScheduler != null && !okcScheduler.isShutdown()) {
            okcScheduler.shutdown();
            okcScheduler = null;
        }
    }

    /**
     * Wraps the controller delete call, logging the outcome and forwarding both the result and the
     * exception to the caller's callback.
     */
    private void deleteWhiteList(final String[] macs, final Callback<OKCWhiteListResult> callback) {
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        controllerService.deleteOKCList(cloudMac, macs, new Callback<OKCWhiteListResult>() {
            @Override
            public void handle(OKCWhiteListResult okcWhiteListResult) {
                Logger2.info(TAG, "deleteOKCWhiteList:isSuccess=" + okcWhiteListResult.isSuccess());
                callback.handle(okcWhiteListResult);
            }

            @Override
            public void exception(ActionException e) {
                callback.exception(e);
                Logger2.info(TAG, "deleteOKCWhiteList:error=" + e.getErrorCode());
                Logger2.error(TAG, "deleteOKCWhiteList:", e);
            }
        });
    }

    /**
     * Cancels the countdown and stops the radar if it is scanning. Both checks allow this to run
     * before initData or initViews have finished.
     */
    private void stopCountdownAndRadar() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        if (radarView != null && radarView.isScanning()) {
            radarView.stopScan();
        }
    }

    /**
     * Drops the tracked list and also stops the AP poller, so the callers that clear state also
     * end AP polling.
     */
    private void clearWhiteListState() {
        if (whiteList != null) {
            whiteList.clear();
            whiteList = null;
        }
        if (apScanScheduler != null && !apScanScheduler.isShutdown()) {
            apScanScheduler.shutdown();
            apScanScheduler = null;
        }
    }

    /**
     * Adds one entry to the cloud white list: the passed-in entry if present, otherwise an entry
     * built from the first discovered device, which becomes whiteInfo. Precondition: without a
     * passed-in entry, okcDevList must not be empty, or get(0) throws.
     */
    private void addWhiteInfoToCloud() {
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        List<OKCWhiteInfo> whiteInfos = new ArrayList<>();
        OKCWhiteInfo okcWhiteInfo = intentWhiteInfo;
        if (okcWhiteInfo == null) {
            OKCDevInfo okcDevInfo = okcDevList.get(0);
            whiteInfo = new OKCWhiteInfo();
            whiteInfo.setMacAddr(okcDevInfo.getMacAddr());
            whiteInfo.setBind(okcDevInfo.getBind());
            whiteInfo.setKind(okcDevInfo.getKind());
            whiteInfo.setType(okcDevInfo.getType());
            okcWhiteInfo = whiteInfo;
        }
        whiteInfos.add(okcWhiteInfo);

        controllerService.addOKCWhiteList(cloudMac, whiteInfos, new Callback<OKCWhiteListResult>() {
            @Override
            public void handle(OKCWhiteListResult okcWhiteListResult) {
                dismissLoadingDialog();
                Logger2.info(TAG, "addOKCWhiteList:isSuccess=" + okcWhiteListResult.isSuccess());
                // Only a successful add starts status polling; a failed result leaves the screen
                // waiting for the countdown.
                if (okcWhiteListResult.isSuccess()) {
                    scheduleCheckWhite();
                }
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                Logger2.info(TAG, "addOKCWhiteList:error=" + e.getErrorCode());
                Logger2.error(TAG, "addOKCWhiteList:", e);
            }
        });
    }

    /**
     * 停止所有轮询并退出页面
     *
     * @param isGoToHome 是否返回主页
     */
    private void finishWaiting(boolean isGoToHome) {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (whiteInfo != null){
            removeWhiteInfo(whiteInfo,false);
        }
        stopOkcSearch();
        clearWhiteListState();
        stopWhiteCheck();
        stopCountdownAndRadar();
        if (isGoToHome) {
            goToMainActivity();
        }
        finish();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP returns to an existing main activity instance and removes the
     * activities above it, instead of stacking a new one.
     */
    private void goToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Shown in temporary mode before the waiting-start text appeared. Confirming exits, and
     * cancelling keeps the wait running.
     */
    private void showNotFoundDialog(final boolean isGoToHome) {
        String msg = getString(R.string.not_find_ap_install);
        DialogUtils.showAlertDialog(this, null, msg, new BaseDialog.ActionCallback() {
            @Override
            public void onConfirm() {
                finishWaiting(isGoToHome);
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * Choice 0 is exit and calls finishWaiting; choice 1, continue, and cancel both keep waiting.
     */
    private void showQuitDialog(final String[] msg, final boolean isGoToHome) {
        String[] set = {getString(R.string.exit), getString(R.string.ap_install_continue)};
        ShowDialogParameter shdialog = new ShowDialogParameter();
        shdialog.setMsg(getString(R.string.ap_install_quits));
        shdialog.setStrYes(getString(R.string.confirm));
        DialogUtils.showParamListDialog(this, shdialog, set, msg, new BaseDialog.IntCallback() {
            @Override
            public void onSelected(int which) {
                if (which == 0) {
                    finishWaiting(isGoToHome);
                }
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * Chooses the dialog: the not-found dialog in temporary mode before any entry was shown, the
     * result-notice quit dialog in temporary mode afterwards, and the list quit dialog outside
     * temporary mode.
     */
    private void onCancelClicked(final boolean isGoToHome) {
        if (isOkcTempMode()) {
            if (!tempInstallShown) {
                showNotFoundDialog(isGoToHome);
            } else {
                showQuitDialog(new String[] { getString(R.string.notify_msg_ap_install_result), null }, isGoToHome);
            }
        } else {
            showQuitDialog(new String[] { getString(R.string.list_ap_install), null }, isGoToHome);
        }
    }

    /**
     * 统一图片和文字的操作
     */
    private void setTextDrawable(TextView textView, int resId) {
        Drawable drawable;
        // getDrawable(int) on Context exists only from Lollipop, so older systems use the
        // Resources variant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = getDrawable(resId);
        } else {
            drawable = getResources().getDrawable(resId);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawablesRelative(drawable, null, null, null);
    }

    /**
     * By operator precedence the test is (okcCapability and WA8011Y) or okcTemp. It selects three
     * steps (started, connected, online) or two, hiding the connected icon, bar and text.
     */
    private void updateIconVisibility() {
        if (okcCapability && TextUtils.equals(deviceType, "WA8011Y") || okcTemp) {
            startedImage.setVisibility(View.VISIBLE);
            connectedImage.setVisibility(View.VISIBLE);
            onlineImage.setVisibility(View.VISIBLE);
            startedProgress.setVisibility(View.VISIBLE);
            connectedProgress.setVisibility(View.VISIBLE);
            startedText.setVisibility(View.VISIBLE);
            connectedText.setVisibility(View.VISIBLE);
        } else {
            startedImage.setVisibility(View.VISIBLE);
            connectedImage.setVisibility(View.GONE);
            onlineImage.setVisibility(View.VISIBLE);
            startedProgress.setVisibility(View.VISIBLE);
            connectedProgress.setVisibility(View.GONE);
            startedText.setVisibility(View.VISIBLE);
            connectedText.setVisibility(View.GONE);
        }
        onlineText.setVisibility(View.VISIBLE);
    }

    /**
     * Animates the bars and counts auto-Y seconds on the UI thread. Message 50 fills the started
     * bar and 51 the connected bar, one unit every 100 ms from the shared progressCounter; 49 adds
     * one to elapsedSeconds.
     */
    private class UiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 50:
                    // Stops once the counter passes 100 or the bar is full. Example: from 0,
                    // values 0 to 100 take 101 messages, about 10 seconds. The init step does not
                    // reset the counter, but the success step does before sending 51.
                    if (progressCounter > 100 || startedProgress.getProgress() >= 100) {
                        return;
                    }
                    startedProgress.setProgress(progressCounter++);
                    sendEmptyMessageDelayed(50, 100);
                    break;
                case 51:
                    if (progressCounter > 100 || connectedProgress.getProgress() >= 100) {
                        return;
                    }
                    connectedProgress.setProgress(progressCounter++);
                    sendEmptyMessageDelayed(51, 100);
                    break;
                case 49:
                    elapsedSeconds++;
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Countdown over the whole wait: each tick shows the remaining time, and the finish opens the
     * fail screen.
     */
    class InstallCountDownTimer extends CountDownTimer {
        InstallCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Runs when the full time passes without a result. It re-enables the countdown text and
         * radar, stops all polling and opens the fail screen only if this screen is on top and
         * active.
         */
        @Override
        public void onFinish() {
            countdownText.setEnabled(true);
            radarView.setEnabled(true);
            stopOkcSearch();
            clearWhiteListState();
            stopWhiteCheck();

            stopCountdownAndRadar();

            if (!(BaseApplication.getInstance().getTopActivity() instanceof WaitingInstallationActivity && isActive)) {
                return;
            }
            InstallFailActivity.start(WaitingInstallationActivity.this, okcCapability, deviceType);
            finish();
        }

        /**
         * Formats the remaining milliseconds as mm:ss in UTC, so the local time-zone offset does
         * not shift the value. Example: 239000 ms shows 03:59. Disabling the radar on each tick
         * blocks retry taps while the countdown runs.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            Date date = new Date(millisUntilFinished);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss", Locale.ENGLISH);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String dateStr = simpleDateFormat.format(date);
            countdownText.setText(dateStr);
            countdownText.setEnabled(false);
            radarView.setEnabled(false);
        }
    }

    /**
     * Non-temporary detection. It scans from the end of the list for the first online AP with a
     * MAC not in preDeviceList. Example: snapshot {A} and list [A online, B online] pick B. A
     * match shows the online step, stops the search and opens the installed-list screen after 2
     * seconds.
     */
    private void handleDeviceList(List<LanDevice> apDevices) {
        LanDevice tempDevice = null;
        for (int i = apDevices.size() - 1; i >= 0; i--) {
            if (apDevices.get(i).isOnline() && !TextUtils.isEmpty(apDevices.get(i).getMac())) {
                boolean wasOnlineBefore = false;
                for (int j = 0; j < preDeviceList.size(); j++) {
                    if (TextUtils.equals(apDevices.get(i).getMac(), preDeviceList.get(j).getMac())) {
                        wasOnlineBefore = true;
                        break;
                    }
                }
                if (!wasOnlineBefore) {
                    Logger2.info(TAG, "handleDeviceList:tempDevice.powerLevel=" + apDevices.get(i).getPowerLevel());
                    tempDevice = apDevices.get(i);
                    break;
                }
            }
        }
        Logger2.info(TAG, "handleDeviceList:tempDevice=" + tempDevice);
        if (tempDevice != null) {
            updateStatus(STATUS_ONLINE, EMPTY_STRING);
            OkcDeviceEntity okcDeviceEntity = new OkcDeviceEntity();
            // The LAN MAC fallback applies only to an empty MAC, which the scan above has already
            // excluded.
            okcDeviceEntity.setMac(!TextUtils.isEmpty(tempDevice.getMac()) ? tempDevice.getMac() : tempDevice.getLanMac());
            okcDeviceEntity.setOnline(tempDevice.isOnline());
            okcDeviceEntity.setRssi(String.valueOf(tempDevice.getPowerLevel()));
            String connectInterface = tempDevice.getConnectInterface();
            Logger2.info(TAG, "handleDeviceList:tempDevice.connectInterface=" + connectInterface);
            if (!TextUtils.isEmpty(connectInterface)) {
                okcDeviceEntity.setWifi(WifiDeviceUtils.getConnectTypeText(this, connectInterface, tempDevice.getApMac()));
            }
            final Map<String, Object> params = new HashMap<>();
            params.put("OkcDeviceEntity", okcDeviceEntity);
            params.put("isOkcCapability", okcCapability);
            params.put("deviceType", deviceType);
            stopCountdownAndRadar();
            stopOkcSearch();
            clearWhiteListState();
            if (!(BaseApplication.getInstance().getTopActivity() instanceof WaitingInstallationActivity && isActive)) {
                return;
            }
            uiHandler.postDelayed(() -> {
                ActivityNavigator.startActivityWithExtras(WaitingInstallationActivity.this, OkcInstalledListSuccessActivity.class, params);
                finish();
            }, 2000);
        }
    }

    /**
     * 临时上线
     */
    private void handleOkcList(List<LanDevice> apDevices) {
        Logger2.debug(TAG, "handleOkcList:mWhiteList =" + whiteList + "  mOkcWhiteInfo=" + whiteInfo);
        OKCWhiteInfo okcWhiteInfo = whiteInfo;
        if (okcWhiteInfo == null && whiteList != null && whiteList.size() > 0) {
            okcWhiteInfo = whiteList.get(0);
        }
        Logger2.debug(TAG, "handleOkcList:okcWhiteInfo =" + okcWhiteInfo);
        if (okcWhiteInfo != null) {
            for (int i = 0; i < apDevices.size(); i++) {
                if (TextUtils.equals(okcWhiteInfo.getMacAddr(), apDevices.get(i).getLanMac()) && apDevices.get(i).isOnline()) {
                    clearWhiteListState();
                    process = 4;
                    updateStatus(STATUS_ONLINE, apDevices.get(i).getLanMac());
                    goToInstalledList(okcWhiteInfo, apDevices.get(i));
                    return;
                }
            }
        }
    }

    /**
     * Refreshes okcTemp first, because both the step visibility and the progress text read it.
     */
    private void updateStatus(String status, String mac) {
        okcTemp = isOkcTempMode();
        Logger2.debug(TAG, "updateProgress:progress=" + status + "  isOkcTemp=" + okcTemp);
        updateIconVisibility();
        updateProgress(status, mac);
    }

    /**
     * True if any device in the list has type WA8011Y. A null or empty list gives false, which
     * lets the 90-second check fall back on an empty response too.
     */
    private boolean hasWa8011y(List<OKCDevInfo> okcDevInfoList) {
        if (okcDevInfoList == null || okcDevInfoList.size() == 0) {
            return false;
        }
        for (OKCDevInfo okcDevInfo : okcDevInfoList) {
            if (TextUtils.equals("WA8011Y", okcDevInfo.getType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a step name to icons, bars and state text: init, starting, success, online, or any
     * other value, which resets all icons to ready.
     */
    private void updateProgress(String progress, String mac) {
        if (TextUtils.equals(STATUS_INIT, progress)) {
            startedImage.setImageResource(R.drawable.icon_ap_finish);
            connectedImage.setImageResource(R.drawable.icon_ap_ready);
            onlineImage.setImageResource(R.drawable.icon_ap_ready);
            if (okcTemp) {
                // In temporary mode the waiting-start text appears, and tempInstallShown is set,
                // unless this is WA8011Y before its OKC list arrived.
                if (TextUtils.equals(deviceType, "WA8011Y") && !okcListReady) {
                    stateText.setText(R.string.ap_install_searching);
                } else {
                    tempInstallShown = true;
                    stateText.setText(DeviceFormatter.formatWaitingStart(this, deviceType, mac));
                }
            } else {
                stateText.setText(R.string.ap_install_searching);
            }
            // Starts filling the started bar from the current counter value.
            uiHandler.sendEmptyMessageDelayed(50, 0);
        } else if (TextUtils.equals(STATUS_STARTING, progress)) {
            // The starting step changes text only in temporary mode; otherwise it is ignored.
            if (!okcTemp) {
                return;
            }
            stateText.setText(DeviceFormatter.formatWaitingConnect(this, deviceType, mac));
        } else if (TextUtils.equals(STATUS_SUCCESS, progress)) {
            startedImage.setImageResource(R.drawable.icon_ap_finish);
            connectedImage.setImageResource(R.drawable.icon_ap_finish);
            onlineImage.setImageResource(R.drawable.icon_ap_ready);
            // Completes the started bar and restarts the counter, so the connected bar fills from
            // 0.
            startedProgress.setProgress(100);
            progressCounter = 0;
            uiHandler.sendEmptyMessageDelayed(51, 0);
            if (okcTemp) {
                stateText.setText(DeviceFormatter.formatConnectedAndSync(this, deviceType, mac));
                // In temporary mode it also offers exit with isGoToHome true, while the AP poller
                // keeps checking for the device.
                showQuitDialog(new String[] { getString(R.string.notify_msg_ap_install_result), null }, true);
            }
        } else if (TextUtils.equals(STATUS_ONLINE, progress)) {
            startedImage.setImageResource(R.drawable.icon_ap_finish);
            connectedImage.setImageResource(R.drawable.icon_ap_finish);
            onlineImage.setImageResource(R.drawable.icon_ap_finish);
            startedProgress.setProgress(100);
            connectedProgress.setProgress(100);
            stateText.setTextColor(getResources().getColor(R.color.text_green_color));
            // Uses the device-specific success text in temporary mode, except WA8011Y before its
            // list arrived, which gets the generic connected text.
            if (okcTemp && !(TextUtils.equals(deviceType, "WA8011Y") && !okcListReady)) {
                stateText.setText(DeviceFormatter.formatInstallSuccess(this, deviceType, mac));
            } else {
                stateText.setText(R.string.widget_text_tip2_connected);
            }
        } else {
            startedImage.setImageResource(R.drawable.icon_ap_ready);
            connectedImage.setImageResource(R.drawable.icon_ap_ready);
            onlineImage.setImageResource(R.drawable.icon_ap_ready);
        }
    }

    /**
     * Receives pushed OKC events for this screen. It checks the action and the entity, then
     * dispatches on the remark string, filtering by device type, process step and tracked MAC.
     */
    private class OkcReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TextUtils.equals("intent.action.okc.news.Entity", intent.getAction())) {
                return;
            }
            OkcDeviceEntity okcDeviceEntity = intent.getParcelableExtra("intent_key_okc.Entity");
            if (okcDeviceEntity == null) {
                return;
            }
            String okcDeviceEntityRemark = okcDeviceEntity.getRemark();
            Logger2.debug(TAG, "MyReceiver:onReceive-->state=" + okcDeviceEntityRemark + " mProcess=" + process);
            // Found event: accepted only for the expected type while process is 0. It replaces the
            // discovered list with this device, adds it to the white list, stops the search and
            // moves to step 1.
            if (TextUtils.equals(okcDeviceEntityRemark, "WLAN_OKC_FOUND")) {
                if (!TextUtils.equals(deviceType, okcDeviceEntity.getType()) || process != 0) {
                    return;
                }
                okcDevList.clear();
                OKCDevInfo okcDevInfo = new OKCDevInfo();
                okcDevInfo.setBind(okcDeviceEntity.getWifi());
                okcDevInfo.setMacAddr(okcDeviceEntity.getMac());
                okcDevInfo.setKind(okcDeviceEntity.getDeviceName());
                okcDevInfo.setType(okcDeviceEntity.getType());
                okcDevList.add(okcDevInfo);
                addWhiteInfoToCloud();
                stopOkcSearch();
                process = 1;
            } else if (TextUtils.equals(okcDeviceEntityRemark, "WLAN_OKC_SUCCESS")) {
                // Success event: ignored for another type, for a step already at 3 or beyond, or
                // for a MAC that differs from the tracked entry.
                if (!TextUtils.equals(deviceType, okcDeviceEntity.getType()) || process >= 3
                        || (whiteInfo != null && !TextUtils.equals(okcDeviceEntity.getMac(), whiteInfo.getMacAddr()))) {
                    return;
                }
                process = 3;
                handleProcessSuccess(okcDeviceEntity);
            } else if (TextUtils.equals(okcDeviceEntityRemark, "EXTERNAP_ONLINE")) {
                // Online event: ignored once step 4 is reached or while AP polling already runs,
                // since that polling reports the online state itself.
                if (!TextUtils.equals(deviceType, okcDeviceEntity.getType()) || process >= 4 || (apScanScheduler != null && !apScanScheduler.isShutdown())) {
                    return;
                }
                handleProcessOnline();
            } else if (TextUtils.equals(deviceType, okcDeviceEntity.getType()) && whiteInfo != null && TextUtils.equals(okcDeviceEntity.getMac(), whiteInfo.getMacAddr()) && BaseApplication.getInstance().getTopActivity() instanceof WaitingInstallationActivity) {
                removeWhiteInfo(whiteInfo, true);
            }
        }
    }

    /**
     * Moves to the success step. An existing tracked entry is used only if its MAC matches,
     * otherwise an entry is built from the event. The entry becomes the sole list item, status
     * polling stops and AP polling starts unless already running.
     */
    private void handleProcessSuccess(OkcDeviceEntity okcDeviceEntity) {
        Logger2.debug(TAG, "MyReceiver:onReceive-->handleProcessSuccess:mOkcWhiteInfo=" + whiteInfo);
        if (whiteInfo != null) {
            if (TextUtils.equals(okcDeviceEntity.getMac(), whiteInfo.getMacAddr())) {
                updateStatus(STATUS_SUCCESS, whiteInfo.getMacAddr());
                stopOkcSearch();
                stopWhiteCheck();
                if (whiteList == null) {
                    whiteList = new ArrayList<>();
                }
                whiteList.clear();
                whiteList.add(whiteInfo);
                if (apScanScheduler == null || apScanScheduler.isShutdown()) {
                    scheduleApPolling();
                }
            }
        } else {
            whiteInfo = new OKCWhiteInfo();
            whiteInfo.setBind(okcDeviceEntity.getWifi());
            whiteInfo.setMacAddr(okcDeviceEntity.getMac());
            whiteInfo.setKind(okcDeviceEntity.getDeviceName());
            whiteInfo.setType(okcDeviceEntity.getType());
            whiteInfo.setStatus(STATUS_SUCCESS);
            updateStatus(STATUS_SUCCESS, whiteInfo.getMacAddr());
            stopOkcSearch();
            stopWhiteCheck();
            if (whiteList == null) {
                whiteList = new ArrayList<>();
            }
            whiteList.clear();
            whiteList.add(whiteInfo);
            if (apScanScheduler == null || apScanScheduler.isShutdown()) {
                scheduleApPolling();
            }
        }
        // Runs in both branches and deletes the tracked entry from the white list without opening
        // the fail screen. With a tracked entry whose MAC differs, no success is shown, but this
        // delete still runs.
        removeWhiteInfo(whiteInfo, false);
    }

    /**
     * Runs on the Timer thread and only posts message 49, so elapsedSeconds changes only on the UI
     * thread.
     */
    private class AutoYTimerTask extends TimerTask{

        @Override
        public void run() {
            uiHandler.sendEmptyMessage(49);
        }
    }
}
