package com.huawei.netopen.homenetwork.login.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.homenetwork.main.MainActivity;
import com.huawei.netopen.homenetwork.setting.FeedBackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;

/** The plug-in check after login: the data file's outdated "homeStorage" app is upgraded, or fails. */
@RunWith(RobolectricTestRunner.class)
public class PluginUpgradeTest {

    @Before
    public void signIn() {
        Cloud.signIn();
        // The screen checks the plug-ins of the gateway stored under mac, so it is set before each
        // activity is built.
        AppPreferences.setString("mac", Cloud.GATEWAY);
    }

    private static JSONObject homeStorage() {
        // Finds the pluginApps entry named homeStorage; the tests change and read its fields
        // through this.
        return HomeNetwork.get().find(HomeNetwork.get().cloud(), "pluginApps", "name", "homeStorage");
    }

    private static String nextScreen(CheckUpgradeActivity screen) {
        // peek leaves the intent queued; getNextStartedActivity then takes it, so a later call
        // sees the screen started after it.
        Await.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void anAllowedUpgradeInstallsThePluginAndTheMainPageFollows() {
        CheckUpgradeActivity screen = Robolectric.buildActivity(CheckUpgradeActivity.class).setup().get();
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.down_load_plugin_mobile_tips),
                ((TextView) ask.findViewById(R.id.tv_message)).getText().toString());
        ListView choices = ask.findViewById(R.id.lv_select_items);
        // Three choices are offered; picking position 1 allows mobile downloads from then on, as
        // the preference checked below shows.
        assertEquals(3, choices.getAdapter().getCount());
        choices.performItemClick(null, 1, 1);
        ask.findViewById(R.id.positive_btn).performClick();

        assertEquals(MainActivity.class.getName(), nextScreen(screen));
        // The check screen finishes itself once the main page starts.
        assertTrue(screen.isFinishing());
        assertTrue(AppPreferences.getBoolean("ALLOW_MOBILE_NETWORK_DOWNLOAD"));
        // The upgrade replaces the 2.0.0 installed version with 2.0.1.
        assertEquals("2.0.1", homeStorage().getString("installedVersion"));
    }

    @Test
    public void aFailedUpgradeOffersRetrySkipAndFeedback() {
        // Mobile downloads are already allowed here, so no question is answered before the install
        // runs.
        AppPreferences.setBoolean("ALLOW_MOBILE_NETWORK_DOWNLOAD", true);
        homeStorage().put("packageMissing", true);
        CheckUpgradeActivity screen = Robolectric.buildActivity(CheckUpgradeActivity.class).setup().get();
        View retry = screen.findViewById(R.id.upgrade_retry);
        Await.until(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.plugin_update_fail),
                ((TextView) screen.findViewById(R.id.upgrade_state_notice)).getText().toString());
        assertEquals(screen.getString(R.string.networkerror), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.skip_btn).getVisibility());
        // The failed install leaves the old version in place.
        assertEquals("2.0.0", homeStorage().getString("installedVersion"));

        screen.findViewById(R.id.feedback_btn).performClick();
        // Feedback starts its page while the check screen stays, so retry can still be tapped
        // afterwards.
        assertEquals(FeedBackActivity.class.getName(), nextScreen(screen));

        homeStorage().remove("packageMissing");
        // The cause of the failure is gone, so the retry installs 2.0.1 and moves on.
        retry.performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(screen));
        assertEquals("2.0.1", homeStorage().getString("installedVersion"));
    }

    @Test
    public void skippingTheFailedUpgradeOpensTheMainPage() {
        AppPreferences.setBoolean("ALLOW_MOBILE_NETWORK_DOWNLOAD", true);
        homeStorage().put("packageMissing", true);
        CheckUpgradeActivity screen = Robolectric.buildActivity(CheckUpgradeActivity.class).setup().get();
        View skip = screen.findViewById(R.id.skip_btn);
        Await.until(() -> skip.getVisibility() == View.VISIBLE);
        skip.performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(screen));
        // Skipping goes on without installing, so 2.0.0 stays.
        assertEquals("2.0.0", homeStorage().getString("installedVersion"));
    }

    /** On Wi-Fi the user is asked about Wi-Fi downloads; skipping goes on to the main page without the upgrade. */
    @Test
    public void aRefusedDownloadOnWifiLeavesThePluginAsItWas() {
        // Mobile is marked disconnected and Wi-Fi connected, so the screen treats the phone as on
        // Wi-Fi.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        CheckUpgradeActivity screen = Robolectric.buildActivity(CheckUpgradeActivity.class).setup().get();
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        // On Wi-Fi the question is version_update_tip, not the mobile-data one.
        assertEquals(screen.getString(R.string.version_update_tip),
                ((TextView) ask.findViewById(R.id.tv_message)).getText().toString());
        ((ListView) ask.findViewById(R.id.lv_select_items)).performItemClick(null, 2, 2);
        // After picking item 2, the positive button confirms the refusal and the screen goes
        // straight on to the main page.
        ask.findViewById(R.id.positive_btn).performClick();

        assertEquals(MainActivity.class.getName(), nextScreen(screen));
        assertEquals("2.0.0", homeStorage().getString("installedVersion"));
        // The refusal is stored as false for Wi-Fi downloads.
        assertFalse(AppPreferences.getBoolean("ALLOW_WIFI_NETWORK_DOWNLOAD"));
    }
}
