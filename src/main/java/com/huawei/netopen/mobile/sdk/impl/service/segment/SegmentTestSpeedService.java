/*
 * Runs segment speed tests for a device: starting, polling and stopping them, plus reading the
 * speed-test configuration and reading and saving history records. Each public method checks the
 * callback, SDK initialisation and its parameters, builds a JSON body with SegmentSpeedWrapper and
 * sends a Request tagged with a service number from 1001 to 1006. The response returns through
 * processResult, which switches on that number, calls the matching parser and passes the built
 * object to the callback. Start, poll and stop also read and change shared static state in
 * STAServerTestSpeedService: a task-id map and testing, remote and stopped flags. When a local STA
 * server test is needed, that state lets the service answer without a network call.
 */
package com.huawei.netopen.mobile.sdk.impl.service.segment;

import com.alibaba.fastjson.JSON;
import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.util.JsonUtil;
import app.log.Logger2;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.common.util.Util;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.BaseService;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.network.Request;
import com.huawei.netopen.mobile.sdk.service.segment.ISegmentTestSpeedService;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.ConfigManagementInfo;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.DurationConfigInfo;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.GetSegmentSpeedResult;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.GetSegmentSpeedResultParam;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.InternetSpeedTestConfigInfo;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.InternetTestUrlInfo;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentSpeedResult;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentTestAdditionalInfo;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentTestAdditionalInfoAP;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentTestAdditionalInfoGateway;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentTestAdditionalInfoSTA;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentTestAdditionalUpLinkInfo;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentTestAdditionalWifiInfo;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentTestConfigProtocol;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentTestConfigState;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentTestDeviceRadioType;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentTestDeviceUpLinkType;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentTestGetHistoryRecordParam;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentTestSaveRecordParam;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentTestSaveRecordResult;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentTestSpeedRecordDeviceType;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentTestSpeedRecordInfo;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentTestSpeedRecordUserType;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentTestSpeedSubRecordInfo;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.StartSegmentSpeedTestParam;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.StartSegmentSpeedTestResult;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.StopSegmentSpeedTestParam;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.StopSegmentSpeedTestResult;
import com.huawei.netopen.mobile.sdk.wrapper.SegmentSpeedWrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络监测接口
 */
public class SegmentTestSpeedService extends BaseService implements ISegmentTestSpeedService
{
    
    /**
     * Log tag for every Logger2 call in this class, set to the fully qualified class name.
     */
    private static final String TAG = SegmentTestSpeedService.class.getName();
    
    /**
     * Builds one sub-record per array element. fastjson binds the element's flat fields, and the
     * additional-info list is then rebuilt so that each entry gets the subclass matching its
     * deviceType. An empty array yields an empty list. Each element is expected to be a JSON
     * object.
     */
    private static List<SegmentTestSpeedSubRecordInfo> parseSubRecordList(final JSONArray subRecordList)
    {
        List<SegmentTestSpeedSubRecordInfo> segmentTestSpeedSubRecordInfos = new ArrayList<>();
        for (int i = 0; i < subRecordList.length(); i++)
        {
            JSONObject subRec = subRecordList.optJSONObject(i);
            SegmentTestSpeedSubRecordInfo segmentTestSpeedSubRecordInfo = JSON
                    .parseObject(subRec.toString(), SegmentTestSpeedSubRecordInfo.class);
            
            // Only when this array is returned is the fastjson-bound additional-info list
            // replaced; otherwise whatever fastjson bound stays in place.
            JSONArray additionalInfoList = JsonUtil.getArrayParameter(subRec, "additionalInfoList");
            if (additionalInfoList != null)
            {
                segmentTestSpeedSubRecordInfo.setAdditionalInfoList(parseAdditionalInfoList(additionalInfoList));
            }
            
            segmentTestSpeedSubRecordInfos.add(segmentTestSpeedSubRecordInfo);
        }
        return segmentTestSpeedSubRecordInfos;
    }
    
    /**
     * Handles the service 1005 response. Each element of "recordList" is turned into a
     * SegmentTestSpeedRecordInfo field by field. When "recordList" is missing, the callback still
     * receives a list, just an empty one, rather than an exception.
     */
    private static void handleHistoryRecords(final JSONObject jsonObject,
        final Callback<List<SegmentTestSpeedRecordInfo>> callback)
    {
        List<SegmentTestSpeedRecordInfo> recordInfos = new ArrayList<>();
        JSONArray recordInfoList = JsonUtil.getArrayParameter(jsonObject, "recordList");
        if (recordInfoList != null)
        {
            for (int i = 0; i < recordInfoList.length(); i++)
            {
                SegmentTestSpeedRecordInfo recordInfo = new SegmentTestSpeedRecordInfo();
                JSONObject record = recordInfoList.optJSONObject(i);
                // recordId
                recordInfo.setRecordId(record.optString("recordId"));
                // createTime
                String createTime = record.optString("createTime");
                // The Date starts at the current time but is overwritten at once with createTime
                // read as epoch milliseconds, so "5000" gives an instant 5 seconds after the
                // epoch.
                Date createDate = new Date();
                createDate.setTime(Util.stringToLong(createTime));
                recordInfo.setCreateDate(createDate);
                //userType
                recordInfo.setSegmentTestSpeedRecordUserType(
                        SegmentTestSpeedRecordUserType.createRecordUserType(record.optString("userType")));
                // userAccount
                recordInfo.setUserAccount(record.optString("userAccount"));
                // subRecordList
                JSONArray subRecordList = JsonUtil.getArrayParameter(record, "subRecordList");
                // Without "subRecordList", the record's sub-record list is left at whatever the
                // pojo holds by default.
                if (subRecordList != null)
                {
                    recordInfo.setSegmentTestSpeedSubRecordInfos(parseSubRecordList(subRecordList));
                }
                recordInfos.add(recordInfo);
            }
        }
        callback.handle(recordInfos);
    }
    
    /**
     * Turns each additional-info object into a typed entry, choosing the type by deviceType
     * without regard to case. HOMEGATEWAY gives a gateway entry with a Wi-Fi list. AP gives an AP
     * entry with a nested uplink object and a Wi-Fi list. STA gives a station entry whose uplink,
     * radio and link-speed fields sit directly on the object. The output list has exactly one
     * entry per input element.
     */
    private static List<SegmentTestAdditionalInfo> parseAdditionalInfoList(final JSONArray additionalInfoList)
    {
        List<SegmentTestAdditionalInfo> segmentTestAdditionalInfos = new ArrayList<>();
        for (int j = 0; j < additionalInfoList.length(); j++)
        {
            // 获得additionalInfoObject
            SegmentTestAdditionalInfo segmentTestAdditionalInfo = null;
            JSONObject additionalInfoObject = additionalInfoList.optJSONObject(j);
            // All three device kinds store the mac, so it is read once before the type branch.
            String mac = additionalInfoObject.optString("mac");
            String deviceType = additionalInfoObject.optString("deviceType");
            if ("HOMEGATEWAY".equalsIgnoreCase(deviceType))
            {
                SegmentTestAdditionalInfoGateway gatewayInfo = new SegmentTestAdditionalInfoGateway();
                segmentTestAdditionalInfo = gatewayInfo;
                gatewayInfo.setMac(mac);
                gatewayInfo.setDeviceType(SegmentTestSpeedRecordDeviceType.createRecordDeviceType(deviceType));
                JSONArray wifiInfoList = JsonUtil.getArrayParameter(additionalInfoObject, "wifiInfoList");
                // parseWifiInfoList accepts a null array and returns an empty list, so a gateway
                // without "wifiInfoList" still gets a non-null list.
                gatewayInfo.setWifiInfoList(parseWifiInfoList(wifiInfoList));
            }
            else if ("AP".equalsIgnoreCase(deviceType))
            {
                SegmentTestAdditionalInfoAP segmentTestAdditionalInfoAP = new SegmentTestAdditionalInfoAP();
                segmentTestAdditionalInfo = segmentTestAdditionalInfoAP;
                segmentTestAdditionalInfo.setMac(mac);
                segmentTestAdditionalInfo.setDeviceType(SegmentTestSpeedRecordDeviceType.createRecordDeviceType(deviceType));
                // For an AP, uplink data comes from the nested "upLinkInfo" object. The STA branch
                // below reads the same field names from the top-level object instead.
                JSONObject upLinkInfoObject = JsonUtil.getJobParam(additionalInfoObject, "upLinkInfo");
                SegmentTestAdditionalUpLinkInfo segmentTestAdditionalUpLinkInfo = new SegmentTestAdditionalUpLinkInfo();
                segmentTestAdditionalUpLinkInfo.setUpLinkType(
                        SegmentTestDeviceUpLinkType.createDeviceUpLinkType(upLinkInfoObject.optString("upLinkType")));
                segmentTestAdditionalUpLinkInfo.setRssi(upLinkInfoObject.optString("rssi"));
                segmentTestAdditionalUpLinkInfo.setUploadLinkSpeed(upLinkInfoObject.optString("uploadLinkSpeed"));
                segmentTestAdditionalUpLinkInfo
                        .setDownloadLinkSpeed(upLinkInfoObject.optString("downloadLinkSpeed"));
                segmentTestAdditionalInfoAP.setUpLinkInfo(segmentTestAdditionalUpLinkInfo);
                JSONArray wifiInfoListAP = JsonUtil.getArrayParameter(additionalInfoObject, "wifiInfoList");
                segmentTestAdditionalInfoAP.setWifiInfoList(parseWifiInfoList(wifiInfoListAP));
            }
            else if ("STA".equalsIgnoreCase(deviceType))
            {
                SegmentTestAdditionalInfoSTA segmentTestAdditionalInfoSTA = new SegmentTestAdditionalInfoSTA();
                segmentTestAdditionalInfo = segmentTestAdditionalInfoSTA;
                segmentTestAdditionalInfo.setMac(mac);
                segmentTestAdditionalInfo.setDeviceType(SegmentTestSpeedRecordDeviceType.createRecordDeviceType(deviceType));
                // The STA branch reads upLinkType, radioType, rssi and the link speeds straight
                // from additionalInfoObject; it has no nested uplink object.
                segmentTestAdditionalInfoSTA.setSegmentTestDeviceUpLinkType(
                        SegmentTestDeviceUpLinkType.createDeviceUpLinkType(additionalInfoObject.optString("upLinkType")));
                segmentTestAdditionalInfoSTA.setSegmentTestDeviceRadioType(
                        SegmentTestDeviceRadioType.createRadioType(additionalInfoObject.optString("radioType")));
                segmentTestAdditionalInfoSTA.setRssi(additionalInfoObject.optString("rssi"));
                segmentTestAdditionalInfoSTA.setUploadLinkSpeed(additionalInfoObject.optString("uploadLinkSpeed"));
                segmentTestAdditionalInfoSTA.setDownloadLinkSpeed(additionalInfoObject.optString("downloadLinkSpeed"));
            }
            // When deviceType matches none of the three kinds, segmentTestAdditionalInfo is still
            // null here and a null entry is added in that position.
            segmentTestAdditionalInfos.add(segmentTestAdditionalInfo);
        }
        return segmentTestAdditionalInfos;
    }
    
    /**
     * Handles the service 1004 response. It reads state, protocol and the URL list from the nested
     * "internetSpeedTestConfig" object and passes "durationConfig" whole to DurationConfigInfo,
     * then joins both into one ConfigManagementInfo for the callback.
     */
    private static void handleConfigManagement(final JSONObject jsonObject, final Callback<ConfigManagementInfo> callback)
    {
        Logger2.info(TAG, jsonObject.toString());
        JSONObject internetSpeedTestConfig = JsonUtil.getJobParam(jsonObject, "internetSpeedTestConfig");
        InternetSpeedTestConfigInfo internetSpeedTestConfigInfo = new InternetSpeedTestConfigInfo();
        List<InternetTestUrlInfo> internetTestUrlInfos = new ArrayList<>();
        SegmentTestConfigState segmentTestConfigState = SegmentTestConfigState
                .createConfigState(internetSpeedTestConfig.optString("state"));
        SegmentTestConfigProtocol segmentTestConfigProtocol = SegmentTestConfigProtocol
                .createSegmentTest(internetSpeedTestConfig.optString("protocol"));
        JSONArray urlInfoList = JsonUtil.getArrayParameter(internetSpeedTestConfig, "urlInfoList");
        // With no "urlInfoList", the config carries an empty URL list rather than null.
        if (urlInfoList != null)
        {
            for (int i = 0; i < urlInfoList.length(); i++)
            {
                // Each URL entry is built from its raw JSON object by the InternetTestUrlInfo
                // constructor.
                InternetTestUrlInfo internetTestUrlInfo = new InternetTestUrlInfo(urlInfoList.optJSONObject(i));
                internetTestUrlInfos.add(internetTestUrlInfo);
            }
        }
        internetSpeedTestConfigInfo.setSegmentTestConfigState(segmentTestConfigState);
        internetSpeedTestConfigInfo.setSegmentTestConfigProtocol(segmentTestConfigProtocol);
        internetSpeedTestConfigInfo.setInternetTestUrlInfos(internetTestUrlInfos);
        
        JSONObject durationConfig = JsonUtil.getJobParam(jsonObject, "durationConfig");
        DurationConfigInfo durationConfigInfo = new DurationConfigInfo(durationConfig);
        ConfigManagementInfo configManagementInfo = new ConfigManagementInfo();
        configManagementInfo.setDurationConfiginfo(durationConfigInfo);
        configManagementInfo.setInternetSpeedTestConfigInfo(internetSpeedTestConfigInfo);
        callback.handle(configManagementInfo);
    }
    
    /**
     * Turns each Wi-Fi element into a typed entry with its radio type and channel figures kept as
     * strings. Because the loop condition checks for null, a missing array yields an empty list.
     */
    private static List<SegmentTestAdditionalWifiInfo> parseWifiInfoList(final JSONArray wifiInfoList)
    {
        List<SegmentTestAdditionalWifiInfo> segmentTestAdditionalWifiInfos = new ArrayList<>();
        for (int i = 0; wifiInfoList != null && i < wifiInfoList.length(); i++)
        {
            JSONObject wifiInfoObject = wifiInfoList.optJSONObject(i);
            SegmentTestAdditionalWifiInfo segmentTestAdditionalWifiInfo = new SegmentTestAdditionalWifiInfo();
            segmentTestAdditionalWifiInfo
                    .setRadioType(SegmentTestDeviceRadioType.createRadioType(wifiInfoObject.optString("radioType")));
            
            // This key is read with a leading capital "S", unlike the other camelCase keys, and
            // optString matches keys case-sensitively.
            segmentTestAdditionalWifiInfo.setSubDeviceNum(wifiInfoObject.optString("SubDeviceNum"));
            segmentTestAdditionalWifiInfo.setInterferencePercent(wifiInfoObject.optString("interferencePercent"));
            segmentTestAdditionalWifiInfo.setIdlePercent(wifiInfoObject.optString("idlePercent"));
            segmentTestAdditionalWifiInfo.setInterference(wifiInfoObject.optString("interference"));
            segmentTestAdditionalWifiInfo.setLoss(wifiInfoObject.optString("loss"));
            segmentTestAdditionalWifiInfos.add(segmentTestAdditionalWifiInfo);
        }
        return segmentTestAdditionalWifiInfos;
    }
    
    
    /**
     * Used both for the 1001 network response and for the start reply that startSegmentSpeedTest
     * builds locally; in both cases StartSegmentSpeedTestResult is built from the JSON.
     */
    private static void handleStartSpeedTest(final JSONObject jsonObject, final Callback<StartSegmentSpeedTestResult> callback)
    {
        Logger2.info(TAG, jsonObject.toString());
        callback.handle(new StartSegmentSpeedTestResult(jsonObject));
    }
    
    /**
     * Checks run in order: a null callback returns silently, a missing SDK init gives "-9", and an
     * empty device id or task id gives "-5". A task id found in the STA task map is answered from
     * STAServerTestSpeedService. Any other task id goes out as a service 1002 request.
     */
    @Override
    public void getSegmentResultAndStatus(String deviceID, GetSegmentSpeedResultParam param, Callback<SegmentSpeedResult> callback)
    {
        if (null == callback)
        {
            return;
        }
        if (!MobileSDKInitalCache.hasCalledInitMethod())
        {
            callback.exception(new ActionException("-9"));
            return;
        }
        if (StringUtils.isEmpty(deviceID) || null == param || StringUtils.isEmpty(param.getTaskId()))
        {
            callback.exception(new ActionException("-5", "invalid parameter param or deviceID is empty"));
            return;
        }
        String currentID = param.getTaskId();
        // A task id is in this map only if startSegmentSpeedTest issued it for a local STA test.
        if (STAServerTestSpeedService.getTaskIdMap().containsKey(currentID))
        {
            String realTaskId = STAServerTestSpeedService.getTaskIdMap().get(currentID);
            if (!StringUtils.isEmpty(realTaskId))
            {
                // 开始进行真实请求 查询请求
                param.setTaskId(realTaskId);
                STAServerTestSpeedService.getSegmentResultAndStatus(param, callback);
                return;
            }
            else
            {
                // An empty mapped value is how startSegmentSpeedTest registers its task id, so
                // until a real id is stored, status comes from the STA service's cached result.
                // Its list is replaced with a one-element list holding the cached segment result.
                SegmentSpeedResult result = STAServerTestSpeedService.getSegmentSpeedResult();
                List<GetSegmentSpeedResult> resultList = new ArrayList<>(1);
                resultList.add(STAServerTestSpeedService.getGetSegmentSpeedResult());
                result.setSegmentSpeedResultList(resultList);
                callback.handle(result);
                return;
            }
        }
        // The device id also goes to the Request constructor as a separate argument, next to the
        // JSON body.
        JSONObject postJSONObject = SegmentSpeedWrapper.getGetSegmentSpeedPack(deviceID, param);
        sendRequest(new Request<>(this, 1002, Request.Method.GET, "rest/TransmissionOnt?", postJSONObject,
            callback, deviceID));
    }
    
    @Override
    public void getSegmentSpeedTest(final String deviceId, final GetSegmentSpeedResultParam param,
        final Callback<List<GetSegmentSpeedResult>> callback)
    {
        // Adapts getSegmentResultAndStatus for callers that need only the segment list. Errors are
        // passed on unchanged, and a success is unwrapped to its list.
        getSegmentResultAndStatus(deviceId, param, new Callback<SegmentSpeedResult>()
        {
            @Override
            public void exception(final ActionException e)
            {
                callback.exception(e);
            }
            
            @Override
            public void handle(final SegmentSpeedResult result)
            {
                callback.handle(result.getSegmentSpeedResultList());
            }
        });
    }
    
    @Override
    public void getSegmentSpeedTestConfigManagement(final Callback<ConfigManagementInfo> callback)
    {
        if (null == callback)
        {
            return;
        }
        if (!MobileSDKInitalCache.hasCalledInitMethod())
        {
            callback.exception(new ActionException("-9"));
            return;
        }
        // The config request sends an empty JSON body, since nothing about the device or user is
        // passed here.
        sendRequest(new Request<>(this, 1004, Request.Method.GET,
            "rest/home-network/consumer/app/v1/speed-test/config-management", new JSONObject(), callback));
    }
    
    @Override
    public void getSegmentSpeedTestHistoryRecord(final SegmentTestGetHistoryRecordParam param,
        final Callback<List<SegmentTestSpeedRecordInfo>> callback)
    {
        if (null == callback)
        {
            return;
        }
        if (!MobileSDKInitalCache.hasCalledInitMethod())
        {
            callback.exception(new ActionException("-9"));
            return;
        }
        // Only startTime and endTime are required; testType is not checked before it is used
        // below.
        if (null == param || null == param.getStartTime() || null == param.getEndTime())
        {
            callback.exception(new ActionException("-5",
                "invalid paramerter: SegmentTestGetHistoryRecordParam or startTime or endTime is null"));
            return;
        }
        JSONObject postJson = SegmentSpeedWrapper.getSegmentSpeedTestHistoryRecord(param);
        Request<List<SegmentTestSpeedRecordInfo>> request = new Request<>(this, 1005, Request.Method.GET,
            "rest/home-network/consumer/app/v1/speed-test/record", postJson, callback);
        // testType travels as a request header, not in the JSON body built by the wrapper.
        request.getHeader().put("testType", param.getTestType());
        sendRequest(request);
        
    }
    
    /**
     * Called with the Request that was sent and its parsed response, and switches on the service
     * number given when that Request was built. Numbers with no case here are reported to the
     * callback as "-5".
     */
    @Override
    public void processResult(Request request, JSONObject jsonObject, Callback callback)
    {
        List<GetSegmentSpeedResult> getSegmentSpeedResultlist;
        switch (request.getServiceNumber())
        {
            case 1001:
                handleStartSpeedTest(jsonObject, callback);
                break;
            case 1002:
                Logger2.info(TAG, jsonObject.toString());
                // The polling response uses capitalised keys, "Segments" here and
                // "AdditionalInfoList" below, unlike the camelCase keys in the history records. A
                // missing "Segments" gives an empty result list.
                JSONArray segmentsArray = jsonObject.optJSONArray("Segments");
                SegmentSpeedResult segmentSpeedResult = new SegmentSpeedResult();
                getSegmentSpeedResultlist = new ArrayList<>();
                for (int i = 0; segmentsArray != null && i < segmentsArray.length(); i++)
                {
                    try
                    {
                        
                        JSONObject segment = segmentsArray.getJSONObject(i);
                        // fastjson binds the flat fields, and the additional-info list is then set
                        // explicitly. It is empty when absent, so each result has a non-null list.
                        GetSegmentSpeedResult getSegmentSpeedResult = JSON
                                .parseObject(segment.toString(), GetSegmentSpeedResult.class);
                        List<SegmentTestAdditionalInfo> additionalInfoList = new ArrayList<>();
                        JSONArray additionalInfoArray = JsonUtil.getArrayParameter(segment, "AdditionalInfoList");
                        if (additionalInfoArray != null)
                        {
                            additionalInfoList = parseAdditionalInfoList(additionalInfoArray);
                        }
                        getSegmentSpeedResult.setAdditionalInfoList(additionalInfoList);
                        getSegmentSpeedResultlist.add(getSegmentSpeedResult);
                    }
                    catch (JSONException e)
                    {
                        Logger2.error(TAG, "JSONException e", e);
                    }
                }
                // Results that come from the network path always carry start-up status "0".
                segmentSpeedResult.setOntStartUpStatus("0");
                segmentSpeedResult.setSegmentSpeedResultList(getSegmentSpeedResultlist);
                callback.handle(segmentSpeedResult);
                break;
            case 1003:
                Logger2.info(TAG, jsonObject.toString());
                // The stop response body is logged but not inspected; any response that reaches
                // this case is reported as success.
                StopSegmentSpeedTestResult stopSegmentSpeedTestResult = new StopSegmentSpeedTestResult();
                stopSegmentSpeedTestResult.setSuccess(true);
                callback.handle(stopSegmentSpeedTestResult);
                break;
            case 1004:
                handleConfigManagement(jsonObject, callback);
                break;
            case 1005:
                handleHistoryRecords(jsonObject, callback);
                break;
            case 1006:
                Logger2.info(TAG, jsonObject.toString());
                // As with stop, the save response is only logged, and success is set whenever a
                // response arrives.
                SegmentTestSaveRecordResult saveSegmentSpeedTestRecordResult = new SegmentTestSaveRecordResult();
                saveSegmentSpeedTestRecordResult.setSuccess(true);
                callback.handle(saveSegmentSpeedTestRecordResult);
                break;
            default:
                callback.exception(new ActionException("-5"));
                break;
        
        }
        
    }
    
    /**
     * Saves one record with a PUT to the same path that the history query reads with a GET
     * (service 1006 against 1005). Only a null param is rejected before the body is built.
     */
    @Override
    public void saveSegmentSpeedTestRecord(final SegmentTestSaveRecordParam param, final Callback<SegmentTestSaveRecordResult> callback)
    {
        if (null == callback)
        {
            return;
        }
        if (!MobileSDKInitalCache.hasCalledInitMethod())
        {
            callback.exception(new ActionException("-9"));
            return;
        }
        if (null == param)
        {
            callback.exception(
                new ActionException("-5", "invalid parameter: SegmentTestSaveRecordParam is null"));
            return;
        }
        JSONObject postJson = SegmentSpeedWrapper.getSaveSegmentSpeedTestRecord(param);
        sendRequest(new Request<>(this, 1006, Request.Method.PUT, "rest/home-network/consumer/app/v1/speed-test/record",
            postJson, callback));
    }
    
    /**
     * After the usual checks, rejects repeated indexes and refuses to start while an STA test is
     * running. When a local STA server test is needed, it replies at once with a generated task id
     * and starts that test, with no network call. Otherwise it sends a service 1001 request.
     */
    @Override
    public void startSegmentSpeedTest(String deviceId, List<StartSegmentSpeedTestParam> startSegmentSpeedTestParams,
        Callback<StartSegmentSpeedTestResult> callback)
    {
        if (null == callback)
        {
            return;
        }
        if (!MobileSDKInitalCache.hasCalledInitMethod())
        {
            callback.exception(new ActionException("-9"));
            return;
        }
        if (StringUtils.isEmpty(deviceId) || startSegmentSpeedTestParams.isEmpty())
        {
            callback.exception(new ActionException("-5",
                "invalid parameter startSegmentSpeedTestParams or deviceID is empty"));
            return;
        }
        // Duplicates are found by set size: the indexes "1", "2", "1" give a set of 2 against a
        // list of 3, so the call fails with "-5".
        Set<String> indexes = new HashSet<>();
        for (StartSegmentSpeedTestParam param : startSegmentSpeedTestParams)
        {
            indexes.add(param.getIndex());
        }
        if (indexes.size() != startSegmentSpeedTestParams.size())
        {
            callback.exception(
                new ActionException("-5", "Invalid parameter index can not be repeated"));
            return;
        }
        if (STAServerTestSpeedService.isTesting())
        {
            callback.exception(new ActionException("-1", "testing in progress"));
            return;
        }
        // The STA state is reset only for local requests, so a request marked remote keeps the
        // state already set up.
        if (!STAServerTestSpeedService.isRemoteRequest())
        {
            STAServerTestSpeedService.reset();
        }
        // The body is built before the branch but is only sent on the network path below.
        JSONObject postJson = SegmentSpeedWrapper.getStartSegmentSpeedPack(deviceId, startSegmentSpeedTestParams);
        if (STAServerTestSpeedService.isNeedSTAServerTest() && !STAServerTestSpeedService.isRemoteRequest())
        {
            JSONObject startJsonObject = new JSONObject();
            try
            {
                // The current time in milliseconds becomes the task id. It is mapped to an empty
                // real id, and getSegmentResultAndStatus uses that empty value to answer from the
                // STA service's cache.
                String timeStamp = String.valueOf(System.currentTimeMillis());
                startJsonObject.put("Result", "0");
                startJsonObject.put("TaskID", timeStamp);
                STAServerTestSpeedService.getTaskIdMap().put(timeStamp, "");
                // The caller gets the task id before the STA test starts, so it can poll as soon
                // as the callback returns.
                handleStartSpeedTest(startJsonObject, callback);
                STAServerTestSpeedService.setTaskTimeMills(timeStamp);
                STAServerTestSpeedService.startSegmentSpeedTest();
                return;
            }
            catch (JSONException e)
            {
                // When building the local reply fails, control falls through and the test is
                // started over the network instead.
                Logger2.error(TAG, "JSONException", e);
            }
        }
        // When no remote test is needed, the remote flag is cleared before the network request
        // goes out.
        if (!STAServerTestSpeedService.isNeedRemoteTest())
        {
            STAServerTestSpeedService.setRemoteRequest(false);
        }
        sendRequest(new Request<>(this, 1001, Request.Method.GET, "rest/TransmissionOnt?", postJson, callback,
            deviceId));
    }
    
    /**
     * Uses the same checks as polling. While a local STA test is needed and not yet stopped,
     * STAServerTestSpeedService handles the stop and the callback. Otherwise a service 1003
     * request is sent.
     */
    @Override
    public void stopSegmentSpeedTest(String deviceId, StopSegmentSpeedTestParam param, Callback<StopSegmentSpeedTestResult> callback)
    {
        if (null == callback)
        {
            return;
        }
        if (!MobileSDKInitalCache.hasCalledInitMethod())
        {
            callback.exception(new ActionException("-9"));
            return;
        }
        if (StringUtils.isEmpty(deviceId) || null == param || StringUtils.isEmpty(param.getTaskId()))
        {
            callback.exception(new ActionException("-5", "invalid parameter param or deviceID is empty"));
            return;
        }
        if (STAServerTestSpeedService.isNeedSTAServerTest() && !STAServerTestSpeedService.isTestStopped())
        {
            STAServerTestSpeedService.stopTest(param, callback);
            return;
        }
        JSONObject postJson = SegmentSpeedWrapper.getStopSegmentSpeedPack(deviceId, param);
        sendRequest(new Request<>(this, 1003, Request.Method.GET, "rest/TransmissionOnt?", postJson, callback,
            deviceId));
    }
}
