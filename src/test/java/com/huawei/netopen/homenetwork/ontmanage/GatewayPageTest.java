/*
 * Drives OntManageActivity, opened from the dashboard's gateway icon, and the pages it starts:
 * FrequencySwitchActivity, OntDetailActivity and the change-gateway targets. Each test opens
 * MainActivity through Home.open, clicks an icon or row, and builds the next activity from the
 * Intent its shadow recorded. open also waits until the gateway's name is shown before returning.
 * Assertions read both the views and the HomeNetwork model, whose fields two tests edit (online,
 * cpuUsage) before a page is opened to steer what it shows. text and rows read TextViews and
 * adapter rows without any layout pass.
 */
package com.huawei.netopen.homenetwork.ontmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.view.SwitchButton;
import com.huawei.netopen.homenetwork.main.MainActivity;
import com.huawei.netopen.homenetwork.versiontwo.OnlyConnectNormalVtActivity;
import com.huawei.netopen.homenetwork.versiontwo.PrepareGatewayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Home;

/** The gateway page: its state and traffic, its indicator light, its restart and its Wi-Fi radios. */
@RunWith(RobolectricTestRunner.class)
public class GatewayPageTest {

    /** From the dashboard's gateway icon, once the gateway has answered. */
    private static OntManageActivity open(MainActivity main) {
        // The click only records an Intent; the page is built from it on the next line.
        main.findViewById(R.id.img_ont).performClick();
        OntManageActivity page = Robolectric.buildActivity(OntManageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The gateway's name is the sign the page has its answer; before that the name view holds
        // other text.
        Await.until(() -> "Living room gateway".equals(text(page, R.id.tv_device_name)));
        return page;
    }

    private static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theGatewayShowsItsStateAndKeepsItsLightOff() {
        MainActivity main = Home.open();
        OntManageActivity page = open(main);
        assertEquals("Online", text(page, R.id.tv_ont_online_state));
        // The text itself is the failure message, so a mismatch shows what was displayed.
        assertTrue(text(page, R.id.tv_ont_online_time), text(page, R.id.tv_ont_online_time).startsWith("Online time: 4"));
        // Traffic arrives after the state, showing "--" until then.
        Await.until(() -> !text(page, R.id.tv_ont_total_flow).endsWith("--"));
        // The pattern has two spaces after the colon and accepts any second decimal digit, e.g.
        // "45.71GB" or "45.79GB".
        assertTrue(text(page, R.id.tv_ont_total_flow), text(page, R.id.tv_ont_total_flow).matches("Total traffic:  45\\.7\\dGB"));
        SwitchButton light = page.findViewById(R.id.sv_led_control);
        // The light starts on, so the check waits for the switch to reflect that before clicking.
        Await.until(light::isChecked);

        light.performClick();
        Await.until(() -> page.getString(R.string.setting_succeed).equals(ShadowToast.getTextOfLatestToast()));
        // The model's ledOn confirms the setting reached the gateway and not only the switch.
        assertFalse(HomeNetwork.get().gateway().getBooleanValue("ledOn"));
        // Finishing and reopening shows the off state is read back from the gateway, not kept in
        // the first page.
        page.finish();
        OntManageActivity again = open(main);
        SwitchButton lightAgain = again.findViewById(R.id.sv_led_control);
        // A fixed one-second wait rather than a condition: the switch should stay unchecked, so
        // there is no change to wait for; the delay gives any answer time to arrive before the
        // check.
        long answered = System.currentTimeMillis() + 1000;
        Await.until(() -> System.currentTimeMillis() > answered);
        assertFalse(lightAgain.isChecked());

        again.findViewById(R.id.bt_restart).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The confirmation dialog must show the restart tip string before anything is sent.
        assertEquals(again.getString(R.string.ont_restart_tip), ((TextView) ask.findViewById(R.id.tv_message)).getText().toString());
        ask.findViewById(R.id.positive_btn).performClick();
        Await.until(() -> "The gateway is restarting.".equals(ShadowToast.getTextOfLatestToast()));
        // The model records the reason it was rebooted, proving the confirmed click reached it.
        assertEquals("Reboot by app", HomeNetwork.get().gateway().getString("lastResetReason"));
    }

    @Test
    public void aWifiRadioTurnedOffStaysOff() {
        OntManageActivity page = open(Home.open());
        page.findViewById(R.id.rl_ChannelSwitch).performClick();
        FrequencySwitchActivity radios = Robolectric.buildActivity(FrequencySwitchActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        SwitchButton band5 = radios.findViewById(R.id.sb_switch_5g);
        // The 5 GHz row is shown only once the radios' state has loaded, so its visibility is the
        // wait condition.
        Await.until(() -> radios.findViewById(R.id.rl_switch_5g).getVisibility() == View.VISIBLE);
        assertTrue(band5.isChecked());

        band5.performClick();
        Await.until(() -> radios.getString(R.string.setting_succeed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(HomeNetwork.get().wifi(5).getBooleanValue("radioEnable"));
        // Built without an Intent, this second page must read the radio state afresh from the
        // gateway.
        FrequencySwitchActivity again = Robolectric.buildActivity(FrequencySwitchActivity.class).setup().get();
        Await.until(() -> again.findViewById(R.id.rl_switch_5g).getVisibility() == View.VISIBLE);
        assertFalse(((SwitchButton) again.findViewById(R.id.sb_switch_5g)).isChecked());
        // Turning off 5 GHz leaves the 2.4 GHz radio on.
        assertTrue(((SwitchButton) again.findViewById(R.id.sb_switch_24g)).isChecked());
    }

    /** The details page lists what the gateway reports, its load read afresh on each opening. */
    @Test
    public void detailsShowTheGatewayAndItsLoad() {
        OntManageActivity page = open(Home.open());
        page.findViewById(R.id.rl_device_info).performClick();
        android.content.Intent details = shadowOf(page).getNextStartedActivity();
        // The same details Intent is reused below for the second opening.
        OntDetailActivity first = Robolectric.buildActivity(OntDetailActivity.class, details).setup().get();
        // rows returns an empty list until the adapter exists and has rows, so this polls for the
        // first answer.
        Await.until(() -> rows(first).size() > 0);
        // Rows come in this order, each as title, colon and content.
        assertEquals(java.util.Arrays.asList("Device name: Living room gateway", "Software version: V5R20C10S115",
            "CPU usage: 23%", "Memory usage: 41%", "Model: HG-2000", "MAC: 02:1A:11:12:34:56",
            "IP address: 192.168.1.1"), rows(first));

        // Editing the model before the second opening checks the load is fetched on each creation.
        HomeNetwork.get().gateway().put("cpuUsage", 67);
        OntDetailActivity second = Robolectric.buildActivity(OntDetailActivity.class, details).setup().get();
        Await.until(() -> rows(second).size() > 0);
        // Index 2 is the CPU row, per the order asserted above.
        assertEquals("CPU usage: 67%", rows(second).get(2));
    }

    /** An offline gateway shows offline, without speeds, and cannot be restarted. */
    @Test
    public void anOfflineGatewayCannotBeRestarted() {
        MainActivity main = Home.open();
        // Set after the dashboard opens but before the gateway page is built, so only the page
        // sees the gateway offline.
        HomeNetwork.get().gateway().put("online", false);
        main.findViewById(R.id.img_ont).performClick();
        OntManageActivity page = Robolectric.buildActivity(OntManageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Await.until(() -> "Offline".equals(text(page, R.id.tv_ont_online_state)));
        // With the gateway offline the name shows "----" and speeds "--" instead of values.
        assertEquals("----", text(page, R.id.tv_device_name));
        assertEquals("--", text(page, R.id.tv_download_speed));
        assertFalse(page.findViewById(R.id.bt_restart).isEnabled());
    }

    /** "Change gateway" looks for a gateway on the phone's Wi-Fi: found, it is offered for binding; otherwise setup starts. */
    @Test
    public void changingTheGatewaySearchesTheHomeNetwork() {
        OntManageActivity page = open(Home.open());
        // Under Robolectric's default connectivity the first click starts PrepareGatewayActivity
        // at once, without waiting.
        page.findViewById(R.id.bt_change_gateway).performClick();
        assertEquals(PrepareGatewayActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        ConnectivityManager manager = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile data is marked disconnected and Wi-Fi connected, so the second click takes the
        // Wi-Fi branch.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        page.findViewById(R.id.bt_change_gateway).performClick();
        android.content.Intent[] next = new android.content.Intent[1];
        // The search answers asynchronously, so the test polls for the started Intent, storing it
        // through the one-element array.
        Await.until(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(OnlyConnectNormalVtActivity.class.getName(), next[0].getComponent().getClassName());
        // The found gateway's model and MAC are handed on: the model as the ontType extra, the MAC
        // in preferences.
        assertEquals("HG-2000", next[0].getStringExtra("ontType"));
        assertEquals("02:1A:11:12:34:56", AppPreferences.getString("LOCAL_ONT_MAC"));
    }

    private static java.util.List<String> rows(OntDetailActivity details) {
        android.widget.ListView list = details.findViewById(R.id.lv_ont_list_content);
        java.util.List<String> rows = new java.util.ArrayList<>();
        // The adapter is checked for null on each pass, so the list is empty until it is set
        // rather than throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Joins title and content as "title: content", e.g. "CPU usage: 23%".
            rows.add(((TextView) row.findViewById(R.id.tv_title)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.tv_content)).getText());
        }
        return rows;
    }
}
