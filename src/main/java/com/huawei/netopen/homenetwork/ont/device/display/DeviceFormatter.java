/*
 * Turns raw device readings into display values: signal levels and PLC rates become drawable ids,
 * byte and traffic counts become two-decimal strings with localized units, and second counts
 * become clock or day/hour/minute text. It also adds colons to bare hex MACs and looks up a
 * drawable from a model name. getDeviceIcon picks one of three icon ladders from a DeviceInfo's AP
 * and PLC flags and its connect interface. A static model string set by setOntType is read by
 * isB866Model, isOntTypeEmpty and isSupportedOntType, so it must be set before those checks mean
 * anything. The tip and status methods fill a localized resource pattern with their arguments,
 * colon-formatting any MAC first.
 */
package com.huawei.netopen.homenetwork.ont.device.display;

import android.content.Context;
import android.text.TextUtils;

import app.config.AppConfig;
import app.log.Logger2;

import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.entity.DeviceInfo;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;

import jo.zain.zfiberwifi.R;

public final class DeviceFormatter {
    public static final int WIFI_POWER_COMMON_MIN = -66;

    public static final int WIFI_POWER_NO_MAX = -79;

    public static final int WIFI_POWER_WEAK_MAX = -72;

    private static final int AP_WIFI_COMMON_MIN = -66;

    private static final int AP_WIFI_WEAK_MAX = -72;

    private static final int AP_WIRE_COMMON_MIN = -66;

    private static final int AP_WIRE_WEAK_MAX = -75;

    private static final float BYTES_PER_KB = 1024F;

    private static final String COLON = ":";

    private static final int HOURS_PER_DAY = 24;

    /**
     * PLC rate steps for getPlcPowerIcon: under 100 gives the first icon, 100 to 199 the second,
     * and 200 and up the third, so a rate of 150 gets the middle icon.
     */
    private static final int PLC_POWER_LOW = 100;

    private static final int PLC_POWER_MID = 200;

    private static final int SECONDS_PER_HOUR = 3600;

    private static final int SECONDS_PER_MINUTE = 60;

    private static final int SINGLE_DIGIT_MAX = 9;

    private static final String SPACE = " ";

    /**
     * After the SSID prefix, only interface numbers 5 to 8 inclusive count as wireless in
     * isSsidDevice.
     */
    private static final int SSID_MAX = 8;

    private static final int SSID_MIN = 5;

    private static final String TAG = "a";

    private static final int WIRE_POWER_COMMON_MIN = -66;

    private static final int WIRE_POWER_NO_MAX = -82;

    private static final int WIRE_POWER_WEAK_MAX = -75;

    /**
     * Shared by all callers in the process; null until setOntType runs, and every reader sees the
     * last value set.
     */
    private static String ontType;

    private DeviceFormatter() {
    }

    /**
     * The weak cutoff is -72 for wireless links and -75 for wired ones, and above -66 is strong
     * for both. For example -74 gives ap1 on a wireless link but ap2 on a wired one.
     */
    public static int getApPowerIcon(long power, boolean isSsid) {
        if (isSsid) {
            if (AP_WIFI_WEAK_MAX > power) {
                return R.drawable.wifi_power_ap1;
            } else if (AP_WIFI_COMMON_MIN >= power) {
                return R.drawable.wifi_power_ap2;
            } else {
                return R.drawable.wifi_power_ap3;
            }
        } else {
            if (AP_WIRE_WEAK_MAX > power) {
                return R.drawable.wifi_power_ap1;
            } else if (AP_WIRE_COMMON_MIN >= power) {
                return R.drawable.wifi_power_ap2;
            } else {
                return R.drawable.wifi_power_ap3;
            }
        }
    }

    public static int getApIcon(Context context, String model) {
        if (TextUtils.isEmpty(model) || context == null) {
            return R.drawable.default_icon_ap;
        }
        // For example the model X1-A becomes app2_x1_a. Locale.ROOT keeps the lowercase mapping
        // independent of the device language.
        String resourceName = "app2_" + model.toLowerCase(Locale.ROOT);
        resourceName = resourceName.replace("-", "_");
        int resId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no drawable has that name, so unknown models fall back to
        // the default AP icon.
        return resId != 0 ? resId : R.drawable.default_icon_ap;
    }

    /**
     * An AP flag takes priority over a remote-PLC flag. PLC devices are ranked by uplink
     * negotiation rate rather than power level, and all other devices use the ordinary ladder,
     * with isSsidDevice choosing wireless or wired thresholds.
     */
    public static int getDeviceIcon(DeviceInfo deviceInfo) {
        boolean isAP = deviceInfo.isWifiAp();
        boolean checkPlcAp = deviceInfo.isRemotePlc();
        long power = deviceInfo.getPowerLevel();
        boolean isSsid = isSsidDevice(deviceInfo.getConnectInterface());
        int resId;
        if (isAP) {
            resId = getApPowerIcon(power, isSsid);
        } else if (checkPlcAp) {
            resId = getPlcPowerIcon(deviceInfo.getUpLinkNegotiationRate());
        } else {
            resId = getPowerIcon(power, isSsid);
        }
        return resId;
    }

    /**
     * 格式化时间
     *
     * @param timeSec 秒数
     * @return String
     */
    public static String formatTime(int timeSec) {
        // Hours are not wrapped at a day, so 90000 seconds gives 25 hours.
        int hour = timeSec / SECONDS_PER_HOUR;
        int min = (timeSec % SECONDS_PER_HOUR) / SECONDS_PER_MINUTE;
        int second = (timeSec % SECONDS_PER_HOUR) % SECONDS_PER_MINUTE;

        StringBuilder sb = new StringBuilder();
        // Values 0 to 9 get a leading zero, so 3725 seconds yields "01 : 02 : 05 " with spaces
        // around each colon and one trailing space.
        if (hour <= SINGLE_DIGIT_MAX) {
            sb.append("0");
        }
        sb.append(hour);
        sb.append(SPACE);
        sb.append(COLON);
        sb.append(SPACE);
        if (min <= SINGLE_DIGIT_MAX) {
            sb.append("0");
        }
        sb.append(min);
        sb.append(SPACE);
        sb.append(COLON);
        sb.append(SPACE);
        if (second <= SINGLE_DIGIT_MAX) {
            sb.append("0");
        }
        sb.append(second);
        sb.append(SPACE);
        return sb.toString();
    }

    /**
     * Takes a byte count and chooses the unit by strict thresholds: above 1073741824 shows GB,
     * above 1048576 shows MB, and anything else shows KB. For example 5242880 gives 5.00 with the
     * MB string, 1536 gives 1.50 with the KB string, and exactly 1048576 stays in KB as 1024.00.
     */
    public static String formatSize(long number) {
        float value;
        String unit;

        // The English-locale format always writes a point with two decimals, so the later comma
        // swap is the only localization of the number.
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        decimalFormat.applyPattern("0.00");

        if ((float) number > 1073741824F) {
            value = (float) number / 1024 / 1024 / 1024;
            unit = decimalFormat.format(value) + BaseApplication.getInstance().getString(R.string.unit_GB);
        } else {
            value = (float) number / BYTES_PER_KB;
            if (number > 1048576) {
                unit = decimalFormat.format(value / 1024) + BaseApplication.getInstance().getString(R.string.unit_MB);
            } else {
                unit = decimalFormat.format(value) + BaseApplication.getInstance().getString(R.string.unit_KB);
            }
        }
        // Every point in the finished text is replaced, including any point inside the unit
        // string.
        if (LocaleUtils.isCommaDecimalLanguage()) {
            unit = unit.replace(".", ",");
        }
        return unit;
    }

    /**
     * Drops leftover seconds and always shows minutes. Once days appear, hours follow even when
     * zero. For example 90061 seconds gives 1 plus the day label, 1 plus the hour label and 1 plus
     * the minute label, while 59 seconds gives 0 with the minute label.
     */
    private static String buildDuration(Context context, int timeSec) {
        int day = timeSec / SECONDS_PER_HOUR / HOURS_PER_DAY;
        int hour = (timeSec - day * SECONDS_PER_HOUR * HOURS_PER_DAY) / SECONDS_PER_HOUR;
        int min = (timeSec % SECONDS_PER_HOUR) / SECONDS_PER_MINUTE;

        StringBuffer sb = new StringBuffer();
        if (day != 0) {
            sb.append(day);
            sb.append(" ");
            // Only exactly one day takes the singular label, whereas hours and minutes use the
            // singular for both 0 and 1.
            sb.append(context.getResources().getString(day == 1 ? R.string.day : R.string.days));
            sb.append(" ");
        }
        if (day != 0 || hour > 0) {
            sb.append(hour);
            sb.append(" ");
            sb.append(context.getResources().getString(hour <= 1 ? R.string.hour : R.string.hours));
            sb.append(" ");
        }
        sb.append(min);
        sb.append(" ");
        sb.append(context.getResources().getString(min <= 1 ? R.string.minute : R.string.minutes));
        return sb.toString();
    }

    public static String formatConnectedAndSync(Context context, String connectedCount, String mac) {
        return String.format(context.getString(R.string.common_connected_and_sync), connectedCount, formatMac(mac));
    }

    /**
     * Returns empty, null or already colon-separated input unchanged. Otherwise it inserts a colon
     * before every second character counted from the end; working backwards keeps earlier
     * positions valid. So 001122AABBCC becomes 00:11:22:AA:BB:CC, and the odd-length 12345 becomes
     * 1:23:45.
     */
    public static String formatMac(String macAddress) {
        if (TextUtils.isEmpty(macAddress)) {
            return macAddress;
        } else if (macAddress.contains(":")) {
            return macAddress;
        }
        StringBuffer sb = new StringBuffer(macAddress);
        for (int i = sb.length() - 2; i > 0; i = i - 2) {
            sb.insert(i, ":");
        }
        return sb.toString();
    }

    /**
     * True only when the shared model string exactly matches one of three fixed values. The match
     * is case-sensitive, and an unset model gives false.
     */
    public static boolean isB866Model() {
        return "B866-4E4P1".equals(ontType) || "B866-4E4P2".equals(ontType) || "B866-4E3".equals(ontType);
    }

    /**
     * Less-than at the lower bounds and less-or-equal at -66 decide the edges, so on a wireless
     * link -79 is weak rather than none and -66 is common rather than strong. Wired links use -82
     * and -75 instead, so -80 is none on a wireless link but weak on a wired one.
     */
    public static int getPowerIcon(long power, boolean isSsid) {
        if (isSsid) {
            if (WIFI_POWER_NO_MAX > power) {
                return R.drawable.wifi_power_no;
            } else if (WIFI_POWER_WEAK_MAX > power) {
                return R.drawable.wifi_power_weak;
            } else if (WIFI_POWER_COMMON_MIN >= power) {
                return R.drawable.wifi_power_common;
            } else {
                return R.drawable.wifi_power_strong;
            }
        } else {
            if (WIRE_POWER_NO_MAX > power) {
                return R.drawable.wifi_power_no;
            } else if (WIRE_POWER_WEAK_MAX > power) {
                return R.drawable.wifi_power_weak;
            } else if (WIRE_POWER_COMMON_MIN >= power) {
                return R.drawable.wifi_power_common;
            } else {
                return R.drawable.wifi_power_strong;
            }
        }
    }

    /**
     * 格式化网速
     *
     * @param flow long
     * @return String
     */
    public static String formatTrafficSize(long flow) {
        // Divides by 1024 once or twice using strict thresholds of 1024 and 1048576, and labels
        // the result with the MB or GB string; smaller values keep the KB string undivided. For
        // example 2048 gives 2.00 with the MB string, and 1024 gives 1024.00 with the KB string.
        float number;
        String unit;
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        decimalFormat.applyPattern("0.00");
        if (flow > 1048576) {
            number = (float) flow / 1024 / 1024;
            unit = decimalFormat.format(number) + BaseApplication.getInstance().getString(R.string.unit_GB);
        } else if (flow > 1024) {
            number = (float) flow / 1024;
            unit = decimalFormat.format(number) + BaseApplication.getInstance().getString(R.string.unit_MB);
        } else {
            unit = decimalFormat.format((double) flow) + BaseApplication.getInstance().getString(R.string.unit_KB);
        }
        if (LocaleUtils.isCommaDecimalLanguage()) {
            unit = unit.replace(".", ",");
        }
        return unit;
    }

    /**
     * Produces the same text as formatRunningTime, since both delegate to buildDuration.
     */
    public static String formatUptime(Context context, int timeSec) {
        return buildDuration(context, timeSec);
    }

    public static String formatRunningTime(Context context, int timeSec) {
        return buildDuration(context, timeSec);
    }

    public static String getBlueLightLedTip(Context context, String apName) {
        return String.format(context.getString(R.string.ap_install_tip_bluelight_led), apName);
    }

    public static String formatInstallSuccess(Context context, String apCount, String mac) {
        return String.format(context.getString(R.string.common_install_ap_success), apCount, formatMac(mac));
    }

    public static boolean isOntTypeEmpty() {
        return TextUtils.isEmpty(ontType);
    }

    /**
     * Wireless only when removing every SSID substring leaves an integer from 5 to 8. SSID5
     * qualifies and SSID1 does not, while text such as SSID-x fails to parse and yields false
     * after logging.
     */
    public static boolean isSsidDevice(String connectInterface) {
        boolean isSsidDevice = false;
        try {
            if (!StringUtils.isEmpty(connectInterface) && connectInterface.contains("SSID")) {
                int ssid = Integer.parseInt(connectInterface.replace("SSID", ""));
                if (ssid >= SSID_MIN && ssid <= SSID_MAX) {
                    isSsidDevice = true;
                }
            }
        } catch (NumberFormatException e) {
            Logger2.info("DeviceUtil", "NumberFormatException");
            return false;
        }
        return isSsidDevice;
    }

    public static int getPlcPowerIcon(long power) {
        if (PLC_POWER_LOW > power) {
            return R.drawable.wifi_power_plc1;
        } else if (PLC_POWER_MID > power) {
            return R.drawable.wifi_power_plc2;
        } else {
            return R.drawable.wifi_power_plc3;
        }
    }

    public static String getK562eWpsStep2Tip(Context context, String apName) {
        return String.format(context.getString(R.string.ap_guide_k562e_wps_step2), apName);
    }

    public static String formatWaitingConnect(Context context, String deviceCount, String mac) {
        return String.format(context.getString(R.string.common_waiting_connect_network), deviceCount, formatMac(mac));
    }

    /**
     * Must run before the model checks; the value is stored as given, including null.
     */
    public static void setOntType(String ontType) {
        DeviceFormatter.ontType = ontType;
    }

    /**
     * An unset model gives false before the supported list is consulted. Otherwise a model not
     * found in the list is logged in upper case.
     */
    public static boolean isSupportedOntType() {
        if (TextUtils.isEmpty(ontType)) {
            Logger2.info(TAG, "OntType is Empty");
            return false;
        }
        // toUpperCase() uses the default locale. Entries in SUPPORTED_MODELS must be upper case
        // to match.
        boolean contains = Arrays.asList(AppConfig.SUPPORTED_MODELS).contains(ontType.toUpperCase());
        if (!contains) {
            Logger2.info(TAG, "OntType %s ", ontType.toUpperCase());
        }
        return contains;
    }

    /**
     * Unlike buildDuration, this shows days plus at most one smaller unit: hours when nonzero,
     * otherwise minutes when nonzero. For example 90061 seconds gives days and hours only, 3725
     * gives just 1 hour, 86400 gives just 1 day, and anything under 60 seconds gives an empty
     * string.
     */
    public static String formatElapsedTime(Context context, int totalLenth) {
        StringBuffer sb = new StringBuffer();
        int day = totalLenth / SECONDS_PER_HOUR / HOURS_PER_DAY;
        int hour = (totalLenth - day * SECONDS_PER_HOUR * HOURS_PER_DAY) / SECONDS_PER_HOUR;
        int min = (totalLenth % SECONDS_PER_HOUR) / SECONDS_PER_MINUTE;
        if (day != 0) {
            sb.append(day);
            sb.append(" ");
            sb.append(context.getResources().getString(day == 1 ? R.string.day : R.string.days));
            sb.append(" ");
        }
        if (hour > 0) {
            sb.append(hour);
            sb.append(" ");
            sb.append(context.getResources().getString(hour <= 1 ? R.string.hour : R.string.hours));
            sb.append(" ");
        } else if (min > 0) {
            sb.append(min);
            sb.append(" ");
            sb.append(context.getResources().getString(min <= 1 ? R.string.minute : R.string.minutes));
        }
        return sb.toString();
    }

    public static String getCommonWpsStep2Tip(Context context, String apName) {
        return String.format(context.getString(R.string.ap_guide_common_wps_step2), apName);
    }

    public static String formatWaitingStart(Context context, String deviceCount, String mac) {
        return String.format(context.getString(R.string.common_waiting_starting_network), deviceCount, formatMac(mac));
    }

    /**
     * Joins the install label and the model with a hyphen; a null model appears as the text null.
     */
    public static String getApInstallName(Context context, String model) {
        return context.getString(R.string.ap_install) + "-" + model;
    }

    public static String getBlueLightBlinkTip(Context context, String apName) {
        return String.format(context.getString(R.string.ap_install_tip_bluelight_blink), apName);
    }

    public static String getLightBlinkTip(Context context, String apName) {
        return String.format(context.getString(R.string.ap_install_tip_light_blink), apName);
    }

    public static String getGuideStep1Tip(Context context, String apName) {
        return String.format(context.getString(R.string.ap_guide_step1), apName);
    }

    /**
     * Uses the same name lookup as getApIcon but falls back to the default ONT icon.
     */
    public static int getOntIcon(Context context, String model) {
        if (TextUtils.isEmpty(model) || context == null) {
            return R.drawable.default_icon_ont;
        }
        String resourceName = "app2_" + model.toLowerCase(Locale.ROOT);
        resourceName = resourceName.replace("-", "_");
        int resId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
        return resId != 0 ? resId : R.drawable.default_icon_ont;
    }

    public static String getWhiteLedStepTip(Context context, String apName) {
        return String.format(context.getString(R.string.ap_install_step_white_led), apName);
    }
}
