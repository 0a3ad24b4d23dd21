/*
 * Abstract base for the app's screens. onCreate sets a shared base layout and inflates the
 * subclass layout from getLayoutId into its viewContent container. It then registers the activity
 * with the application, calls onInitView, and only after that applies the status-bar style, so
 * fields a subclass sets in onInitView take effect. getResources forces the stored language and a
 * font scale of 1 on both the activity and the application resources. Each start and finish adds
 * zoom transitions, and the three-argument startActivityForResult drops a repeat launch of the
 * same target within 500 ms.
 */
package com.huawei.netopen.homenetwork.common.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.log.Logger2;
import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.LoginHelper;
import com.huawei.netopen.homenetwork.common.utils.RestUtil;
import com.huawei.netopen.homenetwork.common.utils.statusbar.DeviceUtils;
import com.huawei.netopen.homenetwork.login.LoginActivity;
import com.huawei.netopen.homenetwork.swapback.SwipeBackActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

/**
 * UI基础父类
 */
public abstract class UIActivity extends SwipeBackActivity {

    public static final int LOGIN_FLAG_DEFAULT = 0;

    public static final int LOGIN_FLAG_EXIT = 1;

    public static final int LOGIN_FLAG_NO_JUMP = 2;

    /**
     * Shares the value 0 with LOGIN_FLAG_DEFAULT.
     */
    public static final int LOGIN_FLAG_KEEP = 0;

    private static final long DOUBLE_CLICK_INTERVAL_MS = 500;

    protected static final String TAG = UIActivity.class.getSimpleName();

    private Dialog loadingDialog;

    /**
     * Target key and uptime of the most recent launch attempt, kept per activity instance for
     * shouldLaunch.
     */
    private String lastIntentKey;

    private long lastIntentTime;

    /**
     * Read by onCreate after onInitView, so subclasses change these defaults there or earlier.
     */
    protected int backgroundColor = jo.zain.zfiberwifi.R.color.bg_white;

    protected boolean lightStatusBar = true;

    protected boolean fullScreen = true;

    /**
     * Gives the delegate null instead of an empty result when the list is null or empty, or when
     * the first gateway has an empty MAC; only the first entry is checked. Exceptions pass through
     * unchanged.
     */
    private static class FilteredCallback implements Callback<List<SearchedUserGateway>> {
        private final Callback<List<SearchedUserGateway>> delegate;

        FilteredCallback(final Callback<List<SearchedUserGateway>> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void handle(List<SearchedUserGateway> list) {
            if (null == list || list.isEmpty() || TextUtils.isEmpty(list.get(0).getDeviceMac())) {
                delegate.handle(null);
            }
            else {
                delegate.handle(list);
            }
        }

        @Override
        public void exception(ActionException exception) {
            delegate.exception(exception);
        }
    }

    private void overrideEnterTransition() {
        // The new screen enters with zoom_in while this one leaves with zoom_out.
        super.overridePendingTransition(jo.zain.zfiberwifi.R.anim.zoom_in, jo.zain.zfiberwifi.R.anim.zoom_out);
    }

    private void overrideExitTransition() {
        super.overridePendingTransition(jo.zain.zfiberwifi.R.anim.zoom_out, jo.zain.zfiberwifi.R.anim.zoom_back);
    }

    /**
     * Uses reflection to set the orientation in the platform's private mActivityInfo to
     * unspecified. Returns false if the field is missing or cannot be read, and the caller only
     * logs that result.
     */
    private boolean unlockScreenOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
        }
        catch (NoSuchFieldException | IllegalArgumentException e) {
            Logger2.error(TAG, "");
            return false;
        }
        catch (IllegalAccessException e) {
            Logger2.error(TAG, "");
            return false;
        }
        return true;
    }

    protected static int getLoginStatus() {
        // Login status lives in the application object, so every screen sees the same value.
        return BaseApplication.getInstance().getLoginStatus();
    }

    /**
     * 同一目标在500毫秒内重复启动时返回false
     *
     * @param intent Intent
     * @return boolean
     */
    private boolean shouldLaunch(final Intent intent) {
        String key;
        // The key is the target class name, or else the action. An intent with neither is always
        // allowed and leaves the record unchanged.
        if (intent.getComponent() != null) {
            key = intent.getComponent().getClassName();
        }
        else {
            if (intent.getAction() == null) {
                return true;
            }
            key = intent.getAction();
        }
        boolean allowed = true;

        // 此处设为500毫秒限制
        if (key.equals(lastIntentKey) && lastIntentTime >= SystemClock.uptimeMillis() - DOUBLE_CLICK_INTERVAL_MS) {
            allowed = false;
        }
        lastIntentKey = key;
        lastIntentTime = SystemClock.uptimeMillis();
        return allowed;
    }

    protected abstract int getLayoutId();

    protected abstract void onInitView(Bundle savedInstanceState);

    public void showLoadingDialog() {
        if (isDestroyed() || isFinishing()) {
            return;
        }

        // The dialog is built once and reused. Later calls only show it again, and a call while it
        // is already visible does nothing.
        if (loadingDialog == null) {
            loadingDialog = RestUtil.createLoadingDialog(this, this.getString(jo.zain.zfiberwifi.R.string.loading));
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        else if (loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 设置状态栏
     *
     * @param backgroundColor 状态栏颜色资源
     * @param lightStatusBar  传给状态栏字体设置
     * @param fullScreen      是否设置状态栏颜色
     */
    protected void applyStatusBarStyle(int backgroundColor, boolean lightStatusBar, boolean fullScreen) {
        // fullScreen only gates the color; the status-bar setup and the light-text flag always
        // apply. The color resource is resolved through getResources, so the forced configuration
        // is in effect.
        if (fullScreen) {
            DeviceUtils.setStatusBarColor(this, findViewById(jo.zain.zfiberwifi.R.id.status_bar), getResources().getColor(backgroundColor));
        }

        DeviceUtils.initStatusBar(this);

        DeviceUtils.setLightStatusBar(this, lightStatusBar);
    }

    protected void navigateToLogin(Context context) {
        Intent loginIntent = new Intent();

        // Clearing the task makes the login screen the only activity in a new task. The context
        // only supplies the target class; the start goes through this activity's own startActivity
        // and its transition.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        loginIntent.setClass(context, LoginActivity.class);
        startActivity(loginIntent);
    }

    /**
     * 搜索该用户下的网关
     *
     * @param callback 回调
     */
    protected void searchGateways(Callback<List<SearchedUserGateway>> callback) {
        IUserService userService = HwNetopenMobileSDK.getService(IUserService.class);
        // Callers receive the filtered result, so they check for null rather than for an empty
        // list.
        userService.searchGateway(new FilteredCallback(callback));
    }

    @Override
    protected void attachBaseContext(Context base) {
        Context context = base;
        // From API 24, the base context is swapped for one built by LocaleUtils before the
        // activity attaches to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context = LocaleUtils.createLocalizedContext(base);
        }
        super.attachBaseContext(context);
    }

    protected void setLanguageIndex(int index) {
        BaseApplication.getInstance().setLanguageIndex(index);
    }

    @Override
    public void finish() {
        super.finish();
        overrideExitTransition();
    }

    /**
     * Stores loginStatus as the application's login status.
     */
    protected void setLoginStatus(int loginStatus) {
        BaseApplication.getInstance().setLoginStatus(loginStatus);
    }

    @Override
    public Resources getResources() {
        // Runs on every call. It reapplies the language stored under LanguageType and resets
        // fontScale to 1, so the system font-size setting does not change text size. The
        // activity's Resources object is updated in place and returned.
        Resources resources = super.getResources();
        String language = AppPreferences.getString("LanguageType");
        Configuration configuration = resources.getConfiguration();
        Locale locale = LocaleUtils.toLocale(language);
        LocaleUtils.setLanguage(configuration, language);
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
        }

        // setLocales exists only from API 24; older versions take a single locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        }
        else {
            configuration.setLocale(locale);
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        this.createConfigurationContext(configuration);

        // The same language and scale go onto the application's resources, so strings loaded
        // through the application context match this screen.
        Resources appResources = BaseApplication.getInstance().getResources();
        Configuration appConfiguration = appResources.getConfiguration();
        LocaleUtils.setLanguage(appConfiguration, language);
        if (appConfiguration.fontScale != 1) {
            appConfiguration.fontScale = 1;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            appConfiguration.setLocales(new LocaleList(locale));
        }
        else {
            appConfiguration.setLocale(locale);
        }
        appResources.updateConfiguration(appConfiguration, appResources.getDisplayMetrics());
        BaseApplication.getInstance().createConfigurationContext(appConfiguration);
        BaseApplication.getInstance().getResources().flushLayoutCache();
        return resources;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the stored language after each configuration change.
        LocaleUtils.applyStoredLanguage(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android 8.0 下先清除固定的屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && LoginHelper.isTranslucentActivity(this)) {
            // A failed unlock is only logged; creation continues either way.
            boolean result = unlockScreenOrientation();
            Logger2.info(TAG, "onCreate fixOrientation when Oreo, result = %s", result);
        }

        // Order matters: the base layout must exist before the subclass layout goes into
        // viewContent. The status bar is styled last, so views from onInitView and the subclass's
        // field changes are in place.
        super.onCreate(savedInstanceState);
        setContentView(jo.zain.zfiberwifi.R.layout.activity_base);
        LayoutInflater.from(this).inflate(getLayoutId(), (ViewGroup) findViewById(jo.zain.zfiberwifi.R.id.viewContent));
        BaseApplication.getInstance().addActivity(this);
        onInitView(savedInstanceState);
        applyStatusBarStyle(backgroundColor, lightStatusBar, fullScreen);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed while the window still exists; the activity then leaves the
        // application's list.
        dismissLoadingDialog();
        super.onDestroy();
        BaseApplication.getInstance().removeActivity(this);
    }

    /**
     * 恢复状态后重新启动应用的启动页面
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The relaunch is posted to run after the restore completes. The package's launch intent
        // gets CLEAR_TOP, so if the launch screen is already in the task, the activities above it
        // are cleared.
        Handler handler = new Handler();
        Runnable runnable = () -> {
            // 获取自启动intent,设置启动模式为FLAG_ACTIVITY_CLEAR_TOP
            Intent intent = getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        };
        handler.post(runnable);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Android 8.0 下这些页面忽略屏幕方向设置
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && LoginHelper.isTranslucentActivity(this)) {
            Logger2.info(TAG, "avoid calling setRequestedOrientation when Oreo.");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void startActivities(Intent[] intents) {
        super.startActivities(intents);
        // Each start variant overrides the pending transition right after starting, since the
        // platform applies it to the most recent start or finish.
        overrideEnterTransition();
    }

    @Override
    public void startActivities(Intent[] intents, Bundle bundle) {
        super.startActivities(intents, bundle);
        overrideEnterTransition();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overrideEnterTransition();
    }

    @Override
    public void startActivity(Intent intent, Bundle bundle) {
        super.startActivity(intent, bundle);
        overrideEnterTransition();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overrideEnterTransition();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void startActivityForResult(Intent intent, int requestCode, Bundle bundle) {
        // A launch rejected by shouldLaunch is dropped with no result and no error, but the
        // transition override still runs.
        if (shouldLaunch(intent)) {
            super.startActivityForResult(intent, requestCode, bundle);
        }
        overrideEnterTransition();
    }
}
