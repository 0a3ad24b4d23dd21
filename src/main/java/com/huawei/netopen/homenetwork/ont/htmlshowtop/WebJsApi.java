/*
 * Exposes native calls to page scripts through @JavascriptInterface methods, each taking the
 * script's data and a CompletionHandler for the reply. Style calls go straight to the WebPageHost;
 * topology, AP list, reload, back and device-page calls go to the TopoDataProvider obtained with
 * that host. destroy releases the provider and drops the host.
 */
package com.huawei.netopen.homenetwork.ont.htmlshowtop;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.huawei.netopen.homenetwork.common.view.dsbridge.CompletionHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Js接口
 */

public class WebJsApi {
    private WebPageHost webActivity;

    public WebJsApi(WebPageHost webActivity) {
        this.webActivity = webActivity;
    }

    @JavascriptInterface
    public void setBarStyle(Object data, CompletionHandler handler) {
        Map<String, String> responseMap = new HashMap<>();
        responseMap.put("errorCode", "0");
        handler.complete(JSON.toJSONString(responseMap));
        JSONObject json = (JSONObject) data;
        // optString and optBoolean return an empty string and false when a key is missing.
        String barBgColor = json.optString("barBackgroundColor");
        boolean isBarFontBlackColor = json.optBoolean("isBarFontBlackColor");
        webActivity.setBarStyle(barBgColor, isBarFontBlackColor);
    }

    @JavascriptInterface
    public void getAppStyle(Object data, CompletionHandler handler) {
        String barBackgroundColor = webActivity.getAppStyle();
        Map<String, String> responseMap = new HashMap<>();
        responseMap.put("backgroundColor", barBackgroundColor);
        responseMap.put("errorCode", "0");
        handler.complete(JSON.toJSONString(responseMap));
    }

    @JavascriptInterface
    public void getResource(Object data, CompletionHandler handler) {
        JSONObject jsonData = TopoDataProvider.getInstance(webActivity).getResource();
        handler.complete(jsonData);
    }

    /**
     * Neither reloadtopo nor back calls handler.complete, so the page gets no reply from these
     * methods.
     */
    @JavascriptInterface
    public void reloadtopo(Object data, CompletionHandler handler) {
        TopoDataProvider.getInstance(webActivity).requestReload();
    }

    @JavascriptInterface
    public void back(Object data, CompletionHandler handler) {
        TopoDataProvider.getInstance(webActivity).requestGoBack();
    }

    @JavascriptInterface
    public void getRealTopo(Object data, CompletionHandler handler) {
        // The handler is passed along, so the reply goes out whenever the provider completes it.
        TopoDataProvider.getInstance(webActivity).reloadTopology(handler);
    }

    @JavascriptInterface
    public void getApList(Object data, CompletionHandler handler) {
        TopoDataProvider.getInstance(webActivity).requestApList(handler);
    }

    @JavascriptInterface
    public void openDevManagePage(Object data, CompletionHandler handler) {
        JSONObject responseData = TopoDataProvider.getInstance(webActivity).openDevicePage((JSONObject) data);
        handler.complete(responseData);
    }

    public void destroy() {
        TopoDataProvider.getInstance(webActivity).release();
        // Cleared after release so this object no longer refers to the hosting activity.
        webActivity = null;
    }
}
