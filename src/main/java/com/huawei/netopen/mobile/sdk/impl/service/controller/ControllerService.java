/*
 * Implements the controller service calls for a gateway and its access points by turning each call
 * into a JSON command packet, sending it, and converting the reply into a result object for the
 * caller. Nearly every method follows the same path: it checks that SDK init has run (else "-9")
 * and that the required arguments are present (else "-5"). It then builds a packet with CmdWrapper
 * and wraps it in a Request to "rest/TransmissionOnt?" with a Response.Listener that parses the
 * reply. Last, it hands the request to the inherited sendRequest. Failures reach the caller only
 * through callback.exception, never as thrown exceptions. isLocalLogin is the exception: it sends
 * no request of its own but reads and rewrites the stored local login state, then confirms it
 * through getCpuPercent.
 */
package com.huawei.netopen.mobile.sdk.impl.service.controller;

import com.alibaba.fastjson.JSON;
import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.entity.LocalInfoEntity;
import com.huawei.netopen.common.util.BaseSharedPreferences;
import com.huawei.netopen.common.util.CommonUtil;
import com.huawei.netopen.common.util.LocalTokenManager;
import app.log.Logger2;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.BaseResult;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.impl.service.message.BaseMessageService;
import com.huawei.netopen.mobile.sdk.network.Request;
import com.huawei.netopen.mobile.sdk.network.http.Response;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.BaseInternetControlConfig;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.DeleteInternetControlConfigResult;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.DeviceOnlineTimeInfo;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.DeviceTrafficInfo;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.InternetControlConfig;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.SetInternetControlConfigResult;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.SetVipSTAResult;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AddWlanSsidResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApChannelInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApLanInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApLedInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApStbModel;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApUplinkInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.CheckGatewayPasswordParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.CheckGatewayPwdResultInnner;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeleteWlanSsidResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.EaiInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GetHomeNetworkTrafficInfoListConfig;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.HomeNetworkDayTrafficInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanPONPhysicalInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LedStatus;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LoginGatewayResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.PortProperty;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.QueryApChannelInfoParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RadioOptimizeResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RadioType;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ScenarioConfig;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ScenarioType;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetRadioOptimizeResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetSteeringSensitivityResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SteeringSensitivity;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WlanRadioInfo;
import com.huawei.netopen.mobile.sdk.wrapper.CmdWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public operation is asynchronous and returns nothing. The caller learns the outcome only
 * through the supplied Callback, either synchronously when validation fails or later from the
 * response listener. Each request passes the target device id as the final Request constructor
 * argument.
 */
public class ControllerService extends BaseControllerService implements IControllerService {
    /**
     * Log tag used by Logger2.error when an entry in an LED or channel reply cannot be read.
     */
    private static final String TAG = "com.huawei.netopen.mobile.sdk.impl.service.controller.ControllerService";

    /**
     * Does no validation and sends nothing. It always reports "-8" synchronously on the caller's
     * thread, before the method returns.
     */
    @Override
    protected void checkPasswdByGateWay(CheckGatewayPasswordParam param,
            Callback<CheckGatewayPwdResultInnner> callback) {
        callback.exception(new ActionException("-8"));
    }


    /**
     * Sends ADD_NEWPARENTALCTRL_BY_DEV for one client MAC on the gateway and returns the whole
     * reply mapped onto InternetControlConfig by fastjson.
     */
    @Override
    public void addDeviceToInternetControl(String gwDeviceId, String devMac, Callback<InternetControlConfig> callback) {
        // The init guard runs before any packet is built. The return is required, otherwise the
        // callback would also receive a later network result and be called twice.
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        // Both ids must be non-empty; if either is missing the call fails with "-5" and no request
        // is made.
        if (CommonUtil.isParamsEmpty(gwDeviceId, devMac)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        // The command name passed here is the only thing that distinguishes this packet from the
        // other parental control packets built in this class.
        JSONObject packet = CmdWrapper
                .createAddDeviceToInternetControlPacket("ADD_NEWPARENTALCTRL_BY_DEV", gwDeviceId,
                        devMac);

        // All requests in this class use the same GET method and endpoint string. The operation
        // differs only in the packet built by CmdWrapper and in the numeric second argument, which
        // is 0 here.
        Request<InternetControlConfig> request = new Request<>(this,
                0,
                Request.Method.GET, "rest/TransmissionOnt?",
                packet, callback, gwDeviceId);

        // The listener must be attached before sendRequest, because it is the only place the reply
        // is turned into a callback result.
        request.setResponseListener(new Response.Listener<Object>() {

            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                // The success payload is assumed to be an org.json JSONObject. It is serialised
                // back to text so that fastjson can bind the entire reply, not a nested field,
                // onto the result type by matching field names.
                InternetControlConfig internetControlConfig = JSON.parseObject(((JSONObject) result).toString(),
                        InternetControlConfig.class);
                callback.handle(internetControlConfig);
            }
        });

        // sendRequest returns at once; the callback fires later from the listener's onError or
        // onSuccess.
        sendRequest(request);
    }

    /**
     * Adds an SSID described by WifiInfo. Success is reported without reading anything from the
     * reply.
     */
    @Override
    public void addWlanSsid(String gwDeviceId, WifiInfo wifi, Callback<AddWlanSsidResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        // A null WifiInfo is rejected here along with an empty gateway id, so CmdWrapper never
        // receives a missing SSID description.
        if (CommonUtil.isParamsEmpty(gwDeviceId, wifi)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        JSONObject packet = CmdWrapper
                .createAddWlanSSidPacket(gwDeviceId, wifi);

        Request<AddWlanSsidResult> request = new Request<>(this,
                0,
                Request.Method.GET, "rest/TransmissionOnt?",
                packet, callback, gwDeviceId);

        request.setResponseListener(new Response.Listener<Object>() {

            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                // Any reply routed to onSuccess yields success=true; fields of the reply, such as
                // a new index, are not copied into the result.
                AddWlanSsidResult addWlanSsidResult = new AddWlanSsidResult();
                addWlanSsidResult.setSuccess(true);
                callback.handle(addWlanSsidResult);
            }
        });

        sendRequest(request);
    }

    /**
     * Only the gateway id is validated. The index goes to the packet unchanged, so 0, negative or
     * out-of-range values are not filtered here.
     */
    @Override
    public void deleteWlanSsid(String gwDeviceId, int index, Callback<DeleteWlanSsidResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        if (CommonUtil.isParamsEmpty(gwDeviceId)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        JSONObject packet = CmdWrapper.createDeleteWlanSSidPacket(gwDeviceId, index);

        Request<DeleteWlanSsidResult> request = new Request<>(this, 0,
                Request.Method.GET, "rest/TransmissionOnt?", packet, callback, gwDeviceId);

        request.setResponseListener(new Response.Listener<Object>() {

            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                // As with the add call, success is built locally and no part of the reply is
                // examined.
                DeleteWlanSsidResult deleteWlanSsidResult = new DeleteWlanSsidResult();
                deleteWlanSsidResult.setSuccess(true);
                callback.handle(deleteWlanSsidResult);
            }
        });

        sendRequest(request);
    }

    /**
     * Lists every AP-to-STB port binding through the shared helper. It differs from
     * getValidApStbPort only in the command name sent.
     */
    @Override
    public void getAllApStbPort(String deviceId, Callback<List<ApStbModel>> callback) {
        requestApStbPortList(deviceId, "GET_AP_STB_PORT_INFO", callback);
    }

    /**
     * Reads the LAN port list of an AP. This request passes 7126 rather than 0 as the second
     * Request argument.
     */
    @Override
    public void getApLanInfo(String deviceId, Callback<List<ApLanInfo>> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        if (CommonUtil.isParamsEmpty(deviceId)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        // getGetCommond builds a plain query packet that carries only the command name and the
        // device id.
        JSONObject packet = CmdWrapper.getGetCommond("GET_LAN_PORT_INFO_LIST", deviceId);
        Request<List<ApLanInfo>> request = new Request<>(this, 7126,
                Request.Method.GET, "rest/TransmissionOnt?", packet, callback, deviceId);
        request.setResponseListener(new Response.Listener<Object>() {
            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                JSONObject reply = (JSONObject) result;
                List<ApLanInfo> lanInfoList = new ArrayList<>();

                // optJSONArray yields null when "PortInfoList" is absent or not an array. In that
                // case, and for an empty array, the caller gets an empty list, never null.
                JSONArray array = reply.optJSONArray("PortInfoList");
                if (array != null && array.length() != 0) {
                    // Only a non-empty array is handed to fastjson, which binds each element onto
                    // ApLanInfo by field name.
                    lanInfoList = JSON.parseArray(array.toString(), ApLanInfo.class);
                }
                callback.handle(lanInfoList);
            }
        });
        sendRequest(request);
    }

    /**
     * Queries LED state for the listed AP MACs. It builds one ApLedInfo per reply entry instead of
     * binding the reply directly.
     */
    @Override
    public void getApLedStatus(String deviceId, List<String> apMacList, Callback<List<ApLedInfo>> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        // Both the device id and the MAC list must be non-empty; an empty list fails with "-5"
        // rather than querying nothing.
        if (CommonUtil.isParamsEmpty(deviceId, apMacList)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        JSONObject packet = CmdWrapper.getApSystemPacket("GET_AP_LED", deviceId, apMacList);
        Request<List<ApLedInfo>> request = new Request<>(this, 0,
                Request.Method.GET, "rest/TransmissionOnt?", packet, callback, deviceId);
        request.setResponseListener(new Response.Listener<Object>() {
            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                JSONObject reply = (JSONObject) result;
                List<ApLedInfo> apLedInfoList = new ArrayList<>();

                // The loop condition tests for null first, so a reply without "List" produces an
                // empty result instead of a NullPointerException.
                JSONArray array = reply.optJSONArray("List");
                for (int i = 0; array != null && i < array.length(); i++) {
                    try {
                        // getJSONObject throws when an entry is not an object. Only that entry is
                        // skipped and logged; for three entries where the second is a bare string,
                        // the caller receives two results.
                        JSONObject entry = array.getJSONObject(i);
                        ApLedInfo apLedInfo = new ApLedInfo();
                        apLedInfo.setApMac(entry.optString("MAC"));
                        // Only the exact string "1" maps to "ON". Any other value, including a
                        // missing field (optString returns ""), maps to "OFF".
                        apLedInfo.setLedStatus(LedStatus.getLedStatus("1".equals(entry.optString("LedStatus")) ?
                                "ON" : "OFF"));
                        apLedInfoList.add(apLedInfo);
                    } catch (JSONException exception) {
                        Logger2.error(TAG, "parse getApLedStatus error", exception);
                    }
                }
                // Reached even when some entries failed, so a partly unreadable reply still counts
                // as success.
                callback.handle(apLedInfoList);
            }
        });
        sendRequest(request);
    }

    /**
     * Fetches per-device online time statistics. The entire reply object is bound onto
     * DeviceOnlineTimeInfo, so its field names must match the reply keys.
     */
    @Override
    public void getDeviceOnlineTimeStatistics(String gwDeviceId, String devMac,
            Callback<DeviceOnlineTimeInfo> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        if (CommonUtil.isParamsEmpty(gwDeviceId, devMac)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        JSONObject packet = CmdWrapper
                .createGetDeviceOnlineTimeStatisticsPacket("GET_NEWPARENTALCTRL_ONLINE_TIME_BY_DEV",
                        gwDeviceId, devMac);

        Request<DeviceOnlineTimeInfo> request = new Request<>(this,
                0,
                Request.Method.GET, "rest/TransmissionOnt?",
                packet, callback, gwDeviceId);

        request.setResponseListener(new Response.Listener<Object>() {

            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                // The same cast, serialise and rebind pattern as addDeviceToInternetControl; a
                // reply that is not an org.json JSONObject would fail at the cast.
                DeviceOnlineTimeInfo deviceOnlineTimeInfo = JSON.parseObject(((JSONObject) result).toString(),
                        DeviceOnlineTimeInfo.class);
                callback.handle(deviceOnlineTimeInfo);
            }
        });

        sendRequest(request);
    }

    /**
     * Fetches per-device traffic statistics. It is structured exactly like the online time query,
     * differing only in the command name and target type.
     */
    @Override
    public void getDeviceTrafficStatistics(String gwDeviceId, String devMac,
            Callback<DeviceTrafficInfo> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        if (CommonUtil.isParamsEmpty(gwDeviceId, devMac)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        JSONObject packet = CmdWrapper.createGetDeviceTrafficStatisticsPacket(
                "GET_NEWPARENTALCTRL_TRAFFIC_BY_DEV",
                gwDeviceId, devMac);

        Request<DeviceTrafficInfo> request = new Request<>(this,
                0,
                Request.Method.GET, "rest/TransmissionOnt?",
                packet, callback, gwDeviceId);

        request.setResponseListener(new Response.Listener<Object>() {

            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                DeviceTrafficInfo deviceTrafficInfo = JSON.parseObject(((JSONObject) result).toString(),
                        DeviceTrafficInfo.class);
                callback.handle(deviceTrafficInfo);
            }
        });

        sendRequest(request);
    }

    /**
     * Reads EAI information for the gateway. Unlike the statistics calls, only the nested
     * "EAIInfo" value of the reply is bound, not the top-level object.
     */
    @Override
    public void getEaiInfo(String gwDeviceId, Callback<EaiInfo> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        if (CommonUtil.isParamsEmpty(gwDeviceId)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        JSONObject packet = CmdWrapper.getGetCommond("GET_EAI_INFO", gwDeviceId);

        Request<EaiInfo> request = new Request<>(this,
                0,
                Request.Method.GET, "rest/TransmissionOnt?",
                packet, callback, gwDeviceId);

        request.setResponseListener(new Response.Listener<Object>() {

            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                JSONObject reply = (JSONObject) result;
                // optString returns the JSON text of the nested object, which fastjson then parses
                // into EaiInfo.
                EaiInfo eai = JSON.parseObject(reply.optString("EAIInfo"), EaiInfo.class);
                callback.handle(eai);
            }
        });

        sendRequest(request);
    }

    /**
     * Lists the gateway's Ethernet ports. The parsing matches getApLanInfo but reads the "List"
     * key instead of "PortInfoList", with 7126 as the second argument.
     */
    @Override
    public void getGatewayLanInfo(String gwDeviceId, Callback<List<LanInfo>> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        if (CommonUtil.isParamsEmpty(gwDeviceId)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        JSONObject packet = CmdWrapper.getGetCommond("GET_ETHERNET_INFO_LIST", gwDeviceId);
        Request<List<LanInfo>> request = new Request<>(this, 7126,
                Request.Method.GET, "rest/TransmissionOnt?", packet, callback, gwDeviceId);
        request.setResponseListener(new Response.Listener<Object>() {
            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                JSONObject reply = (JSONObject) result;
                List<LanInfo> lanInfoList = new ArrayList<>();

                // A missing or empty "List" leaves the pre-built empty ArrayList in place, so
                // callers never receive null here.
                JSONArray array = reply.optJSONArray("List");
                if (array != null && array.length() != 0) {
                    lanInfoList = JSON.parseArray(array.toString(), LanInfo.class);
                }
                callback.handle(lanInfoList);
            }
        });

        sendRequest(request);
    }

    /**
     * Ignores its arguments and always reports "-8" synchronously, without checking init.
     */
    @Override
    public void getHomeNetworkTrafficInfoList(String gwDeviceId, GetHomeNetworkTrafficInfoListConfig config,
            Callback<List<HomeNetworkDayTrafficInfo>> callback) {
        callback.exception(new ActionException("-8"));
    }

    /**
     * Reads one client's parental control settings and binds the whole reply onto
     * InternetControlConfig.
     */
    @Override
    public void getInternetControlConfig(String gwDeviceId, String devMac,
            Callback<InternetControlConfig> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        if (CommonUtil.isParamsEmpty(gwDeviceId, devMac)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        JSONObject packet = CmdWrapper
                .createGetInternetControlConfigPacket("GET_NEWPARENTALCTRL_BY_DEV", gwDeviceId,
                        devMac);

        Request<InternetControlConfig> request = new Request<>(this,
                0,
                Request.Method.GET, "rest/TransmissionOnt?",
                packet, callback, gwDeviceId);

        request.setResponseListener(new Response.Listener<Object>() {

            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                InternetControlConfig internetControlConfig = JSON.parseObject(((JSONObject) result).toString(),
                        InternetControlConfig.class);
                callback.handle(internetControlConfig);
            }
        });

        sendRequest(request);

    }

    /**
     * Lists the gateway's parental control devices. This method treats a malformed reply as an
     * error instead of returning an empty list.
     */
    @Override
    public void getInternetControlDeviceList(String gwDeviceId, Callback<List<BaseInternetControlConfig>> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        // Only the gateway id is required. The error carries a message text in addition to "-5",
        // unlike the other argument checks in this class.
        if (StringUtils.isEmpty(gwDeviceId)) {
            callback.exception(new ActionException("-5", "invalid parameter"));
            return;
        }

        JSONObject packet = CmdWrapper.getGetCommond("GET_NEWPARENTALCTRL_DEVLIST", gwDeviceId);

        Request<List<BaseInternetControlConfig>> request = new Request<>(this,
                0,
                Request.Method.GET, "rest/TransmissionOnt?",
                packet, callback, gwDeviceId);

        request.setResponseListener(new Response.Listener<Object>() {

            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                JSONObject reply = (JSONObject) result;

                try {
                    // getJSONArray throws when "devList" is missing or not an array, so the
                    // failure reaches the catch instead of producing an empty list.
                    List<BaseInternetControlConfig> devices = JSON
                            .parseArray(reply.getJSONArray("devList").toString(), BaseInternetControlConfig.class);
                    callback.handle(devices);
                } catch (JSONException | RuntimeException e) {
                    callback.exception(new ActionException("-7"));
                }
            }
        });

        sendRequest(request);
    }

    /**
     * Reads the IPTV uplink port and the multi-service port list, building PortProperty field by
     * field.
     */
    @Override
    public void getPortProperty(String deviceId, Callback<PortProperty> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        if (CommonUtil.isParamsEmpty(deviceId)) {
            callback.exception(new ActionException("-5"));
            return;
        }
        JSONObject packet = CmdWrapper.getGetCommond("GET_PORT_PROPERTY", deviceId);
        Request<PortProperty> request = new Request<>(this, 7126,
                Request.Method.GET, "rest/TransmissionOnt?", packet, callback, deviceId);
        request.setResponseListener(new Response.Listener<Object>() {
            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                JSONObject reply = (JSONObject) result;
                PortProperty property = new PortProperty();
                property.setIptvUpPort(reply.optString("IPTVUpPort"));
                // The comma-separated string is split into a fixed-size list, for example
                // "LAN1,LAN2" gives ["LAN1","LAN2"]. A missing field gives "", which splits into a
                // one-element list holding "".
                property.setMutiServicePort(Arrays.asList(reply.optString("MutiServicePort").split(",")));
                callback.handle(property);
            }
        });
        sendRequest(request);
    }

    /**
     * Same helper as getAllApStbPort, but sends the status command to obtain the currently valid
     * bindings.
     */
    @Override
    public void getValidApStbPort(String deviceId, Callback<List<ApStbModel>> callback) {
        requestApStbPortList(deviceId, "GET_AP_STB_PORT_STATUS", callback);
    }

    /**
     * Reads the VIP station list. A reply without "staList" fails with "-7" rather than returning
     * an empty list.
     */
    @Override
    public void getVipSta(String deviceId, Callback<List<String>> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }
        if (CommonUtil.isParamsEmpty(deviceId)) {
            callback.exception(new ActionException("-5"));
            return;
        }
        JSONObject packet = CmdWrapper.getGetCommond("GET_VIP_STA", deviceId);
        Request<List<String>> request = new Request<>(this, 0,
                Request.Method.GET, "rest/TransmissionOnt?", packet, callback, deviceId);
        request.setResponseListener(new Response.Listener<Object>() {
            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                JSONObject reply = (JSONObject) result;
                JSONArray array;
                try {
                    // getJSONArray is used instead of optJSONArray so that an absent key is
                    // distinguishable and reported as an error.
                    array = reply.getJSONArray("staList");
                } catch (JSONException e) {
                    callback.exception(new ActionException("-7"));
                    return;
                }
                // Each array element is bound to a String, so the caller receives the list exactly
                // as the gateway returned it.
                List<String> vipList = JSON.parseArray(array.toString(), String.class);
                callback.handle(vipList);
            }
        });
        sendRequest(request);
    }

    /**
     * Restores a stored local gateway session for gwDeviceId if one exists and is no older than
     * the limit below. It then proves the session works with a getCpuPercent probe. Unlike the
     * other operations it does not check SDK init.
     */
    @Override
    public void isLocalLogin(String gwDeviceId, Callback<LoginGatewayResult> callback) {
        // The returned entity is dereferenced on the next line, so this relies on the token
        // manager returning an entity even for an unknown id.
        LocalInfoEntity localInfo = LocalTokenManager.getHistoryLocalInfoEntity(gwDeviceId);
        String localToken = localInfo.getLocalToken();
        // A missing id or stored token means there is nothing to restore. It fails with "-10" and
        // leaves all stored state untouched.
        if (CommonUtil.isParamsEmpty(gwDeviceId, localToken)) {
            callback.exception(new ActionException("-10"));
            return;
        }

        // 5 days in milliseconds
        if ((System.currentTimeMillis()) - localInfo.getTimeStamp() > 432000000L) {
            // 本地登录超时移除本地登录信息, 需走远程登录
            LocalTokenManager.removeLocalToken(gwDeviceId);
            // For example, a token last stamped six days ago exceeds the limit, is removed, and
            // the caller must fall back to remote login.
            callback.exception(new ActionException("-10"));
            return;
        }

        // The message service is fetched from the SDK's service registry and used only to clear an
        // existing error handler.
        final BaseMessageService baseMessageService = HwNetopenMobileSDK
                .getService(BaseMessageService.class);
        // 判断是否注册异常处理
        if (baseMessageService.isErrorMessageRegistered()) {
            // The error handler is removed before the local login state is written, and only if
            // one is registered.
            baseMessageService.unregisterErrorMessageHandle();
        }
        // 本地登录信息写入
        LocalTokenManager.saveLocalInfo(gwDeviceId);
        // The global local-login flag is set to true here and reset to false only in the probe's
        // failure branch.
        LocalTokenManager.setLocalLoginStatus(true);
        BaseSharedPreferences.setString("local_token", localToken);
        // getCpuPercent serves purely as a connectivity and credential check; its result object is
        // ignored, hence the raw Callback type.
        getCpuPercent(gwDeviceId, new Callback() {

            @Override
            public void handle(Object result) {
                // The login time is refreshed only after the probe succeeds, so a failed probe
                // never extends a stale session.
                LocalTokenManager.refreshLocalLoginTime(gwDeviceId);

                // The gateway id, account and password are persisted only after success, so failed
                // attempts leave the previous values in BaseSharedPreferences.
                BaseSharedPreferences.setString("mac", gwDeviceId);
                // A null stored account is saved as an empty string, while the password is saved
                // as returned, including null.
                final String localAccount = localInfo.getLocalAccount() == null ? "" : localInfo.getLocalAccount();
                BaseSharedPreferences.setString("LOCAL_USER_NAME", localAccount);
                BaseSharedPreferences.setString("LOCAL_USER_PWD", localInfo.getLocalPwd());
                // The result reports success together with the gateway id, so the caller knows
                // which device is now logged in locally.
                LoginGatewayResult loginGatewayResult = new LoginGatewayResult();
                loginGatewayResult.setSuccess(true);
                loginGatewayResult.setDeviceId(gwDeviceId);
                callback.handle(loginGatewayResult);
            }

            @Override
            public void exception(ActionException exception) {
                // 本地登录失败直接移除本地登录信息
                LocalTokenManager.removeLocalToken(gwDeviceId);
                // Reverses every change made before the probe (stored token, login flag, saved
                // "local_token") so later calls see no local session. The probe's own exception is
                // then forwarded unchanged.
                LocalTokenManager.setLocalLoginStatus(false);
                BaseSharedPreferences.remove("local_token");
                callback.exception(exception);
            }
        });
    }

    /**
     * Reads channel settings for one AP radio. The nested apMac and radioType fields of the
     * parameter must also be non-empty.
     */
    @Override
    public void queryApChannel(String deviceId, QueryApChannelInfoParam queryApChannelInfoParam,
            Callback<List<ApChannelInfo>> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        // The second check runs only when the first passes, so queryApChannelInfoParam is known to
        // be non-null before its getters are called.
        if (CommonUtil.isParamsEmpty(deviceId, queryApChannelInfoParam) || CommonUtil
                .isParamsEmpty(queryApChannelInfoParam.getApMac(), queryApChannelInfoParam.getRadioType())) {
            callback.exception(new ActionException("-5"));
            return;
        }
        JSONObject packet = CmdWrapper.createQueryApChannelInfoPacket("GET_AP_CHANNEL", deviceId,
                queryApChannelInfoParam);

        Request<List<ApChannelInfo>> request = new Request<>(this, 0,
                Request.Method.GET, "rest/TransmissionOnt?", packet, callback, deviceId);
        request.setResponseListener(new Response.Listener<Object>() {
            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                JSONObject reply = (JSONObject) result;
                // The capacity of 3 is only a sizing hint; the list grows if the reply has more
                // entries.
                List<ApChannelInfo> apChannelInfos = new ArrayList<>(3);
                try {
                    JSONArray array = reply.optJSONArray("List");
                    // A JSONException ends the whole loop. For a three-entry reply whose second
                    // entry is malformed, the caller receives only the first entry and no error.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        ApChannelInfo apChannelInfo = new ApChannelInfo();
                        apChannelInfo.setChannel(jsonObject.optString("Channel"));
                        // Exactly "1" means enabled; any other value, or an absent field, gives
                        // false.
                        apChannelInfo.setEnable("1".equals(jsonObject.optString("Enable")));
                        // The raw "RFBand" string is converted by RadioType.createRadioType; this
                        // code does not check the band value.
                        apChannelInfo.setRadioType(RadioType.createRadioType(jsonObject.optString("RFBand")));
                        apChannelInfos.add(apChannelInfo);
                    }
                } catch (JSONException exception) {
                    Logger2.error(TAG, "parse queryApChannel result failed", exception);
                }
                callback.handle(apChannelInfos);
            }
        });
        sendRequest(request);
    }

    /**
     * Reads uplink details for the listed APs. Only the device id is validated, so a null or empty
     * MAC list goes to the packet builder unchanged.
     */
    @Override
    public void queryApUplinkInfo(String deviceId, List<String> apMacList, Callback<List<ApUplinkInfo>> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        if (StringUtils.isEmpty(deviceId)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        JSONObject packet = CmdWrapper.createQueryApUplinkInfo(deviceId, apMacList);
        Request<List<ApUplinkInfo>> request = new Request<>(this, 0,
                Request.Method.GET, "rest/TransmissionOnt?", packet, callback, deviceId);
        request.setResponseListener(new Response.Listener<Object>() {
            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                // optString returns the array's JSON text, or "" when "List" is missing. The empty
                // case is replaced by "[]" so the caller gets an empty list rather than a parse
                // failure.
                String listJson = ((JSONObject) result).optString("List");
                List<ApUplinkInfo> apUplinkInfos = JSON
                        .parseArray(StringUtils.isEmpty(listJson) ? "[]" : listJson, ApUplinkInfo.class);
                callback.handle(apUplinkInfos);
            }
        });
        sendRequest(request);
    }

    /**
     * Reads LAN and PON physical data for the given port ids. The port id list must be non-empty.
     */
    @Override
    public void queryLanPONPhysicalInfo(String deviceId, List<Integer> portId, Callback<List<LanPONPhysicalInfo>> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        if (CommonUtil.isParamsEmpty(deviceId, portId)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        JSONObject packet = CmdWrapper.getLanInfo("GET_LAN_PON_PHYSICAL_INFO", deviceId, portId);
        Request<List<LanPONPhysicalInfo>> request = new Request<>(this, 0,
                Request.Method.GET, "rest/TransmissionOnt?", packet, callback, deviceId);
        request.setResponseListener(new Response.Listener<Object>() {

            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                JSONObject reply = (JSONObject) result;
                List<LanPONPhysicalInfo> lanInfoList = new ArrayList<>();
                // Same null-or-empty handling as the LAN queries: the caller receives an empty
                // list, never null.
                JSONArray array = reply.optJSONArray("List");
                if (array != null && array.length() != 0) {
                    lanInfoList = JSON.parseArray(array.toString(), LanPONPhysicalInfo.class);
                }
                callback.handle(lanInfoList);
            }
        });

        sendRequest(request);
    }

    /**
     * Reads the current radio optimisation scenario. Only ScenarioType is copied out of the reply;
     * other fields are ignored.
     */
    @Override
    public void queryRadioOptimize(String deviceId, Callback<ScenarioConfig> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        if (StringUtils.isEmpty(deviceId)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        // This group of radio and steering calls builds packets with getCommondOnt rather than
        // getGetCommond.
        JSONObject packet = CmdWrapper.getCommondOnt("GET_WLAN_RADIO_OPTIMIZE", deviceId);
        Request<ScenarioConfig> request = new Request<>(this, 0,
                Request.Method.GET, "rest/TransmissionOnt?", packet, callback, deviceId);
        request.setResponseListener(new Response.Listener<Object>() {
            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                JSONObject reply = (JSONObject) result;
                ScenarioConfig config = new ScenarioConfig();
                // The raw "ScenarioType" string, "" when missing, is converted by
                // ScenarioType.createScenarioTypeByValue.
                config.setScenarioType(ScenarioType.createScenarioTypeByValue(reply.optString("ScenarioType")));
                callback.handle(config);
            }
        });
        sendRequest(request);
    }

    /**
     * Reads the outcome of radio optimisation by binding the whole reply onto RadioOptimizeResult.
     */
    @Override
    public void queryRadioOptimizeResult(String deviceId, Callback<RadioOptimizeResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        if (StringUtils.isEmpty(deviceId)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        JSONObject packet = CmdWrapper.getCommondOnt("GET_WLAN_RADIO_OPTIMIZE_RESULT", deviceId);
        Request<RadioOptimizeResult> request = new Request<>(this, 0,
                Request.Method.GET, "rest/TransmissionOnt?", packet, callback, deviceId);
        request.setResponseListener(new Response.Listener<Object>() {
            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                JSONObject reply = (JSONObject) result;
                RadioOptimizeResult radioOptimizeResult = JSON.parseObject(reply.toString(), RadioOptimizeResult.class);
                callback.handle(radioOptimizeResult);
            }
        });
        sendRequest(request);
    }

    /**
     * Reads the band steering sensitivity as an integer level.
     */
    @Override
    public void querySteeringSensitivity(String deviceId, Callback<SteeringSensitivity> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        if (StringUtils.isEmpty(deviceId)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        JSONObject packet = CmdWrapper.getCommondOnt("GET_STEERING_SENSITIVITY", deviceId);
        Request<SteeringSensitivity> request = new Request<>(this, 0,
                Request.Method.GET, "rest/TransmissionOnt?", packet, callback, deviceId);
        request.setResponseListener(new Response.Listener<Object>() {
            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                JSONObject reply = (JSONObject) result;
                SteeringSensitivity steeringSensitivity = new SteeringSensitivity();
                steeringSensitivity.setSensitivity(
                        SteeringSensitivity.Sensitivity.createSensitivityByValue(reply.optInt("SteeringSensitivity")));
                callback.handle(steeringSensitivity);
            }
        });
        sendRequest(request);
    }

    /**
     * Lists WLAN radios by binding the "List" array elements onto WlanRadioInfo.
     */
    @Override
    public void queryWlanRadioList(String deviceId, Callback<List<WlanRadioInfo>> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        if (StringUtils.isEmpty(deviceId)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        JSONObject packet = CmdWrapper.getCommondOnt("GET_WLAN_RADIO_LIST", deviceId);
        Request<List<WlanRadioInfo>> request = new Request<>(this, 0,
                Request.Method.GET, "rest/TransmissionOnt?", packet, callback, deviceId);
        request.setResponseListener(new Response.Listener<Object>() {
            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                JSONObject reply = (JSONObject) result;
                // String.valueOf turns a missing array into the text "null" rather than throwing,
                // and that text is passed to fastjson.
                List<WlanRadioInfo> wlanRadioInfos = JSON.parseArray(String.valueOf(reply.optJSONArray("List")),
                        WlanRadioInfo.class);
                callback.handle(wlanRadioInfos);
            }
        });
        sendRequest(request);
    }

    /**
     * Sets one AP's LED. Besides the usual checks, it rejects an absent MAC or status and the
     * UN_SUPPORT status, so only settable states reach the packet.
     */
    @Override
    public void setApLedStatus(String deviceId, ApLedInfo apLedInfo, Callback<BaseResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        // The checks run in this order so that apLedInfo is known non-null before its getters are
        // called.
        if (CommonUtil.isParamsEmpty(deviceId, apLedInfo) || CommonUtil
                .isParamsEmpty(apLedInfo.getLedStatus(), apLedInfo.getApMac())
                || apLedInfo.getLedStatus() == LedStatus.UN_SUPPORT) {
            callback.exception(new ActionException("-5"));
            return;
        }

        JSONObject packet = CmdWrapper.createSetApLedStatusPacket("SET_AP_LED", deviceId, apLedInfo);
        Request<BaseResult> request = new Request<>(this, 0,
                Request.Method.GET, "rest/TransmissionOnt?", packet, callback, deviceId);
        request.setResponseListener(new Response.Listener<Object>() {
            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                // Success is synthesised locally; the reply is not read back to confirm the new
                // LED state.
                BaseResult baseResult = new BaseResult();
                baseResult.setSuccess(true);
                callback.handle(baseResult);
            }
        });
        sendRequest(request);
    }

    /**
     * Writes AP-to-STB port bindings. Only the device id is validated, so a null or empty binding
     * list goes to the packet builder as is.
     */
    @Override
    public void setApStbPort(String deviceId, List<ApStbModel> apStbModel, Callback<BaseResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        if (CommonUtil.isParamsEmpty(deviceId)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        JSONObject packet = CmdWrapper.createSetApStbPort("SET_AP_STB_PORT", deviceId, apStbModel);
        // Like the other port property and STB calls, this request passes 7126 as the second
        // argument.
        Request<BaseResult> request = new Request<>(this, 7126,
                Request.Method.GET, "rest/TransmissionOnt?", packet, callback, deviceId);
        request.setResponseListener(new Response.Listener<Object>() {
            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                BaseResult baseResult = new BaseResult();
                baseResult.setSuccess(true);
                callback.handle(baseResult);
            }
        });
        sendRequest(request);
    }

    /**
     * Writes a client's parental control settings. The config object must be non-null, but its
     * fields are not checked here.
     */
    @Override
    public void setInternetControlConfig(String gwDeviceId, InternetControlConfig config,
            Callback<SetInternetControlConfigResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        if (CommonUtil.isParamsEmpty(gwDeviceId, config)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        JSONObject packet = CmdWrapper
                .createSetInternetControlConfigPacket("SET_NEWPARENTALCTRL_BY_DEV", gwDeviceId,
                        config);

        Request<SetInternetControlConfigResult> request = new Request<>(this,
                0,
                Request.Method.GET, "rest/TransmissionOnt?",
                packet, callback, gwDeviceId);

        request.setResponseListener(new Response.Listener<Object>() {

            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                // Any successful reply is reported as success=true without reading the reply body.
                SetInternetControlConfigResult setInternetControlConfigResult = new SetInternetControlConfigResult();
                setInternetControlConfigResult.setSuccess(true);
                callback.handle(setInternetControlConfigResult);
            }
        });

        sendRequest(request);
    }

    /**
     * Writes the IPTV uplink port and multi-service port settings held in PortProperty.
     */
    @Override
    public void setPortProperty(String deviceId, PortProperty property, Callback<BaseResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        if (CommonUtil.isParamsEmpty(deviceId, property)) {
            callback.exception(new ActionException("-5"));
            return;
        }
        // The PortProperty is passed whole to CmdWrapper; no field-level validation happens in
        // this method.
        JSONObject packet = CmdWrapper.createSetPortProperty("SET_PORT_PROPERTY", deviceId, property);
        Request<BaseResult> request = new Request<>(this, 7126,
                Request.Method.GET, "rest/TransmissionOnt?", packet, callback, deviceId);
        request.setResponseListener(new Response.Listener<Object>() {
            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                BaseResult baseResult = new BaseResult();
                baseResult.setSuccess(true);
                callback.handle(baseResult);
            }
        });
        sendRequest(request);
    }

    /**
     * Sets the radio optimisation scenario by sending the scenario's value as the command
     * argument.
     */
    @Override
    public void setRadioOptimize(String deviceId, ScenarioType scenarioType, Callback<SetRadioOptimizeResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        if (CommonUtil.isParamsEmpty(deviceId, scenarioType)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        // The enum is sent as its getValue() form, the same representation the query path converts
        // back from.
        JSONObject packet = CmdWrapper
                .getCommondOnt("SET_WLAN_RADIO_OPTIMIZE", deviceId, scenarioType.getValue());
        Request<SetRadioOptimizeResult> request = new Request<>(this, 0,
                Request.Method.GET, "rest/TransmissionOnt?", packet, callback, deviceId);
        request.setResponseListener(new Response.Listener<Object>() {
            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                SetRadioOptimizeResult radioOptimizeResult = new SetRadioOptimizeResult();
                radioOptimizeResult.setSuccess(true);
                callback.handle(radioOptimizeResult);
            }
        });
        sendRequest(request);
    }

    /**
     * Sets band steering sensitivity. The level is sent as its integer value converted to text,
     * for example 2 becomes "2".
     */
    @Override
    public void setSteeringSensitivity(String deviceId, SteeringSensitivity steeringSensitivity,
            Callback<SetSteeringSensitivityResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        if (CommonUtil.isParamsEmpty(deviceId, steeringSensitivity)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        JSONObject packet = CmdWrapper
                .getCommondOnt("SET_STEERING_SENSITIVITY", deviceId,
                        String.valueOf(steeringSensitivity.getSensitivity().getValue()));
        Request<SetSteeringSensitivityResult> request = new Request<>(this, 0,
                Request.Method.GET, "rest/TransmissionOnt?", packet, callback, deviceId);
        request.setResponseListener(new Response.Listener<Object>() {
            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                SetSteeringSensitivityResult sensitivityResult = new SetSteeringSensitivityResult();
                sensitivityResult.setSuccess(true);
                callback.handle(sensitivityResult);
            }
        });
        sendRequest(request);
    }

    /**
     * Replaces the VIP station list. Only the device id is checked, so an empty or null staList is
     * passed to the packet builder.
     */
    @Override
    public void setVipSta(String deviceId, List<String> staList, Callback<SetVipSTAResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }
        if (CommonUtil.isParamsEmpty(deviceId)) {
            callback.exception(new ActionException("-5"));
            return;
        }
        JSONObject packet = CmdWrapper.createSetVipStaPacket("SET_VIP_STA", deviceId, staList);
        Request<SetVipSTAResult> request = new Request<>(this, 0,
                Request.Method.GET, "rest/TransmissionOnt?", packet, callback, deviceId);
        request.setResponseListener(new Response.Listener<Object>() {
            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                SetVipSTAResult vipStaResult = new SetVipSTAResult();
                vipStaResult.setSuccess(true);
                callback.handle(vipStaResult);
            }
        });
        sendRequest(request);
    }

    /**
     * Shared by getAllApStbPort and getValidApStbPort. It parses each "List" entry into an AP MAC
     * plus a comma-split STB port list; a missing "List" gives an empty result.
     */
    private void requestApStbPortList(String deviceId, String method, Callback<List<ApStbModel>> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        if (CommonUtil.isParamsEmpty(deviceId)) {
            callback.exception(new ActionException("-5"));
            return;
        }
        // The command name supplied by the caller is the only thing that differs between the two
        // uses of this helper.
        JSONObject packet = CmdWrapper.getGetCommond(method, deviceId);
        Request<List<ApStbModel>> request = new Request<>(this, 7126,
                Request.Method.GET, "rest/TransmissionOnt?", packet, callback, deviceId);
        request.setResponseListener(new Response.Listener<Object>() {
            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                JSONObject reply = (JSONObject) result;
                JSONArray array = reply.optJSONArray("List");
                List<ApStbModel> apStbModels = new ArrayList<>();
                // Checking for null in the loop condition lets a reply without "List" skip the
                // loop and return an empty list.
                for (int i = 0; array != null && i < array.length(); i++) {
                    ApStbModel apStbModel = new ApStbModel();
                    try {
                        apStbModel.setApMac(array.getJSONObject(i).optString("DestMac"));
                        // For example, "StbPort" "1,2" yields ["1","2"], while a missing value
                        // yields [""]. Each entry is read twice by index, and the list cannot be
                        // resized.
                        apStbModel.setStbPortList(Arrays.asList(array.getJSONObject(i).optString("StbPort").split(",")));
                    } catch (JSONException ignore) {
                        // Unlike the LED and channel parsers, one bad entry fails the whole call
                        // with "-7", and entries parsed so far are discarded.
                        callback.exception(new ActionException("-7"));
                        return;
                    }
                    apStbModels.add(apStbModel);
                }
                // Reached only if every entry was read, so success always carries the complete
                // list.
                callback.handle(apStbModels);
            }
        });
        sendRequest(request);
    }

    /**
     * Removes a client's parental control entry using DELETE_NEWPARENTALCTRL_BY_DEV. It follows
     * the same validation and request path as the add and get variants.
     */
    @Override
    public void deleteInternetControlConfig(String gwDeviceId, String devMac,
            Callback<DeleteInternetControlConfigResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        if (CommonUtil.isParamsEmpty(gwDeviceId, devMac)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        JSONObject packet = CmdWrapper
                .createDeleteInternetControlConfigPacket("DELETE_NEWPARENTALCTRL_BY_DEV", gwDeviceId,
                        devMac);

        Request<DeleteInternetControlConfigResult> request = new Request<>(this,
                0,
                Request.Method.GET, "rest/TransmissionOnt?",
                packet, callback, gwDeviceId);

        request.setResponseListener(new Response.Listener<Object>() {

            @Override
            public void onError(ActionException error) {
                callback.exception(error);
            }

            @Override
            public void onSuccess(Object result) {
                // Success is reported as soon as the reply arrives; the reply is not checked to
                // confirm that the entry existed.
                DeleteInternetControlConfigResult deleteInternetControlConfigResult = new DeleteInternetControlConfigResult();
                deleteInternetControlConfigResult.setSuccess(true);
                callback.handle(deleteInternetControlConfigResult);
            }
        });

        sendRequest(request);
    }
}
