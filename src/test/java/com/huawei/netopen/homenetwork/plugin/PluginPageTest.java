package com.huawei.netopen.homenetwork.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;

import app.config2.AppPreferences;
import app.data.LanDeviceManager;

import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.homenetwork.common.view.dsbridge.DWebView;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.homenetwork.plugin.util.FileUtils;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.impl.service.smarthome.DeviceMetaService;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.AppMeta;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import standin.StandIn;
import testsupport.Await;
import testsupport.Cloud;

/**
 * The plug-in web view with the Wi-Fi test plug-in's page (assets/plugins/WIFI_EVALUATION): what a page calls
 * through the bridge reaches PluginJsApi, and the answers come back to the page's functions.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginPageTest {
    private PluginWebViewActivity screen;

    private DWebView web;

    private AppMeta app;

    @Before
    public void openThePage() {
        open("WIFI_EVALUATION");
    }

    /** The plug-in page, opened as the tool list opens a plug-in tool of that name. */
    private void open(String name) {
        Cloud.signIn();
        AppPreferences.setString("mac", Cloud.GATEWAY);
        AppPreferences.setString("last_cloud_mac", Cloud.GATEWAY);
        JSONObject plugin = new JSONObject();
        plugin.put("name", name);
        plugin.put("title", "Wi-Fi test");
        plugin.put("version", "1.0.0");
        plugin.put("installedVersion", "1.0.0");
        HomeNetwork.get().cloud().getJSONArray("pluginApps").add(plugin);
        app = HwNetopenMobileSDK.getService(DeviceMetaService.class).getApp(name);
        Bundle extras = new Bundle();
        extras.putString("name", app.getName());
        extras.putString("title", app.getTitle());
        Intent intent = new Intent().putExtra("url", app.getEntry()).putExtras(extras);
        screen = Robolectric.buildActivity(PluginWebViewActivity.class, intent).setup().get();
        web = screen.findViewById(R.id.dwv_web);
    }

    private int calls;

    /**
     * What the page's bridge(method, data, done) does: returns the first answer to the page's function answerN that
     * holds the given text.
     */
    private String call(String method, String data, String answerPart) throws Exception {
        String callback = send(method, data);
        Await.until(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith(callback + "(")
                && shadowOf(web).getLastEvaluatedJavascript().contains(answerPart));
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    /** Hands the call to the bridge as the page does; returns the name of the page's function to answer. */
    private String send(String method, String data) throws Exception {
        Object entry = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = entry.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        String callback = "answer" + (++calls);
        assertEquals("{\"code\":0}", call.invoke(entry, method, "{\"data\":" + data + ",\"_dscbstub\":\"" + callback + "\"}"));
        return callback;
    }

    @Test
    public void theWifiTestRunsStopsAndItsReportIsKept() throws Exception {
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file://" + app.getEntry()));
        String page = new String(Files.readAllBytes(new File(app.getEntry()).toPath()), StandardCharsets.UTF_8);
        assertTrue(page.contains("bridge(\"startWifiTest\"") && page.contains("bridge(\"getReports\""));

        // Progress answers keep the page's callback (complete false) while the test runs.
        WifiManager wifi = (WifiManager) screen.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        shadowOf(info).setBSSID("3C:28:6D:00:00:01");
        shadowOf(wifi).setConnectionInfo(info);
        String progress = call("startWifiTest", "{}", "\"complete\":false");
        assertTrue(progress, progress.contains("ping"));
        // Wi-Fi going off after that good poll is answered as a disconnect (100104), not with the earlier reading.
        wifi.setWifiEnabled(false);
        Await.until(() -> shadowOf(web).getLastEvaluatedJavascript().contains("\"errorCode\":\"100104\""));
        String stopped = call("stopWifiTest", "{}", "\"complete\":true");
        assertTrue(stopped, stopped.contains("\"errorCode\":\"0\""));

        call("saveReport", "{\"testType\":\"wifi\",\"userIdentity\":\"me\",\"result\":\"Delay 3 ms\"}", "Delay 3 ms");
        String reports = call("getReports", "{\"testType\":\"wifi\",\"userIdentity\":\"me\"}", "Delay 3 ms");
        assertTrue(reports, reports.contains("Delay 3 ms"));
    }

    /**
     * The roaming test: with the phone on no Wi-Fi it answers "Wi-Fi disconnected" (100104); a stop without data is
     * refused (-2); a stop with the page's result keeps it in the roaming list.
     */
    @Test
    public void aRoamingTestNeedsWifiAndItsStoppedResultIsKept() throws Exception {
        String progress = call("startRoamTest", "{}", "\"complete\":false");
        assertTrue(progress, progress.contains("\"errorCode\":\"100104\""));
        assertTrue(call("stopRoamTest", "null", "\"complete\":true").contains("\"errorCode\":\"-2\""));
        assertTrue(call("stopRoamTest", "{\"Id\":\"r1\",\"result\":\"Roamed in 120 ms\"}", "\"complete\":true")
                .contains("\"errorCode\":\"0\""));
        assertTrue(call("getRoamTestResultList", "{}", "\"complete\":true").contains("Roamed in 120 ms"));
    }

    /** A result saved before the page read its rooms keeps the rooms stored in an earlier session. */
    @Test
    public void aSavedResultKeepsTheStoredRooms() throws Exception {
        FileUtils.savePluginData(screen, "wifiTestData.json",
                new org.json.JSONObject("{\"bob_" + Cloud.GATEWAY + "roomList\":[{\"roomId\":1,\"roomName\":\"Kitchen\"}]}"));
        call("saveResult", "{\"testId\":\"t1\",\"saveType\":\"1\"}", "\"errorCode\":\"0\"");
        assertTrue(FileUtils.loadPluginData(screen, "wifiTestData.json").contains("Kitchen"));
    }

    /** The same segment test taken through the bridge of this view, which SegmentSpeedTestManager serves. */
    @Test
    public void theBandwidthTestOfThePageGoesThroughTheSegmentTestManager() throws Exception {
        assertTrue(call("getTestConfig", "{}", "durationConfig").contains("durationToHomegateway"));
        String neighbours = call("getWLANNeighbor", "{}", "apTrafficInfoList");
        assertTrue(neighbours, neighbours.contains("\"currentChannel\":\"6\"")
                && neighbours.contains("\"currentChannel\":\"149\""));
        String started = call("startBandWidthTest", "{\"mac\":\"" + Cloud.GATEWAY + "\",\"list\":[{\"index\":1,"
                + "\"sendDevMac\":\"" + Cloud.GATEWAY + "\",\"recvDevMac\":\"3C:28:6D:44:55:66\",\"duration\":\"1\","
                + "\"testRange\":1,\"uploadSwitch\":\"TRUE\",\"downloadSwitch\":\"TRUE\",\"uploadTestTool\":\"\","
                + "\"uploadTestProtocol\":\"\",\"downloadTestTool\":\"\",\"downloadTestProtocol\":\"\"}]}", "taskId");
        Matcher task = Pattern.compile("\"taskId\":\"(\\d+)\"").matcher(started);
        assertTrue(started, task.find());
        Thread.sleep(1100);
        String result = call("getBandWidthResult", "{\"mac\":\"" + Cloud.GATEWAY + "\",\"taskId\":\"" + task.group(1) + "\"}",
                "speedList");
        assertTrue(result, result.contains("SUCCESS"));
    }

    /** The gateway, its access points and devices with their traffic, as the topology page asks for them. */
    @Test
    public void theRealTopologyHoldsTheGatewayItsAccessPointsAndDevices() throws Exception {
        String topology = call("getRealTopo", "{}", "Living room gateway");
        assertTrue(topology, topology.contains("Bedroom AP") && topology.contains("Alice's phone")
                && topology.contains("upLinkSpeed"));
    }

    /** The quick speed test's calls reach SpeedTestManager, which (as its code sets out) only logs them. */
    @Test
    public void theQuickSpeedTestTakesItsCallsWithoutAnswering() throws Exception {
        // The home page the test is started from has read the LAN devices, which give the phone's MAC.
        Await.ok((Callback<LanDeviceWrap> cb) -> LanDeviceManager.getInstance().fetchLanDevicesNoCache(cb));
        open("QUICK_SPEED_TEST");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("IP="));
        String last = shadowOf(web).getLastEvaluatedJavascript();
        send("getSpeedTestHost", "{}");
        send("startSpeedTest", "{\"host\":\"" + StandIn.HOST + "\"}");
        send("stopSpeedTest", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(last, shadowOf(web).getLastEvaluatedJavascript());
    }
}
