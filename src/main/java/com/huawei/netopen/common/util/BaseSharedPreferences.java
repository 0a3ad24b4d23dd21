/*
 * Wraps Android SharedPreferences behind static getters and setters. Each call looks up the
 * context again through getPreferences, so values become usable as soon as MobileSDKInitalCache
 * gets a context, with no separate init step. Writes use apply(), which updates the in-memory copy
 * at once and writes the file in the background. A read right after a write in the same process
 * therefore sees the new value.
 */
package com.huawei.netopen.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;

/**
 * The SDK's key-value store: the "base_shared_preferences" file of the context held by
 * MobileSDKInitalCache, plus named files for setStringByName. A missing string reads as "".
 * Before a context is set, reads give the defaults and writes are dropped.
 */
public final class BaseSharedPreferences {

    private static final String PREFS_NAME = "base_shared_preferences";

    private BaseSharedPreferences() {
    }

    /**
     * Returns null when no context has been set, and every caller checks for that before touching
     * the file.
     */
    private static SharedPreferences getPreferences(String name) {
        Context context = MobileSDKInitalCache.getInstance().getCtx();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getStringByName(PREFS_NAME, key);
    }

    public static void setString(String key, String value) {
        setStringByName(PREFS_NAME, key, value);
    }

    public static String getStringByName(String name, String key) {
        SharedPreferences preferences = getPreferences(name);
        if (preferences == null) {
            return "";
        }
        // A missing key gives the "" default here; the further null check means this method never
        // returns null.
        String value = preferences.getString(key, "");
        return value == null ? "" : value;
    }

    /**
     * Writes to the named file, so a key set here can be read back only with getStringByName and
     * the same name; getString reads the base file.
     */
    public static void setStringByName(String name, String key, String value) {
        SharedPreferences preferences = getPreferences(name);
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    /**
     * The caller's default comes back both when no context is set and when the key is missing.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences preferences = getPreferences(PREFS_NAME);
        return preferences == null ? defaultValue : preferences.getBoolean(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        SharedPreferences preferences = getPreferences(PREFS_NAME);
        if (preferences != null) {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    public static int getInt(String key, int defaultValue) {
        SharedPreferences preferences = getPreferences(PREFS_NAME);
        return preferences == null ? defaultValue : preferences.getInt(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        SharedPreferences preferences = getPreferences(PREFS_NAME);
        if (preferences != null) {
            preferences.edit().putInt(key, value).apply();
        }
    }

    /**
     * Removing a missing key, or any key before a context exists, does nothing.
     */
    public static void remove(String key) {
        SharedPreferences preferences = getPreferences(PREFS_NAME);
        if (preferences != null) {
            preferences.edit().remove(key).apply();
        }
    }
}
