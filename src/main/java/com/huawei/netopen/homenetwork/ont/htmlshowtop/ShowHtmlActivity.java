/*
 * Shows the page named by the intent's url extra in a DWebView and serves as the WebPageHost that
 * WebJsApi calls back into. onInitView binds the view, then initWebView records the URL, installs
 * an alert handler, registers the JS bridge, sets WebView options and loads the page. Page
 * requests to open native screens, go back or restyle the status bar are posted to the UI thread.
 * The static currentUrl is shared by all instances: each opening pushes its URL, and onDestroy
 * pushes back the one saved before.
 */
package com.huawei.netopen.homenetwork.ont.htmlshowtop;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ColorUtils;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.statusbar.DeviceUtils;
import com.huawei.netopen.homenetwork.common.view.dsbridge.DWebView;
import com.huawei.netopen.homenetwork.ontmanage.ApManageActivity;
import com.huawei.netopen.homenetwork.ontmanage.OntManageActivity;
import com.huawei.netopen.homenetwork.sta.StaDetailActivity;

import jo.zain.zfiberwifi.R;

/**
 * 显示网页
 */

public class ShowHtmlActivity extends UIActivity implements WebPageHost {
    private DWebView webView;
    private WebJsApi jsApi;

    /**
     * Static, so every instance shares these. currentUrl is the most recently pushed page and is
     * exposed through getCurrentUrl; pushUrl moves the old value into previousUrl.
     */
    private static String previousUrl;
    private static String currentUrl;

    /**
     * Holds currentUrl as it was before this instance pushed its own, and onDestroy restores it.
     * Example: page A is open and page B opens, so B saves A; closing B sets currentUrl back to A.
     */
    private String urlBeforeOpen;

    public static String getCurrentUrl() {
        return currentUrl;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        String url = getIntent().getStringExtra("url");
        urlBeforeOpen = currentUrl;
        pushUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ShowHtmlActivity.this);
                String shortUtl = url;
                // The dialog title is the last path segment: an alert from a/b/topo.html is titled
                // topo.html. A URL with no slash, or one ending in a slash, keeps its full text.
                if (url.contains("/") && (url.length() > url.lastIndexOf("/") + 1)) {
                    shortUtl = url.substring(url.lastIndexOf("/") + 1);
                }
                // The dialog can't be cancelled, and only the OK button confirms the JsResult, so
                // the page's alert call waits until the user taps it. Returning true tells the
                // WebView the alert is handled here.
                builder.setTitle(shortUtl).setMessage(message)
                        .setPositiveButton("Ok", (dialog, which) -> result.confirm())
                        .setCancelable(false).create().show();
                return true;
            }
        });

        jsApi = new WebJsApi(this);

        DWebView.setWebContentsDebugEnabled();
        webView.addJavascriptObject(jsApi, null);
        webView.disableJavascriptDialogBlock(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(false);
        webSettings.setSavePassword(false);

        String loadUrl = url;
        // Only the address actually loaded gets the RTL parameter; currentUrl keeps the plain url.
        if (LocaleUtils.isArabic()) {
            loadUrl = LocaleUtils.appendRtlParam(url);
        }
        Logger2.info(getLocalClassName(), "mDwvWeb.loadUrl...url:" + loadUrl);
        webView.loadUrl(loadUrl);
    }

    private void bindViews() {
        webView = findViewById(R.id.dwv_web);
        DWebView.setWebContentsDebugEnabled();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_html;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);

        bindViews();

        initWebView();
    }

    @Override
    public void openManagePage(final String mac, final String type) {
        // JavascriptInterface calls arrive off the UI thread, so starting the activity is posted
        // to it. Only STA is started for a result, with request code 49, which onActivityResult
        // uses to reload the page; unknown types do nothing.
        runOnUiThread(() -> {
            Intent intent;
            switch (type) {
                case "STA":
                    intent = new Intent(this, StaDetailActivity.class);
                    intent.putExtra("translate_mac", mac);
                    startActivityForResult(intent, 49);
                    break;
                case "AP":
                    intent = new Intent(this, ApManageActivity.class);
                    intent.putExtra("mac", mac);
                    startActivity(intent);
                    break;
                case "ONT":
                    intent = new Intent(this, OntManageActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public String getAppStyle() {
        return ColorUtils.toHexColor(getResources().getColor(R.color.theme_color));
    }

    @Override
    public void goBack() {
        runOnUiThread(() -> {
            // When the page has no history left, going back closes the activity.
            if (!webView.canGoBack()) {
                finish();
                return;
            }
            webView.goBack();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only after a successful return from the STA detail screen that was started with
        // code 49.
        if (RESULT_OK == resultCode && requestCode == 49) {
            reload();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is torn down before jsApi.destroy releases the topology provider. The URL
        // pushed last is the one saved at creation, which may be null.
        webView.removeAllViews();
        webView.destroy();

        if (jsApi != null) {
            jsApi.destroy();
        }
        pushUrl(urlBeforeOpen);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key first steps back through web history; only when there is none does
        // the default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void setBarStyle(String barBackgroundColor, boolean isBarFontBlackColor) {

        // The color is checked first because Color.parseColor throws IllegalArgumentException on
        // text it can't parse. An invalid color leaves the bar untouched, font setting included.
        if (ColorUtils.isValidColor(barBackgroundColor)) {
            runOnUiThread(() -> {
                DeviceUtils.setStatusBarColor(ShowHtmlActivity.this,
                        findViewById(R.id.status_bar), Color.parseColor(barBackgroundColor));
                DeviceUtils.initStatusBar(ShowHtmlActivity.this);
                DeviceUtils.setLightStatusBar(ShowHtmlActivity.this, isBarFontBlackColor);
            });
        }
    }

    /**
     * previousUrl is overwritten only when a current URL exists. So with current A, pushing null
     * and then B leaves previousUrl at A and currentUrl at B.
     */
    private static void pushUrl(String url) {
        if (currentUrl != null) {
            previousUrl = currentUrl;
        }
        currentUrl = url;
    }
}
