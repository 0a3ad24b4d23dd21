/*
 * Checks the two routes of the Register button, which the model's gateway "configured" flag
 * decides, and that Login opens the login screen. Both register clicks are made on the same entry
 * screen.
 */
package com.huawei.netopen.homenetwork.login;

import static org.junit.Assert.assertEquals;
import static testsupport.WifiPhone.next;

import android.app.Activity;
import android.content.Intent;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.login.regist.RegisterByUserNameActivity;
import com.huawei.netopen.homenetwork.versiontwo.ConfigurationRouterVtActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Cloud;
import testsupport.WifiPhone;

/** The register-or-login page after the privacy notice: Register looks for the gateway on the phone's Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class RegisterOrLoginTest {

    @Test
    public void registerSetsUpANewGatewayFirstOrRegistersAtOnce() throws Exception {
        Cloud.connect();
        // The phone joins the gateway's Wi-Fi first so Register can find it, and the gateway's MAC
        // is then stored as LOCAL_ONT_MAC.
        WifiPhone.join("Alice-Home");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlyRegisterAndLoginActivity.class);
        Activity entry = WifiPhone.show(intent);
        entry.findViewById(R.id.btn_register).performClick();
        // the gateway is set up already: registration
        assertEquals(RegisterByUserNameActivity.class, next(entry).getClass());
        assertEquals(Cloud.GATEWAY, AppPreferences.getString("LOCAL_ONT_MAC"));

        // Flipping the flag while the same screen stays open shows the route is decided on each
        // click, not once when the page opens.
        HomeNetwork.get().gateway().put("configured", false);
        entry.findViewById(R.id.btn_register).performClick();
        // a gateway new from the box: its Internet connection first
        assertEquals(ConfigurationRouterVtActivity.class, next(entry).getClass());

        entry.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class, next(entry).getClass());
    }
}
