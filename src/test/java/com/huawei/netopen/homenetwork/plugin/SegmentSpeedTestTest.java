/*
 * Opens the segment speed test plug-in the way the tool list does, then calls its AppJSBridge
 * methods directly, as the page's JavaScript would. It reads the answers the bridge evaluates back
 * in the web view. Each bridge call carries a fresh numeric id and the names of a success and an
 * error callback. answer waits until the last evaluated script is a call of the expected callback
 * with that id. start returns the task id parsed from the start answer and result asks for that
 * task's status, so a test must call start before result or segmentStopTest.
 */
package com.huawei.netopen.homenetwork.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.config2.AppPreferences;
import app.network.NetworkServiceFactory;

import com.huawei.netopen.common.webviewbridge.AppJSBridge;
import com.huawei.netopen.homenetwork.login.PluginEntryActivity;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.impl.service.smarthome.DeviceMetaService;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.AppMeta;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jo.zain.zfiberwifi.R;
import testsupport.Await;
import testsupport.Cloud;

/**
 * The segment speed test plug-in page (assets/plugins/segmentTestSpeed) in the engine's web view: its calls to the
 * AppJSBridge start, follow and stop a test that the stand-in gateway measures on its model.
 */
@RunWith(RobolectricTestRunner.class)
public class SegmentSpeedTestTest {
    /**
     * MAC address used as the receiving device of every segment; the gateway's MAC is always the
     * sender.
     */
    private static final String PHONE = "3C:28:6D:44:55:66";

    /**
     * Set by openThePage before each test: the plug-in's web view, and below it the bridge object
     * that view exposes to the page.
     */
    private WebView web;

    private AppJSBridge bridge;

    @Before
    public void openThePage() {
        // Signing in and storing the gateway's MAC under both preference keys all happen before
        // the activity is built, so the page is opened for that gateway.
        Cloud.signIn();
        AppPreferences.setString("mac", Cloud.GATEWAY);
        AppPreferences.setString("last_cloud_mac", Cloud.GATEWAY);
        // The app's meta supplies the title, name and entry path that the launching bundle
        // carries.
        AppMeta app = HwNetopenMobileSDK.getService(DeviceMetaService.class).getApp("segmentTestSpeed");
        // As the tool list launches the segment speed test plug-in.
        Bundle extras = new Bundle();
        extras.putString("title", app.getTitle());
        extras.putString("name", app.getName());
        // The entry file is loaded with the gateway MAC and login mode as query parameters; the
        // first test checks that ontMac reached the loaded URL.
        extras.putString("URL", "file://" + app.getEntry() + "?ontMac=" + Cloud.GATEWAY + "&loginMode="
                + NetworkServiceFactory.create().getName());
        PluginEntryActivity screen = Robolectric.buildActivity(PluginEntryActivity.class,
                new Intent().putExtras(extras)).setup().get();
        // The plug-in's web view is taken as the first child of the content container; the cast
        // fails if that child is not a WebView.
        web = (WebView) ((ViewGroup) screen.findViewById(R.id.fl_content_container)).getChildAt(0);
        // Robolectric's WebView shadow records interfaces added with addJavascriptInterface, so
        // the bridge is looked up by the name the page uses.
        bridge = (AppJSBridge) shadowOf(web).getJavascriptInterface("AppJSBridge");
    }

    /**
     * Counter behind id(). Right after a bridge call that used id(), String.valueOf(calls) is that
     * call's id, which start and the stop test rely on.
     */
    private int calls;

    /** A new id for a call of the page. */
    private String id() {
        // Pre-increment, so the first id is "1", the next "2", and so on for the test's lifetime.
        return String.valueOf(++calls);
    }

    /** What the bridge answers the page's call: it runs function(id, result). */
    private String answer(String function, String id) {
        // Polls until the last script run begins with the callback and the quoted id, e.g.
        // onStarted("1". String.valueOf turns a null (no script run yet) into "null" so startsWith
        // never throws. Only the latest script is inspected.
        Await.until(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith(function + "(\"" + id + "\""));
        // Unescapes \" so callers can match plain JSON such as "taskId":"7".
        return shadowOf(web).getLastEvaluatedJavascript().replace("\\\"", "\"");
    }

    /**
     * Starts one segment from the gateway to PHONE with download and upload on, lasting the given
     * seconds. It returns the digits of taskId from the onStarted answer and fails the test if
     * none are found.
     */
    private String start(int seconds) {
        bridge.segmentStartTest("{\"segmentTestSpeedSettingList\":[{\"index\":\"1\",\"sendDevMac\":\"" + Cloud.GATEWAY
                + "\",\"recvDevMac\":\"" + PHONE + "\",\"duration\":" + seconds + ",\"testRange\":\"HOMEGATEWAY\","
                + "\"downLoadSwitch\":\"TRUE\",\"upLoadSwitch\":\"TRUE\"}]}", id(), "onStarted", "onError");
        Matcher task = Pattern.compile("\"taskId\":\"(\\d+)\"").matcher(answer("onStarted", String.valueOf(calls)));
        assertTrue(task.find());
        return task.group(1);
    }

    /**
     * Asks for the task's status under a new id and returns the onResult answer, which carries
     * downloadStatus and downloadSpeed.
     */
    private String result(String taskId) {
        String id = id();
        bridge.segmentGetTestResult("{\"taskId\":\"" + taskId + "\"}", id, "onResult", "onError");
        return answer("onResult", id);
    }

    @Test
    public void aStartedTestReportsProgressThenItsSpeeds() throws Exception {
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("?ontMac=" + Cloud.GATEWAY));
        // A one-second test is still TESTING right after it starts. Sleeping 1100 ms lets the
        // duration pass, after which the status must be SUCCESS with a speed matching [1-9]\d*,
        // i.e. a positive number without a leading zero.
        String taskId = start(1);
        assertTrue(result(taskId).contains("\"downloadStatus\":\"TESTING\""));
        Thread.sleep(1100);
        String done = result(taskId);
        assertTrue(done, done.contains("\"downloadStatus\":\"SUCCESS\"") && done.matches(".*\"downloadSpeed\":\"[1-9]\\d*\".*"));
    }

    @Test
    public void aStoppedTestEndsWithoutSpeeds() {
        // Thirty seconds keeps the task running while it is stopped.
        String taskId = start(30);
        // The stop request names the task and the index list ["1"], matching the single segment
        // start sent.
        bridge.segmentStopTest("{\"taskId\":\"" + taskId + "\",\"indexList\":[\"1\"]}", id(), "onStopped", "onError");
        // The stop answer must carry errCode "0"; the task's later status must then be FAILED with
        // a speed of "0".
        assertTrue(answer("onStopped", String.valueOf(calls)).contains("\"errCode\":\"0\""));
        String stopped = result(taskId);
        assertTrue(stopped, stopped.contains("\"downloadStatus\":\"FAILED\"") && stopped.contains("\"downloadSpeed\":\"0\""));
    }

    @Test
    public void twoSegmentsWithOneIndexAreRefused() {
        // Two identical segments share index "1" and carry no direction switches. The start must
        // be answered through onError with an errCode.
        String segment = "{\"index\":\"1\",\"sendDevMac\":\"" + Cloud.GATEWAY + "\",\"recvDevMac\":\"" + PHONE
                + "\",\"duration\":1,\"testRange\":\"HOMEGATEWAY\"}";
        bridge.segmentStartTest("{\"segmentTestSpeedSettingList\":[" + segment + "," + segment + "]}", id(),
                "onStarted", "onError");
        assertTrue(answer("onError", String.valueOf(calls)).contains("errCode"));
    }
}
