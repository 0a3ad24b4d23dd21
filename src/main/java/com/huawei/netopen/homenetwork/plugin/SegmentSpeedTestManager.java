/*
 * Turns JSON requests from a plugin layer into calls on the mobile SDK's controller and segment
 * speed test services, and turns their asynchronous answers back into JSON for a ResultCallback.
 * Each public request method first looks up its service again if the cached field is null. It then
 * builds an SDK parameter object (start requests go through parseStartParam, parseBaseParam and
 * the remote-address parsers) and passes a Callback. Its handle and exception methods build a
 * reply with errorCode and errDesc and give it, plus a code string, to the caller. Where a request
 * has no usable MAC, the stored "last_cloud_mac" preference is used. One shared instance is
 * reached through getInstance.
 */
package com.huawei.netopen.homenetwork.plugin;

import android.text.TextUtils;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApChannelInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApTrafficInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApWlanNeighborInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RadioType;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RadioTypeStatus;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.TrafficInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WLANNeighborInfo;
import com.huawei.netopen.mobile.sdk.service.segment.ISegmentTestSpeedService;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.ConfigManagementInfo;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.DownLoadProtocol;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.DownLoadRemoteAddr;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.DownLoadSwitch;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.DownLoadTool;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.DownloadLatencyProtocal;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.DownloadLatencySwitch;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.DownloadLatencyTool;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.DurationConfigInfo;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.GetSegmentSpeedResult;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.GetSegmentSpeedResultParam;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.InternetSpeedTestConfigInfo;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.InternetTestUrlInfo;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentTestConfigProtocol;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentTestConfigState;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.StartSegmentSpeedTestParam;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.StartSegmentSpeedTestResult;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.StopSegmentSpeedTestParam;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.StopSegmentSpeedTestResult;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.TestRange;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.UpLoadProtocol;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.UpLoadRemoteAddr;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.UpLoadSwitch;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.UpLoadTool;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.UploadLatencyProtocal;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.UploadLatencySwitch;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.UploadLatencyTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared object whose two service fields are used by every request method, so a service
 * fetched again by one method is reused by the others.
 */
public class SegmentSpeedTestManager {
    private static final String TAG = "n";
    /**
     * Reply keys. Success replies carry errorCode "0" and errDesc "success". Locally detected
     * failures carry "-1" and "fail". SDK exceptions carry the exception's own code and message.
     */
    private static final String ERROR_CODE = "errorCode";
    private static final String ERROR_DESC = "errDesc";
    private static final String SUCCESS = "success";
    private static final String CODE_SUCCESS = "0";
    /**
     * Keys read from incoming requests; the three remote-address keys are also written back in
     * result arrays.
     */
    private static final String MAC = "mac";
    private static final String TASK_ID = "taskId";
    private static final String REMOTE_ADDR = "remoteAddr";
    private static final String REMOTE_PORT = "remotePort";
    private static final String REMOTE_ADDR_TYPE = "remoteAddrType";

    /**
     * Created on the first getInstance call and kept for the life of the class.
     */
    private static SegmentSpeedTestManager instance;
    /**
     * Read from the stored "last_cloud_mac" preference on each call, so a later change is seen.
     */
    private static String lastCloudMac() {
        // No caching here: a preference change made between two requests is used by the second
        // one.
        return AppPreferences.getString("last_cloud_mac");
    }
    /**
     * Looked up when the instance is built. Each controller request method looks it up again when
     * it is null before using it.
     */
    private IControllerService controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
    /**
     * Same lazy re-lookup rule as controllerService, applied by the query, config, start and stop
     * methods.
     */
    private ISegmentTestSpeedService segmentTestSpeedService = HwNetopenMobileSDK.getService(ISegmentTestSpeedService.class);

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private SegmentSpeedTestManager() {
    }

    /**
     * Synchronized so two threads racing on the first call cannot each build their own instance.
     */
    public static synchronized SegmentSpeedTestManager getInstance() {
        if (instance == null) {
            instance = new SegmentSpeedTestManager();
        }
        return instance;
    }

    /**
     * Starts from the base fields and adds the tool and protocol enums. The four upload and
     * download tool and protocol keys are read with getString, so a missing key throws and aborts
     * the whole start request. An empty value only skips that setter. For example,
     * "uploadTestTool":"2" is parsed by parseIntOrDefault and its result is passed to
     * createUpLoadToolByindex.
     */
    private StartSegmentSpeedTestParam parseStartParam(JSONObject jsonObject) throws JSONException {
        StartSegmentSpeedTestParam speedTestParam = parseBaseParam(jsonObject);
        String uploadTestTool = jsonObject.getString("uploadTestTool");//上传测试工具
        if (!TextUtils.isEmpty(uploadTestTool)) {
            speedTestParam.setUploadTestTool(UpLoadTool.createUpLoadToolByindex(HomeNetworkUtils.parseIntOrDefault(uploadTestTool)));
        }

        String uploadTestProtocol = jsonObject.getString("uploadTestProtocol");//上传测试协议
        if (!TextUtils.isEmpty(uploadTestProtocol)) {
            speedTestParam.setUploadTestProtocol(UpLoadProtocol.createUpLoadProtocolByindex(HomeNetworkUtils.parseIntOrDefault(uploadTestProtocol)));
        }
        // The raw switch string is handed over even when empty, unlike the tool fields, which are
        // skipped when empty. A missing key throws.
        speedTestParam.setDownLoadSwitch(DownLoadSwitch.createDownLoadSwitch(jsonObject.getString("downloadSwitch")));
        String downloadTestTool = jsonObject.getString("downloadTestTool");//下载测试工具
        if (!TextUtils.isEmpty(downloadTestTool)) {
            speedTestParam.setDownloadTestTool(DownLoadTool.createDownLoadToolByindex(HomeNetworkUtils.parseIntOrDefault(downloadTestTool)));
        }

        String downloadTestProtocol = jsonObject.getString("downloadTestProtocol");//下载测试协议
        if (!TextUtils.isEmpty(downloadTestProtocol)) {
            speedTestParam.setDownloadTestProtocol(DownLoadProtocol.createDownLoadProtocolByindex(HomeNetworkUtils.parseIntOrDefault(downloadTestProtocol)));
        }

        // Latency fields use optString, so a missing key gives an empty string and the setter is
        // skipped instead of failing the request.
        String uploadLatencyToolStr = jsonObject.optString("uploadLatencyTestTool");
        if (!TextUtils.isEmpty(uploadLatencyToolStr)) {
            speedTestParam.setUploadLatencyTestTool(UploadLatencyTool.createUploadLatencyToolByindex(HomeNetworkUtils.parseIntOrDefault(uploadLatencyToolStr)));
        }

        // The key is read as "uLatencyProtocol", not "uploadLatencyProtocol"; the request must use
        // this exact spelling.
        String uploadLatencyProtocolStr = jsonObject.optString("uLatencyProtocol");
        if (!TextUtils.isEmpty(uploadLatencyProtocolStr)) {
            speedTestParam.setUploadLatencyProtocol(UploadLatencyProtocal.createUploadLatencyProtocalByindex(HomeNetworkUtils.parseIntOrDefault(uploadLatencyProtocolStr)));
        }

        // As with the other switches, the raw string goes to the factory, including an empty one
        // when the key is absent.
        speedTestParam.setDownloadLatencySwitch(DownloadLatencySwitch.createDownloadLatencySwitch(jsonObject.optString("downloadLatencySwitch")));

        String downloadLatencyToolStr = jsonObject.optString("downloadLatencyTestTool");
        if (!TextUtils.isEmpty(downloadLatencyToolStr)) {
            speedTestParam.setDownloadLatencyTestTool(DownloadLatencyTool.createDownloadLatencyToolByindex(HomeNetworkUtils.parseIntOrDefault(downloadLatencyToolStr)));
        }

        String downloadLatencyProtocolStr = jsonObject.optString("downloadLatencyProtocol");
        if (!TextUtils.isEmpty(downloadLatencyProtocolStr)) {
            speedTestParam.setDownloadLatencyProtocol(DownloadLatencyProtocal.createDownloadLatencyProtocalByindex(HomeNetworkUtils.parseIntOrDefault(downloadLatencyProtocolStr)));
        }
        return speedTestParam;
    }

    /**
     * parse upLoadRemoteAddr
     *
     * @param parseJSONArray remote address array, may be null
     */
    private List<UpLoadRemoteAddr> parseUploadRemoteAddrs(JSONArray parseJSONArray) throws JSONException {
        // A null array gives an empty list. Each element must be a JSON object, because
        // getJSONObject throws otherwise. Missing address, port or type fields become empty
        // strings through optString.
        List<UpLoadRemoteAddr> resultObjects = new ArrayList();
        if (parseJSONArray != null) {
            for (int i = 0; i < parseJSONArray.length(); i++) {
                JSONObject parseObject = parseJSONArray.getJSONObject(i);
                UpLoadRemoteAddr result = new UpLoadRemoteAddr();
                result.setRemoteAddr(parseObject.optString(REMOTE_ADDR));
                result.setRemotePort(parseObject.optString(REMOTE_PORT));
                result.setRemoteAddrType(parseObject.optString(REMOTE_ADDR_TYPE));
                resultObjects.add(result);
            }
        }
        return resultObjects;
    }

    /**
     * parse downLoadRemoteAddr
     *
     * @param parseJSONArray remote address array, may be null
     */
    private List<DownLoadRemoteAddr> parseDownloadRemoteAddrs(JSONArray parseJSONArray) throws JSONException {
        // Same rules as parseUploadRemoteAddrs: null gives an empty list, non-object elements
        // throw and absent fields become empty strings.
        List<DownLoadRemoteAddr> resultObjects = new ArrayList();
        if (parseJSONArray != null) {
            for (int i = 0; i < parseJSONArray.length(); i++) {
                JSONObject parseObject = parseJSONArray.getJSONObject(i);
                DownLoadRemoteAddr result = new DownLoadRemoteAddr();
                result.setRemoteAddr(parseObject.optString(REMOTE_ADDR));
                result.setRemotePort(parseObject.optString(REMOTE_PORT));
                result.setRemoteAddrType(parseObject.optString(REMOTE_ADDR_TYPE));
                resultObjects.add(result);
            }
        }
        return resultObjects;
    }

    /**
     * Reads the fields shared by every segment. index, sendDevMac, recvDevMac, duration, testRange
     * and uploadSwitch are required (getInt or getString throw when absent). The latency values
     * and address lists are optional.
     */
    private StartSegmentSpeedTestParam parseBaseParam(JSONObject jsonObject) throws JSONException {
        StartSegmentSpeedTestParam startSegmentSpeedTestParam = new StartSegmentSpeedTestParam();

        // The index is read as an int and stored as its decimal text, so 3 becomes "3".
        startSegmentSpeedTestParam.setIndex(String.valueOf(jsonObject.getInt("index")));

        startSegmentSpeedTestParam.setSendDevMAC(jsonObject.getString("sendDevMac"));

        startSegmentSpeedTestParam.setRecvDevMac(jsonObject.getString("recvDevMac"));

        startSegmentSpeedTestParam.setUpLoadLatency(jsonObject.optString("uploadLatency"));

        String durationStr = jsonObject.getString("duration");
        // An empty duration string maps to 0; otherwise the helper parses it, so "30" becomes 30.
        startSegmentSpeedTestParam.setDuration(TextUtils.isEmpty(durationStr) ? 0 : HomeNetworkUtils.parseIntOrDefault(durationStr));

        startSegmentSpeedTestParam.setUploadLatencySwitch(UploadLatencySwitch.createUploadLatencySwitch(jsonObject.optString("uploadLatencySwitch")));

        // testRange must be an int index, unlike the switches, which are passed as strings.
        startSegmentSpeedTestParam.setTestRange(TestRange.createTestRangeByindex(jsonObject.getInt("testRange")));
        startSegmentSpeedTestParam.setUpLoadSwitch(UpLoadSwitch.createUpLoadSwitch(jsonObject.getString("uploadSwitch")));

        startSegmentSpeedTestParam.setDownloadLatency(jsonObject.optString("downloadLatency"));

        // optJSONArray returns null for an absent or non-array value, and the parsers turn that
        // into an empty list.
        startSegmentSpeedTestParam.setUploadRemoteAddrList(parseUploadRemoteAddrs(jsonObject.optJSONArray("uploadRemoteAddrList")));
        startSegmentSpeedTestParam.setDownloadRemoteAddrList(parseDownloadRemoteAddrs(jsonObject.optJSONArray("downloadRemoteAddrList")));
        return startSegmentSpeedTestParam;
    }

    /**
     * Elements are parsed in array order. The first malformed element throws, so no partial list
     * reaches the caller. A null array yields an empty list.
     */
    private List<StartSegmentSpeedTestParam> parseStartParamList(JSONArray parseJSONArray) throws JSONException {
        List<StartSegmentSpeedTestParam> resultObjects = new ArrayList();
        if (parseJSONArray != null) {
            for (int i = 0; i < parseJSONArray.length(); i++) {
                JSONObject parseObject = parseJSONArray.getJSONObject(i);
                resultObjects.add(parseStartParam(parseObject));
            }
        }
        return resultObjects;
    }

    /**
     * Writes the fields common to every result. testRange is read unconditionally. The optional
     * enums are written only when non-null, so their keys are left out rather than set to null.
     */
    private JSONObject toBaseResultJson(GetSegmentSpeedResult speedResult) throws JSONException {
        JSONObject resultJson = new JSONObject();
        resultJson.put("index", speedResult.getIndex());
        resultJson.put("testRange", speedResult.getTestRange().getValue());
        resultJson.put("reportTime", speedResult.getReportTime());

        DownLoadSwitch downloadSwitch = speedResult.getDownloadSwitch();//下载开关

        if (downloadSwitch != null) {
            resultJson.put("downloadSwitch", downloadSwitch.getValue());
        }

        if (speedResult.getDownloadTool() != null) {
            // The tool value is written as text, so a value of 1 appears as "1", while the switch
            // and status values keep their own type.
            resultJson.put("downloadTool", String.valueOf(speedResult.getDownloadTool().getValue()));
        }

        // The address array is always present; it is empty when the result's list is null or
        // empty.
        resultJson.put("downloadRemoteAddr", toDownloadRemoteAddrJson(speedResult.getDownloadRemoteAddrs()));

        if (speedResult.getDownloadStatus() != null) {
            resultJson.put("downloadStatus", speedResult.getDownloadStatus().getValue());
        }

        resultJson.put("downloadErrorCode", speedResult.getDownloadErrorCode());
        resultJson.put("downloadSpeed", speedResult.getDownloadSpeed());
        resultJson.put("downloadBytes", speedResult.getDownloadBytes());
        return resultJson;
    }

    /**
     * Extends the base JSON with packet counts, the upload side and both latency groups. It keeps
     * the base object's keys and adds to the same object.
     */
    private JSONObject toSpeedResultJson(GetSegmentSpeedResult speedResult) throws JSONException {
        JSONObject resultJson = toBaseResultJson(speedResult);
        resultJson.put("downloadPackets", speedResult.getDownloadPackets());
        resultJson.put("downloadLossPackets", speedResult.getDownloadLossPackets());

        if (speedResult.getUploadSwitch() != null) {
            UpLoadSwitch upLoadSwitch = speedResult.getUploadSwitch();//上传开关
            resultJson.put("uploadSwitch", upLoadSwitch.getValue());
        }

        if (speedResult.getUploadTool() != null) {
            resultJson.put("uploadTool", String.valueOf(speedResult.getUploadTool().getValue()));
        }

        resultJson.put("uploadRemoteAddr", toUploadRemoteAddrJson(speedResult.getUploadRemoteAddr()));

        if (speedResult.getUploadStatus() != null) {
            resultJson.put("uploadStatus", speedResult.getUploadStatus().getValue());
        }

        resultJson.put("uploadErrorCode", speedResult.getUploadErrorCode());
        resultJson.put("uploadSpeed", speedResult.getUploadSpeed());
        resultJson.put("uploadBytes", speedResult.getUploadBytes());
        resultJson.put("uploadPackets", speedResult.getUploadPackets());
        resultJson.put("uploadLossPackets", speedResult.getUploadLossPackets());

        if (speedResult.getDownloadLatencySwitch() != null) {  //下载时延开关
            resultJson.put("downloadLatencySwitch", speedResult.getDownloadLatencySwitch().getValue());
        }

        if (speedResult.getDownloadLatencyTool() != null) {  //下载时延探测工具
            resultJson.put("downloadLatencyTool", speedResult.getDownloadLatencyTool().getValue());
        }

        if (speedResult.getDownloadLatencyProtocol() != null) {  //下载时延探测协议
            resultJson.put("downloadLatencyProtocol", speedResult.getDownloadLatencyProtocol().getValue());
        }

        if (speedResult.getDownloadLatencyStatus() != null) {  //下载网络时延测试状态
            // Download latency keys are spelled "downLoad…" with a capital L while the upload ones
            // are not; renaming them changes the reply keys.
            resultJson.put("downLoadLatencyStatus", speedResult.getDownloadLatencyStatus().getValue());
        }

        resultJson.put("downLoadLatencyErrorCode", speedResult.getDownloadLatencyErrorCode()); //下载网络时延测试错误码

        resultJson.put("downLoadLatency", speedResult.getDownloadLatency()); //下载网络时延


        // Upload latency enums follow the same rule as the download ones: each key is written only
        // when its value is non-null.
        if (speedResult.getUploadLatencySwitch() != null) {  //上传时延开关
            resultJson.put("uploadLatencySwitch", speedResult.getUploadLatencySwitch().getValue());
        }

        if (speedResult.getUploadLatencyTool() != null) {  //上传时延探测工具
            resultJson.put("uploadLatencyTool", speedResult.getUploadLatencyTool().getValue());
        }

        if (speedResult.getUploadLatencyProtocol() != null) {  //上传时延探测协议
            resultJson.put("uploadLatencyProtocol", speedResult.getUploadLatencyProtocol().getValue());
        }

        if (speedResult.getUploadLatencyStatus() != null) {  //上传网络时延测试状态
            resultJson.put("uploadLatencyStatus", speedResult.getUploadLatencyStatus().getValue());
        }

        resultJson.put("uploadLatencyErrorCode", speedResult.getUploadLatencyErrorCode()); //上传网络时延测试错误码

        resultJson.put("uploadLatency", speedResult.getUploadLatency()); //上传网络时延
        return resultJson;
    }

    /**
     * uploadRemoteAddr to Json
     */
    private JSONArray toUploadRemoteAddrJson(List<UpLoadRemoteAddr> upLoadRemoteAddr) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        if (upLoadRemoteAddr != null && !upLoadRemoteAddr.isEmpty()) {
            for (UpLoadRemoteAddr upLoadRemoteAddrItem : upLoadRemoteAddr) {
                JSONObject upLoadRemoteAddrJson = new JSONObject();
                upLoadRemoteAddrJson.put(REMOTE_ADDR, upLoadRemoteAddrItem.getRemoteAddr());
                upLoadRemoteAddrJson.put(REMOTE_PORT, upLoadRemoteAddrItem.getRemotePort());
                upLoadRemoteAddrJson.put(REMOTE_ADDR_TYPE, upLoadRemoteAddrItem.getRemoteAddrType());
                jsonArray.put(upLoadRemoteAddrJson);
            }
        }
        return jsonArray;
    }

    /**
     * downloadRemoteAddr to Json
     */
    private JSONArray toDownloadRemoteAddrJson(List<DownLoadRemoteAddr> downLoadRemoteAddrs) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        if (downLoadRemoteAddrs != null && !downLoadRemoteAddrs.isEmpty()) {
            for (DownLoadRemoteAddr downLoadRemoteAddr : downLoadRemoteAddrs) {
                JSONObject downLoadRemoteAddrJson = new JSONObject();
                downLoadRemoteAddrJson.put(REMOTE_ADDR, downLoadRemoteAddr.getRemoteAddr());
                downLoadRemoteAddrJson.put(REMOTE_PORT, downLoadRemoteAddr.getRemotePort());
                downLoadRemoteAddrJson.put(REMOTE_ADDR_TYPE, downLoadRemoteAddr.getRemoteAddrType());
                jsonArray.put(downLoadRemoteAddrJson);
            }
        }
        return jsonArray;
    }

    /**
     * The list is iterated directly and must not be null. The array keeps the SDK's record order.
     */
    private JSONArray toSpeedResultArray(List<GetSegmentSpeedResult> speedResults) throws JSONException {
        JSONArray resultJson = new JSONArray();

        for (GetSegmentSpeedResult speedResult : speedResults) {
            resultJson.put(toSpeedResultJson(speedResult));
        }
        return resultJson;
    }

    /**
     * Builds the configuration reply without throwing. A null info gives only errorCode "-1" and
     * errDesc "fail". Otherwise it writes the success code, a durationConfig object and an
     * internetSpeedTestConfig object with state, protocol and URL list.
     */
    private JSONObject toConfigJson(ConfigManagementInfo configManagementInfo) {
        JSONObject resultJson = new JSONObject();
        if (configManagementInfo != null) {
            DurationConfigInfo durationConfig = configManagementInfo.getDurationConfiginfo();
            InternetSpeedTestConfigInfo internetSpeedTestConfig = configManagementInfo.getInternetSpeedTestConfigInfo();
            SegmentTestConfigState segmentTestConfigState = internetSpeedTestConfig.getSegmentTestConfigState();
            SegmentTestConfigProtocol segmentTestConfigProtocol = internetSpeedTestConfig.getSegmentTestConfigProtocol();
            List<InternetTestUrlInfo> internetTestUrlInfos = internetSpeedTestConfig.getInternetTestUrlInfos();

            try {
                resultJson.put(ERROR_CODE, CODE_SUCCESS);
                resultJson.put(ERROR_DESC, SUCCESS);

                JSONObject internetSpeedTestConfigJson = new JSONObject();
                internetSpeedTestConfigJson.put("state", segmentTestConfigState.getValue());
                internetSpeedTestConfigJson.put("protocol", segmentTestConfigProtocol.getValue());

                JSONObject durationConfigJson = new JSONObject();
                durationConfigJson.put("durationToInternet", durationConfig.getDurationToInternet());
                durationConfigJson.put("durationToHomegateway", durationConfig.getDurationToHomegateway());
                durationConfigJson.put("durationToAp", durationConfig.getDurationToAp());
                resultJson.put("durationConfig", durationConfigJson);

                JSONArray urlInfoList = new JSONArray();
                // urlInfoList is added only when there is at least one URL entry; with none, the
                // key is absent rather than an empty array.
                if (internetTestUrlInfos != null && !internetTestUrlInfos.isEmpty()) {
                    for (InternetTestUrlInfo internetTestUrlInfo : internetTestUrlInfos) {
                        JSONObject internetTestUrlInfoJson = new JSONObject();
                        internetTestUrlInfoJson.put("downloadUrl", internetTestUrlInfo.getDownloadUrl());
                        internetTestUrlInfoJson.put("downloadPort", internetTestUrlInfo.getDownloadPort());
                        internetTestUrlInfoJson.put("uploadUrl", internetTestUrlInfo.getUploadUrl());
                        internetTestUrlInfoJson.put("uploadPort", internetTestUrlInfo.getUploadPort());
                        urlInfoList.put(internetTestUrlInfoJson);
                    }
                    internetSpeedTestConfigJson.put("urlInfoList", urlInfoList);
                }
                resultJson.put("internetSpeedTestConfig", internetSpeedTestConfigJson);

            } catch (JSONException e) {
                Logger2.error(TAG, "getConfigResult configManagementInfo != null:", e);
            }

        } else {
            Logger2.info(TAG, "getSegmentSpeedTestConfigManagement: configManagementInfo is null!");
            try {
                resultJson.put(ERROR_CODE, "-1");
                resultJson.put(ERROR_DESC, "fail");
            } catch (JSONException e) {
                Logger2.error(TAG, "getConfigResult configManagementInfo == null:", e);
            }

        }

        return resultJson;
    }

    /**
     * Adapts the SDK's neighbor-scan answer to JSON for the given caller callback, which may be
     * null. In that case the result is built and dropped.
     */
    private static class ApWlanNeighborCallback implements Callback<ApWlanNeighborInfo> {
        private final ResultCallback<JSONObject> callback;

        private ApWlanNeighborCallback(ResultCallback<JSONObject> callback) {
            this.callback = callback;
        }

        /**
         * Builds one object per AP entry. radioType and radioTypeStatus appear only when non-null,
         * and trafficInfoList is always present, empty when there are no traffic entries.
         */
        private JSONArray toApTrafficJson(List<ApTrafficInfo> apTrafficInfoList) throws JSONException {
            JSONArray jsonObjects = new JSONArray();
            if (apTrafficInfoList != null) {
                for (ApTrafficInfo apTrafficInfo : apTrafficInfoList) {
                    JSONObject jsonObject = new JSONObject();
                    RadioType radioType = apTrafficInfo.getRadioType();
                    if (radioType != null) {
                        jsonObject.put("radioType", radioType.getValue());
                    }
                    jsonObject.put("currentChannel", apTrafficInfo.getCurrentChannel());
                    RadioTypeStatus status = apTrafficInfo.getRadioTypeStatus();
                    if (status != null) {
                        jsonObject.put("radioTypeStatus", status.getValue());
                    }
                    List<TrafficInfo> trafficInfoList = apTrafficInfo.getTrafficInfoList();
                    JSONArray jsonArray = new JSONArray();
                    if (trafficInfoList != null && !trafficInfoList.isEmpty()) {
                        for (TrafficInfo trafficInfo : trafficInfoList) {
                            JSONObject infoObj = new JSONObject();
                            infoObj.put("apCount", trafficInfo.getApCount());
                            infoObj.put("channel", trafficInfo.getChannel());
                            infoObj.put("traffic", trafficInfo.getTraffic());
                            jsonArray.put(infoObj);
                        }
                    }
                    jsonObject.put("trafficInfoList", jsonArray);
                    jsonObjects.put(jsonObject);
                }
            }
            return jsonObjects;
        }

        /**
         * Success is reported with code "0" even when a put fails midway: the error is logged and
         * the partly built object is still delivered.
         */
        private void handleNeighborInfo(ApWlanNeighborInfo apWlanNeighborInfo, ResultCallback<JSONObject> callback) {
            JSONObject jsonObject = new JSONObject();
            Logger2.debug(TAG, "getApWlanNeighborInfo:apWlanNeighborInfo=" + apWlanNeighborInfo);
            try {
                jsonObject.put(ERROR_CODE, CODE_SUCCESS);
                jsonObject.put(ERROR_DESC, SUCCESS);
                jsonObject.put("apTrafficInfoList", toApTrafficJson(apWlanNeighborInfo.getApTrafficInfoList()));
                jsonObject.put("apWlanNeighborList", toWlanNeighborJson(apWlanNeighborInfo.getApWlanNeighborList()));
            } catch (JSONException e) {
                Logger2.error(TAG, "getApWlanNeighborInfo:", e);
            }
            if (callback != null) {
                callback.onResult(jsonObject, CODE_SUCCESS);
            }
        }

        /**
         * One object per neighbor with ssidName, bSsid, networkType, channel and rssi. A null list
         * gives an empty array.
         */
        private JSONArray toWlanNeighborJson(List<WLANNeighborInfo> wlanNeighborInfos) throws JSONException {
            JSONArray jsonObjects = new JSONArray();
            if (wlanNeighborInfos != null) {
                for (WLANNeighborInfo info : wlanNeighborInfos) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ssidName", info.getSsidName());
                    jsonObject.put("bSsid", info.getBSsid());
                    jsonObject.put("networkType", info.getNetworkType());
                    jsonObject.put("channel", info.getChannel());
                    jsonObject.put("rssi", info.getRssi());
                    jsonObjects.put(jsonObject);
                }
            }
            return jsonObjects;
        }

        @Override
        public void handle(ApWlanNeighborInfo result) {
            handleNeighborInfo(result, callback);
        }

        @Override
        public void exception(ActionException e) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(ERROR_CODE, e.getErrorCode());
                jsonObject.put(ERROR_DESC, e.getErrorMessage());
            } catch (JSONException e1) {
                Logger2.error(TAG, "getApWlanNeighborInfo:", e1);
            }
            if (callback != null) {
                callback.onResult(jsonObject, e.getErrorCode());
            }
            Logger2.error(TAG, "getApWlanNeighborInfo:errorCode=" + e.getErrorCode(), e);
        }
    }

    /**
     * Returns the task id from the start result; the result's getResult value is only logged.
     */
    private static class StartSpeedTestCallback implements Callback<StartSegmentSpeedTestResult> {
        private final ResultCallback<JSONObject> callback;

        private StartSpeedTestCallback(ResultCallback<JSONObject> callback) {
            this.callback = callback;
        }

        @Override
        public void handle(StartSegmentSpeedTestResult startSegmentSpeedTestResult) {
            Logger2.info(TAG, "startSegmentSpeedTest: result=" + startSegmentSpeedTestResult.getResult());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(TASK_ID, startSegmentSpeedTestResult.getTaskID());
                jsonObject.put(ERROR_CODE, CODE_SUCCESS);
                jsonObject.put(ERROR_DESC, SUCCESS);
            } catch (JSONException e) {
                Logger2.error(TAG, "startSegmentSpeedTest handle:", e);
            }
            if (callback != null) {
                callback.onResult(jsonObject, CODE_SUCCESS);
            }
        }

        @Override
        public void exception(ActionException e) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(ERROR_CODE, e.getErrorCode());
                jsonObject.put(ERROR_DESC, e.getErrorMessage());
            } catch (JSONException e2) {
                Logger2.error(TAG, "startSegmentSpeedTest exception:", e2);
            }
            if (callback != null) {
                callback.onResult(jsonObject, e.getErrorCode());
            }
            Logger2.error(TAG, "startSegmentSpeedTest:errorCode=" + e.getErrorCode(), e);
        }
    }

    private static class StopSpeedTestCallback implements Callback<StopSegmentSpeedTestResult> {
        private final ResultCallback<JSONObject> callback;

        private StopSpeedTestCallback(ResultCallback<JSONObject> callback) {
            this.callback = callback;
        }

        @Override
        public void handle(StopSegmentSpeedTestResult stopSegmentSpeedTestResult) {
            Logger2.debug(TAG, "stopSegmentSpeedTest:stopSegmentSpeedTestResult.isSuccess() =" + stopSegmentSpeedTestResult.isSuccess());
            JSONObject jsonObject = new JSONObject();
            // The code stays "" if a put throws before the assignment. For example, if the first
            // put in the success branch fails, the callback receives the partial JSON with code
            // "".
            String code = "";
            try {
                if (stopSegmentSpeedTestResult.isSuccess()) {
                    jsonObject.put(ERROR_CODE, CODE_SUCCESS);
                    jsonObject.put(ERROR_DESC, SUCCESS);
                    code = CODE_SUCCESS;
                } else {
                    code = "-1";
                    jsonObject.put(ERROR_CODE, "-1");
                    jsonObject.put(ERROR_DESC, "fail");
                }
            } catch (JSONException e) {
                Logger2.error(TAG, "stopSegmentSpeedTest:", e);
            }
            if (callback != null) {
                callback.onResult(jsonObject, code);
            }
        }

        @Override
        public void exception(ActionException e) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(ERROR_CODE, e.getErrorCode());
                jsonObject.put(ERROR_DESC, e.getErrorMessage());
            } catch (JSONException e2) {
                Logger2.error(TAG, "stopSegmentSpeedTest:", e2);
            }
            if (callback != null) {
                callback.onResult(jsonObject, e.getErrorCode());
            }
            Logger2.error(TAG, "stopSegmentSpeedTest:errorCode=" + e.getErrorCode(), e);
        }
    }

    /**
     * Asks for neighbor and channel data on all radios. It uses a fixed AP MAC literal and always
     * takes the gateway MAC from the stored preference.
     */
    public void queryApWlanNeighborInfo(final ResultCallback<JSONObject> callback) {
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }
        ApChannelInfo apChannelInfo = new ApChannelInfo();
        apChannelInfo.setApMac("000000000000");
        apChannelInfo.setRadioType(RadioType.ALL);

        controllerService.getApWlanNeighborInfo(lastCloudMac(), apChannelInfo, new ApWlanNeighborCallback(callback));
    }

    public void querySegmentSpeedTest(JSONObject jsonObject, final ResultCallback<JSONObject> callback) {
        if (segmentTestSpeedService == null) {
            segmentTestSpeedService = HwNetopenMobileSDK.getService(ISegmentTestSpeedService.class);
        }
        // Left empty if the request is null or the taskId read fails; the query is sent anyway.
        GetSegmentSpeedResultParam getSegmentSpeedResultParam = new GetSegmentSpeedResultParam();
        // Stays null when the request itself is null. Unlike stopSegmentSpeedTest, there is no
        // later fallback, so the SDK then receives a null MAC.
        String mac = null;
        if (jsonObject != null) {
            try {
                // An empty or missing "mac" falls back to the cached cloud MAC. A missing "taskId"
                // key throws, which leaves taskId unset. The query below is still sent in that
                // case, with those values.
                mac = TextUtils.isEmpty(jsonObject.optString(MAC)) ? lastCloudMac() : jsonObject.optString(MAC);//mac为空默认使用Cache的mac
                getSegmentSpeedResultParam.setTaskId(jsonObject.getString(TASK_ID));
            } catch (JSONException e) {
                Logger2.error(TAG, "getSegmentSpeedTest:", e);
            }
        }
        segmentTestSpeedService.getSegmentSpeedTest(mac, getSegmentSpeedResultParam, new Callback<List<GetSegmentSpeedResult>>() {
            @Override
            public void handle(List<GetSegmentSpeedResult> segmentTestSpeedRecordInfos) {
                // The record list is dereferenced here, so a null list from the SDK cannot be
                // reported as an empty list.
                Logger2.info(TAG, "getSegmentSpeedTest:segmentTestSpeedRecordInfos.size=" + segmentTestSpeedRecordInfos.size());
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(ERROR_CODE, CODE_SUCCESS);
                    jsonObject.put(ERROR_DESC, SUCCESS);
                    // speedList holds one object per record, built by toSpeedResultJson.
                    jsonObject.put("speedList", toSpeedResultArray(segmentTestSpeedRecordInfos));
                } catch (JSONException e) {
                    Logger2.error(TAG, "getSegmentSpeedTestHistoryRecord:", e);
                }
                if (callback != null) {
                    callback.onResult(jsonObject, CODE_SUCCESS);
                }
            }

            @Override
            public void exception(ActionException e) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(ERROR_CODE, e.getErrorCode());
                    jsonObject.put(ERROR_DESC, e.getErrorMessage());
                } catch (JSONException e2) {
                    Logger2.error(TAG, "getSegmentSpeedTest exception :", e2);
                }
                if (callback != null) {
                    callback.onResult(jsonObject, e.getErrorCode());
                }
                Logger2.error(TAG, "getSegmentSpeedTest:errorCode=" + e.getErrorCode(), e);
            }
        });
    }

    /**
     * No request parameters; the whole configuration is fetched and shaped by toConfigJson.
     */
    public void queryConfigManagement(final ResultCallback<JSONObject> callback) {
        if (segmentTestSpeedService == null) {
            segmentTestSpeedService = HwNetopenMobileSDK.getService(ISegmentTestSpeedService.class);
        }
        segmentTestSpeedService.getSegmentSpeedTestConfigManagement(new Callback<ConfigManagementInfo>() {
            @Override
            public void handle(ConfigManagementInfo configManagementInfo) {
                JSONObject resultJson = toConfigJson(configManagementInfo);
                if (callback != null) {
                    // The code passed here is "0" even when toConfigJson produced errorCode "-1"
                    // for a null result, so that failure shows only inside the JSON.
                    callback.onResult(resultJson, CODE_SUCCESS);
                }
            }

            @Override
            public void exception(ActionException e) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(ERROR_CODE, e.getErrorCode());
                    jsonObject.put(ERROR_DESC, e.getErrorMessage());
                } catch (JSONException e2) {
                    Logger2.error(TAG, "getSegmentSpeedTestConfigManagement:", e2);
                }
                if (callback != null) {
                    callback.onResult(jsonObject, e.getErrorCode());
                }
                Logger2.error(TAG, "getSegmentSpeedTestConfigManagement:errorCode=" + e.getErrorCode(), e);
            }
        });
    }

    /**
     * A null request sends nothing and never calls the callback.
     */
    public void startSegmentSpeedTest(JSONObject jsonObject, final ResultCallback<JSONObject> callback) {
        if (segmentTestSpeedService == null) {
            segmentTestSpeedService = HwNetopenMobileSDK.getService(ISegmentTestSpeedService.class);
        }
        if (jsonObject != null) {
            try {
                // An absent "list" gives an empty parameter list, which is still sent if "mac" is
                // present.
                JSONArray jsonArray = jsonObject.optJSONArray("list");
                List<StartSegmentSpeedTestParam> startSegmentSpeedTestParams = parseStartParamList(jsonArray);
                // Read after the list is parsed, so a parse failure in "list" never reaches this
                // line. Unlike query and stop, there is no fallback to the cached MAC: a missing
                // "mac" means no start request, and the callback gets "-1".
                String mac = jsonObject.getString(MAC);
                segmentTestSpeedService.startSegmentSpeedTest(mac, startSegmentSpeedTestParams, new StartSpeedTestCallback(callback));
            } catch (JSONException e) {
                // Parse errors from the whole request land here. A log entry is written and the
                // callback receives "-1".
                Logger2.error(TAG, "startSegmentSpeedTest:", e);
                if (callback != null) {
                    JSONObject errorJson = new JSONObject();
                    try {
                        errorJson.put(ERROR_CODE, "-1");
                        errorJson.put(ERROR_DESC, "fail");
                    } catch (JSONException e2) {
                        Logger2.error(TAG, "startSegmentSpeedTest:", e2);
                    }
                    callback.onResult(errorJson, "-1");
                }
            }

        }
    }

    /**
     * Keeps only devices where isAp is true. Missing names, types and MACs become "", online state
     * becomes "online" or "offline", and apType comes from the frequency-band helper applied to
     * the connect interface and AP MAC.
     */
    private JSONArray toApList(List<LanDevice> lanDevices) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (LanDevice device : lanDevices) {
            if (device.isAp()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("apType", WifiDeviceUtils.getFrequencyBand(device.getConnectInterface(), device.getApMac()));
                jsonObject.put("deviceName", TextUtils.isEmpty(device.getName()) ? "" : device.getName());
                jsonObject.put("deviceType", TextUtils.isEmpty(device.getApDeviceType()) ? "" : device.getApDeviceType());
                jsonObject.put("isOnline", device.isOnline() ? "online" : "offline");
                jsonObject.put(MAC, TextUtils.isEmpty(device.getMac()) ? "" : device.getMac());
                jsonArray.put(jsonObject);
            }
        }

        return jsonArray;
    }

    /**
     * With a null callback, the AP list is built but neither attached nor reported.
     */
    private void putApList(List<LanDevice> lanDevices, JSONObject jsonObject, final ResultCallback<JSONObject> callback) throws JSONException {
        JSONArray jsonArray = toApList(lanDevices);
        if (callback != null) {
            jsonObject.put("apList", jsonArray);
            callback.onResult(jsonObject, CODE_SUCCESS);
        }

    }

    /**
     * Lists the LAN devices of the gateway named by the stored preference and reports only the
     * access points among them.
     */
    public void queryLanDeviceList(final ResultCallback<JSONObject> callback) {
        if (controllerService == null) {
            controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
        }

        controllerService.queryLanDeviceListEx(lastCloudMac(), new Callback<List<LanDevice>>() {
            @Override
            public void handle(List<LanDevice> lanDevices) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(ERROR_CODE, CODE_SUCCESS);
                    jsonObject.put(ERROR_DESC, SUCCESS);
                    // A null or empty device list is reported as success with an empty apList
                    // instead of calling toApList.
                    if (lanDevices == null || lanDevices.size() == 0) {
                        if (callback != null) {
                            jsonObject.put("apList", new JSONArray());
                            callback.onResult(jsonObject, CODE_SUCCESS);
                        }
                        return;
                    }

                    putApList(lanDevices, jsonObject, callback);

                } catch (JSONException e) {
                    Logger2.error(TAG, "queryLanDeviceListEx handle exception:", e);
                }
            }

            @Override
            public void exception(ActionException e) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(ERROR_CODE, e.getErrorCode());
                    jsonObject.put(ERROR_DESC, e.getErrorMessage());
                } catch (JSONException e2) {
                    Logger2.error(TAG, "queryLanDeviceListEx exception:", e2);
                }
                if (callback != null) {
                    callback.onResult(jsonObject, e.getErrorCode());
                }
                Logger2.error(TAG, "queryLanDeviceListEx:errorCode=" + e.getErrorCode(), e);
            }
        });
    }

    /**
     * Reads mac, taskId and indexList in that order, so a missing key stops the reads after it.
     * For example, {"taskId":"7","indexList":"1,2"} throws at mac. taskId and indexList then stay
     * unset, mac falls back to the preference and the stop is sent with an empty parameter.
     */
    public void stopSegmentSpeedTest(JSONObject jsonObject, final ResultCallback<JSONObject> callback) {
        if (segmentTestSpeedService == null) {
            segmentTestSpeedService = HwNetopenMobileSDK.getService(ISegmentTestSpeedService.class);
        }
        String mac = null;
        StopSegmentSpeedTestParam stopSegmentSpeedTestParam = new StopSegmentSpeedTestParam();
        if (jsonObject != null) {
            try {
                mac = jsonObject.getString(MAC);
                String taskId = jsonObject.getString(TASK_ID);
                String indexList = jsonObject.getString("indexList");
                stopSegmentSpeedTestParam.setTaskId(taskId);
                stopSegmentSpeedTestParam.setIndexList(indexList);
            } catch (JSONException e) {
                Logger2.error(TAG, "getSegmentSpeedTest:", e);
            }
        }
        // Covers a null request, a missing mac key and an empty mac value alike.
        if (TextUtils.isEmpty(mac)) {
            mac = lastCloudMac();
        }
        segmentTestSpeedService.stopSegmentSpeedTest(mac, stopSegmentSpeedTestParam, new StopSpeedTestCallback(callback));
    }
}
