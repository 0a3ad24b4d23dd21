package com.huawei.netopen.common.webviewbridge;

import android.content.Context;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.huawei.netopen.homenetwork.common.entity.DeviceInfo;
import com.huawei.netopen.mobile.sdk.ActionException;

import app.log.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the bridges a WebView page calls through addJavascriptInterface. Each answer runs the
 * page's function callbackName(callbackId, result), result being JSON text: the data on success,
 * {"errCode": ..., "errMsg": ...} on failure.
 */
public class BaseJSBridge {

    final String logTag = BaseJSBridge.class.getName();

    protected Context context;

    protected WebView webView;

    protected String deviceId;

    protected AppViewInterface appViewInterface;

    /**
     * Devices of the gateway as last read from its attached-device list.
     */
    List<DeviceInfo> netDeviceList = new ArrayList<>();

    /**
     * Leaves the context, WebView, gateway and host unset, so nothing reaches a page.
     */
    @Deprecated
    protected BaseJSBridge() {
    }

    public BaseJSBridge(Context context, WebView webView, String deviceId, AppViewInterface appViewInterface) {
        this.context = context;
        this.webView = webView;
        this.deviceId = deviceId;
        this.appViewInterface = appViewInterface;
    }

    /**
     * Runs callbackName(callbackId, result) in the page, on the WebView's thread.
     */
    protected void callBack(String callbackName, String callbackId, String result) {
        if (webView == null) {
            return;
        }
        final String script = callbackName + "(" + JSONObject.quote(callbackId) + "," + JSONObject.quote(result) + ")";
        webView.post(() -> webView.evaluateJavascript(script, null));
    }

    protected void handleExceptionCallback(String errorCallbackName, String callbackId, ActionException exception) {
        JSONObject result = new JSONObject();
        try {
            result.put("errCode", exception.getErrorCode());
            result.put("errMsg", exception.getErrorMessage());
        } catch (JSONException e) {
            Logger2.error(logTag, "handleExceptionCallback", e);
        }
        callBack(errorCallbackName, callbackId, result.toString());
    }

    /**
     * Success without data: {"errCode":"0"}.
     */
    protected void handleSimpleCorrectCallback(String callbackName, String callbackId) {
        JSONObject result = new JSONObject();
        try {
            result.put("errCode", "0");
        } catch (JSONException e) {
            Logger2.error(logTag, "handleSimpleCorrectCallback", e);
        }
        callBack(callbackName, callbackId, result.toString());
    }

    /**
     * Hands the page the devices last read, as a JSON array.
     */
    void processNetDeviceList(String callbackName, String callbackId) {
        callBack(callbackName, callbackId, JSON.toJSONString(netDeviceList));
    }
}
