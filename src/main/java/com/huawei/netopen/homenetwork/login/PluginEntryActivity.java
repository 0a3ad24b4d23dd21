/*
 * Hosts a web plugin page inside an activity. The title, page name and URL come from the launching
 * intent, and the URL is adjusted for locale and login mode. The smart-home engine service builds
 * a web view for that URL, and the view is added to a content container. Scripts in the page call
 * back through the inner bridge class. It posts title-bar, title, URL and close requests as
 * messages to a handler created on the activity's thread, where the views are changed. pageName,
 * pageUrl and webView are set during view setup and read later by the handler, the back key and
 * destroy cleanup.
 */
package com.huawei.netopen.homenetwork.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.common.entity.ScannerResult;
import com.huawei.netopen.common.entity.StorageFile;
import com.huawei.netopen.common.webviewbridge.AppViewInterface;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ColorUtils;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.utils.statusbar.DeviceUtils;
import com.huawei.netopen.homenetwork.main.MainActivity;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.impl.service.smarthome.DeviceMetaService;
import com.huawei.netopen.mobile.sdk.service.smarthome.IDeviceMetaService;
import com.huawei.netopen.mobile.sdk.service.smarthome.ISmarthomeEngineService;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.AppMeta;
import com.huawei.netopen.mobile.sdk.view.HwWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import jo.zain.zfiberwifi.R;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class PluginEntryActivity extends UIActivity implements View.OnClickListener {
    /**
     * Message codes for messageHandler. Each bridge request posts one of them, and handleMessage
     * switches on the value.
     */
    private static final int MSG_HIDE_TITLE_BAR = 1;

    private static final int MSG_SHOW_TITLE_BAR = 2;

    private static final int MSG_SET_TITLE = 3;

    private static final int MSG_LOAD_URL = 4;

    private static final int MSG_CLOSE_PAGE = 6;

    /**
     * Compared with each app's name to find the store entry. THEME_NAME below is compared with
     * pageName to choose how a close request behaves.
     */
    private static final String APP_STORE_NAME = "Shop";

    private static final String THEME_NAME = "Theme";

    private static final String TAG = PluginEntryActivity.class.getSimpleName();

    /**
     * Fallback status bar colour, used when the requested colour fails validation.
     */
    private static final String DEFAULT_STATUS_BAR_COLOR = "#ffffff";

    private View titleBarView;

    private TextView titleTextView;

    private String titleText;

    private String pageName;

    private String pageUrl;

    private HwWebView webView;

    private FrameLayout contentContainer;

    /**
     * The handler is built on the thread that creates the activity, so bridge requests are applied
     * there, one at a time, in the order they were posted.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_TITLE_BAR:
                    titleBarView.setVisibility(View.GONE);
                    break;
                case MSG_SHOW_TITLE_BAR:
                    titleBarView.setVisibility(View.VISIBLE);
                    break;
                case MSG_SET_TITLE:
                    if (titleTextView != null) {
                        titleTextView.setText((String) msg.obj);
                    }
                    break;
                case MSG_LOAD_URL:
                    String url = (String) msg.obj;
                    webView.loadUrl(url);
                    break;
                // On the theme page a close opens MainActivity with the welcome animation and then
                // finishes. On other pages the web view steps back one entry if it has history and
                // the activity stays open. Only when there is no history does it finish.
                case MSG_CLOSE_PAGE:
                    if (THEME_NAME.equals(pageName)) {
                        Intent intent = new Intent(PluginEntryActivity.this, MainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.welcome_in, R.anim.welcome_out);
                    } else {
                        if (webView != null && webView.canGoBack()) {
                            webView.goBack();
                            break;
                        }
                    }
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Walks the device meta service's app list and returns the first entry named "Shop". For a
     * list [A, Shop, Shop] it returns the first Shop. It returns null when the list is null, empty
     * or has no match.
     */
    private static AppMeta findAppStoreMeta() {
        IDeviceMetaService appService = HwNetopenMobileSDK.getService(DeviceMetaService.class);
        List<AppMeta> apps = appService.getAppList();
        if (apps != null && !apps.isEmpty()) {
            for (AppMeta app : apps) {
                if (APP_STORE_NAME.equals(app.getName())) {
                    return app;
                }
            }
        }

        return null;
    }

    /**
     * If the intent or its extras are missing, titleText and pageName stay null. The title view
     * then shows no text.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            titleText = extras.getString("title");
            pageName = extras.getString("name");
        }
    }

    /**
     * Must run after readIntentExtras, because titleText is applied here.
     */
    private void initViews() {
        titleBarView = findViewById(R.id.include_top_title);
        titleTextView = titleBarView.findViewById(R.id.topdefault_centertitle);
        titleTextView.setText(titleText);
        titleBarView.findViewById(R.id.topdefault_leftbutton).setOnClickListener(this);
        contentContainer = findViewById(R.id.fl_content_container);

        // The RTL parameter is appended only for a non-empty URL in an Arabic locale. After that
        // the URL is turned into a file URL, and the login mode is appended last.
        pageUrl = getIntent().getStringExtra("URL");
        if (!TextUtils.isEmpty(pageUrl) && LocaleUtils.isArabic()) {
            pageUrl = LocaleUtils.appendRtlParam(pageUrl);
        }
        pageUrl = LocaleUtils.toFileUrl(pageUrl);
        pageUrl = NetworkUtils2.appendLoginMode(pageUrl);
        loadWebPage();
    }

    /**
     * Passes the stored MAC, the prepared URL and a new bridge to the engine service. If the
     * service returns null, nothing is added and webView stays null. The back key then finishes
     * directly and onDestroy skips the web view cleanup.
     */
    private void loadWebPage() {
        String mac = AppPreferences.getString("mac");
        AppViewBridge appViewBridge = new AppViewBridge();
        ISmarthomeEngineService homeEngineService;
        homeEngineService = HwNetopenMobileSDK.getService(ISmarthomeEngineService.class);
        webView = (HwWebView) homeEngineService.createUrlWebView(this, mac, pageUrl, appViewBridge);
        if (webView != null) {
            // File access is turned on, which matches the file URL built in initViews. Password
            // saving is turned off.
            webView.getSettings().setAllowFileAccess(Boolean.TRUE);
            webView.getSettings().setSavePassword(Boolean.FALSE);
            contentContainer.addView(webView);
        }
    }

    /**
     * Shown by the bridge when no store entry is found in the app list.
     */
    private void showGoToAppStoreDialog() {
        DialogUtils.showYesDialog(this, getString(R.string.coziest_tip), getString(R.string.tip_goto_appstoredesc),
            getString(R.string.tip_knowit), null);
    }

    /**
     * 设置状态栏颜色
     *
     * @param newColor newColor
     * @param isBlackColor isBlackColor
     */
    private void applyBarStyle(String newColor, boolean isBlackColor) {
        // A colour rejected by isValidColor is replaced with "#ffffff" before parsing. The status
        // bar updates are posted with runOnUiThread, so they run on the UI thread whatever thread
        // the bridge call came from.
        String style = ColorUtils.isValidColor(newColor) ? newColor : DEFAULT_STATUS_BAR_COLOR;
        runOnUiThread(() -> {
            DeviceUtils.setStatusBarColor(this, findViewById(R.id.status_bar), Color.parseColor(style));
            DeviceUtils.initStatusBar(this);
            DeviceUtils.setLightStatusBar(this, isBlackColor);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pluginentry;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Swipe-back is disabled. The extras are read before the views so the title is available.
        setSwipeBackEnable(false);
        readIntentExtras();
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's left button registers this listener, and it closes the activity.
        switch (v.getId()) {
            case R.id.topdefault_leftbutton:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the cache and detaches the view from its container before destroying it.
        super.onDestroy();

        if (webView != null) {
            webView.clearCache(true);
            contentContainer.removeView(webView);
            webView.destroy();
        }
    }

    // 键盘返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When a web view exists, back is handed to the page's goBack script. The page can then
        // ask to close through closeActivityPage, which reaches MSG_CLOSE_PAGE.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (webView != null) {
                    webView.loadUrl("javascript:goBack()");
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * android与前端js交互
     */
    class AppViewBridge implements AppViewInterface {
        /**
         * Each title-bar call only posts a message and returns true at once. The visibility change
         * happens later on the handler's thread.
         */
        @Override
        public boolean hideActivityTitleBar() {
            messageHandler.sendEmptyMessage(MSG_HIDE_TITLE_BAR);

            return true;
        }

        @Override
        public boolean showActivityTitleBar() {
            messageHandler.sendEmptyMessage(MSG_SHOW_TITLE_BAR);

            return true;
        }

        @Override
        public boolean setActivityTitleBar(String title) {
            // The title travels in the pooled message's obj field, and the handler casts it back
            // to a String.
            Message msg = Message.obtain();
            msg.what = MSG_SET_TITLE;
            msg.obj = title;
            messageHandler.sendMessage(msg);

            return true;
        }

        @Override
        public boolean setBarStyle(String color, boolean background) {
            // A null or empty colour is refused with false. The boolean is passed on as the
            // light-status-bar flag.
            if (TextUtils.isEmpty(color)) {
                return false;
            }
            applyBarStyle(color, background);
            return true;
        }

        @Override
        public boolean openActivity(String name) {
            return false;
        }

        @Override
        public boolean openActivity(ActivityTarget target) {
            // Only the APP_STORE target is acted on. A found entry starts another instance of this
            // activity with the entry's title and name as extras. Every path returns false.
            if (target == ActivityTarget.APP_STORE) {
                AppMeta appMeta = findAppStoreMeta();
                if (appMeta != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", appMeta.getTitle());
                    bundle.putString("name", appMeta.getName());
                    intent.putExtras(bundle);

                    intent.setClass(PluginEntryActivity.this, PluginEntryActivity.class);
                    startActivity(intent);
                } else {
                    showGoToAppStoreDialog();
                }
            }
            return false;
        }

        @Override
        public boolean closeActivityPage() {
            // The close is decided later in the handler's MSG_CLOSE_PAGE case, which may step back
            // in history instead of finishing.
            messageHandler.sendEmptyMessage(MSG_CLOSE_PAGE);

            return true;
        }

        @Override
        public boolean openActivity(String url, JSONObject options) {
            return false;
        }

        @Override
        public boolean openImageViewer(String curImageUrl) {
            return false;
        }

        // 是否为运营商版本，适应稍佳智能探测功能用到的接口
        @Override
        public boolean isBatelcoVersion() {
            return false;
        }

        // 获取在线拓扑数据
        @Override
        public void getRealTopo(com.huawei.netopen.mobile.sdk.Callback<JSONObject> jsonObjectCallback) {}

        // 扫一扫，终端接入
        @Override
        public void scan(com.huawei.netopen.mobile.sdk.Callback<ScannerResult> scannerResultCallback) {
            // Only logs the call; the callback is never invoked. The same holds for chooseFiles
            // and chooseWifiTestFiles below.
            Logger2.info(TAG, "scan");
        }

        // 图片选择器 ，终端接入
        @Override
        public void chooseFiles(com.huawei.netopen.mobile.sdk.Callback<List<StorageFile>> callback) {
            Logger2.info(TAG, "chooseFiles");
        }

        // wifi测速服务器选择 智能纠错
        @Override
        public void chooseWifiTestFiles(String wifiSSID,
            com.huawei.netopen.mobile.sdk.Callback<List<String>> listCallback) {
            Logger2.info(TAG, "chooseWifiTestFiles");
        }

        // 获取所有图片文件路径 智能纠错
        @Override
        public String getImgFileList(String path) {
            return null;
        }

        // 终端接入，原生代码获取国际化资源文件并传递给HTML
        @Override
        public String getPluginResource(String localeResPath) {
            // Builds the file path by plain concatenation, so localeResPath needs its trailing
            // separator. For example, "/res/" with language "en_US" gives
            // "/res/resource_en_US.properties". The English file is used only when the language
            // file does not exist. If that is missing too, opening it throws an IOException, which
            // is logged, and an empty string is returned.
            StringBuilder result = new StringBuilder();
            InputStream in = null;
            BufferedReader br = null;
            try {
                String assetsResPath = localeResPath + "resource_" + LocaleUtils.getPluginLanguage() + ".properties";
                String defaultRes = localeResPath + "resource_en_US.properties";
                File resourceFile = new File(assetsResPath);
                if (!resourceFile.exists()) {
                    //设备语言不存在时,使用英语读取内容
                    resourceFile = new File(defaultRes);
                }
                in = new FileInputStream(resourceFile);
                // The file is decoded with the platform default charset through a Reader, so
                // Properties.load does not apply its byte-stream encoding.
                br = new BufferedReader(new InputStreamReader(in, Charset.defaultCharset()));
                Properties config = new Properties();
                config.load(br);
                Set<Object> keyValue = config.keySet();
                JSONObject jsonObject = new JSONObject();
                // The keys are cast to strings, and each one becomes a JSON field holding its
                // property value. Because the JSON is appended only after the loop finishes, any
                // failure yields an empty string rather than partial output.
                for (String key : (Set<String>) (Object) keyValue) {
                    jsonObject.put(key, config.getProperty(key));
                }
                result.append(jsonObject.toString());
            } catch (IOException | JSONException e) {
                Logger2.error(TAG, "getPluginResource:", e);
            } finally {
                // The stream and the reader are closed separately, and a failure in either close
                // is only logged.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Logger2.error(TAG, "getPluginResource:", e);
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        Logger2.error(TAG, "getPluginResource:", e);
                    }
                }
            }

            return result.toString();
        }

        @Override
        public String getAppStyle() {
            // Converts the theme colour resource into the page's colour string with
            // ColorUtils.toHexColor.
            return ColorUtils.toHexColor(getResources().getColor(R.color.theme_color));
        }

        @Override
        public boolean openVideoViewer(String url, String proId) {
            // Loads the given URL into the current web view through the handler. The proId
            // argument is unused, and the method returns false.
            Message msg = Message.obtain();
            msg.what = MSG_LOAD_URL;
            msg.obj = url;
            messageHandler.sendMessage(msg);
            return false;
        }

        @Override
        public boolean openWebView(WebView webView, String url) {
            // Reports true without using either argument.
            return true;
        }

        @Override
        public String getAppTarget() {
            return null;
        }
    }
}
