/*
 * Every public call follows one path: checkCall first, so a failed check answers the callback at
 * once on the caller's thread and nothing is sent; then a packet is built (by CmdWrapper, or by
 * OntWrapper for the gateway login); then sendCommand sends it with a per-call ReplyReader lambda.
 * sendCommand installs its own Response.Listener, so the reader runs inside onSuccess on the main
 * thread, and anything it throws becomes "-7". The helpers toObject, toList and succeeded keep no
 * state. The only shared state the calls touch is the SDK's init flag and, in loginGateway, the
 * stored local login.
 */
package com.huawei.netopen.mobile.sdk.impl.service.controller;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONReader;
import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.util.BaseSharedPreferences;
import com.huawei.netopen.common.util.CommonUtil;
import com.huawei.netopen.common.util.LocalTokenManager;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.BaseResult;
import com.huawei.netopen.mobile.sdk.BaseService;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.network.Request;
import com.huawei.netopen.mobile.sdk.network.http.Response;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.APSystemInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AddLanDeviceToBlackListResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApChannelInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApWlanNeighborInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AttachParentControlTemplate;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.CheckGatewayPasswordParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.CheckGatewayPwdResultInnner;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeletParentControlTemplateListResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeleteLanDeviceFromBlackListResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeviceTypeInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.EnableWifiWpsResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GetWlanHardwareSwitchParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GuestWifiInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.InternetWanInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceBandWidth;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LedInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LocalNetworkInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LoginGatewayParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LoginGatewayResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.OKCDevInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.OKCWhiteInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.OKCWhiteListResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RebootApResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RebootResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RenameLanDeviceResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetAttachParentControlResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetAttachParentControlTemplateResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetGatewayAcsStartParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetGatewayAcsStartResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetGatewayConfigStatusParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetGatewayConfigStatusResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetGuestWifiInfoResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetInternetWanInfoResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetLanDeviceBandWidthLimitResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetLedStatusResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWebUserPasswordParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWebUserPasswordResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWiFiRadioSwtichResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWifiInfoResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWifiTimerResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWifiTransmitPowerLevelResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.UpLinkInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WebPwdAndWifiInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WebPwdAndWifiInfoResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WiFiInfoAll;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiTimer;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiTransmitPowerLevel;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiWpsStateResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WirelessAccessPoint;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WlanHardwareSwitchInfo;
import com.huawei.netopen.mobile.sdk.wrapper.CmdWrapper;
import com.huawei.netopen.mobile.sdk.wrapper.OntWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The gateway calls of IControllerService that ControllerService does not define itself. Like
 * ControllerService's, each one checks that the SDK is initialised ("-9") and that its
 * arguments are there ("-5"), builds its CmdWrapper packet and sends it as a GET to
 * "rest/TransmissionOnt?" for the gateway's device id.
 *
 * Replies are read the same way for all of them: a single result is the gateway reply's fields
 * mapped by name (case and underscores ignored) onto the result class; a list result is the
 * reply's "List" array, each entry mapped onto the entry class (a missing "List" gives an empty
 * list); a set call succeeds when the gateway answers without an error.
 */
public abstract class BaseControllerService extends BaseService implements IControllerService {

    /**
     * Path with its trailing "?". The four-argument sendCommand overload uses it, so every call
     * here goes to it except queryLanDeviceManufacturingInfoList. It is protected, so subclasses
     * can send to it too.
     */
    protected static final String TRANSMISSION_ONT = "rest/TransmissionOnt?";

    /**
     * CmdType of the Wi-Fi timer query, used only by getWifiTimer. The matching set call takes its
     * CmdType from CmdWrapper.SET_HG_WIFI_TIMER instead.
     */
    private static final String GET_HG_WIFI_TIMER = "GET_HG_WIFI_TIMER";

    /**
     * CmdType used only by setAttachParentControlTemplate, passed to
     * CmdWrapper.createPropertiesPacket.
     */
    private static final String SET_PARENTAL_CTRL_TEMPLATE = "SET_PARENTAL_CTRL_TEMPLATE";

    /**
     * A platform path, not a gateway command. Only queryLanDeviceManufacturingInfoList uses it,
     * through the five-argument sendCommand.
     */
    private static final String MANUFACTURING_INFO_PATH =
            "rest/home-network/consumer/app/v1/lan-device/manufacturing-info";

    /**
     * Checks the gateway's web password.
     */
    protected abstract void checkPasswdByGateWay(CheckGatewayPasswordParam param,
            Callback<CheckGatewayPwdResultInnner> callback);

    /**
     * Reads a gateway reply into a result.
     */
    protected interface ReplyReader<T> {
        /**
         * Whatever this returns, null included, goes straight to callback.handle. Throwing
         * JSONException or any RuntimeException makes sendCommand answer "-7" instead.
         */
        T read(JSONObject reply) throws JSONException;
    }

    /**
     * The org.json object is turned back into text for fastjson2 to map. FieldBased writes the
     * class's fields directly, and SupportSmartMatch lets keys such as "MAC" or "CPU_Percent"
     * match fields named mac or cpuPercent. A mapping failure throws fastjson2's JSONException, a
     * RuntimeException, which sendCommand turns into "-7".
     */
    private static <T> T toObject(JSONObject json, Class<T> clazz) {
        return JSON.parseObject(json.toString(), clazz, JSONReader.Feature.FieldBased,
                JSONReader.Feature.SupportSmartMatch);
    }

    private static <T> List<T> toList(JSONObject reply, Class<T> clazz) {
        // optJSONArray gives null both when "List" is absent and when it holds something other
        // than an array.
        JSONArray array = reply.optJSONArray("List");
        if (array == null) {
            // A missing list is reported as an empty, mutable list rather than as an error. An
            // empty "List":[] also ends in an empty list, through parseArray.
            return new ArrayList<>();
        }
        // Each array element is mapped like toObject does, in order. For example, a "List" of
        // three objects gives a list of three entries.
        return JSON.parseArray(array.toString(), clazz, JSONReader.Feature.FieldBased,
                JSONReader.Feature.SupportSmartMatch);
    }

    /**
     * Sets success on the very object passed in and returns it. For WifiWpsStateResult, which is
     * parsed from the reply, this overrides whatever the mapping left in success.
     */
    private static <R extends BaseResult> R succeeded(R result) {
        result.setSuccess(true);
        return result;
    }

    /**
     * False, after answering "-9" or "-5", when the SDK is not initialised or an argument is
     * missing.
     */
    private static boolean checkCall(Callback<?> callback, Object... params) {
        // The init check comes before the argument check. So an uninitialised SDK answers "-9"
        // even when arguments are also missing.
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return false;
        }
        // What counts as empty is CommonUtil.isParamsEmpty's rule. Callers that need a nested
        // value run a second checkCall after an &&, so it only runs when the first one passed, and
        // the callback is answered at most once.
        if (CommonUtil.isParamsEmpty(params)) {
            callback.exception(new ActionException("-5"));
            return false;
        }
        return true;
    }

    /**
     * Sends the packet for the gateway and answers with what reader makes of the reply. A reply
     * the reader can't read answers "-7".
     */
    protected <T> void sendCommand(String deviceId, String path, JSONObject packet, final Callback<T> callback,
            final ReplyReader<T> reader) {
        // Service number 0 and GET are used for reads and writes alike. The deviceId names the
        // gateway; loginGateway passes "".
        Request<T> request = new Request<>(this, 0, Request.Method.GET, path, packet, callback, deviceId);
        // Setting a listener before sendRequest keeps BaseService from installing its default one,
        // so processResult is never reached for these calls.
        request.setResponseListener(new Response.Listener<Object>() {
            @Override
            public void onSuccess(Object result) {
                T value;
                try {
                    // BaseService hands onSuccess the JSONObject that perform built. When the
                    // reply carried return_Parameter, that is the decoded object.
                    value = reader.read((JSONObject) result);
                } catch (JSONException | RuntimeException e) {
                    // The cause is dropped: the caller sees only code "-7" with an empty message.
                    callback.exception(new ActionException("-7"));
                    return;
                }
                // handle is called outside the try, so an exception thrown by the caller's own
                // handle propagates instead of producing a second, "-7" answer.
                callback.handle(value);
            }

            @Override
            public void onError(ActionException error) {
                // Transport, certificate and server errCode failures reach the caller unchanged.
                callback.exception(error);
            }
        });
        // Returns at once; the exchange runs on a background thread and the answer comes later on
        // the main thread.
        sendRequest(request);
    }

    private <T> void sendCommand(String deviceId, JSONObject packet, Callback<T> callback, ReplyReader<T> reader) {
        sendCommand(deviceId, TRANSMISSION_ONT, packet, callback, reader);
    }

    /**
     * The gateway's CPU use in percent, "CPUPercent" of its QUERY_CPU_INFO reply. The packet
     * carries the local token, so it also tells whether that token is still accepted.
     */
    public void getCpuPercent(String deviceId, Callback<String> callback) {
        // optString gives "" when CPUPercent is missing, so such a reply succeeds with an empty
        // string rather than failing.
        if (checkCall(callback, deviceId)) {
            sendCommand(deviceId, CmdWrapper.getCommondOnt(CmdWrapper.QUERY_CPU_INFO, deviceId), callback,
                    reply -> reply.optString("CPUPercent"));
        }
    }

    @Override
    public void addLanDeviceToBlackList(String deviceId, LanDevice lanDevice,
            Callback<AddLanDeviceToBlackListResult> callback) {
        if (checkCall(callback, deviceId, lanDevice)) {
            // Same builder as deleteLanDeviceFromBlackList and setLanDeviceToBlackList. The single
            // device is wrapped in a one-element list, and true selects blocking.
            sendCommand(deviceId, CmdWrapper.setLanDeviceToBlackPacket(CmdWrapper.SET_ATTACH_DEVICE_RIGHT_LIST,
                    Collections.singletonList(lanDevice), true, deviceId), callback,
                    reply -> succeeded(new AddLanDeviceToBlackListResult()));
        }
    }

    @Override
    public void addOKCWhiteList(String deviceId, List<OKCWhiteInfo> whiteList, Callback<OKCWhiteListResult> callback) {
        // The list is only checked by isParamsEmpty; its entries go to the packet builder as
        // given.
        if (checkCall(callback, deviceId, whiteList)) {
            sendCommand(deviceId, CmdWrapper.addOkcWhitePacket(CmdWrapper.ADD_OKC_WHITELIST, deviceId, whiteList),
                    callback, reply -> succeeded(new OKCWhiteListResult()));
        }
    }

    @Override
    public void deleteLanDeviceFromBlackList(String deviceId, LanDevice lanDevice,
            Callback<DeleteLanDeviceFromBlackListResult> callback) {
        if (checkCall(callback, deviceId, lanDevice)) {
            // false selects restoring access; otherwise the packet matches
            // addLanDeviceToBlackList's.
            sendCommand(deviceId, CmdWrapper.setLanDeviceToBlackPacket(CmdWrapper.SET_ATTACH_DEVICE_RIGHT_LIST,
                    Collections.singletonList(lanDevice), false, deviceId), callback,
                    reply -> succeeded(new DeleteLanDeviceFromBlackListResult()));
        }
    }

    @Override
    public void deleteOKCList(String deviceId, String[] macs, Callback<OKCWhiteListResult> callback) {
        // macs is checked as one argument; the packet builder receives the array as given.
        if (checkCall(callback, deviceId, macs)) {
            sendCommand(deviceId, CmdWrapper.deleteOkcWhitePacket(CmdWrapper.DEL_OKC_WHITELIST, deviceId, macs),
                    callback, reply -> succeeded(new OKCWhiteListResult()));
        }
    }

    @Override
    public void deleteParentControlTemplateList(String deviceId, List<String> templateNames,
            Callback<DeletParentControlTemplateListResult> callback) {
        // The names are handed to the builder, which puts them under
        // DEL_PARENTAL_CTRL_TEMPLATE_LIST.
        if (checkCall(callback, deviceId, templateNames)) {
            sendCommand(deviceId, CmdWrapper.setDeleteParentPacket(CmdWrapper.DEL_PARENTAL_CTRL_TEMPLATE_LIST,
                    deviceId, templateNames), callback, reply -> succeeded(new DeletParentControlTemplateListResult()));
        }
    }

    @Override
    public void enableWifiWps(String deviceId, int ssidIndex, Callback<EnableWifiWpsResult> callback) {
        // ssidIndex is not checked and goes out as a decimal string; for example, 1 becomes "1".
        if (checkCall(callback, deviceId)) {
            sendCommand(deviceId, CmdWrapper.getGetCommond(CmdWrapper.SET_WLAN_WPS_START, deviceId,
                    String.valueOf(ssidIndex)), callback, reply -> succeeded(new EnableWifiWpsResult()));
        }
    }

    @Override
    public void getAPSystemInfo(String deviceId, List<String> apMacList, Callback<List<APSystemInfo>> callback) {
        // One APSystemInfo per entry of the reply's "List".
        if (checkCall(callback, deviceId, apMacList)) {
            sendCommand(deviceId, CmdWrapper.getApSystemPacket(CmdWrapper.QUERY_AP_SYSTEM_INFO, deviceId, apMacList),
                    callback, reply -> toList(reply, APSystemInfo.class));
        }
    }

    @Override
    public void getApWlanNeighborInfo(String deviceId, ApChannelInfo apChannelInfo,
            Callback<ApWlanNeighborInfo> callback) {
        // The second checkCall only runs when apChannelInfo passed the first, because it
        // dereferences it. getApMac is not checked.
        if (checkCall(callback, deviceId, apChannelInfo) && checkCall(callback, apChannelInfo.getRadioType())) {
            sendCommand(deviceId, CmdWrapper.getGetCommond(CmdWrapper.GET_WLAN_NEIGHBOR, deviceId,
                    apChannelInfo.getRadioType().getValue(), apChannelInfo.getApMac()), callback,
                    reply -> toObject(reply, ApWlanNeighborInfo.class));
        }
    }

    /**
     * Traffic of each device in the reply's "List", keyed by the entry's "MAC". A null macList asks
     * for every device.
     */
    @Override
    public void getDeviceTraffic(String deviceId, List<String> macList,
            Callback<Map<String, LanDeviceTraffic>> callback) {
        // Only deviceId is checked, so a null macList reaches getStaTraffic.
        if (checkCall(callback, deviceId)) {
            sendCommand(deviceId, CmdWrapper.getStaTraffic(deviceId, macList), callback, reply -> {
                Map<String, LanDeviceTraffic> trafficMap = new HashMap<>();
                // A reply without "List" fails the loop test at once and gives an empty map.
                JSONArray array = reply.optJSONArray("List");
                for (int i = 0; array != null && i < array.length(); i++) {
                    // getJSONObject throws org.json's JSONException when an element is not an
                    // object; sendCommand turns that into "-7".
                    JSONObject entry = array.getJSONObject(i);
                    // An entry without "MAC" is keyed "". Two entries with the same MAC leave only
                    // the later one, so a two-entry list can give a map of size 1.
                    trafficMap.put(entry.optString("MAC"), toObject(entry, LanDeviceTraffic.class));
                }
                return trafficMap;
            });
        }
    }

    /**
     * The gateway's name, "Name" of the reply.
     */
    @Override
    public void getGatewayName(String deviceId, Callback<String> callback) {
        // A reply without "Name" answers "" rather than an error.
        if (checkCall(callback, deviceId)) {
            sendCommand(deviceId, CmdWrapper.getGetCommond(CmdWrapper.GET_ONT_NAME, deviceId), callback,
                    reply -> reply.optString("Name"));
        }
    }

    @Override
    public void getGatewayTraffic(String deviceId, Callback<GatewayTraffic> callback) {
        // Single-object reply mapped onto GatewayTraffic.
        if (checkCall(callback, deviceId)) {
            sendCommand(deviceId, CmdWrapper.getGetCommond(CmdWrapper.GET_PON_TRAFFIC, deviceId), callback,
                    reply -> toObject(reply, GatewayTraffic.class));
        }
    }

    @Override
    public void getGuestWifiInfo(String deviceId, Callback<GuestWifiInfo> callback) {
        // Single-object reply mapped onto GuestWifiInfo.
        if (checkCall(callback, deviceId)) {
            sendCommand(deviceId, CmdWrapper.getGetCommond(CmdWrapper.GET_GUEST_SSID, deviceId), callback,
                    reply -> toObject(reply, GuestWifiInfo.class));
        }
    }

    /**
     * flag false (gateway set-up) sends the packet with the local token, true (network settings)
     * without.
     */
    @Override
    public void getInternetWanInfo(String deviceId, boolean flag, Callback<InternetWanInfo> callback) {
        if (checkCall(callback, deviceId)) {
            // getGetCommond when flag is true, getCommondOnt when false; both use the same
            // CmdType.
            JSONObject packet = flag ? CmdWrapper.getGetCommond(CmdWrapper.GET_INTERNET_WAN_INFO, deviceId)
                    : CmdWrapper.getCommondOnt(CmdWrapper.GET_INTERNET_WAN_INFO, deviceId);
            sendCommand(deviceId, packet, callback, reply -> toObject(reply, InternetWanInfo.class));
        }
    }

    @Override
    public void getLanDeviceBandWidthLimit(String deviceId, LanDevice lanDevice,
            Callback<LanDeviceBandWidth> callback) {
        // Only the device's MAC goes into the packet; the rest of lanDevice is ignored.
        if (checkCall(callback, deviceId, lanDevice)) {
            sendCommand(deviceId, CmdWrapper.getGetCommond(CmdWrapper.GET_ATTACH_DEVICE_BANDWIDTH, deviceId,
                    lanDevice.getMac()), callback, reply -> toObject(reply, LanDeviceBandWidth.class));
        }
    }

    @Override
    public void getLanDeviceBlackList(String deviceId, Callback<List<LanDevice>> callback) {
        // The blocked devices come back as the reply's "List" read into LanDevice entries.
        if (checkCall(callback, deviceId)) {
            sendCommand(deviceId, CmdWrapper.getGetCommond(CmdWrapper.GET_ATTACH_DEVICE_RIGHT, deviceId), callback,
                    reply -> toList(reply, LanDevice.class));
        }
    }

    @Override
    public void getLedStatus(String deviceId, Callback<LedInfo> callback) {
        // Single-object reply mapped onto LedInfo.
        if (checkCall(callback, deviceId)) {
            sendCommand(deviceId, CmdWrapper.getGetCommond(CmdWrapper.GET_LED_STATUS, deviceId), callback,
                    reply -> toObject(reply, LedInfo.class));
        }
    }

    @Override
    public void getOKCList(String deviceId, Callback<List<OKCDevInfo>> callback) {
        // Same getOkcPacket builder as getOKCWhiteList, with a different CmdType.
        if (checkCall(callback, deviceId)) {
            sendCommand(deviceId, CmdWrapper.getOkcPacket(CmdWrapper.GET_OKC_LIST, deviceId), callback,
                    reply -> toList(reply, OKCDevInfo.class));
        }
    }

    @Override
    public void getOKCWhiteList(String deviceId, Callback<List<OKCWhiteInfo>> callback) {
        // Each whitelist entry of "List" becomes one OKCWhiteInfo.
        if (checkCall(callback, deviceId)) {
            sendCommand(deviceId, CmdWrapper.getOkcPacket(CmdWrapper.GET_OKC_WHITELIST, deviceId), callback,
                    reply -> toList(reply, OKCWhiteInfo.class));
        }
    }

    /**
     * An empty templateNames asks for every template.
     */
    @Override
    public void getParentControlTemplateDetailList(String deviceId, List<String> templateNames,
            Callback<List<AttachParentControlTemplate>> callback) {
        // templateNames is not checked, so null reaches the packet builder as well as an empty
        // list.
        if (checkCall(callback, deviceId)) {
            sendCommand(deviceId, CmdWrapper.setParentControlTemplateDetailListHead(deviceId, templateNames),
                    callback, reply -> toList(reply, AttachParentControlTemplate.class));
        }
    }

    @Override
    public void getSpecifiedAPList(String deviceId, boolean withChannelInfo, List<String> apMacList,
            Callback<List<WirelessAccessPoint>> callback) {
        // apMacList is not checked; it and withChannelInfo go to the builder as given.
        if (checkCall(callback, deviceId)) {
            sendCommand(deviceId, CmdWrapper.getSpecifiedAPList(deviceId, apMacList, withChannelInfo), callback,
                    reply -> toList(reply, WirelessAccessPoint.class));
        }
    }

    @Override
    public void getSystemInfo(String deviceId, Callback<SystemInfo> callback) {
        // Single-object reply mapped onto SystemInfo.
        if (checkCall(callback, deviceId)) {
            sendCommand(deviceId, CmdWrapper.getGetCommond(CmdWrapper.GET_HG_SYSTEM_INFO, deviceId), callback,
                    reply -> toObject(reply, SystemInfo.class));
        }
    }

    @Override
    public void getUplinkInfo(String deviceId, Callback<UpLinkInfo> callback) {
        // Single-object reply mapped onto UpLinkInfo.
        if (checkCall(callback, deviceId)) {
            sendCommand(deviceId, CmdWrapper.getGetCommond(CmdWrapper.GET_UPLINK_INFO, deviceId), callback,
                    reply -> toObject(reply, UpLinkInfo.class));
        }
    }

    @Override
    public void getWiFiInfoAll(String deviceId, Callback<WiFiInfoAll> callback) {
        // Packet built without the local token; compare getWiFiInfoAllWithoutLogin.
        if (checkCall(callback, deviceId)) {
            sendCommand(deviceId, CmdWrapper.getGetCommond(CmdWrapper.GET_WIFI_INFO_ALL, deviceId), callback,
                    reply -> toObject(reply, WiFiInfoAll.class));
        }
    }

    /**
     * As getWiFiInfoAll, with the local token in the packet instead of the account login.
     */
    @Override
    public void getWiFiInfoAllWithoutLogin(String deviceId, Callback<WiFiInfoAll> callback) {
        // The reply is mapped exactly as in getWiFiInfoAll.
        if (checkCall(callback, deviceId)) {
            sendCommand(deviceId, CmdWrapper.getCommondOnt(CmdWrapper.GET_WIFI_INFO_ALL, deviceId), callback,
                    reply -> toObject(reply, WiFiInfoAll.class));
        }
    }

    @Override
    public void getWifiInfo(String deviceId, int ssidIndex, Callback<WifiInfo> callback) {
        // ssidIndex is sent as a decimal string and is not checked.
        if (checkCall(callback, deviceId)) {
            sendCommand(deviceId, CmdWrapper.getGetCommond(CmdWrapper.GET_WIFI_INFO, deviceId,
                    String.valueOf(ssidIndex)), callback, reply -> toObject(reply, WifiInfo.class));
        }
    }

    @Override
    public void getWifiTimer(String deviceId, Callback<WifiTimer> callback) {
        // The CmdType comes from this class's constant, not from CmdWrapper.
        if (checkCall(callback, deviceId)) {
            sendCommand(deviceId, CmdWrapper.getGetCommond(GET_HG_WIFI_TIMER, deviceId), callback,
                    reply -> toObject(reply, WifiTimer.class));
        }
    }

    @Override
    public void getWifiTransmitPowerLevel(String deviceId, Callback<WifiTransmitPowerLevel> callback) {
        // Single-object reply mapped onto WifiTransmitPowerLevel.
        if (checkCall(callback, deviceId)) {
            sendCommand(deviceId, CmdWrapper.getGetCommond(CmdWrapper.GET_WIFI_TRANSMITPOWER_LEVEL, deviceId),
                    callback, reply -> toObject(reply, WifiTransmitPowerLevel.class));
        }
    }

    @Override
    public void getWifiWpsStatus(String deviceId, int ssidIndex, Callback<WifiWpsStateResult> callback) {
        if (checkCall(callback, deviceId)) {
            // The reply is parsed first, then marked successful, so any answer without an error
            // counts as success.
            sendCommand(deviceId, CmdWrapper.getGetCommond(CmdWrapper.GET_WLAN_WPS_STATUS, deviceId,
                    String.valueOf(ssidIndex)), callback,
                    reply -> succeeded(toObject(reply, WifiWpsStateResult.class)));
        }
    }

    @Override
    public void getWlanHardwareSwitch(String deviceId, GetWlanHardwareSwitchParam param,
            Callback<List<WlanHardwareSwitchInfo>> callback) {
        // param is handed whole to getWlanHardwareSwitchPacket; its fields are not checked here.
        if (checkCall(callback, deviceId, param)) {
            sendCommand(deviceId, CmdWrapper.getWlanHardwareSwitchPacket(CmdWrapper.GET_WLAN_HARDWARE_SWITCH,
                    deviceId, param), callback, reply -> toList(reply, WlanHardwareSwitchInfo.class));
        }
    }

    /**
     * The phone counts as on the gateway's network when the gateway's saved local login still
     * works (isLocalLogin); then no gateway login is needed (NO). Otherwise the isLocalLogin
     * error is passed on.
     */
    @Override
    public void judgeLocalNetwork(String deviceId, final Callback<LocalNetworkInfo> callback) {
        // This check runs before isLocalLogin is asked, so an uninitialised SDK or a missing
        // deviceId never reaches it.
        if (!checkCall(callback, deviceId)) {
            return;
        }
        isLocalLogin(deviceId, new Callback<LoginGatewayResult>() {
            @Override
            public void handle(LoginGatewayResult result) {
                // The LoginGatewayResult itself is not read: any handle answer from isLocalLogin
                // becomes NO.
                LocalNetworkInfo info = new LocalNetworkInfo();
                info.setLoginGatewayStatus(LocalNetworkInfo.NeedLoginGateway.NO);
                callback.handle(info);
            }

            @Override
            public void exception(ActionException exception) {
                // An isLocalLogin error is passed on as is, so the caller gets an exception, not a
                // LocalNetworkInfo.
                callback.exception(exception);
            }
        });
    }

    /**
     * Logs in to the gateway with its admin account (CHECK_PASSWD_PARAM). A reply with "Status"
     * "0" carries the gateway's "MAC" and the local "Token": the login is saved for the gateway
     * and becomes the active local login. Any other Status means a wrong account or password
     * (success false).
     */
    @Override
    public void loginGateway(final LoginGatewayParam param, final Callback<LoginGatewayResult> callback) {
        // param is checked before its password is read, and the && stops the second check when
        // param is missing.
        if (!checkCall(callback, param) || !checkCall(callback, param.getGatewayAdminPassword())) {
            return;
        }
        // The account may be null and is then sent and saved as "".
        final String account = param.getGatewayAdminAccount() == null ? "" : param.getGatewayAdminAccount();
        JSONObject packet = OntWrapper.checkPasswdParamPacket(account, param.getGatewayAdminPassword());
        // The empty deviceId is used because the gateway's MAC is only learnt from this reply.
        sendCommand("", packet, callback, reply -> {
            LoginGatewayResult result = new LoginGatewayResult();
            // A missing Status reads as "" and so counts as a wrong account or password, not as an
            // error.
            if (!"0".equals(reply.optString("Status"))) {
                result.setSuccess(false);
                return result;
            }
            String mac = reply.optString("MAC");
            String localToken = reply.optString("Token");
            // Everything is stored before the result is returned, so the new local login is in
            // place by the time callback.handle runs.
            LocalTokenManager.saveLocalToken(mac, localToken, account, param.getGatewayAdminPassword());
            LocalTokenManager.saveLocalInfo(mac);
            LocalTokenManager.setLocalLoginStatus(true);
            // The same token, MAC, account and password also go under the plain preference keys,
            // next to what LocalTokenManager keeps.
            BaseSharedPreferences.setString("local_token", localToken);
            BaseSharedPreferences.setString("mac", mac);
            BaseSharedPreferences.setString("LOCAL_USER_NAME", account);
            BaseSharedPreferences.setString("LOCAL_USER_PWD", param.getGatewayAdminPassword());
            result.setSuccess(true);
            // The result's deviceId is the MAC from the reply, the id later calls use for this
            // gateway.
            result.setDeviceId(mac);
            return result;
        });
    }

    @Override
    public void queryLanDeviceListEx(String deviceId, Callback<List<LanDevice>> callback) {
        if (checkCall(callback, deviceId)) {
            // Devices come back as the reply's "List", read into LanDevice entries.
            sendCommand(deviceId, CmdWrapper.getGetCommond(CmdWrapper.GET_LAN_NET_INFO_EX2, deviceId), callback,
                    reply -> toList(reply, LanDevice.class));
        }
    }

    /**
     * Asks the platform (not the gateway) what the devices are: GET
     * rest/home-network/consumer/app/v1/lan-device/manufacturing-info with homeGatewayMac and
     * macList; the reply's "List" holds one entry per device.
     */
    @Override
    public void queryLanDeviceManufacturingInfoList(String deviceId, List<String> macList,
            Callback<List<DeviceTypeInfo>> callback) {
        if (checkCall(callback, deviceId, macList)) {
            // Goes through the five-argument sendCommand, so the platform path replaces
            // TRANSMISSION_ONT; the reply is read with toList as usual.
            sendCommand(deviceId, MANUFACTURING_INFO_PATH, CmdWrapper.queryLanDeviceInfoPacket(deviceId, macList),
                    callback, reply -> toList(reply, DeviceTypeInfo.class));
        }
    }

    @Override
    public void queryWifiDeviceList(String deviceId, Callback<List<WifiDevice>> callback) {
        if (checkCall(callback, deviceId)) {
            // Each entry of "List" becomes one WifiDevice.
            sendCommand(deviceId, CmdWrapper.getGetCommond(CmdWrapper.GET_WLAN_ATTACH_INFO, deviceId), callback,
                    reply -> toList(reply, WifiDevice.class));
        }
    }

    @Override
    public void reboot(String deviceId, Callback<RebootResult> callback) {
        if (checkCall(callback, deviceId)) {
            // Success only means the gateway accepted the command without an error.
            sendCommand(deviceId, CmdWrapper.getGetCommond(CmdWrapper.HG_COMMAND_REBOOT, deviceId), callback,
                    reply -> succeeded(new RebootResult()));
        }
    }

    @Override
    public void rebootAp(String deviceId, String apMac, Callback<RebootApResult> callback) {
        if (checkCall(callback, deviceId, apMac)) {
            // apMac is checked along with deviceId and goes into the packet as given.
            sendCommand(deviceId, CmdWrapper.getGetCommond(CmdWrapper.SET_EXTAP_REBOOT, deviceId, apMac), callback,
                    reply -> succeeded(new RebootApResult()));
        }
    }

    @Override
    public void removeOfflineDevList(String deviceId, List<LanDevice> lanDevices,
            Callback<SetAttachParentControlResult> callback) {
        if (checkCall(callback, deviceId, lanDevices)) {
            // The devices go whole to setRemoveOfflineDevList, and the answer reuses
            // SetAttachParentControlResult.
            sendCommand(deviceId, CmdWrapper.setRemoveOfflineDevList(CmdWrapper.REMOVE_OFFLINE_DEVICE, lanDevices,
                    deviceId), callback, reply -> succeeded(new SetAttachParentControlResult()));
        }
    }

    @Override
    public void renameLanDevice(String deviceId, LanDevice lanDevice, Callback<RenameLanDeviceResult> callback) {
        if (checkCall(callback, deviceId, lanDevice)) {
            // The packet carries the device's MAC and new name; neither is checked, only lanDevice
            // itself.
            sendCommand(deviceId, CmdWrapper.getGetCommond(CmdWrapper.SET_ATTCH_NAME, deviceId, lanDevice.getMac(),
                    lanDevice.getName()), callback, reply -> succeeded(new RenameLanDeviceResult()));
        }
    }

    /**
     * The template's fields by name under CmdType SET_PARENTAL_CTRL_TEMPLATE.
     */
    @Override
    public void setAttachParentControlTemplate(String deviceId, AttachParentControlTemplate template,
            Callback<SetAttachParentControlTemplateResult> callback) {
        if (checkCall(callback, deviceId, template)) {
            // The template is handed whole to createPropertiesPacket.
            sendCommand(deviceId, CmdWrapper.createPropertiesPacket(SET_PARENTAL_CTRL_TEMPLATE, deviceId, template),
                    callback, reply -> succeeded(new SetAttachParentControlTemplateResult()));
        }
    }

    @Override
    public void setGatewayAcsStart(String deviceId, SetGatewayAcsStartParam param,
            Callback<SetGatewayAcsStartResult> callback) {
        // The radio type is checked before getValue is called on it.
        if (checkCall(callback, deviceId, param) && checkCall(callback, param.getRadioType())) {
            sendCommand(deviceId, CmdWrapper.getGetCommond(CmdWrapper.SET_ONT_ACS_START, deviceId,
                    param.getRadioType().getValue()), callback, reply -> succeeded(new SetGatewayAcsStartResult()));
        }
    }

    /**
     * flag false (gateway set-up) sends the packet with the local token, true without.
     */
    @Override
    public void setGatewayConfigStatus(String deviceId, boolean flag, SetGatewayConfigStatusParam param,
            Callback<SetGatewayConfigStatusResult> callback) {
        if (checkCall(callback, deviceId, param) && checkCall(callback, param.getConfigStatus())) {
            // Reading getValue here is reached only after the second checkCall has passed.
            String status = param.getConfigStatus().getValue();
            // Same flag rule as getInternetWanInfo; the status value is the third argument either
            // way.
            JSONObject packet = flag ? CmdWrapper.getGetCommond(CmdWrapper.SET_HG_CONFIG_STATUS, deviceId, status)
                    : CmdWrapper.getCommondOnt(CmdWrapper.SET_HG_CONFIG_STATUS, deviceId, status);
            sendCommand(deviceId, packet, callback, reply -> succeeded(new SetGatewayConfigStatusResult()));
        }
    }

    @Override
    public void setGuestWifiInfo(String deviceId, GuestWifiInfo guestWifiInfo,
            Callback<SetGuestWifiInfoResult> callback) {
        if (checkCall(callback, deviceId, guestWifiInfo)) {
            // The SSID index and password are read from guestWifiInfo and also passed next to the
            // whole object.
            sendCommand(deviceId, CmdWrapper.setGuestWifiPacket(deviceId, guestWifiInfo.getSsidIndex(),
                    guestWifiInfo.getPassword(), guestWifiInfo), callback,
                    reply -> succeeded(new SetGuestWifiInfoResult()));
        }
    }

    @Override
    public void setInternetWanInfo(String deviceId, boolean flag, InternetWanInfo internetWanInfo,
            Callback<SetInternetWanInfoResult> callback) {
        if (checkCall(callback, deviceId, internetWanInfo)) {
            // The object is handed whole to createPropertiesPacket under SET_INTERNET_WAN_INFO.
            sendCommand(deviceId, CmdWrapper.createPropertiesPacket(CmdWrapper.SET_INTERNET_WAN_INFO, deviceId,
                    internetWanInfo), callback, reply -> succeeded(new SetInternetWanInfoResult()));
        }
    }

    @Override
    public void setLanDeviceBandWidthLimit(String deviceId, LanDeviceBandWidth bandWidth,
            Callback<SetLanDeviceBandWidthLimitResult> callback) {
        if (checkCall(callback, deviceId, bandWidth)) {
            // MAC, then upstream, then downstream bandwidth, each number as a decimal string; for
            // example, an upstream of 1024 goes out as "1024".
            sendCommand(deviceId, CmdWrapper.getGetCommond(CmdWrapper.SET_ATTACH_DEVICE_BANDWIDTH, deviceId,
                    bandWidth.getMac(), String.valueOf(bandWidth.getUsBandwidth()),
                    String.valueOf(bandWidth.getDsBandwidth())), callback,
                    reply -> succeeded(new SetLanDeviceBandWidthLimitResult()));
        }
    }

    /**
     * isAdd true blocks the devices' Internet access, false restores it.
     */
    @Override
    public void setLanDeviceToBlackList(String deviceId, List<LanDevice> lanDevices, boolean isAdd,
            Callback<AddLanDeviceToBlackListResult> callback) {
        if (checkCall(callback, deviceId, lanDevices)) {
            // Same builder as the single-device add and delete calls, but with the whole list and
            // the caller's isAdd.
            sendCommand(deviceId, CmdWrapper.setLanDeviceToBlackPacket(CmdWrapper.SET_ATTACH_DEVICE_RIGHT_LIST,
                    lanDevices, isAdd, deviceId), callback, reply -> succeeded(new AddLanDeviceToBlackListResult()));
        }
    }

    @Override
    public void setLedStatus(String deviceId, LedInfo ledInfo, Callback<SetLedStatusResult> callback) {
        // The LED status is checked before getValue is called on it.
        if (checkCall(callback, deviceId, ledInfo) && checkCall(callback, ledInfo.getLedStatus())) {
            sendCommand(deviceId, CmdWrapper.getGetCommond(CmdWrapper.SET_LED_STATUS, deviceId,
                    ledInfo.getLedStatus().getValue()), callback, reply -> succeeded(new SetLedStatusResult()));
        }
    }

    /**
     * The parameter's fields by name under CmdType SET_WEB_PASSWD; isTR069 is not sent.
     */
    @Override
    public void setWebUserPassword(String deviceId, boolean isTR069, SetWebUserPasswordParam param,
            Callback<SetWebUserPasswordResult> callback) {
        if (checkCall(callback, deviceId, param)) {
            // The parameter is handed whole to createPropertiesPacket.
            sendCommand(deviceId, CmdWrapper.createPropertiesPacket(CmdWrapper.SET_WEB_PASSWD, deviceId, param),
                    callback, reply -> succeeded(new SetWebUserPasswordResult()));
        }
    }

    @Override
    public void setWebpwdAndWifiInfo(String deviceId, boolean flag, WebPwdAndWifiInfo webPwdAndWifiInfo,
            Callback<WebPwdAndWifiInfoResult> callback) {
        if (checkCall(callback, deviceId, webPwdAndWifiInfo)) {
            // The object is handed whole to the setWebpwdAndWifiInfo builder.
            sendCommand(deviceId, CmdWrapper.setWebpwdAndWifiInfo(CmdWrapper.SET_WEBPWD_WIFI_INFO, deviceId,
                    webPwdAndWifiInfo), callback, reply -> succeeded(new WebPwdAndWifiInfoResult()));
        }
    }

    /**
     * radioType is a RadioType value ("2.4G", "5G"); enable goes out as "1" or "0".
     */
    @Override
    public void setWifiHardwareSwitch(String deviceId, String radioType, boolean enable,
            Callback<SetWiFiRadioSwtichResult> callback) {
        // The radio type is sent as given, followed by the enable flag.
        if (checkCall(callback, deviceId, radioType)) {
            sendCommand(deviceId, CmdWrapper.getGetCommond(CmdWrapper.SET_WIFI_HARDWARESWITCH, deviceId, radioType,
                    enable ? "1" : "0"), callback, reply -> succeeded(new SetWiFiRadioSwtichResult()));
        }
    }

    @Override
    public void setWifiInfo(String deviceId, int ssidIndex, WifiInfo wifiInfo, Callback<SetWifiInfoResult> callback) {
        if (checkCall(callback, deviceId, wifiInfo)) {
            // The password is read from wifiInfo and also passed next to the whole object.
            sendCommand(deviceId, CmdWrapper.setWifiPacketNearWay(deviceId, ssidIndex, wifiInfo.getPassword(),
                    wifiInfo, false), callback, reply -> succeeded(new SetWifiInfoResult()));
        }
    }

    @Override
    public void setWifiTimer(String deviceId, WifiTimer wifiTimer, Callback<SetWifiTimerResult> callback) {
        if (checkCall(callback, deviceId, wifiTimer)) {
            // Packet order: "1" or "0" for enabled, then the start time and the end time as the
            // timer holds them.
            sendCommand(deviceId, CmdWrapper.getGetCommond(CmdWrapper.SET_HG_WIFI_TIMER, deviceId,
                    wifiTimer.isEnabled() ? "1" : "0", wifiTimer.getStartTime(), wifiTimer.getEndTime()), callback,
                    reply -> succeeded(new SetWifiTimerResult()));
        }
    }

    @Override
    public void setWifiTransmitPowerLevel(String deviceId, WifiTransmitPowerLevel wifiTransmitPowerLevel,
            Callback<SetWifiTransmitPowerLevelResult> callback) {
        // The power level is checked before getValue is called on it.
        if (checkCall(callback, deviceId, wifiTransmitPowerLevel)
                && checkCall(callback, wifiTransmitPowerLevel.getPowerLevel())) {
            sendCommand(deviceId, CmdWrapper.getGetCommond(CmdWrapper.SET_WIFI_TRANSMITPOWER_LEVEL, deviceId,
                    wifiTransmitPowerLevel.getPowerLevel().getValue()), callback,
                    reply -> succeeded(new SetWifiTransmitPowerLevelResult()));
        }
    }
}
