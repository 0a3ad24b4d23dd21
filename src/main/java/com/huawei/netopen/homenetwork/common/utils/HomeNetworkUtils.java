/*
 * Static helpers for the app's screens: unit conversion and rounding, date and time formatting
 * across local time, UTC and epoch milliseconds, dotted version comparison, byte-array building,
 * list sorting, soft keyboard control, and login and role checks read from app preferences. Most
 * methods keep no state and can be called in any order. The two static timestamps carry state
 * between calls: one for double-click detection and one for a one-minute check window. Login type
 * is written by setLocalLoginType and read back by isLocalLogin and isNetworkConfigAllowed. The
 * manufacturing-info setters and getters share preference keys, so a get returns what the matching
 * set last stored.
 */
package com.huawei.netopen.homenetwork.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.data.SystemInfoCache;
import app.log.Logger2;
import app.config2.AppPreferences;
import app.config2.MemberRepository;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.entity.FamilyBean;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.common.util.Util;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.enums.user.UserManagerType;
import com.huawei.netopen.homenetwork.dataservice.bo.DeviceGroup;
import com.huawei.netopen.homenetwork.main.MainActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.system.ISystemService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.MemberInfo;

import java.io.File;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jo.zain.zfiberwifi.R;

public final class HomeNetworkUtils {
  private static final String TAG = "com.huawei.netopen.homenetwork.common.utils.b1";

  private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

  private static final String MASK = "****";

  /**
   * Time of the previous isDoubleClick call, in epoch milliseconds; every call overwrites it.
   */
  private static long lastClickTime = 0L;

  /**
   * Start of the current one-minute window used by isRecentlyChecked; 0 means no window is open.
   */
  private static long lastCheckTime = 0L;

  /**
   * Private so the class is used only through its static methods.
   */
  private HomeNetworkUtils() {
  }

  public static int dpToPx(Context context, float dp) {
    // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 10.3dp at
    // density 2.0 gives 20.6 + 0.5 = 21.1, so 21.
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  public static long parseHourToMillis(long timestamp) {
    // Formatting to hour precision and parsing back drops minutes, seconds and milliseconds in the
    // default time zone, so a timestamp at 10:45:30 becomes the millis of 10:00:00 that day.
    String hourTime = HomeNetworkUtils.formatTimestamp("yyyy-MM-dd-HH", String.valueOf(timestamp));
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH", Locale.ENGLISH);
    try {
      Date date = sdf.parse(hourTime);
      return date.getTime();
    } catch (ParseException e) {
      Logger2.warn(TAG, "ParseException");
      // On a parse failure the caller gets the input unchanged, not truncated.
      return timestamp;
    }
  }

  public static Float roundToTwoDecimals(Float number) {
    // The float is widened to its exact binary value and then rounded half-up to two places, e.g.
    // 2.346 gives 2.35 and 2.344 gives 2.34.
    BigDecimal bd = new BigDecimal(number);
    bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
    return bd.floatValue();
  }

  public static String getSpeedUnit(float speed) {
    // Thresholds step by 1024: below 1024 picks the Kbps label, below 1,048,576 the Mbps label,
    // and anything larger the Gbps label; only the unit string is chosen, the number is not scaled
    // here.
    if (speed < 1024) {
      return BaseApplication.getInstance().getString(R.string.uint_Kbps);
    }
    else if (speed < 1024 * 1024) {
      return BaseApplication.getInstance().getString(R.string.uint_Mbps);
    }
    else {
      return BaseApplication.getInstance().getString(R.string.uint_Gbps);
    }
  }

  public static String maskMiddle(String string) {
    // Strings of 8 or more characters keep their first 3 and last 4 characters around the mask,
    // e.g. "abcdefghij" becomes "abc****ghij"; shorter strings are returned unmasked.
    if (string.length() > 7) {
      return string.substring(0, 3) + MASK + string.substring(string.length() - 4);
    }
    return string;
  }

  public static String formatDate(String pattern, Date time) {
    // A null date yields an empty string rather than an exception.
    if (time == null) {
      return "";
    }
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
    return simpleDateFormat.format(time);
  }

  public static String formatDateOrNow(Date time, String pattern) {
    // Unlike formatDate, a null date falls back to the current time and an empty pattern falls
    // back to yyyy-MM-dd HH:mm:ss.
    if (time == null) {
      time = new Date();
    }

    if (StringUtils.isEmpty(pattern)) {
      pattern = DATE_TIME_PATTERN;
    }

    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
    return simpleDateFormat.format(time);
  }

  /**
   * Keeps only characters that have a key in formatMap, appending the mapped value; unmapped
   * characters are dropped, e.g. with filterAllowedChars "a#b:c" becomes "ab:c".
   */
  private static String replaceChars(Map<String, String> formatMap, String string) {
    if (string == null) {
      return "";
    }

    StringBuilder stringBuilder = new StringBuilder();
    for (int i = 0; i < string.length(); i++) {
      String character = formatMap.get(string.charAt(i) + "");
      if (character != null) {
        stringBuilder.append(character);
      }
    }
    return stringBuilder.toString();
  }

  public static void startMainActivity(Activity activity) {
    Intent intent = new Intent(activity, MainActivity.class);
    // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instance and finishes the
    // activities stacked above it, instead of pushing a second copy.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    activity.startActivity(intent);
  }

  public static void hideSoftInput(View anchorView) {
    InputMethodManager imm = (InputMethodManager) anchorView.getContext()
      .getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      // The anchor view's window token tells the input method which window's keyboard to close.
      imm.hideSoftInputFromWindow(anchorView.getWindowToken(), 0);
    }
  }

  /**
   * Reports through the callback after the member list loads: (true, member count) when the stored
   * accountID matches an admin member, (false, member count) when loading succeeds without such a
   * match, and (false, 0) when loading fails or returns no members.
   */
  public static void checkAdminAccount(AdminCheckCallback callback) {
    MemberRepository.getInstance().loadMembers((memberInfoPOJOList, result) -> {
      int childAccountNum = 0;
      if (result) {
        if (memberInfoPOJOList == null || memberInfoPOJOList.isEmpty()) {
          callback.onResult(false, childAccountNum);
          return;
        }
        for (MemberInfo member : memberInfoPOJOList) {
          String accountId = member.getAccountId();
          if (AppPreferences.getString("accountID").equals(accountId) && member.isAdminAccount()) {
            callback.onResult(true, memberInfoPOJOList.size());
            return;
          }
        }
        childAccountNum = memberInfoPOJOList.size();
      }
      callback.onResult(false, childAccountNum);
    });
  }

  public static void sortDataItems(List<DeviceGroup> dataItems) {
    // Order: the group whose name equals the last cloud MAC comes first, then online groups before
    // offline ones, then MAC in descending string order, e.g. among two offline groups "bb" sorts
    // before "aa".
    Collections.sort(dataItems, (o1, o2) -> {
      boolean isFirst1 = StringUtils.isEqual(o1.getName(), SystemInfoCache.getInstance().getLastCloudMac());
      boolean isFirst2 = StringUtils.isEqual(o2.getName(), SystemInfoCache.getInstance().getLastCloudMac());
      if (isFirst1 != isFirst2) {
        return isFirst1 ? -1 : 1;
      }

      boolean isOnline = o1.isOnline();
      if (isOnline != o2.isOnline()) {
        return isOnline ? -1 : 1;
      }
      // Operands are swapped (o2 before o1) to get descending MAC order.
      return o2.getMac().compareTo(o1.getMac());
    });
  }

  public static interface AdminCheckCallback {
    void onResult(boolean isAdmin, int childAccountNum);
  }

  public static void setLocalLoginType(boolean isLocal) {
    // An empty string, not a removal, marks cloud login; isLocalLogin matches only the exact
    // LOCAL_LOGIN value.
    AppPreferences.setString("LOGIN_TYPE", isLocal ? "LOCAL_LOGIN" : "");
  }

  public static boolean isBelarusVersion(Context context) {
    return isCurrentVersionType(context, R.string.belarus_version);
  }

  public static boolean isCurrentVersionType(Context context, int versionTypeId) {
    // Compares two string resources, so the build's current_version_type resource decides which
    // version checks return true.
    final String currentVersionType = context.getString(R.string.current_version_type);
    final String targetVersionType = context.getString(versionTypeId);
    return currentVersionType.equals(targetVersionType);
  }

  public static boolean isTrialVersion(Context context) {
   return checkTrialVersion(context, true);
  }

  public static boolean checkTrialVersion(Context context, boolean showToast) {
    // The trial flag lives in preferences; the toast is optional so callers can test silently with
    // showToast false.
    if (AppPreferences.getBoolean("isFromTrial")) {
      if (showToast) {
        ToastUtils.showToast(context, R.string.demo_version_not_support);
      }
      return true;
    }
    return false;
  }

  public static boolean isTimeBefore(String timeOld, String timeNow){
    SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    Date old = null;
    Date now = null;
    try {
      old = df.parse(timeOld);
      now = df.parse(timeNow);
      // Both times parse onto the same day, so the result is true only when timeOld is strictly
      // earlier, e.g. "08:30" vs "09:00" gives true; equal times or unparseable input give false.
      if (old.getTime() - now.getTime() < 0) {
        return true;
      }
    } catch (ParseException e) {
      Logger2.warn(TAG, "ParseException");
    }
    return false;
  }

  public static boolean isRouterType(boolean isMesh, String devType) {
    return !isMesh && "Router".equals(devType);
  }

  private static byte[] copyOf(int newLength, final byte[] original) {
    if (original == null) {
      return new byte[0];
    }
    final byte[] result = new byte[newLength];
    System.arraycopy(original, 0, result, 0, newLength);
    return result;
  }

  public static byte[] appendByte(byte[] bytes, byte data) {
    if (bytes != null) {
      int length = Array.getLength(bytes);
      // Builds a new array one element longer, copies the old bytes and puts data in the last
      // slot, e.g. {1,2} plus 3 gives {1,2,3}; a null input gives the one-element array {data}.
      Object copy = Array.newInstance(bytes.getClass().getComponentType(), length + 1);
      System.arraycopy(bytes, 0, copy, 0, length);
      bytes = (byte[]) copy;
      bytes[bytes.length - 1] = data;
    }
    else {
      bytes = (byte[]) Array.newInstance(byte.class, 1);
      bytes[0] = data;
    }
    return bytes;
  }
  
  public static byte[] concatBytes(byte[] array, int arraySize, byte... head) {
    // With no array the head array itself is returned, not a copy.
    if (array == null) {
      return head;
    }
    if (head == null) {
      return copyOf(arraySize, array);
    }
    // Result is head followed by the first arraySize bytes of array, e.g. head {1,2}, array
    // {7,8,9} and arraySize 2 give {1,2,7,8}.
    byte[] element = new byte[head.length + arraySize];
    Logger2.debug("Util", "head = " + new String(ByteUtils.encode(head)).length());
    System.arraycopy(head, 0, element, 0, head.length);
    System.arraycopy(array, 0, element, head.length, arraySize);
    return element;
  }

  /**
   * 比较判断版本号，并且返回比较结果，可以识别a.b.c.d格式字符串（a,b,c,d为数字）
   *
   * @param version1 版本号1
   * @param version2 版本号2
   * @return 0版本相同 1版本1高于版本2 -1版本2高于版本1
   */
  public static int compareVersion(final String version1, final String version2) {
    // A null on either side compares as equal, which lets isVersionInRange treat a null bound as
    // no bound.
    if (version2 == null || version1 == null) {
      return 0;
    }
    if (version1.equals(version2)) {
      return 0;
    }

    String[] version1Array = version1.split("\\.");
    String[] version2Array = version2.split("\\.");
    int minLength = Math.min(version1Array.length, version2Array.length);

    // 最小长度处的数值比较情况
    int index = 0;
    int diff = 0;
    while (index < minLength) {
      try {
        // Each dotted part is compared numerically, so "1.10" against "1.9" gives 10 - 9 = 1 and
        // returns 1, not the string order.
        diff = Integer.parseInt(version1Array[index]) - Integer.parseInt(version2Array[index]);
      } catch (NumberFormatException error) {
        Logger2.warn(TAG, "compareVersion,version2Array[" + index + "] = " + version2Array[index]);
        return 1;
      }
      if (diff != 0) {
        break;
      }
      index++;
    }
    // 最小长度处数值相同，则继续比较，否则返回结果
    if (diff == 0) {
      // 剩余位数中有大于0的数值，则该版本较大
      // version1长度大
      if (version1Array.length > minLength) {
        // The loop reaches this point only with diff still 0, so index equals minLength and only
        // the extra parts of the longer version are read; trailing zeros count as equal, e.g.
        // "1.2" vs "1.2.0" gives 0 while "1.2" vs "1.2.1" gives -1.
        for (int i = index; i < version1Array.length; i++) {
          try {
            if (!version1Array[i].isEmpty() && Integer.parseInt(version1Array[i]) > 0) {
              return 1;
            }
          } catch (NumberFormatException error) {
            Logger2.warn(TAG, "compareVersion,version1Array[" + i + "] = " + version1Array[i]);
            return 1;
          }
        }
      }
      // version2长度大
      if (version2Array.length > minLength) {
        for (int i = index; i < version2Array.length; i++) {
          try {
            if (!TextUtils.isEmpty(version2Array[i]) && Integer.parseInt(version2Array[i]) > 0) {
              return -1;
            }
          } catch (NumberFormatException error) {
            Logger2.warn(TAG, "compareVersion,version2Array[" + i + "] = " + version2Array[i]);
            return 1;
          }
        }
      }
      return 0;
    }
    else {
      return diff > 0 ? 1 : -1;
    }
  }

  public static Float roundUpToTwoDecimals(Float number) {
    // ROUND_UP rounds away from zero at the third decimal, e.g. 2.341 becomes 2.35 and -2.341
    // becomes -2.35.
    BigDecimal bd = new BigDecimal(number);
    bd = bd.setScale(2, BigDecimal.ROUND_UP);
    return bd.floatValue();
  }

  private static Map<String, String> buildAlphanumericMap() {
    // Identity map of ASCII letters, digits and space; replaceChars keeps exactly the characters
    // that appear as keys.
    Map<String, String> map = new HashMap<>();
    for (char letter = 'a'; letter <= 'z'; letter++) {
      map.put(String.valueOf(letter), String.valueOf(letter));
    }
    for (char letter = 'A'; letter <= 'Z'; letter++) {
      map.put(String.valueOf(letter), String.valueOf(letter));
    }
    for (char number = '0'; number <= '9'; number++) {
      map.put(String.valueOf(number), String.valueOf(number));
    }
    map.put(" ", " ");
    return map;
  }

  public static String getDataUnit(float traffic) {
    // Below 1024 picks the KB label, below 1024 × 1024 the MB label, else GB, e.g. 2048 gives MB;
    // only the label is returned, the value is not divided.
    if (traffic < 1024) {
      return BaseApplication.getInstance().getString(R.string.unit_KB);
    }
    else if (traffic / 1024 < 1024) {
      return BaseApplication.getInstance().getString(R.string.unit_MB);
    }
    else {
      return BaseApplication.getInstance().getString(R.string.unit_GB);
    }
  }

  public static void toggleSoftInput(View view) {
    InputMethodManager imm =
        (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      // SHOW_FORCED makes the toggle open the keyboard even without an explicit user request.
      imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
  }

  public static void sortLanDevices(List<LanDevice> deviceList) {
    // Null lists and lists with fewer than two entries are left untouched.
    if (deviceList != null && deviceList.size() >= 2) {
      Collections.sort(deviceList, (o1, o2) -> {
        // 1. on-line devices are in front of the off-line devices
        if (o1.isOnline() && !o2.isOnline()) {
          return -1;
        }
        // 2. off-line devices are behind the on-line devices
        if (!o1.isOnline() && o2.isOnline()) {
          return 1;
        }
        // 3. devices with the same status are sorted by the offline time, latest first
        return Long.compare(o2.getLastOfflineTime(), o1.getLastOfflineTime());
      });
    }
  }

  public static boolean isDebuggable(Context context) {
    // True only when the FLAG_DEBUGGABLE bit is set in the application's flags.
    return context.getApplicationInfo() != null
        && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
  }

  public static boolean isBahrainCode(String countryCode) {
    return TextUtils.equals(countryCode, "+973");
  }

  public static String getDeviceManufacturingInfo() {
    return AppPreferences.getString("DeviceManufacturingInfo");
  }

  public static boolean isFamilyAdmin() {
    // The current family is looked up by the stored last cloud MAC; with no matching family the
    // user is not an admin.
    FamilyBean currentFamily = MobileSDKInitalCache.getInstance().getLoginBean()
        .getFamilyBean(AppPreferences.getString("last_cloud_mac"));
    if (currentFamily == null) {
      return false;
    }
    return StringUtils.isEqual(currentFamily.getAdminAccount(),
        AppPreferences.getString("userAccount"));
  }

  /**
   * A local login changes the Internet connection settings; through the cloud only the family
   * admin sees them. isLocalLogin goes first, since a local login holds no cloud family.
   */
  public static boolean isNetworkConfigAllowed() {
    return isLocalLogin() || isFamilyAdmin();
  }

  public static String formatNow(String pattern) {
    return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
  }

  public static String formatTimestamp(String pattern, String timestamp) {
    if (TextUtils.isEmpty(timestamp)) return "";
    // The string is read as epoch milliseconds; an empty or null value returns "" before parsing.
    return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(Long.parseLong(timestamp)));
  }

  public static boolean isSuperUser() {
    return UserManagerType.IS_SUPER.getValue().equals(AppPreferences.getString("isUserManger"));
  }

  public static String getCurrentTimestamp() {
    // Yields 14 digits, year through seconds, with no separators.
    return formatNow("yyyyMMddHHmmss");
  }

  public static boolean isFeatureDisabled() {
    return false;
  }

  public static boolean isBlank(String str) {
    // Whitespace-only strings count as blank because the value is trimmed before the empty check.
    return str == null || StringUtils.isEmpty(str.trim());
  }

  public static boolean isVersionInRange(String minVersion, String maxVersion) {
    String currentVersion = Util.getVersionName(BaseApplication.getInstance().getBaseContext());
    int compareToMin = compareVersion(currentVersion, minVersion);
    int compareToMax = compareVersion(currentVersion, maxVersion);

    // Both bounds are inclusive: a version equal to minVersion or maxVersion is in range, e.g.
    // current 2.3 with bounds 2.0 and 3.0 gives true.
    return compareToMin != -1 && compareToMax != 1;
  }

  public static String getCurrentDate() {
    return formatNow("yyyy-MM-dd");
  }

  public static boolean isLegacyFeatureDisabled() {
    return false;
  }

  public static String localTimeMinusSeconds(String localTime, String time) {
    try {
      SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
      Date date = df.parse(localTime);
      // The HH:mm value parses onto a single day, so subtracting the seconds and formatting as
      // HH:mm wraps past midnight, e.g. "00:10" minus "900" gives "23:55".
      long times = date.getTime() - Long.parseLong(time) * 1000L;
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(times);
      return df.format(calendar.getTime());
    } catch (ParseException e) {
      Logger2.warn(TAG, "timeTimeZonelUtc ParseException");
    }
    return "";
  }

  public static boolean isLocalLogin() {
    return "LOCAL_LOGIN".equals(AppPreferences.getString("LOGIN_TYPE"));
  }

  public static boolean isDoubleClick() {
    long currentTime = System.currentTimeMillis();
    // A call within 500 ms of the previous one counts as a double click; every call resets the
    // reference time, so a rapid series keeps returning true.
    boolean isDoubleClick = currentTime - lastClickTime < 500L;
    lastClickTime = currentTime;

    return isDoubleClick;
  }

  public static boolean isMobileNumber(String mobiles) {
    if (TextUtils.isEmpty(mobiles)) {
      return false;
    }

    // Matches only whole 8-digit strings: 3 followed by 0 or 2 to 9, or 6 followed by 3 or 5 to 9,
    // then six more digits; matches() requires the entire string to fit.
    String regex = "^(3)(0|2|3|4|5|6|7|8|9)\\d{6}|^(6)(3|5|6|7|8|9)\\d{6}";

    return mobiles.matches(regex);
  }

  public static boolean isExternalStorageMounted() {
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }

  public static boolean isMainThread() {
    // Compares thread ids of the main looper's thread and the caller's thread.
    return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
  }

  public static String filterAllowedChars(String string) {
    Map<String, String> map = buildAlphanumericMap();
    //特殊字符
    map.put(":", ":");
    map.put("_", "_");
    map.put(".", ".");
    map.put("/", "/");
    map.put("-", "-");
    map.put("(", "(");
    map.put(")", ")");
    map.put(",", ",");
    map.put("@", "@");
    map.put(File.separator, File.separator);
    return HomeNetworkUtils.replaceChars(map, string);
  }

  public static String utcHourToLocal(String utcTime) {
    if (!TextUtils.isEmpty(utcTime)) {
      SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
      Date date = null;
      // Parsing in UTC and then formatting in the default zone shifts the time by the local
      // offset, e.g. "22:30" in a UTC+3 zone becomes "01:30"; the offset used is the one the zone
      // had on the parsed date.
      df.setTimeZone(TimeZone.getTimeZone("UTC"));
      try {
        date = df.parse(utcTime);
      } catch (ParseException e) {
        return "";
      }
      df.setTimeZone(TimeZone.getDefault());
      return df.format(date.getTime());
    }
    return "";
  }

  public static String localToUtcTime(String time) {
    if (!TextUtils.isEmpty(time)) {
      SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
      Date date = null;
      // Reverse of utcHourToLocal: parse in the default zone, format in UTC, e.g. "01:30" in a
      // UTC+3 zone becomes "22:30".
      df.setTimeZone(TimeZone.getDefault());
      try {
        date = df.parse(time);
      } catch (ParseException e) {
        return "";
      }
      df.setTimeZone(TimeZone.getTimeZone("UTC"));
      return df.format(date);
    }
    return "";
  }

  public static String addSecondsToTime(String utcTime, String time) {
    try {
      SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
      Calendar calendar = Calendar.getInstance();
      // Adds the seconds to the parsed HH:mm time and wraps across midnight, e.g. "23:50" plus
      // "1200" gives "00:10".
      long times = df.parse(utcTime).getTime() + Long.parseLong(time) * 1000L;
      calendar.setTimeInMillis(times);
      return df.format(calendar.getTime());
    } catch (ParseException e) {
      Logger2.warn(TAG, "utcTimeZonelTime parseException");
    }
    return "";
  }

  public static int parseIntOrDefault(String string) {
    // Empty and unparseable input both map to -1, so a caller cannot tell them from a real "-1".
    if (StringUtils.isEmpty(string)) {
      return -1;
    }
    try {
      return Integer.parseInt(string);
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  /**
   * Opens a new one-minute window for isRecentlyChecked starting now.
   */
  public static void updateLastCheckTime() {
      lastCheckTime = System.currentTimeMillis();
  }

  public static void resetLastCheckTime() {
      // Zero makes the next isRecentlyChecked call return false and start a fresh window.
      lastCheckTime = 0L;
  }

  public static boolean isRecentlyChecked() {
      long currentTime = System.currentTimeMillis();
      final long oneMinuteInMillis = 60 * 1000L;
      // Within 60,000 ms of the window start the call returns true without moving the window; a
      // later call returns false and restarts the window, so at most one false per minute.
      if (currentTime - lastCheckTime <= oneMinuteInMillis) {
          return true;
      }

      lastCheckTime = currentTime;
      return false;
  }

  public static String getTopoManufacturingInfo() {
    return AppPreferences.getString("TopoManufacturingInfo");
  }

  public static void setTopoManufacturingInfo(String info) {
    AppPreferences.setString("TopoManufacturingInfo", info);
  }

  public static void setDeviceManufacturingInfo(String info) {
    AppPreferences.setString("DeviceManufacturingInfo", info);
  }

  public static String convertIsoToLocalTime(String isoTime) {
    SimpleDateFormat utcTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
    SimpleDateFormat localTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    // Input is read as UTC and written in the default zone, e.g. 12:00:00 becomes 15:00:00 under
    // UTC+3, and the date part rolls over when the shift crosses midnight.
    utcTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    localTimeFormat.setTimeZone(TimeZone.getDefault());

    try {
      Date date = utcTimeFormat.parse(isoTime);
      return localTimeFormat.format(date);
    } catch (ParseException e) {
      Logger2.error(TAG, "time format is error",e);
      return "";
    }
  }

  public static void fetchCloudFeatures() {
    // Runs asynchronously; the email flag is set only when the server's registerType value
    // contains "2", and a failure is logged without changing any state.
    HwNetopenMobileSDK.getService(ISystemService.class).getCloudFeature(new Callback<Map<String, String>>() {
      @Override
      public void handle(Map<String, String> features) {
        String registerType = features.get("registerType");
        if (registerType != null && registerType.contains("2")) {
          BaseApplication.getInstance().setEmailSupported(true);
          Logger2.debug(TAG,"Platform support email feature.");
        }
      }

      @Override
      public void exception(ActionException e) {
        Logger2.warn(TAG,"getCloudFeature exception: " + e);
      }
    });
  }
}
