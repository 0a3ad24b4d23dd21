/*
 * Tests the guest Wi-Fi screens against the gateway's stored guestWifi object. Each test signs in
 * first; open builds the show screen and waits until the SSID label is filled, and edit opens the
 * create screen from the title bar's Edit. The main test edits the SSID, password and a one-day
 * duration, saves and checks the stored values, then returns the result to the show screen, checks
 * the new status and the visitor list, switches the guest Wi-Fi off and reopens the screen. The
 * two short tests check that saving is refused with a toast while the create screen stays open.
 */
package com.huawei.netopen.homenetwork.ont.guestnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;

/** The guest Wi-Fi: shown, edited and switched on, then switched off, on the gateway's guest SSID. */
@RunWith(RobolectricTestRunner.class)
public class GuestWifiTest {

    /**
     * Runs before each test; unlike the other screens' tests only last_cloud_mac is set, not
     * "mac".
     */
    @Before
    public void signIn() {
        Cloud.signIn();
        AppPreferences.setString("last_cloud_mac", Cloud.GATEWAY);
    }

    private static NetworkVisitorShowActivity open() {
        NetworkVisitorShowActivity show = Robolectric.buildActivity(NetworkVisitorShowActivity.class).setup().get();
        TextView name = show.findViewById(R.id.tv_guest_network_name);
        // The SSID arrives after setup, so an empty name label means the data has not loaded yet.
        Await.until(() -> name.length() > 0);
        return show;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The edit screen that the title bar's Edit opens. */
    private static GuestNetworkCreateActivity edit(NetworkVisitorShowActivity show) {
        // The edit screen is reached through the intent the show screen starts, built by hand as
        // Robolectric does not launch it.
        show.findViewById(R.id.iv_top_white_rightfirstbutton).performClick();
        Intent next = shadowOf(show).getNextStartedActivity();
        return Robolectric.buildActivity(GuestNetworkCreateActivity.class, next).setup().get();
    }

    /**
     * Fills the SSID and password fields; validation only runs on save.
     */
    private static void type(GuestNetworkCreateActivity create, String ssid, String password) {
        ((EditText) create.findViewById(R.id.edit_create_guest_network_ssid)).setText(ssid);
        ((EditText) create.findViewById(R.id.edit_create_guest_network_password)).setText(password);
    }

    @Test
    public void anEditedGuestWifiIsSwitchedOnThenOffOnTheGateway() {
        // A visitor's phone that joins the guest network once it is on.
        JSONObject visitor = new JSONObject();
        // A visitor's phone on SSID index 2, added before the show screen opens; once the guest
        // Wi-Fi is on, the visitor list must contain exactly this one device.
        visitor.put("mac", "5C:E5:0C:AA:BB:01");
        visitor.put("name", "Visitor's phone");
        visitor.put("ip", "192.168.1.120");
        visitor.put("online", true);
        visitor.put("connectType", "WIFI");
        visitor.put("radioType", "2.4G");
        visitor.put("ssidIndex", 2);
        visitor.put("downSpeedKbps", 500);
        HomeNetwork.get().gateway().getJSONArray("lanDevices").add(visitor);
        NetworkVisitorShowActivity show = open();
        assertEquals("Alice-Guest", text(show, R.id.tv_guest_network_name));
        // While the guest Wi-Fi is off, the status label shows the "Enable" string; once it is on,
        // it shows the "disable" one.
        assertEquals(show.getString(R.string.visitor_network_Enable), text(show, R.id.tv_network_visitor_countdown_status));

        GuestNetworkCreateActivity create = edit(show);
        assertEquals("Alice-Guest", text(create, R.id.edit_create_guest_network_ssid));
        assertEquals("guest@2024", text(create, R.id.edit_create_guest_network_password));
        type(create, "Alice-Visitors", "visit#2024");
        // The one-day choice sets the time label to the 24-hour string, stored below as 24 × 60 =
        // 1440 minutes.
        create.findViewById(R.id.tv_create_guest_choose_one_day).performClick();
        assertEquals(create.getString(R.string.visitor_network_24_hours), text(create, R.id.tv_time));
        create.findViewById(R.id.tv_topwhite_righttext).performClick();
        // Saving asks for confirmation first; only the positive button sends the change and lets
        // the screen finish with RESULT_OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        Await.until(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        JSONObject guest = HomeNetwork.get().gateway().getJSONObject("guestWifi");
        assertEquals("Alice-Visitors", guest.getString("ssid"));
        assertEquals("visit#2024", guest.getString("password"));
        assertEquals(1440, guest.getIntValue("durationMinutes"));
        assertTrue(guest.getBooleanValue("enable"));

        // Handing RESULT_OK back with no data makes the show screen reload, and it then shows the
        // new SSID and the "on" status.
        shadowOf(show).receiveResult(shadowOf(show).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        String off = show.getString(R.string.visitor_network_disable);
        Await.until(() -> off.equals(text(show, R.id.tv_network_visitor_countdown_status)));
        assertEquals("Alice-Visitors", text(show, R.id.tv_guest_network_name));
        // With a password set, the status line reads as password-protected.
        assertEquals(show.getString(R.string.visitor_network_Enabled_password_required),
                text(show, R.id.tv_guest_network_show_status));
        ListView devices = show.findViewById(R.id.lv_network_visitor_show_devicelist);
        // The visitor list loads after the status, so it is waited for separately.
        Await.until(() -> devices.getAdapter().getCount() == 1);
        assertEquals("Visitor's phone", ((TextView) devices.getAdapter().getView(0, null, devices)
                .findViewById(R.id.item_network_visitor_devicelist_phone_name)).getText().toString());

        // Clicking the countdown area switches the guest Wi-Fi off; the label turns back to
        // "Enable" and the stored enable flag becomes false.
        show.findViewById(R.id.view_visiter_count_down).performClick();
        String on = show.getString(R.string.visitor_network_Enable);
        Await.until(() -> on.equals(text(show, R.id.tv_network_visitor_countdown_status)));
        assertFalse(HomeNetwork.get().gateway().getJSONObject("guestWifi").getBooleanValue("enable"));

        // A new show screen reads from the gateway again, so the edited SSID is kept while the
        // network is off.
        NetworkVisitorShowActivity reopened = open();
        assertEquals("Alice-Visitors", text(reopened, R.id.tv_guest_network_name));
        assertEquals(on, text(reopened, R.id.tv_network_visitor_countdown_status));
    }

    @Test
    public void aTooShortGuestPasswordIsRefused() {
        // "short" breaks the guest password rule, so save shows that rule as a toast and the
        // screen stays open.
        GuestNetworkCreateActivity create = edit(open());
        type(create, "Alice-Visitors", "short");
        create.findViewById(R.id.tv_topwhite_righttext).performClick();
        assertEquals(create.getString(R.string.netwokvisitor_psd_rule), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
    }

    @Test
    public void aCancelledCustomDurationAsksForATimeInsteadOfSavingNoExpiry() {
        // Picking a custom duration and then cancelling its dialog leaves no time chosen, so save
        // asks for one with the select_time toast and nothing is saved.
        GuestNetworkCreateActivity create = edit(open());
        type(create, "Alice-Visitors", "visit#2024");
        create.findViewById(R.id.tv_create_guest_choose_custom).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_ip_setting_negative).performClick();
        create.findViewById(R.id.tv_topwhite_righttext).performClick();
        assertEquals(create.getString(R.string.select_time), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
    }
}
