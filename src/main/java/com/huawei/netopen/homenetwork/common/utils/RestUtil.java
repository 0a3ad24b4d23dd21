/*
 * Collects helpers shared by the network screens: building a cancelable loading dialog, forming
 * the HTTPS base URL from the server cached by the mobile SDK and a port string resource, sorting
 * a login name into phone number, email or account name by regex, turning gateway lists into JSON
 * text, and reading an error code out of a response object. The nested RegexPatterns and
 * PreferenceKeys classes hold the patterns and the storage or JSON key strings other code refers
 * to. Several constants are computed in static initialisers that call BaseApplication and
 * AppPreferences, so the application instance must exist before this class or PreferenceKeys is
 * first loaded.
 */
package com.huawei.netopen.homenetwork.common.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.log.Logger2;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.mobile.sdk.service.user.pojo.GatewayInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserNameTpye;

import java.util.List;

import jo.zain.zfiberwifi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config2.AppPreferences;

public final class RestUtil {

    public static final String CHARSET_UTF8 = "UTF-8";
    /**
     * Read once from the APP_PORT string resource when the class loads; getServerUrl puts it after
     * the host, so changing the resource changes every URL built here.
     */
    public static final String APP_PORT = BaseApplication.getInstance().getResources().getString(R.string.APP_PORT);
    public static final String APP_PORT_SECONDARY = BaseApplication.getInstance().getResources().getString(R.string.APP_PORT);
    public static final boolean ENABLED = true;
    private static final String TAG = RestUtil.class.getName();

    private RestUtil() {

    }

    /**
     * 创建加载对话框
     *
     * @param context 上下文
     * @param message 提示信息
     * @return 对话框实例
     */
    public static Dialog createLoadingDialog(Context context, String message) {
        // The layout is inflated with no parent, so the dialog supplies the window; the dialog is
        // returned unshown and the caller must call show on it.
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.progressdialog_no_deal, null);

        LinearLayout layout = v.findViewById(R.id.dialog_view);

        TextView tipTextView = v.findViewById(R.id.tipTextView);

        tipTextView.setText(message);

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        // Cancelable, so the back key can dismiss the dialog while the work it covers is still
        // running.
        loadingDialog.setCancelable(true);
        // Only the dialog_view LinearLayout is set as content, and MATCH_PARENT on both axes
        // stretches it to fill the dialog window.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        return loadingDialog;
    }

    public static String getServerUrl() {
        return "https://" + MobileSDKInitalCache.getInstance().getServer() + ":" + APP_PORT + "/";
    }

    public static String getLoginTypeValue(String accout) {
        UserNameTpye type;
        // Order matters: the phone pattern is tried first, then email, and anything matching
        // neither counts as an account name. String.matches needs the whole input to match, and a
        // null account throws NullPointerException here. For example 0791234567 fits the second
        // phone form (a 0, a non-zero digit, then eight digits) and yields the PHONE_NUMBER value.
        if (accout.matches(RegexPatterns.PHONE_NUMBER_REGEX)) {
            type = UserNameTpye.PHONE_NUMBER;
        } else if (accout.matches(RegexPatterns.EMAIL_REGEX)) {
            type = UserNameTpye.EMAIl;
        } else {
            type = UserNameTpye.ACOUNT_NAME;
        }
        return type.getValue();
    }

    /**
     * Each gateway becomes an object with four fields. An entry whose put fails is logged and left
     * out, and the rest of the list still goes through. An empty or null list gives "[]".
     */
    public static String gatewayInfoListToJson(List<GatewayInfo> gatewayInfoList) {
        JSONArray gatewayArray = new JSONArray();
        if (gatewayInfoList == null) {
            return gatewayArray.toString();
        }
        for (GatewayInfo gatewayInfo : gatewayInfoList) {
            JSONObject gatewayJson = new JSONObject();
            try {
                gatewayJson.put("deviceId", gatewayInfo.getDeviceId());
                gatewayJson.put("gatewayNickname", gatewayInfo.getGatewayNickname());
                gatewayJson.put("managerAccount", gatewayInfo.getManagerAccount());
                gatewayJson.put("serviceState", gatewayInfo.getServiceState());
                // The object joins the array only after all four puts succeed, so no half-filled
                // entry is ever written.
                gatewayArray.put(gatewayJson);
            } catch (JSONException e) {
                Logger2.warn(TAG, "transfer GatewayInfo to JsonString error");
            }
        }
        return gatewayArray.toString();
    }

    public static String getErrCode(JSONObject errJsonObject) {
        // Three outcomes: an empty string for a null object, the errCode value as a string when
        // the key is present, and "undefined" when the key is absent or getString throws, with the
        // exception logged.
        if (errJsonObject == null) {
            return "";
        }
        String returnValue = "undefined";
        try {
            if (errJsonObject.has(PreferenceKeys.ERR_CODE)) {
                returnValue = errJsonObject.getString(PreferenceKeys.ERR_CODE);
            }
        } catch (JSONException e) {
            Logger2.error(TAG, "", e);
        }
        return returnValue;
    }

    /**
     * 登录类型枚举
     */
    public enum LoginType {
        /**
         * 手机登录
         */
        MOBILE("0"),

        /**
         * 账号登录
         */
        ACCOUNT("1");

        /**
         * The code string returned unchanged by getValue: "0" for MOBILE and "1" for ACCOUNT.
         */
        private final String value;

        LoginType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Patterns written for String.matches, which anchors them to the whole input;
     * getLoginTypeValue uses the phone and email ones.
     */
    public static final class RegexPatterns {
        /**
         * Three phone forms: a + or 00 prefix, a non-zero digit and 7 to 13 more digits; a leading
         * 0, a non-zero digit and 5 to 9 more; or a non-zero digit and 6 to 10 more, so bare
         * numbers run 7 to 11 digits.
         */
        public static final String PHONE_NUMBER_REGEX = "(^(\\+|00)[1-9]\\d{7,13})|(^0[1-9]\\d{5,9})|(^[1-9]\\d{6,10})";

        public static final String EMAIL_REGEX = "(\\w-*\\.*)+@(\\w-?)+(\\.\\w{2,})+";

        /**
         * Under matches this is exactly eight digits: a 3 followed by any digit but 1, or a 6
         * followed by 3 or by 5 to 9, then six more digits.
         */
        public static final String SPECIAL_NUMBER_REGEX = "^(3)(0|2|3|4|5|6|7|8|9)\\d{6}|^(6)(3|5|6|7|8|9)\\d{6}";

        /**
         * One or more characters from ! to ~, which is visible ASCII without the space.
         */
        public static final String PRINTABLE_ASCII_REGEX = "[\\x21-\\x7e]+";

        /**
         * A single-character class mixing ASCII punctuation with full-width and CJK punctuation,
         * so matches accepts exactly one such character; find is needed to spot one inside a
         * longer string.
         */
        public static final String SPECIAL_CHARS_REGEX = "[`~!@#$%^&*()=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？-]";

        //校验输入密码全数字以及全字母以及全特殊符号的正则表达式
        public static final String PASSWORD_REGEX = "^(?![0-9]+$)(?![a-zA-Z]+$)(?!([^(0-9a-zA-Z)]|[ \n\n])+$)([^(0-9a-zA-Z)]|[ \n\n]|[a-zA-Z]|[0-9]){6,}$";
    }

    /**
     * Key strings under which values are stored in preferences or read from JSON; persisted data
     * is keyed on the string value, so code should refer to the constant rather than retype the
     * text.
     */
    public final static class PreferenceKeys {

        public static final String NICK_NAME_KEY = "NIKE_NAME";
        public static final String MAC_KEY = "MAC";
        public static final String MODEL_KEY = "Model";
        public static final String ACCOUNT_KEY = "account";
        public static final String FEEDBACK_EMAIL = "feedBackEmail";
        public static final String IP_KEY = "IP";
        public static final String NAME_KEY = "name";
        public static final String BIND_FAMILY_LIST = "bindFamilyList";
        public static final String BIND_ONT_LIST = "bindONTList";
        public static final String BIND_PPPOE_LIST = "bindPPPoEList";
        public static final String SN_KEY = "sn";
        public static final String ACCESS_TOKEN = "accessToken";
        public static final String TY_ACCOUNT = "tyAccount";
        public static final String APP_SECRET = "appSecret";
        public static final String SESSION_ALIVE = "sessionAlive";
        public static final String IS_OPENED = "isopened";
        public static final String CHALLENGE_CODE = "ChallengeCode";
        public static final String SKIP_TYPE = "skipType";
        public static final String FROM_SKIP_TYPE = "fromSkipType";
        public static final String PHONE_KEY = "phone";
        public static final String EMAIL_KEY = "email";
        public static final String CLOUD_FAMILY_DATA = "CLOUD_FAMILY_DATA";
        public static final String CLOUD_DATA_APP = "CLOUD_DATA_APP";
        public static final String IS_ALWAYS_UP_DOWN = "IS_ALWAYS_UP_DOWN";
        public static final String ERR_CODE = "errCode";

        public static final String LOGIN_TYPE_KEY = "LOGIN_TYPE";

        public static final String MAC_ADDRESS = "mac";

        public static final String LOCAL_LOGIN_KEY = "LOCAL_LOGIN";
        public static final String LAST_CLOUD_MAC = "last_cloud_mac";

        public static final String LOCAL_MODE_KEY = "LOCAL_MODE";

        public static final String LOCAL_ONT_MAC_KEY = "LOCAL_ONT_MAC";

        public static final String WEBSOCKET_SERVICE_ACTION = "com.huawei.netopen.homenetwork.common.service.WEBSOCKETSERVICE";

        public static final String LOGIN_USER_NAME = "loginUserName";
        public static final String LOGIN_PHONE_NUM = "loginPhoneNum";

        public static final String NICK_NAME = "nickName";

        public static final String IS_SUPPORT_NO_VERIFY_BIND_ONT = "isSupportNoVerifyBindOnt";

        public static final String ONT_NAME = "ontName";

        public static final String IS_NEED_ACCOUNT_AUTH = "isNeedAccountAuth";

        public static final String TEL_IMEI = "telIMEI";

        public static final String IS_FROM_LOGIN  = "isFromLogin";

        public static final String PHONE_MAC = "phoneMac";

        public static final String IS_ONLY_RESET = "isOnlyReset";

        public static final String SERVER_IP = "SERVERIP";

        /**
         * Built once when PreferenceKeys loads, by appending the account then stored under
         * ACCOUNT_KEY, so it keeps that account even if a different one is saved later in the same
         * process.
         */
        public static final String REGISTER_STEP_KEY = "register_step" + AppPreferences.getString(ACCOUNT_KEY);

        public static final String OLD_SERVER_IP = "OLD_SERVERIP";

        public static final String WIFI_SETTING_KEY = "wifi_setting";

        public static final String LOCKED_TIME = "lockedTime";

        public static final String INSTALL_AP_KEY = "install_ap";
        public static final String TOKEN = "token";

        public static final String FAMILY_NETWORK_STATUS = "family_network_status";
        public static final String CLIENT_ID = "clientId";
        public static final String STATUS_DONE = "Done";
        public static final String FAMILY_ID = "familyID";
        public static final String STATUS_PENDING = "Pending";
        public static final String IS_CREATE_FAMILY = "ISCREATEFAMILY";
        public static final String INIT_CONFIG_STATUS = "initConfigStatus;";

        public static final String BIND_ONT_STATE = "BINDONTSTATE";

        public static final String PLAT_CONN_STATUS = "PlatConnStatus";

        public static final String ACTIVE = "active";
        public static final String DEVICE_MANUFACTURING_INFO = "DeviceManufacturingInfo";

        public static final String FAMILY_NAME = "familyName";
        public static final String TOPO_MANUFACTURING_INFO = "TopoManufacturingInfo";
        public static final String IS_DEFAULT_ACCOUNT = "isDefaultAccount";
        public static final String NEW_SWITCH_ACCOUNT_ID = "new_switch_account_id";
        public static final String CREATE_USER_ACCOUNT = "createUserAccount";
        public static final String IS_USER_MANAGER = "isUserManger";
        public static final String PPPOE_ACCOUNT = "PPPoEAccount";

        public static final String BEFORE_FAMILY_ID = "beforeFamilyID";
        public static final String ACCOUNT_ID = "accountID";
        public static final String USER_ACCOUNT = "userAccount";
    }

}
