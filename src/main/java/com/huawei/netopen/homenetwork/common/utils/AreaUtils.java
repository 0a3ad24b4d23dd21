package com.huawei.netopen.homenetwork.common.utils;

import android.content.Context;
import android.text.TextUtils;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;

import java.util.Locale;

import jo.zain.zfiberwifi.R;

/**
 * Phone area codes. The areas the app offers are the entries of R.array.country_array, each a name
 * followed by its code, e.g. "Jordan+962" (the same list the area picker shows). A phone account
 * sent to the cloud is the area code, a space and the number, e.g. "+962 791234567".
 */
public final class AreaUtils {
    private static final String PLUS_SIGN = "+";

    private static final String TRIAL_AREA_ID = "EXP";

    private AreaUtils() {
    }

    /**
     * true when phone accounts carry an area code, that is when the app offers areas to pick.
     */
    public static boolean isAreaCodeEnabled() {
        return getAreas().length > 0;
    }

    /**
     * "+962" and "791234567" give "+962 791234567".
     */
    public static String buildAccount(String areaId, String phone) {
        return areaId + " " + phone;
    }

    /**
     * Display form of a number: one that starts with an offered area code gets a space after the
     * code ("+962791234567" gives "+962 791234567"); any other number is returned as it is.
     */
    public static String formatPhoneNumber(String phone) {
        if (!hasAreaCode(phone) || !isSupportedAreaCode(phone)) {
            return phone;
        }
        return buildAccount(getAreaCode(phone), removeAreaCode(phone));
    }

    /**
     * Name of the area with this code, e.g. "Jordan" for "+962"; "" for a code not offered.
     */
    public static String getAreaName(String areaId) {
        for (String area : getAreas()) {
            int index = area.indexOf(PLUS_SIGN);
            if (index >= 0 && area.substring(index).equals(areaId)) {
                return area.substring(0, index);
            }
        }
        return "";
    }

    /**
     * true when the number starts with '+', i.e. begins with an area code.
     */
    public static boolean hasAreaCode(String phone) {
        return phone != null && phone.trim().startsWith(PLUS_SIGN);
    }

    /**
     * true when the number begins with one of the offered area codes.
     */
    public static boolean isSupportedAreaCode(String phone) {
        return !TextUtils.isEmpty(getAreaCode(phone));
    }

    /**
     * The longest offered area code the number begins with, e.g. "+962" for "+962 791234567"; ""
     * when it begins with none.
     */
    public static String getAreaCode(String phone) {
        if (!hasAreaCode(phone)) {
            return "";
        }
        String number = phone.trim();
        String found = "";
        for (String area : getAreas()) {
            int index = area.indexOf(PLUS_SIGN);
            if (index < 0) {
                continue;
            }
            String code = area.substring(index);
            if (number.startsWith(code) && code.length() > found.length()) {
                found = code;
            }
        }
        return found;
    }

    /**
     * The number without its area code and the spaces around it; a number with no offered area
     * code is returned trimmed.
     */
    public static String removeAreaCode(String phone) {
        if (phone == null) {
            return null;
        }
        return phone.trim().substring(getAreaCode(phone).length()).trim();
    }

    /**
     * English name of the phone's country, e.g. "Jordan", as the region descriptions name it.
     */
    public static String getCurrentCountry(Context context) {
        return LocaleUtils.getSystemLocale().getDisplayCountry(Locale.ENGLISH);
    }

    /**
     * Country code of the phone, e.g. "JO"; the app's region code when the phone names none.
     */
    public static String getStorageCountry(Context context, String appCountryCode) {
        String country = LocaleUtils.getSystemLocale().getCountry();
        return TextUtils.isEmpty(country) ? appCountryCode : country;
    }

    /**
     * true when a service region has been picked on the region list, trial mode aside.
     */
    public static boolean isInRegion() {
        String areaId = AppPreferences.getString("SELECT_AREA_ID");
        return !TextUtils.isEmpty(areaId) && !TRIAL_AREA_ID.equals(areaId);
    }

    /**
     * Contacts are invited one at a time, so the contact list allows a single choice.
     */
    public static boolean isSingleSelectMode() {
        return true;
    }

    private static String[] getAreas() {
        return BaseApplication.getInstance().getResources().getStringArray(R.array.country_array);
    }
}
