/*
 * Drives local login to a home gateway and a few screen checks. navigateToHome binds the mobile
 * network, searches for gateways and routes by the first one found: a gateway still in Pending
 * setup, or a failed local login, leads to LocalLoginActivity, while a successful login stores the
 * gateway MAC and opens MainActivity. Other helpers read the top task's activity name to avoid
 * stacking LoginActivity, throttle repeated actions through one static timestamp, and detect
 * translucent windows by reflection.
 */
package com.huawei.netopen.homenetwork.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.text.TextUtils;

import app.config2.AppPreferences;
import app.log.Logger2;
import app.network2.MobileNetworkBinder;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.login.LoginActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.impl.service.controller.ControllerService;
import com.huawei.netopen.mobile.sdk.plugin.PluginManager;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LoginGatewayResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.List;

public final class LoginHelper {
    private static final String TAG = "com.huawei.netopen.homenetwork.common.utils.p";

    /**
     * Time of the last call canProceed allowed, shared by every caller in the process; the initial
     * 0 lets the first call through.
     */
    private static long lastCallTime = 0;

    private LoginHelper() {
    }

    public static String getTopActivityName(Context context) {
        String topActivityName = "";
        ActivityManager am = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        // Asks for one task only, the foreground one; a null or empty answer leaves the name as
        // the empty string.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (null != runningTaskInfos && !runningTaskInfos.isEmpty()) {
            topActivityName = runningTaskInfos.get(0).topActivity.getClassName();
        } else {
            Logger2.warn(TAG, "running task is null or empty");
        }

        return topActivityName;
    }

    public static void navigateToHome(final UIActivity activity) {
        bindAndCheckGateway(activity, new UiCallbacks.StateCallback() {
            @Override
            public void onDone() {
                ActivityNavigator.navigateToMain(activity);
            }

            @Override
            public void onChanged(boolean isOnlyPwdAuth, boolean isPending) {
                ActivityNavigator.navigateToLocalLogin(activity, isOnlyPwdAuth, isPending);
            }
        });
    }

    private static void bindAndCheckGateway(final UIActivity activity, final UiCallbacks.StateCallback callback) {
        // The gateway search is started from the binder's callback rather than directly, so it
        // runs only when that callback fires.
        MobileNetworkBinder.getInstance().bindMobileNetwork(activity, () -> searchGatewayAndRoute(activity, callback));
    }

    /**
     * Reports true only when the first gateway's MAC equals the stored "mac"; a null or empty list
     * or any error reports false.
     */
    public static void checkLocalGateway(final UIActivity activity, final UiCallbacks.DefaultCallback<Boolean> callback) {
        MobileNetworkBinder.getInstance().bindMobileNetwork(activity,
                new Callback<List<SearchedUserGateway>>() {
                    @Override
                    public void handle(List<SearchedUserGateway> gateways) {
                        String mac = AppPreferences.getString("mac");
                        if (gateways == null || gateways.isEmpty() || !gateways.get(0).getDeviceMac().equals(mac)) {
                            callback.handle(false);
                        } else {
                            callback.handle(true);
                        }
                    }

                    @Override
                    public void exception(ActionException e) {
                        callback.handle(false);
                    }
                });
    }

    public static void loginLocally(final UIActivity activity, final String mac, final boolean onlyPwdAuth, final UiCallbacks.StateCallback callback) {
        // On success and on an unsuccessful result the state callback runs before this dialog is
        // dismissed; on an exception the dialog is dismissed first.
        activity.showLoadingDialog();

        HwNetopenMobileSDK.getService(ControllerService.class).isLocalLogin(mac, new Callback<LoginGatewayResult>() {
            @Override
            public void handle(LoginGatewayResult result) {
                if (result != null && result.isSuccess()) {
                    // Cached plugins are cleared and the MAC is written to mac, last_cloud_mac and
                    // LOCAL_ONT_MAC before onDone, so anything onDone starts sees the new
                    // gateway's MAC in all three.
                    PluginManager pluginManager = PluginManager.getInstance();
                    pluginManager.clearCatchedPlugin();
                    AppPreferences.setString("mac", mac);
                    AppPreferences.setString("last_cloud_mac", mac);
                    AppPreferences.setString("LOCAL_ONT_MAC", mac);
                    WifiDeviceUtils.loadWifiInfo(mac);
                    HomeNetworkUtils.setLocalLoginType(true);
                    BaseApplication.getInstance().setLoginStatus(0);
                    callback.onDone();
                } else {
                    // A null or unsuccessful result is reported like an exception, with isPending
                    // false, so navigateToHome sends the user to the local login screen.
                    callback.onChanged(onlyPwdAuth, false);
                    Logger2.warn(TAG, "isLocalLogin isSuccess is false");
                }
                activity.dismissLoadingDialog();
            }

            @Override
            public void exception(ActionException e) {
                Logger2.warn(TAG, "isLocalLogin is exception " + e.toString());
                activity.dismissLoadingDialog();
                callback.onChanged(onlyPwdAuth, false);
            }
        });
    }

    public static boolean isTranslucentActivity(Activity activity) {
        boolean isTranslucent = false;
        TypedArray typedArray = null;
        try {
            // Reads the platform's internal Window styleable array and calls the hidden static
            // ActivityInfo.isTranslucentOrFloating on the activity's attributes, making the method
            // accessible only for the call.
            final Class<?> cls = Class.forName("com.android.internal.R$styleable");
            final Field field = cls.getField("Window");
            final int[] windowStyleable = (int[]) field.get(null);

            typedArray = activity.obtainStyledAttributes(windowStyleable);
            final Method isTranslucentOrFloating = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            AccessController.doPrivileged((PrivilegedAction<Void>) () -> {
                isTranslucentOrFloating.setAccessible(true);
                return null;
            });
            final Object result = isTranslucentOrFloating.invoke(null, typedArray);
            isTranslucent = (Boolean) result;

            AccessController.doPrivileged((PrivilegedAction<Void>) () -> {
                isTranslucentOrFloating.setAccessible(false);
                return null;
            });
        } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            // Any of the listed reflection failures is logged and reported as not translucent; the
            // finally block recycles the TypedArray on every path.
            Logger2.warn(TAG, "");
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

        return isTranslucent;
    }

    public static void navigateToLogin(Context context) {
        if (isOnLoginScreen(context)) {
            return;
        }
        Intent loginIntent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-Activity context start the screen, and CLEAR_TASK with CLEAR_TOP
        // empties the task so LoginActivity is left alone in it.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(loginIntent);
    }

    public static boolean canProceed() {
        long currentTime = System.currentTimeMillis();
        // Allows at most one call per 1000 ms, measured from the last allowed call: calls at 5000,
        // 5400 and 6000 return true, false and true, since rejected calls do not move
        // lastCallTime.
        if (currentTime - lastCallTime >= 1000) {
            lastCallTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    private static void searchGatewayAndRoute(final UIActivity activity, final UiCallbacks.StateCallback callback) {
        MobileNetworkBinder.getInstance().bindMobileNetwork(activity,
                new Callback<List<SearchedUserGateway>>() {
                    @Override
                    public void handle(List<SearchedUserGateway> gateways) {
                        // A null or empty gateway list ends the flow without calling either callback.
                        if (gateways != null && !gateways.isEmpty()) {
                            SearchedUserGateway gateway = gateways.get(0);
                            boolean onlyPwdAuth = gateway.isOnlyPwdAuth();
                            // A Pending status reports onChanged with isPending true without
                            // trying to log in; any other status tries loginLocally with the
                            // gateway's MAC.
                            if ("Pending".equals(gateway.getInitConfigStatus())) {
                                callback.onChanged(onlyPwdAuth, true);
                            } else {
                                loginLocally(activity, gateway.getDeviceMac(), onlyPwdAuth, callback);
                            }
                        }
                    }

                    @Override
                    public void exception(ActionException e) {
                        Logger2.warn(TAG, "searchGateway is exception " + e.toString());
                        // Error code -6 opens the local-login error dialog, and every other code
                        // shows its mapped message as a toast; neither path calls the state
                        // callback.
                        if (TextUtils.equals("-6", e.getErrorCode())) {
                            DialogUtils.showLocalLoginErrorDialog(activity, null);
                        } else {
                            ToastUtils.showToast(activity, ErrorCodes.getErrorMessage(e.getErrorCode()));
                        }
                    }
                });
    }

    public static boolean isOnLoginScreen(Context context) {
        // Both LoginActivity and WelcomeActivity count, so navigateToLogin does nothing while
        // either is on top; each comparison queries the top task again.
        return "com.huawei.netopen.homenetwork.login.LoginActivity".equals(getTopActivityName(context))
                || "com.huawei.netopen.homenetwork.login.WelcomeActivity".equals(getTopActivityName(context));
    }

    public static boolean isOnDialogScreen(Context context) {
        return "com.huawei.netopen.homenetwork.main.DialogActivity".equals(getTopActivityName(context));
    }
}
