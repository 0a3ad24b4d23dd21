/*
 * Tests the network-map page and the JavaScript bridge that answers it. openMap copies the preset
 * plugins, opens the home page, finds the "Network map" tool by its title and builds the HTML
 * activity from the intent it starts. call makes a bridge request the way the page does and waits
 * for the reply script, from which it takes the data. One test checks the page URL and file, the
 * resource texts, the gateway, access points and stations, and opening an AP's management page.
 * The other removes an AP after the map is drawn and opens its page by MAC.
 */
package com.huawei.netopen.homenetwork.ont.htmlshowtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.homenetwork.common.utils.FileUtil;
import com.huawei.netopen.homenetwork.main.MainActivity;
import com.huawei.netopen.homenetwork.ontmanage.ApManageActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Home;

/** The network map: the topology page, and what the app's bridge gives it. */
@RunWith(RobolectricTestRunner.class)
public class TopologyTest {
    /**
     * Numbers each call's callback name, so a reply still left from an earlier call can never
     * match the one being awaited.
     */
    private int calls;

    /** Calls a bridge method as the page does, and returns what the page's callback receives. */
    private Object call(WebView web, String method, Object data) throws Exception {
        // The bridge is the object registered on the WebView as "_dsbridge"; its call(String,
        // String) is reached by reflection.
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method entry = bridge.getClass().getMethod("call", String.class, String.class);
        // Allows the reflective invoke even when the bridge's class is not public.
        entry.setAccessible(true);
        String callback = "topoAnswer" + (calls++);
        // Request shape the page sends: the payload under "data" and the callback's name under
        // "_dscbstub".
        JSONObject args = new JSONObject();
        args.put("data", data);
        args.put("_dscbstub", callback);
        entry.invoke(bridge, method, args.toJSONString());
        // The answer comes back as evaluated JavaScript, so the wait holds until the last script
        // starts with this call's callback name and "(".
        Await.until(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith(callback + "("));
        String script = shadowOf(web).getLastEvaluatedJavascript();
        // Strips the name, the "(" and the final ")": "topoAnswer0({...})" gives "{...}", whose
        // "data" field is returned.
        return JSON.parseObject(script.substring(callback.length() + 1, script.length() - 1)).get("data");
    }

    private static List<String> names(JSONArray devices) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            JSONObject device = devices.getJSONObject(i);
            // Each entry reads "name < parentMac", and the list is sorted in natural order so that
            // the order of the bridge's arrays does not matter.
            names.add(device.getString("name") + " < " + device.getString("parentMac"));
        }
        names.sort(null);
        return names;
    }

    /** The network map, opened from the home page's tools. */
    private static ShowHtmlActivity openMap() {
        // The topology page is a preset plugin file, so it is copied before the page loads; the
        // test checks below that the file exists.
        FileUtil.copyPresetPlugins();
        MainActivity main = Home.open();
        ListView tools = main.findViewById(R.id.lv_net_tools);
        // Waits for the five tools, then steps through the rows until the title reads "Network
        // map".
        Await.until(() -> tools.getAdapter().getCount() == 5);
        int topo = 0;
        while (!"Network map".contentEquals(((TextView) tools.getAdapter().getView(topo, null, tools)
                .findViewById(R.id.tv_title)).getText())) {
            topo++;
        }
        // A click with no view, where the position also serves as the id, is enough for the list's
        // item listener.
        tools.performItemClick(null, topo, topo);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ShowHtmlActivity.class, intent).setup().get();
    }

    @Test
    public void theMapShowsTheGatewayItsAccessPointsAndDevices() throws Exception {
        ShowHtmlActivity page = openMap();
        WebView web = page.findViewById(R.id.dwv_web);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.matches("file://.*/topo/html/topo\\.html\\?language=en&IP=.*"));
        assertTrue(new File(url.substring("file://".length(), url.indexOf('?'))).exists());

        JSONObject texts = (JSONObject) call(web, "getResource", new JSONObject());
        assertEquals("Network map", texts.getJSONObject("data").getString("title"));

        JSONObject map = (JSONObject) call(web, "getRealTopo", new JSONObject());
        JSONObject gateway = map.getJSONObject("ONT");
        assertEquals("Living room gateway", gateway.getString("name"));
        assertEquals("online", gateway.getString("status"));
        String root = gateway.getString("mac");
        // Both APs hang off the gateway; stations hang off either the gateway or one of the two AP
        // MACs.
        assertEquals(List.of("Bedroom AP < " + root, "Study AP < " + root), names(map.getJSONArray("APList")));
        assertEquals(List.of("Alice's phone < 90:2B:D2:AA:00:01", "Bob's laptop < " + root,
            "Kid's tablet < 90:2B:D2:AA:00:02", "Living room TV < " + root), names(map.getJSONArray("STAList")));

        JSONObject open = new JSONObject();
        open.put("MAC", "90:2B:D2:AA:00:01");
        open.put("Type", "AP");
        // An AP request returns errorCode 0 and starts the AP management screen with the MAC as
        // its "mac" extra.
        assertEquals(0, ((JSONObject) call(web, "openDevManagePage", open)).getIntValue("errorCode"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ApManageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("90:2B:D2:AA:00:01", next.getStringExtra("mac"));
    }

    /** An access point that left the network after the map was drawn opens with its MAC alone and no renaming. */
    @Test
    public void anAccessPointGoneSinceTheMapWasDrawnOpensWithItsMac() throws Exception {
        ShowHtmlActivity page = openMap();
        // The AP is removed from the gateway's stored accessPoints after the map is open, so the
        // bridge gets a MAC it no longer knows.
        HomeNetwork.get().array(HomeNetwork.get().gateway(), "accessPoints")
                .remove(HomeNetwork.get().accessPoint("90:2B:D2:AA:00:01"));
        JSONObject open = new JSONObject();
        open.put("MAC", "90:2B:D2:AA:00:01");
        open.put("Type", "AP");
        call(page.findViewById(R.id.dwv_web), "openDevManagePage", open);
        ApManageActivity ap = Robolectric.buildActivity(ApManageActivity.class, shadowOf(page).getNextStartedActivity())
                .setup().get();
        TextView mac = ap.findViewById(R.id.tv_device_mac);
        Await.until(() -> "90:2B:D2:AA:00:01".contentEquals(mac.getText()));
        // The page still loads and shows the MAC, but with the rename icon hidden.
        assertEquals(View.GONE, ap.findViewById(R.id.iv_rename).getVisibility());
    }
}
