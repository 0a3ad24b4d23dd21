/*
 * Bridges JavaScript calls from a plugin web page to native Android code for wifi, roam and speed
 * tests, rooms, reports and settings. Each exposed method takes the page's argument (cast to
 * JSONObject when used) and a CompletionHandler, delegates to singleton managers or to the hosting
 * PluginView, and answers through handler.complete, or through setProgressData for streamed
 * results. The wifi and roam tests start pinging and a 300 ms Timer that polls WifiTestManager and
 * pushes each snapshot to the page, until the state reports false, the matching stop call arrives
 * or the activity is gone. destroy() sets both stop flags, resets the manager's times, cancels the
 * timers and clears the activity; a poll that runs after the activity is cleared answers errorCode
 * -1 and cancels its own timer.
 */
package com.huawei.netopen.homenetwork.plugin;

import android.app.Activity;
import android.os.Build;
import android.webkit.JavascriptInterface;

import androidx.annotation.RequiresApi;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.alibaba.fastjson.JSON;
import com.huawei.netopen.homenetwork.common.utils.ColorUtils;
import com.huawei.netopen.homenetwork.common.view.dsbridge.CompletionHandler;
import com.huawei.netopen.homenetwork.plugin.util.FileUtils;
import com.huawei.netopen.homenetwork.plugin.wifitest.PingScheduler;
import com.huawei.netopen.homenetwork.plugin.wifitest.WifiTestManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jo.zain.zfiberwifi.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginJsApi {
    private static final String TAG = "PluginJsApi";

    /**
     * Host activity, cast to PluginView by the page-facing calls; destroy() sets it to null, and
     * the timer tasks check for that to stop polling.
     */
    private Activity mActivity;

    /**
     * Timer of the current wifi test; startWifiTest cancels the previous one before replacing it,
     * so only one wifi poll runs at a time.
     */
    private Timer timer;

    /**
     * Timer of the current roam test, or null when none is scheduled; read and written under this
     * object's monitor by startRoamTest, releaseRoamTimer, stopRoamTest and destroy.
     */
    private Timer roamTimer;

    /**
     * Set by stopWifiTest and destroy; while true, the wifi poll stops pushing progress to the
     * page.
     */
    private boolean isStop;

    /**
     * Chooses how the roam poll replies: false sends progress snapshots, true sends a final
     * completion.
     */
    private boolean roamIsStop;

    // Key of the per-account, per-gateway settings entry in the wifi test data file
    private final String keySetting = AppPreferences.getString("userAccount") + "_" + AppPreferences.getString("last_cloud_mac") + "setting";

    @JavascriptInterface
    public void getResource(Object object, CompletionHandler handler) {
        // The manager's resource properties go back to the page unchanged.
        JSONObject resourceProperties = WifiTestManager.getInstance().getResourceProperties();
        handler.complete(resourceProperties);
    }

    @JavascriptInterface
    public void goBack(Object object, CompletionHandler handler) {
        // No reply is sent to the handler here; the page only sees the navigation. The cast needs
        // the host activity to be a PluginView.
        PluginView pluginView = (PluginView) mActivity;
        pluginView.goBack();
    }


    @JavascriptInterface
    public void selectPig(Object object, CompletionHandler handler) {
        PluginView pluginView = (PluginView) mActivity;
        // The handler goes to PluginView, which answers the page once an image has been picked.
        pluginView.requestPickImage(handler);
    }


    @JavascriptInterface
    public void getAppStyle(Object object, CompletionHandler handler) {
        // Theme color resource converted to a hex string for the page.
        String color = ColorUtils.toHexColor(mActivity.getResources().getColor(R.color.theme_color));
        Map<String, String> map = new HashMap<String, String>();
        map.put("backgroundColor", color);
        map.put("errorCode", "0");
        handler.complete(JSON.toJSONString(map));
    }


    @JavascriptInterface
    public void setBarStyle(Object object, CompletionHandler handler) {
        Map<String, String> map = new HashMap<String, String>();
        // Success is replied before the arguments are read, so the page gets errorCode 0 even if
        // applying the style then fails.
        map.put("errorCode", "0");
        handler.complete(JSON.toJSONString(map));
        JSONObject jsonObject = (JSONObject) object;
        String barColor = jsonObject.optString("barBackgroundColor");
        // optBoolean gives false when the key is absent, so bar font defaults to non-black.
        boolean isBlack = jsonObject.optBoolean("isBarFontBlackColor");
        PluginView pluginView = (PluginView) mActivity;
        pluginView.setBarStyle(barColor, isBlack);
    }


    @JavascriptInterface
    public void getAllResultList(Object object, CompletionHandler handler) {
        // The page's argument is cast to JSONObject; a different type fails with
        // ClassCastException before the manager is called.
        JSONObject postData = (JSONObject) object;
        JSONObject json = WifiTestManager.getInstance().getAllResultList(postData);
        handler.complete(json);
    }

    @JavascriptInterface
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void deleteRoom(Object object, CompletionHandler handler) {
        JSONObject postData = (JSONObject) object;
        JSONObject json = WifiTestManager.getInstance().deleteRoom(postData);
        handler.complete(json);
    }


    @JavascriptInterface
    public void addRoom(Object object, CompletionHandler handler) {
        JSONObject postData = (JSONObject) object;
        JSONObject json = WifiTestManager.getInstance().addRoom(postData);
        handler.complete(json);
    }

    @JavascriptInterface
    public void modifyRoom(Object object, CompletionHandler handler) {
        JSONObject postData = (JSONObject) object;
        JSONObject json = WifiTestManager.getInstance().modifyRoom(postData);
        handler.complete(json);
    }


    @JavascriptInterface
    public void getRoomList(Object object, CompletionHandler handler) {
        JSONObject json = WifiTestManager.getInstance().getRoomList();
        handler.complete(json);
    }


    @JavascriptInterface
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void deleteResultList(Object object, CompletionHandler handler) {
        JSONObject postData = (JSONObject) object;
        JSONObject json = WifiTestManager.getInstance().deleteResultList(postData);
        handler.complete(json);
    }

    @JavascriptInterface
    public void closePage(Object object, CompletionHandler handler) {
        // The only handler that checks for a cleared activity; the other PluginView calls assume
        // destroy() has not run. No reply is sent.
        if (null != mActivity) {
            PluginView pluginView = (PluginView) mActivity;
            pluginView.closePage();
        }
    }

    @JavascriptInterface
    public void openUrl(Object object, CompletionHandler handler) {
        JSONObject jsonObject = (JSONObject) object;
        String url = jsonObject.optString("url");
        Logger2.info(TAG, "click" + url);
        PluginView pluginView = (PluginView) mActivity;
        // The URL is logged, then opened as a local page by the host; the page gets no reply.
        pluginView.openLocalPage(url);
    }

    /**
     * Reports a fixed isAssistantFlag of the string "false" with errorCode "0"; errorCode becomes
     * "-1" only if building the JSON throws.
     */
    @JavascriptInterface
    public void isAssistant(Object object, CompletionHandler handler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isAssistantFlag", "false");
            jsonObject.put("errorCode", "0");
        } catch (JSONException e) {
            try {
                jsonObject.put("errorCode", "-1");
            } catch (JSONException ex) {
                Logger2.error(TAG, "isAssistant:", e);
            }
            Logger2.info(TAG, "isAssistant:" + e.getMessage());
            Logger2.error(TAG, "isAssistant:", e);

        }
        handler.complete(jsonObject);
    }

    @JavascriptInterface
    public void getTestConfig(Object object, CompletionHandler handler) {
        // Like the other SegmentSpeedTestManager calls, the callback's message is dropped and only
        // the result object reaches the page.
        SegmentSpeedTestManager.getInstance().queryConfigManagement((obj, msg) -> handler.complete(obj));
    }

    @JavascriptInterface
    public void getRealTopo(Object object, CompletionHandler handler) {
        // The fetcher is obtained for the current host view, which receives the handler and
        // answers when the topology is fetched.
        TopologyFetcher.getInstance((PluginView) mActivity).fetchRealTopo(handler);
    }

    @JavascriptInterface
    public void getConnectWiFi(Object object, CompletionHandler handler) {
        JSONObject result = WifiTestManager.getInstance().getConnectWiFi();
        handler.complete(result);

    }

    @JavascriptInterface
    public void getWLANNeighbor(Object object, final CompletionHandler handler) {
        SegmentSpeedTestManager.getInstance().queryApWlanNeighborInfo((obj, msg) -> handler.complete(obj));
    }


    @JavascriptInterface
    public void getSpecifiedAPList(final Object object, CompletionHandler handler) {
        SegmentSpeedTestManager.getInstance().queryLanDeviceList((obj, msg) -> handler.complete(obj));
    }


    @JavascriptInterface
    public void startBandWidthTest(final Object object, CompletionHandler handler) {
        JSONObject jsonObject = (JSONObject) object;
        SegmentSpeedTestManager.getInstance().startSegmentSpeedTest(jsonObject,
                (response, msg) -> handler.complete(response));
    }


    @JavascriptInterface
    public void stopBandWidthTest(final Object object, CompletionHandler handler) {
        JSONObject jsonObject = (JSONObject) object;
        SegmentSpeedTestManager.getInstance().stopSegmentSpeedTest(jsonObject,
                (response, msg) -> handler.complete(response));
    }

    @JavascriptInterface
    public void getBandWidthResult(Object object, CompletionHandler handler) {
        JSONObject jsonObject = (JSONObject) object;
        SegmentSpeedTestManager.getInstance().querySegmentSpeedTest(jsonObject, (response, msg) -> handler.complete(response));
    }

    @JavascriptInterface
    public void startSpeedTest(Object object, CompletionHandler handler) {
        // The handler is given to SpeedTestManager before the service starts, so results produced
        // by the service have somewhere to go.
        SpeedTestManager.getInstance().initExecutorService(handler);
        SpeedTestManager.getInstance().startSpeedTestService((JSONObject) object);
    }

    @JavascriptInterface
    public void stopSpeedTest(Object object, CompletionHandler handler) {
        SpeedTestManager.getInstance().stopSpeedTestService(handler);
    }

    public void destroy() {
        // Raising both flags first keeps a poll that is still running from sending further
        // progress.
        isStop = true;
        roamIsStop = true;
        WifiTestManager.getInstance().setEndTime(0L);
        WifiTestManager.getInstance().setStartTime(0L);
        WifiTestManager.getInstance().setSwitching(false);
        SpeedTestManager.getInstance().shutdown();
        if (timer != null) {
            timer.cancel();
        }
        // roamTimer is shared with the timer thread's releaseRoamTimer, so it is read under the
        // same lock.
        synchronized (this) {
            if (roamTimer != null) {
                roamTimer.cancel();
            }
        }
        mActivity = null;
    }

    /**
     * A second call while a roam timer exists only restarts ping and clears the flags; the
     * existing timer keeps polling and keeps answering the handler of the first call.
     */
    @JavascriptInterface
    public synchronized void startRoamTest(Object object, CompletionHandler handler) {
        PingScheduler.getInstance().startPing();
        WifiTestManager.getInstance().setSwitching(false);
        roamIsStop = false;
        if (roamTimer == null) {
            // The task keeps its own Timer reference so it cancels the right timer even after the
            // field is cleared or replaced.
            final Timer roamTestTimer = new Timer("RoamTest");
            roamTimer = roamTestTimer;
            // Polls the roam test state every 300 ms and pushes it to the page
            roamTestTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (null != mActivity) {
                        JSONObject json = WifiTestManager.getInstance().startRoamTest();

                        Logger2.info("PluginJsApi", "result: " + json.length());
                        // A false state marks the end of the test: the key is removed from the
                        // reply and the timer is released, but this last snapshot is still sent
                        // below.
                        if (json.has("state") && !json.optBoolean("state")) {
                            json.remove("state");
                            releaseRoamTimer(roamTestTimer);
                        }
                        // With roamIsStop false the ending snapshot goes out as progress; only
                        // after stopRoamTest or destroy does a poll call complete. Example: state
                        // false at the 10th tick sends one progress update, then polling stops.
                        if (!roamIsStop) {
                            handler.setProgressData(json);
                        } else {
                            handler.complete(json);
                        }
                    } else {
                        // Activity cleared: the timer is released and the page gets errorCode -1
                        // with "interface error".
                        releaseRoamTimer(roamTestTimer);
                        JSONObject json = new JSONObject();
                        try {
                            json.put("errorCode", "-1");
                            json.put("errorMessage", "interface error");
                        } catch (JSONException e) {
                            Logger2.info(TAG, e.toString());
                        }
                        handler.complete(json);

                    }
                }
            }, 0, 300);
        }
    }

    /**
     * The field is cleared only when it still holds this timer, so a timer started later by
     * startRoamTest is not lost.
     */
    private synchronized void releaseRoamTimer(Timer roamTestTimer) {
        roamTestTimer.cancel();
        if (roamTimer == roamTestTimer) {
            roamTimer = null;
        }
    }

    @JavascriptInterface
    public void stopRoamTest(Object object, CompletionHandler handler) {
        // Ping stops and the manager's start, end and switching state are reset before the result
        // is built.
        PingScheduler.getInstance().stopPing();
        WifiTestManager.getInstance().setEndTime(0L);
        WifiTestManager.getInstance().setStartTime(0L);
        WifiTestManager.getInstance().setSwitching(false);
        roamIsStop = true;
        // Under the lock so a poll calling releaseRoamTimer cannot interleave with clearing the
        // field.
        synchronized (this) {
            if (roamTimer != null) {
                roamTimer.cancel();
                roamTimer = null;
            }
        }
        JSONObject json = new JSONObject();
        // Without an argument the reply is errorCode -2 "param error"; otherwise the manager
        // builds the result from the argument.
        if (object != null) {
            JSONObject jsonObject = (JSONObject) object;
            json = WifiTestManager.getInstance().stopRoamTest(jsonObject);
        } else {
            try {
                json.put("errorCode", "-2");
                json.put("errorMessage", "param error");
            } catch (JSONException e) {
                Logger2.info(TAG, "stopRoamTest JSONException" + e.toString());
            }

        }
        handler.complete(json);
    }

    @JavascriptInterface
    public void startWifiTest(Object object, CompletionHandler handler) {
        Logger2.info(TAG, "begin smartwifi test");
        // Stored test data is read; keySetting picks the entry for the current account and
        // gateway. If it holds pingTarget, that becomes the ping target before pinging starts.
        String content = FileUtils.loadPluginData(mActivity, "wifiTestData.json");
        JSONObject json;
        try {
            json = new JSONObject(content);
            if (json.has(keySetting)) {
                JSONObject netSetting = json.optJSONObject(keySetting);
                String domain = netSetting.getString("pingTarget");
                PingScheduler.getInstance().setTargetUrl(domain);
            }
        } catch (JSONException e) {
            Logger2.error(TAG, "startWifiTest  JSONException ", e);
        }
        PingScheduler.getInstance().startPing();
        isStop = false;
        // Any earlier wifi poll is cancelled, so restarting does not leave two timers pushing to
        // the page.
        if (timer != null) {
            timer.cancel();
        }
        // Unlike the roam test, each start makes a new Timer.
        final Timer wifiTestTimer = new Timer();
        timer = wifiTestTimer;
        // Polls the wifi test state every 300 ms and pushes it to the page
        wifiTestTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (null != mActivity) {
                    JSONObject json = WifiTestManager.getInstance().startWifiTest();
                    // A false state ends polling and resets the wifi-changed flag; the ending
                    // snapshot is still sent as progress, since the wifi poll never calls complete
                    // on this path.
                    if (json.has("state") && !json.optBoolean("state")) {
                        json.remove("state");
                        WifiTestManager.getInstance().setWifiChanged(false);
                        wifiTestTimer.cancel();
                    }
                    if (!isStop) {
                        handler.setProgressData(json);
                    }
                } else {
                    // Activity cleared: the page gets errorCode -1 "interface error" as the final
                    // reply.
                    wifiTestTimer.cancel();
                    JSONObject json = new JSONObject();
                    try {
                        json.put("errorCode", "-1");
                        json.put("errorMessage", "interface error");
                    } catch (JSONException e) {
                        Logger2.error(TAG, "startWifiTest schedule  JSONException ", e);
                    }
                    handler.complete(json);
                }
            }
        }, 0, 300);
    }

    @JavascriptInterface
    public void stopWifiTest(Object object, CompletionHandler handler) {
        PingScheduler.getInstance().stopPing();
        // The flag is set before cancelling, so a poll already running skips its progress push.
        isStop = true;
        if (timer != null) {
            timer.cancel();
        }
        // Clears the wifi-changed state for the next test; the reply is always errorCode 0.
        WifiTestManager.getInstance().resetWifiChanged();
        JSONObject json = new JSONObject();
        try {
            json.put("errorCode", "0");
        } catch (JSONException e) {
            Logger2.info(TAG, e.toString());
        }
        handler.complete(json);
    }

    @JavascriptInterface
    public void getSetting(Object object, CompletionHandler handler) {
        JSONObject json = WifiTestManager.getInstance().getSetting();
        handler.complete(json);
    }

    @JavascriptInterface
    public void getUserInfo(Object object, CompletionHandler handler) {
        JSONObject json = WifiTestManager.getInstance().getUserInfo();
        handler.complete(json);
    }

    @JavascriptInterface
    public void getReports(Object object, CompletionHandler handler) {
        JSONObject postData = (JSONObject) object;
        JSONObject json = WifiTestManager.getInstance().getReports(postData);
        handler.complete(json);
    }


    @JavascriptInterface
    public void getRoamTestResultList(Object object, CompletionHandler handler) {
        JSONObject json = WifiTestManager.getInstance().getRoamTestResultList();
        handler.complete(json);
    }

    @JavascriptInterface
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void deleteRoamTestResultList(Object object, CompletionHandler handler) {
        JSONObject postData = (JSONObject) object;
        JSONObject json = WifiTestManager.getInstance().deleteRoamTestResultList(postData);
        handler.complete(json);
    }

    @JavascriptInterface
    public void getSpeedTestHost(Object object, CompletionHandler handler) {
        SpeedTestManager.getInstance().getSpeedTestHost(handler);
    }

    @JavascriptInterface
    public void getSpeedTestHostList(Object object, CompletionHandler handler) {
        SpeedTestManager.getInstance().getSpeedTestHostList(handler);
    }

    @JavascriptInterface
    public void modifySetting(Object object, CompletionHandler handler) {
        JSONObject postData = (JSONObject) object;
        JSONObject json = WifiTestManager.getInstance().modifySetting(postData);
        handler.complete(json);
    }

    @JavascriptInterface
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void saveResult(Object object, CompletionHandler handler) {
        JSONObject postData = (JSONObject) object;
        JSONObject json = WifiTestManager.getInstance().saveResult(postData);
        handler.complete(json);
    }

    @JavascriptInterface
    public void saveReport(Object object, CompletionHandler handler) {
        JSONObject postData = (JSONObject) object;
        JSONObject json = WifiTestManager.getInstance().saveReport(postData);
        handler.complete(json);
    }

    @JavascriptInterface
    public void delReport(Object object, CompletionHandler handler) {
        JSONObject postData = (JSONObject) object;
        JSONObject json = WifiTestManager.getInstance().deleteReport(postData);
        handler.complete(json);
    }

    @JavascriptInterface
    public void delAllReport(Object object, CompletionHandler handler) {
        JSONObject postData = (JSONObject) object;
        JSONObject json = WifiTestManager.getInstance().deleteAllReports(postData);
        handler.complete(json);
    }

    /**
     * The activity is kept until destroy() clears it.
     */
    public PluginJsApi(Activity activity) {
        mActivity = activity;
    }


}
