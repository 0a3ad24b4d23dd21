/*
 * Gathers static helpers for network state and display formatting used across the app. One group
 * turns raw sizes and speeds into two-decimal strings by dividing by 1024 once or twice, and swaps
 * the decimal point for a comma in comma-decimal languages. Another reads the connection through
 * ConnectivityManager, WifiManager and NetworkInterface to report the client IP, Wi-Fi MAC, SSID
 * and connection type. The URL builders use that IP to append IP, MAC or loginMode query
 * parameters. A last group checks the location providers and the location permission, and reports
 * the outcome through a PermissionCallback.
 */
package com.huawei.netopen.homenetwork.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.data.LanDeviceManager;
import app.network.NetworkServiceFactory;
import app.config2.AppPreferences;
import app.log.Logger2;
import permission.PermissionManager;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.view.BaseDialog.ActionCallback;

import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.regex.Pattern;

import jo.zain.zfiberwifi.R;

/**
 * Network Utils
 *
 */
public final class NetworkUtils2 {

    public static final String IPV4_PATTERN = "^((2[0-4]\\d|25[0-5]|[1-9]?\\d|1\\d{2})\\.){3}(2[0-4]\\d|25[0-5]|[1-9]?\\d|1\\d{2})$";

    /**
     * Selectors for appendUrlParam that choose the IP, ontMac or staMac parameter; any other value
     * makes it append loginMode instead.
     */
    public static final int PARAM_IP = 0;

    public static final int PARAM_ONT_MAC = 1;

    public static final int PARAM_STA_MAC = 2;

    /**
     * getNetworkType returns NONE, WIFI or MOBILE from these values.
     */
    public static final int NETWORK_NONE = 0;

    public static final int NETWORK_WIFI = 1;

    public static final int NETWORK_MOBILE = 2;

    public static final int NETWORK_OTHER = 3;

    private static final String LOG_TAG = "r0";

    private NetworkUtils2() {
    }

    /**
     * Reads the address saved under the "SERVERIP" preference key on every call.
     */
    public static String getServerIp() {
        return AppPreferences.getString("SERVERIP");
    }

    /**
     * format the number to specified digits
     *
     */
    public static String formatBytesScaled(float size, int scale) {
        // Negative input is clamped to zero, so the result never starts with a minus sign.
        if (size < 0) {
            size = 0;
        }
        // Locale.ENGLISH fixes '.' as the decimal separator, so the comma swap at the end can rely
        // on replacing '.'. The "0.00" pattern has no grouping, so no thousands separators appear.
        DecimalFormat nf = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        BigDecimal sizeBD;
        BigDecimal valueBD;
        String readableSize;

        nf.applyPattern("0.00");
        // Below 1024 the value is kept, below 1048576 it is divided by 1024, and otherwise by 1024
        // twice. No unit is appended, so the caller must pick the matching one. For example, 1536
        // gives 1.5, printed "1.50", and 3145728 gives 3072 then 3, printed "3.00".
        if (size < 1024) {
            sizeBD = new BigDecimal(size);
            valueBD = new BigDecimal(1.0);
        } else if (size < 1048576) {
            sizeBD = new BigDecimal(size);
            valueBD = new BigDecimal(1024.0);
        } else {
            valueBD = new BigDecimal(1024.0);
            // Dividing by 1024 always ends in a finite decimal, so this unscaled divide cannot
            // throw for a non-terminating quotient.
            sizeBD = new BigDecimal(size).divide(valueBD);
        }
        // Rounds HALF_UP to scale places first, then the pattern prints exactly two decimals. A
        // quotient of 1.75 gives "1.80" with scale 1 and "2.00" with scale 0.
        readableSize = nf.format(sizeBD.divide(valueBD, scale, BigDecimal.ROUND_HALF_UP).doubleValue());
        // In comma-decimal languages "1.50" becomes "1,50".
        return LocaleUtils.isCommaDecimalLanguage() ? readableSize.replace(".", ",") : readableSize;
    }

    /**
     * show the specified unit
     *
     */
    public static String formatBytesForUnit(float size, String unit) {
        DecimalFormat nf = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        String readableSize;

        nf.applyPattern("0.00");
        // The unit is compared case-insensitively with the localized unit strings, so it must be
        // the text of those resources. Kbps/KB leaves size as is, Mbps/MB divides by 1024 and
        // Gbps/GB by 1024 twice, so size is read in K units. For example, 2048 with the MB string
        // gives "2.00".
        if (BaseApplication.getInstance().getString(R.string.uint_Kbps).equalsIgnoreCase(unit)
            || BaseApplication.getInstance().getString(R.string.unit_KB).equalsIgnoreCase(unit)) {
            readableSize = nf.format(size);
        } else if (BaseApplication.getInstance().getString(R.string.uint_Mbps).equalsIgnoreCase(unit)
            || BaseApplication.getInstance().getString(R.string.unit_MB).equalsIgnoreCase(unit)) {
            readableSize = nf.format((size / 1024));
        } else if (BaseApplication.getInstance().getString(R.string.uint_Gbps).equalsIgnoreCase(unit)
            || BaseApplication.getInstance().getString(R.string.unit_GB).equalsIgnoreCase(unit)) {
            readableSize = nf.format((size / 1024) / 1024);
        } else {
            // Any other unit, including null, picks the scale from the magnitude with the same
            // 1024 thresholds as formatBytesScaled, but with float division and DecimalFormat's
            // own rounding.
            if (size < 1024) {
                readableSize = nf.format(size);
            } else if (size / 1024 < 1024) {
                readableSize = nf.format((size / 1024));
            } else {
                readableSize = nf.format((size / 1024) / 1024);
            }
        }
        return LocaleUtils.isCommaDecimalLanguage() ? readableSize.replace(".", ",") : readableSize;
    }

    /**
     * get client Ip address
     *
     */
    public static String getIpAddress(Context context) {
        // Returns the empty string when no network is active or it is not connected, and for types
        // other than Wi-Fi, mobile and Ethernet.
        String hostIp = "";
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return hostIp;
        }
        // On Wi-Fi the address comes from WifiInfo as an int and is rendered by intToIpAddress. A
        // null WifiInfo leaves the empty string.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            if (null != wifiinfo) {
                int ip = wifiinfo.getIpAddress();
                hostIp = intToIpAddress(ip);
            }
            return hostIp;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // On mobile data it returns the first non-loopback IPv4 or IPv6 address found, in
            // interface enumeration order. If none is found or a SocketException is thrown,
            // control falls through to the empty string.
            try {
                Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
                while (networkInterfaceEnumeration.hasMoreElements()) {
                    NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                    Enumeration<InetAddress> inetAddress = networkInterface.getInetAddresses();
                    while (inetAddress.hasMoreElements()) {
                        InetAddress currentAddress = inetAddress.nextElement();
                        if (!currentAddress.isLoopbackAddress()
                            && (currentAddress instanceof Inet4Address || currentAddress instanceof Inet6Address)) {
                            return currentAddress.getHostAddress();
                        }
                    }
                }
            } catch (SocketException ex) {
                Logger2.warn("", ex.toString());
            }
        } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            // Ethernet uses the same scan, but falls back to RootUtil's default IP instead of the
            // empty string.
            return getFallbackIp(context);
        }
        return "";
    }

    /**
     * get wifi mac
     */
    public static String getWifiMac(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // A missing WifiManager, WifiInfo or MAC yields twelve zeros, which keeps the twelve-digit
        // shape of the colon-free result.
        if (wifiInfo == null || TextUtils.isEmpty(wifiInfo.getMacAddress())) {
            return "000000000000";
        }

        // Colons are dropped, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
        return wifiInfo.getMacAddress().replace(":", "");
    }

    /**
     * Adding 256 makes every value from 0 to 255 a three-digit number, so the substring always has
     * two characters. 5 gives "261" then "61", and 255 gives "511" then "11".
     */
    private static String padTwoDigits(int i) {
        // takes the last two digits of i + 256
        return String.valueOf(i + 256).substring(1);
    }

    /**
     * Any '?' anywhere in the url, even after a '#', makes the next parameter start with '&';
     * otherwise '?' opens the query.
     */
    private static String getUrlSeparator(String url) {
        // http://192.168.0.1/hilinkapp/index.jsp#/index?code=abc
        // http://192.168.0.1/index?code=abc
        return url.contains("?") ? "&" : "?";
    }

    /**
     * Appends the parameter selected by paramType to the url.
     *
     */
    public static String appendUrlParam(int paramType, String url, Context context) {
        StringBuilder builder = new StringBuilder(url);
        builder.append(getUrlSeparator(builder.toString()));
        String value;
        if (paramType == PARAM_IP) {
            builder.append("IP=");
            value = getIpAddress(context);
        } else if (paramType == PARAM_ONT_MAC) {
            builder.append("ontMac=");
            value = BaseApplication.getInstance().getWifiInfoMac();
        } else if (paramType == PARAM_STA_MAC) {
            // The client MAC is looked up in LanDeviceManager by this device's own IP from
            // getIpAddress.
            value = LanDeviceManager.getInstance().getMacByIp(getIpAddress(context));
            builder.append("staMac=");
        } else {
            // Any unrecognised paramType appends the name of the network service created by
            // NetworkServiceFactory.
            builder.append("loginMode=");
            value = NetworkServiceFactory.create().getName();
        }
        // The value is appended exactly as returned, with no URL encoding. A null value shows up
        // as the text "null" because of StringBuilder.append.
        return builder.append(value).toString();
    }

    /**
     * get NetType
     *
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Mobile is checked first, so when both mobile and Wi-Fi are CONNECTED or CONNECTING the
        // result is NETWORK_MOBILE. A link that is still CONNECTING already counts.
        if (gprs != null) {
            NetworkInfo.State gState = gprs.getState();
            if (gState != null && (gState == NetworkInfo.State.CONNECTED || gState == NetworkInfo.State.CONNECTING)) {
                return NETWORK_MOBILE;
            }
        }

        if (wifi != null) {
            NetworkInfo.State wiFiState = wifi.getState();
            if (wiFiState != null && (wiFiState == NetworkInfo.State.CONNECTED || wiFiState == NetworkInfo.State.CONNECTING)) {
                return NETWORK_WIFI;
            }
        }
        // NONE also covers the case where ConnectivityManager returns no info for either type.
        return NETWORK_NONE;
    }

    /**
     * Network state
     *
     */
    public static boolean isMobileNetwork(Context context) {
        return NETWORK_MOBILE == getNetworkType(context);
    }

    /**
     * Because mobile wins in getNetworkType, this is false while mobile data is up, even if Wi-Fi
     * is also connected.
     */
    public static boolean isWifiNetwork(Context context) {
        return NETWORK_WIFI == getNetworkType(context);
    }

    /**
     * Reads the int lowest byte first, the order WifiInfo uses, so 0x0100A8C0 gives 192.168.0.1.
     * Masking with 0xFF after each shift drops the sign bits that >> copies in for negative
     * values.
     */
    public static String intToIpAddress(int i) {
        return (i & 0xFF) + "." + (i >> 8 & 0xFF) + "." + (i >> 16 & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    private static String getWifiSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = "";
        if (wifiInfo != null) {
            // The SSID is reported wrapped in double quotes when it is valid text;
            // getSsidWithoutQuotes strips them.
            ssid = wifiInfo.getSSID();
        }
        Logger2.debug(LOG_TAG, "getWifiSSID:ssid=" + ssid);

        // The system placeholder for an unreadable SSID, which contains "unknown ssid", becomes a
        // single space, so callers get " " instead of the placeholder.
        if (!TextUtils.isEmpty(ssid) && ssid.contains("unknown ssid")) {
            ssid = " ";
        }
        return ssid;
    }

    public static String getSsidWithoutQuotes(Context context) {
        // Removes every double quote, so "\"Home\"" becomes Home. The single space from the
        // placeholder case passes through unchanged.
        return getWifiSsid(context).replace("\"", "");
    }

    /**
     * Appends the loginMode parameter to the url.
     *
     */
    public static String appendLoginMode(String oldUrl) {
        String newUrl = "";
        if (!TextUtils.isEmpty(oldUrl)) {
            newUrl = oldUrl.contains("?") ? oldUrl + "&loginMode=" + NetworkServiceFactory.create().getName()
                    : oldUrl + "?loginMode=" + NetworkServiceFactory.create().getName();
        }
        return newUrl;
    }

    /**
     * Appends the client IP parameter to the url.
     *
     */
    public static String appendIpAddress(String oldUrl, Context context) {
        String newUrl = "";
        // A null or empty url returns the empty string. With no client IP, getIpAddress yields "",
        // so the parameter ends as "IP=" with no value.
        if (!TextUtils.isEmpty(oldUrl)) {
            String ip = getIpAddress(context);
            newUrl = oldUrl.contains("?") ? oldUrl + "&IP=" + ip : oldUrl + "?IP=" + ip;
        }
        return newUrl;
    }

    public static String generateSpeedWithUnit(float size, int scale) {
        Logger2.debug("generateSpeed", "speed=" + size + "," + "scale = " + scale);
        if (size < 0) {
            size = 0;
        }
        DecimalFormat nf = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        BigDecimal sizeBD;
        BigDecimal valueBD;
        String readableSize;
        nf.applyPattern("0.00");
        // Input is in Kbps. Below 1024 it is printed as is with the Kbps label, below 1048576 it
        // is divided by 1024 with Mbps, and otherwise by 1024 twice with Gbps. For example, 2560
        // with scale 2 gives "2.50" followed by the Mbps string.
        if (size < 1024) {
            sizeBD = new BigDecimal(size);
            valueBD = new BigDecimal(1.0);
            readableSize =
                    nf.format(sizeBD.divide(valueBD, scale, BigDecimal.ROUND_HALF_UP).doubleValue()) + BaseApplication
                            .getInstance().getString(
                                    R.string.uint_Kbps);
            return LocaleUtils.isCommaDecimalLanguage() ? readableSize.replace(".", ",") : readableSize;
        } else if (size < 1048576) {
            sizeBD = new BigDecimal(size);
            valueBD = new BigDecimal(1024.0);
            readableSize =
                    nf.format(sizeBD.divide(valueBD, scale, BigDecimal.ROUND_HALF_UP).doubleValue()) + BaseApplication
                            .getInstance().getString(R.string.uint_Mbps);
            return LocaleUtils.isCommaDecimalLanguage() ? readableSize.replace(".", ",") : readableSize;
        } else {
            sizeBD = new BigDecimal(size);
            valueBD = new BigDecimal(1024.0);
            readableSize =
                    nf.format(sizeBD.divide(valueBD).divide(valueBD, scale,
                            BigDecimal.ROUND_HALF_UP).doubleValue())
                            + BaseApplication.getInstance().getString(R.string.uint_Gbps);
            return LocaleUtils.isCommaDecimalLanguage() ? readableSize.replace(".", ",") : readableSize;
        }
    }

    /**
     * Uses the same thresholds and rounding as generateSpeedWithUnit but adds no unit label, so
     * the caller must add the matching Kbps, Mbps or Gbps text.
     */
    public static String formatSpeedValue(float size, int scale) {
        Logger2.debug("generateSpeed", "speed=" + size + "," + "scale = " + scale);
        if (size < 0) {
            size = 0;
        }
        DecimalFormat nf = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        BigDecimal sizeBD;
        BigDecimal valueBD;
        String readableSize;
        nf.applyPattern("0.00");
        if (size < 1024) {
            sizeBD = new BigDecimal(size);
            valueBD = new BigDecimal(1.0);
            readableSize =
                    nf.format(sizeBD.divide(valueBD, scale, BigDecimal.ROUND_HALF_UP).doubleValue());
            return LocaleUtils.isCommaDecimalLanguage() ? readableSize.replace(".", ",") : readableSize;
        } else if (size < 1048576) {
            sizeBD = new BigDecimal(size);
            valueBD = new BigDecimal(1024.0);
            readableSize =
                    nf.format(sizeBD.divide(valueBD, scale, BigDecimal.ROUND_HALF_UP).doubleValue());
            return LocaleUtils.isCommaDecimalLanguage() ? readableSize.replace(".", ",") : readableSize;
        } else {
            sizeBD = new BigDecimal(size);
            valueBD = new BigDecimal(1024.0);
            readableSize =
                    nf.format(sizeBD.divide(valueBD).divide(valueBD, scale,
                            BigDecimal.ROUND_HALF_UP).doubleValue());
            return LocaleUtils.isCommaDecimalLanguage() ? readableSize.replace(".", ",") : readableSize;
        }
    }


    public static String intToIpString(int i) {
        // lowest byte first
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + ((i >> 24) & 0xFF);
    }

    /**
     * Scans interfaces like the mobile branch of getIpAddress and returns the first non-loopback
     * IPv4 or IPv6 address. Only when none is found or the enumeration throws does it return
     * RootUtil's default IP.
     */
    private static String getFallbackIp(Context context) {
        try {
            Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaceEnumeration.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                Enumeration<InetAddress> inetAddress = networkInterface.getInetAddresses();
                while (inetAddress.hasMoreElements()) {
                    InetAddress currentAddress = inetAddress.nextElement();

                    if (!currentAddress.isLoopbackAddress()
                        && (currentAddress instanceof Inet4Address || currentAddress instanceof Inet6Address)) {
                        return currentAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Logger2.warn(LOG_TAG, "" + ex.toString());
        }
        return RootUtil.getDefaultIp(context);
    }

    /**
     * Location whether enable
     *
     */
    public static boolean isLocationEnabled(Context context) {
        int locationStatus = 0;
        // True when either the GPS or the network location provider is enabled. A null
        // LocationManager leaves both flags false, so the result is false.
        LocationManager locationManager =
                (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        boolean isGps = false;
        boolean isAgps = false;
        if (locationManager != null) {
            // 是否为GPS位置控制器
            isGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // 是否为网络位置控制器
            isAgps = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Logger2.debug(LOG_TAG, "isGPSOpen:isGps=" + isGps + "  isAgps=" + isAgps);
        }
        // locationStatus only maps the flags to 1 or 0, so the result equals isGps || isAgps.
        if (isGps || isAgps) {
            locationStatus = 1;
        }
        return locationStatus == 1;
    }

    // error codes -2 and -3
    public static boolean isErrorCode(String code) {
        // Compares exactly against string literals, so null and values such as " -2" return false.
        return "-2".equals(code)
                || "-3".equals(code);
    }

    /**
     * Opens the system location settings.
     *
     */
    public static void openLocationSettings(Activity activity, int requestCode) {
        // The settings screen's result reaches the activity's onActivityResult with requestCode.
        // If no activity handles the intent, the error is logged and the caller gets no result.
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        try {
            activity.startActivityForResult(locationIntent, requestCode);
        } catch (ActivityNotFoundException e) {
            Logger2.error(LOG_TAG, "ActivityNotFoundException ", e);
        }
    }

    /**
     * 判断定位服务是否开启
     *
     */
    public static void checkLocationEnabled(final Activity activity, final int requestCode,
            final PermissionManager.PermissionCallback callback) {

        // On Android 9 and above, when both providers are off, the GPS dialog is shown instead of
        // the permission request. Cancel reports onDenied. Confirm only opens settings and calls
        // neither callback method, so the caller must continue from onActivityResult with
        // requestCode. In every other case, including below Android 9, the LOCATION permission is
        // requested and its outcome is forwarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !isLocationEnabled(activity)) {
            DialogUtils.showOpenGpsDialog(activity, new ActionCallback() {
                @Override
                public void onConfirm() {
                    openLocationSettings(activity, requestCode);
                }

                @Override
                public void cancel() {
                    callback.onDenied();
                }
            });
        } else {
            PermissionManager.getInstance().requestPermission(activity, PermissionManager.LOCATION, new PermissionManager.PermissionCallback() {
                @Override
                public void onGranted() {
                    callback.onGranted();
                }

                @Override
                public void onDenied() {
                    callback.onDenied();
                }
            });
        }
    }

    public static boolean isCurrentIp(Context context, String ipAddress) {
        // Compares exact text with the current client IP, so a null ipAddress is false. Without a
        // network getIpAddress returns "", so an empty ipAddress then matches.
        return getIpAddress(context).equals(ipAddress);
    }

    public static boolean isUsableIp(String ip, Context context) {
        // Rejects null or empty text, RootUtil's default IP and anything that fails IPV4_PATTERN.
        // For example, "10.0.0" fails the pattern.
        if (TextUtils.isEmpty(ip) || TextUtils.equals(ip, RootUtil.getDefaultIp(context)) || !Pattern.compile(IPV4_PATTERN).matcher(ip).matches()) {
            return false;
        }
        try {
            String[] split = ip.split("\\.");
            if (split.length < 4) {
                return false;
            }
            int octet0 = HomeNetworkUtils.parseIntOrDefault(split[0]);
            int octet1 = HomeNetworkUtils.parseIntOrDefault(split[1]);
            int octet2 = HomeNetworkUtils.parseIntOrDefault(split[2]);
            int octet3 = HomeNetworkUtils.parseIntOrDefault(split[3]);
            if (octet0 < 0 || octet0 > 255 || octet1 < 0 || octet1 > 255 || octet2 < 0 || octet2 > 255 || octet3 < 0 || octet3 > 255) {
                return false;
            }

            String paddedOctets =
                    padTwoDigits(octet0) + padTwoDigits(octet1) + padTwoDigits(octet2) + padTwoDigits(octet3);
            return !paddedOctets.isEmpty();
        } catch (NumberFormatException e) {
            Logger2.warn(LOG_TAG, "NumberFormatException");
        }
        return false;
    }
}
