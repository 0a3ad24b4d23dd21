/*
 * Declares what the hosting screen must provide to the web bridge: page navigation, title bar and
 * bar style control, image and video viewers, QR scanning, plugin resources, app style and target
 * strings, topology data and file pickers. The asynchronous operations (scan, getRealTopo,
 * chooseFiles, chooseWifiTestFiles) hand their results to an SDK Callback instead of returning
 * them.
 */
package com.huawei.netopen.common.webviewbridge;

import android.webkit.WebView;

import com.huawei.netopen.common.entity.ScannerResult;
import com.huawei.netopen.common.entity.StorageFile;
import com.huawei.netopen.mobile.sdk.Callback;

import java.util.List;

import org.json.JSONObject;

public interface AppViewInterface {
    /**
     * Fixed navigation targets for the typed openActivity overload, as an alternative to passing a
     * target name string.
     */
    enum ActivityTarget {
        /**
         * appStore
         */
        APP_STORE,
        /**
         * MyNetwork
         */
        MY_NETWORK,

        /**
         * SmartDevice
         */
        SMART_DEVCIE,

        /**
         * 发现智能设备
         */
        FIND_SMART_DEVICE,

        /**
         * 我家的智能设备
         */
        MY_HOME_DEVICE,

        /**
         * 我家的在线智能设备
         */
        MY_HOME_ONLINE_DEVICE,

        /**
         * 我家的离线智能设备
         */
        MY_HOME_OFFLINE_DEVICE
    }

    boolean openActivity(String target);

    boolean openActivity(ActivityTarget target);

    /**
     * Same as the string form, plus a JSON object of parameters for the target page.
     */
    boolean openActivity(String target, JSONObject param);

    boolean closeActivityPage();

    boolean hideActivityTitleBar();

    boolean showActivityTitleBar();

    boolean setActivityTitleBar(String title);

    boolean openWebView(WebView webView, String url);

    boolean openImageViewer(String json);

    boolean openVideoViewer(String json, String videoUri);

    String getImgFileList(String path);

    boolean setBarStyle(String style, boolean isLogined);

    void scan(Callback<ScannerResult> callback);

    String getPluginResource(String params);

    String getAppStyle();

    String getAppTarget();

    boolean isBatelcoVersion();

    void getRealTopo(Callback<JSONObject> callback);

    void chooseFiles(Callback<List<StorageFile>> callback);

    void chooseWifiTestFiles(String wifiSSID, Callback<List<String>> callback);

}
