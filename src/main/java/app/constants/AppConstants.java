/*
 * Collects literal values that other classes read by name, as public static final fields of a
 * final class whose private constructor blocks any instance. The strings are mostly short
 * identifiers, device model and product names, numeric codes written as text and asset paths, and
 * several repeat a value: ONE_STRING and ONE_STRING_ALT both hold "1".
 * PRIVACY_INDEX_HTML_URL_FORMAT and PRIVACY_NOTIFY_HTML_URL_FORMAT each need one String.format
 * argument for their %s. ONE_WEEK_MILLIS is 7 × 24 × 3600 × 1000 = 604800000, inside int range.
 * SPECIAL_CHARS_PATTERN is a one-character regex class matching any of < > [ ] ( ) / \ " . * | :
 * &, and MAC_ADDRESS_PATTERN matches exactly twelve hex digits with no separators.
 */
package app.constants;

/**
 * app配置常量类
 */
public final class AppConstants {
    // Start of Constants ——————————————————
    /**
     * param : "area_id"
     */
    public static final String AREA_ID_KEY = "area_id";

    /**
     * param : "1"
     */
    public static final String ONE_STRING_ALT = "1";

    /**
     * param : "SessionId"
     */
    public static final String SESSION_ID_KEY = "SessionId";

    /**
     * param : "isFromTrial"
     */
    public static final String IS_FROM_TRIAL_KEY = "isFromTrial";

    /**
     * param : "K562e"
     */
    public static final String DEVICE_MODEL_K562E = "K562e";

    /**
     * param : "B866-4E4P1"
     */
    public static final String PRODUCT_B866_4E4P1 = "B866-4E4P1";

    /**
     * param : "WA8011V"
     */
    public static final String DEVICE_MODEL_WA8011V = "WA8011V";

    /**
     * param : "B866-4E4P2"
     */
    public static final String PRODUCT_B866_4E4P2 = "B866-4E4P2";

    /**
     * param : "WA8011Y"
     */
    public static final String DEVICE_MODEL_WA8011Y = "WA8011Y";

    /**
     * param : "B866-4E3"
     */
    public static final String PRODUCT_B866_4E3 = "B866-4E3";

    /**
     * param : "WA8011V5"
     */
    public static final String DEVICE_MODEL_WA8011V5 = "WA8011V5";

    /**
     * param : "SUPPORT_SPECIFY_AP_IPTV_PORT" 支持配置IPTV端口
     */
    public static final String SUPPORT_SPECIFY_AP_IPTV_PORT_KEY = "SUPPORT_SPECIFY_AP_IPTV_PORT";

    /**
     * param : "WA8021V5"
     */
    public static final String DEVICE_MODEL_WA8021V5 = "WA8021V5";

    /**
     * param : "SUPPORT_NETWORK_CONFIG" 支持网络配置
     */
    public static final String SUPPORT_NETWORK_CONFIG_KEY = "SUPPORT_NETWORK_CONFIG";

    /**
     * param : "HG8031W5"
     */
    public static final String DEVICE_MODEL_HG8031W5 = "HG8031W5";

    /**
     * param : "SUPPORT_NEWPARENTALCTRL" 支持新的家长控制
     */
    public static final String SUPPORT_NEWPARENTALCTRL_KEY = "SUPPORT_NEWPARENTALCTRL";

    /**
     * param : "K662R"
     */
    public static final String DEVICE_MODEL_K662R = "K662R";

    /**
     * param : "SUPPORT_SEG_SPEED" 支持速率分段
     */
    public static final String SUPPORT_SEG_SPEED_KEY = "SUPPORT_SEG_SPEED";

    /**
     * param : "K562"
     */
    public static final String DEVICE_MODEL_K562 = "K562";

    /**
     * param : "SUPPORT_VIP_STA" 支持VIP用户端
     */
    public static final String SUPPORT_VIP_STA_KEY = "SUPPORT_VIP_STA";

    /**
     * param : "K662d"
     */
    public static final String DEVICE_MODEL_K662D = "K662d";

    /**
     * param : "file://"
     */
    public static final String FILE_SCHEME_PREFIX = "file://";

    /**
     * param : "B671"
     */
    public static final String DEVICE_MODEL_B671 = "B671";

    /**
     * param : "/topo/html/topo.html"
     */
    public static final String TOPO_HTML_PATH = "/topo/html/topo.html";

    /**
     * param : "K662w"
     */
    public static final String DEVICE_MODEL_K662W = "K662w";

    /**
     * param : "/apinstall/html/index.html"
     */
    public static final String INSTALL_INDEX_HTML_PATH = "/apinstall/html/index.html";

    /**
     * param : "selected_area_result"
     */
    public static final String SELECTED_AREA_RESULT_KEY = "selected_area_result";

    /**
     * param : "file:///android_asset/privacypolicy/license.html"
     */
    public static final String LICENSE_HTML_URL = "file:///android_asset/privacypolicy/license.html";

    /**
     * param : "selected_area_default"
     */
    public static final String SELECTED_AREA_DEFAULT_KEY = "selected_area_default";

    /**
     * param : "file:///android_asset/privacy/html/index_%s.html"
     */
    public static final String PRIVACY_INDEX_HTML_URL_FORMAT = "file:///android_asset/privacy/html/index_%s.html";

    /**
     * param : "system_info"
     */
    public static final String SYSTEM_INFO_KEY = "system_info";

    /**
     * param : "file:///android_asset/privacy/html/notify_%s.html"
     */
    public static final String PRIVACY_NOTIFY_HTML_URL_FORMAT = "file:///android_asset/privacy/html/notify_%s.html";

    /**
     * param : "swipe_back_enable"
     */
    public static final String SWIPE_BACK_ENABLE_KEY = "swipe_back_enable";

    /**
     * param : "version_update_msg_key"
     */
    public static final String VERSION_UPDATE_MSG_KEY = "version_update_msg_key";

    /**
     * param : "contact"
     */
    public static final String CONTACT_KEY = "contact";

    /**
     * param : 604800000
     */
    public static final int ONE_WEEK_MILLIS = 604800000;

    /**
     * param : "006"
     */
    public static final String CODE_006 = "006";

    /**
     * param : "message_device_info"
     */
    public static final String MESSAGE_DEVICE_INFO_KEY = "message_device_info";

    /**
     * param : "intent.action.okc.news.Entity"
     */
    public static final String ACTION_OKC_NEWS_ENTITY = "intent.action.okc.news.Entity";

    /**
     * param : "Mbps"
     */
    public static final String UNIT_MBPS = "Mbps";

    /**
     * param : "intent_key_okc.Entity"
     */
    public static final String INTENT_KEY_OKC_ENTITY = "intent_key_okc.Entity";

    /**
     * param : "Kbps"
     */
    public static final String UNIT_KBPS = "Kbps";

    /**
     * param : "WLAN_OKC_FOUND"
     */
    public static final String ACTION_WLAN_OKC_FOUND = "WLAN_OKC_FOUND";

    /**
     * param : "[<>\\[\\]()/\\\\\".*|:&]"
     */
    public static final String SPECIAL_CHARS_PATTERN = "[<>\\[\\]()/\\\\\".*|:&]";

    /**
     * param : "WLAN_OKC_SUCCESS"
     */
    public static final String ACTION_WLAN_OKC_SUCCESS = "WLAN_OKC_SUCCESS";

    /**
     * param : "NETWORK_TOPO"
     */
    public static final String NETWORK_TOPO_KEY = "NETWORK_TOPO";

    /**
     * param : "WLAN_OKC_FAILED"
     */
    public static final String ACTION_WLAN_OKC_FAILED = "WLAN_OKC_FAILED";

    /**
     * param : "WIFI_SETTING"
     */
    public static final String WIFI_SETTING_KEY = "WIFI_SETTING";

    /**
     * param : "EXTERNAP_ONLINE"
     */
    public static final String ACTION_EXTERNAP_ONLINE = "EXTERNAP_ONLINE";

    /**
     * param : "INSTALL_DEVICE"
     */
    public static final String INSTALL_DEVICE_KEY = "INSTALL_DEVICE";

    /**
     * param : "GATEWAY_ONLINE"
     */
    public static final String ACTION_GATEWAY_ONLINE = "GATEWAY_ONLINE";

    /**
     * param : "PARENT_CONTROL"
     */
    public static final String PARENT_CONTROL_KEY = "PARENT_CONTROL";

    /**
     * param : "0"
     */
    public static final String ZERO_STRING = "0";

    /**
     * param : "WLAN_OKC_OFFLINE"
     */
    public static final String ACTION_WLAN_OKC_OFFLINE = "WLAN_OKC_OFFLINE";

    /**
     * param : "NETWORK_CONFIG"
     */
    public static final String NETWORK_CONFIG_KEY = "NETWORK_CONFIG";

    /**
     * param : "1"
     */
    public static final String ONE_STRING = "1";

    /**
     * param : "unknown ssid"
     */
    public static final String UNKNOWN_SSID_TEXT = "unknown ssid";

    /**
     * param : "NETWORK_VISITOR"
     */
    public static final String NETWORK_VISITOR_KEY = "NETWORK_VISITOR";

    /**
     * param : "2"
     */
    public static final String TWO_STRING = "2";

    /**
     * param : "null"
     */
    public static final String NULL_TEXT = "null";

    /**
     * param : "REPORT"
     */
    public static final String REPORT_KEY = "REPORT";

    /**
     * param : "3"
     */
    public static final String THREE_STRING = "3";

    /**
     * 密码过期key
     */
    public static final String PASSWORD_EXPIRED_KEY = "password_expired";

    /**
     * param : "PLUGIN_AUTOTITLE"
     */
    public static final String PLUGIN_AUTOTITLE_KEY = "PLUGIN_AUTOTITLE";

    /**
     * param : "10"
     */
    public static final String TEN_STRING = "10";

    /**
     * param : "main_activity"
     */
    public static final String MAIN_ACTIVITY_KEY = "main_activity";

    /**
     * param : "NETWORK_ACCELERATION"
     */
    public static final String NETWORK_ACCELERATION_KEY = "NETWORK_ACCELERATION";

    /**
     * param : "30"
     */
    public static final String THIRTY_STRING = "30";

    /**
     * param : "BindPhone"
     */
    public static final String BIND_PHONE_EVENT = "BindPhone";

    /**
     * Android package name held as plain text, with no Javadoc unlike its neighbours. As a
     * constant String expression it is copied into each class that reads it when that class is
     * compiled, so a changed value reaches those callers only after they are rebuilt.
     */
    public static final String LINKHOME_PACKAGE = "com.huawei.linkhome";

    /**
     * param : "60"
     */
    public static final String SIXTY_STRING = "60";

    /**
     * param : "BindEmail"
     */
    public static final String BIND_EMAIL_EVENT = "BindEmail";

    /**
     * param : "092"
     */
    public static final String CODE_092 = "092";

    /**
     * param : "-97"
     */
    public static final String VALUE_NEG_97_TEXT = "-97";

    /**
     * param : "101"
     */
    public static final String CODE_101 = "101";

    /**
     * param : "-6"
     */
    public static final String VALUE_NEG_6_TEXT = "-6";

    /**
     * param : "163"
     */
    public static final String CODE_163 = "163";

    /**
     * param : ","
     */
    public static final String COMMA = ",";

    /**
     * param : "144"
     */
    public static final String CODE_144 = "144";

    /**
     * Another package name in reverse-domain form, placed between unrelated CODE_ constants; field
     * order in this class follows no grouping by kind, so find values by name rather than by
     * position.
     */
    public static final String CTM_WIFIBUTLER_PACKAGE = "com.ctm.wifibutler";

    /**
     * param : "165"
     */
    public static final String CODE_165 = "165";

    /**
     * Package name with mixed letter case; String.equals and switch on strings are case-sensitive,
     * so a value read back in another case will not match this constant.
     */
    public static final String STC_CONNECT_PACKAGE = "com.stcKW.connect";

    /**
     * param : "166"
     */
    public static final String CODE_166 = "166";

    /**
     * Package name constant read as a static field; no instance of this class is needed or
     * possible.
     */
    public static final String BATELCO_SMARTWIFI_PACKAGE = "com.batelco.smartwifi";

    /**
     * param : "189"
     */
    public static final String CODE_189 = "189";

    /**
     * Last of the five package-name fields here; like the others it is a plain string that nothing
     * in this class checks or formats.
     */
    public static final String LINKFIRM_PACKAGE = "com.huawei.linkfirm";

    /**
     * param : "403"
     */
    public static final String CODE_403 = "403";

    /**
     * param : "mac"
     */
    public static final String MAC_KEY = "mac";

    /**
     * param : "across tenant"
     */
    public static final String ACROSS_TENANT_TEXT = "across tenant";

    /**
     * param : "name"
     */
    public static final String NAME_KEY = "name";

    /**
     * param : "276"
     */
    public static final String CODE_276 = "276";

    /**
     * param : "isOnline"
     */
    public static final String IS_ONLINE_KEY = "isOnline";

    /**
     * param : "bind"
     */
    public static final String BIND_TEXT = "bind";

    /**
     * param : "nickname"
     */
    public static final String NICKNAME_KEY = "nickname";

    /**
     * param : "from"
     */
    public static final String FROM_KEY = "from";

    /**
     * param : "JOIN_FAMILY_ACTIVELY"
     */
    public static final String JOIN_FAMILY_ACTIVELY_KEY = "JOIN_FAMILY_ACTIVELY";

    /**
     * param : "type"
     */
    public static final String TYPE_KEY = "type";

    /**
     * param : "JOIN_FAMILY_ACTIVELY_SELF_CONTENT"
     */
    public static final String JOIN_FAMILY_ACTIVELY_SELF_CONTENT_KEY = "JOIN_FAMILY_ACTIVELY_SELF_CONTENT";

    /**
     * param : "+"
     */
    public static final String PLUS_SIGN = "+";

    /**
     * param : "errorCode"
     */
    public static final String ERROR_CODE_KEY = "errorCode";

    /**
     * param : "MM/dd HH:mm"
     */
    public static final String DATE_TIME_PATTERN = "MM/dd HH:mm";

    /**
     * param : "data"
     */
    public static final String DATA_KEY = "data";

    /**
     * param : "[0-9a-fA-F]{12}"
     */
    public static final String MAC_ADDRESS_PATTERN = "[0-9a-fA-F]{12}";

    /**
     * param : "getTopoInfo"
     */
    public static final String GET_TOPO_INFO_KEY = "getTopoInfo";

    /**
     * param : "true"
     */
    public static final String TRUE_TEXT = "true";

    /**
     * param : ""
     */
    public static final String EMPTY_TEXT = "";

    /**
     * param : "new_phone"
     */
    public static final String NEW_PHONE_KEY = "new_phone";

    /**
     * param : " "
     */
    public static final String SPACE_TEXT = " ";

    /**
     * param : "new_email"
     */
    public static final String NEW_EMAIL_KEY = "new_email";

    /**
     * param : "main_type"
     */
    public static final String MAIN_TYPE_KEY = "main_type";


    /**
     * End of Constants
     */

    private AppConstants() {
    }
}
