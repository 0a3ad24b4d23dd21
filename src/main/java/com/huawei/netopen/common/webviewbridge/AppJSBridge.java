/*
 * Exposes JavaScript-callable methods to a WebView page so it can reach mobile SDK services:
 * segment speed tests (start, stop, results), evaluation thresholds, the gateway name and LAN
 * device manufacturing info. Each method parses its JSON string argument, calls the matching SDK
 * service asynchronously, and answers through caller-named callbacks. Success goes to the
 * inherited callBack and failure to handleExceptionCallback. Every call except
 * queryEvaluationThreshold passes the inherited deviceId. The two result queries share
 * parseSegmentResultParam and fetchSegmentResult, and differ only in how much of the converted
 * result they return to the page.
 */
package com.huawei.netopen.common.webviewbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import app.log.Logger2;
import com.huawei.netopen.common.util.SafeText;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeviceTypeInfo;
import com.huawei.netopen.mobile.sdk.service.segment.ISegmentTestSpeedService;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.DownLoadProtocol;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.DownLoadTool;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.GetSegmentSpeedResultParam;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.SegmentSpeedResult;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.StartSegmentSpeedTestParam;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.StartSegmentSpeedTestResult;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.StopSegmentSpeedTestParam;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.StopSegmentSpeedTestResult;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.UpLoadProtocol;
import com.huawei.netopen.mobile.sdk.service.segment.pojo.UpLoadTool;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.WidgetMeta;
import com.huawei.netopen.mobile.sdk.service.system.ISystemService;
import com.huawei.netopen.mobile.sdk.service.system.pojo.EvaluationThreshold;
import com.huawei.netopen.mobile.sdk.view.HwWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppJSBridge extends BaseJSBridge {

    private final String logTag = AppJSBridge.class.getName();

    /**
     * Set only by the six-argument constructor, so it stays null when either four-argument
     * constructor is used.
     */
    private List<WidgetMeta> widgetList = null;

    /**
     * Host callback supplied only through the six-argument constructor; null for the other
     * constructors.
     */
    private CloudStorageDataCallBack cloudStorageCallBack;

    /**
     * Host-side hooks for receiving key/value data and requests to open a page by title, type and
     * index.
     */
    public interface CloudStorageDataCallBack {
        void setData(String key, String value);

        void openActivity(String title, String pageType, String pageIndex);
    }

    @Deprecated
    protected AppJSBridge() {
    }

    public AppJSBridge(Context context, WebView webView, String deviceID, AppViewInterface appViewInterface) {
        super(context, webView, deviceID, appViewInterface);
    }

    public AppJSBridge(Context context, HwWebView webView, String deviceID, AppViewInterface appViewInterface) {
        super(context, webView, deviceID, appViewInterface);
    }

    /**
     * Expects a non-null widgetMetaList, because its size is logged right after it is stored.
     */
    public AppJSBridge(Context context, WebView webView, String deviceID, List<WidgetMeta> widgetMetaList,
        AppViewInterface appViewInterface, CloudStorageDataCallBack callBack) {
        super(context, webView, deviceID, appViewInterface);
        widgetList = widgetMetaList;
        cloudStorageCallBack = callBack;
        Logger2.info(logTag, "AppJSBridge constructor widgetList" + widgetList.size());
    }

    /**
     * Reads {"taskId":"..."} into a request object. A missing key yields "" through optString.
     * Malformed JSON is only logged, and the object comes back without a task id set rather than
     * failing the call.
     */
    private GetSegmentSpeedResultParam parseSegmentResultParam(String parameters) {
        GetSegmentSpeedResultParam getSegmentSpeedResultParam = new GetSegmentSpeedResultParam();
        try {
            JSONObject jsonObject = new JSONObject(parameters);
            getSegmentSpeedResultParam.setTaskId(jsonObject.optString("taskId"));
        } catch (JSONException e) {
            Logger2.error(logTag, "Parse json exception", e);
        }
        return getSegmentSpeedResultParam;
    }

    /**
     * Converts the SDK result to an org.json object by serializing it with fastjson and re-parsing
     * the text, so callers can read fields such as segmentSpeedResultList by name. On success the
     * callback always receives a non-null object, and SDK errors are passed on unchanged.
     */
    private void fetchSegmentResult(GetSegmentSpeedResultParam param, Callback<JSONObject> callback) {
        HwNetopenMobileSDK.getService(ISegmentTestSpeedService.class).getSegmentResultAndStatus(deviceId, param,
            new Callback<SegmentSpeedResult>() {
                @Override
                public void handle(SegmentSpeedResult segmentSpeedResult) {
                    JSONObject result = null;
                    try {
                        result = new JSONObject(JSON.toJSONString(segmentSpeedResult));
                        JSONArray jsonArray = result.getJSONArray("segmentSpeedResultList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject arrJson = jsonArray.getJSONObject(i);
                            arrJson.put("downloadRemoteAddr", arrJson.getString("downloadRemoteAddr"));
                            arrJson.put("uploadRemoteAddr", arrJson.getString("uploadRemoteAddr"));
                        }
                    } catch (JSONException e) {
                        Logger2.debug(logTag, "", e);
                    }
                    // If segmentSpeedResult is null, fastjson writes "null", the JSONObject
                    // constructor throws and result stays null, so an empty {} is delivered. If
                    // only the list lookup fails, result was already assigned, so the converted
                    // object is still delivered.
                    callback.handle(result != null ? result : new JSONObject());
                }
                @Override
                public void exception(ActionException actionException) {
                    callback.exception(actionException);
                }
            });
    }

    /**
     * Replies with the whole converted result object as text, list included, whereas
     * segmentGetTestResult replies with just the list.
     */
    @JavascriptInterface
    public void getSegmentResultAndStatus(String parameters, String onResponseCallback, String onSCBCallback,
        final String onSuperErrorCallback) {
        GetSegmentSpeedResultParam getSegmentSpeedResultParam = parseSegmentResultParam(parameters);
        fetchSegmentResult(getSegmentSpeedResultParam, new Callback<JSONObject>() {
            @Override
            public void handle(JSONObject jsonObject) {
                callBack(onSCBCallback, onResponseCallback, jsonObject.toString());
            }

            @Override
            public void exception(ActionException actionException) {
                handleExceptionCallback(onSuperErrorCallback, onResponseCallback, actionException);
            }
        });
    }

    /**
     * Needs no device id; the threshold object is serialized as is with fastjson.
     */
    @JavascriptInterface
    public void queryEvaluationThreshold(String onResponseCallback, final String onSCBCallback,
        final String onSuperErrorCallback) {
        HwNetopenMobileSDK.getService(ISystemService.class).queryEvaluationThreshold(new Callback<EvaluationThreshold>() {
            @Override
            public void handle(EvaluationThreshold evaluationThreshold) {
                callBack(onSCBCallback, onResponseCallback, JSON.toJSONString(evaluationThreshold));
            }
            @Override
            public void exception(ActionException actionException) {
                handleExceptionCallback(onSuperErrorCallback, onResponseCallback, actionException);
            }
        });
    }

    /**
     * Wraps the name as {"errCode":"0","ontName":name}.
     */
    @JavascriptInterface
    public void queryGatewayName(String onResponseCallback, final String onSCBCallback,
        final String onSuperErrorCallback) {
        HwNetopenMobileSDK.getService(IControllerService.class).getGatewayName(deviceId, new Callback<String>() {
            @Override
            public void handle(String name) {
                JSONObject result = new JSONObject();
                try {
                    result.put("errCode", "0");
                    result.put("ontName", name);
                } catch (JSONException e) {
                    Logger2.error(logTag, "queryGatewayName", e);
                    // A put failure is reported as ActionException "-7". The return keeps a
                    // success callback from following the error.
                    handleExceptionCallback(onSuperErrorCallback, onResponseCallback, new ActionException("-7"));
                    return;
                }
                callBack(onSCBCallback, onResponseCallback, result.toString());
            }
            @Override
            public void exception(ActionException actionException) {
                handleExceptionCallback(onSuperErrorCallback, onResponseCallback, actionException);
            }
        });
    }

    /**
     * parameters must be a JSON array of strings, for example ["a","b"], which becomes the address
     * list sent to the service. The reply is the device type list serialized as a JSON array.
     */
    @JavascriptInterface
    public void queryLanDeviceManufacturingInfoList(String parameters, String onResponseCallback,
        String onSCBCallback, final String onSuperErrorCallback) {
        List<String> macAddressList = JSON.parseArray(parameters, String.class);
        HwNetopenMobileSDK.getService(IControllerService.class).queryLanDeviceManufacturingInfoList(deviceId,
            macAddressList, new Callback<List<DeviceTypeInfo>>() {
                @Override
                public void handle(List<DeviceTypeInfo> deviceTypeInfoList) {
                    callBack(onSCBCallback, onResponseCallback, JSON.toJSONString(deviceTypeInfoList));
                }
                @Override
                public void exception(ActionException actionException) {
                    handleExceptionCallback(onSuperErrorCallback, onResponseCallback, actionException);
                }
            });
    }

    /**
     * Replies with only the segmentSpeedResultList array.
     */
    @JavascriptInterface
    public void segmentGetTestResult(String parameters, String onResponseCallback, String onSCBCallback,
        final String onSuperErrorCallback) {
        GetSegmentSpeedResultParam getSegmentSpeedResultParam = parseSegmentResultParam(parameters);
        fetchSegmentResult(getSegmentSpeedResultParam, new Callback<JSONObject>() {
            @Override
            public void handle(JSONObject jsonObject) {
                try {
                    // Fails for the {} fallback delivered by fetchSegmentResult, which then turns
                    // into an error callback with code "-7".
                    JSONArray segmentSpeedResultList = jsonObject.getJSONArray("segmentSpeedResultList");
                    callBack(onSCBCallback, onResponseCallback, segmentSpeedResultList.toString());
                } catch (JSONException e) {
                    Logger2.error(logTag, "Parse json exception", e);
                    handleExceptionCallback(onSuperErrorCallback, onResponseCallback, new ActionException("-7"));
                }
            }

            @Override
            public void exception(ActionException actionException) {
                handleExceptionCallback(onSuperErrorCallback, onResponseCallback, actionException);
            }
        });

    }

    /**
     * parameters look like {"segmentTestSpeedSettingList":[{...},...]}. fastjson maps each item
     * onto a settings object. The upload and download tool and protocol fields are then
     * overwritten from integer indexes through their factory methods.
     */
    @JavascriptInterface
    public void segmentStartTest(String parameters, String onResponseCallback, String onSCBCallback,
        final String onSuperErrorCallback) {
        List<StartSegmentSpeedTestParam> segmentTestSpeedSettingList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(parameters);
            JSONArray jsonArray = jsonObject.optJSONArray("segmentTestSpeedSettingList");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    StartSegmentSpeedTestParam startSegmentSpeedTestParam = JSON.parseObject(item.toString(),
                        StartSegmentSpeedTestParam.class);
                    // optInt returns 0 for a missing key, so an item without "uploadTestTool" is
                    // built from index 0. The same holds for the three fields below.
                    startSegmentSpeedTestParam.setUploadTestTool(
                        UpLoadTool.createUpLoadToolByindex(item.optInt("uploadTestTool")));
                    startSegmentSpeedTestParam.setUploadTestProtocol(
                        UpLoadProtocol.createUpLoadProtocolByindex(item.optInt("uploadTestProtocol")));
                    startSegmentSpeedTestParam.setDownloadTestTool(
                        DownLoadTool.createDownLoadToolByindex(item.optInt("downloadTestTool")));
                    startSegmentSpeedTestParam.setDownloadTestProtocol(
                        DownLoadProtocol.createDownLoadProtocolByindex(item.optInt("downloadTestProtocol")));
                    segmentTestSpeedSettingList.add(startSegmentSpeedTestParam);
                }
            }
        } catch (JSONException e) {
            // A parse failure is only logged. The test still starts with the items collected
            // before the failure, possibly an empty list.
            Logger2.error(logTag, SafeText.safeExceptionLog(e));
        }
        HwNetopenMobileSDK.getService(ISegmentTestSpeedService.class).startSegmentSpeedTest(deviceId,
            segmentTestSpeedSettingList, new Callback<StartSegmentSpeedTestResult>() {
                @Override
                public void handle(StartSegmentSpeedTestResult startSegmentSpeedTestResult) {
                    // Replies with {"resultCode":...,"taskId":...}; a null SDK result gives "{}"
                    // with no error.
                    JSONObject result = new JSONObject();
                    if (startSegmentSpeedTestResult != null) {
                        try {
                            result.put("resultCode", startSegmentSpeedTestResult.getResult());
                            result.put("taskId", startSegmentSpeedTestResult.getTaskID());
                        } catch (JSONException e) {
                            Logger2.debug(logTag, "", e);
                        }
                    }
                    callBack(onSCBCallback, onResponseCallback, result.toString());
                }

                @Override
                public void exception(ActionException actionException) {
                    handleExceptionCallback(onSuperErrorCallback, onResponseCallback, actionException);
                }
            });
    }

    /**
     * Reads taskId and joins indexList into one comma string with a trailing comma: ["1","2"]
     * becomes "1,2,". An absent array or unparsable input gives "".
     */
    @JavascriptInterface
    public void segmentStopTest(String parameters, String onResponseCallback, String onSCBCallback,
        final String onSuperErrorCallback) {
        StopSegmentSpeedTestParam stopSegmentSpeedTestParam = new StopSegmentSpeedTestParam();
        StringBuilder sb = new StringBuilder();
        try {
            JSONObject jsonObject = new JSONObject(parameters);
            stopSegmentSpeedTestParam.setTaskId(jsonObject.optString("taskId"));
            JSONArray jsonArray = jsonObject.optJSONArray("indexList");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String item = jsonArray.getString(i);
                    sb.append(item).append(',');
                }
            }
        } catch (JSONException e) {
            Logger2.debug(logTag, "", e);
        }
        stopSegmentSpeedTestParam.setIndexList(sb.toString());
        HwNetopenMobileSDK.getService(ISegmentTestSpeedService.class).stopSegmentSpeedTest(deviceId,
            stopSegmentSpeedTestParam, new Callback<StopSegmentSpeedTestResult>() {
                @Override
                public void handle(StopSegmentSpeedTestResult stopSegmentSpeedTestResult) {
                    // The stop result's content is not forwarded; the page only gets the plain
                    // success reply.
                    handleSimpleCorrectCallback(onSCBCallback, onResponseCallback);
                }
                @Override
                public void exception(ActionException actionException) {
                    handleExceptionCallback(onSuperErrorCallback, onResponseCallback, actionException);
                }
            });
    }
}
