/*
 * Stand-in for the home gateway as the cloud platform passes commands on to it (rest/TransmissionOnt): reads and
 * changes the "gateway" section of the model, and the platform's device information (lan-device/manufacturing-info).
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import standin.CloudServer.Call;
import standin.CloudServer.StandInError;

import static standin.ServiceSupport.INVALID_PARAMETER;
import static standin.ServiceSupport.UNKNOWN_MAC;
import static standin.ServiceSupport.isEmpty;
import static standin.ServiceSupport.sameMac;

/**
 * A command is the Base64 JSON in the "Parameter" query field: {"SequenceId", "CmdType", fields...}. The answer is
 * the gateway's reply JSON, which the server Base64-encodes into "return_Parameter". A request is let through when
 * its token header belongs to a signed-in account whose family holds the gateway, or when the gateway has issued a
 * local login (CHECK_PASSWD_PARAM) and the command carries that token or none, or while the gateway's first set-up
 * is pending ("configured": false). A command type the gateway doesn't
 * know is answered with "HomeGatewayService.cmdtype.invalid".
 */
final class GatewayCommands {
    static final String UNKNOWN_COMMAND = "HomeGatewayService.cmdtype.invalid";

    /** The gateway is not the one of the account's family. */
    static final String NOT_FAMILY_GATEWAY = "079";

    /** The gateway is offline ("online": false in the data file). */
    static final String GATEWAY_OFFLINE = "020";

    /** Local login: no such gateway user. */
    static final String LOCAL_NO_USER = "-1";

    /** Local login: wrong password. */
    static final String LOCAL_WRONG_PASSWORD = "1";

    /** Local login: locked after too many wrong passwords; errMsg is the remaining seconds. */
    static final String LOCAL_LOCKED = "-97";

    static final int LOCAL_MAX_FAILURES = 3;

    static final long LOCAL_LOCK_MILLIS = 60_000L;

    /** How long WPS stays open after SET_WLAN_WPS_START. */
    static final long WPS_MILLIS = 120_000L;

    /** Most devices under internet control at once. */
    static final int MAX_CONTROLLED_DEVICES = 8;

    private static final String[] ENCRYPT_NAMES = {"OPEN", "SHARED", "WPA_PSK", "WPA_PSK2", "MIXD_WPA2_WPA_PSK"};

    private static final String[][] POWER_LEVELS = {
        {"Weakest", "SLEEP"}, {"Weak", "CONSERVATION"}, {"Medium", "STANDARD"}, {"Strong", "SUPERSTRONG"}};

    private static final String[] DAY_NAMES = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private static final int[] CHANNELS_24G = {1, 6, 11};

    private static final int[] CHANNELS_5G = {36, 44, 149, 157};

    private final SpeedTests speedTests;

    GatewayCommands(SpeedTests speedTests) {
        this.speedTests = speedTests;
    }

    JSONObject handle(Call call) {
        JSONObject cmd = decodeCommand(call.param("Parameter"));
        String type = cmd.getString("CmdType");
        if (isEmpty(type)) {
            throw new StandInError(INVALID_PARAMETER, "no CmdType");
        }
        HomeNetwork model = HomeNetwork.get();
        JSONObject reply;
        synchronized (model) {
            JSONObject gateway = model.gateway();
            if (!gateway.containsKey("loadedAt")) {
                gateway.put("loadedAt", System.currentTimeMillis());
            }
            if ("CHECK_PASSWD_PARAM".equals(type)) {
                reply = checkPassword(gateway, cmd);
            } else {
                authorize(model, call, cmd);
                reply = run(model, gateway, type, cmd);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("errCode", "0");
        answer.put("return_Parameter",
                Base64.getEncoder().encodeToString(reply.toJSONString().getBytes(StandardCharsets.UTF_8)));
        return answer;
    }

    private static JSONObject decodeCommand(String parameter) {
        if (isEmpty(parameter)) {
            throw new StandInError(INVALID_PARAMETER, "no Parameter");
        }
        try {
            String text = new String(Base64.getMimeDecoder().decode(parameter), StandardCharsets.UTF_8);
            JSONObject cmd = JSON.parseObject(text);
            if (cmd == null) {
                throw new StandInError(INVALID_PARAMETER, "empty Parameter");
            }
            return caseInsensitive(cmd);
        } catch (IllegalArgumentException | JSONException e) {
            throw new StandInError(INVALID_PARAMETER, "unreadable Parameter");
        }
    }

    /**
     * The command with its keys found whatever their case: packets made by fastjson from the SDK's pojos name their
     * fields by getter or by JSONField name ("password" or "Password").
     */
    private static JSONObject caseInsensitive(JSONObject object) {
        JSONObject copy = new JSONObject(new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER));
        for (Map.Entry<String, Object> entry : object.entrySet()) {
            copy.put(entry.getKey(), caseInsensitiveValue(entry.getValue()));
        }
        return copy;
    }

    private static Object caseInsensitiveValue(Object value) {
        if (value instanceof JSONObject) {
            return caseInsensitive((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray copy = new JSONArray();
            for (Object item : (JSONArray) value) {
                copy.add(caseInsensitiveValue(item));
            }
            return copy;
        }
        return value;
    }

    private static void authorize(HomeNetwork model, Call call, JSONObject cmd) {
        JSONObject gateway = model.gateway();
        String mac = call.param("MAC").isEmpty() ? call.param("mac") : call.param("MAC");
        if (!mac.isEmpty() && !sameMac(mac, gateway.getString("mac"))) {
            throw new StandInError(UNKNOWN_MAC, "no gateway " + mac);
        }
        // a gateway whose first set-up is not finished answers the phone on its Wi-Fi without a login
        if (Boolean.FALSE.equals(gateway.getBoolean("configured"))) {
            return;
        }
        JSONObject account = isEmpty(call.token()) ? null : model.accountByToken(call.token());
        if (account != null) {
            String accountId = account.getString("accountId");
            for (JSONObject family : model.list(model.cloud(), "families")) {
                boolean inFamily = accountId.equals(family.getString("adminAccountId"))
                        || model.find(family, "members", "accountId", accountId) != null;
                if (inFamily && sameMac(family.getString("gatewayMac"), gateway.getString("mac"))) {
                    // the cloud reaches the gateway only while the data file has it online
                    if (Boolean.FALSE.equals(gateway.getBoolean("online"))) {
                        throw new StandInError(GATEWAY_OFFLINE, "the gateway is offline");
                    }
                    return;
                }
            }
            throw new StandInError(NOT_FAMILY_GATEWAY, "the gateway is not in the account's family");
        }
        String localToken = gateway.getString("localToken");
        String sentToken = cmd.getString("Token");
        if (!isEmpty(localToken) && (isEmpty(sentToken) || localToken.equals(sentToken))) {
            return;
        }
        throw new StandInError(ServiceSupport.NOT_LOGGED_IN, "no session for this request");
    }

    /** CHECK_PASSWD_PARAM {USER, PASSWORD}: the local login with the gateway's web account. */
    private static JSONObject checkPassword(JSONObject gateway, JSONObject cmd) {
        long now = System.currentTimeMillis();
        long lockedUntil = gateway.getLongValue("localLockedUntil");
        if (lockedUntil > now) {
            throw new StandInError(LOCAL_LOCKED, String.valueOf((lockedUntil - now + 999) / 1000));
        }
        String user = cmd.getString("USER");
        if (!isEmpty(user) && !user.equals(gateway.getString("webUser"))) {
            throw new StandInError(LOCAL_NO_USER, "no such gateway user");
        }
        if (!String.valueOf(cmd.getString("PASSWORD")).equals(gateway.getString("webPassword"))) {
            int failures = gateway.getIntValue("localFailures") + 1;
            gateway.put("localFailures", failures);
            if (failures >= LOCAL_MAX_FAILURES) {
                gateway.put("localFailures", 0);
                gateway.put("localLockedUntil", now + LOCAL_LOCK_MILLIS);
            }
            throw new StandInError(LOCAL_WRONG_PASSWORD, "wrong user name or password");
        }
        gateway.put("localFailures", 0);
        gateway.put("localToken", Sessions.newId(24));
        JSONObject reply = new JSONObject();
        reply.put("Status", "0");
        reply.put("MAC", gateway.getString("mac"));
        reply.put("Token", gateway.getString("localToken"));
        return reply;
    }

    private JSONObject run(HomeNetwork model, JSONObject gateway, String type, JSONObject cmd) {
        switch (type) {
            // ---- system
            case "QUERY_CPU_INFO":
                return reply("CPUPercent", String.valueOf(gateway.getIntValue("cpuUsage")));
            case "GET_HG_SYSTEM_INFO":
                return systemInfo(model, gateway);
            case "GET_ONT_NAME":
                return reply("Name", gateway.getString("name"));
            case "HG_COMMAND_REBOOT":
                gateway.put("bootedAt", System.currentTimeMillis());
                gateway.put("lastResetReason", "Reboot by app");
                return ok();
            case "SET_HG_CONFIG_STATUS":
                return setConfigStatus(gateway, cmd.getString("InitConfigStatus"));
            case "GET_LED_STATUS":
                return reply("ledStatus", gateway.getBooleanValue("ledOn") ? "ON" : "OFF");
            case "SET_LED_STATUS":
                gateway.put("ledOn", onOff(cmd.getString("LEDStatus")));
                return ok();
            case "SET_WEB_PASSWD":
                return setWebPassword(gateway, cmd.getString("password"));
            case "GET_UPLINK_INFO":
                return uplinkInfo(gateway);
            case "GET_INTERNET_WAN_INFO":
                return wanInfo(gateway);
            case "SET_INTERNET_WAN_INFO":
                return setWanInfo(gateway, cmd);
            case "GET_PON_TRAFFIC":
                return gatewayTraffic(model, gateway);
            case "GET_PORT_PROPERTY":
                return portProperty(gateway);
            case "SET_PORT_PROPERTY":
                return setPortProperty(gateway, cmd);
            case "GET_ETHERNET_INFO_LIST":
                return ethernetPorts(model, gateway);
            case "GET_LAN_PON_PHYSICAL_INFO":
                return lanPonPhysicalInfo(model, gateway, cmd.getJSONArray("PortIndex"));
            // ---- Wi-Fi
            case "GET_WIFI_INFO_ALL":
                return wifiInfoAll(model, gateway);
            case "GET_WIFI_INFO":
                return wifiReply(wifiByIndex(model, cmd.getString("SSIDIndex")), gateway);
            case "SET_WIFI_INFO":
                applyWifi(model, cmd);
                return ok();
            case "SET_WEBPWD_WIFI_INFO":
                return setWebPasswordAndWifi(model, gateway, cmd);
            case "ADD_WLAN_SSID":
                return addSsid(model, gateway, cmd);
            case "DEL_WLAN_SSID":
                return deleteSsid(model, gateway, cmd.getString("SSIDIndex"));
            case "GET_GUEST_SSID":
                return guestWifi(model, gateway);
            case "SET_GUEST_SSID":
                return setGuestWifi(model, gateway, cmd);
            case "GET_HG_WIFI_TIMER":
                return wifiTimer(model, gateway);
            case "SET_HG_WIFI_TIMER":
                return setWifiTimer(model, gateway, cmd);
            case "GET_WIFI_TRANSMITPOWER_LEVEL":
                return reply("powerLevel", powerLevelName(gateway.getString("wifiPowerLevel")));
            case "SET_WIFI_TRANSMITPOWER_LEVEL":
                return setPowerLevel(gateway, cmd.getString("TransmitPowerLevel"));
            case "GET_WLAN_WPS_STATUS":
                return wpsStatus(gateway, cmd.getString("SSIDIndex"));
            case "SET_WLAN_WPS_START":
                return startWps(model, gateway, cmd.getString("SSIDIndex"));
            case "GET_WLAN_HARDWARE_SWITCH":
                return hardwareSwitch(model, gateway, cmd.getString("MAC"), cmd.getString("RadioType"));
            case "SET_WIFI_HARDWARESWITCH":
                return setHardwareSwitch(model, gateway, cmd.getString("radioType"), cmd.getBooleanValue("enableState"));
            case "SET_ONT_ACS_START":
                return autoChannel(model, gateway, cmd.getString("radioType"));
            case "GET_WLAN_NEIGHBOR":
                return wlanNeighbors(model, gateway, cmd.getString("radioType"), cmd.getString("MAC"));
            case "GET_WLAN_RADIO_LIST":
                return radioList(model, gateway);
            case "GET_WLAN_RADIO_OPTIMIZE":
                return reply("ScenarioType", gateway.getString("radioOptimizeScenario"));
            case "SET_WLAN_RADIO_OPTIMIZE":
                gateway.put("radioOptimizeScenario", cmd.getString("ScenarioType"));
                gateway.put("radioOptimizedAt", System.currentTimeMillis());
                return ok();
            case "GET_WLAN_RADIO_OPTIMIZE_RESULT":
                return radioOptimizeResult(model, gateway);
            case "GET_STEERING_SENSITIVITY":
                return reply("SteeringSensitivity", gateway.getIntValue("steeringSensitivity"));
            case "SET_STEERING_SENSITIVITY":
                gateway.put("steeringSensitivity", cmd.getIntValue("SteeringSensitivity"));
                return ok();
            // ---- LAN devices
            case "GET_LAN_NET_INFO_EX2":
                return list(lanDevices(model, gateway));
            case "GET_WLAN_ATTACH_INFO":
                return list(wifiDevices(model, gateway));
            case "GET_STA_TRAFFIC":
                return staTraffic(model, gateway, cmd.getJSONArray("MAC"));
            case "SET_ATTCH_NAME":
                return renameDevice(model, cmd.getString("MAC"), cmd.getString("Name"));
            case "REMOVE_OFFLINE_DEVICE":
                return removeOfflineDevices(model, gateway, cmd.getJSONArray("List"));
            case "GET_ATTACH_DEVICE_RIGHT":
                return list(blackList(model, gateway));
            case "SET_ATTACH_DEVICE_RIGHT_LIST":
                return setAccessRight(model, gateway, cmd.getJSONArray("MACList"), cmd.getString("InternetAccessRight"));
            case "GET_ATTACH_DEVICE_BANDWIDTH":
                return bandwidth(model, cmd.getString("MAC"));
            case "SET_ATTACH_DEVICE_BANDWIDTH":
                return setBandwidth(model, cmd);
            case "GET_VIP_STA":
                return reply("staList", new JSONArray(new ArrayList<>(model.array(gateway, "vipDevices"))));
            case "SET_VIP_STA":
                return setVipDevices(model, gateway, cmd.getJSONArray("staList"));
            case "GET_EAI_INFO":
                return eaiInfo(model, gateway);
            // ---- access points
            case "GET_EXTAP_INFO":
                return accessPointList(model, gateway, cmd.getString("MAC"));
            case "QUERY_AP_SYSTEM_INFO":
                return apSystemInfo(model, cmd.getJSONArray("MAC"));
            case "SET_EXTAP_REBOOT":
                return rebootAp(model, cmd.getString("MAC"));
            case "GET_AP_LED":
                return apLeds(model, cmd.getJSONArray("MAC"));
            case "SET_AP_LED":
                accessPoint(model, cmd.getString("MAC")).put("ledOn", "1".equals(cmd.getString("LEDStatus")));
                return ok();
            case "GET_AP_CHANNEL":
                return apChannel(model, gateway, cmd.getString("MAC"), cmd.getString("RFBand"));
            case "GET_AP_UPLINK_INFO":
                return apUplinks(model, gateway, cmd.getJSONArray("MacList"));
            case "GET_LAN_PORT_INFO_LIST":
                return apLanPorts(model, gateway);
            case "GET_AP_STB_PORT_INFO":
                return apStbPorts(model, gateway, false);
            case "GET_AP_STB_PORT_STATUS":
                return apStbPorts(model, gateway, true);
            case "SET_AP_STB_PORT":
                return setApStbPorts(model, cmd.getJSONArray("List"));
            case "GET_OKC_LIST":
                return okcPending(model, gateway);
            case "GET_OKC_WHITELIST":
                return okcWhiteList(model, gateway);
            case "ADD_OKC_WHITELIST":
                return addOkcWhiteList(model, gateway, cmd.getJSONArray("List"));
            case "DEL_OKC_WHITELIST":
                return deleteOkcWhiteList(model, gateway, cmd.getJSONArray("MACList"));
            // ---- parental control
            case "GET_PARENTAL_CTRL_TEMPLATES_DETAIL_LIST":
                return templates(model, gateway, cmd.getJSONArray("List"));
            case "SET_PARENTAL_CTRL_TEMPLATE":
                return setTemplate(model, gateway, cmd);
            case "DEL_PARENTAL_CTRL_TEMPLATE_LIST":
                return deleteTemplates(model, gateway, cmd.getJSONArray("List"));
            case "GET_NEWPARENTALCTRL_DEVLIST":
                return controlDeviceList(model, gateway);
            case "GET_NEWPARENTALCTRL_BY_DEV":
                return controlConfigReply(model, controlConfig(model, gateway, cmd.getString("mac"), true));
            case "ADD_NEWPARENTALCTRL_BY_DEV":
                return addControlConfig(model, gateway, cmd.getString("mac"));
            case "SET_NEWPARENTALCTRL_BY_DEV":
                return setControlConfig(model, gateway, cmd);
            case "DELETE_NEWPARENTALCTRL_BY_DEV":
                return deleteControlConfig(model, gateway, cmd.getString("mac"));
            case "GET_NEWPARENTALCTRL_TRAFFIC_BY_DEV":
                return appUsage(model, cmd.getString("mac"), "classTraffic", "traffic");
            case "GET_NEWPARENTALCTRL_ONLINE_TIME_BY_DEV":
                return appUsage(model, cmd.getString("mac"), "classOnlineTime", "onlineTime");
            // ---- speed test
            case "START_SEGMENT_SPEED_TEST":
                return speedTests.start(model, cmd.getJSONArray("Segments"));
            case "GET_SEGMENT_SPEED_TEST_RESULT":
                return speedTests.result(model, cmd.getString("TaskID"));
            case "STOP_SEGMENT_SPEED_TEST":
                return speedTests.stop(model, cmd.getString("TaskID"), cmd.getString("IndexList"));
            default:
                throw new StandInError(UNKNOWN_COMMAND, "the gateway does not support " + type);
        }
    }

    // ------------------------------------------------------------------ system

    private static JSONObject systemInfo(HomeNetwork model, JSONObject gateway) {
        JSONObject info = new JSONObject();
        info.put("swVersion", gateway.getString("softwareVersion"));
        info.put("hdVersion", gateway.getString("hardwareVersion"));
        info.put("productClass", gateway.getString("model"));
        info.put("mac", gateway.getString("mac"));
        info.put("gponSn", gateway.getString("sn"));
        JSONObject wan = model.object(gateway, "wan");
        info.put("wanIPAddr", wanConnected(wan) ? wan.getString("ipv4Address") : "");
        info.put("sysDuration", uptimeSeconds(gateway));
        info.put("cpuPercent", gateway.getIntValue("cpuUsage"));
        info.put("memPercent", gateway.getIntValue("memoryUsage"));
        info.put("lanIPAddr", gateway.getString("lanIp"));
        info.put("devName", gateway.getString("name"));
        info.put("devAliasName", gateway.getString("name"));
        Set<String> bands = new LinkedHashSet<>();
        for (JSONObject wifi : model.list(gateway, "wifi")) {
            if (wifi.getBooleanValue("radioEnable")) {
                bands.add(wifi.getString("radioType"));
            }
        }
        info.put("wiFiBands", bands.isEmpty() ? "none" : String.join(",", bands));
        info.put("okcCapability", "1");
        info.put("standardCapability", "1");
        info.put("platConnStatus", "Connected");
        info.put("connFailReason", "");
        info.put("initConfigStatus", gateway.getBooleanValue("configured") ? "Done" : "Pending");
        info.put("lastOfflineReason", gateway.getString("lastOfflineReason"));
        info.put("lastResetReason", Sessions.nullToEmpty(gateway.getString("lastResetReason")));
        info.put("lastResetTerminal", gateway.containsKey("lastResetReason") ? "APP" : "");
        info.put("timeZoneOffset", String.valueOf(java.util.TimeZone.getDefault().getRawOffset() / 60000));
        info.put("supportedUniPorts", String.valueOf(gateway.getIntValue("lanPortCount")));
        info.put("supportedRadioOptimize", 1);
        return info;
    }

    private static JSONObject setConfigStatus(JSONObject gateway, String status) {
        if (!"Done".equals(status) && !"Pending".equals(status)) {
            throw new StandInError(INVALID_PARAMETER, "InitConfigStatus must be Done or Pending");
        }
        gateway.put("configured", "Done".equals(status));
        return ok();
    }

    private static JSONObject setWebPassword(JSONObject gateway, String password) {
        if (isEmpty(password)) {
            throw new StandInError(INVALID_PARAMETER, "empty password");
        }
        gateway.put("webPassword", password);
        return ok();
    }

    private static JSONObject uplinkInfo(JSONObject gateway) {
        JSONObject pon = gateway.getJSONObject("ponInfo");
        JSONObject info = new JSONObject();
        info.put("ledStatus", gateway.getBooleanValue("ledOn") ? 1 : 0);
        JSONObject optical = new JSONObject();
        if (pon != null) {
            optical.put("temperature", pon.getString("temperature"));
            optical.put("vottage", pon.getString("voltage"));
            optical.put("current", pon.getString("biasCurrent"));
            optical.put("txPower", pon.getString("txPower"));
            optical.put("rxPower", pon.getString("rxPower"));
            optical.put("txPowerMin", "0.5");
            optical.put("txPowerMax", "5");
            optical.put("rxPowerMin", "-27");
            optical.put("rxPowerMax", "-8");
        }
        info.put("opticalModule", optical);
        JSONObject wan = gateway.getJSONObject("wan");
        JSONArray wans = new JSONArray();
        if (wan != null) {
            JSONObject status = new JSONObject();
            status.put("name", wan.getString("name"));
            status.put("status", wanConnected(wan) ? "Connected" : "Disconnected");
            status.put("ipAddress", wan.getString("ipv4Address"));
            status.put("vlanId", wan.getIntValue("vlanId"));
            wans.add(status);
        }
        info.put("wanStatusList", wans);
        return info;
    }

    private static JSONObject wanInfo(JSONObject gateway) {
        JSONObject wan = gateway.getJSONObject("wan");
        if (wan == null) {
            throw new StandInError(INVALID_PARAMETER, "the gateway has no internet WAN");
        }
        String access = wan.getString("accessType");
        JSONObject info = new JSONObject();
        info.put("wanName", wan.getString("name"));
        info.put("connectionStatus", wanConnected(wan) ? "Connected" : "Disconnected");
        info.put("gatewayConnectionType", "PPPoE".equals(access) ? "PPPoE_Routed" : "IP_Routed");
        info.put("gatewayAddressingType", "PPPoE".equals(access) ? "" : access);
        info.put("pppoeUsername", Sessions.nullToEmpty(wan.getString("pppoeAccount")));
        info.put("pppoePassword", Sessions.nullToEmpty(wan.getString("pppoePassword")));
        info.put("ipAddress", Sessions.nullToEmpty(wan.getString("ipv4Address")));
        info.put("subNetMask", Sessions.nullToEmpty(wan.getString("ipv4Mask")));
        info.put("gateWay", Sessions.nullToEmpty(wan.getString("ipv4Gateway")));
        String[] dns = Sessions.nullToEmpty(wan.getString("dns")).split(",");
        info.put("dns1", dns.length > 0 ? dns[0] : "");
        info.put("dns2", dns.length > 1 ? dns[1] : "");
        return info;
    }

    /**
     * The fields of InternetWanInfo: PPPoE_Routed takes the PPPoE account; IP_Routed with DHCP gets an address
     * from the provider; IP_Routed with Static takes the given address, mask, gateway and DNS servers.
     */
    private static JSONObject setWanInfo(JSONObject gateway, JSONObject cmd) {
        JSONObject wan = gateway.getJSONObject("wan");
        if (wan == null) {
            throw new StandInError(INVALID_PARAMETER, "the gateway has no internet WAN");
        }
        String connection = cmd.getString("gatewayConnectionType");
        String addressing = cmd.getString("gatewayAddressingType");
        if ("PPPoE_Routed".equals(connection) || (isEmpty(connection) && !isEmpty(cmd.getString("pppoeUsername")))) {
            if (isEmpty(cmd.getString("pppoeUsername")) || isEmpty(cmd.getString("pppoePassword"))) {
                throw new StandInError(INVALID_PARAMETER, "PPPoE needs a user name and a password");
            }
            wan.put("accessType", "PPPoE");
            wan.put("pppoeAccount", cmd.getString("pppoeUsername"));
            wan.put("pppoePassword", cmd.getString("pppoePassword"));
            wan.put("connectionStatus", "Connected");
        } else if ("Static".equals(addressing)) {
            if (!isIpv4(cmd.getString("ipAddress")) || !isIpv4(cmd.getString("subNetMask"))
                    || !isIpv4(cmd.getString("gateWay"))) {
                throw new StandInError(INVALID_PARAMETER, "a static address needs address, mask and gateway");
            }
            wan.put("accessType", "Static");
            wan.put("ipv4Address", cmd.getString("ipAddress"));
            wan.put("ipv4Mask", cmd.getString("subNetMask"));
            wan.put("ipv4Gateway", cmd.getString("gateWay"));
            List<String> dns = new ArrayList<>();
            for (String key : new String[] {"dns1", "dns2"}) {
                if (!isEmpty(cmd.getString(key))) {
                    dns.add(cmd.getString(key));
                }
            }
            wan.put("dns", String.join(",", dns));
            wan.put("connectionStatus", "Connected");
        } else if ("DHCP".equals(addressing)) {
            wan.put("accessType", "DHCP");
            wan.put("connectionStatus", "Connected");
        } else {
            throw new StandInError(INVALID_PARAMETER, "unknown connection type");
        }
        if (!isEmpty(cmd.getString("wanName"))) {
            wan.put("name", cmd.getString("wanName"));
        }
        return ok();
    }

    private static boolean wanConnected(JSONObject wan) {
        return "Connected".equals(wan.getString("connectionStatus"));
    }

    /** Speeds are the sum of the online devices' current speeds; the byte counts grow with them. */
    private static JSONObject gatewayTraffic(HomeNetwork model, JSONObject gateway) {
        long up = 0;
        long down = 0;
        for (JSONObject device : model.list(gateway, "lanDevices")) {
            if (isOnline(model, gateway, device) && !isBlocked(model, gateway, device)) {
                up += speed(device, "up");
                down += speed(device, "down");
            }
        }
        JSONObject wan = model.object(gateway, "wan");
        long seconds = elapsedSeconds(gateway);
        JSONObject traffic = new JSONObject();
        traffic.put("upSpeed", up);
        traffic.put("downSpeed", down);
        // the totals in KB, as the gateway page reads them
        traffic.put("usTraffic", (wan.getLongValue("totalUpBytes") + up * 125 * seconds) / 1024);
        traffic.put("dsTraffic", (wan.getLongValue("totalDownBytes") + down * 125 * seconds) / 1024);
        return traffic;
    }

    private static JSONObject portProperty(JSONObject gateway) {
        JSONObject reply = new JSONObject();
        reply.put("IPTVUpPort", Sessions.nullToEmpty(gateway.getString("iptvUpPort")));
        JSONArray ports = gateway.getJSONArray("multiServicePorts");
        List<String> names = new ArrayList<>();
        if (ports != null) {
            for (int i = 0; i < ports.size(); i++) {
                names.add(ports.getString(i));
            }
        }
        reply.put("MutiServicePort", String.join(",", names));
        return reply;
    }

    private static JSONObject setPortProperty(JSONObject gateway, JSONObject cmd) {
        String iptv = Sessions.nullToEmpty(cmd.getString("IPTVUpPort"));
        int count = gateway.getIntValue("lanPortCount");
        JSONArray multi = new JSONArray();
        for (String port : Sessions.nullToEmpty(cmd.getString("MutiServicePort")).split(",")) {
            if (!port.trim().isEmpty()) {
                checkLanPort(port.trim(), count);
                multi.add(port.trim());
            }
        }
        if (!iptv.isEmpty()) {
            checkLanPort(iptv, count);
        }
        gateway.put("iptvUpPort", iptv);
        gateway.put("multiServicePorts", multi);
        return ok();
    }

    private static void checkLanPort(String port, int count) {
        String number = port.toUpperCase(Locale.ROOT).startsWith("LAN") ? port.substring(3) : port;
        try {
            int index = Integer.parseInt(number);
            if (index >= 1 && index <= count) {
                return;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new StandInError(INVALID_PARAMETER, "no LAN port " + port);
    }

    private static JSONObject ethernetPorts(HomeNetwork model, JSONObject gateway) {
        JSONArray ports = new JSONArray();
        for (int port = 1; port <= gateway.getIntValue("lanPortCount"); port++) {
            JSONObject device = wiredDevice(model, gateway, port);
            JSONObject entry = new JSONObject();
            entry.put("portIndex", port);
            entry.put("status", device != null ? "Up" : "NoLink");
            entry.put("linkRate", device != null ? device.getIntValue("linkRateMbps") : 0);
            entry.put("mac", device != null ? device.getString("mac") : "");
            ports.add(entry);
        }
        return reply("List", ports);
    }

    private static JSONObject lanPonPhysicalInfo(HomeNetwork model, JSONObject gateway, JSONArray portIndexes) {
        JSONArray list = new JSONArray();
        JSONObject pon = gateway.getJSONObject("ponInfo");
        for (int i = 0; portIndexes != null && i < portIndexes.size(); i++) {
            int port = portIndexes.getIntValue(i);
            JSONObject entry = new JSONObject();
            entry.put("portIndex", port);
            if (port == 0 && pon != null) {
                entry.put("status", pon.getString("status"));
                entry.put("txPower", pon.getString("txPower"));
                entry.put("rxPower", pon.getString("rxPower"));
                entry.put("temperature", pon.getString("temperature"));
            } else if (port >= 1 && port <= gateway.getIntValue("lanPortCount")) {
                JSONObject device = wiredDevice(model, gateway, port);
                entry.put("status", device != null ? "up" : "down");
                entry.put("speed", device != null ? device.getIntValue("linkRateMbps") : 0);
                entry.put("duplex", device != null ? "Full" : "");
            } else {
                throw new StandInError(INVALID_PARAMETER, "no port " + port);
            }
            list.add(entry);
        }
        return reply("List", list);
    }

    private static JSONObject wiredDevice(HomeNetwork model, JSONObject gateway, int port) {
        for (JSONObject device : model.list(gateway, "lanDevices")) {
            if ("LAN".equals(device.getString("connectType")) && device.getIntValue("lanPort") == port
                    && isEmpty(device.getString("apMac")) && isOnline(model, gateway, device)) {
                return device;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ Wi-Fi

    private static JSONObject wifiInfoAll(HomeNetwork model, JSONObject gateway) {
        JSONArray list = new JSONArray();
        boolean radio24 = false;
        boolean radio5 = false;
        for (JSONObject wifi : model.list(gateway, "wifi")) {
            list.add(wifiReply(wifi, gateway));
            if ("2.4G".equals(wifi.getString("radioType"))) {
                radio24 |= wifi.getBooleanValue("radioEnable");
            } else {
                radio5 |= wifi.getBooleanValue("radioEnable");
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("wifiInfoList", list);
        JSONObject combine = gateway.getJSONObject("dualbandCombine");
        reply.put("supportDualbandCombine", combine != null && combine.getBooleanValue("supported"));
        reply.put("setDualbandCombine", combine != null && combine.getBooleanValue("enabled"));
        reply.put("get2P4GHardwareSwitch", String.valueOf(radio24));
        reply.put("get5GHardwareSwitch", String.valueOf(radio5));
        return reply;
    }

    private static JSONObject wifiReply(JSONObject wifi, JSONObject gateway) {
        JSONObject reply = new JSONObject();
        reply.put("ssidIndex", wifi.getIntValue("ssidIndex"));
        reply.put("ssid", wifi.getString("ssid"));
        reply.put("password", wifi.getString("password"));
        reply.put("encrypt", encryptName(wifi.getIntValue("encrypt")));
        reply.put("enable", wifi.getBooleanValue("enable") && wifi.getBooleanValue("radioEnable"));
        reply.put("ssidAdvertisementEnabled", !wifi.getBooleanValue("hidden"));
        reply.put("autoChannelEnable", wifi.getBooleanValue("autoChannel"));
        reply.put("radioType", radioName(wifi.getString("radioType")));
        reply.put("channel", wifi.getIntValue("channel"));
        reply.put("powerLevel", wifi.getDoubleValue("powerLevel"));
        reply.put("transmitPower", String.valueOf(wifi.getIntValue("powerLevel")));
        reply.put("standard", wifi.getString("standard"));
        reply.put("frequencyWidth", wifi.getString("frequencyWidth"));
        if (wifi.containsKey("maxUsers")) {
            reply.put("maxUsers", wifi.getIntValue("maxUsers"));
        }
        return reply;
    }

    private static JSONObject wifiByIndex(HomeNetwork model, String ssidIndex) {
        JSONObject wifi = model.wifi(parseInt(ssidIndex, -1));
        if (wifi == null) {
            throw new StandInError(INVALID_PARAMETER, "no SSID with index " + ssidIndex);
        }
        return wifi;
    }

    /**
     * The flat Wi-Fi fields of SET_WIFI_INFO (and of SET_WEBPWD_WIFI_INFO's WiFiInfo): every field sent is taken
     * over, so a later GET_WIFI_INFO answers what was set.
     */
    private static void applyWifi(HomeNetwork model, JSONObject fields) {
        JSONObject wifi = wifiByIndex(model, fields.getString("SSIDIndex"));
        String ssid = fields.getString("SSID");
        if (ssid != null) {
            if (ssid.trim().isEmpty() || ssid.getBytes(StandardCharsets.UTF_8).length > 32) {
                throw new StandInError(INVALID_PARAMETER, "the SSID must have 1 to 32 bytes");
            }
        }
        int encrypt = fields.containsKey("ENCRYPT") && !isEmpty(fields.getString("ENCRYPT"))
                ? parseInt(fields.getString("ENCRYPT"), -1) : wifi.getIntValue("encrypt");
        if (encrypt < 0 || encrypt >= ENCRYPT_NAMES.length) {
            throw new StandInError(INVALID_PARAMETER, "unknown encryption " + fields.getString("ENCRYPT"));
        }
        String password = fields.containsKey("PWD") ? fields.getString("PWD") : wifi.getString("password");
        if (encrypt >= 2 && (password == null || password.length() < 8 || password.length() > 63)) {
            throw new StandInError(INVALID_PARAMETER, "a WPA password has 8 to 63 characters");
        }
        if (ssid != null) {
            wifi.put("ssid", ssid);
        }
        wifi.put("encrypt", encrypt);
        wifi.put("password", encrypt == 0 ? "" : password);
        if (!isEmpty(fields.getString("PowerLevel"))) {
            wifi.put("powerLevel", Math.max(1, Math.min(100, parseInt(fields.getString("PowerLevel"), 100))));
        }
        if (!isEmpty(fields.getString("Enable"))) {
            wifi.put("enable", "1".equals(fields.getString("Enable")));
        }
        if (!isEmpty(fields.getString("SSIDAdvertisementEnabled"))) {
            wifi.put("hidden", !"TRUE".equalsIgnoreCase(fields.getString("SSIDAdvertisementEnabled")));
        }
        if (!isEmpty(fields.getString("AutoChannelEnable"))) {
            wifi.put("autoChannel", "TRUE".equalsIgnoreCase(fields.getString("AutoChannelEnable")));
        }
        int channel = parseInt(fields.getString("Channel"), 0);
        if (channel > 0) {
            wifi.put("channel", channel);
        }
        if (!isEmpty(fields.getString("Standard"))) {
            wifi.put("standard", fields.getString("Standard"));
        }
        if (!isEmpty(fields.getString("FrequencyWidth"))) {
            wifi.put("frequencyWidth", fields.getString("FrequencyWidth"));
        }
        if (fields.containsKey("MaxUsers")) {
            wifi.put("maxUsers", fields.getIntValue("MaxUsers"));
        }
        JSONObject combine = model.gateway().getJSONObject("dualbandCombine");
        if (!isEmpty(fields.getString("DualbandCombine"))) {
            if (combine == null || !combine.getBooleanValue("supported")) {
                throw new StandInError(INVALID_PARAMETER, "the gateway has no dual-band combine");
            }
            combine.put("enabled", "1".equals(fields.getString("DualbandCombine")));
        }
        // combined bands are one network: both main SSIDs take the name and password just set
        if (combine != null && combine.getBooleanValue("enabled")) {
            for (JSONObject other : model.list(model.gateway(), "wifi")) {
                if (other != wifi && (other.getIntValue("ssidIndex") == 1 || other.getIntValue("ssidIndex") == 5)) {
                    other.put("ssid", wifi.getString("ssid"));
                    other.put("password", wifi.getString("password"));
                    other.put("encrypt", wifi.getIntValue("encrypt"));
                }
            }
        }
    }

    private static JSONObject setWebPasswordAndWifi(HomeNetwork model, JSONObject gateway, JSONObject cmd) {
        JSONObject wifi = cmd.getJSONObject("WiFiInfo");
        if (wifi != null) {
            applyWifi(model, wifi);
        }
        if (!isEmpty(cmd.getString("WebPassword"))) {
            gateway.put("webPassword", cmd.getString("WebPassword"));
        }
        String status = cmd.getString("InitConfigStatus");
        if (!isEmpty(status)) {
            setConfigStatus(gateway, status);
        }
        return ok();
    }

    /** ADD_WLAN_SSID: the fields of WifiInfo; indexes 1-4 are 2.4 GHz SSIDs, 5-8 are 5 GHz ones. */
    private static JSONObject addSsid(HomeNetwork model, JSONObject gateway, JSONObject cmd) {
        String radio = "G5".equals(cmd.getString("radioType")) || "5G".equals(cmd.getString("radioType")) ? "5G" : "2.4G";
        int index = cmd.getIntValue("ssidIndex");
        if (index <= 0) {
            int first = "5G".equals(radio) ? 5 : 1;
            for (int candidate = first; candidate < first + 4; candidate++) {
                if (model.wifi(candidate) == null && !isGuestIndex(gateway, candidate)) {
                    index = candidate;
                    break;
                }
            }
        }
        if (index <= 0 || model.wifi(index) != null || isGuestIndex(gateway, index)) {
            throw new StandInError(INVALID_PARAMETER, "no free SSID index");
        }
        String ssid = cmd.getString("ssid");
        if (isEmpty(ssid)) {
            throw new StandInError(INVALID_PARAMETER, "empty SSID");
        }
        int encrypt = encryptIndex(cmd.getString("encrypt"));
        String password = Sessions.nullToEmpty(cmd.getString("password"));
        if (encrypt >= 2 && (password.length() < 8 || password.length() > 63)) {
            throw new StandInError(INVALID_PARAMETER, "a WPA password has 8 to 63 characters");
        }
        JSONObject primary = model.wifi("5G".equals(radio) ? 5 : 1);
        JSONObject wifi = new JSONObject();
        wifi.put("ssidIndex", index);
        wifi.put("radioType", radio);
        wifi.put("ssid", ssid);
        wifi.put("password", encrypt == 0 ? "" : password);
        wifi.put("encrypt", encrypt);
        wifi.put("enable", cmd.containsKey("enable") ? cmd.getBooleanValue("enable") : true);
        wifi.put("hidden", cmd.containsKey("ssidAdvertisementEnabled") && !cmd.getBooleanValue("ssidAdvertisementEnabled"));
        wifi.put("channel", primary != null ? primary.getIntValue("channel") : ("5G".equals(radio) ? 36 : 1));
        wifi.put("autoChannel", primary == null || primary.getBooleanValue("autoChannel"));
        wifi.put("standard", primary != null ? primary.getString("standard") : "");
        wifi.put("frequencyWidth", primary != null ? primary.getString("frequencyWidth") : "");
        wifi.put("powerLevel", primary != null ? primary.getIntValue("powerLevel") : 100);
        wifi.put("maxUsers", cmd.containsKey("maxUsers") ? cmd.getIntValue("maxUsers") : 32);
        wifi.put("linkRateMbps", primary != null ? primary.getIntValue("linkRateMbps") : 300);
        wifi.put("radioEnable", primary == null || primary.getBooleanValue("radioEnable"));
        model.array(gateway, "wifi").add(wifi);
        return reply("SSIDIndex", index);
    }

    private static JSONObject deleteSsid(HomeNetwork model, JSONObject gateway, String ssidIndex) {
        JSONObject wifi = wifiByIndex(model, ssidIndex);
        int index = wifi.getIntValue("ssidIndex");
        if (index == 1 || index == 5) {
            throw new StandInError(INVALID_PARAMETER, "the primary SSIDs cannot be deleted");
        }
        model.array(gateway, "wifi").remove(wifi);
        return ok();
    }

    private static boolean isGuestIndex(JSONObject gateway, int index) {
        JSONObject guest = gateway.getJSONObject("guestWifi");
        return guest != null && guest.getIntValue("ssidIndex") == index;
    }

    /** The guest network; its time runs out "durationMinutes" after it was switched on (a duration of -1 or 0 never does). */
    private static JSONObject guestWifi(HomeNetwork model, JSONObject gateway) {
        JSONObject guest = model.object(gateway, "guestWifi");
        long remain = guestRemainSeconds(guest);
        JSONObject reply = new JSONObject();
        reply.put("enabled", guest.getBooleanValue("enable"));
        reply.put("ssid", guest.getString("ssid"));
        reply.put("password", guest.getString("password"));
        reply.put("encrypt", encryptName(guest.getIntValue("encrypt")));
        reply.put("duration", guest.getIntValue("durationMinutes"));
        reply.put("remainSec", remain);
        reply.put("remaining", (remain + 59) / 60);
        reply.put("ssidIndex", guest.getIntValue("ssidIndex"));
        reply.put("ssidIndex5G", 0);
        reply.put("raidoTypeEnable", false);
        reply.put("radioType", radioName(guest.getString("radioType")));
        return reply;
    }

    private static long guestRemainSeconds(JSONObject guest) {
        if (!guest.getBooleanValue("enable") || guest.getIntValue("durationMinutes") <= 0) {
            return 0;
        }
        long now = System.currentTimeMillis();
        if (!guest.containsKey("expiresAt")) {
            long remainMinutes = guest.getIntValue("remainMinutes") > 0 ? guest.getIntValue("remainMinutes")
                    : guest.getIntValue("durationMinutes");
            guest.put("expiresAt", now + remainMinutes * 60_000L);
        }
        long remain = (guest.getLongValue("expiresAt") - now) / 1000;
        if (remain <= 0) {
            guest.put("enable", false);
            guest.remove("expiresAt");
            return 0;
        }
        return remain;
    }

    private static JSONObject setGuestWifi(HomeNetwork model, JSONObject gateway, JSONObject cmd) {
        JSONObject guest = model.object(gateway, "guestWifi");
        String ssid = cmd.getString("SSID");
        if (isEmpty(ssid)) {
            throw new StandInError(INVALID_PARAMETER, "empty guest SSID");
        }
        int encrypt = isEmpty(cmd.getString("ENCRYPT")) ? guest.getIntValue("encrypt") : parseInt(cmd.getString("ENCRYPT"), -1);
        if (encrypt < 0 || encrypt >= ENCRYPT_NAMES.length) {
            throw new StandInError(INVALID_PARAMETER, "unknown encryption " + cmd.getString("ENCRYPT"));
        }
        String password = cmd.getString("PWD");
        if (password == null) {
            password = guest.getString("password");
        }
        if (encrypt >= 2 && (password == null || password.length() < 8 || password.length() > 63)) {
            throw new StandInError(INVALID_PARAMETER, "a WPA password has 8 to 63 characters");
        }
        int index = parseInt(cmd.getString("SSIDIndex"), 0);
        if (index > 0 && model.wifi(index) != null) {
            throw new StandInError(INVALID_PARAMETER, "SSID index " + index + " is a home network");
        }
        guest.put("ssid", ssid);
        guest.put("password", encrypt == 0 ? "" : password);
        guest.put("encrypt", encrypt);
        if (index > 0) {
            guest.put("ssidIndex", index);
        }
        if (!isEmpty(cmd.getString("RadioType"))) {
            guest.put("radioType", cmd.getString("RadioType"));
        }
        guest.put("durationMinutes", cmd.getIntValue("Duration"));
        boolean enable = "1".equals(cmd.getString("Enable"));
        guest.put("enable", enable);
        guest.remove("remainMinutes");
        guest.remove("expiresAt");
        if (enable && cmd.getIntValue("Duration") > 0) {
            guest.put("expiresAt", System.currentTimeMillis() + cmd.getIntValue("Duration") * 60_000L);
        }
        return ok();
    }

    private static JSONObject wifiTimer(HomeNetwork model, JSONObject gateway) {
        JSONObject timer = model.object(gateway, "wifiTimer");
        JSONObject reply = new JSONObject();
        reply.put("enabled", timer.getBooleanValue("enable"));
        reply.put("startTime", timer.getString("startTime"));
        reply.put("endTime", timer.getString("endTime"));
        return reply;
    }

    private static JSONObject setWifiTimer(HomeNetwork model, JSONObject gateway, JSONObject cmd) {
        boolean enable = "1".equals(cmd.getString("Enable"));
        String start = cmd.getString("StartTime");
        String end = cmd.getString("EndTime");
        if (enable && (!isClock(start) || !isClock(end) || start.equals(end))) {
            throw new StandInError(INVALID_PARAMETER, "the timer needs two different times HH:mm");
        }
        JSONObject timer = model.object(gateway, "wifiTimer");
        timer.put("enable", enable);
        if (isClock(start)) {
            timer.put("startTime", start);
        }
        if (isClock(end)) {
            timer.put("endTime", end);
        }
        return ok();
    }

    private static JSONObject setPowerLevel(JSONObject gateway, String value) {
        for (String[] level : POWER_LEVELS) {
            if (level[0].equals(value)) {
                gateway.put("wifiPowerLevel", value);
                return ok();
            }
        }
        throw new StandInError(INVALID_PARAMETER, "unknown power level " + value);
    }

    private static String powerLevelName(String value) {
        for (String[] level : POWER_LEVELS) {
            if (level[0].equals(value)) {
                return level[1];
            }
        }
        return "SUPERSTRONG";
    }

    /** WPS stays open for two minutes after it was started; the answer names no state once it has closed. */
    private static JSONObject wpsStatus(JSONObject gateway, String ssidIndex) {
        JSONObject wps = gateway.getJSONObject("wps");
        JSONObject reply = new JSONObject();
        if (wps != null && wps.getLongValue("startedAt") + WPS_MILLIS > System.currentTimeMillis()
                && String.valueOf(wps.getIntValue("ssidIndex")).equals(ssidIndex)) {
            reply.put("wpsStatus", "ON");
        } else if (wps != null && "on".equals(wps.getString("status"))) {
            wps.put("status", "off");
        }
        return reply;
    }

    private static JSONObject startWps(HomeNetwork model, JSONObject gateway, String ssidIndex) {
        JSONObject wifi = wifiByIndex(model, ssidIndex);
        if (!wifi.getBooleanValue("enable") || !wifi.getBooleanValue("radioEnable") || wifi.getBooleanValue("hidden")
                || wifi.getIntValue("encrypt") < 2) {
            throw new StandInError(INVALID_PARAMETER, "WPS needs an enabled, visible WPA network");
        }
        JSONObject wps = model.object(gateway, "wps");
        wps.put("status", "on");
        wps.put("ssidIndex", wifi.getIntValue("ssidIndex"));
        wps.put("startedAt", System.currentTimeMillis());
        return ok();
    }

    private static JSONObject hardwareSwitch(HomeNetwork model, JSONObject gateway, String mac, String radioType) {
        JSONArray list = new JSONArray();
        boolean ofGateway = isEmpty(mac) || sameMac(mac, gateway.getString("mac"));
        JSONObject ap = ofGateway ? null : accessPoint(model, mac);
        for (String radio : new String[] {"2.4G", "5G"}) {
            if (!isEmpty(radioType) && !"ALL".equals(radioType) && !radio.equals(radioType)) {
                continue;
            }
            boolean enable;
            if (ofGateway) {
                enable = false;
                for (JSONObject wifi : model.list(gateway, "wifi")) {
                    if (radio.equals(wifi.getString("radioType"))) {
                        enable |= wifi.getBooleanValue("radioEnable");
                    }
                }
            } else {
                enable = ap.getBooleanValue("2.4G".equals(radio) ? "radio24gEnable" : "radio5gEnable");
            }
            JSONObject entry = new JSONObject();
            entry.put("radioType", radioName(radio));
            entry.put("enable", enable);
            list.add(entry);
        }
        return reply("List", list);
    }

    private static JSONObject setHardwareSwitch(HomeNetwork model, JSONObject gateway, String radioType, boolean enable) {
        boolean found = false;
        for (JSONObject wifi : model.list(gateway, "wifi")) {
            if ("ALL".equals(radioType) || wifi.getString("radioType").equals(radioType)) {
                wifi.put("radioEnable", enable);
                found = true;
            }
        }
        if (!found) {
            throw new StandInError(INVALID_PARAMETER, "no radio " + radioType);
        }
        return ok();
    }

    /** Automatic channel selection: the radio moves to the candidate channel with the fewest neighbouring networks. */
    private static JSONObject autoChannel(HomeNetwork model, JSONObject gateway, String radioType) {
        String radio = "G5".equals(radioType) ? "5G" : "G2P4".equals(radioType) ? "2.4G" : radioType;
        if (!"2.4G".equals(radio) && !"5G".equals(radio)) {
            throw new StandInError(INVALID_PARAMETER, "unknown radio " + radioType);
        }
        int best = bestChannel(model, gateway, radio);
        for (JSONObject wifi : model.list(gateway, "wifi")) {
            if (radio.equals(wifi.getString("radioType"))) {
                wifi.put("channel", best);
                wifi.put("autoChannel", true);
            }
        }
        return ok();
    }

    private static int bestChannel(HomeNetwork model, JSONObject gateway, String radio) {
        int best = 0;
        int bestCount = Integer.MAX_VALUE;
        for (int channel : "5G".equals(radio) ? CHANNELS_5G : CHANNELS_24G) {
            int count = 0;
            for (JSONObject neighbor : model.list(gateway, "neighborWifi")) {
                if (radio.equals(neighbor.getString("radioType")) && overlaps(radio, channel, neighbor.getIntValue("channel"))) {
                    count++;
                }
            }
            if (count < bestCount) {
                best = channel;
                bestCount = count;
            }
        }
        return best;
    }

    private static boolean overlaps(String radio, int channel, int other) {
        return "5G".equals(radio) ? channel == other : Math.abs(channel - other) < 5;
    }

    /**
     * The networks the radio hears and how busy each channel is: the gateway's and the access points' own
     * radios and the neighbouring networks of the model, each loading its channel.
     */
    private static JSONObject wlanNeighbors(HomeNetwork model, JSONObject gateway, String radioType, String mac) {
        if ("ALL".equals(radioType)) {
            // Both bands: the 2.4G answer followed by the 5G one.
            JSONObject reply = wlanNeighbors(model, gateway, "2.4G", mac);
            JSONObject g5 = wlanNeighbors(model, gateway, "5G", mac);
            reply.getJSONArray("apTrafficInfoList").addAll(g5.getJSONArray("apTrafficInfoList"));
            reply.getJSONArray("apWlanNeighborList").addAll(g5.getJSONArray("apWlanNeighborList"));
            return reply;
        }
        String radio = "G5".equals(radioType) ? "5G" : "G2P4".equals(radioType) ? "2.4G" : radioType;
        if (!"2.4G".equals(radio) && !"5G".equals(radio)) {
            throw new StandInError(INVALID_PARAMETER, "unknown radio " + radioType);
        }
        // The app names the gateway itself by the all-zero MAC.
        boolean ofGateway = isEmpty(mac) || "000000000000".equals(mac) || sameMac(mac, gateway.getString("mac"));
        int ownChannel = ofGateway ? primaryChannel(model, gateway, radio)
                : accessPoint(model, mac).getIntValue("5G".equals(radio) ? "channel5g" : "channel24g");
        JSONArray neighbors = new JSONArray();
        List<Integer> busy = new ArrayList<>();
        for (JSONObject neighbor : model.list(gateway, "neighborWifi")) {
            if (!radio.equals(neighbor.getString("radioType"))) {
                continue;
            }
            JSONObject entry = new JSONObject();
            entry.put("ssidName", neighbor.getString("ssid"));
            entry.put("bSsid", neighbor.getString("bssid"));
            entry.put("networkType", neighbor.getString("standard"));
            entry.put("channel", String.valueOf(neighbor.getIntValue("channel")));
            entry.put("rssi", String.valueOf(neighbor.getIntValue("rssi")));
            neighbors.add(entry);
            busy.add(neighbor.getIntValue("channel"));
        }
        busy.add(primaryChannel(model, gateway, radio));
        for (JSONObject ap : model.list(gateway, "accessPoints")) {
            if (ap.getBooleanValue("online")) {
                busy.add(ap.getIntValue("5G".equals(radio) ? "channel5g" : "channel24g"));
            }
        }
        JSONArray traffic = new JSONArray();
        int[] channels = "5G".equals(radio) ? new int[] {36, 40, 44, 48, 149, 153, 157, 161, 165}
                : new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
        for (int channel : channels) {
            int apCount = 0;
            int load = 0;
            for (int other : busy) {
                if (other == channel) {
                    apCount++;
                }
                if (overlaps(radio, channel, other)) {
                    load += other == channel ? 15 : 5;
                }
            }
            JSONObject entry = new JSONObject();
            entry.put("channel", String.valueOf(channel));
            entry.put("traffic", String.valueOf(Math.min(100, load)));
            entry.put("apCount", apCount);
            traffic.add(entry);
        }
        JSONObject own = new JSONObject();
        own.put("radioType", radioName(radio));
        own.put("currentChannel", String.valueOf(ownChannel));
        own.put("trafficInfoList", traffic);
        JSONArray apTraffic = new JSONArray();
        apTraffic.add(own);
        JSONObject reply = new JSONObject();
        reply.put("apTrafficInfoList", apTraffic);
        reply.put("apWlanNeighborList", neighbors);
        return reply;
    }

    private static int primaryChannel(HomeNetwork model, JSONObject gateway, String radio) {
        JSONObject wifi = model.wifi("5G".equals(radio) ? 5 : 1);
        if (wifi != null) {
            return wifi.getIntValue("channel");
        }
        for (JSONObject other : model.list(gateway, "wifi")) {
            if (radio.equals(other.getString("radioType"))) {
                return other.getIntValue("channel");
            }
        }
        return 0;
    }

    private static JSONObject radioList(HomeNetwork model, JSONObject gateway) {
        JSONArray list = new JSONArray();
        for (String radio : new String[] {"2.4G", "5G"}) {
            JSONObject wifi = model.wifi("5G".equals(radio) ? 5 : 1);
            if (wifi == null) {
                continue;
            }
            JSONObject entry = new JSONObject();
            entry.put("radioType", radio);
            entry.put("enable", wifi.getBooleanValue("radioEnable"));
            entry.put("channel", wifi.getIntValue("channel"));
            entry.put("standard", wifi.getString("standard"));
            entry.put("frequencyWidth", wifi.getString("frequencyWidth"));
            list.add(entry);
        }
        return reply("List", list);
    }

    /** The last optimisation covered every radio of the gateway and of the online access points. */
    private static JSONObject radioOptimizeResult(HomeNetwork model, JSONObject gateway) {
        int radios24 = 0;
        int radios5 = 0;
        JSONArray devices = new JSONArray();
        for (JSONObject wifi : model.list(gateway, "wifi")) {
            if (wifi.getIntValue("ssidIndex") == 1 && wifi.getBooleanValue("radioEnable")) {
                radios24++;
            } else if (wifi.getIntValue("ssidIndex") == 5 && wifi.getBooleanValue("radioEnable")) {
                radios5++;
            }
        }
        for (JSONObject ap : model.list(gateway, "accessPoints")) {
            if (!ap.getBooleanValue("online")) {
                continue;
            }
            radios24 += ap.getBooleanValue("radio24gEnable") ? 1 : 0;
            radios5 += ap.getBooleanValue("radio5gEnable") ? 1 : 0;
            JSONObject entry = new JSONObject();
            entry.put("mac", ap.getString("mac"));
            entry.put("result", "Success");
            devices.add(entry);
        }
        boolean done = gateway.containsKey("radioOptimizedAt");
        JSONObject reply = new JSONObject();
        reply.put("optimizeStatus", done ? "Complete" : "Idle");
        reply.put("radioNum2GP4", String.valueOf(radios24));
        reply.put("radioSucc2GP4", String.valueOf(done ? radios24 : 0));
        reply.put("radioFail2GP4", "0");
        reply.put("radioNum5G", String.valueOf(radios5));
        reply.put("radioSucc5G", String.valueOf(done ? radios5 : 0));
        reply.put("radioFail5G", "0");
        reply.put("list", done ? devices : new JSONArray());
        return reply;
    }

    // ------------------------------------------------------------------ LAN devices

    /**
     * A Wi-Fi device counts as online only while its SSID and radio are switched on (and its access point is
     * online); a wired one while its access point (if any) is online.
     */
    static boolean isOnline(HomeNetwork model, JSONObject gateway, JSONObject device) {
        if (!device.getBooleanValue("online")) {
            return false;
        }
        String apMac = device.getString("apMac");
        if (!isEmpty(apMac)) {
            JSONObject ap = model.accessPoint(apMac);
            if (ap == null || !ap.getBooleanValue("online")) {
                return false;
            }
        }
        if (!"WIFI".equals(device.getString("connectType"))) {
            return true;
        }
        if (!isEmpty(apMac)) {
            JSONObject ap = model.accessPoint(apMac);
            boolean radioOn = ap.getBooleanValue("5G".equals(device.getString("radioType")) ? "radio5gEnable" : "radio24gEnable");
            JSONObject wifi = model.wifi(device.getIntValue("ssidIndex"));
            return radioOn && (wifi == null || wifi.getBooleanValue("enable"));
        }
        JSONObject wifi = model.wifi(device.getIntValue("ssidIndex"));
        if (wifi == null && isGuestIndex(gateway, device.getIntValue("ssidIndex"))) {
            // a visitor on the guest network is online while that network is on
            return model.object(gateway, "guestWifi").getBooleanValue("enable");
        }
        return wifi != null && wifi.getBooleanValue("enable") && wifi.getBooleanValue("radioEnable");
    }

    static boolean isBlocked(HomeNetwork model, JSONObject gateway, JSONObject device) {
        for (JSONObject entry : model.list(gateway, "blackList")) {
            if (sameMac(entry.getString("mac"), device.getString("mac"))) {
                return true;
            }
        }
        return false;
    }

    /** Current speed in kbit/s: the device's own speed, held down by its limit, and zero while blocked. */
    static long speed(JSONObject device, String direction) {
        long speed = device.getLongValue(direction + "SpeedKbps");
        long limit = device.getLongValue(direction + "LimitKbps");
        return limit > 0 ? Math.min(speed, limit) : speed;
    }

    private JSONArray lanDevices(HomeNetwork model, JSONObject gateway) {
        JSONArray list = new JSONArray();
        for (JSONObject device : model.list(gateway, "lanDevices")) {
            list.add(lanDevice(model, gateway, device));
        }
        for (JSONObject ap : model.list(gateway, "accessPoints")) {
            list.add(apAsLanDevice(gateway, ap));
        }
        return list;
    }

    private static JSONObject lanDevice(HomeNetwork model, JSONObject gateway, JSONObject device) {
        boolean online = isOnline(model, gateway, device);
        boolean blocked = isBlocked(model, gateway, device);
        JSONObject entry = new JSONObject();
        entry.put("mac", device.getString("mac"));
        entry.put("name", device.getString("name"));
        entry.put("ip", device.getString("ip"));
        entry.put("apMac", Sessions.nullToEmpty(device.getString("apMac")));
        entry.put("lanMac", "");
        entry.put("apDeviceType", device.getString("type"));
        entry.put("connectInterface", "WIFI".equals(device.getString("connectType"))
                ? "SSID" + device.getIntValue("ssidIndex") : "LAN" + Math.max(1, device.getIntValue("lanPort")));
        entry.put("antennaNumber", "WIFI".equals(device.getString("connectType")) ? "2" : "0");
        entry.put("online", online);
        entry.put("ap", false);
        entry.put("blackList", blocked);
        entry.put("powerLevel", online ? device.getLongValue("rssi") : 0);
        entry.put("onlineTime", online ? deviceOnlineSeconds(model, gateway, device) : 0);
        entry.put("lastOnlineTime", timeMillis(device.getString("lastOnlineTime")));
        entry.put("lastOfflineTime", online ? 0 : timeMillis(device.getString("lastOnlineTime")));
        entry.put("upSpeed", online && !blocked ? speed(device, "up") : 0);
        entry.put("downSpeed", online && !blocked ? speed(device, "down") : 0);
        entry.put("upLimitSpeed", device.getIntValue("upLimitKbps"));
        entry.put("downLimitSpeed", device.getIntValue("downLimitKbps"));
        entry.put("upLinkNegotiationRate", online ? device.getIntValue("linkRateMbps") : 0);
        entry.put("downLinkNegotiationRate", online ? device.getIntValue("linkRateMbps") : 0);
        return entry;
    }

    private static JSONObject apAsLanDevice(JSONObject gateway, JSONObject ap) {
        boolean online = ap.getBooleanValue("online");
        JSONObject entry = new JSONObject();
        entry.put("mac", ap.getString("mac"));
        entry.put("name", ap.getString("name"));
        entry.put("ip", ap.getString("ip"));
        entry.put("apMac", Sessions.nullToEmpty(ap.getString("parentMac")));
        entry.put("lanMac", ap.getString("mac"));
        entry.put("apDeviceType", "AP");
        entry.put("connectInterface", "WIFI".equals(ap.getString("uplinkType")) ? "SSID5" : "LAN1");
        entry.put("online", online);
        entry.put("ap", true);
        entry.put("blackList", false);
        entry.put("powerLevel", online ? ap.getLongValue("rssi") : 0);
        entry.put("onlineTime", online ? apUptimeSeconds(gateway, ap) : 0);
        entry.put("upLinkNegotiationRate", online ? ap.getIntValue("uplinkRateMbps") : 0);
        entry.put("downLinkNegotiationRate", online ? ap.getIntValue("uplinkRateMbps") : 0);
        return entry;
    }

    private static JSONArray wifiDevices(HomeNetwork model, JSONObject gateway) {
        JSONArray list = new JSONArray();
        for (JSONObject device : model.list(gateway, "lanDevices")) {
            if (!"WIFI".equals(device.getString("connectType")) || !isOnline(model, gateway, device)) {
                continue;
            }
            JSONObject wifi = model.wifi(device.getIntValue("ssidIndex"));
            if (wifi == null && isGuestIndex(gateway, device.getIntValue("ssidIndex"))) {
                wifi = model.object(gateway, "guestWifi");
            }
            boolean blocked = isBlocked(model, gateway, device);
            JSONObject entry = new JSONObject();
            entry.put("ssid", wifi != null ? wifi.getString("ssid") : "");
            entry.put("mac", device.getString("mac"));
            entry.put("ip", device.getString("ip"));
            entry.put("upSpeed", blocked ? 0 : speed(device, "up"));
            entry.put("downSpeed", blocked ? 0 : speed(device, "down"));
            entry.put("powerLevel", device.getIntValue("rssi"));
            list.add(entry);
        }
        return list;
    }

    /** Traffic of the asked devices (all when none is named): current speeds and the bytes received so far. */
    private static JSONObject staTraffic(HomeNetwork model, JSONObject gateway, JSONArray macs) {
        JSONArray list = new JSONArray();
        long seconds = elapsedSeconds(gateway);
        for (JSONObject device : model.list(gateway, "lanDevices")) {
            if (macs != null && !macs.isEmpty() && !containsMac(macs, device.getString("mac"))) {
                continue;
            }
            boolean active = isOnline(model, gateway, device) && !isBlocked(model, gateway, device);
            long up = active ? speed(device, "up") : 0;
            long down = active ? speed(device, "down") : 0;
            JSONObject entry = new JSONObject();
            entry.put("MAC", device.getString("mac"));
            entry.put("upSpeed", up);
            entry.put("downSpeed", down);
            entry.put("recvKBytes", (device.getLongValue("downBytes") + down * 125 * seconds) / 1024);
            entry.put("sendKBytes", (device.getLongValue("upBytes") + up * 125 * seconds) / 1024);
            list.add(entry);
        }
        return reply("List", list);
    }

    private static JSONObject renameDevice(HomeNetwork model, String mac, String name) {
        if (isEmpty(name) || name.length() > 64) {
            throw new StandInError(INVALID_PARAMETER, "the name must have 1 to 64 characters");
        }
        JSONObject device = model.lanDevice(mac);
        if (device == null) {
            device = model.accessPoint(mac);
        }
        if (device == null) {
            throw new StandInError(INVALID_PARAMETER, "no device " + mac);
        }
        device.put("name", name);
        for (JSONObject entry : model.list(model.gateway(), "blackList")) {
            if (sameMac(entry.getString("mac"), mac)) {
                entry.put("name", name);
            }
        }
        return ok();
    }

    private static JSONObject removeOfflineDevices(HomeNetwork model, JSONObject gateway, JSONArray list) {
        if (list == null || list.isEmpty()) {
            throw new StandInError(INVALID_PARAMETER, "no device to remove");
        }
        for (int i = 0; i < list.size(); i++) {
            String mac = list.getJSONObject(i).getString("MAC");
            JSONObject device = model.lanDevice(mac);
            if (device == null) {
                throw new StandInError(INVALID_PARAMETER, "no device " + mac);
            }
            if (isOnline(model, gateway, device)) {
                throw new StandInError(INVALID_PARAMETER, "device " + mac + " is online");
            }
        }
        for (int i = 0; i < list.size(); i++) {
            model.array(gateway, "lanDevices").remove(model.lanDevice(list.getJSONObject(i).getString("MAC")));
        }
        return ok();
    }

    private static JSONArray blackList(HomeNetwork model, JSONObject gateway) {
        JSONArray list = new JSONArray();
        for (JSONObject entry : model.list(gateway, "blackList")) {
            JSONObject device = model.lanDevice(entry.getString("mac"));
            if (device != null) {
                list.add(lanDevice(model, gateway, device));
            } else {
                JSONObject unknown = new JSONObject();
                unknown.put("mac", entry.getString("mac"));
                unknown.put("name", entry.getString("name"));
                unknown.put("blackList", true);
                list.add(unknown);
            }
        }
        return list;
    }

    /** InternetAccessRight OFF puts the devices on the black list, ON takes them off. */
    private static JSONObject setAccessRight(HomeNetwork model, JSONObject gateway, JSONArray macs, String right) {
        if (macs == null || macs.isEmpty() || (!"ON".equals(right) && !"OFF".equals(right))) {
            throw new StandInError(INVALID_PARAMETER, "MACList and InternetAccessRight ON/OFF are needed");
        }
        for (int i = 0; i < macs.size(); i++) {
            if (model.lanDevice(macs.getString(i)) == null) {
                throw new StandInError(INVALID_PARAMETER, "no device " + macs.getString(i));
            }
        }
        JSONArray blackList = model.array(gateway, "blackList");
        for (int i = 0; i < macs.size(); i++) {
            JSONObject device = model.lanDevice(macs.getString(i));
            blackList.removeIf(entry -> sameMac(((JSONObject) entry).getString("mac"), device.getString("mac")));
            if ("OFF".equals(right)) {
                JSONObject entry = new JSONObject();
                entry.put("mac", device.getString("mac"));
                entry.put("name", device.getString("name"));
                blackList.add(entry);
            }
        }
        return ok();
    }

    private static JSONObject bandwidth(HomeNetwork model, String mac) {
        JSONObject device = lanDevice(model, mac);
        JSONObject reply = new JSONObject();
        reply.put("mac", device.getString("mac"));
        reply.put("usBandwidth", device.getIntValue("upLimitKbps"));
        reply.put("dsBandwidth", device.getIntValue("downLimitKbps"));
        return reply;
    }

    /** UsBandwidth and DsBandwidth in kbit/s; 0 lifts the limit. */
    private static JSONObject setBandwidth(HomeNetwork model, JSONObject cmd) {
        JSONObject device = lanDevice(model, cmd.getString("MAC"));
        int up = parseInt(cmd.getString("UsBandwidth"), -1);
        int down = parseInt(cmd.getString("DsBandwidth"), -1);
        if (up < 0 || down < 0) {
            throw new StandInError(INVALID_PARAMETER, "the limits must be numbers of kbit/s, 0 for none");
        }
        device.put("upLimitKbps", up);
        device.put("downLimitKbps", down);
        return ok();
    }

    private static JSONObject setVipDevices(HomeNetwork model, JSONObject gateway, JSONArray macs) {
        JSONArray vips = new JSONArray();
        for (int i = 0; macs != null && i < macs.size(); i++) {
            JSONObject device = lanDevice(model, macs.getString(i));
            vips.add(device.getString("mac"));
        }
        gateway.put("vipDevices", vips);
        return ok();
    }

    /** The app classes each online device used today. */
    private static JSONObject eaiInfo(HomeNetwork model, JSONObject gateway) {
        JSONArray stations = new JSONArray();
        for (JSONObject device : model.list(gateway, "lanDevices")) {
            if (!isOnline(model, gateway, device)) {
                continue;
            }
            JSONArray apps = new JSONArray();
            for (JSONObject usage : model.list(device, "appUsage")) {
                if ("TODAY".equals(usage.getString("period")) && !apps.contains(usage.getString("className"))) {
                    apps.add(usage.getString("className"));
                }
            }
            JSONObject entry = new JSONObject();
            entry.put("mac", device.getString("mac"));
            entry.put("app", apps);
            stations.add(entry);
        }
        JSONObject eai = new JSONObject();
        eai.put("staList", stations);
        return reply("EAIInfo", eai);
    }

    /** Used in manufacturing-info: what each asked device is, by the model's LAN devices and access points. */
    JSONObject manufacturingInfo(Call call) {
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            Sessions.sessionAccount(model, call);
            String gatewayMac = call.param("homeGatewayMac");
            JSONObject gateway = model.gateway();
            if (!isEmpty(gatewayMac) && !sameMac(gatewayMac, gateway.getString("mac"))) {
                throw new StandInError(UNKNOWN_MAC, "no gateway " + gatewayMac);
            }
            JSONArray macs;
            try {
                macs = JSON.parseArray(call.param("macList").isEmpty() ? "[]" : call.param("macList"));
            } catch (JSONException e) {
                throw new StandInError(INVALID_PARAMETER, "macList is not a list");
            }
            JSONArray list = new JSONArray();
            for (int i = 0; macs != null && i < macs.size(); i++) {
                String mac = macs.getString(i);
                JSONObject entry = new JSONObject();
                entry.put("mac", mac);
                JSONObject device = model.lanDevice(mac);
                JSONObject ap = device == null ? model.accessPoint(mac) : null;
                if (device != null) {
                    entry.put("deviceType", device.getString("type"));
                    entry.put("brand", device.getString("brand"));
                    entry.put("operatingSystem", device.getString("operatingSystem"));
                    entry.put("ap", false);
                } else if (ap != null) {
                    entry.put("deviceType", "AP");
                    entry.put("brand", gateway.getString("vendor"));
                    entry.put("operatingSystem", "");
                    entry.put("ap", true);
                } else {
                    continue;
                }
                list.add(entry);
            }
            return reply("List", list);
        }
    }

    // ------------------------------------------------------------------ access points

    private static JSONObject accessPointList(HomeNetwork model, JSONObject gateway, String mac) {
        JSONArray list = new JSONArray();
        for (JSONObject ap : model.list(gateway, "accessPoints")) {
            if (!isEmpty(mac) && !sameMac(mac, ap.getString("mac"))) {
                continue;
            }
            JSONObject entry = new JSONObject();
            entry.put("mac", ap.getString("mac"));
            entry.put("parentApMac", Sessions.nullToEmpty(ap.getString("parentMac")));
            entry.put("plcApMac", "");
            entry.put("apType", "PLC".equals(ap.getString("uplinkType")) ? "PLC" : "WIFI");
            entry.put("deviceType", ap.getString("model"));
            entry.put("manufacturerOUI", ap.getString("mac").substring(0, 8));
            entry.put("softwareVersion", ap.getString("softwareVersion"));
            entry.put("hardwareVersion", ap.getString("hardwareVersion"));
            entry.put("upTime", String.valueOf(ap.getBooleanValue("online") ? apUptimeSeconds(gateway, ap) : 0));
            entry.put("radioType24gSwitch", ap.getBooleanValue("radio24gEnable"));
            entry.put("radioType5gSwitch", ap.getBooleanValue("radio5gEnable"));
            entry.put("p24GCurrentChannel", String.valueOf(ap.getIntValue("channel24g")));
            entry.put("p5GCurrentChannel", String.valueOf(ap.getIntValue("channel5g")));
            entry.put("online", ap.getBooleanValue("online"));
            list.add(entry);
        }
        if (!isEmpty(mac) && list.isEmpty()) {
            throw new StandInError(INVALID_PARAMETER, "no access point " + mac);
        }
        return reply("List", list);
    }

    private static JSONObject apSystemInfo(HomeNetwork model, JSONArray macs) {
        JSONArray list = new JSONArray();
        for (int i = 0; macs != null && i < macs.size(); i++) {
            JSONObject ap = accessPoint(model, macs.getString(i));
            JSONObject entry = new JSONObject();
            entry.put("mac", ap.getString("mac"));
            entry.put("lastOfflineReason", ap.getBooleanValue("online") ? "" : "Power off");
            entry.put("lastResetReason", Sessions.nullToEmpty(ap.getString("lastResetReason")));
            entry.put("lastResetTerminal", ap.containsKey("lastResetReason") ? "APP" : "");
            list.add(entry);
        }
        return reply("List", list);
    }

    private static JSONObject rebootAp(HomeNetwork model, String mac) {
        JSONObject ap = accessPoint(model, mac);
        if (!ap.getBooleanValue("online")) {
            throw new StandInError(INVALID_PARAMETER, "access point " + mac + " is offline");
        }
        ap.put("bootedAt", System.currentTimeMillis());
        ap.put("lastResetReason", "Reboot by app");
        return ok();
    }

    private static JSONObject apLeds(HomeNetwork model, JSONArray macs) {
        JSONArray list = new JSONArray();
        for (int i = 0; macs != null && i < macs.size(); i++) {
            JSONObject ap = accessPoint(model, macs.getString(i));
            JSONObject entry = new JSONObject();
            entry.put("MAC", ap.getString("mac"));
            entry.put("LedStatus", ap.getBooleanValue("ledOn") ? "1" : "0");
            list.add(entry);
        }
        return reply("List", list);
    }

    private static JSONObject apChannel(HomeNetwork model, JSONObject gateway, String mac, String band) {
        if (!"2.4G".equals(band) && !"5G".equals(band)) {
            throw new StandInError(INVALID_PARAMETER, "unknown band " + band);
        }
        JSONObject entry = new JSONObject();
        if (isEmpty(mac) || sameMac(mac, gateway.getString("mac"))) {
            JSONObject wifi = model.wifi("5G".equals(band) ? 5 : 1);
            entry.put("Channel", String.valueOf(wifi == null ? 0 : wifi.getIntValue("channel")));
            entry.put("Enable", wifi != null && wifi.getBooleanValue("radioEnable") ? "1" : "0");
        } else {
            JSONObject ap = accessPoint(model, mac);
            entry.put("Channel", String.valueOf(ap.getIntValue("5G".equals(band) ? "channel5g" : "channel24g")));
            entry.put("Enable", ap.getBooleanValue("5G".equals(band) ? "radio5gEnable" : "radio24gEnable") ? "1" : "0");
        }
        entry.put("RFBand", band);
        JSONArray list = new JSONArray();
        list.add(entry);
        return reply("List", list);
    }

    private static JSONObject apUplinks(HomeNetwork model, JSONObject gateway, JSONArray macs) {
        JSONArray list = new JSONArray();
        for (JSONObject ap : model.list(gateway, "accessPoints")) {
            if (macs != null && !macs.isEmpty() && !containsMac(macs, ap.getString("mac"))) {
                continue;
            }
            JSONObject entry = new JSONObject();
            entry.put("mac", ap.getString("mac"));
            entry.put("upLinkType", ap.getString("uplinkType"));
            entry.put("parentMac", isEmpty(ap.getString("parentMac")) ? gateway.getString("mac") : ap.getString("parentMac"));
            entry.put("rssi", String.valueOf(ap.getIntValue("rssi")));
            entry.put("txRate", String.valueOf(ap.getBooleanValue("online") ? ap.getIntValue("uplinkRateMbps") : 0));
            entry.put("rxRate", String.valueOf(ap.getBooleanValue("online") ? ap.getIntValue("uplinkRateMbps") : 0));
            entry.put("online", ap.getBooleanValue("online"));
            list.add(entry);
        }
        return reply("List", list);
    }

    private static JSONObject apLanPorts(HomeNetwork model, JSONObject gateway) {
        JSONArray ports = new JSONArray();
        for (JSONObject ap : model.list(gateway, "accessPoints")) {
            JSONObject entry = new JSONObject();
            entry.put("mac", ap.getString("mac"));
            entry.put("portNumber", ap.getIntValue("lanPortCount"));
            ports.add(entry);
        }
        return reply("PortInfoList", ports);
    }

    /**
     * The STB ports set on each access point, named as the port property names them ("LAN2"); (valid) only the access
     * points that have some.
     */
    private static JSONObject apStbPorts(HomeNetwork model, JSONObject gateway, boolean valid) {
        JSONArray list = new JSONArray();
        for (JSONObject ap : model.list(gateway, "accessPoints")) {
            List<String> ports = new ArrayList<>();
            JSONArray stb = model.array(ap, "stbPorts");
            for (int i = 0; i < stb.size(); i++) {
                ports.add("LAN" + stb.getString(i));
            }
            if (valid && ports.isEmpty()) {
                continue;
            }
            JSONObject entry = new JSONObject();
            entry.put("DestMac", ap.getString("mac"));
            entry.put("StbPort", String.join(",", ports));
            list.add(entry);
        }
        return reply("List", list);
    }

    private static JSONObject setApStbPorts(HomeNetwork model, JSONArray list) {
        if (list == null) {
            throw new StandInError(INVALID_PARAMETER, "no List");
        }
        List<Object[]> changes = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            JSONObject entry = list.getJSONObject(i);
            if (isEmpty(entry.getString("DestMac"))) {
                continue;
            }
            JSONObject ap = accessPoint(model, entry.getString("DestMac"));
            JSONArray ports = new JSONArray();
            for (String port : Sessions.nullToEmpty(entry.getString("StbPort")).split(",")) {
                if (port.trim().isEmpty()) {
                    continue;
                }
                int number = parseInt(port.trim().toUpperCase(Locale.ROOT).replaceFirst("^LAN", ""), -1);
                if (number < 1 || number > ap.getIntValue("lanPortCount")) {
                    throw new StandInError(INVALID_PARAMETER, "access point " + ap.getString("mac") + " has no port " + port);
                }
                ports.add(String.valueOf(number));
            }
            changes.add(new Object[] {ap, ports});
        }
        for (Object[] change : changes) {
            ((JSONObject) change[0]).put("stbPorts", change[1]);
        }
        return ok();
    }

    private static JSONObject okcPending(HomeNetwork model, JSONObject gateway) {
        JSONArray list = new JSONArray();
        for (JSONObject pending : model.list(model.object(gateway, "okc"), "pendingList")) {
            JSONObject entry = new JSONObject();
            entry.put("macAddr", pending.getString("mac"));
            entry.put("bind", pending.getString("band"));
            entry.put("type", pending.getString("type"));
            entry.put("kind", pending.getString("kind"));
            entry.put("rssi", pending.getString("rssi"));
            list.add(entry);
        }
        return reply("List", list);
    }

    private static JSONObject okcWhiteList(HomeNetwork model, JSONObject gateway) {
        JSONArray list = new JSONArray();
        for (JSONObject white : model.list(model.object(gateway, "okc"), "whiteList")) {
            JSONObject ap = model.accessPoint(white.getString("mac"));
            JSONObject entry = new JSONObject();
            entry.put("macAddr", white.getString("mac"));
            entry.put("bind", white.getString("band"));
            entry.put("type", white.getString("type"));
            entry.put("kind", white.getString("kind"));
            entry.put("status", ap != null && ap.getBooleanValue("online") ? "success" : "starting");
            list.add(entry);
        }
        return reply("List", list);
    }

    /** A device let in by the white list joins the network: a waiting access point becomes one of its access points. */
    private static JSONObject addOkcWhiteList(HomeNetwork model, JSONObject gateway, JSONArray list) {
        if (list == null || list.isEmpty()) {
            throw new StandInError(INVALID_PARAMETER, "no device to add");
        }
        JSONObject okc = model.object(gateway, "okc");
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            String mac = item.getString("MacAddr");
            if (isEmpty(mac)) {
                throw new StandInError(INVALID_PARAMETER, "a white-list entry needs MacAddr");
            }
            model.array(okc, "whiteList").removeIf(entry -> sameMac(((JSONObject) entry).getString("mac"), mac));
            JSONObject pending = null;
            for (JSONObject candidate : model.list(okc, "pendingList")) {
                if (sameMac(candidate.getString("mac"), mac)) {
                    pending = candidate;
                }
            }
            JSONObject white = new JSONObject();
            white.put("mac", mac);
            white.put("name", pending != null ? pending.getString("name") : mac);
            white.put("type", isEmpty(item.getString("Type")) && pending != null ? pending.getString("type") : item.getString("Type"));
            white.put("band", isEmpty(item.getString("Band")) && pending != null ? pending.getString("band") : item.getString("Band"));
            white.put("kind", isEmpty(item.getString("Kind")) && pending != null ? pending.getString("kind") : item.getString("Kind"));
            white.put("status", "ONLINE");
            model.array(okc, "whiteList").add(white);
            if (pending != null) {
                model.array(okc, "pendingList").remove(pending);
                if (model.accessPoint(mac) == null) {
                    model.array(gateway, "accessPoints").add(newAccessPoint(gateway, pending));
                }
            }
        }
        return ok();
    }

    private static JSONObject newAccessPoint(JSONObject gateway, JSONObject pending) {
        int rssi = parseInt(pending.getString("rssi"), -60);
        JSONObject ap = new JSONObject();
        ap.put("mac", pending.getString("mac"));
        ap.put("sn", pending.getString("sn"));
        ap.put("name", pending.getString("name"));
        ap.put("model", pending.getString("model"));
        ap.put("softwareVersion", "");
        ap.put("hardwareVersion", "");
        ap.put("online", true);
        ap.put("uplinkType", "WIFI");
        ap.put("uplinkRateMbps", rssi > -50 ? 866 : rssi > -65 ? 433 : 144);
        ap.put("rssi", rssi);
        ap.put("ledOn", true);
        ap.put("cpuUsage", 5);
        ap.put("memoryUsage", 20);
        ap.put("upBytes", 0);
        ap.put("downBytes", 0);
        ap.put("powerLevel", 100);
        ap.put("ip", "");
        ap.put("channel24g", 1);
        ap.put("channel5g", 36);
        ap.put("radio24gEnable", true);
        ap.put("radio5gEnable", true);
        ap.put("lanPortCount", 2);
        ap.put("stbPorts", new JSONArray());
        ap.put("uptimeSeconds", 0);
        ap.put("bootedAt", System.currentTimeMillis());
        ap.put("parentMac", "");
        return ap;
    }

    private static JSONObject deleteOkcWhiteList(HomeNetwork model, JSONObject gateway, JSONArray macs) {
        if (macs == null || macs.isEmpty()) {
            throw new StandInError(INVALID_PARAMETER, "no MAC to delete");
        }
        JSONArray whiteList = model.array(model.object(gateway, "okc"), "whiteList");
        for (int i = 0; i < macs.size(); i++) {
            String mac = macs.getString(i);
            if (!whiteList.removeIf(entry -> sameMac(((JSONObject) entry).getString("mac"), mac))) {
                throw new StandInError(INVALID_PARAMETER, mac + " is not on the white list");
            }
        }
        return ok();
    }

    // ------------------------------------------------------------------ parental control

    private static JSONObject templates(HomeNetwork model, JSONObject gateway, JSONArray names) {
        JSONArray list = new JSONArray();
        for (JSONObject template : model.list(model.object(gateway, "parentalControl"), "templates")) {
            if (names != null && !names.isEmpty() && !names.contains(template.getString("name"))) {
                continue;
            }
            JSONObject entry = new JSONObject();
            entry.put("templateName", template.getString("name"));
            entry.put("aliasName", isEmpty(template.getString("aliasName")) ? template.getString("name")
                    : template.getString("aliasName"));
            entry.put("enable", template.getBooleanValue("enable"));
            entry.put("macList", model.array(template, "deviceMacs"));
            JSONArray controls = new JSONArray();
            for (JSONObject duration : model.list(template, "durations")) {
                JSONObject control = new JSONObject();
                control.put("startTime", duration.getString("startTime"));
                control.put("endTime", duration.getString("endTime"));
                control.put("enable", !duration.containsKey("enable") || duration.getBooleanValue("enable"));
                JSONArray days = new JSONArray();
                for (String day : Sessions.nullToEmpty(duration.getString("repeatDays")).split(",")) {
                    if (!day.trim().isEmpty()) {
                        days.add("DAY_OF_WEEK_" + (parseInt(day.trim(), 0) % 7));
                    }
                }
                control.put("repeatMode", days.isEmpty() ? "NO_REPEAT" : "WEEKLY");
                control.put("dayOfWeeks", days);
                controls.add(control);
            }
            entry.put("controlList", controls);
            entry.put("urlFilterEnable", template.getBooleanValue("urlFilterEnable"));
            entry.put("urlFilterList", model.array(template, "urls"));
            entry.put("urlFilterPolicy", "WHITE".equals(template.getString("urlFilterPolicy")) ? "WHITE_LIST" : "BLACK_LIST");
            list.add(entry);
        }
        return reply("List", list);
    }

    /** SET_PARENTAL_CTRL_TEMPLATE: the fields of AttachParentControlTemplate; a new name adds a template. */
    private static JSONObject setTemplate(HomeNetwork model, JSONObject gateway, JSONObject cmd) {
        String name = cmd.getString("templateName");
        if (isEmpty(name)) {
            throw new StandInError(INVALID_PARAMETER, "the template needs a name");
        }
        JSONObject control = model.object(gateway, "parentalControl");
        JSONObject template = model.find(control, "templates", "name", name);
        JSONArray macs = new JSONArray();
        JSONArray sentMacs = cmd.getJSONArray("macList");
        for (int i = 0; sentMacs != null && i < sentMacs.size(); i++) {
            macs.add(lanDevice(model, sentMacs.getString(i)).getString("mac"));
        }
        JSONArray durations = new JSONArray();
        JSONArray controls = cmd.getJSONArray("controlList");
        for (int i = 0; controls != null && i < controls.size(); i++) {
            JSONObject segment = controls.getJSONObject(i);
            if (!isClock(segment.getString("startTime")) || !isClock(segment.getString("endTime"))) {
                throw new StandInError(INVALID_PARAMETER, "a time segment needs start and end HH:mm");
            }
            List<String> days = new ArrayList<>();
            JSONArray dayOfWeeks = segment.getJSONArray("dayOfWeeks");
            for (int d = 0; dayOfWeeks != null && d < dayOfWeeks.size(); d++) {
                String day = dayOfWeeks.getString(d);
                days.add(day.substring(day.lastIndexOf('_') + 1));
            }
            JSONObject duration = new JSONObject();
            duration.put("startTime", segment.getString("startTime"));
            duration.put("endTime", segment.getString("endTime"));
            duration.put("repeatDays", String.join(",", days));
            duration.put("enable", !segment.containsKey("enable") || segment.getBooleanValue("enable"));
            durations.add(duration);
        }
        if (template == null) {
            template = new JSONObject();
            template.put("templateId", String.valueOf(model.list(control, "templates").size() + 1));
            template.put("name", name);
            model.array(control, "templates").add(template);
        }
        // A field the packet leaves out keeps its value (a new template starts empty).
        template.put("aliasName", isEmpty(cmd.getString("aliasName")) ? name : cmd.getString("aliasName"));
        template.put("enable", cmd.containsKey("enable") ? cmd.getBooleanValue("enable") : template.getBooleanValue("enable"));
        if (sentMacs != null || !template.containsKey("deviceMacs")) {
            template.put("deviceMacs", macs);
        }
        if (controls != null || !template.containsKey("durations")) {
            template.put("durations", durations);
        }
        if (cmd.containsKey("urlFilterEnable") || !template.containsKey("urlFilterEnable")) {
            template.put("urlFilterEnable", cmd.getBooleanValue("urlFilterEnable"));
        }
        if (cmd.containsKey("urlFilterPolicy") || !template.containsKey("urlFilterPolicy")) {
            template.put("urlFilterPolicy", "WHITE_LIST".equals(cmd.getString("urlFilterPolicy")) ? "WHITE" : "BLACK");
        }
        JSONArray urls = cmd.getJSONArray("urlFilterList");
        if (urls != null || !template.containsKey("urls")) {
            template.put("urls", urls == null ? new JSONArray() : new JSONArray(new ArrayList<>(urls)));
        }
        return ok();
    }

    private static JSONObject deleteTemplates(HomeNetwork model, JSONObject gateway, JSONArray names) {
        if (names == null || names.isEmpty()) {
            throw new StandInError(INVALID_PARAMETER, "no template to delete");
        }
        JSONArray templates = model.array(model.object(gateway, "parentalControl"), "templates");
        for (int i = 0; i < names.size(); i++) {
            String name = names.getString(i);
            if (!templates.removeIf(template -> name.equals(((JSONObject) template).getString("name")))) {
                throw new StandInError(INVALID_PARAMETER, "no template " + name);
            }
        }
        return ok();
    }

    private static JSONObject controlDeviceList(HomeNetwork model, JSONObject gateway) {
        JSONArray devices = new JSONArray();
        for (JSONObject config : model.list(model.object(gateway, "parentalControl"), "internetControlConfigs")) {
            JSONObject entry = new JSONObject();
            entry.put("mac", config.getString("mac"));
            entry.put("policy", config.getString("policy"));
            devices.add(entry);
        }
        return reply("devList", devices);
    }

    private static JSONObject controlConfig(HomeNetwork model, JSONObject gateway, String mac, boolean required) {
        for (JSONObject config : model.list(model.object(gateway, "parentalControl"), "internetControlConfigs")) {
            if (sameMac(config.getString("mac"), mac)) {
                return config;
            }
        }
        if (required) {
            throw new StandInError(INVALID_PARAMETER, "device " + mac + " is not under internet control");
        }
        return null;
    }

    /** The stored config, with today's remaining allowance worked out from today's limit and today's use. */
    private static JSONObject controlConfigReply(HomeNetwork model, JSONObject config) {
        JSONObject reply = JSON.parseObject(config.toJSONString());
        JSONObject defaultParam = reply.getJSONObject("defaultParam");
        JSONObject durations = defaultParam == null ? null : defaultParam.getJSONObject("timeDurationCfg");
        if (durations != null) {
            String today = DAY_NAMES[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
            int allowed = -1;
            JSONArray cfg = durations.getJSONArray("cfg");
            for (int i = 0; cfg != null && i < cfg.size(); i++) {
                if (today.equals(cfg.getJSONObject(i).getString("day"))) {
                    allowed = parseInt(cfg.getJSONObject(i).getString("duration"), -1);
                }
            }
            JSONObject device = model.lanDevice(config.getString("mac"));
            int used = 0;
            for (JSONObject usage : device == null ? new ArrayList<JSONObject>() : model.list(device, "appUsage")) {
                if ("TODAY".equals(usage.getString("period"))) {
                    used += parseInt(usage.getString("onlineTime"), 0);
                }
            }
            durations.put("todayRemains", String.valueOf(allowed < 0 ? -1 : Math.max(0, allowed - used)));
        }
        return reply;
    }

    private static JSONObject addControlConfig(HomeNetwork model, JSONObject gateway, String mac) {
        JSONObject device = lanDevice(model, mac);
        JSONObject config = controlConfig(model, gateway, mac, false);
        if (config == null) {
            JSONArray configs = model.array(model.object(gateway, "parentalControl"), "internetControlConfigs");
            if (configs.size() >= MAX_CONTROLLED_DEVICES) {
                throw new StandInError(INVALID_PARAMETER, "at most " + MAX_CONTROLLED_DEVICES + " devices are controlled");
            }
            config = new JSONObject();
            config.put("mac", device.getString("mac"));
            config.put("policy", "AllowAll");
            JSONObject defaults = new JSONObject();
            defaults.put("timeDurationCfg", JSON.parseObject("{\"cfg\":[]}"));
            defaults.put("timePeriodCfg", new JSONArray());
            defaults.put("urlCfg", JSON.parseObject("{\"enabled\":\"false\",\"urlList\":[]}"));
            defaults.put("classCfg", new JSONArray());
            config.put("defaultParam", defaults);
            configs.add(config);
        }
        return controlConfigReply(model, config);
    }

    /** SET_NEWPARENTALCTRL_BY_DEV: the fields of InternetControlConfig replace the device's config. */
    private static JSONObject setControlConfig(HomeNetwork model, JSONObject gateway, JSONObject cmd) {
        String mac = cmd.getString("mac");
        JSONObject device = lanDevice(model, mac);
        String policy = cmd.getString("policy");
        if (!"AllowAll".equals(policy) && !"BlockAll".equals(policy) && !"Custom".equals(policy)
                && !"Default".equals(policy)) {
            throw new StandInError(INVALID_PARAMETER, "unknown policy " + policy);
        }
        JSONObject config = JSON.parseObject(cmd.toJSONString());
        config.keySet().removeIf(key -> key.equalsIgnoreCase("CmdType") || key.equalsIgnoreCase("SequenceId")
                || key.equalsIgnoreCase("Token") || key.equalsIgnoreCase("mac") || key.equalsIgnoreCase("policy"));
        config.put("mac", device.getString("mac"));
        config.put("policy", policy);
        JSONArray configs = model.array(model.object(gateway, "parentalControl"), "internetControlConfigs");
        JSONObject old = controlConfig(model, gateway, mac, false);
        if (old != null) {
            // A part the packet leaves out keeps its value: the app sends the policy alone, or one part of
            // defaultParam (periods, durations, the URL switch, one class) alone.
            JSONObject defaults = old.getJSONObject("defaultParam");
            JSONObject sentDefaults = config.getJSONObject("defaultParam");
            old.putAll(config);
            if (defaults != null && sentDefaults != null) {
                mergeDefaultParam(defaults, sentDefaults);
                old.put("defaultParam", defaults);
            }
        } else if (configs.size() >= MAX_CONTROLLED_DEVICES) {
            throw new StandInError(INVALID_PARAMETER, "at most " + MAX_CONTROLLED_DEVICES + " devices are controlled");
        } else {
            configs.add(config);
        }
        return ok();
    }

    /** Objects sent (urlCfg, timeDurationCfg) are merged, classes by className, lists sent (periods) replace. */
    private static void mergeDefaultParam(JSONObject defaults, JSONObject sent) {
        for (Map.Entry<String, Object> entry : sent.entrySet()) {
            Object stored = defaults.get(entry.getKey());
            if (entry.getValue() instanceof JSONObject && stored instanceof JSONObject) {
                ((JSONObject) stored).putAll((JSONObject) entry.getValue());
            } else if ("classCfg".equals(entry.getKey()) && stored instanceof JSONArray) {
                for (Object sentClass : (JSONArray) entry.getValue()) {
                    String name = ((JSONObject) sentClass).getString("className");
                    JSONObject match = null;
                    for (Object storedClass : (JSONArray) stored) {
                        match = name != null && name.equals(((JSONObject) storedClass).getString("className"))
                                ? (JSONObject) storedClass : match;
                    }
                    if (match == null) {
                        ((JSONArray) stored).add(sentClass);
                    } else {
                        match.putAll((JSONObject) sentClass);
                    }
                }
            } else {
                defaults.put(entry.getKey(), entry.getValue());
            }
        }
    }

    private static JSONObject deleteControlConfig(HomeNetwork model, JSONObject gateway, String mac) {
        JSONObject config = controlConfig(model, gateway, mac, true);
        model.array(model.object(gateway, "parentalControl"), "internetControlConfigs").remove(config);
        return ok();
    }

    /** The device's use per app class and period (TODAY, YESTERDAY, WEEK), from its "appUsage". */
    private static JSONObject appUsage(HomeNetwork model, String mac, String listKey, String valueKey) {
        JSONObject device = lanDevice(model, mac);
        JSONArray periods = new JSONArray();
        for (String period : new String[] {"TODAY", "YESTERDAY", "WEEK"}) {
            JSONArray list = new JSONArray();
            for (JSONObject usage : model.list(device, "appUsage")) {
                if (period.equals(usage.getString("period"))) {
                    JSONObject entry = new JSONObject();
                    entry.put("className", usage.getString("className"));
                    // The data file counts traffic in bytes; the gateway answers in KB.
                    entry.put(valueKey, "traffic".equals(valueKey)
                            ? String.valueOf(Long.parseLong(usage.getString(valueKey)) / 1024) : usage.getString(valueKey));
                    list.add(entry);
                }
            }
            JSONObject entry = new JSONObject();
            entry.put("period", period);
            entry.put("list", list);
            periods.add(entry);
        }
        return reply(listKey, periods);
    }

    // ------------------------------------------------------------------ helpers

    private static JSONObject lanDevice(HomeNetwork model, String mac) {
        JSONObject device = model.lanDevice(mac);
        if (device == null) {
            throw new StandInError(INVALID_PARAMETER, "no device " + mac);
        }
        return device;
    }

    private static JSONObject accessPoint(HomeNetwork model, String mac) {
        JSONObject ap = model.accessPoint(mac);
        if (ap == null) {
            throw new StandInError(INVALID_PARAMETER, "no access point " + mac);
        }
        return ap;
    }

    /** Seconds the gateway has run: since its reboot, else its uptime in the data file plus the time since loading. */
    static long uptimeSeconds(JSONObject gateway) {
        if (gateway.containsKey("bootedAt")) {
            return (System.currentTimeMillis() - gateway.getLongValue("bootedAt")) / 1000;
        }
        return gateway.getLongValue("uptimeSeconds") + elapsedSeconds(gateway);
    }

    private static long apUptimeSeconds(JSONObject gateway, JSONObject ap) {
        long uptime = ap.containsKey("bootedAt") ? (System.currentTimeMillis() - ap.getLongValue("bootedAt")) / 1000
                : ap.getLongValue("uptimeSeconds") + elapsedSeconds(gateway);
        return Math.min(uptime, uptimeSeconds(gateway));
    }

    private static long deviceOnlineSeconds(HomeNetwork model, JSONObject gateway, JSONObject device) {
        long online = device.getLongValue("onlineSeconds") + elapsedSeconds(gateway);
        String apMac = device.getString("apMac");
        JSONObject ap = isEmpty(apMac) ? null : model.accessPoint(apMac);
        long limit = ap != null ? apUptimeSeconds(gateway, ap) : uptimeSeconds(gateway);
        return Math.min(online, limit);
    }

    /** Seconds since the model was loaded (the data file's counters are as of that moment). */
    static long elapsedSeconds(JSONObject gateway) {
        long loadedAt = gateway.getLongValue("loadedAt");
        return loadedAt == 0 ? 0 : Math.max(0, (System.currentTimeMillis() - loadedAt) / 1000);
    }

    static long timeMillis(String time) {
        if (isEmpty(time)) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static JSONObject reply(String key, Object value) {
        JSONObject reply = new JSONObject();
        reply.put(key, value);
        return reply;
    }

    private static JSONObject list(JSONArray list) {
        return reply("List", list);
    }

    private static JSONObject ok() {
        JSONObject reply = new JSONObject();
        reply.put("Status", "0");
        return reply;
    }

    private static String encryptName(int index) {
        return index >= 0 && index < ENCRYPT_NAMES.length ? ENCRYPT_NAMES[index] : "OPEN";
    }

    private static int encryptIndex(String nameOrIndex) {
        for (int i = 0; i < ENCRYPT_NAMES.length; i++) {
            if (ENCRYPT_NAMES[i].equals(nameOrIndex) || String.valueOf(i).equals(nameOrIndex)) {
                return i;
            }
        }
        throw new StandInError(INVALID_PARAMETER, "unknown encryption " + nameOrIndex);
    }

    static String radioName(String radio) {
        return "5G".equals(radio) ? "G5" : "G2P4";
    }

    private static boolean onOff(String value) {
        if ("ON".equals(value) || "1".equals(value)) {
            return true;
        }
        if ("OFF".equals(value) || "0".equals(value)) {
            return false;
        }
        throw new StandInError(INVALID_PARAMETER, "LED status must be ON or OFF");
    }

    private static boolean containsMac(JSONArray macs, String mac) {
        for (int i = 0; i < macs.size(); i++) {
            if (sameMac(macs.getString(i), mac)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isClock(String time) {
        return time != null && time.matches("([01]\\d|2[0-3]):[0-5]\\d");
    }

    private static boolean isIpv4(String address) {
        return address != null && address.matches("(\\d{1,3}\\.){3}\\d{1,3}");
    }

    static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }
}
