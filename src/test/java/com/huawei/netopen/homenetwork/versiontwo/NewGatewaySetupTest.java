/*
 * Walks the new-gateway binding flow one screen at a time, with WifiPhone.next fetching each
 * activity the previous one started. Each step is checked against the screen text and the
 * HomeNetwork model. carolOnTheWifiOfANewGateway prepares the state every test needs: a saved
 * login, guide flags, the server host, and the phone on the first Wi-Fi of a gateway that
 * newGateway has reset. internetPage repeats the opening steps for tests that start at the WAN
 * page. The text overloads read a TextView either from a window or from a detached list row.
 */
package com.huawei.netopen.homenetwork.versiontwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.WifiPhone.next;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.common.util.BaseSharedPreferences;
import com.huawei.netopen.homenetwork.login.FamilyNetworkStatusActivity;
import com.huawei.netopen.homenetwork.login.upgrade.CheckUpgradeActivity;
import com.huawei.netopen.homenetwork.login.v1.LoginHelper;
import com.huawei.netopen.homenetwork.main.MainActivity;
import com.huawei.netopen.homenetwork.mainpage.BindingOntActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import standin.StandIn;
import testsupport.Await;
import testsupport.Cloud;
import testsupport.WifiPhone;

/** Setting up a gateway fresh from the box, new flow: from the bind page to the main page. */
@RunWith(RobolectricTestRunner.class)
public class NewGatewaySetupTest {

    @Test
    public void carolSetsUpANewGatewayAndHerNextStartReachesTheMainPage() throws Exception {
        carolOnTheWifiOfANewGateway();
        // WifiPhone.show starts the bind page, and button_binding begins the search for the
        // gateway.
        Activity bind = WifiPhone.show(new Intent(RuntimeEnvironment.getApplication(), BindingOntActivity.class));
        bind.findViewById(R.id.button_binding).performClick();

        Activity found = next(bind);
        assertEquals(OnlyConnectNormalVtActivity.class, found.getClass());
        // The found page shows the gateway's model, MAC and current Wi-Fi name from the model.
        assertEquals("HG-2000", text(found, R.id.tv_ont_type));
        assertEquals(Cloud.GATEWAY, text(found, R.id.tv_ont_mac));
        assertEquals("Alice-Home", text(found, R.id.tv_wifi_name));
        found.findViewById(R.id.tv_next).performClick();

        Activity wan = next(found);
        assertEquals(ConfigurationRouterVtActivity.class, wan.getClass());
        // The WAN page is prefilled asynchronously with the gateway's dial-up account.
        Await.until(() -> text(wan, R.id.et_broadband_account).equals("home12345678"));
        wan.findViewById(R.id.tv_next).performClick();

        Activity wifi = next(wan);
        assertEquals(OnlySettingWifiVtActivity.class, wifi.getClass());
        WifiPhone.loaded();
        ((EditText) wifi.findViewById(R.id.et_wifi_name)).setText("Carol-Home");
        ((EditText) wifi.findViewById(R.id.et_wifi_password)).setText("carol@2024");
        ((EditText) wifi.findViewById(R.id.et_web_password)).setText("web@2024");
        wifi.findViewById(R.id.tv_completed).performClick();

        Activity rejoin = next(wifi);
        assertEquals(OnlySeetingWifiSuccessVtActivity.class, rejoin.getClass());
        // Completing the Wi-Fi page writes the new SSID to the model's wifi(1).
        assertEquals("Carol-Home", HomeNetwork.get().wifi(1).getString("ssid"));
        // the phone joins the new Wi-Fi, and the screen sees it within its 15 s
        WifiPhone.join("Carol-Home", rejoin);
        // Advancing the main looper 5 s runs the rejoin screen's check, so it can notice the
        // joined network.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        Activity joined = next(rejoin);
        assertEquals(OnlyConnectWifiSuccessVtActivity.class, joined.getClass());
        assertEquals("Carol-Home", text(joined, R.id.tv_wifi_name));
        joined.findViewById(R.id.tv_next).performClick();

        Activity check = next(joined);
        assertEquals(CheckGatewayRegisterStatusVtActivity.class, check.getClass());
        // The register check passes straight on to the create-family page, because the gateway is
        // bound to no family.
        Activity create = next(check);
        assertEquals(CreateFamilyVtActivity.class, create.getClass());
        ((EditText) create.findViewById(R.id.et_ont_password)).setText("web@2024");
        create.findViewById(R.id.tv_create_family).performClick();

        Activity done = next(create);
        assertEquals(FamilyNetworkStatusActivity.class, done.getClass());
        assertEquals("carol-4:56", text(done, R.id.tv_family_name));
        ListView aps = done.findViewById(R.id.lv_aplist);
        // The AP list fills asynchronously and ends with two entries.
        Await.until(() -> aps.getAdapter().getCount() == 2);
        assertEquals("Bedroom AP", text(aps.getAdapter().getView(0, null, aps), R.id.tv_ap_name));
        JSONObject family = HomeNetwork.get().family(AppPreferences.getString("familyID"));
        assertEquals(Cloud.GATEWAY, family.getString("gatewayMac"));
        // The new family records the gateway's MAC and the signed-in account as administrator.
        assertEquals("10003", family.getString("adminAccountId"));
        done.findViewById(R.id.tv_next).performClick();

        // her next start: the plug-in check (the plug-ins are up to date), then the main page
        for (Object app : HomeNetwork.get().cloud().getJSONArray("pluginApps")) {
            ((JSONObject) app).put("installedVersion", ((JSONObject) app).getString("version"));
        }
        Activity start = next(done);
        // Advancing 200 ms lets the start screen move on to the upgrade check.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Activity upgrade = next(start);
        assertEquals(CheckUpgradeActivity.class, upgrade.getClass());
        assertEquals(MainActivity.class, next(upgrade).getClass());
        // The gateway's MAC is saved in preferences once the main page opens.
        assertEquals(Cloud.GATEWAY, AppPreferences.getString("mac"));
    }

    @Test
    public void aStaticAddressEndingIn45IsTakenOnTheInternetPage() throws Exception {
        Activity wan = internetPage();
        // cb_ip switches the page to a static address, which enables the address fields.
        wan.findViewById(R.id.cb_ip).performClick();
        ((EditText) wan.findViewById(R.id.et_ip_adress)).setText("100.64.12.45");
        ((EditText) wan.findViewById(R.id.et_son_net)).setText("255.255.255.0");
        ((EditText) wan.findViewById(R.id.et_gateway)).setText("100.64.12.1");
        wan.findViewById(R.id.tv_next).performClick();

        assertEquals(OnlySettingWifiVtActivity.class, next(wan).getClass());
        JSONObject stored = HomeNetwork.get().gateway().getJSONObject("wan");
        assertEquals("Static", stored.getString("accessType"));
        // The model stores the access type as Static together with the typed address.
        assertEquals("100.64.12.45", stored.getString("ipv4Address"));
    }

    /** After a save the page polls every 5 s and opens the Wi-Fi page only once the WAN is connected. */
    @Test
    public void theWifiPageWaitsUntilTheSavedWanConnects() throws Exception {
        Activity wan = internetPage();
        ((EditText) wan.findViewById(R.id.et_broadband_account)).setText("carol-5678");
        wan.findViewById(R.id.tv_next).performClick();

        // the gateway takes the account, but its dial-up is still down when the first poll asks
        HomeNetwork model = HomeNetwork.get();
        // stored is the model's live wan object, so a put here changes what the gateway reports.
        JSONObject stored = model.gateway().getJSONObject("wan");
        // The loop polls up to 500 times at 10 ms, about 5 s, until the saved account reaches the
        // model. It then marks the WAN Disconnected under the lock. If the save never arrives, the
        // loop simply ends.
        for (int i = 0; i < 500; i++) {
            synchronized (model) {
                if ("carol-5678".equals(stored.getString("pppoeAccount"))) {
                    stored.put("connectionStatus", "Disconnected");
                    break;
                }
            }
            Thread.sleep(10);
        }
        Await.until(() -> text(wan, R.id.tv_description).equals(wan.getString(R.string.register_network_disconnected)));
        // While the WAN is disconnected, the page starts no activity.
        assertNull(shadowOf(wan).peekNextStartedActivity());

        synchronized (model) {
            stored.put("connectionStatus", "Connected");
        }
        // Advancing 5 s triggers the next poll, which now sees Connected.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(OnlySettingWifiVtActivity.class, next(wan).getClass());
    }

    /** Carol binds the new gateway she is on: its Internet page, once it shows the gateway's dial-up account. */
    private static Activity internetPage() throws Exception {
        carolOnTheWifiOfANewGateway();
        Activity bind = WifiPhone.show(new Intent(RuntimeEnvironment.getApplication(), BindingOntActivity.class));
        bind.findViewById(R.id.button_binding).performClick();
        Activity found = next(bind);
        found.findViewById(R.id.tv_next).performClick();
        Activity wan = next(found);
        // Returns only once the account field shows the gateway's dial-up account, so callers can
        // edit fields the async load will not overwrite.
        Await.until(() -> text(wan, R.id.et_broadband_account).equals("home12345678"));
        return wan;
    }

    /** Carol signed in earlier (she has no family) and her phone is on the Wi-Fi of a gateway new from the box. */
    static void carolOnTheWifiOfANewGateway() {
        // Stores the sign-in result as the saved login, as an earlier session would have.
        LoginHelper.saveLoginInfo(Cloud.signIn("carol", "Carol@2024"));
        // Marks the guide as seen and the app as at first start.
        BaseSharedPreferences.setBoolean("isGuided", true);
        AppPreferences.setString("firstComing", "Y");
        AppPreferences.setString("SERVERIP", StandIn.HOST);
        // newGateway runs first, so the phone joins the SSID of the reset gateway's first Wi-Fi
        // entry.
        WifiPhone.join(newGateway().getJSONArray("wifi").getJSONObject(0).getString("ssid"));
    }

    /** The data file's gateway as it comes from the box: not set up and bound to no family. */
    static JSONObject newGateway() {
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            // With configured false and families cleared, the gateway reads as unconfigured and
            // bound to no family. It returns the live gateway object, and the caller reads it
            // outside the lock.
            model.gateway().put("configured", false);
            model.cloud().getJSONArray("families").clear();
            return model.gateway();
        }
    }

    static String text(Activity screen, int id) {
        // Searches the whole window through the decor view.
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Used for list rows built by the adapter, which belong to no window.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
