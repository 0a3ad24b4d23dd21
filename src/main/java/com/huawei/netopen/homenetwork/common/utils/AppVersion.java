/*
 * Reads the installed app's version code and version name from the package manager, using the
 * BaseApplication instance and its own package name. Nothing is cached, so each call queries the
 * package info again. A failed lookup is logged and turned into a fallback value rather than
 * thrown.
 */
package com.huawei.netopen.homenetwork.common.utils;

import android.content.pm.PackageManager;
import android.os.Build;

import app.log.Logger2;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;

/**
 * AppVersion
 */
public final class AppVersion {
    /**
     * Fallback that getVersionCode returns when the package lookup throws NameNotFoundException.
     */
    private static final long INVALID_VERSION_CODE = -1;

    private static final String TAG = AppVersion.class.getName();

    private AppVersion() {
        // empty
    }

    public static long getVersionCode() {
        long versionCode;
        try {
            // Below Android 9 (API 28) only the int versionCode field exists, and it is widened to
            // long here. From API 28 on, getLongVersionCode also carries versionCodeMajor in its
            // upper 32 bits.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                versionCode = BaseApplication.getInstance()
                        .getPackageManager()
                        .getPackageInfo(BaseApplication.getInstance().getPackageName(), 0)
                        .versionCode;
            } else {
                versionCode = BaseApplication.getInstance()
                        .getPackageManager()
                        .getPackageInfo(BaseApplication.getInstance().getPackageName(), 0)
                        .getLongVersionCode();
            }
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = INVALID_VERSION_CODE;
            Logger2.error(TAG, "getVersionCode error");
        }
        return versionCode;
    }

    public static String getVersionName() {
        String name;
        try {
            name = BaseApplication.getInstance()
                .getPackageManager()
                .getPackageInfo(BaseApplication.getInstance().getPackageName(), 0)
                .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The failure value is the empty string, unlike getVersionCode, which returns -1.
            name = "";
            Logger2.error(TAG, "get app version failed with NameNotFoundException", e);
        }
        return name;
    }
}
