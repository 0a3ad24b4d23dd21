/*
 * Holds five string constants in a final class with a private constructor; four values echo their
 * field name without the _KEY suffix, while DEVICE_LIST_KEY's value starts with intent_key_okc
 * instead.
 */
package app.constants;

public final class PreferenceKeys {
    public static final String ALLOW_WIFI_NETWORK_DOWNLOAD_KEY = "ALLOW_WIFI_NETWORK_DOWNLOAD";

    public static final String ALLOW_MOBILE_NETWORK_DOWNLOAD_KEY = "ALLOW_MOBILE_NETWORK_DOWNLOAD";

    public static final String BIND_PHONE_TIPS_KEY = "BIND_PHONE_TIPS";
    /**
     * 上次登陆类型
     */
    public static final String LAST_LOGIN_TYPE_KEY = "LAST_LOGIN_TYPE";

    public static final String DEVICE_LIST_KEY = "intent_key_okc_device_list";

    private PreferenceKeys() {
    }

}
