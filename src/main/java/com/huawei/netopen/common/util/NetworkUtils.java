/*
 * Sends JSON packets over TCP to a device on the local network, and reports the phone's network
 * state and Wi-Fi gateway address. bindSearch probes the device on port 27998 and, if needed, on
 * PORT. It records in shared preferences which port answered (BIND_SEARCH_PORT) and the
 * OntSupportSSL and IsMobileOnt flags. The later sendMessage(host, request) overloads branch on
 * Util.isMobileOnt and Util.isOntSupportSSL. Every send loop goes through TCPUtils.sendNearRequest
 * and retries once on an empty reply.
 */
package com.huawei.netopen.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.huawei.netopen.mobile.sdk.wrapper.OntWrapper;

import org.json.JSONException;
import org.json.JSONObject;
import app.log.Logger2;

/**
 * 网络请求工具类
 *
 */
public final class NetworkUtils {

    /**
     * NONE, WIFI and MOBILE are the return values of getNetworkState.
     */
    public static final int NONE = 0;

    public static final int WIFI = 1;

    public static final int MOBILE = 2;

    /**
     * Extra attempts after the first. Each loop repeats while the reply is empty and times <=
     * RETRY_TIMES, so with 1 it makes at most two attempts: at times 1 it retries, and at times 2
     * it stops.
     */
    public static final int RETRY_TIMES = 1;

    public static final String SPLIT_STR = "}\r\n\r\n";

    /**
     * Default port for the sendMessage overloads that take no port. It is also the value stored in
     * BIND_SEARCH_PORT after bindSearch falls back to this port.
     */
    public static final int PORT = 17998;

    /**
     * bindSearch端口号KEY
     */
    public static final String BIND_SEARCH_PORT = "BIND_SEARCH_PORT";

    private NetworkUtils() {
    }

    /**
     * With isOnlyBindsearch false, there is no fallback to PORT unless PORT is already recorded.
     */
    public static String bindSearch(String host) {
        return bindSearch(host, false);
    }

    /**
     * bindSearch
     *
     * @param host            ont host
     * @param isOnlyBindsearch 是否只bindSearch
     * @return bindSearch结果
     */
    public static String bindSearch(String host, boolean isOnlyBindsearch) {
        JSONObject packet = OntWrapper.getBindSearchPacket();
        String result = "";
        // 已记录为ONT端口时，只bindSearch ont
        if (BaseSharedPreferences.getInt(BIND_SEARCH_PORT, 0) == PORT) {
            // Reached only after an earlier fallback recorded PORT. Any other stored value,
            // including 0 when nothing is stored, skips this branch and probes port 27998 below.
            Logger2.info("NetworkUtils", "only bindSearch ont port");
            result = bindSearchOnt(host, packet);
            Logger2.info("NetworkUtils", "bindSearchOntSocket result: " + result);
            return result;
        }

        // The first attempt uses the handshake. Only the exact reply "911" triggers a second
        // attempt without it, so an empty reply still leaves ontSupportsSsl at 1.
        result = sendMessage(host, packet.toString(), true, 27998);
        int ontSupportsSsl = 0;
        if ("911".equals(result)) {
            ontSupportsSsl = 0;
            result = sendMessage(host, packet.toString(), false, 27998);
        } else {
            ontSupportsSsl = 1;
        }
        // There are three outcomes. With isSafeteyVersion, the port 27998 result is kept even if
        // empty. Otherwise, when isOnlyBindsearch is set and that result is empty or "911", the
        // device is probed again on PORT, PORT is recorded, and bindSearchOnt sets OntSupportSSL.
        // Every other case records 27998.
        if (RequestUrlUtil.isSafeteyVersion()) {
            BaseSharedPreferences.setInt(BIND_SEARCH_PORT, 27998);
            BaseSharedPreferences.setString("OntSupportSSL", ((ontSupportsSsl == 0) ? "0" : "1"));
            BaseSharedPreferences.setString("IsMobileOnt", "0");
        } else if (isOnlyBindsearch && (StringUtils.isEmpty(result) || "911".equals(result))) {
            result = bindSearchOnt(host, packet);
            BaseSharedPreferences.setInt(BIND_SEARCH_PORT, PORT);
        } else {
            BaseSharedPreferences.setInt(BIND_SEARCH_PORT, 27998);
            BaseSharedPreferences.setString("OntSupportSSL", ((ontSupportsSsl == 0) ? "0" : "1"));
            BaseSharedPreferences.setString("IsMobileOnt", "0");
        }
        return result;
    }

    /**
     * Probes the device on PORT and sets OntSupportSSL and IsOntBindsearch according to which
     * attempt answered. An empty reply, or a reply with Status "-3", switches to a password-check
     * packet built from the stored local user name and password, and sets IsMobileOnt to "1".
     */
    private static String bindSearchOnt(String host, JSONObject packet) {
        // Applied to the packet before it is serialised below; the same packet object from
        // bindSearch is used in its altered form.
        OntWrapper.kernel2OntJson(packet);
        String result = sendMessage(host, packet.toString(), true);
        // Example: a handshake reply of "911" sets OntSupportSSL to "0" and retries without the
        // handshake. If the retry also returns "911", IsOntBindsearch is still set, because the
        // text is not empty.
        if ("911".equals(result)) {
            BaseSharedPreferences.setString("OntSupportSSL", "0");
            result = sendMessage(host, packet.toString(), false);
            if (!StringUtils.isEmpty(result)) {
                BaseSharedPreferences.setString("IsOntBindsearch", "1");
            }
        } else if (!StringUtils.isEmpty(result)) {
            BaseSharedPreferences.setString("OntSupportSSL", "1");
            BaseSharedPreferences.setString("IsOntBindsearch", "1");
        }
        JSONObject bindSearchObj;
        // A reply that is not JSON, such as "911", leaves an empty object. Its Status then reads
        // as empty, which is not "-3", so "911" is returned with IsMobileOnt set to "0".
        try {
            bindSearchObj = new JSONObject(result);
        } catch (JSONException e) {
            Logger2.error("NetworkUtils", "bindSearch json error");
            bindSearchObj = new JSONObject();
        }
        if (StringUtils.isEmpty(result) || "-3".equals(JsonUtil.getParameter(bindSearchObj, "Status"))) {
            JSONObject checkPasswdMoblePacket = OntWrapper.checkPasswdMoblePacket(BaseSharedPreferences.getString("LOCAL_USER_NAME"), BaseSharedPreferences.getString("LOCAL_USER_PWD"));
            // Passing isBindSearch as true forces Status to "0" when the reply carries a MAC. The
            // handshake is off because PORT is not 27998.
            result = sendNearRequestWithRetry(host, checkPasswdMoblePacket.toString(), true, PORT);
            BaseSharedPreferences.setString("IsMobileOnt", "1");
        } else {
            BaseSharedPreferences.setString("IsMobileOnt", "0");
        }
        return result;
    }

    /**
     * 检查ont密码
     *
     * @param host
     * @param userName
     * @param pwd
     * @return
     */
    public static String checkOntPwd(String host, String userName, String pwd) {
        // Sent through sendMessage(host, request), so it uses port PORT, and the stored mobile and
        // SSL flags decide both the handshake and how the reply is decoded.
        JSONObject checkPasswdParamPacket = OntWrapper.checkPasswdParamPacket(userName, pwd);
        return sendMessage(host, checkPasswdParamPacket.toString());
    }

    /**
     * 连接wifi获取当前的网关ip
     *
     * @param context 上下文
     * @return IP
     */
    public static String getLocalWiFiIP(Context context) {
        // Unlike getWifiHost, this does not check that Wi-Fi is connected. It returns null only
        // when the manager reports no DhcpInfo.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo info = wifiManager.getDhcpInfo();
        if (info == null) {
            Logger2.warn("NetworkUtils", "maybe no wifi");
            return null;
        }
        return intToIp(info.gateway);
    }

    /**
     * Mobile is checked first, so the result is MOBILE when both mobile and Wi-Fi are up.
     * CONNECTING counts as up for both.
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (null != mobNetInfo) {
            NetworkInfo.State mobile = mobNetInfo.getState();
            if (null != mobile && (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING)) {
                return MOBILE;
            }
        }

        if (null != wifiNetInfo) {
            NetworkInfo.State wifi = wifiNetInfo.getState();
            if (null != wifi && (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)) {
                return WIFI;
            }
        }
        return NONE;
    }

    /**
     * 连接wifi获取当前的网关ip
     *
     * @param context 上下文
     * @return IP
     */
    public static String getWifiHost(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifi = null == wifiNetInfo ? null : wifiNetInfo.getState();
        // Only CONNECTED passes here; CONNECTING returns null, unlike in getNetworkState.
        if (null == wifi || wifi != NetworkInfo.State.CONNECTED) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.getDhcpInfo() == null) {
            return null;
        }
        return intToIp(wifiManager.getDhcpInfo().gateway);
    }

    public static WifiInfo getWifiInfo(Context context) {
        WifiUtil wifiUtil = new WifiUtil(context);
        WifiManager wifiManager = wifiUtil.getWifiManager();
        return wifiManager.getConnectionInfo();
    }

    /**
     * 将整数形式的IP转换为点分十进制字符串
     *
     * @param i params
     * @return
     */
    public static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    /**
     * Retries like the other loops, then Base64-decodes the reply's return_Parameter. There is no
     * "911" case here: that reply is not a JSON object, so parsing throws and the method returns
     * "". A missing return_Parameter also ends in JSONException and "".
     */
    public static String sendMessage(String host, int port, String request, byte[] serializeContent, boolean handShake) {
        String resultTemp = "";
        try {
            JSONObject response;
            int times = 0;
            Logger2.debug("NetworkUtils--130", "times = " + times);
            do {
                ++times;
                resultTemp = TCPUtils.sendNearRequest(host, port, request, handShake);
            } while (StringUtils.isEmpty(resultTemp) && times <= RETRY_TIMES);

            if (StringUtils.isEmpty(resultTemp)) {
                Logger2.error("NetworkUtils", "WRONG, try " + times + " times, also return result empty");
                return "";
            }

            response = new JSONObject(resultTemp);

            String returnParameter = response.getString("return_Parameter");
            return Base64Util.decodeToString(returnParameter);
        } catch (JSONException e) {
            Logger2.debug("NetworkUtils--249", "", e);
        }
        return "";
    }

    /**
     * 发送tcp报文(默认为17998端口)
     *
     * @param host
     * @param request
     * @return
     */
    public static String sendMessage(String host, String request) {
        return sendMessage(host, request, PORT);
    }

    /**
     * 走端口上送tcp报文
     *
     * @param host
     * @param request
     * @param port
     * @return
     */

    public static String sendMessage(String host, String request, int port) {
        // Devices marked mobile get the raw JSON reply, with no Base64 decoding and with Status
        // left as sent. Other devices are sent with the stored SSL flag as the handshake and get
        // the decoded return_Parameter.
        if (Util.isMobileOnt()) {
            return sendNearRequestWithRetry(host, request, false, port);
        } else {
            return sendMessage(host, request, Util.isOntSupportSSL(), port);
        }
    }

    /**
     * 发送tcp报文
     *
     * @param host
     * @param request
     * @param handShake
     * @return
     */
    public static String sendMessage(String host, String request, boolean handShake) {
        return sendMessage(host, request, handShake, PORT);
    }

    /**
     * 发送tcp报文
     *
     * @param host
     * @param request
     * @param handShake
     * @return
     */
    public static String sendMessage(String host, String request, boolean handShake, int port) {
        String result = "";
        int times = 0;
        do {
            ++times;
            Logger2.debug("NetworkUtils", "sendMessage times = " + times);
            if (handShake) {
                result = TCPUtils.sendNearRequest(host, port, request, true);
            } else {
                result = TCPUtils.sendNearRequest(host, port, request, false);
            }
        } while (StringUtils.isEmpty(result) && times <= RETRY_TIMES);

        if (StringUtils.isEmpty(result)) {
            Logger2.error("NetworkUtils", "WRONG, try " + times + " times, also return result empty");
            return "";
        }
        // "911" is returned unchanged so that bindSearch and bindSearchOnt can detect it and
        // resend without the handshake. Any other reply must be JSON containing return_Parameter,
        // or the result is "".
        if ("911".equals(result)) {
            Logger2.info("NetworkUtils", "result is ONT_SSL_FAILED");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                return Base64Util.decodeToString(jsonObject.getString("return_Parameter"));
            } catch (JSONException e) {
                Logger2.debug("NetworkUtils", "", e);
                return "";
            }
        }
        return result;
    }

    /**
     * 发送报文并重试，响应中带MAC时将MAC提到顶层
     *
     * @param ontIp
     * @param packet
     * @param isBindSearch 为true时将状态码置为"0"
     * @param port
     * @return 处理后的响应，失败时为空字符串
     */
    private static String sendNearRequestWithRetry(String ontIp, String packet, boolean isBindSearch, int port) {
        String result = "";
        int times = 0;

        do {
            ++times;
            // The handshake is used only on port 27998, so calls on PORT send without it.
            result = TCPUtils.sendNearRequest(ontIp, port, packet, port == 27998);
        } while (StringUtils.isEmpty(result) && times <= RETRY_TIMES);

        if (StringUtils.isEmpty(result)) {
            Logger2.error("NetworkUtils", "WRONG, try " + times + " times, also return result empty");
            return "";
        } else {
            try {
                JSONObject macResponseJsonObject = new JSONObject(result);
                String statusCode = JsonUtil.getParameter(macResponseJsonObject, "Status");
                JSONObject resultDataObject = JsonUtil.getJobParam(macResponseJsonObject, "ResultData");
                // 判断是否获取到MAC
                if (resultDataObject.has("MAC")) {
                    if (isBindSearch) {
                        statusCode = "0";
                    }

                    macResponseJsonObject.put("Status", statusCode);
                    macResponseJsonObject.put("MAC", JsonUtil.getParameter(resultDataObject, "MAC"));
                }
                return macResponseJsonObject.toString();
            } catch (JSONException e) {
                Logger2.debug("NetworkUtils", "", e);
                return "";
            }
        }
    }
}
