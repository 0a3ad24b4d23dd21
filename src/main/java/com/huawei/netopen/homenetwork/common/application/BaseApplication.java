/*
 * Keeps app-wide state for the home network app: it records the activities and services passed to
 * it, holds settings and gateway data set by other screens, and starts logging, the database
 * helper, crash capture and the mobile SDK. Android calls attachBaseContext before onCreate, and
 * onCreate sets the static instance, so getInstance returns null until then. The activity list
 * keeps registration order, and getTopActivity, onMessage and the finish methods all work on it;
 * exitApp and finishActivitiesExceptLogin also stop the registered services. initSdk builds the
 * SDK parameters from preferences and resources, and startGuide runs it from onCreate when the
 * isGuided preference is true.
 */
package com.huawei.netopen.homenetwork.common.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Message;
import android.os.Process;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import app.config2.AppPreferences;
import app.crash.CrashHandler;
import app.database.DatabaseManager;
import app.database.DbHelper;
import app.log.LogConfig;
import app.log.Logger2;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.activity.WeakHandler;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.utils.ThreadPools;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.login.LoginActivity;
import com.huawei.netopen.homenetwork.main.DialogActivity;
import com.huawei.netopen.homenetwork.main.PrivacyStatementManager;
import com.huawei.netopen.homenetwork.main.ServerTrustManager;
import com.huawei.netopen.homenetwork.plugin.SpeedTestManager;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.user.pojo.HwAuthInitParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.HwAuthResult;
import com.huawei.secure.android.common.activity.b.a_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * Base Application
 */
public class BaseApplication extends Application implements WeakHandler.MessageListener {
    /**
     * Message code that onMessage answers by opening DialogActivity with the
     * logout-on-Wi-Fi-change type; any other code is shown as a toast of msg.obj.
     */
    public static final int MSG_SHOW_DIALOG = 1;

    /**
     * Starting value of minIndex5G, kept until setMinIndex5G replaces it.
     */
    private static final int DEFAULT_MIN_INDEX_5G = 5;

    private static final String TAG = BaseApplication.class.getName();

    /**
     * Set in onCreate, so getInstance returns null to any code that runs earlier.
     */
    private static BaseApplication instance;

    /**
     * Services in the order added; exitApp and finishActivitiesExceptLogin call stopSelf on each.
     */
    private final List<Service> runningServices = new LinkedList<>();

    /**
     * Activities in registration order; the last element is treated as the top activity, and
     * getActivities hands out this same list, not a copy.
     */
    private final List<Activity> activities = new LinkedList<>();

    private int minIndex5G = DEFAULT_MIN_INDEX_5G;

    private boolean emailSupported;

    private boolean autoSync = true;

    private String segmentSpeedTestTitle;

    private String localDeviceMac = "";

    private String wifiInfoMac = "";

    private String initConfigStatus;

    private boolean sdkInitialized;

    private boolean multiPack;

    private String accountName;

    /**
     * Reported as "1.0" until setVersionName is called.
     */
    private String versionName = "1.0";

    private boolean autoLogin;

    private int loginStatus;

    private boolean ontOnline;

    private boolean phoneManaged;

    private boolean deviceSynced;

    private String gatewayMac;

    /**
     * Time-zone offset of the gateway, from its system info.
     */
    private String timeZoneOffset;

    /**
     * Created in onCreate and afterwards refilled in place by setLanDevices, so a reference
     * obtained from getLanDevices stays current across updates.
     */
    private List<LanDevice> lanDevices;

    private boolean updateAvailable;

    private boolean keyboardVisible;

    /**
     * wifiSupported, flowStatEnabled, cloudEnabled and autoSync start as true and stay so until
     * their setters clear them.
     */
    private boolean wifiSupported = true;

    private boolean pushEnabled;

    /**
     * Created in onCreate with this application as its listener, so its messages reach onMessage
     * below.
     */
    private WeakHandler<WeakHandler.MessageListener> sessionManager;

    private boolean flowStatEnabled = true;

    private boolean cloudEnabled = true;

    private boolean replaceMode;

    /**
     * Language Index
     */
    private int languageIndex;

    /**
     * get instance of application
     *
     * @return application
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Registers an anonymous handler whose two callbacks both pass the throwable to
     * CrashHandler.saveException with the application context; the first receives the thread, the
     * second uses the current thread.
     */
    private void initCrashHandler() {
        a_2.a(this, new com.huawei.secure.android.common.activity.b.b_2() {
            @Override
            protected void a(final Thread thread, final Throwable throwable) {
                CrashHandler.getInstance().saveException(BaseApplication.this.getApplicationContext(), thread,
                        throwable);
            }

            /**
             * handle unknown exception
             *
             * @param throwable
             *            unknown exception
             */
            @Override
            protected void b(final Throwable throwable) {
                CrashHandler.getInstance().saveException(BaseApplication.this.getApplicationContext(),
                        Thread.currentThread(), throwable);
            }
        });
    }

    /**
     * whether the searched gateway is a multi-pack one
     *
     * @return true means the gateway is multi-pack, otherwise false
     */
    public boolean isMultiPack() {
        return multiPack;
    }

    /**
     * whether the platform supports email
     *
     * @return true if the platform supports email.
     */
    public boolean isEmailSupported() {
        return emailSupported;
    }

    /**
     * whether app is in background
     *
     * @return true means the app process is not in the foreground
     */
    public boolean isAppInBackground() {
        final ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
        // A null process list is logged and treated as foreground, so the method returns false.
        if (appProcessInfos == null) {
            Logger2.error(TAG, "appProcessInfo is null");
            return false;
        }
        final String packageName = this.getPackageName();
        // Only the process whose name equals the package name is checked; if it is not in the list
        // the result is also false.
        for (final ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
            if (StringUtils.isEqual(packageName, appProcess.processName)) {
                // Any importance other than foreground, such as visible or service, counts as
                // background.
                return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * whether auto login
     *
     * @return true means auto login
     */
    public boolean isAutoLogin() {
        return autoLogin;
    }

    /**
     * whether support wifi
     *
     * @return true means supported
     */
    public boolean isWifiSupported() {
        return wifiSupported;
    }

    /**
     * whether support flow statistics
     *
     * @return true means supported
     */
    public boolean isFlowStatEnabled() {
        return flowStatEnabled;
    }

    /**
     * whether support cloud function
     *
     * @return true means supported
     */
    public boolean isCloudEnabled() {
        return cloudEnabled;
    }

    /**
     * whether the soft keyboard is shown
     *
     * @return true means shown. false otherwise.
     */
    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    /**
     * whether support push
     *
     * @return true means supported
     */
    public boolean isPushEnabled() {
        return pushEnabled;
    }

    /**
     * quit application
     */
    public void exitApp() {
        // Activities are finished and services stopped before the process is killed; killProcess
        // ends the app at once, so the lists are never cleared.
        for (final Activity activity : activities) {
            activity.finish();
        }
        for (final Service service : runningServices) {
            service.stopSelf();
        }
        Process.killProcess(Process.myPid());
    }

    /**
     * set the lowest 5G SSID index
     *
     * @param minIndex5G minIndex5G
     */
    public void setMinIndex5G(final int minIndex5G) {
        this.minIndex5G = minIndex5G;
    }

    /**
     * add an activity
     *
     * @param activity activity
     */
    public void addActivity(final Activity activity) {
        // No null or duplicate check; an activity added twice needs two removeActivity calls,
        // since List.remove drops one occurrence.
        activities.add(activity);
    }

    /**
     * add running service
     *
     * @param service service
     */
    public void addService(final Service service) {
        // A null service is ignored so stopSelf is never called on null later.
        if (service != null) {
            runningServices.add(service);
        }
    }

    /**
     * handle message from SessionManager
     *
     * @param msg message
     */
    @Override
    public void onMessage(final Message msg) {
        if (MSG_SHOW_DIALOG == msg.what) {
            final Intent intent = new Intent(this, DialogActivity.class);
            intent.putExtra("showDialogType", DialogActivity.TYPE_LOGOUT_WIFI_CHANGE);
            // The dialog is started from the last registered activity; if none is registered the
            // message is dropped.
            final Activity topActivity = getInstance().getTopActivity();
            if (topActivity != null) {
                topActivity.startActivity(intent);
            }
        }
        else {
            // Any other what value is shown as text, so msg.obj must be non-null here.
            ToastUtils.showToast(instance, msg.obj.toString());
        }
    }

    /**
     * init mobile SDK
     *
     * @param callback callback
     */
    public void initSdk(final Callback<HwAuthResult> callback) {
        String serverIp = NetworkUtils2.getServerIp();
        // With no stored server address, the SERVERIP string resource is used and saved under both
        // SERVERIP and OLD_SERVERIP, so both keys start out equal.
        if (StringUtils.isEmpty(serverIp)) {
            serverIp = getString(R.string.SERVERIP);
            AppPreferences.setString("SERVERIP", serverIp);
            AppPreferences.setString("OLD_SERVERIP", serverIp);
        }
        MobileSDKInitalCache.getInstance().setCtx(getApplicationContext());
        final HwAuthInitParam param = new HwAuthInitParam();
        param.setCtx(getApplicationContext());
        param.setNetopenServer(serverIp);
        param.setPort(HomeNetworkUtils.parseIntOrDefault(getResources().getString(R.string.APP_PORT)));
        final String language = AppPreferences.getString("LanguageType");
        // A saved LanguageType preference wins; when it is empty the system locale is sent
        // instead.
        param.setLocale(StringUtils.isEmpty(language) ? LocaleUtils.getSystemLocale() : LocaleUtils.toLocale(language));
        // Success or failure comes back only through the given callback; this method does not set
        // sdkInitialized itself.
        HwNetopenMobileSDK.initWithHwAuth(param, callback);
    }

    /**
     * Compares the fully qualified class name, so a simple name or a subclass does not match;
     * every match is finished and removed through the iterator, which lets the list shrink while
     * it is walked without a ConcurrentModificationException.
     */
    public void finishActivitiesNamed(final String activityClass) {
        final Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            final Activity activity = iterator.next();
            if (StringUtils.isEqual(activity.getClass().getName(), activityClass)) {
                activity.finish();
                iterator.remove();
            }
        }
    }

    /**
     * A null list is ignored and keeps the current devices; otherwise the contents are replaced in
     * the list created by onCreate.
     */
    public void setLanDevices(final List<LanDevice> lanDevices) {
        if (lanDevices != null) {
            this.lanDevices.clear();
            this.lanDevices.addAll(lanDevices);
        }
    }

    public void setAutoSync(final boolean autoSync) {
        this.autoSync = autoSync;
    }

    @Override
    protected void attachBaseContext(final Context base) {
        // From API 24 on, the base context is swapped for a localized one before super so
        // resources resolve in the chosen language; MultiDex.install runs after super because it
        // needs the attached context.
        final Context context = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? LocaleUtils.createLocalizedContext(base) : base;
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    /**
     * Skips any LoginActivity, including subclasses, and unlike finishActivitiesNamed leaves
     * finished activities in the list; services are stopped as in exitApp, but the process keeps
     * running.
     */
    public void finishActivitiesExceptLogin() {
        for (final Activity activity : activities) {
            if (activity instanceof LoginActivity) {
                continue;
            }
            activity.finish();
        }
        for (final Service service : runningServices) {
            service.stopSelf();
        }
    }

    public void setLanguageIndex(final int languageIndex) {
        this.languageIndex = languageIndex;
    }

    public void removeActivity(final Activity activity) {
        activities.remove(activity);
    }

    public void setInitConfigStatus(final String initConfigStatus) {
        this.initConfigStatus = initConfigStatus;
    }

    public void setDeviceSynced(final boolean deviceSynced) {
        this.deviceSynced = deviceSynced;
    }

    public int getMinIndex5G() {
        return minIndex5G;
    }

    public void setLoginStatus(final int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void setGatewayMac(final String gatewayMac) {
        this.gatewayMac = gatewayMac;
    }

    public void setTimeZoneOffset(final String timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    public void setReplaceMode(final boolean replaceMode) {
        this.replaceMode = replaceMode;
    }

    /**
     * Returns the live list; changes made by the caller alter what the finish methods and
     * getTopActivity see.
     */
    public List<Activity> getActivities() {
        return activities;
    }

    public void setLocalDeviceMac(final String localDeviceMac) {
        this.localDeviceMac = localDeviceMac;
    }

    public void setUpdateAvailable(final boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    public List<LanDevice> getLanDevices() {
        return lanDevices;
    }

    public void setWifiInfoMac(final String wifiInfoMac) {
        this.wifiInfoMac = wifiInfoMac;
    }

    public void setSdkInitialized(final boolean sdkInitialized) {
        this.sdkInitialized = sdkInitialized;
    }

    public int getLanguageIndex() {
        return languageIndex;
    }

    public void setVersionName(final String versionName) {
        this.versionName = versionName;
    }

    public void setPhoneManaged(final boolean phoneManaged) {
        this.phoneManaged = phoneManaged;
    }

    public String getInitConfigStatus() {
        return initConfigStatus;
    }

    public void setSegmentSpeedTestTitle(final String segmentSpeedTestTitle) {
        this.segmentSpeedTestTitle = segmentSpeedTestTitle;
    }

    public void setMultiPack(final boolean multiPack) {
        this.multiPack = multiPack;
    }

    /**
     * Pins fontScale to 1 so the system font-size setting does not change text sizes;
     * updateConfiguration runs only when the scale differs, and every resource lookup in this
     * class, such as getString in initSdk, passes through here.
     */
    @Override
    public Resources getResources() {
        final Resources resources = super.getResources();
        final Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Returns the most recently added activity, or null when the list is empty.
     */
    public Activity getTopActivity() {
        if (activities.isEmpty()) {
            return null;
        }
        return activities.get(activities.size() - 1);
    }

    public void setAccountName(final String accountName) {
        this.accountName = accountName;
    }

    public void setOntOnline(final boolean ontOnline) {
        this.ontOnline = ontOnline;
    }

    public String getGatewayMac() {
        return gatewayMac;
    }

    public void setEmailSupported(final boolean emailSupported) {
        this.emailSupported = emailSupported;
    }

    public String getLocalDeviceMac() {
        return localDeviceMac;
    }

    public void setAutoLogin(final boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public WeakHandler<WeakHandler.MessageListener> getSessionManager() {
        return sessionManager;
    }

    public void setWifiSupported(final boolean wifiSupported) {
        this.wifiSupported = wifiSupported;
    }

    public String getWifiInfoMac() {
        return wifiInfoMac;
    }

    public void setFlowStatEnabled(final boolean flowStatEnabled) {
        this.flowStatEnabled = flowStatEnabled;
    }

    public void setCloudEnabled(final boolean cloudEnabled) {
        this.cloudEnabled = cloudEnabled;
    }

    public boolean isOntOnline() {
        return ontOnline;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setKeyboardVisible(final boolean keyboardVisible) {
        this.keyboardVisible = keyboardVisible;
    }

    public String getSegmentSpeedTestTitle() {
        return segmentSpeedTestTitle;
    }

    public void setPushEnabled(final boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the app's chosen locale after any configuration change.
        LocaleUtils.applyCurrentLocale();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before anything else so setLanDevices and getLanDevices work once onCreate has
        // run.
        lanDevices = new ArrayList<>();

        instance = this;
        MobileSDKInitalCache.getInstance().setCtx(this);
        SpeedTestManager.getInstance().initSpeedTestService(this);
        try {
            final File file = getExternalCacheDir();
            // A missing external cache dir is turned into an IOException so the catch logs it and
            // file logging is left unconfigured.
            if (file == null) {
                throw new IOException("external cache dir unavailable");
            }
            final String canonicalPath = file.getCanonicalPath();
            // Logs go to linkhome.log in a log folder under the canonical external cache path,
            // with a size limit of 5 in LogConfig's own units.
            LogConfig.getInstance()
                    .setEnabled(true)
                    .setFolderPath(canonicalPath + "/log")
                    .setFileName("linkhome.log")
                    .setMaxFileSize(5L);
        }
        catch (final IOException e) {
            Logger2.error(TAG, e.toString());
        }
        initSdkConfig();
        final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        sessionManager = new WeakHandler<WeakHandler.MessageListener>(this);
        initCrashHandler();
        deviceSynced = false;
        initLogger();
        // SDK init and the privacy statement download start here only when the isGuided preference
        // is true.
        if (AppPreferences.getBoolean("isGuided")) {
            BaseApplication.this.startGuide();

        }
        // The privacy sign check runs on the single-thread pool, off the main thread, and its
        // result is passed to setPhoneManaged.
        ThreadPools.getSinglePool()
                .execute(() -> PrivacyStatementManager.getInstance().queryNeedSign(this::setPhoneManaged));
    }

    public String getAccountName() {
        return accountName;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    /**
     * Starts SDK init and registers the server trust callback at once, without waiting for the SDK
     * result; only a successful init downloads the common privacy statement, and a failure is just
     * logged.
     */
    public void startGuide() {
        initSdk(new Callback<HwAuthResult>() {
            @Override
            public void handle(final HwAuthResult data) {
                PrivacyStatementManager.getInstance().downloadCommonPrivacyStatement();
            }

            @Override
            public void exception(final ActionException e) {
                Logger2.error(TAG, "initWithHwAuth failed:", e);
            }
        });
        ServerTrustManager.getInstance().registerCallback();
    }

    /**
     * Runs on every start from onCreate: installs a DbHelper as the database open helper and drops
     * any stored OntSupportSSL preference.
     */
    public void initSdkConfig() {
        DatabaseManager.setOpenHelper(new DbHelper(this));
        AppPreferences.remove("OntSupportSSL");
    }

    /**
     * Turns debug logging off and routes SDK log output into Logger2 through SdkLogRecorder.
     */
    public void initLogger() {
        Logger2.initIsFiltLog(getApplicationContext());
        Logger2.setToDebug(false);
        Logger2.setSdkRecorder(new BaseApplication.SdkLogRecorder());

    }

    public boolean isAutoSync() {
        return autoSync;
    }

    public boolean isDeviceSynced() {
        return deviceSynced;
    }

    public boolean isReplaceMode() {
        return replaceMode;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public boolean isSdkInitialized() {
        return sdkInitialized;
    }

    public boolean isPhoneManaged() {
        return phoneManaged;
    }

    /**
     * Forwards each SDK log level to the matching Logger2 method.
     */
    private static class SdkLogRecorder implements Logger2.ISdkRecorder {

        @Override
        public void debug(final String tag, final String msg) {

            Logger2.debug(tag, msg);
        }

        @Override
        public void error(final String tag, final String msg) {

            Logger2.error(tag, msg);
        }

        @Override
        public void info(final String tag, final String msg) {

            Logger2.info(tag, msg);
        }

        /**
         * Verbose SDK messages are logged at debug level, the one case here that does not map to a
         * same-named Logger2 method.
         */
        @Override
        public void verbose(final String tag, final String msg) {

            Logger2.debug(tag, msg);
        }

        @Override
        public void warn(final String tag, final String msg) {

            Logger2.warn(tag, msg);
        }

    }
}
