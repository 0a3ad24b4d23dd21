/*
 * Gathers static helpers that read, write and reset the app's local settings, mostly by delegating
 * to BaseSharedPreferences, while long values and the contains check go straight to the private
 * "common" SharedPreferences file of the application context. The public key constants name
 * entries that callers store through these helpers. clearAllData is the one public reset: it runs
 * ten private helpers that overwrite user, token, session, update, ONT cache, cloud, account,
 * client, login-type and local-mode entries, mostly with empty strings rather than removing them.
 */
package app.config2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.huawei.netopen.common.util.BaseSharedPreferences;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;

/**
 * 保存本地配置
 */
public final class AppPreferences {

    /**
     * 语言类型
     */
    public static final String LANGUAGE_TYPE = "LanguageType";

    /**
     * 备用IP
     */
    public static final String BACKUP_IP = "backup_ip";

    /**
     * 用户是否第一次进入的标识
     */
    public static final String FIRST_COMING = "firstComing";

    /**
     * ont是否支持SSL的标识
     */
    public static final String ONT_SUPPORT_SSL = "OntSupportSSL";

    /**
     * 是否手机配置的标识
     */
    public static final String MOBILE_ONT = "MobileOnt";

    /**
     * 是否已安装市场插件
     */
    public static final String IS_INSTALL_MARKET_PLUGINS = "IsInstallMarketPlugins";

    /**
     * 设备数
     */
    public static final String DEVICE_NUM = "DEVICE_NUM";

    /**
     * 手机AreaID
     */
    public static final String PHONE_AREA_ID = "phone_area_id";

    /**
     * AREA_ID
     */
    public static final String AREA_ID = "area_id";

    /**
     * 国家名字
     */
    public static final String COUNTRY_NAME = "country_name";

    /**
     * 文件名
     */
    private static final String COMMON_PREFS_NAME = "common";

    /**
     * 是否已引导进入应用的标识
     */
    public static final String IS_GUIDED = "isGuided";

    /**
     * 本地预置的zip包, 插件安装
     */
    public static final String LOCAL_ZIP_APINSTALL = "local_zip_apinstall";

    /**
     * 本地预置的zip包，拓扑
     */
    public static final String LOCAL_ZIP_TOPO = "local_zip_topo";

    /**
     * ont是否需要升级标志
     */
    private static final String IS_ONT_NEED_UPDATE = "isOntNeedUpdate";

    /**
     * 是否预置插件
     */
    public static final String PRESET_PLUGIN = "presetPlugin";

    /**
     * 当前的版本信息
     */
    public static final String VERSION_CODE = "versionCode";

    /**
     * 升级提示消息
     */
    public static final String VERSION_UPDATE_INFO = "version_update_info";

    /**
     * 升级消息收到时间
     */
    public static final String VERSION_UPDATE_RECEIVE_TIME = "version_update_receive_time";

    /**
     * 升级信息结束时间
     */
    public static final String VERSION_UPDATE_END_TIME = "version_update_end_time";

    /**
     * 升级消息是否已读
     */
    public static final String VERSION_UPDATE_MSG_HAS_READ = "version_update_msg_has_read";

    /**
     * The private constructor keeps the class from being instantiated, since every member is
     * static.
     */
    private AppPreferences() {
    }

    /**
     * 根据两个参数获取字符串值
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 查询到的字符串值
     */
    public static String getStringOrDefault(String key, String defaultValue) {
        // Passes the caller's default through unchanged to the named-lookup getter of
        // BaseSharedPreferences.
        return BaseSharedPreferences.getStringByName(key, defaultValue);
    }

    private static void resetSwitchAccountId() {
        // Like the other reset helpers, this writes an empty string instead of calling remove, so
        // the key stays present and code reading it must treat "" as no value.
        BaseSharedPreferences.setString("new_switch_account_id", "");
    }

    /**
     * 存储 Long
     *
     * @param key   键
     * @param value 值
     */
    public static void putLong(String key, Long value) {
        Context context = BaseApplication.getInstance();
        // Writes to the "common" preferences file directly rather than through
        // BaseSharedPreferences, so read the value back with getLong or contains, which open the
        // same file.
        SharedPreferences preferences = context.getSharedPreferences(COMMON_PREFS_NAME, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // The boxed Long is unboxed here, so passing null throws NullPointerException.
        editor.putLong(key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getLong right after this already sees the new value.
        editor.apply();
    }

    /**
     * 按名称存储字符串
     *
     * @param name 名称
     * @param key  键
     * @param data 值
     */
    public static void setStringByKey(String name, String key, String data) {
        // Same forwarding as setStringByName below: name, key and data go to
        // BaseSharedPreferences.setStringByName unchanged.
        BaseSharedPreferences.setStringByName(name, key, data);
    }

    /**
     * 存储布尔值
     *
     * @param key  键
     * @param data 值
     */
    public static void setBoolean(String key, boolean data) {
        BaseSharedPreferences.setBoolean(key, data);
    }

    /**
     * 查询值是否存在
     *
     * @param key 键
     * @return 查询结果
     */
    public static boolean contains(String key) {
        Context context = BaseApplication.getInstance();
        SharedPreferences preferences = context.getSharedPreferences(COMMON_PREFS_NAME, Context.MODE_PRIVATE);
        // Looks only in the "common" file that putLong and getLong use.
        return preferences.contains(key);
    }

    private static void resetClientId() {
        // Goes through the public setString, which ends in BaseSharedPreferences.setString like
        // the direct calls in the other helpers.
        setString("clientId", "");
    }

    public static void setString(String key, String data) {
        BaseSharedPreferences.setString(key, data);
    }

    public static void setStringByName(String name, String key, String data) {
        BaseSharedPreferences.setStringByName(name, key, data);
    }

    public static boolean getBoolean(String key) {
        // The default is false, so a missing key and a stored false read the same.
        return BaseSharedPreferences.getBoolean(key, false);
    }

    public static int getInt(String key) {
        // The default is 0, so a missing key and a stored 0 read the same.
        return BaseSharedPreferences.getInt(key, 0);
    }

    private static void clearCloudData() {
        BaseSharedPreferences.setString("CLOUD_FAMILY_DATA", "");
        BaseSharedPreferences.setString("CLOUD_DATA_APP", "");
    }

    /**
     * 获取Long
     *
     * @param key 键
     * @return 查询到的 Long 型数据
     */
    public static long getLong(String key) {
        Context context = BaseApplication.getInstance();
        SharedPreferences preferences = context.getSharedPreferences(COMMON_PREFS_NAME, Context.MODE_PRIVATE);
        // An absent key also yields 0, so after clearSession writes 0 to "sessionAlive" the value
        // reads the same as never set; use contains to tell the cases apart.
        return preferences.getLong(key, 0);
    }

    private static void clearLoginType() {
        BaseSharedPreferences.setString("LOGIN_TYPE", "");
    }

    public static String getString(String key) {
        // No default is passed here, so what a missing key returns depends on
        // BaseSharedPreferences.getString.
        return BaseSharedPreferences.getString(key);
    }

    private static void clearOntCache() {
        BaseSharedPreferences.setString("OntLength", "");
        BaseSharedPreferences.setString("CustomSceneList", "");
    }

    private static void clearUserData() {
        BaseSharedPreferences.setString("bindONTList", "");
        BaseSharedPreferences.setString("bindFamilyList", "");
        BaseSharedPreferences.setString("bindPPPoEList", "");
        BaseSharedPreferences.setString("familyName", "");
        BaseSharedPreferences.setString("PPPoEAccount", "");
        BaseSharedPreferences.setString("mac", "");
        BaseSharedPreferences.setString("nickName", "");
        BaseSharedPreferences.setString("sn", "");
        BaseSharedPreferences.setString("Model", "");
        BaseSharedPreferences.setString("ChallengeCode", "");
        BaseSharedPreferences.setString("isUserManger", "");
        BaseSharedPreferences.setString("ontName", "");
        // Passes the immutable empty list from Collections.emptyList.
        WifiDeviceUtils.saveMinIndex5G(java.util.Collections.emptyList());
    }

    /**
     * 根据键删除首选项中对应的值
     *
     * @param key 键
     */
    public static void remove(String key) {
        // Unlike the clear helpers, this deletes the entry instead of overwriting it with an empty
        // string.
        BaseSharedPreferences.remove(key);
    }

    private static void clearLocalMode() {
        BaseSharedPreferences.setString("LOCAL_MODE", "");
    }

    /**
     * Resets the signed-in state by overwriting keys, not by removing them, so contains still
     * reports them afterwards.
     */
    public static void clearAllData() {
        clearUserData();
        clearToken();
        clearSession();
        clearUpdateState();
        clearOntCache();
        clearCloudData();
        resetSwitchAccountId();
        resetClientId();
        clearLoginType();
        clearLocalMode();
    }

    private static void clearToken() {
        BaseSharedPreferences.setString("token", "");
    }

    private static void clearSession() {
        AppPreferences.setString("accessToken", "");
        AppPreferences.setString("tyAccount", "");
        AppPreferences.setString("appSecret", "");
        // Goes through putLong, so this key is reset in the "common" file, not wherever
        // BaseSharedPreferences.setString stores the other session values.
        AppPreferences.putLong("sessionAlive", 0L);
    }

    private static void clearUpdateState() {
        // The "isCheckUpdate" key is reset in the store named "isUpdate", not in the default one
        // that the other calls write to.
        BaseSharedPreferences.setStringByName("isUpdate", "isCheckUpdate", "");
        // The ONT update flag is reset to the string "false" rather than "", unlike the other
        // entries here.
        BaseSharedPreferences.setString(IS_ONT_NEED_UPDATE, "false");
        BaseSharedPreferences.setString("IS_ALWAYS_UP_DOWN", "");
    }
}
