/*
 * Walks a phone through the old set-up screens for a gateway that has not been configured, from
 * the no-connection page to registration, and checks each screen and the HomeNetwork model after
 * each step. Both tests change one gateway field in the model before any screen opens:
 * "configured" in the first, "phoneOnLan" in the second. The screens are chained with next(...),
 * so each step depends on the click or Wi-Fi change made on the screen before it.
 */
package com.huawei.netopen.homenetwork.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.WifiPhone.next;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.homenetwork.login.regist.CheckGatewayRegisterStatusActivity;
import com.huawei.netopen.homenetwork.login.regist.ConfigurationRouterActivity;
import com.huawei.netopen.homenetwork.login.regist.RegisterByPhoneActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;
import testsupport.WifiPhone;

/** Setting up a gateway fresh from the box before registering, old flow: from the no-connection page to registration. */
@RunWith(RobolectricTestRunner.class)
public class OldGatewaySetupTest {

    @Test
    public void aNewUserSetsUpTheGatewayThenRegisters() throws Exception {
        Cloud.connect();
        // Marks the gateway as unconfigured before the first screen opens, and the last assertion
        // checks that the flow set it back to true.
        HomeNetwork.get().gateway().put("configured", false);
        Activity no = WifiPhone.show(new Intent(RuntimeEnvironment.getApplication(), OnlyConnectNoActivity.class));
        no.findViewById(R.id.tv_next).performClick();
        Activity error = next(no);
        // This click leaves the app for the system Wi-Fi settings instead of opening another app
        // screen, so the started intent is read directly.
        error.findViewById(R.id.tv_next).performClick();
        // in the phone's Wi-Fi settings the user joins the gateway's Wi-Fi, then comes back
        Intent settings = shadowOf(error).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());
        // The phone joins the gateway's network before the settings result is delivered, so the
        // error screen finds the phone already on that Wi-Fi when it handles the return.
        WifiPhone.join("Alice-Home", error);
        // RESULT_CANCELED with no data is what settings hands back when the user returns, so the
        // screen has to move on from the phone's Wi-Fi state, not from the result.
        shadowOf(error).receiveResult(settings, Activity.RESULT_CANCELED, null);

        Activity found = next(error);
        assertEquals(OnlyConnectNormalActivity.class, found.getClass());
        // The gateway type fills in asynchronously, so the label is polled until it matches. The
        // MAC is checked without a wait only after that.
        Await.until(() -> text(found, R.id.tv_ont_type).equals("HG-2000"));
        assertEquals("02:1A:11:12:34:56", text(found, R.id.tv_ont_mac));
        found.findViewById(R.id.tv_next).performClick();

        Activity wan = next(found);
        assertEquals(ConfigurationRouterActivity.class, wan.getClass());
        // The account field is prefilled from the gateway's current WAN settings, so the test
        // waits for it before typing. Otherwise the late prefill could overwrite the edited value.
        Await.until(() -> text(wan, R.id.et_broadband_account).equals("home12345678"));
        ((EditText) wan.findViewById(R.id.et_broadband_account)).setText("new12345678");
        wan.findViewById(R.id.tv_next).performClick();

        Activity wifi = next(wan);
        assertEquals(OnlySettingWifiActivity.class, wifi.getClass());
        // Called before the model is read, so the WAN change from the previous screen has reached
        // it. The account then checked is the edited one, not the prefilled one.
        WifiPhone.loaded();
        assertEquals("new12345678", HomeNetwork.get().gateway().getJSONObject("wan").getString("pppoeAccount"));
        ((EditText) wifi.findViewById(R.id.et_wifi_name)).setText("Dave-Home");
        ((EditText) wifi.findViewById(R.id.et_wifi_password)).setText("dave@2024");
        ((EditText) wifi.findViewById(R.id.et_web_password)).setText("web@2024");
        // Completing writes the new Wi-Fi name and password, which the next screen's checks read
        // back from the model's wifi(1) entry.
        wifi.findViewById(R.id.tv_completed).performClick();

        Activity rejoin = next(wifi);
        assertEquals(OnlySeetingWifiSuccessActivity.class, rejoin.getClass());
        JSONObject wifi24 = HomeNetwork.get().wifi(1);
        assertEquals("Dave-Home", wifi24.getString("ssid"));
        assertEquals("dave@2024", wifi24.getString("password"));
        // The phone rejoins under the new Wi-Fi name, and the main looper is idled for five
        // seconds so delayed work on the success screen can run and open the next one.
        WifiPhone.join("Dave-Home", rejoin);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        Activity joined = next(rejoin);
        assertEquals(OnlyConnectWifiSuccessActivity.class, joined.getClass());
        joined.findViewById(R.id.tv_next).performClick();
        Activity check = next(joined);
        assertEquals(CheckGatewayRegisterStatusActivity.class, check.getClass());
        // The register-status check moves straight on to phone registration, and by then the model
        // must show the gateway as configured.
        assertEquals(RegisterByPhoneActivity.class, next(check).getClass());
        assertEquals(true, HomeNetwork.get().gateway().getBooleanValue("configured"));
    }

    @Test
    public void onAWifiWithoutTheGatewayTheReasonsAreShown() throws Exception {
        Cloud.connect();
        // With phoneOnLan false, the Wi-Fi the phone joins does not reach the gateway, so the page
        // must show the failure reasons instead of a found gateway.
        HomeNetwork.get().gateway().put("phoneOnLan", false);
        WifiPhone.join("CoffeeShop");
        // The fromWhere extra set to true opens this page directly. Its title is then awaited
        // because the gateway lookup ends asynchronously.
        Activity page = WifiPhone.show(new Intent(RuntimeEnvironment.getApplication(), OnlyConnectNormalActivity.class)
                .putExtra("fromWhere", true));
        Await.until(() -> text(page, R.id.tv_title).equals(page.getString(R.string.connect_gateway_failed_title)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_reason_first).getVisibility());
        // On failure the next button is relabelled for reconnecting to a wireless network, and
        // clicking it opens the system Wi-Fi settings.
        assertEquals(page.getString(R.string.register_second_connected_wireless_network), text(page, R.id.tv_next));
        page.findViewById(R.id.tv_next).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
    }

    /**
     * Returns a TextView's current text as a String. It throws ClassCastException if the id names
     * some other kind of view, and NullPointerException if the screen has no such view.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
