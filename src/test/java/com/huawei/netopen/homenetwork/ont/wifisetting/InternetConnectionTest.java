/*
 * Exercises the WAN dial settings screen in three sessions: a full local login from a fresh
 * install through the main page's tool list, a session flagged as local that enters a bad address,
 * and a cloud-only session. The open helper builds the screen and waits until the broadband
 * account field is filled, which marks the current WAN settings as loaded. After a save the test
 * checks both the gateway's wan record in HomeNetwork and a freshly opened screen, so values must
 * come back from the gateway and not just stay in the form.
 */
package com.huawei.netopen.homenetwork.ont.wifisetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.login.LocalLoginActivity;
import com.huawei.netopen.homenetwork.login.LoginActivity;
import com.huawei.netopen.homenetwork.main.MainActivity;
import com.huawei.netopen.homenetwork.mainpage.ToolListTest;
import com.huawei.netopen.homenetwork.mainpage.NetworkToolsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;
import testsupport.FirstRun;

/** The gateway's Internet connection (WAN dial settings), changed when logged in to it locally. */
@RunWith(RobolectricTestRunner.class)
public class InternetConnectionTest {

    /**
     * Cloud sign-in alone, with the gateway recorded as the last one used; with no local-login
     * flag the screen is read-only, which the last test relies on.
     */
    private static void signIn() {
        Cloud.signIn();
        AppPreferences.setString("last_cloud_mac", Cloud.GATEWAY);
    }

    private static NetwrokConfigActivity open(Intent intent) {
        NetwrokConfigActivity screen = Robolectric.buildActivity(NetwrokConfigActivity.class, intent).setup().get();
        EditText account = screen.findViewById(R.id.et_broadband_account);
        // The account field is the load signal because the gateway starts on a PPPoE account that
        // is filled in; with an empty account this wait would never be satisfied.
        Await.until(() -> account.length() > 0);
        return screen;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static boolean checked(NetwrokConfigActivity screen, int id) {
        return ((CheckBox) screen.findViewById(id)).isChecked();
    }

    /** From a fresh install, logged in to the gateway locally, the main page's tool changes the WAN. */
    @Test
    public void afterALocalLoginTheToolSavesAStaticAddressThatShowsOnReopening() {
        LoginActivity login = FirstRun.loginScreen();
        login.findViewById(R.id.local_manager_button).performClick();
        LocalLoginActivity local = Robolectric.buildActivity(LocalLoginActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(local, R.id.etwc_account, "useradmin");
        type(local, R.id.etwc_password, "admin@1234");
        local.findViewById(R.id.btn_login).performClick();
        // Login completes asynchronously, so the test waits until an activity has been started;
        // peek leaves the intent queued for the get just below.
        Await.until(() -> shadowOf(local).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(local).getNextStartedActivity()).setup().get();
        ListView home = main.findViewById(R.id.lv_net_tools);
        // The tools are opened only after the home list has rows.
        Await.until(() -> home.getAdapter() != null && home.getAdapter().getCount() > 0);
        NetworkToolsListActivity tools = ToolListTest.openTools(main);
        ToolListTest.row(tools, "Network settings").findViewById(R.id.ll_plugin_item).performClick();
        Intent tool = shadowOf(tools).getNextStartedActivity();
        assertEquals(NetwrokConfigActivity.class.getName(), tool.getComponent().getClassName());
        NetwrokConfigActivity screen = open(tool);
        assertTrue(checked(screen, R.id.cb_dial));
        assertEquals("home12345678", ((EditText) screen.findViewById(R.id.et_broadband_account)).getText().toString());

        // Choosing the static-address box unticks dial and shows the address fields, so the two
        // boxes act as a pair.
        screen.findViewById(R.id.cb_ip).performClick();
        assertFalse(checked(screen, R.id.cb_dial));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_ip_list).getVisibility());
        type(screen, R.id.et_ip_adress, "100.64.20.5");
        // The mask is left empty so that the first save is refused, while the empty backup DNS is
        // accepted, which shows that only the mask is required of these two.
        type(screen, R.id.et_son_net, "");
        type(screen, R.id.et_gateway, "100.64.20.1");
        type(screen, R.id.et_dns_service, "8.8.8.8");
        type(screen, R.id.et_back_up__adress, "");
        screen.findViewById(R.id.tv_next).performClick();
        assertEquals("Enter the subnet mask", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_son_net, "255.255.255.0");
        screen.findViewById(R.id.tv_next).performClick();
        // A successful save leaves by starting MainActivity, so a started activity shows that the
        // gateway took the settings.
        Await.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        JSONObject wan = HomeNetwork.get().gateway().getJSONObject("wan");
        assertEquals("Static", wan.getString("accessType"));
        assertEquals("100.64.20.5", wan.getString("ipv4Address"));
        assertEquals("8.8.8.8", wan.getString("dns"));

        // Reopening from the same intent shows that the static values, the mask included, are read
        // back from the gateway and not carried over from the old screen.
        NetwrokConfigActivity reopened = open(tool);
        assertTrue(checked(reopened, R.id.cb_ip));
        assertEquals("100.64.20.5", ((EditText) reopened.findViewById(R.id.et_ip_adress)).getText().toString());
        assertEquals("255.255.255.0", ((EditText) reopened.findViewById(R.id.et_son_net)).getText().toString());
    }

    @Test
    public void aWrongAddressIsRefused() {
        signIn();
        // Sets the local-login flag directly instead of going through the login screens; without
        // it the form is read-only, as the last test shows.
        HomeNetworkUtils.setLocalLoginType(true);
        NetwrokConfigActivity screen = open(null);
        screen.findViewById(R.id.cb_ip).performClick();
        // 300 is outside the 0 to 255 range of an IPv4 octet, so the format check refuses it and
        // the WAN stays on PPPoE.
        type(screen, R.id.et_ip_adress, "300.1.1.1");
        screen.findViewById(R.id.tv_next).performClick();
        assertEquals(screen.getString(R.string.ip_incorrect_format), ShadowToast.getTextOfLatestToast());
        assertEquals("PPPoE", HomeNetwork.get().gateway().getJSONObject("wan").getString("accessType"));
    }

    @Test
    public void throughTheCloudTheSettingsAreOnlyShown() {
        signIn();
        // A null intent opens the screen as a plain launch would, with no extras.
        NetwrokConfigActivity screen = open(null);
        // Without a local login the next button is gone and the type boxes are disabled, so the
        // settings can only be read.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_next).getVisibility());
        assertFalse(screen.findViewById(R.id.cb_ip).isEnabled());
        assertEquals(screen.getString(R.string.register_remote_parameters),
                ((TextView) screen.findViewById(R.id.tv_description)).getText().toString());
    }
}
