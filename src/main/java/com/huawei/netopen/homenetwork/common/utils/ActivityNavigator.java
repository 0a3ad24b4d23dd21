/*
 * Wraps Android activity launching in static helpers: each builds an explicit Intent for a target
 * screen, attaches the given extras and starts it either plainly or for a result, so the result
 * comes back to the calling activity's onActivityResult under the supplied request code. A few
 * helpers fix both the target and the extras for the login, main, register and area-list screens,
 * while the rest take any target class. It also offers checks on whether an activity is a login
 * screen or is going away, and a guarded jump to the system Wi-Fi settings.
 */
package com.huawei.netopen.homenetwork.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import app.log.Logger2;

import com.huawei.netopen.homenetwork.login.LocalLoginActivity;
import com.huawei.netopen.homenetwork.login.LoginActivity;
import com.huawei.netopen.homenetwork.login.regist.RegisterByUserNameActivity;
import com.huawei.netopen.homenetwork.main.ApCheckNetWorkActivity;
import com.huawei.netopen.homenetwork.main.AreaListActivity;
import com.huawei.netopen.homenetwork.main.MainActivity;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;
import com.huawei.netopen.homenetwork.ontmanage.ChooseInstallDeviceType;

import java.util.Map;

public final class ActivityNavigator {
    private static final String TAG = "com.huawei.netopen.homenetwork.common.utils.l0";

    private ActivityNavigator() {
    }

    /**
     * Picks the first screen of the setup flow: ChooseInstallDeviceType when
     * DeviceFormatter.isB866Model() is true, ApCheckNetWorkActivity otherwise.
     */
    public static Class getDefaultActivityClass() {
        return DeviceFormatter.isB866Model() ? ChooseInstallDeviceType.class : ApCheckNetWorkActivity.class;
    }

    public static void navigateToMain(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("main_type", 1);
        // The local-login flag is set before startActivity, so it is already set by the time
        // MainActivity is created; the intent also carries main_type 1.
        HomeNetworkUtils.setLocalLoginType(true);
        activity.startActivity(intent);
    }

    public static void startForResult(Activity activity, Class targetActivity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, targetActivity), requestCode);
    }

    public static void startForResultWithInt(Activity activity, Class targetActivity, int requestCode, String key,
            int type) {
        Intent intent = new Intent(activity, targetActivity);
        intent.putExtra(key, type);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResultWithParcelable(Activity activity, Class targetActivity, int requestCode,
            String key, Parcelable parcelable) {
        Intent intent = new Intent(activity, targetActivity);
        intent.putExtra(key, parcelable);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResultWithString(Activity activity, Class targetActivity, int requestCode, String key,
            String value) {
        Intent intent = new Intent(activity, targetActivity);
        intent.putExtra(key, value);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void navigateToAreaList(Activity activity, String area) {
        // Uses request code 49, the same one navigateToAreaListSwipeable sends, so the caller's
        // onActivityResult cannot tell the two launches apart by code; the current area goes in as
        // selected_area_default.
        startForResultWithString(activity, AreaListActivity.class, 49, "selected_area_default", area);
    }

    public static void navigateToLocalLogin(Activity activity, boolean onlyPwdAuth, boolean isPending) {
        Intent intent = new Intent(activity, LocalLoginActivity.class);
        intent.putExtra("isOnlyPwdAuth", onlyPwdAuth);
        intent.putExtra("isPending", isPending);
        activity.startActivity(intent);
    }

    /**
     * Takes any Context and sets no intent flags, whichever kind of context is passed.
     */
    public static void startActivity(Context activity, Class targetActivity) {
        activity.startActivity(new Intent(activity, targetActivity));
    }

    public static void startActivityWithBundle(Context activity, Class targetActivity, Bundle bundle) {
        Intent intent = new Intent(activity, targetActivity);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void startActivityWithInt(Context activity, Class targetActivity, String key, int value) {
        Intent intent = new Intent(activity, targetActivity);
        intent.putExtra(key, value);
        activity.startActivity(intent);
    }

    public static void startActivityWithString(Context activity, Class targetActivity, String key, String value) {
        Intent intent = new Intent(activity, targetActivity);
        intent.putExtra(key, value);
        activity.startActivity(intent);
    }

    /**
     * Copies only Parcelable, Boolean and String values into the intent, testing Parcelable first;
     * an entry of any other type, or with a null value, is left out without notice, so an Integer
     * value never reaches the target.
     */
    public static void startActivityWithExtras(Context activity, Class targetActivity, Map<String, Object> extrasData) {
        Intent intent = new Intent(activity, targetActivity);
        for (Map.Entry<String, Object> entry : extrasData.entrySet()) {
            Object o = entry.getValue();
            if (o instanceof Parcelable) {
                intent.putExtra(entry.getKey(), (Parcelable) o);
            } else if (o instanceof Boolean) {
                intent.putExtra(entry.getKey(), ((Boolean) o).booleanValue());
            } else if (o instanceof String) {
                intent.putExtra(entry.getKey(), (String) o);
            }
        }
        activity.startActivity(intent);
    }

    public static void navigateToRegister(Activity activity) {
        activity.startActivity(new Intent(activity, RegisterByUserNameActivity.class));
    }

    public static void navigateToAreaListSwipeable(Activity activity, String area) {
        Intent intent = new Intent(activity, AreaListActivity.class);
        intent.putExtra("selected_area_default", area);
        // Same key and request code as navigateToAreaList, plus swipe_back_enable set to true.
        intent.putExtra("swipe_back_enable", true);
        activity.startActivityForResult(intent, 49);
    }

    public static boolean isLoginPage(Activity activity) {
        // A null activity is treated as a login page, so callers that skip work on login pages
        // also skip it when no activity is at hand.
        return null == activity || activity instanceof LocalLoginActivity || activity instanceof LoginActivity;
    }

    /**
     * A null activity counts as finishing, as does one that is finishing or destroyed.
     */
    public static boolean isActivityFinishing(Activity activity) {
        return null == activity || activity.isFinishing() || activity.isDestroyed();
    }

    public static void openWifiSettings(Activity activity) {
        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        // When no installed app handles the Wi-Fi settings action, startActivity throws
        // ActivityNotFoundException; it is logged and the method returns normally.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.error(TAG, "ActivityNotFoundException ", e);
        }
    }
}
