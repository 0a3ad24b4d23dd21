/*
 * Hosts a local plugin page in a DWebView and exposes native actions to it through PluginView,
 * PluginJsApi and AppJSBridge. onInitView runs initView, which finds the web view, and then
 * initWebPage, which registers a Wi-Fi receiver, configures the view and loads the plugin URL
 * taken from the launching intent. The receiver times Wi-Fi reconnects and pushes start and end
 * times, destination MAC and ping target into the WifiTestManager singleton. The static currentUrl
 * is shared by all instances, and openLocalPage resolves sibling files against it.
 * onActivityResult answers the image-pick handler stored by requestPickImage and reloads the page
 * after the location-settings screen.
 */
package com.huawei.netopen.homenetwork.plugin;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.DhcpInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.netopen.common.webviewbridge.AppJSBridge;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.statusbar.DeviceUtils;
import com.huawei.netopen.homenetwork.common.utils.ColorUtils;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.utils.RootUtil;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.common.view.dsbridge.CompletionHandler;
import com.huawei.netopen.homenetwork.common.view.dsbridge.DWebView;
import com.huawei.netopen.homenetwork.plugin.util.FileUtils;
import com.huawei.netopen.homenetwork.plugin.wifitest.PingScheduler;
import com.huawei.netopen.homenetwork.plugin.wifitest.WifiTestManager;

import jo.zain.zfiberwifi.R;

import app.config2.AppPreferences;
import app.log.Logger2;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginWebViewActivity extends UIActivity implements PluginView {
    /**
     * Request code passed to startActivityForResult in requestPickImage and matched in
     * onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    /**
     * Matches a path up to the first slash after the last dot that is itself followed by a slash;
     * for "/a/b.c/d/index.html" find() yields "/a/b.c/".
     */
    private static final Pattern FILE_PATH_PATTERN = Pattern.compile(".*\\.+.*?/{1}");

    /**
     * Static, so it holds the page most recently loaded by any instance; it is set in initWebPage
     * and read by openLocalPage.
     */
    private static String currentUrl;

    private DWebView webView;

    /**
     * Counts Wi-Fi broadcasts starting at 1 and is used only to tag log lines.
     */
    int stateChangeCount = 1;

    private WifiStateReceiver wifiReceiver;

    /**
     * While true, an ASSOCIATED state does not overwrite the start time; COMPLETED records the end
     * time and clears it.
     */
    private boolean isReconnecting;

    private String pluginName;

    /**
     * Cleared on the first COMPLETED state seen while no reconnect is pending.
     */
    private boolean isFirstConnect = true;

    private PluginJsApi jsApi;

    public static String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * Stored by requestPickImage and completed in onActivityResult; a later pick request replaces
     * it.
     */
    private CompletionHandler<JSONObject> jsCompletionHandler;

    /**
     * Needs webView to be assigned already by initView; the receiver registered here is
     * unregistered in onDestroy.
     */
    private void initWebPage() {
        WifiTestManager.getInstance().refreshAccountKeys();
        wifiReceiver = new WifiStateReceiver();
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        registerReceiver(wifiReceiver, wifiFilter);
        final String urlPath;
        {
            Intent intent = getIntent();
            urlPath = intent.getStringExtra("url");
            pluginName = intent.getStringExtra("name");
        }
        PluginWebViewActivity.setCurrentUrl(urlPath);//当前urlPath

        String webUrl = urlPath;
        if (!TextUtils.isEmpty(urlPath)) {
            webUrl = "file://" + urlPath;
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(PluginWebViewActivity.this).setTitle(
                    url.contains("/") && url.length() > (url.lastIndexOf("/") + 1) ? url.substring(url.lastIndexOf("/") + 1) : url).setMessage(
                    message).setPositiveButton("Ok", (dialog, which) -> result.confirm()).setCancelable(false).create().show();
                // Returning true tells WebView that the alert is handled here, so its default
                // dialog is not shown.
                return true;
            }
        });

        jsApi = new PluginJsApi(this);
        DWebView.setWebContentsDebugEnabled();
        String mac = AppPreferences.getString("mac");
        AppJSBridge appJSBridge = new AppJSBridge(this, this.webView, mac, null);
        this.webView.addJavascriptInterface(appJSBridge, "AppJSBridge");

        webView.addJavascriptObject(jsApi, null);
        webView.disableJavascriptDialogBlock(true);
        // 支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置可以访问文件
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(false);
        // 设置不保存密码
        webView.getSettings().setSavePassword(false);
        if (LocaleUtils.isArabic()) {
            webUrl = LocaleUtils.appendRtlParam(webUrl);
        }
        // Both test plugins get two extra query parameters; the quick speed test gets two more,
        // while the Wi-Fi evaluation page instead turns immersive mode off.
        if (TextUtils.equals(pluginName, "WIFI_EVALUATION") || "QUICK_SPEED_TEST".equals(pluginName)) {
            webUrl = NetworkUtils2.appendUrlParam(3, NetworkUtils2.appendUrlParam(0, webUrl, this), this);
            if ("QUICK_SPEED_TEST".equals(pluginName)) {
                webUrl = NetworkUtils2.appendUrlParam(2, NetworkUtils2.appendUrlParam(1, webUrl, this), this);
            } else {
                setImmersive(false);
            }
        }
        Logger2.debug(getLocalClassName(), "mDwvWeb.loadUrl...url:" + webUrl);
        webView.loadUrl(webUrl);
    }

    /**
     * Below Android O the link is loaded into the same view and consumed; from O on, returning
     * false lets WebView load it itself, which also keeps navigation inside the view.
     */
    private static class UrlOverrideWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                view.loadUrl(url);
                return true;
            }
            return false;
        }
    }

    /**
     * Must run before initWebPage, which uses webView.
     */
    private void initView() {
        Logger2.debug(getLocalClassName(), "plugin begin...url:" + getCurrentUrl());
        // 获取webView对象
        webView = findViewById(R.id.dwv_web);
        DWebView.setWebContentsDebugEnabled();
        // 获取webView客户端对象
        webView.setWebViewClient(new UrlOverrideWebViewClient());

    }

    /**
     * Reads the DHCP gateway of the current Wi-Fi and makes it the ping target, unless it is
     * empty, already the target, or equal to RootUtil's default IP.
     */
    private void updateIp() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            DhcpInfo info = wifiManager.getDhcpInfo();
            Logger2.info(TAG, "updateIp:info = " + info);
            if (info != null) {
                // The gateway comes as an int-packed address and is converted here to dotted text.
                String ip = NetworkUtils2.intToIpAddress(info.gateway);
                String defaultIP = WifiTestManager.getInstance().getPingTarget();
                if (!TextUtils.isEmpty(ip) && !TextUtils.equals(defaultIP, ip) && !TextUtils.equals(RootUtil.getDefaultIp(this), ip)) {
                    WifiTestManager.getInstance().setPingTarget(ip);
                }
            }
        } else {
            Logger2.info(TAG, "updateIp:wifiManager = null");
        }

    }

    /**
     * Measures reconnect time from supplicant state changes; only SUPPLICANT_STATE_CHANGED_ACTION
     * is acted on, and network-state broadcasts are just logged and counted. For example,
     * DISCONNECTED at 1000 ms followed by COMPLETED at 3500 ms logs a gap of 2500 ms.
     */
    private class WifiStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Logger2.info("PluginWebView count=" + stateChangeCount, "action=" + intent.getAction());
            // Network-state broadcasts carry no EXTRA_NEW_STATE, so this is null for them.
            SupplicantState supplicantState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
            Logger2.info("PluginWebView count=" + stateChangeCount, "SupplicantState: " + supplicantState);
            stateChangeCount++;
            if (TextUtils.equals(intent.getAction(), WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                if (supplicantState == SupplicantState.DISCONNECTED) {
                    isReconnecting = true;
                    long startTime = System.currentTimeMillis();
                    Logger2.info("PluginWebView", "DISCONNECTED,startTime= " + startTime);
                    WifiTestManager.getInstance().setStartTime(startTime);
                } else if (supplicantState == SupplicantState.ASSOCIATED) {

                    // An association with no disconnect before it starts the timer, unless
                    // WifiTestManager reports that a switch is in progress.
                    if (!isReconnecting && !WifiTestManager.getInstance().isSwitching()) {
                        isReconnecting = true;
                        long startTime = System.currentTimeMillis();
                        Logger2.info("PluginWebView", "ASSOCIATED,startTime= " + startTime);
                        WifiTestManager.getInstance().setStartTime(startTime);
                    }
                    return;
                } else if (supplicantState == SupplicantState.COMPLETED) {
                    // Ends the timing, then refreshes the destination MAC and the ping target for
                    // the new connection.
                    if (isReconnecting) {
                        isReconnecting = false;
                        long endTime = System.currentTimeMillis();
                        Logger2.info("PluginWebView", "COMPLETED,endTime= " + endTime);
                        WifiTestManager.getInstance().setEndTime(endTime);
                        long gap = endTime - WifiTestManager.getInstance().getStartTime();
                        Logger2.info("PluginWebView", "endTime - startTime = " + gap);

                        WifiTestManager.getInstance().updateDestMac();

                        updateIp();
                    } else {
                        // A COMPLETED state with no pending reconnect records nothing.
                        if (isFirstConnect) {
                            isFirstConnect = false;
                            return;
                        }
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }

    public static void setCurrentUrl(String currentUrl) {
        PluginWebViewActivity.currentUrl = currentUrl;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plugin_web_view;
    }

    /**
     * Immersive mode is turned off and the locale applied before the views are built.
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setImmersive(false);
        LocaleUtils.applyCurrentLocale();
        initView();
        initWebPage();
        // On Android P and later with location services off, asks the user to enable them;
        // confirming opens location settings with request code 49, which onActivityResult checks
        // for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !NetworkUtils2.isLocationEnabled(PluginWebViewActivity.this)) {
            DialogUtils.showOpenGpsDialog(this, new BaseDialog.ActionCallback() {
                @Override
                public void onConfirm() {
                    NetworkUtils2.openLocationSettings(PluginWebViewActivity.this, 49);
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    /**
     * The handler is held until the picker returns.
     */
    @Override
    public void requestPickImage(CompletionHandler<JSONObject> jsCompletionHandler) {
        this.jsCompletionHandler = jsCompletionHandler;
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_IMAGE);
    }

    @Override
    public void openLocalPage(String fileName) {
        // Resolves fileName against the folder of currentUrl, so "/a/b.c/index.html" and "x.html"
        // give "/a/b.c/x.html"; with no match the prefix is empty.
        Matcher matcher = FILE_PATH_PATTERN.matcher(currentUrl);
        String path = matcher.find() ? matcher.group() : "";
        String filePath = path + fileName;
        // A file whose canonical path leaves that folder, such as "../other.html", is ignored.
        if (!isInsideFolder(path, filePath)) {
            Logger2.info(TAG, "openLocalPage: path outside plugin folder");
            return;
        }
        // History notes open in a new activity carrying the same plugin name, which then becomes
        // currentUrl; other files replace the page in this view.
        if (filePath.endsWith("history_notes.html")) {
            Intent intent = new Intent();
            intent.setClass(PluginWebViewActivity.this, PluginWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", filePath);
            if (!TextUtils.isEmpty(pluginName)) {
                bundle.putString("name", pluginName);
            }
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            webView.loadUrl("file://" + filePath);
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first; an
     * IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, String filePath) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            // The trailing separator keeps "/a/bc" from passing as inside "/a/b".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Stops pinging, then steps back in the web history or finishes the activity when there is
     * none; this runs on the UI thread because WebView must be used from it.
     */
    @Override
    public void goBack() {
        runOnUiThread(() -> {
            PingScheduler.getInstance().stopPing();
            if (!webView.canGoBack()) {
                finish();
            } else {
                webView.goBack();
            }
        });
    }

    /**
     * A successful pick answers {"errorCode":0,"data":{"url":path}}; a pick that returns no data
     * falls through to the -20001 error reply below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (data != null) {
                String filePath = FileUtils.getFilePathFromUri(PluginWebViewActivity.this, data.getData());
                JSONObject jsonObject = new JSONObject();
                try {
                    JSONObject dataObject = new JSONObject();
                    dataObject.put("url", filePath);
                    jsonObject.put("errorCode", 0);
                    jsonObject.put("data", dataObject);
                } catch (JSONException jsonException) {
                    Logger2.info(TAG, jsonException.toString());
                }
                jsCompletionHandler.complete(jsonObject);
                return;
            }
        } else if (requestCode == 49) {
            // After the user returns from location settings, the page reloads only if location is
            // now on.
            if (NetworkUtils2.isLocationEnabled(PluginWebViewActivity.this)) {
                webView.reload();
            }
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errorCode", -20001);
            jsonObject.put("errorMessage", "selected picture failed");
        } catch (JSONException jsonException) {
            Logger2.info(TAG, jsonException.toString());
        }
        jsCompletionHandler.complete(jsonObject);
    }

    /**
     * The receiver is unregistered and then set to null, so it is only unregistered once; jsApi is
     * released after the web view is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.removeAllViews();
        webView.destroy();
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        if (jsApi != null) {
            jsApi.destroy();
        }

    }

    /**
     * The back key stops pinging and calls the page's goBack() script function instead of closing
     * the activity directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                PingScheduler.getInstance().stopPing();
                webView.loadUrl("javascript:goBack()");
                break;
            default:
                break;
        }
        // Returns false for every key, including back.
        return false;
    }

    @Override
    public void closePage() {
        runOnUiThread(this::finish);
    }

    @Override
    public void setBarStyle(String color, boolean isBlack) {
        // Invalid color strings are ignored, since Color.parseColor would throw on them; the
        // status bar changes are posted to the UI thread.
        if (ColorUtils.isValidColor(color)) {
            runOnUiThread(() -> {
                DeviceUtils.setStatusBarColor(PluginWebViewActivity.this, findViewById(R.id.status_bar), Color.parseColor(color));
                DeviceUtils.initStatusBar(PluginWebViewActivity.this);
                DeviceUtils.setLightStatusBar(PluginWebViewActivity.this, isBlack);
            });
        }
    }

}
