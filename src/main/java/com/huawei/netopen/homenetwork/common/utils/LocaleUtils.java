/*
 * Maps stored language keys, system locales, and event payloads to locales, language codes,
 * resource names and display text used across the app. The user's choice lives in the
 * "LanguageType" preference as a LanguageCodes key; an empty value means "follow the system".
 * toLocale, getSystemLocale and the to*Language/Folder mappers turn that key into whatever form a
 * consumer needs. The apply* and setLanguage methods push the resulting Locale into a
 * Configuration and into MobileSDKInitalCache. The message helpers fill "{field}" placeholders in
 * notification templates with localized reason strings, formatted MACs and titles read from
 * per-language asset property files.
 */
package com.huawei.netopen.homenetwork.common.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import app.log.Logger2;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import app.config.AppConfig;
import app.config2.AppPreferences;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;

import jo.zain.zfiberwifi.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocaleUtils {

  private static final String TAG = "com.huawei.netopen.homenetwork.common.utils.o0";

  /**
   * Value of the "reason" payload field that selects the "_AND_REBOOT_CONTENT" template variant in
   * getJoinFamilyContentKey.
   */
  private static final String REBOOT_FLAG_SET = "1";

  /**
   * Payload field name that carries an offline reason; it is both the placeholder name and the
   * JSON key.
   */
  private static final String REASON_KEY = "reason";

  /**
   * Resource type passed to getIdentifier so getStringByName looks only among string resources.
   */
  private static final String STRING_TYPE = "string";

  private LocaleUtils() {}

  /**
   * Builds a context whose configuration holds exactly the stored locale, both as the primary
   * locale and as a one-entry LocaleList, so resource lookups through the returned context resolve
   * against it. Only the returned context carries the change; callers must use it, typically when
   * wrapping a base context.
   */
  @TargetApi(Build.VERSION_CODES.N)
  public static Context createLocalizedContext(Context context) {
    Configuration configuration = context.getResources().getConfiguration();
    Locale locale = LocaleUtils.toLocale(AppPreferences.getString("LanguageType"));
    configuration.setLocale(locale);
    LocaleList localeList = new LocaleList(locale);
    configuration.setLocales(localeList);
    return context.createConfigurationContext(configuration);
  }

  /**
   * Reads the locale currently applied to the application's resources, not the device locale, so a
   * stored override shows here. It returns only the language part: simplified and traditional
   * Chinese both give "zh".
   */
  public static String getCurrentLanguage() {
    Locale currentLocale;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      currentLocale = BaseApplication.getInstance().getResources().getConfiguration().getLocales().get(0);
    } else {
      currentLocale = BaseApplication.getInstance().getResources().getConfiguration().locale;
    }

    return currentLocale.getLanguage();
  }

  /**
   * Locale.ENGLISH fixes '.' as the separator, and the pattern has no grouping, so 3.14159 becomes
   * "3.14" and 1234.5 becomes "1234.50". For comma languages the dot is then swapped, giving
   * "3,14".
   */
  public static String formatDecimal(double input) {
    DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
    decimalFormat.applyPattern("0.00");

    String output = decimalFormat.format(input);
    if (isCommaDecimalLanguage()) {
      output = output.replace(".", ",");
    }
    return output;
  }

  /**
   * Looks up the string resource "ap_offline_reason_<reason>"; an unknown reason code yields the
   * generic unknown-text resource instead of throwing.
   */
  public static String getOfflineReason(Context context, String reason) {
    return getStringByName(context, "ap_offline_reason_" + reason);
  }

  /**
   * Replaces each "{field}" placeholder in content with a value taken from jsonObject, translating
   * special fields on the way. A JSONException, for example a missing key, stops the loop and
   * returns the content with only the fields processed so far replaced. The event name only
   * matters for the reason field.
   */
  public static String createGlobalContent(Context context, String content, List<String> contentFields,
      JSONObject jsonObject, String event) {
    String newContent = content;
    try {
      for (int j = 0; j < contentFields.size(); j++) {
        String fieldValue = "";
        // GATEWAY_ONLINE events use the ont_offline_reason_* strings; every other event uses
        // ap_offline_reason_* for the same code.
        if (REASON_KEY.equals(contentFields.get(j))) {
          if ("GATEWAY_ONLINE".equals(event)) {
            fieldValue = LocaleUtils.getOntOfflineReason(context, jsonObject.getString(contentFields.get(j)));
          } else {
            fieldValue = getOfflineReason(context, jsonObject.getString(contentFields.get(j)));
          }
        } else if ("rebootReason".equals(contentFields.get(j))) {
          fieldValue = LocaleUtils.getRebootReason(context, jsonObject.getString(contentFields.get(j)));
        } else if ("rebootSource".equals(contentFields.get(j))) {
          fieldValue = LocaleUtils.getRebootSource(context, jsonObject.getString(contentFields.get(j)));
        } else if ("mac".equals(contentFields.get(j))) {

          // The "message_device_info" preference is a JSON object keyed by MAC with device names
          // as values. If the preference cannot be parsed, the JSONException aborts the whole
          // substitution.
          JSONObject deviceInfo = new JSONObject(AppPreferences.getString("message_device_info"));
          String deviceMac = jsonObject.getString(contentFields.get(j));
          if (deviceInfo.has(deviceMac)) {
            // Known devices get the formatted MAC followed by their stored name inserted through
            // the device_name format resource; unknown MACs get the formatted MAC alone.
            fieldValue = DeviceFormatter.formatMac(deviceMac)
                + String.format(context.getString(R.string.device_name), deviceInfo.optString(deviceMac));

          } else {
            fieldValue = DeviceFormatter.formatMac(deviceMac);
          }

        } else {
          fieldValue = jsonObject.getString(contentFields.get(j));
        }
        // String.replace swaps every occurrence of the placeholder, so a field used twice in a
        // template is filled in both places.
        newContent =
            newContent.replace("{" + contentFields.get(j) + "}", fieldValue);
      }
    } catch (JSONException e) {
      Logger2.error(TAG, "createGlobalContent:", e);
    }
    return newContent;
  }

  public static String toFileUrl(String path) {
    if (!TextUtils.isEmpty(path)) {
      if (!path.startsWith("file")) {
        path = "file://" + path;
      }
    } else {
      path = "";
    }
    return path;
  }

  /**
   * Looks up "<eventType>_TITLE" in the alarm-template properties asset for the current language.
   * It falls back to the given title when eventType is empty, the key is missing or empty, or the
   * asset cannot be read.
   */
  public static String getNewsTitle(String eventType, String title) {
    String resultTitle = title;
    if (!TextUtils.isEmpty(eventType)) {
      String url = getAlarmTemplatePath();
      Logger2.debug(TAG, "getNewsTitle:url=" + url);

      String temp;
      InputStream is = null;
      BufferedReader br = null;
      try {
        is = BaseApplication.getInstance().getAssets().open(url);
        // Properties.load on a Reader decodes with the given charset, here the platform default,
        // rather than the ISO-8859-1 used by the InputStream overload.
        br = new BufferedReader(new InputStreamReader(is, Charset.defaultCharset()));
        Properties pro = new Properties();
        pro.load(br);
        temp = pro.getProperty(eventType + "_TITLE");
        Logger2.debug(TAG, "getNewsTitle:temp=" + temp);
        if (!TextUtils.isEmpty(temp)) {
          resultTitle = temp;
        }
      } catch (IOException e) {
        Logger2.error(TAG, "getNewsTitle:", e);
      } finally {
        if (is != null) {
          try {
            is.close();
          } catch (IOException e) {
            Logger2.error(TAG, "getNewsTitle:", e);
          }
        }
        if (br != null) {
          try {
            br.close();
          } catch (IOException e) {
            Logger2.error(TAG, "getNewsTitle:", e);
          }
        }
      }
    }
    return resultTitle;
  }

  /**
   * Returns a path relative to startPath; startPath is only used to check whether the exact
   * language_country file exists. If it does, "resource/resource_<language>_<country>.properties"
   * is returned unchanged. If it does not, the language picks a fixed fallback, e.g. language "es"
   * with country "US" or "rUS" gives "resource/resource_es_LA.properties", and an unlisted
   * language gives "resource/resource.properties".
   */
  public static String getResourcePath(String startPath, String language, String country) {
    String resourcePath = "resource/resource_" + language + "_" + country + ".properties";
    File file = new File(startPath + resourcePath);
    Logger2.debug(TAG, "文件是否存在：" + file.exists() + "----" + "文件路径：" + startPath + resourcePath);
    if (!file.exists()) {
      switch (language) {
        case LanguageCodes.CHINESE:
          // Only country "TW" selects the traditional Chinese file; every other Chinese country,
          // including empty, falls to zh_CN.
          resourcePath = TextUtils.equals(country, "TW") ? "resource/resource_zh_TW.properties"
              : "resource/resource_zh_CN.properties";
          break;
        case LanguageCodes.ARABIC:
          resourcePath = "resource/resource_ar_LAS.properties";
          break;
        case LanguageCodes.RUSSIAN:
          resourcePath = "resource/resource_ru_RU.properties";
          break;
        case LanguageCodes.ENGLISH:
          resourcePath = "resource/resource_en_US.properties";
          break;
        case LanguageCodes.SPANISH:
          if (TextUtils.equals(country, "rUS") || TextUtils.equals(country, "US")) {
            resourcePath = "resource/resource_es_LA.properties";
          } else {
            resourcePath = "resource/resource_es_ES.properties";
          }
          break;
        case LanguageCodes.GERMAN:
          resourcePath = "resource/resource_de_DE.properties";
          break;
        case LanguageCodes.FRENCH:
          resourcePath = "resource/resource_fr_FR.properties";
          break;
        case LanguageCodes.THAI:
          resourcePath = "resource/resource_th_TH.properties";
          break;
        case "pt":
          resourcePath = "resource/resource_pt_BR.properties";
          break;
        default:
          resourcePath = "resource/resource.properties";
          break;
      }
    }

    return resourcePath;
  }

  /**
   * Builds join-family text starting from eventType as the template. Only "nickname" fields are
   * processed: if the nickname equals the logged-in "userAccount", the whole result becomes
   * newsContent (the self-join wording). Otherwise the "{nickname}" placeholder is filled in. A
   * JSONException is logged and the text built so far is returned.
   */
  public static String dealJoinFamilyMessage(String eventType, String newsContent, List<String> contentFields,
      JSONObject jsonObject) {
    String newContent = eventType;
    String userAccount = AppPreferences.getString("userAccount");

    try {
      for (int j = 0; j < contentFields.size(); j++) {
        if ("nickname".equals(contentFields.get(j))) {
          String fieldValue = jsonObject.getString(contentFields.get(j));
          if (userAccount.equals(fieldValue)) {
            newContent = newsContent;
          } else {
            newContent = newContent.replace("{" + contentFields.get(j) + "}", fieldValue);
          }
        }
      }
    } catch (JSONException e) {
      Logger2.error(TAG, "dealJoinFamilyMessage:" + e.toString());
    }
    return newContent;
  }

  /**
   * Chooses the template key for an event. Example: "GATEWAY_ONLINE" with reason "1" gives
   * "GATEWAY_ONLINE_AND_REBOOT_CONTENT", another reason gives "GATEWAY_ONLINE_CONTENT_NEW", and no
   * reason field gives "GATEWAY_ONLINE_CONTENT". The getString call can throw JSONException if the
   * reason value cannot be read as a string, and that is passed to the caller.
   */
  public static String getJoinFamilyContentKey(String eventType, JSONObject jsonObject) throws JSONException {
    String contentName = eventType + "_CONTENT";
    if (("GATEWAY_ONLINE".equals(eventType)
        || "EXTERNAP_ONLINE".equals(eventType))
        && jsonObject.has(REASON_KEY)) {
      if (REBOOT_FLAG_SET.equals(jsonObject.getString(REASON_KEY))) {
        contentName = eventType + "_AND_REBOOT_CONTENT";
      } else {
        contentName = eventType + "_CONTENT_NEW";
      }
    }
    // For JOIN_FAMILY_ACTIVELY the superuser check from HomeNetworkUtils decides: non-superusers
    // get "_COMMON_CONTENT", superusers the plain "_CONTENT" key.
    if ("JOIN_FAMILY_ACTIVELY".equals(eventType)) {
      if (!HomeNetworkUtils.isSuperUser()) {
        contentName = eventType + "_COMMON_CONTENT";
      } else {
        contentName = eventType + "_CONTENT";

      }
    }
    return contentName;
  }

  /**
   * Same key-to-Locale table as toLocale, except that an empty key is normalized to English here
   * instead of following the system. The normalized key, not the Locale, is persisted, so choosing
   * "system" keeps tracking the device locale. The Locale is written to the passed Configuration's
   * locale field and to the SDK cache; the caller still has to apply that Configuration.
   */
  public static void setLanguage(Configuration mConfiguration, String languageType) {
    String languageLocal = languageType;
    if (TextUtils.isEmpty(languageLocal)) {
      languageLocal = LanguageCodes.ENGLISH;
    }

    Locale languageLocale;
    switch (languageLocal) {
      case LanguageCodes.SPANISH:
        languageLocale = new Locale("es", "ES");
        break;
      case LanguageCodes.SPANISH_LATAM:
        languageLocale = new Locale("es", "US");
        break;
      case LanguageCodes.CHINESE:
        languageLocale = Locale.CHINA;
        break;
      case LanguageCodes.TAIWAN:
        languageLocale = Locale.TRADITIONAL_CHINESE;
        break;
      case LanguageCodes.MACAO:
        languageLocale = Locale.TRADITIONAL_CHINESE;
        break;
      case LanguageCodes.HONG_KONG:
        languageLocale = Locale.TRADITIONAL_CHINESE;
        break;
      case LanguageCodes.ENGLISH:
        languageLocale = Locale.ENGLISH;
        break;
      case LanguageCodes.ARABIC:
        languageLocale = new Locale("ar");
        break;
      case LanguageCodes.RUSSIAN:
        languageLocale = new Locale("ru");
        break;
      case LanguageCodes.GERMAN:
        languageLocale = new Locale("de");
        break;
      case LanguageCodes.THAI:
        languageLocale = new Locale("th");
        break;
      case LanguageCodes.FRENCH:
        languageLocale = new Locale("fr");
        break;
      case LanguageCodes.PORTUGUESE_BRAZIL:
        languageLocale = new Locale("pt", "BR");
        break;
      case LanguageCodes.SYSTEM:
        languageLocale = getSystemLocale();
        break;
      default:
        languageLocale = Locale.ENGLISH;
        break;
    }

    mConfiguration.locale = languageLocale;
    AppPreferences.setString("LanguageType", languageLocal);
    MobileSDKInitalCache.getInstance().setLocale(mConfiguration.locale);
  }

  /**
   * Converts the stored key to its server code first, then to the suffix of a license document.
   * Example: "tw" becomes "zh_RMO" and then "zh_MO", and "es" becomes "es_ES" and stays "es_ES".
   * Anything unmatched becomes "en_US".
   */
  public static String getLicenseLanguage() {
    String sysLanguage = toServerLanguage(AppPreferences.getString("LanguageType"));
    String language;
    switch (sysLanguage) {
      case LanguageCodes.CHINESE:
        language = "zh_CN";
        break;
      case LanguageCodes.ENGLISH:
        language = "en_US";
        break;
      case LanguageCodes.ARABIC:
        language = "ar_LAS";
        break;
      case LanguageCodes.GERMAN:
        language = "de_DE";
        break;
      case "es_ES":
        language = "es_ES";
        break;
      case "zh_RMO":
        language = "zh_MO";
        break;
      case LanguageCodes.PORTUGUESE_BRAZIL:
        language = "pt_rBR";
        break;
      case LanguageCodes.THAI:
        language = "th_TH";
        break;
      case LanguageCodes.RUSSIAN:
        language = "ru_RU";
        break;
      case LanguageCodes.FRENCH:
        language = "fr_FR";
        break;
      case "es_LA":
        language = "es_LA";
        break;
      default:
        language = "en_US";
        break;
    }
    // When the configured language list includes "system", a server code missing from that list is
    // forced to "en_US"; the comparison uses server codes such as "zh_RMO" or "es_LA", so the list
    // must contain those forms to match.
    if (Arrays.asList(AppConfig.SUPPORTED_LANGUAGES).contains(LanguageCodes.SYSTEM)) {
      if (!Arrays.asList(AppConfig.SUPPORTED_LANGUAGES).contains(sysLanguage)) {
        Logger2.error(TAG, "getLicenseLanguage not support Language: " + sysLanguage + ", set to en");
        language = "en_US";
      }
    }
    return language;
  }

  /**
   * getIdentifier returns 0 when no string of that name exists, and getString(0) then throws
   * NotFoundException. The catch turns any unknown dynamic name into the str_unknown text instead
   * of crashing.
   */
  private static String getStringByName(Context ctx, String name) {
    Resources resources = ctx.getResources();

    int resId = resources.getIdentifier(name, STRING_TYPE, ctx.getPackageName());
    try {
      return ctx.getString(resId);
    } catch (Resources.NotFoundException exception) {
      Logger2.error(TAG, "NotFoundException====> " + name);
      return ctx.getString(R.string.str_unknown);
    }
  }

  /**
   * Appends the rtl query flag with the right separator: "page.html" becomes "page.html?rtl=true"
   * and "page.html?a=1" becomes "page.html?a=1&rtl=true". Empty or null input yields "".
   */
  public static String appendRtlParam(String path) {
    if (!TextUtils.isEmpty(path)) {
      if (path.contains("?")) {
        path += "&rtl=true";
      } else {
        path += "?rtl=true";
      }

    } else {
      path = "";
    }
    return path;
  }

  /**
   * Resolves the stored language, or the system locale when none is stored, and sets it on the
   * given context's configuration. It also passes it to the SDK cache so SDK-side text follows the
   * same locale. setLocale is used from API 17 on; older releases only have the public locale
   * field.
   */
  public static void applyStoredLanguage(Context context) {
    Configuration configuration = context.getResources().getConfiguration();
    Locale locale = null;
    String storedLanguage = AppPreferences.getString("LanguageType");
    if (!StringUtils.isEmpty(storedLanguage)) {
      locale = LocaleUtils.toLocale(storedLanguage);
    } else {
      locale = getSystemLocale();
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      configuration.setLocale(locale);
    } else {
      configuration.locale = locale;
    }

    BaseApplication.getInstance().createConfigurationContext(configuration);
    MobileSDKInitalCache.getInstance().setLocale(locale);
  }

  /**
   * Picks the alarm-template asset for the effective locale. Chinese is split into traditional
   * (script "Hant", or country TW, MO or HK) and simplified. Spanish uses the rUS file only for
   * country "US". Any language without its own branch, including empty, uses the zh_CN file.
   * Example: stored "pt_rBR" becomes Locale pt_BR, which selects
   * "resource/alarm-template_pt_rBR.properties".
   */
  private static String getAlarmTemplatePath() {
    String url;
    Locale locale = null;
    String language = AppPreferences.getString("LanguageType");
    if (!StringUtils.isEmpty(language)) {
      locale = LocaleUtils.toLocale(language);
    } else {
      locale = getSystemLocale();
    }

    String script = "";
    // Locale.getScript exists only from API 21, so older releases always take the country-based
    // Chinese check.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      script = locale.getScript();
    }

    if (locale.getLanguage().equalsIgnoreCase("zh")) {
      if (!TextUtils.isEmpty(script)) {
        if (script.equals("Hant")) {
          url = "resource/alarm-template_zh_rMO.properties";
        } else {
          url = "resource/alarm-template_zh_CN.properties";
        }
      } else {
        String country = locale.getCountry();
        boolean isTraditionalChinese = "TW".equals(country) || "MO".equals(country) || "HK".equals(country);

        if (isTraditionalChinese) {
          url = "resource/alarm-template_zh_rMO.properties";
        } else {
          url = "resource/alarm-template_zh_CN.properties";
        }
      }
    } else if (locale.getLanguage().equalsIgnoreCase("en")) {
      url = "resource/alarm-template_en_US.properties";
    } else if (locale.getLanguage().equalsIgnoreCase("ar")) {
      url = "resource/alarm-template_ar.properties";
    } else if (locale.getLanguage().equalsIgnoreCase("es")) {
      if (TextUtils.equals(locale.getCountry(), "US")) {
        url = "resource/alarm-template_es_rUS.properties";
      } else {
        url = "resource/alarm-template_es_rES.properties";
      }
    } else if (locale.getLanguage().equalsIgnoreCase("de")) {
      url = "resource/alarm-template_de.properties";
    } else if (locale.getLanguage().equalsIgnoreCase("ru")) {
      url = "resource/alarm-template_ru_RU.properties";
    } else if (locale.getLanguage().equalsIgnoreCase("fr")) {
      url = "resource/alarm-template_fr.properties";
    } else if (locale.getLanguage().equalsIgnoreCase("th")) {
      url = "resource/alarm-template_th.properties";
    } else if (locale.getLanguage().equalsIgnoreCase("pt")) {
      url = "resource/alarm-template_pt_rBR.properties";
    } else {
      url = "resource/alarm-template_zh_CN.properties";
    }

    Logger2.debug(TAG, "getNewsTitle:url=" + url);
    return url;
  }

  /**
   * Looks up "ont_offline_reason_<key>", falling back to the unknown-text string when no such
   * resource exists.
   */
  public static String getOntOfflineReason(Context context, String key) {
    return getStringByName(context, "ont_offline_reason_" + key);
  }

  /**
   * Maps a stored key to the language code used by server-facing and license lookups. All three
   * traditional Chinese keys (tw, mo, hk) become "zh_RMO", and Spanish splits into "es_ES" and
   * "es_LA". Empty input or "system" yields the device language code, and unrecognized keys yield
   * "en".
   */
  public static String toServerLanguage(String languageType) {
    if (TextUtils.isEmpty(languageType)) {
      return getSystemLanguageCode();
    }
    String language;
    switch (languageType) {
      case LanguageCodes.CHINESE:
        language = "zh";
        break;
      case LanguageCodes.TAIWAN:
        language = "zh_RMO";
        break;
      case LanguageCodes.MACAO:
        language = "zh_RMO";
        break;
      case LanguageCodes.HONG_KONG:
        language = "zh_RMO";
        break;
      case LanguageCodes.ENGLISH:
        language = "en";
        break;
      case LanguageCodes.ARABIC:
        language = "ar";
        break;
      case LanguageCodes.RUSSIAN:
        language = "ru";
        break;
      case LanguageCodes.GERMAN:
        language = "de";
        break;
      case LanguageCodes.THAI:
        language = "th";
        break;
      case LanguageCodes.SPANISH:
        language = "es_ES";
        break;
      case LanguageCodes.SPANISH_LATAM:
        language = "es_LA";
        break;
      case LanguageCodes.PORTUGUESE_BRAZIL:
        language = "pt_rBR";
        break;
      case LanguageCodes.FRENCH:
        language = "fr";
        break;
      case LanguageCodes.SYSTEM:
        language = getSystemLanguageCode();
        break;
      default:
        language = "en";

    }
    return language;
  }

  /**
   * Maps the stored key, via toLanguageFolder, to a plugin locale string. Example: with no stored
   * key and a device set to zh-Hant, toLanguageFolder returns "zh_RMO", which becomes "zh_TW". The
   * "tw" and "zh_RMO" cases exist because toLanguageFolder can return either form, depending on
   * whether the value came from a stored key or from the system.
   */
  public static String getPluginLanguage() {
    String sysLanguage = toLanguageFolder(AppPreferences.getString("LanguageType"));
    String language;
    switch (sysLanguage) {
      case LanguageCodes.RUSSIAN:
        language = "ru_RU";
        break;
      case LanguageCodes.ARABIC:
        language = "ar_LAS";
        break;
      case LanguageCodes.GERMAN:
        language = "de_DE";
        break;
      case "es_ES":
        language = "es_ES";
        break;
      case "es_LA":
        language = "es_LA";
        break;
      case LanguageCodes.FRENCH:
        language = "fr_FR";
        break;
      case LanguageCodes.THAI:
        language = "th_TH";
        break;
      case LanguageCodes.PORTUGUESE_BRAZIL:
        language = "pt_BR";
        break;
      case "zh_RMO":
        language = "zh_TW";
        break;
      case LanguageCodes.TAIWAN:
        language = "zh_TW";
        break;
      case LanguageCodes.ENGLISH:
        language = "en_US";
        break;
      case LanguageCodes.CHINESE:
        language = "zh_CN";
        break;
      case LanguageCodes.MACAO:
        language = "zh_TW";
        break;
      case LanguageCodes.HONG_KONG:
        language = "zh_TW";
        break;
      default:
        language = "en_US";
        break;
    }
    // Same rule as getLicenseLanguage: when the list includes "system", a folder code missing from
    // the supported list falls back to "en_US".
    if (Arrays.asList(AppConfig.SUPPORTED_LANGUAGES).contains(LanguageCodes.SYSTEM)) {
      if (!Arrays.asList(AppConfig.SUPPORTED_LANGUAGES).contains(sysLanguage)) {
        Logger2.error(TAG, "getPluginLanguage not support Language: " + sysLanguage + ", set to en");
        language = "en_US";
      }
    }
    return language;
  }

  /**
   * Only reason codes "0" and "1" have their own reboot_reason_* strings; any other value,
   * including null, is shown as the abnormal-reboot text.
   */
  public static String getRebootReason(Context context, String key) {
    if ("0".equals(key) || "1".equals(key)) {
      return getStringByName(context, "reboot_reason_" + key);
    } else {
      return context.getString(R.string.reboot_reason_abnormal);
    }
  }

  /**
   * Canonical key-to-Locale table. Empty keys and "system" follow the device via getSystemLocale,
   * and any other unrecognized key gives English. The tw, mo and hk keys all collapse to
   * Locale.TRADITIONAL_CHINESE (zh_TW), so the specific region key cannot be recovered from the
   * Locale.
   */
  public static Locale toLocale(String key) {
    if (TextUtils.isEmpty(key)) {
      return getSystemLocale();
    }
    Locale locale;
    switch (key) {
      case LanguageCodes.SPANISH:
        locale = new Locale("es", "ES");
        break;
      case LanguageCodes.SPANISH_LATAM:
        locale = new Locale("es", "US");
        break;
      case LanguageCodes.CHINESE:
        locale = Locale.CHINA;
        break;
      case LanguageCodes.TAIWAN:
        locale = Locale.TRADITIONAL_CHINESE;
        break;
      case LanguageCodes.MACAO:
        locale = Locale.TRADITIONAL_CHINESE;
        break;
      case LanguageCodes.HONG_KONG:
        locale = Locale.TRADITIONAL_CHINESE;
        break;
      case LanguageCodes.ENGLISH:
        locale = Locale.ENGLISH;
        break;
      case LanguageCodes.ARABIC:
        locale = new Locale("ar");
        break;
      case LanguageCodes.RUSSIAN:
        locale = new Locale("ru");
        break;
      case LanguageCodes.GERMAN:
        locale = new Locale("de");
        break;
      case LanguageCodes.THAI:
        locale = new Locale("th");
        break;
      case LanguageCodes.FRENCH:
        locale = new Locale("fr");
        break;
      case LanguageCodes.PORTUGUESE_BRAZIL:
        locale = new Locale("pt", "BR");
        break;
      case LanguageCodes.SYSTEM:
        locale = getSystemLocale();
        break;
      default:
        locale = Locale.ENGLISH;

    }

    return locale;
  }

  /**
   * Classifies the device-wide locale from Resources.getSystem(), so an in-app override does not
   * affect it. "ug" is mapped to "ar". Spanish with country "US" or "rUS" becomes "es_LA",
   * otherwise "es_ES". Any other language gives "en". These results share one format with
   * toServerLanguage outputs.
   */
  public static String getSystemLanguageCode() {
    Locale locale;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      locale = Resources.getSystem().getConfiguration().getLocales().get(0);
    } else {
      locale = Resources.getSystem().getConfiguration().locale;
    }

    String script = "";
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      script = locale.getScript();
    }

    // Traditional Chinese is detected first by script "Hant", and when no script is available by
    // region: zh-Hant-CN gives "zh_RMO", while zh-HK without a script also gives "zh_RMO".
    if (locale.getLanguage().equalsIgnoreCase("zh")) {
      if (!TextUtils.isEmpty(script)) {
        if (script.equals("Hant")) {
          return "zh_RMO";
        } else {
          return "zh";
        }
      } else {
        String country = locale.getCountry();
        boolean isTraditionalChinese = "TW".equals(country) || "MO".equals(country) || "HK".equals(country);

        if (isTraditionalChinese) {
          return "zh_RMO";
        } else {
          return "zh";
        }
      }
    } else if (locale.getLanguage().equals("zh_CN")) {
      return "zh";
    } else if (locale.getLanguage().equalsIgnoreCase("ug")) {
      return "ar";
    } else if (locale.getLanguage().equalsIgnoreCase("ar")) {
      return "ar";
    } else if (locale.getLanguage().equalsIgnoreCase("ru")) {
      return "ru";
    } else if (locale.getLanguage().equalsIgnoreCase("pt")) {
      return "pt_rBR";
    } else if (locale.getLanguage().equalsIgnoreCase("es")) {
      String country = locale.getCountry();
      if (TextUtils.equals(country, "rUS") || TextUtils.equals(country, "US")) {
        return "es_LA";
      } else {
        return "es_ES";
      }
    } else if (locale.getLanguage().equalsIgnoreCase("de")) {
      return "de";
    } else if (locale.getLanguage().equalsIgnoreCase("fr")) {
      return "fr";
    } else if (locale.getLanguage().equalsIgnoreCase("th")) {
      return "th";
    } else {
      return "en";
    }

  }

  /**
   * Looks up "reboot_source_<key>", falling back to the unknown-text string for unknown sources.
   */
  public static String getRebootSource(Context context, String key) {
    return getStringByName(context, "reboot_source_" + key);
  }

  /**
   * Reverse of getLanguageName: matches a displayed language name against the current resources'
   * strings. The match depends on the names being resolved in the same locale as the caller's
   * value. The traditional Chinese name returns the MACAO key, so a tw or hk choice round-trips as
   * "mo". An unmatched name means "system".
   */
  public static String toLanguageKey(String value) {
    Resources resources = BaseApplication.getInstance().getResources();

    if (resources.getString(R.string.english).equals(value)) {
      return LanguageCodes.ENGLISH;
    } else if (resources.getString(R.string.chinese_simplified).equals(value)) {
      return LanguageCodes.CHINESE;
    } else if (resources.getString(R.string.white_russian).equals(value)) {
      return LanguageCodes.RUSSIAN;
    } else if (resources.getString(R.string.arabic).equals(value)) {
      return LanguageCodes.ARABIC;
    } else if (resources.getString(R.string.spanish).equals(value)) {
      return LanguageCodes.SPANISH;
    } else if (resources.getString(R.string.spanish_LatinAmerican).equals(value)) {
      return LanguageCodes.SPANISH_LATAM;
    } else if (resources.getString(R.string.german).equals(value)) {
      return LanguageCodes.GERMAN;
    } else if (resources.getString(R.string.french).equals(value)) {
      return LanguageCodes.FRENCH;
    } else if (resources.getString(R.string.thailand).equals(value)) {
      return LanguageCodes.THAI;
    } else if (resources.getString(R.string.chinese_traditional).equals(value)) {
      return LanguageCodes.MACAO;
    } else if (resources.getString(R.string.portugal).equals(value)) {
      return LanguageCodes.PORTUGUESE_BRAZIL;
    } else {
      return LanguageCodes.SYSTEM;
    }
  }

  /**
   * Returns the display name for a stored key. Empty keys count as "system", and "system" or any
   * unknown key shows the "follow system" label. tw, mo and hk share one traditional Chinese name.
   */
  public static String getLanguageName(String key) {
    int resId;
    String storedLanguage = key;
    if (StringUtils.isEmpty(storedLanguage)) {
      storedLanguage = LanguageCodes.SYSTEM;
    }
    Resources resources = BaseApplication.getInstance().getResources();

    switch (storedLanguage) {
      case LanguageCodes.ENGLISH:
        resId = R.string.english;
        break;
      case LanguageCodes.CHINESE:
        resId = R.string.chinese_simplified;
        break;
      case LanguageCodes.TAIWAN:
        resId = R.string.chinese_traditional;

        break;
      case LanguageCodes.MACAO:
        resId = R.string.chinese_traditional;
        break;
      case LanguageCodes.HONG_KONG:
        resId = R.string.chinese_traditional;
        break;
      case LanguageCodes.RUSSIAN:
        resId = R.string.white_russian;
        break;
      case LanguageCodes.ARABIC:
        resId = R.string.arabic;
        break;
      case LanguageCodes.SPANISH:
        resId = R.string.spanish;
        break;
      case LanguageCodes.SPANISH_LATAM:
        resId = R.string.spanish_LatinAmerican;
        break;
      case LanguageCodes.GERMAN:
        resId = R.string.german;
        break;
      case LanguageCodes.FRENCH:
        resId = R.string.french;
        break;
      case LanguageCodes.PORTUGUESE_BRAZIL:
        resId = R.string.portugal;
        break;
      case LanguageCodes.THAI:
        resId = R.string.thailand;
        break;
      case LanguageCodes.SYSTEM:
        resId = R.string.setting_language_auto;
        break;
      default:
        resId = R.string.setting_language_auto;
    }
    return resources.getString(resId);
  }

  /**
   * Converts the device locale into one of the app's supported Locale objects using the same rules
   * as getSystemLanguageCode. Example: a device locale of zh-Hant gives
   * Locale.TRADITIONAL_CHINESE, "ug" gives Arabic, and Japanese gives English.
   */
  public static Locale getSystemLocale() {
    Locale locale;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      locale = Resources.getSystem().getConfiguration().getLocales().get(0);
    } else {
      locale = Resources.getSystem().getConfiguration().locale;
    }

    String script = "";
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      script = locale.getScript();
    }

    Locale result;
    if (locale.getLanguage().equalsIgnoreCase("zh")) {
      if (!TextUtils.isEmpty(script)) {
        if (script.equals("Hant")) {
          result = Locale.TRADITIONAL_CHINESE;
        } else {
          result = Locale.CHINA;
        }
      } else {
        String country = locale.getCountry();
        boolean isTraditionalChinese = "TW".equals(country) || "MO".equals(country) || "HK".equals(country);

        if (isTraditionalChinese) {
          result = Locale.TRADITIONAL_CHINESE;
        } else {
          result = Locale.CHINA;
        }
      }
    } else if (locale.getLanguage().equalsIgnoreCase("ar")) {
      result = new Locale("ar");
    } else if (locale.getLanguage().equalsIgnoreCase("ug")) {
      result = new Locale("ar");
    } else if (locale.getLanguage().equalsIgnoreCase("es")) {
      if (TextUtils.equals(locale.getCountry(), "US")) {
        result = new Locale("es", "US");
      } else {
        result = new Locale("es", "ES");
      }
    } else if (locale.getLanguage().equalsIgnoreCase("fr")) {
      result = new Locale("fr");
    } else if (locale.getLanguage().equalsIgnoreCase("de")) {
      result = new Locale("de");
    } else if (locale.getLanguage().equalsIgnoreCase("ru")) {
      result = new Locale("ru");
    } else if (locale.getLanguage().equalsIgnoreCase("th")) {
      result = new Locale("th");
    } else if (locale.getLanguage().equalsIgnoreCase("pt")) {
      result = new Locale("pt", "BR");
    } else {
      result = Locale.ENGLISH;
    }

    // When the supported-language list follows the system, unsupported languages fall back to English
    String language = result.getLanguage();
    // The check uses only the language part of the result, so zh_CN and zh_TW both test as "zh",
    // and es_ES and es_US both test as "es".
    if (Arrays.asList(AppConfig.SUPPORTED_LANGUAGES).contains(LanguageCodes.SYSTEM)) {
      if (!Arrays.asList(AppConfig.SUPPORTED_LANGUAGES).contains(language)) {
        result = Locale.ENGLISH;
      }
    }
    return result;
  }

  /**
   * Maps a stored key to a folder-style code that mixes forms: traditional Chinese keys become
   * "tw", Spanish becomes "es_ES" or "es_LA", Portuguese stays "pt_rBR". Empty input and "system"
   * return the device code from getSystemLanguageCode, which can differ in form (e.g. "zh_RMO"
   * instead of "tw").
   */
  public static String toLanguageFolder(String language) {
    if (TextUtils.isEmpty(language)) {
      return getSystemLanguageCode();
    }

    switch (language) {
      case LanguageCodes.HONG_KONG:
        return "tw";
      case LanguageCodes.TAIWAN:
        return "tw";
      case LanguageCodes.MACAO:
        return "tw";
      case LanguageCodes.CHINESE:
        return "zh";
      case LanguageCodes.ENGLISH:
        return "en";
      case LanguageCodes.ARABIC:
        return "ar";
      case LanguageCodes.PORTUGUESE_BRAZIL:
        return "pt_rBR";
      case LanguageCodes.RUSSIAN:
        return "ru";
      case LanguageCodes.GERMAN:
        return "de";
      case LanguageCodes.SPANISH_LATAM:
        return "es_LA";
      case LanguageCodes.SPANISH:
        return "es_ES";
      case LanguageCodes.FRENCH:
        return "fr";
      case LanguageCodes.THAI:
        return "th";
      case LanguageCodes.SYSTEM:
        return getSystemLanguageCode();
      default:
        return "en";

    }
  }

  /**
   * Same resolution and application as applyStoredLanguage, but it always targets the application
   * context's own configuration instead of a caller-supplied context.
   */
  public static void applyCurrentLocale() {
    Resources resources = BaseApplication.getInstance().getApplicationContext().getResources();

    Configuration configuration = resources.getConfiguration();
    Locale locale = null;
    String storedLanguage = AppPreferences.getString("LanguageType");
    if (!StringUtils.isEmpty(storedLanguage)) {
      locale = LocaleUtils.toLocale(storedLanguage);
    } else {
      locale = getSystemLocale();
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      configuration.setLocale(locale);
    } else {
      configuration.locale = locale;
    }

    BaseApplication.getInstance().createConfigurationContext(configuration);
    MobileSDKInitalCache.getInstance().setLocale(locale);
  }

  /**
   * Re-creates a configuration context from the application's current configuration as it stands;
   * the languageType argument does not affect what is applied.
   */
  public static void refreshContext(String languageType) {
    Resources resources = BaseApplication.getInstance().getApplicationContext().getResources();
    Configuration configuration = resources.getConfiguration();
    BaseApplication.getInstance().createConfigurationContext(configuration);
  }

  /**
   * Resolves the effective locale the same way as the apply* methods: the stored key if present,
   * otherwise the system locale. It then tests only the language code, so it is true for stored
   * "ar" and for a device set to Arabic or Uyghur.
   */
  public static boolean isArabic() {
    Locale locale;
    String language = AppPreferences.getString("LanguageType");
    if (!StringUtils.isEmpty(language)) {
      locale = LocaleUtils.toLocale(language);
    } else {
      locale = getSystemLocale();
    }
    return locale.getLanguage().equalsIgnoreCase("ar");
  }

  /**
   * True only for Chinese locales that are not traditional: Locale.CHINA (country CN, no script)
   * gives true, and Locale.TRADITIONAL_CHINESE (country TW) gives false. Non-Chinese locales give
   * false.
   */
  public static boolean isSimplifiedChinese() {
    Locale locale;
    String language = AppPreferences.getString("LanguageType");
    if (!StringUtils.isEmpty(language)) {
      locale = LocaleUtils.toLocale(language);
    } else {
      locale = getSystemLocale();
    }

    if (locale.getLanguage().equalsIgnoreCase("zh")) {
      String script = "";
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
        script = locale.getScript();
      }
      if (!TextUtils.isEmpty(script)) {
        return !script.equals("Hant");

      } else {
        String country = locale.getCountry();
        return !("TW".equals(country) || "MO".equals(country) || "HK".equals(country));
      }
    }
    return false;
  }

  /**
   * Languages in this set write decimals with a comma, and formatDecimal uses it to swap the
   * separator. toLocale already handles an empty key, so no separate empty check is needed.
   * Example: a stored "es-rUS" becomes Locale es_US, whose language "es" matches SPANISH.
   */
  public static boolean isCommaDecimalLanguage() {
    String languageType = AppPreferences.getString("LanguageType");
    Locale locale = toLocale(languageType);
    return TextUtils.equals(locale.getLanguage(), LanguageCodes.RUSSIAN)
        || TextUtils.equals(locale.getLanguage(), LanguageCodes.GERMAN)
        || TextUtils.equals(locale.getLanguage(), LanguageCodes.SPANISH)
        || TextUtils.equals(locale.getLanguage(), LanguageCodes.SPANISH_LATAM)
        || TextUtils.equals(locale.getLanguage(), LanguageCodes.FRENCH);
  }

  /**
   * True when the effective locale's language is "ru", using the same stored-or-system resolution
   * as isArabic.
   */
  public static boolean isRussian() {
    Locale locale;
    String language = AppPreferences.getString("LanguageType");
    if (!StringUtils.isEmpty(language)) {
      locale = LocaleUtils.toLocale(language);
    } else {
      locale = LocaleUtils.getSystemLocale();
    }
    return locale.getLanguage().equalsIgnoreCase("ru");
  }

  /**
   * Keys stored in the "LanguageType" preference and compared in every switch above. Several are
   * app-specific forms rather than ISO codes (e.g. "es-rUS", "pt_rBR", "system", "tw"). Changing a
   * value breaks already-stored preferences and the matching switch cases.
   */
  public final static class LanguageCodes {

    public static final String CHINESE = "zh";

    /**
     * Stored when the user chooses to follow the device; resolved through getSystemLocale or
     * getSystemLanguageCode whenever it is used.
     */
    public static final String SYSTEM = "system";

    public static final String ENGLISH = "en";

    public static final String RUSSIAN = "ru";

    public static final String ARABIC = "ar";

    public static final String SPANISH = "es";

    public static final String SPANISH_LATAM = "es-rUS";

    public static final String PORTUGUESE_BRAZIL = "pt_rBR";

    public static final String GERMAN = "de";

    public static final String FRENCH = "fr";

    public static final String THAI = "th";

    /**
     * tw, mo and hk are separate keys but map to the same Locale, display name and codes
     * everywhere in this class.
     */
    public static final String TAIWAN = "tw";

    public static final String MACAO = "mo";

    public static final String HONG_KONG = "hk";
  }
}
