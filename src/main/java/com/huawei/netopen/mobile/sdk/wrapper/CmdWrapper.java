/*
 * Builds the JSON request packets for gateway and access-point commands. Nearly every public
 * method pairs an outer header with a "Parameter" key that holds the Base64 text of an inner
 * command object. The inner object always carries a CmdType and a fresh SequenceId. Three header
 * builders set who the request is for: createMacHeader and createOntHeader add the stored clientId
 * and token plus a MAC, and createBaseHeader adds an RPC envelope instead. The varargs entry
 * points pass a positional string array through one switch, while the other builders map a typed
 * parameter object to keys. A JSONException is logged and the partly built packet is still
 * returned.
 */
package com.huawei.netopen.mobile.sdk.wrapper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.netopen.common.util.Base64Util;
import com.huawei.netopen.common.util.BaseSharedPreferences;
import com.huawei.netopen.common.util.LocalTokenManager;
import app.log.Logger2;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.common.util.Util;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.InternetControlConfig;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApLedInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApStbModel;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.EncryptMode;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GetHomeNetworkTrafficInfoListConfig;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GetWlanHardwareSwitchParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GetWlanRadioInfoParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GuestWifiInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.IpPingDiagnosticsInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.OKCWhiteInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.PPPoEAccount;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.PortProperty;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.QueryApChannelInfoParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RadioType;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWlanHardwareSwitchParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWlanRadioInfoParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SinglePortMapping;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WebPwdAndWifiInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Command wrapper is used to configure method packages and their header information <br>
 * With this wrapper, the Http request to the OIT could be configured. <br>
 */
public final class CmdWrapper {
    /**
     * Definition of querying OSGi bundle state
     */
    public static final String OSGI_QUERY_BUNDLE_STATE = "OSGI_QUERY_BUNDLE_STATE";

    /**
     * Definition of Query SystemInfo
     */
    public static final String QUERY_SYSTEM_INFO = "QUERY_SYSTEM_INFO";
    /**
     * Neither this class nor any other constant here reads this prefix.
     */
    public static final String QUERY_MANUFACTURING_INFO_KEY_PREFIX = "QUERY_MANUFACTURING_INFO";
    /**
     * Definition of Query CPUINFO
     */
    public static final String QUERY_CPU_INFO = "QUERY_CPU_INFO";
    /**
     * Definition of Query MEMINFO
     */
    public static final String QUERY_MEM_INFO = "QUERY_MEM_INFO";
    /**
     * Definition of Query WAN number
     */
    public static final String QUERY_WAN_NUM = "QUERY_WAN_NUM";
    /**
     * Definition of Query WAN info
     */
    public static final String QUERY_WAN_INFO = "QUERY_WAN_INFO";
    public static final String TRIGGER_WHOLE_NET_WIFI_CHANNEL_AUTO_SELECT = "TRIGGER_WHOLE_NET_WIFI_CHANNEL_AUTO_SELECT";
    /**
     * Definition of PASSWD
     */
    public static final String SET_WEB_PASSWD = "SET_WEB_PASSWD";
    public static final String SET_WEBPWD_WIFI_INFO = "SET_WEBPWD_WIFI_INFO";
    /**
     * Definition of PPPOE_ACCOUNT
     */
    public static final String GET_PPPOE_ACCOUNT = "GET_PPPOE_ACCOUNT";
    public static final String SET_PPPOE_ACCOUNT = "SET_PPPOE_ACCOUNT";
    public static final String GET_INTERNET_WAN_INFO = "GET_INTERNET_WAN_INFO";
    public static final String SET_INTERNET_WAN_INFO = "SET_INTERNET_WAN_INFO";
    /**
     * Definition of GET_UPLINK_INFO
     */
    public static final String GET_UPLINK_INFO = "GET_UPLINK_INFO";
    public static final String GET_AP_UPLINK_INFO = "GET_AP_UPLINK_INFO";
    /**
     * Definition of PPPOE_DIAG_REQ_BY_WAN
     */
    public static final String PPPOE_DIAG_REQ_BY_WAN = "PPPOE_DIAG_REQ_BY_WAN";
    /**
     * Definition of SET_PPPOE_ACTION
     */
    public static final String SET_PPPOE_ACTION = "SET_PPPOE_ACTION";
    /**
     * Definition of PING_DIAG_REQ
     */
    public static final String PING_DIAG_REQ = "PING_DIAG_REQ";

    public static final String TRACEROUTE_DIAG_REQ = "TRACEROUTE_DIAG_REQ";

    public static final String SET_AP_CHANNEL = "SET_AP_CHANNEL";
    public static final String GET_PING_RESULT = "GET_PING_RESULT";
    /**
     * Definition of GET_ETHERNET_INFO_LIST
     */
    public static final String GET_ETHERNET_INFO_LIST = "GET_ETHERNET_INFO_LIST";

    public static final String SET_ONT_NAME = "SET_ONT_NAME";
    public static final String GET_ONT_NAME = "GET_ONT_NAME";
    public static final String HG_COMMAND_REBOOT = "HG_COMMAND_REBOOT";
    public static final String HG_LOCAL_RECOVERY = "HG_LOCAL_RECOVERY";
    /**
     * Getting service list
     */
    public static final String GET_SERVICE = "GET_SERVICE";
    public static final String SET_ONT_ACS_START = "SET_ONT_ACS_START";
    public static final String ADD_PORT_MAPPING = "ADD_PORT_MAPPING";
    public static final String DELETE_PORT_MAPPING = "DELETE_PORT_MAPPING";
    public static final String GET_PORT_MAPPING_INFO = "GET_PORT_MAPPING_INFO";
    public static final String SET_PORT_MAPPING_SWITCH = "SET_PORT_MAPPING_SWITCH";
    /**
     * Getting wifi info
     */
    public static final String GET_WIFI_INFO = "GET_WIFI_INFO";
    public static final String GET_WIFI_INFO_ALL = "GET_WIFI_INFO_ALL";
    public static final String SET_AP_AUTO_CHANNEL = "SET_AP_AUTO_CHANNEL";
    /**
     * Setting wifi info
     */
    public static final String SET_WIFI_INFO = "SET_WIFI_INFO";
    public static final String SET_SYNC_WIFISWITCH_TO_EXTAP = "SET_SYNC_WIFISWITCH_TO_EXTAP";
    public static final String GET_SYNC_WIFISWITCH_TO_EXTAP = "GET_SYNC_WIFISWITCH_TO_EXTAP";
    /**
     * get wifi advance info
     */
    public static final String GET_WIFI_ADV = "GET_WIFI_ADV";
    /**
     * delete wifi
     */
    public static final String DEL_WLAN_SSID = "DEL_WLAN_SSID";
    /**
     * get wifi hidden status
     */
    public static final String GET_WIFI_HIDE = "GET_WIFI_HIDE";
    /**
     * set wifi hidden information
     */
    public static final String SET_WIFI_HIDE = "SET_WIFI_HIDE";
    /**
     * set DHCP ipaddr on ONT
     */
    public static final String SET_DHCP_STATIC_IP = "SET_DHCP_STATIC_IP";
    public static final String GET_DHCP_STATIC_IP = "GET_DHCP_STATIC_IP";
    /**
     * clean mac-ipaddr binding
     */
    public static final String DELETE_DHCP_STATIC_IP = "DELETE_DHCP_STATIC_IP";
    public static final String REFRESH_TOPO = "REFRESH_TOPO";

    public static final String GET_AP_CHANNEL = "GET_AP_CHANNEL";
    public static final String GET_VIP_STA = "GET_VIP_STA";
    public static final String SET_VIP_STA = "SET_VIP_STA";
    public static final String SET_ATTACH_SPEEDUP = "SET_ATTACH_SPEEDUP";
    public static final String SET_ATTACH_DEVICE_BANDWIDTH = "SET_ATTACH_DEVICE_BANDWIDTH";
    public static final String SET_ATTCH_NAME = "SET_ATTCH_NAME";
    public static final String GET_ATTCH_NAME = "GET_ATTCH_NAME";
    public static final String GET_GUEST_SSID = "GET_GUEST_SSID";
    public static final String SET_GUEST_SSID = "SET_GUEST_SSID";
    public static final String SET_ATTCH_PARENTAL_CTRL = "SET_ATTCH_PARENTAL_CTRL";
    public static final String SET_WIFI_TRANSMITPOWER_LEVEL = "SET_WIFI_TRANSMITPOWER_LEVEL";
    public static final String GET_WIFI_TRANSMITPOWER_LEVEL = "GET_WIFI_TRANSMITPOWER_LEVEL";
    public static final String GET_ATTCH_PARENTAL_CTRL = "GET_ATTCH_PARENTAL_CTRL";
    public static final String SET_HG_WIFI_TIMER = "SET_HG_WIFI_TIMER";
    public static final String SET_WIFI_HARDWARESWITCH = "SET_WIFI_HARDWARESWITCH";
    public static final String GET_HG_SYSTEM_INFO = "GET_HG_SYSTEM_INFO";
    public static final String SET_ATTACH_DEVICE_RIGHT_LIST = "SET_ATTACH_DEVICE_RIGHT_LIST";
    public static final String SET_EXTAP_REBOOT = "SET_EXTAP_REBOOT";
    public static final String GET_STA_TRAFFIC = "GET_STA_TRAFFIC";
    public static final String GET_WLAN_HARDWARE_SWITCH = "GET_WLAN_HARDWARE_SWITCH";
    public static final String SET_WLAN_HARDWARE_SWITCH = "SET_WLAN_HARDWARE_SWITCH";
    public static final String GET_TIME_DURATION = "GET_TIME_DURATION";
    public static final String GET_EXTAP_INFO = "GET_EXTAP_INFO";
    public static final String GET_EXTAP_WIFI_INFO_ALL = "GET_EXTAP_WIFI_INFO_ALL";
    public static final String GET_WLAN_NEIGHBOR = "GET_WLAN_NEIGHBOR";
    public static final String GET_WLAN_ATTACH_INFO = "GET_WLAN_ATTACH_INFO";
    public static final String SET_HG_CONFIG_STATUS = "SET_HG_CONFIG_STATUS";
    public static final String GET_HG_CONFIG_STATUS = "GET_HG_CONFIG_STATUS";
    public static final String GET_WLAN_RADIO_LIST = "GET_WLAN_RADIO_LIST";
    public static final String GET_WLAN_RADIO_INFO = "GET_WLAN_RADIO_INFO";
    public static final String SET_WLAN_RADIO_INFO = "SET_WLAN_RADIO_INFO";
    public static final String SET_WLAN_SSID_ENABLE = "SET_WLAN_SSID_ENABLE";
    public static final String SET_WLAN_SSID_DISABLE = "SET_WLAN_SSID_DISABLE";
    public static final String GET_WLAN_WPS_STATUS = "GET_WLAN_WPS_STATUS";
    public static final String SET_WLAN_WPS_START = "SET_WLAN_WPS_START";
    /**
     * The value sent on the wire is "WPS_OFF", not the constant's name. buildCommandObject matches
     * on this value.
     */
    public static final String SET_WLAN_WPS_OFF = "WPS_OFF";
    public static final String GET_WLAN_RADIO_OPTIMIZE = "GET_WLAN_RADIO_OPTIMIZE";
    public static final String GET_WLAN_RADIO_OPTIMIZE_RESULT = "GET_WLAN_RADIO_OPTIMIZE_RESULT";
    public static final String SET_WLAN_RADIO_OPTIMIZE = "SET_WLAN_RADIO_OPTIMIZE";
    public static final String ADD_WLAN_SSID = "ADD_WLAN_SSID";
    /**
     * This value is a dotted service-method name rather than an upper-case command word like most
     * of the other constants. No builder in this class uses it.
     */
    public static final String GET_DEVICE_FEATURES = "deviceFeatureService.getFeatureList";
    /**
     * The definition of checking the ONT's password parameters
     */
    public static final String CHECK_ONT_AUTHER_PARAM = "CHECK_PASSWD_PARAM";
    /**
     * The definition of getting ONT's security code
     */
    public static final String GET_ONT_SECURITYCODE = "gatewayManager.getOntSecurityCode";
    /**
     * The definition of inform upgrade
     */
    public static final String INFORM_UPGRADE = "INFORM_UPGRADE";
    public static final String GET_UPGRADE_VERSION = "GET_UPGRADE_VERSION";
    /**
     * The definition of getting PON inform
     */
    public static final String GET_PONINFORM_REQ = "GET_PONINFORM_REQ";
    /**
     * The definition of getting ont's PON physical info
     */
    public static final String GET_LAN_PON_PHYSICAL_INFO = "GET_LAN_PON_PHYSICAL_INFO";
    public static final String GET_LAN_EDGE_ONT_INFO = "GET_LAN_EDGE_ONT_INFO";
    public static final String GET_EAI_INFO = "GET_EAI_INFO";
    /**
     * The definition of getting ont's internet speed
     */
    public static final String GET_ONT_INTERNET_SPEED = "GET_ONT_INTERNET_SPEED";
    /**
     * The definition of getting ap info
     */
    public static final String QUERY_AP_SYSTEM_INFO = "QUERY_AP_SYSTEM_INFO";
    public static final String GET_AP_TRAFFIC_INFO = "GET_AP_TRAFFIC_INFO";
    public static final String GET_AP_STB_PORT_INFO = "GET_AP_STB_PORT_INFO";
    public static final String SET_AP_STB_PORT = "SET_AP_STB_PORT";
    public static final String GET_AP_STB_PORT_STATUS = "GET_AP_STB_PORT_STATUS";
    public static final String SET_AP_LED = "SET_AP_LED";
    public static final String GET_AP_LED = "GET_AP_LED";
    public static final String GET_ATTACH_DEVICE_BANDWIDTH = "GET_ATTACH_DEVICE_BANDWIDTH";
    public static final String GET_ATTACH_DEVICE_RIGHT = "GET_ATTACH_DEVICE_RIGHT";
    public static final String SET_ATTACH_DEVICE_RIGHT = "SET_ATTACH_DEVICE_RIGHT";
    public static final String GET_ATTACH_SPEEDUP = "GET_ATTACH_SPEEDUP";
    public static final String SET_LED_STATUS = "SET_LED_STATUS";
    public static final String GET_PON_TRAFFIC = "GET_PON_TRAFFIC";
    public static final String GET_LED_STATUS = "GET_LED_STATUS";
    public static final String GET_LAN_PARAMETER = "GET_LAN_PARAMETER";
    public static final String SET_PORT_PROPERTY = "SET_PORT_PROPERTY";
    public static final String GET_PORT_PROPERTY = "GET_PORT_PROPERTY";
    public static final String GET_LAN_PORT_INFO_LIST = "GET_LAN_PORT_INFO_LIST";
    public static final String GET_IP_PING_DIAGNOSTICS_RESULT = "GET_IP_PING_DIAGNOSTICS_RESULT";
    public static final String GET_TRACEROUTE_RESULT = "GET_TRACEROUTE_RESULT";
    public static final String GET_SUSPECTED_RUBBING_DEVICE = "GET_SUSPECTED_RUBBING_DEVICE";
    public static final String START_IP_PING_DIAGNOSTICS = "START_IP_PING_DIAGNOSTICS";
    public static final String GET_LAN_NET_INFO_EX = "GET_LAN_NET_INFO_EX";
    public static final String GET_LAN_NET_INFO_EX2 = "GET_LAN_NET_INFO_EX2";
    public static final String HTTP_SPEED_TEST_OVER_TESTSERVER = "HTTP_SPEED_TEST_OVER_TESTSERVER";
    public static final String QUERY_SPEEDTEST_STAT_OVER_TESTSERVER = "QUERY_SPEEDTEST_STAT_OVER_TESTSERVER";
    public static final String GET_STEERING_SENSITIVITY = "GET_STEERING_SENSITIVITY";
    public static final String SET_STEERING_SENSITIVITY = "SET_STEERING_SENSITIVITY";
    /**
     * The definition of parental control by device
     */
    public static final String GET_NEWPARENTALCTRL_BY_DEV = "GET_NEWPARENTALCTRL_BY_DEV";
    public static final String GET_NEWPARENTALCTRL_TRAFFIC_BY_DEV = "GET_NEWPARENTALCTRL_TRAFFIC_BY_DEV";
    public static final String GET_NEWPARENTALCTRL_ONLINE_TIME_BY_DEV = "GET_NEWPARENTALCTRL_ONLINE_TIME_BY_DEV";
    public static final String DELETE_NEWPARENTALCTRL_BY_DEV = "DELETE_NEWPARENTALCTRL_BY_DEV";
    public static final String ADD_NEWPARENTALCTRL_BY_DEV = "ADD_NEWPARENTALCTRL_BY_DEV";
    public static final String SET_NEWPARENTALCTRL_BY_DEV = "SET_NEWPARENTALCTRL_BY_DEV";
    public static final String GET_NEWPARENTALCTRL_DEVLIST = "GET_NEWPARENTALCTRL_DEVLIST";
    /**
     * The definition of getting parent_control_template
     */
    public static final String GET_PARENTAL_CTRL_TEMPLATES_LIST = "GET_PARENTAL_CTRL_TEMPLATES_LIST";
    public static final String GET_PARENTAL_CTRL_TEMPLATE = "GET_PARENTAL_CTRL_TEMPLATE";
    public static final String DEL_PARENTAL_CTRL_TEMPLATE = "DEL_PARENTAL_CTRL_TEMPLATE";
    public static final String GET_PARENTAL_CTRL_TEMPLATES_DETAIL_LIST = "GET_PARENTAL_CTRL_TEMPLATES_DETAIL_LIST";
    public static final String DEL_PARENTAL_CTRL_TEMPLATE_LIST = "DEL_PARENTAL_CTRL_TEMPLATE_LIST";
    /**
     * The definition of OKC
     */
    public static final String ADD_OKC_WHITELIST = "ADD_OKC_WHITELIST";
    public static final String DEL_OKC_WHITELIST = "DEL_OKC_WHITELIST";
    public static final String GET_OKC_WHITELIST = "GET_OKC_WHITELIST";
    public static final String GET_OKC_LIST = "GET_OKC_LIST";
    public static final String SET_OKC_WHITELIST = "SET_OKC_WHITELIST";
    public static final String REMOVE_OFFLINE_DEVICE = "REMOVE_OFFLINE_DEVICE";
    /**
     * setLanDeviceToBlackPacket sends this value when a device is to be blocked (blacked is true).
     */
    public static final String INTERNET_ACCESS_RIGHT_OFF = "OFF";
    /**
     * Sent as InternetAccessRight when blacked is false, which lets the listed devices reach the
     * internet again.
     */
    public static final String INTERNET_ACCESS_RIGHT_ON = "ON";
    public static final int PARAMS_NUMBER_TWO = 2;
    /**
     * The logging tag that every catch block in this class passes to Logger2.error.
     */
    private static final String LOG_TAG = CmdWrapper.class.getCanonicalName();

    /**
     * The private constructor stops instantiation, since every member is static and the class
     * holds no state of its own.
     */
    private CmdWrapper() {
    }

    /**
     * Builds the RPC envelope: method "Post1", an ID from Util.createID, the plugin name and
     * version "1.0". Of the builders here, only createSetPPPoEAccountPacket uses it. That packet
     * therefore carries no clientId, token or MAC at the outer level.
     * setParentControlTemplateDetailListHead writes the same four keys itself, but with "Post".
     */
    static JSONObject createBaseHeader() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("RPCMethod", "Post1");
            jsonObject.put("ID", Util.createID());
            jsonObject.put("Plugin_Name", "plugin_manage_huawei_ont");
            jsonObject.put("Version", "1.0");
        } catch (JSONException e) {
            // Put with fixed non-null keys is not expected to fail. If it does, the error is
            // logged and whatever keys were already added are returned, so callers never see the
            // exception.
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return jsonObject;
    }

    /**
     * Maps a WifiInfo onto the flat key set that the gateway reads for a Wi-Fi setting.
     * setWifiPacketNearWay sends the result directly. setWebpwdAndWifiInfo nests it under
     * "WiFiInfo". Most values go as strings, while Standard and FrequencyWidth go as the WifiInfo
     * returns them. The caller supplies the SSID index and password separately from the WifiInfo.
     */
    private static JSONObject buildWifiParams(int ssidIndex, String pwd, WifiInfo wifi, boolean isNearWayNeedToConvert)
            throws JSONException {
        JSONObject wifiParams = new JSONObject();
        wifiParams.put("SSIDIndex", String.valueOf(ssidIndex));
        wifiParams.put("SSID", wifi.getSsid());
        // A null pwd leaves out the PWD key entirely. setWebpwdAndWifiInfo always passes a string,
        // "" for open networks, so PWD is present there even when empty.
        if (pwd != null) {
            wifiParams.put("PWD", pwd);
        }
        // getEncrypt must not be null here. A null encryption mode throws NullPointerException,
        // which the JSONException handlers in the callers do not catch.
        wifiParams.put("ENCRYPT", wifi.getEncrypt().getIndex());
        // PowerLevel is sent only when it is positive, and the fraction is cut off by the int
        // cast. For example, 2.7 becomes "2", while 0.0 or a negative value leaves the key out.
        if (wifi.getPowerLevel() > 0.0) {
            wifiParams.put("PowerLevel", String.valueOf((int) wifi.getPowerLevel()));
        }
        // The channel is always sent as text, even when AutoChannelEnable is TRUE. The gateway
        // gets both keys and the flag decides between them.
        wifiParams.put("Channel", String.valueOf(wifi.getChannel()));
        // When isNearWayNeedToConvert is true the Enable flag is inverted. An enabled network
        // becomes "0" and a disabled one "1". Otherwise enabled is "1" and disabled is "0". Only
        // setWifiPacketNearWay can pass true. setWebpwdAndWifiInfo always passes false.
        wifiParams.put("Enable", isNearWayNeedToConvert ? wifi.isEnable() ? "0" : "1" : wifi.isEnable() ? "1" : "0");
        // Boolean fields use the upper-case words "TRUE" and "FALSE" here, unlike Enable above,
        // which uses "1" and "0".
        wifiParams.put("SSIDAdvertisementEnabled", wifi.isSsidAdvertisementEnabled() ? "TRUE" : "FALSE");
        wifiParams.put("Standard", wifi.getStandard());
        wifiParams.put("AutoChannelEnable", wifi.isAutoChannelEnable() ? "TRUE" : "FALSE");
        wifiParams.put("FrequencyWidth", wifi.getFrequencyWidth());
        // DualbandCombine and AcsMode are optional enums. Their wire value comes from getValue,
        // and a null enum leaves the key out rather than sending an empty value.
        if (wifi.getDualbandCombine() != null) {
            wifiParams.put("DualbandCombine", wifi.getDualbandCombine().getValue());
        }
        if (wifi.getAcsMode() != null) {
            wifiParams.put("AcsMode", wifi.getAcsMode().getValue());
        }

        // These optional fields go through putIfNotNull, so a null getter result leaves out the
        // key instead of storing a JSON null.
        putIfNotNull(wifiParams, "WMMEnable", wifi.getWMMEnable());
        putIfNotNull(wifiParams, "MaxUsers", wifi.getMaxUsers());
        putIfNotNull(wifiParams, "VlanId", wifi.getVlanId());
        putIfNotNull(wifiParams, "UpSpeed", wifi.getUpSpeed());
        putIfNotNull(wifiParams, "DownSpeed", wifi.getDownSpeed());
        // The sync AP list is converted by fastjson into its JSON form before the put. If the
        // converted value is null, putIfNotNull leaves SyncApList out.
        putIfNotNull(wifiParams, "SyncApList", JSON.toJSON(wifi.getSyncApList()));

        return wifiParams;
    }

    /**
     * Builds the short header: the clientId and token kept in BaseSharedPreferences, the MAC
     * passed in, and the plugin name. Unlike createOntHeader, it never looks up a local token, so
     * the result has the same four keys whatever is cached.
     */
    private static JSONObject createMacHeader(String mac) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("clientId", BaseSharedPreferences.getString("clientId"));
            jsonObject.put("token", BaseSharedPreferences.getString("token"));
            jsonObject.put("MAC", mac);
            jsonObject.put("PluginName", "plugin_manage_huawei_ont");
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return jsonObject;
    }

    // cmdList[0] is the command type; command values start at index 2
    private static JSONObject buildCommandObject(String... cmdList) throws JSONException {
        // Index 1 of cmdList is never read here. Only the public callers use it, to build the
        // header.
        JSONObject jsonObject = new JSONObject();
        // Each command object gets its own SequenceId from Util.createSequenceID, so two packets
        // built from the same arguments still differ.
        jsonObject.put("SequenceId", Util.createSequenceID());
        String cmdName = cmdList[0];
        jsonObject.put("CmdType", cmdName);
        String value;
        // Each case reads fixed positions of cmdList through getValueByIndex. A position the
        // caller did not supply therefore becomes "" rather than throwing. For example,
        // getCommond(GET_WIFI_INFO, mac) with no third element sends SSIDIndex "".
        switch (cmdName) {
            case GET_LAN_NET_INFO_EX:
            case GET_ATTCH_PARENTAL_CTRL:
                // These two query commands send an empty MAC array, so the request has no device
                // filter.
                jsonObject.put("MAC", new JSONArray());
                break;
            case GET_LAN_NET_INFO_EX2:
                // The EX2 variant also asks for QueryType "ALL" along with the same empty MAC
                // array.
                jsonObject.put("QueryType", "ALL");
                jsonObject.put("MAC", new JSONArray());
                break;
            case SET_WLAN_WPS_OFF:
                // The single value at index 2 is sent as both SSID and SSIDIndex.
                value = getValueByIndex(cmdList, 2);
                jsonObject.put("SSID", value);
                jsonObject.put("SSIDIndex", value);
                break;
            // These SSID-level commands share one layout: the SSID index sits at cmdList[2].
            case GET_WIFI_INFO:
            case GET_WIFI_HIDE:
            case SET_WLAN_SSID_DISABLE:
            case SET_WLAN_SSID_ENABLE:
            case SET_WLAN_WPS_START:
            case GET_WLAN_WPS_STATUS:
                jsonObject.put("SSIDIndex", getValueByIndex(cmdList, 2));
                break;
            case QUERY_WAN_INFO:
            case GET_PPPOE_ACCOUNT:
            case PPPOE_DIAG_REQ_BY_WAN:
                jsonObject.put("WANName", getValueByIndex(cmdList, 2));
                break;
            // Ping takes six positional values after the MAC, at indices 2 to 7: destination, WAN
            // name, packet length, time, user and password. For example, {PING_DIAG_REQ, mac,
            // host, wan, "64", "3", u, p} sends leng "64" and time "3".
            case PING_DIAG_REQ:
                jsonObject.put("Dest", getValueByIndex(cmdList, 2));
                jsonObject.put("WANName", getValueByIndex(cmdList, 3));
                jsonObject.put("leng", getValueByIndex(cmdList, 4));
                jsonObject.put("time", getValueByIndex(cmdList, 5));
                jsonObject.put("USER", getValueByIndex(cmdList, 6));
                jsonObject.put("PASSWORD", getValueByIndex(cmdList, 7));
                break;
            // Fetching a ping or traceroute result repeats only the credentials, at indices 2 and
            // 3.
            case GET_PING_RESULT:
            case GET_TRACEROUTE_RESULT:
                jsonObject.put("USER", getValueByIndex(cmdList, 2));
                jsonObject.put("PASSWORD", getValueByIndex(cmdList, 3));
                break;
            // Traceroute uses the ping layout without the length and time fields, so user and
            // password move to indices 4 and 5.
            case TRACEROUTE_DIAG_REQ:
                jsonObject.put("Dest", getValueByIndex(cmdList, 2));
                jsonObject.put("WANName", getValueByIndex(cmdList, 3));
                jsonObject.put("USER", getValueByIndex(cmdList, 4));
                jsonObject.put("PASSWORD", getValueByIndex(cmdList, 5));
                break;
            // The speed-test command takes three URLs and a mode, all sent as strings just as they
            // were given.
            case HTTP_SPEED_TEST_OVER_TESTSERVER:
                jsonObject.put("testURL", getValueByIndex(cmdList, 2));
                jsonObject.put("reportURL", getValueByIndex(cmdList, 3));
                jsonObject.put("downloadURL", getValueByIndex(cmdList, 4));
                jsonObject.put("testMode", getValueByIndex(cmdList, 5));
                break;
            case SET_PPPOE_ACTION:
                jsonObject.put("WANName", getValueByIndex(cmdList, 2));
                jsonObject.put("Action", getValueByIndex(cmdList, 3));
                break;
            // Three commands share the single "Name" field at index 2.
            case SET_ONT_NAME:
            case DEL_PARENTAL_CTRL_TEMPLATE:
            case GET_PARENTAL_CTRL_TEMPLATE:
                jsonObject.put("Name", getValueByIndex(cmdList, 2));
                break;
            // These commands address one device by the MAC at index 2. That device MAC is separate
            // from the header MAC at index 1.
            case GET_AP_TRAFFIC_INFO:
            case GET_ATTACH_DEVICE_BANDWIDTH:
            case GET_ATTACH_SPEEDUP:
            case SET_EXTAP_REBOOT:
                jsonObject.put("MAC", getValueByIndex(cmdList, 2));
                break;
            case SET_ATTCH_NAME:
                jsonObject.put("MAC", getValueByIndex(cmdList, 2));
                jsonObject.put("Name", getValueByIndex(cmdList, 3));
                break;
            // The guest SSID layout: SSID, password, duration, enable flag, index and encryption,
            // at indices 2 to 7.
            case SET_GUEST_SSID:
                jsonObject.put("SSID", getValueByIndex(cmdList, 2));
                jsonObject.put("PWD", getValueByIndex(cmdList, 3));
                // Duration is the only value this switch converts to a number. A missing value (""
                // from getValueByIndex) or text that is not numeric makes parseInt throw
                // NumberFormatException. That exception is not a JSONException, so it passes out
                // of the public callers.
                jsonObject.put("Duration", Integer.parseInt(getValueByIndex(cmdList, 4)));
                jsonObject.put("Enable", getValueByIndex(cmdList, 5));
                jsonObject.put("SSIDIndex", getValueByIndex(cmdList, 6));
                jsonObject.put("ENCRYPT", getValueByIndex(cmdList, 7));
                break;
            case GET_GUEST_SSID:
                // SSIDIndex is added only when the caller gave more than two elements. Without it
                // the request has no index filter.
                if (cmdList.length > 2) {
                    jsonObject.put("SSIDIndex", getValueByIndex(cmdList, 2));
                }
                break;
            case SET_ATTACH_DEVICE_RIGHT:
                jsonObject.put("MAC", getValueByIndex(cmdList, 2));
                value = getValueByIndex(cmdList, 3);
                jsonObject.put("InternetAccessRight", value);
                break;
            case SET_ATTCH_PARENTAL_CTRL:
                jsonObject.put("MAC", getValueByIndex(cmdList, 2));
                value = getValueByIndex(cmdList, 3);
                jsonObject.put("TemplateName", value);
                break;
            // Automatic channel selection for one AP takes its MAC, the RF bands and a mode.
            case SET_AP_AUTO_CHANNEL:
                jsonObject.put("MAC", getValueByIndex(cmdList, 2));
                jsonObject.put("RFBands", getValueByIndex(cmdList, 3));
                jsonObject.put("Mode", getValueByIndex(cmdList, 4));
                break;
            // Upstream and downstream bandwidth limits go as strings, in that order, at indices 3
            // and 4.
            case SET_ATTACH_DEVICE_BANDWIDTH:
                jsonObject.put("MAC", getValueByIndex(cmdList, 2));
                jsonObject.put("UsBandwidth", getValueByIndex(cmdList, 3));
                jsonObject.put("DsBandwidth", getValueByIndex(cmdList, 4));
                break;
            case SET_ATTACH_SPEEDUP:
                jsonObject.put("MAC", getValueByIndex(cmdList, 2));
                jsonObject.put("Speedup", getValueByIndex(cmdList, 3));
                break;
            case SET_WIFI_TRANSMITPOWER_LEVEL:
                value = getValueByIndex(cmdList, 2);
                jsonObject.put("TransmitPowerLevel", value);
                break;
            // The Wi-Fi timer takes its enable flag, start time and end time at indices 2 to 4.
            // The time strings are sent exactly as given.
            case SET_HG_WIFI_TIMER:
                jsonObject.put("Enable", getValueByIndex(cmdList, 2));
                jsonObject.put("StartTime", getValueByIndex(cmdList, 3));
                value = getValueByIndex(cmdList, 4);
                jsonObject.put("EndTime", value);
                break;
            // This positional form of SET_WIFI_INFO sends only seven fields, at indices 2 to 8.
            // setWifiPacketNearWay builds a fuller version from a WifiInfo.
            case SET_WIFI_INFO:
                jsonObject.put("SSIDIndex", getValueByIndex(cmdList, 2));
                jsonObject.put("SSID", getValueByIndex(cmdList, 3));
                jsonObject.put("PWD", getValueByIndex(cmdList, 4));
                jsonObject.put("ENCRYPT", getValueByIndex(cmdList, 5));
                jsonObject.put("PowerLevel", getValueByIndex(cmdList, 6));
                jsonObject.put("Channel", getValueByIndex(cmdList, 7));
                jsonObject.put("Enable", getValueByIndex(cmdList, 8));
                break;
            case SET_LED_STATUS:
                value = getValueByIndex(cmdList, 2);
                jsonObject.put("LEDStatus", value);
                break;
            // The per-AP channel setting takes a singular RFBand key, unlike the plural RFBands
            // used by SET_AP_AUTO_CHANNEL.
            case SET_AP_CHANNEL:
                jsonObject.put("MAC", getValueByIndex(cmdList, 2));
                jsonObject.put("RFBand", getValueByIndex(cmdList, 3));
                jsonObject.put("Channel", getValueByIndex(cmdList, 4));
                break;
            case SET_SYNC_WIFISWITCH_TO_EXTAP:
                jsonObject.put("Enable", getValueByIndex(cmdList, 2));
                break;
            case SET_WIFI_HIDE:
                jsonObject.put("SSIDIndex", getValueByIndex(cmdList, 2));
                value = getValueByIndex(cmdList, 3);
                jsonObject.put("HideSSID", value);
                break;
            // The enable state is turned into a JSON boolean. Only the exact string "1" gives
            // true, while "0", "", "true" or a missing value all give false.
            // setWlanHardwareSwitchPacket, by contrast, sends the words "TRUE" and "FALSE".
            case SET_WIFI_HARDWARESWITCH:
                jsonObject.put("radioType", getValueByIndex(cmdList, 2));
                String enableState = getValueByIndex(cmdList, 3);
                jsonObject.put("enableState", TextUtils.equals(enableState, "1"));
                break;
            // Port mapping entries are addressed by WAN name plus an index within that WAN.
            case DELETE_PORT_MAPPING:
                jsonObject.put("WANName", getValueByIndex(cmdList, 2));
                jsonObject.put("portMappingIndex", getValueByIndex(cmdList, 3));
                break;
            case SET_PORT_MAPPING_SWITCH:
                jsonObject.put("WANName", getValueByIndex(cmdList, 2));
                jsonObject.put("portMappingIndex", getValueByIndex(cmdList, 3));
                jsonObject.put("enableState", getValueByIndex(cmdList, 4));
                break;
            // The Mac/IpAddr pair binds one device to a fixed DHCP address. Note the mixed-case
            // "Mac" key.
            case SET_DHCP_STATIC_IP:
                jsonObject.put("Mac", getValueByIndex(cmdList, 2));
                jsonObject.put("IpAddr", getValueByIndex(cmdList, 3));
                break;
            case SET_ONT_ACS_START:
                jsonObject.put("radioType", getValueByIndex(cmdList, 2));
                break;
            // This command uses a lower-case "mac" key, unlike the "MAC" key of most other cases.
            case GET_EXTAP_WIFI_INFO_ALL:
                jsonObject.put("mac", getValueByIndex(cmdList, 2));
                break;
            case GET_WLAN_NEIGHBOR:
                jsonObject.put("radioType", getValueByIndex(cmdList, 2));
                jsonObject.put("MAC", getValueByIndex(cmdList, 3));
                break;
            case GET_WIFI_ADV:
                jsonObject.put("RadioType", getValueByIndex(cmdList, 2));
                break;
            case SET_HG_CONFIG_STATUS:
                jsonObject.put("InitConfigStatus", getValueByIndex(cmdList, 2));
                break;
            case SET_WLAN_RADIO_OPTIMIZE:
                jsonObject.put("ScenarioType", getValueByIndex(cmdList, 2));
                break;
            case SET_STEERING_SENSITIVITY:
                jsonObject.put("SteeringSensitivity", StringUtils.str2int(getValueByIndex(cmdList, 2), 1));
                jsonObject.put("ScenarioType", getValueByIndex(cmdList, 2));
                break;
            // Any other command type, including every GET_ constant without a case, gets only
            // SequenceId and CmdType. Extra array elements are ignored.
            default:
                break;
        }
        return jsonObject;
    }

    /**
     * Skips null values so that optional fields are left out of the packet rather than written as
     * null.
     */
    private static void putIfNotNull(JSONObject json, String key, Object value)
            throws JSONException {
        if (value == null) {
            return;
        }
        json.put(key, value);
    }

    /**
     * create OKC white add package
     */
    public static JSONObject addOkcWhitePacket(String command, String token, List<OKCWhiteInfo> whiteInfoList) {
        JSONObject jsonObject = new JSONObject();
        // The token argument doubles as the MAC in the ONT header. The white-list entries go only
        // into the encoded Parameter.
        JSONObject packet = createOntHeader(token);
        JSONArray jsonArray = new JSONArray();

        // A null or empty list still produces a request, with "List" as an empty array.
        if (whiteInfoList != null && !whiteInfoList.isEmpty()) {
            for (OKCWhiteInfo whiteInfo : whiteInfoList) {
                JSONObject entry = new JSONObject();
                try {
                    entry.put("MacAddr", whiteInfo.getMacAddr());
                    entry.put("Type", whiteInfo.getType());
                    // The Band key takes its value from getBind.
                    entry.put("Band", whiteInfo.getBind());
                    entry.put("Kind", whiteInfo.getKind());
                    jsonArray.put(entry);
                } catch (JSONException e) {
                    Logger2.error(LOG_TAG, "JSONException", e);
                }
            }
        }
        try {
            jsonObject.put("CmdType", command);
            jsonObject.put("List", jsonArray);
            jsonObject.put("SequenceId", Util.createSequenceID());
            // The inner object is turned into text and Base64-encoded, and that string becomes the
            // header's Parameter. This is the shape that all the ONT-style builders share.
            packet.put("Parameter", Base64Util.encode(jsonObject.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * Builds the header for commands sent through the ONT. The token argument is used as the key
     * for the local-token lookup and is also written as the MAC.
     */
    private static JSONObject createOntHeader(String token) {
        JSONObject headerJson = new JSONObject();
        try {
            // If LocalTokenManager has no local token for this key, the header starts from the
            // object OntWrapper.jsonHeadExKernel returns. Otherwise it starts from a blank object.
            // In both cases the three keys below are then set on it, replacing any same-named
            // keys.
            String localToken = LocalTokenManager.getLocalToken(token);
            if (StringUtils.isEmpty(localToken)) {
                headerJson = OntWrapper.jsonHeadExKernel();
            }
            headerJson.put("clientId", BaseSharedPreferences.getString("clientId"));
            headerJson.put("token", BaseSharedPreferences.getString("token"));
            headerJson.put("MAC", token);
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return headerJson;
    }

    /**
     * create add device to internet control packet
     */
    public static JSONObject createAddDeviceToInternetControlPacket(String command, String token, String mac) {
        // Builds the inner command from just the type, a sequence id and a lower-case "mac". The
        // same three-key layout appears in the delete, online-time, traffic and get-config
        // builders below, which differ only in the command string each caller passes.
        JSONObject packet = createOntHeader(token);
        try {
            JSONObject jsonInfo = new JSONObject();
            jsonInfo.put("SequenceId", Util.createSequenceID());
            jsonInfo.put("CmdType", command);
            jsonInfo.put("mac", mac);
            packet.put("Parameter", Base64Util.encode(jsonInfo.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * create add WlanSSid packet
     *
     * @param wifiInfo wifiInfo
     * @return JSONObject
     */
    public static JSONObject createAddWlanSSidPacket(String token, WifiInfo wifiInfo) {
        JSONObject packet = createOntHeader(token);
        try {
            // Serializes the whole WifiInfo with fastjson and re-parses it as an org.json object.
            // Every property fastjson emits becomes a top-level key under fastjson's property
            // name. SequenceId and CmdType are added last, so they replace any same-named
            // property.
            JSONObject jsonObject = new JSONObject(JSON.toJSONString(wifiInfo));
            jsonObject.put("SequenceId", Util.createSequenceID());
            jsonObject.put("CmdType", ADD_WLAN_SSID);
            packet.put("Parameter", Base64Util.encode(jsonObject.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "createAddWlanSSidPacket failed", e);
        }
        return packet;
    }

    /**
     * create delete internet control config packet
     */
    public static JSONObject createDeleteInternetControlConfigPacket(String command, String token, String mac) {
        JSONObject packet = createOntHeader(token);
        try {
            JSONObject jsonInfo = new JSONObject();
            jsonInfo.put("SequenceId", Util.createSequenceID());
            jsonInfo.put("CmdType", command);
            jsonInfo.put("mac", mac);
            packet.put("Parameter", Base64Util.encode(jsonInfo.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * create delete WlanSSid packet
     *
     * @param ssidIndex ssidIndex
     * @return JSONObject
     */
    public static JSONObject createDeleteWlanSSidPacket(String token, int ssidIndex) {
        JSONObject packet = createOntHeader(token);
        try {
            JSONObject jsonObject = new JSONObject();
            // SSIDIndex goes as a JSON number here, while buildCommandObject sends SSID indexes as
            // strings.
            jsonObject.put("SSIDIndex", ssidIndex);
            jsonObject.put("SequenceId", Util.createSequenceID());
            jsonObject.put("CmdType", DEL_WLAN_SSID);
            packet.put("Parameter", Base64Util.encode(jsonObject.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "createAddWlanSSidPacket failed", e);
        }
        return packet;
    }

    /**
     * create get device online time statistics packet
     */
    public static JSONObject createGetDeviceOnlineTimeStatisticsPacket(String command, String token, String mac) {
        JSONObject packet = createOntHeader(token);
        try {
            JSONObject jsonInfo = new JSONObject();
            jsonInfo.put("SequenceId", Util.createSequenceID());
            jsonInfo.put("CmdType", command);
            jsonInfo.put("mac", mac);
            packet.put("Parameter", Base64Util.encode(jsonInfo.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * create get device traffic statistics packet
     */
    public static JSONObject createGetDeviceTrafficStatisticsPacket(String command, String token, String mac) {
        JSONObject packet = createOntHeader(token);
        try {
            JSONObject jsonInfo = new JSONObject();
            jsonInfo.put("SequenceId", Util.createSequenceID());
            jsonInfo.put("CmdType", command);
            jsonInfo.put("mac", mac);
            packet.put("Parameter", Base64Util.encode(jsonInfo.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * create get internet control config packet
     */
    public static JSONObject createGetInternetControlConfigPacket(String command, String token, String mac) {
        JSONObject packet = createOntHeader(token);
        try {
            JSONObject jsonInfo = new JSONObject();
            jsonInfo.put("SequenceId", Util.createSequenceID());
            jsonInfo.put("CmdType", command);
            jsonInfo.put("mac", mac);
            packet.put("Parameter", Base64Util.encode(jsonInfo.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * create query Ap Channel Info packet
     *
     * @param command        command
     * @param apChannelParam apChannelParam
     * @return JSONObject
     */
    public static JSONObject createQueryApChannelInfoPacket(String command, String token,
                                                            QueryApChannelInfoParam apChannelParam) {
        JSONObject packet = createOntHeader(token);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("SequenceId", Util.createSequenceID());
            jsonObject.put("CmdType", command);
            // Both apChannelParam and its radio type must be non-null. A null here throws
            // NullPointerException, which this catch does not handle. The band goes as the enum's
            // getValue text.
            jsonObject.put("MAC", apChannelParam.getApMac());
            jsonObject.put("RFBand", apChannelParam.getRadioType().getValue());
            packet.put("Parameter", Base64Util.encode(jsonObject.toString()));

        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "createSetApLedStatusPacket failed", e);
        }

        return packet;
    }

    /**
     * Query ap uplink info packet createQueryApUplinkInfo
     *
     * @param token token
     * @param macList macList
     * @return JSONObject
     */
    public static JSONObject createQueryApUplinkInfo(String token, List<String> macList) {
        JSONObject packet = createOntHeader(token);
        JSONObject jsonObject = new JSONObject();

        try {
            if (macList == null) {
                macList = new ArrayList<>();
            }
            // A null list is replaced with an empty one, so MacList is always present, at least as
            // []. The token is passed to createOntHeader.
            jsonObject.put("MacList", new JSONArray(JSON.toJSONString(macList)));

            jsonObject.put("SequenceId", Util.createSequenceID());
            jsonObject.put("CmdType", GET_AP_UPLINK_INFO);

            packet.put("Parameter", Base64Util.encode(jsonObject.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "createAddWlanSSidPacket failed", e);
        }
        return packet;
    }

    /**
     * Set ap led status packet
     *
     * @param command     command
     * @param apLedInfo   apLedInfo
     * @return JSONObject
     */
    public static JSONObject createSetApLedStatusPacket(String command, String token, ApLedInfo apLedInfo) {
        JSONObject packet = createOntHeader(token);

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("SequenceId", Util.createSequenceID());
            jsonObject.put("CmdType", command);
            jsonObject.put("MAC", apLedInfo.getApMac());
            // The LED status is sent as "1" only when the enum's value is exactly "ON". Any other
            // value gives "0". apLedInfo and its status must be non-null.
            jsonObject.put("LEDStatus", "ON".equals(apLedInfo.getLedStatus().getValue()) ? "1" : "0");
            packet.put("Parameter", Base64Util.encode(jsonObject.toString()));

        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "createSetApLedStatusPacket failed", e);
        }

        return packet;
    }

    /**
     * Set ap stb port
     *
     * @param command     command
     * @param apStbModels apStbModels
     * @return JSONObject
     */
    public static JSONObject createSetApStbPort(String command, String token, List<ApStbModel> apStbModels) {
        JSONObject packet = createOntHeader(token);

        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonObject.put("SequenceId", Util.createSequenceID());
            jsonObject.put("CmdType", command);

            // Each AP becomes one entry whose ports are joined with commas. For example, ports [1,
            // 3] give StbPort "1,3". A null port list gives "". A null or empty model list still
            // sends one entry with empty DestMac and StbPort.
            if (null != apStbModels && !apStbModels.isEmpty()) {
                for (ApStbModel apStbModel : apStbModels) {
                    JSONObject entry = new JSONObject();
                    entry.put("DestMac", apStbModel.getApMac());
                    StringBuilder stbPorts = new StringBuilder();
                    if (apStbModel.getStbPortList() != null) {
                        for (int i = 0; i < apStbModel.getStbPortList().size(); i++) {
                            stbPorts.append(apStbModel.getStbPortList().get(i)).append(',');
                        }
                    }
                    if (stbPorts.length() > 0) {
                        // Cuts off the trailing comma the loop leaves after the last port. The
                        // length check makes sure this runs only when at least one port was added.
                        stbPorts = new StringBuilder(stbPorts.substring(0, stbPorts.length() - 1));
                    }
                    // The StringBuilder is stored as is. When the packet is written out, org.json
                    // turns it into its text, so StbPort goes out as a JSON string.
                    entry.put("StbPort", stbPorts);
                    jsonArray.put(entry);
                }
            } else {
                JSONObject entry = new JSONObject();
                entry.put("DestMac", "");
                entry.put("StbPort", "");
                jsonArray.put(entry);
            }
            jsonObject.put("List", jsonArray);
            packet.put("Parameter", Base64Util.encode(jsonObject.toString()));

        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }

        return packet;
    }

    /**
     * create set internet control config packet
     */
    public static JSONObject createSetInternetControlConfigPacket(String command, String token,
                                                                  InternetControlConfig internetControlConfig) {
        JSONObject packet = createOntHeader(token);

        // The config's properties become top-level keys, then CmdType and SequenceId overwrite any
        // same-named property. The puts on the fastjson object raise no checked exception; only
        // the final put onto packet can raise the caught JSONException.
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(internetControlConfig));

        try {
            jsonObject.put("CmdType", command);
            jsonObject.put("SequenceId", Util.createSequenceID());
            packet.put("Parameter", Base64Util.encode(jsonObject.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * create set PPPoEAccount packet
     */
    public static JSONObject createSetPPPoEAccountPacket(String command, PPPoEAccount pppoeAccount, String hgToken) {
        // This packet uses the RPC envelope from createBaseHeader instead of an ONT or MAC header.
        // Authentication travels inside the parameter instead: the "local_token" kept in
        // BaseSharedPreferences goes in as Token.
        JSONObject packet = createBaseHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token", BaseSharedPreferences.getString("local_token"));
            jsonObject.put("SequenceId", Util.createSequenceID());
            jsonObject.put("CmdType", SET_PPPOE_ACCOUNT);
            // pppoeAccount and its dial mode must be non-null. DialMode is sent by the enum's
            // name.
            jsonObject.put("WANName", pppoeAccount.getWanName());
            jsonObject.put("Account", pppoeAccount.getAccount());
            jsonObject.put("Password", hgToken);
            jsonObject.put("DialMode", pppoeAccount.getDialMode().getName());
            jsonObject.put("IdleTime", pppoeAccount.getIdleTime());
            packet.put("Parameter", Base64Util.encode(jsonObject.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * create set port property packet
     */
    public static JSONObject createSetPortProperty(String command, String token, PortProperty portProperty) {
        JSONObject packet = createOntHeader(token);
        try {
            JSONObject json = new JSONObject();
            json.put("SequenceId", Util.createSequenceID());
            json.put("CmdType", command);
            json.put("IPTVUpPort", portProperty.getIptvUpPort());
            // Multi-service ports are joined into one comma-separated string, with the trailing
            // comma removed, as in createSetApStbPort. For example, [2, 4] gives "2,4", and a null
            // list gives "".
            StringBuilder mutiServicePortValues = new StringBuilder();
            if (portProperty.getMutiServicePort() != null) {
                for (int i = 0; i < portProperty.getMutiServicePort().size(); i++) {
                    mutiServicePortValues.append(portProperty.getMutiServicePort().get(i)).append(',');
                }
            }
            if (mutiServicePortValues.length() > 0) {
                mutiServicePortValues = new StringBuilder(mutiServicePortValues.substring(0, mutiServicePortValues
                        .length() - 1));
            }
            json.put("MutiServicePort", mutiServicePortValues);
            packet.put("Parameter", Base64Util.encode(json.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * create set vip sta packet
     */
    public static JSONObject createSetVipStaPacket(String command, String token, List<String> staList) {
        JSONObject packet = createOntHeader(token);
        try {
            JSONObject json = new JSONObject();
            json.put("SequenceId", Util.createSequenceID());
            json.put("CmdType", command);
            // A null station list is sent as an empty array, so staList is always present.
            json.put("staList", staList == null ? new JSONArray() : new JSONArray(staList));
            packet.put("Parameter", Base64Util.encode(json.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    public static JSONObject deleteOkcWhitePacket(String command, String token, String[] macList) {
        JSONObject jsonObject = new JSONObject();
        JSONObject packet = createOntHeader(token);
        JSONArray jsonArray = new JSONArray();

        // A null or empty array sends MACList as [], so the request still goes out with nothing to
        // delete.
        if (macList != null && macList.length != 0) {
            for (String mac : macList) {
                jsonArray.put(mac);
            }
        }
        try {
            jsonObject.put("MACList", jsonArray);
            jsonObject.put("CmdType", command);
            jsonObject.put("SequenceId", Util.createSequenceID());
            packet.put("Parameter", Base64Util.encode(jsonObject.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * create ap system get packet
     */
    public static JSONObject getApSystemPacket(String command, String token, List<String> macs) {
        JSONObject packet = createOntHeader(token);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CmdType", command);
            JSONArray mac = new JSONArray();
            // macs must be non-null. The for-each throws NullPointerException on null, and the
            // JSONException handler does not catch it. An empty list sends MAC as [].
            for (String macId : macs) {
                mac.put(macId);
            }
            jsonObject.put("MAC", mac);
            jsonObject.put("SequenceId", Util.createSequenceID());
            packet.put("Parameter", Base64Util.encode(jsonObject.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "getApSystemPacket JsonException", e);
        }

        return packet;
    }

    public static JSONObject getAttchName(String token, List<String> macs) {
        JSONObject packet = createOntHeader(token);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SequenceId", Util.createSequenceID());
            jsonObject.put("CmdType", GET_ATTCH_NAME);
            // A null list becomes an empty MAC array.
            JSONArray mac = macs != null ? new JSONArray(macs) : new JSONArray();
            jsonObject.put("MAC", mac);
            packet.put("Parameter", Base64Util.encode(jsonObject.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }

        return packet;
    }

    /**
     * Get all cmd in single header format
     *
     * @return jsonObject
     */
    public static JSONObject getCommond(String... cmdList) {
        // cmdList[1] is the MAC for the header, so at least two elements are needed, or the array
        // access throws. For example, getCommond(GET_WIFI_INFO, "m", "1") gives a header with MAC
        // "m" and a Parameter encoding {SequenceId, CmdType "GET_WIFI_INFO", SSIDIndex "1"}.
        JSONObject jsonObject = createMacHeader(cmdList[1]);
        try {
            JSONObject jsonCommand = buildCommandObject(cmdList);
            jsonObject.put("Parameter", Base64Util.encode(jsonCommand.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return jsonObject;
    }

    /**
     * Get cmd in ont header format with the local token
     *
     * @return jsonObject
     */
    public static JSONObject getCommondOnt(String... cmdList) {
        // As with getCommond, cmdList[1] is required. Here it is the token used both for the ONT
        // header and for the local-token lookup.
        String token = cmdList[1];
        JSONObject jsonObject = createOntHeader(token);
        try {
            JSONObject jsonCommand = buildCommandObject(cmdList);
            // This is the only difference from getGetCommond: the inner command also carries the
            // local token that LocalTokenManager returns for this key.
            jsonCommand.put("Token", LocalTokenManager.getLocalToken(token));
            jsonObject.put("Parameter", Base64Util.encode(jsonCommand.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return jsonObject;
    }

    /**
     * Get all cmd in single header format
     *
     * @return jsonObject
     */
    public static JSONObject getGetCommond(String... cmdList) {
        // Same flow as getCommond, but the header comes from createOntHeader, so it may start from
        // the OntWrapper header when no local token is cached.
        JSONObject jsonObject = createOntHeader(cmdList[1]);
        try {
            JSONObject jsonCommand = buildCommandObject(cmdList);
            jsonObject.put("Parameter", Base64Util.encode(jsonCommand.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return jsonObject;
    }

    /**
     * getLanInfo packet
     */
    public static JSONObject getLanInfo(String command, String token, List<Integer> portIndex) {
        JSONObject packet = createOntHeader(token);
        try {
            JSONObject json = new JSONObject();
            json.put("SequenceId", Util.createSequenceID());
            json.put("CmdType", command);
            // A null port list becomes [], which sends the request without any port indexes.
            JSONArray port = portIndex == null ? new JSONArray() : new JSONArray(portIndex);
            json.put("PortIndex", port);
            packet.put("Parameter", Base64Util.encode(json.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * Get the white list
     *
     * @return JSONObject
     */
    public static JSONObject getOkcPacket(String command, String token) {
        // The white-list query needs no arguments beyond the type, so the inner object holds only
        // SequenceId and CmdType.
        JSONObject jsonObject = new JSONObject();
        JSONObject packet = createOntHeader(token);
        try {
            jsonObject.put("SequenceId", Util.createSequenceID());
            jsonObject.put("CmdType", command);
            packet.put("Parameter", Base64Util.encode(jsonObject.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * Get specified AP list
     *
     * @param token  token
     * @param macs   macs
     * @param isExt5 isExt5
     * @return JSONObject
     */
    public static JSONObject getSpecifiedAPList(String token, List<String> macs, boolean isExt5) {
        // Here the token argument is used as the header MAC through createMacHeader.
        JSONObject packet = createMacHeader(token);
        try {
            JSONObject jsonCommand = new JSONObject();
            jsonCommand.put("SequenceId", Util.createSequenceID());
            jsonCommand.put("CmdType", GET_EXTAP_INFO);

            String mac = "";
            boolean querySystemInfo = false;
            // Only the first MAC is used, and asking for system info depends on having one. For
            // example, ["a","b"] gives MAC "a" with QuerySystemInfo true. A null or empty list
            // gives MAC "" with QuerySystemInfo false. isExt5 only sets QueryRadioInfo.
            if (macs != null && !macs.isEmpty()) {
                mac = macs.get(0);
                querySystemInfo = true;
            }
            jsonCommand.put("QueryRadioInfo", isExt5);
            jsonCommand.put("QuerySystemInfo", querySystemInfo);
            jsonCommand.put("MAC", mac);
            packet.put("Parameter", Base64Util.encode(jsonCommand.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    public static JSONObject getStaTraffic(String token, List<String> macList) {
        JSONObject packet = createOntHeader(token);
        JSONObject json = new JSONObject();
        try {
            json.put("SequenceId", Util.createSequenceID());
            json.put("CmdType", GET_STA_TRAFFIC);
            // A null MAC list is sent as [], so the MAC key is always present.
            JSONArray mac = macList != null ? new JSONArray(macList) : new JSONArray();
            json.put("MAC", mac);
            packet.put("Parameter", Base64Util.encode(json.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * Gives "" for a null or empty array and for any index outside 0 to length-1. For example,
     * index 3 on a three-element array returns "". An element that is null inside the bounds is
     * returned as null.
     */
    public static String getValueByIndex(String[] array, int index) {
        if (array == null || array.length == 0 || index < 0 || index >= array.length) {
            return "";
        }
        return array[index];
    }

    /**
     * get wireless transmit switch packet
     */
    public static JSONObject getWlanHardwareSwitchPacket(String command, String token,
                                                         GetWlanHardwareSwitchParam param) {
        JSONObject jsonObject = new JSONObject();
        JSONObject packet = createMacHeader(token);
        // With no param or no radio type, the header is returned with no Parameter key at all. The
        // caller gets a packet that carries no command.
        if (param == null || param.getRadioType() == null) {
            return packet;
        }
        try {
            // The MAC of the radio's device goes into the command body. The header MAC is the
            // token argument.
            jsonObject.put("MAC", param.getMac());
            jsonObject.put("RadioType", param.getRadioType().getValue());
            jsonObject.put("CmdType", command);
            jsonObject.put("SequenceId", Util.createSequenceID());
            packet.put("Parameter", Base64Util.encode(jsonObject.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * create get wlan radio info Packet
     */
    public static JSONObject getWlanRadioInfoPacket(String command, String token, GetWlanRadioInfoParam param) {
        JSONObject packet = createMacHeader(token);
        // The param's fastjson properties become the top-level keys. Because this is a fastjson
        // object, these puts raise no checked exception; only the final put on the packet can.
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(param));
        try {
            jsonObject.put("CmdType", command);
            jsonObject.put("SequenceId", Util.createSequenceID());
            packet.put("Parameter", Base64Util.encode(jsonObject.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * create query Lan deviceInfo Package
     */
    public static JSONObject queryLanDeviceInfoPacket(String homeGatewayMac, List<String> list) {
        // Returns a flat object with just homeGatewayMac and macList: no credentials, no CmdType
        // and no Base64 Parameter. The caller sends it as is.
        JSONObject headerJson = new JSONObject();
        try {
            headerJson.put("homeGatewayMac", homeGatewayMac);
            headerJson.put("macList", new JSONArray(list));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return headerJson;
    }

    /**
     * set DHCP ipAddress
     *
     * @param command command
     * @param token token
     * @param macs macs
     * @return JSONObject
     */
    public static JSONObject setDHCPStaticIPPacket(String command, String token, List<String> macs) {
        // The token argument is the MAC placed in the header.
        JSONObject packet = createMacHeader(token);
        try {
            JSONObject json = new JSONObject();
            json.put("SequenceId", Util.createSequenceID());
            json.put("CmdType", command);
            JSONArray value;
            // A null list is sent as an empty Mac array rather than left out.
            if (macs != null) {
                value = new JSONArray(macs);
            } else {
                value = new JSONArray();
            }
            json.put("Mac", value);
            packet.put("Parameter", Base64Util.encode(json.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * Delete the specified parent control template
     *
     * @param token       token
     * @param templateIDs templateIDs
     * @return JSONObject
     */
    public static JSONObject setDeleteParentPacket(String command, String token, List<String> templateIDs) {
        JSONObject packet = createMacHeader(token);
        try {
            JSONObject json = new JSONObject();
            json.put("SequenceId", Util.createSequenceID());
            json.put("CmdType", command);
            // Template IDs go under "List". A null list sends [].
            json.put("List", templateIDs != null ? new JSONArray(templateIDs) : new JSONArray());
            packet.put("Parameter", Base64Util.encode(json.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * wifi
     *
     * @param token        token
     * @param wifiSequence wifiSequence
     * @return JSONObject
     */
    public static JSONObject setGuestWifiPacket(String token, int wifiSequence, String pwd, GuestWifiInfo wifiInfo) {
        JSONObject packet = createMacHeader(token);
        try {
            JSONObject jsonGuestWifi;
            jsonGuestWifi = new JSONObject();
            jsonGuestWifi.put("SequenceId", Util.createSequenceID());
            jsonGuestWifi.put("CmdType", SET_GUEST_SSID);
            // The enable flag is turned into "1" or "0". wifiInfo must be non-null, since it is
            // read without a check.
            String enableSSID = wifiInfo.isEnabled() ? "1" : "0";

            jsonGuestWifi.put("SSID", wifiInfo.getSsid());
            jsonGuestWifi.put("PWD", pwd);
            jsonGuestWifi.put("Duration", wifiInfo.getDuration());
            jsonGuestWifi.put("Enable", enableSSID);
            // A null encryption mode is sent as "". Otherwise the mode's getIndex value is sent.
            jsonGuestWifi.put("ENCRYPT", wifiInfo.getEncrypt() == null ? "" : wifiInfo.getEncrypt().getIndex());

            // The guest SSID is addressed either by index or by radio band, never both. If
            // radio-type addressing is off, SSIDIndex = wifiSequence. Otherwise RadioType is sent,
            // with a null type falling back to G2P4, and wifiSequence is ignored.
            if (!wifiInfo.isRaidoTypeEnable()) {
                jsonGuestWifi.put("SSIDIndex", wifiSequence);
            } else {
                RadioType radioType = wifiInfo.getRadioType() == null ? RadioType.G2P4 : wifiInfo.getRadioType();
                jsonGuestWifi.put("RadioType", radioType.getValue());
            }
            packet.put("Parameter", Base64Util.encode(jsonGuestWifi.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * create set home network traffic Package
     */
    public static JSONObject setHomeNetworkTrafficPacket(String homeGatewayMac, GetHomeNetworkTrafficInfoListConfig config) {
        // Returns a flat request with no Parameter key: the stored clientId and token, the gateway
        // MAC and the time window. config and both of its times must be non-null.
        JSONObject headerJson = new JSONObject();
        try {
            headerJson.put("clientId", BaseSharedPreferences.getString("clientId"));
            headerJson.put("token", BaseSharedPreferences.getString("token"));
            headerJson.put("mac", homeGatewayMac);
            // The time window is written as fourteen digits, from the four-digit year down to the
            // seconds, in the device's default time zone. A new formatter is made on each call
            // because SimpleDateFormat cannot be shared between threads.
            DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            String startTime = df.format(config.getStartTime());
            String endTime = df.format(config.getEndTime());
            headerJson.put("startTime", startTime);
            headerJson.put("endTime", endTime);
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return headerJson;
    }

    /**
     * create packet from the body's properties
     */
    public static JSONObject createPropertiesPacket(String command, String token, Object body) {
        // The general form of the properties-based builders: any bean's fastjson properties, plus
        // CmdType and SequenceId, which replace any same-named properties, all sent under an ONT
        // header.
        JSONObject packet = createOntHeader(token);

        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(body));

        try {
            jsonObject.put("CmdType", command);
            jsonObject.put("SequenceId", Util.createSequenceID());
            packet.put("Parameter", Base64Util.encode(jsonObject.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * set ip ping diagnostics packet
     */
    public static JSONObject setIpPingDiagnosticsPacket(String command, String token, IpPingDiagnosticsInfo config) {
        JSONObject packet = createMacHeader(token);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("SequenceId", Util.createSequenceID());
            jsonObject.put("CmdType", command);
            jsonObject.put("WANName", config.getWanName());
            jsonObject.put("host", config.getHost());
            // The ping settings go in a nested object inside the same encoded Parameter, while the
            // WAN name and host stay at the top level.
            JSONObject pingParameter = new JSONObject();
            pingParameter.put("NumberOfRepetitions", config.getNumberOfRepetitions());
            pingParameter.put("Timeout", config.getTimeout());
            pingParameter.put("DataBlockSize", config.getDataBlockSize());
            pingParameter.put("DSCP", config.getDscp());
            jsonObject.put("pingParameter", pingParameter);
            packet.put("Parameter", Base64Util.encode(jsonObject.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * create set LanDevice To Black Packet
     */
    public static JSONObject setLanDeviceToBlackPacket(String command, List<LanDevice> lanDevices, Boolean blacked,
                                                       String token) {
        JSONObject json = new JSONObject();
        JSONObject packet = createMacHeader(token);
        List<String> macList = new ArrayList<>();
        // lanDevices must be non-null, since isEmpty is called on it. An empty list sends MACList
        // as [].
        if (!lanDevices.isEmpty()) {
            for (int i = 0; i < lanDevices.size(); i++) {
                macList.add(lanDevices.get(i).getMac());
            }
        }
        try {
            json.put("CmdType", command);
            json.put("MACList", new JSONArray(macList));
            // The Boolean is unboxed, so a null blacked throws NullPointerException. true gives
            // "OFF" and false gives "ON".
            json.put("InternetAccessRight", blacked ? INTERNET_ACCESS_RIGHT_OFF : INTERNET_ACCESS_RIGHT_ON);
            json.put("SequenceId", Util.createSequenceID());
            packet.put("Parameter", Base64Util.encode(json.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * create set parent control template detail list head packet
     */
    public static JSONObject setParentControlTemplateDetailListHead(String homeGatewayMac,
                                                                    List<String> templateNames) {
        // Starts from the ONT header and then writes the RPC envelope keys over it, using "Post"
        // rather than the "Post1" of createBaseHeader. Any same-named keys from the OntWrapper
        // header are replaced.
        JSONObject packet = createOntHeader(homeGatewayMac);
        try {
            packet.put("RPCMethod", "Post");
            packet.put("ID", Util.createID());
            packet.put("Plugin_Name", "plugin_manage_huawei_ont");
            packet.put("Version", "1.0");
            JSONObject json = new JSONObject();
            json.put("CmdType", GET_PARENTAL_CTRL_TEMPLATES_DETAIL_LIST);
            json.put("SequenceId", Util.createSequenceID());
            // A null or empty name list is sent as an empty List array.
            if (templateNames != null && !templateNames.isEmpty()) {
                json.put("List", new JSONArray(templateNames));
            } else {
                json.put("List", new JSONArray());
            }
            packet.put("Parameter", Base64Util.encode(json.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * create set port mapping packet
     */
    public static JSONObject setPortMappingPacket(String command, String token, SinglePortMapping singlePortMapping) {
        JSONObject packet = createMacHeader(token);
        try {
            JSONObject json = new JSONObject();
            json.put("SequenceId", Util.createSequenceID());
            json.put("CmdType", command);
            // singlePortMapping must be non-null. Its five fields are copied as the getters return
            // them.
            json.put("WANName", singlePortMapping.getWanName());
            json.put("externalPort", singlePortMapping.getExternalPort());
            json.put("internalPort", singlePortMapping.getInternalPort());
            json.put("portMappingProtocol", singlePortMapping.getPortMappingProtocol());
            json.put("internalClient", singlePortMapping.getInternalClient());

            packet.put("Parameter", Base64Util.encode(json.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * create set remove offline device list packet
     */
    public static JSONObject setRemoveOfflineDevList(String command, List<LanDevice> lanDevices, String token) {
        JSONObject json = new JSONObject();
        JSONObject packet = createMacHeader(token);

        // Each device becomes an object with a single MAC key rather than a bare string. For
        // example, two devices give List [{"MAC":m1},{"MAC":m2}]. lanDevices must be non-null.
        List<Map<String, String>> macList = new ArrayList<>();
        if (!lanDevices.isEmpty()) {
            for (int i = 0; i < lanDevices.size(); i++) {
                Map<String, String> mac = new HashMap<>();
                mac.put("MAC", lanDevices.get(i).getMac());
                macList.add(mac);
            }
        }
        try {
            json.put("CmdType", command);
            json.put("SequenceId", Util.createSequenceID());
            json.put("List", new JSONArray(macList));
            packet.put("Parameter", Base64Util.encode(json.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * create set web password and wifi info packet
     */
    public static JSONObject setWebpwdAndWifiInfo(String command, String token, WebPwdAndWifiInfo webPwdAndWifiInfo) {
        JSONObject packet = createOntHeader(token);
        // The Wi-Fi password is sent only for encrypted networks. For OPEN encryption PWD is sent
        // as "". The nested WifiInfo must be non-null.
        String pwd = "";
        if (EncryptMode.OPEN != webPwdAndWifiInfo.getWifiInfo().getEncrypt()) {
            pwd = webPwdAndWifiInfo.getWifiInfo().getPassword();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The Enable flag is never inverted on this path, because buildWifiParams receives
            // false for isNearWayNeedToConvert.
            JSONObject wifiParams = buildWifiParams(webPwdAndWifiInfo.getSsidIndex(), pwd, webPwdAndWifiInfo
                    .getWifiInfo(), false);
            jsonObject.put("WiFiInfo", wifiParams);
            jsonObject.put("WebPassword", webPwdAndWifiInfo.getWebPassword());
            // A null gateway config status is sent as "" rather than left out.
            jsonObject.put("InitConfigStatus",
                    webPwdAndWifiInfo.getGatewayConfigStatus() != null
                            ? webPwdAndWifiInfo.getGatewayConfigStatus().getValue() : "");
            jsonObject.put("CmdType", command);
            jsonObject.put("SequenceId", Util.createSequenceID());
            packet.put("Parameter", Base64Util.encode(jsonObject.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * wifi set package
     *
     * @param token        token
     * @param wifiSequence wifiSequence
     * @param pwd          pwd
     * @param wifiInfo     wifiInfo
     * @return JSONObject
     */
    public static JSONObject setWifiPacketNearWay(String token, int wifiSequence, String pwd, WifiInfo wifiInfo,
                                                  boolean isNearWayNeedToConvert) {
        JSONObject packet = createOntHeader(token);
        try {
            // The Wi-Fi fields become the top level of the command. SequenceId and CmdType
            // SET_WIFI_INFO are added beside them, and a null pwd leaves out PWD.
            JSONObject wifiParams = buildWifiParams(wifiSequence, pwd, wifiInfo, isNearWayNeedToConvert);
            wifiParams.put("SequenceId", Util.createSequenceID());
            wifiParams.put("CmdType", SET_WIFI_INFO);
            packet.put("Parameter", Base64Util.encode(wifiParams.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * set wireless transmit switch packet
     */
    public static JSONObject setWlanHardwareSwitchPacket(String command, String token,
                                                         SetWlanHardwareSwitchParam param) {
        JSONObject jsonObject = new JSONObject();
        JSONObject packet = createMacHeader(token);
        // As in getWlanHardwareSwitchPacket, a missing param or radio type returns the header
        // alone, without a Parameter.
        if (param == null || param.getRadioType() == null) {
            return packet;
        }
        try {
            // Enable is sent as the words "TRUE" or "FALSE" here. Compare the JSON boolean that
            // buildCommandObject sends for SET_WIFI_HARDWARESWITCH.
            String enable = param.isEnableState() ? "TRUE" : "FALSE";
            jsonObject.put("MAC", param.getMac());
            jsonObject.put("RadioType", param.getRadioType().getValue());
            jsonObject.put("Enable", enable);
            jsonObject.put("CmdType", command);
            jsonObject.put("SequenceId", Util.createSequenceID());
            packet.put("Parameter", Base64Util.encode(jsonObject.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * create set wlan radio info Packet
     */
    public static JSONObject setWlanRadioInfoPacket(String command, String token, SetWlanRadioInfoParam param) {
        JSONObject packet = createMacHeader(token);
        // Same properties-to-keys mapping as getWlanRadioInfoPacket, with CmdType and SequenceId
        // replacing any same-named properties of the param.
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(param));
        try {
            jsonObject.put("CmdType", command);
            jsonObject.put("SequenceId", Util.createSequenceID());
            packet.put("Parameter", Base64Util.encode(jsonObject.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }
}
