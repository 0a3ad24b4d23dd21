/*
 * Tests the page for an account without a gateway. The first test taps bind and goes through the
 * preparation screen to the no-Wi-Fi error screen, which sends the user to the system Wi-Fi
 * settings. After the phone joins the gateway's Wi-Fi and the error screen resumes, that screen
 * finds the gateway and shows its MAC. The second test opens the side menu, checks the label it
 * shows, and checks that the settings are opened with the bind page's tag.
 */
package com.huawei.netopen.homenetwork.mainpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.WifiPhone.next;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.login.v1.LoginHelper;
import com.huawei.netopen.homenetwork.ont.systemsetting.SystemSettingActivity;
import com.huawei.netopen.homenetwork.versiontwo.OnlyConnectErrorVtActiviy;
import com.huawei.netopen.homenetwork.versiontwo.OnlyConnectNormalVtActivity;
import com.huawei.netopen.homenetwork.versiontwo.PrepareGatewayActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import jo.zain.zfiberwifi.R;
import testsupport.Cloud;
import testsupport.WifiPhone;

/** The page of an account without a gateway: binding one, and its side menu. */
@RunWith(RobolectricTestRunner.class)
public class BindPageTest {

    /** Off Wi-Fi, binding goes through preparing the gateway and joining its Wi-Fi to finding it. */
    @Test
    public void withoutWifiTheGatewayIsFoundAfterJoiningIt() throws Exception {
        // Saving this account's login info as the login flow would gives the bind page a signed-in
        // user with no gateway.
        LoginHelper.saveLoginInfo(Cloud.signIn("carol", "Carol@2024"));
        Activity bind = Robolectric.buildActivity(BindingOntActivity.class).setup().get();
        bind.findViewById(R.id.button_binding).performClick();
        Activity prepare = next(bind);
        assertEquals(PrepareGatewayActivity.class, prepare.getClass());
        // The phone is not on Wi-Fi yet, so next leads to the error screen rather than to finding
        // the gateway.
        prepare.findViewById(R.id.tv_next).performClick();

        Intent errorIntent = shadowOf(prepare).getNextStartedActivity();
        ActivityController<OnlyConnectErrorVtActiviy> error =
                Robolectric.buildActivity(OnlyConnectErrorVtActiviy.class, errorIntent).setup();
        TextView description = error.get().findViewById(R.id.tv_description);
        assertEquals(error.get().getString(R.string.no_connect_wifi_tip), description.getText().toString());
        error.get().findViewById(R.id.tv_next).performClick();
        // The error screen's next button sends the user to the system Wi-Fi settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(error.get()).getNextStartedActivity().getAction());

        // back from the Wi-Fi settings, on the gateway's Wi-Fi
        WifiPhone.join("Alice-Home", error.get());
        // Pausing and resuming mimics coming back from the Wi-Fi settings. The resume makes the
        // screen look at the connection again, and idling the looper for a second lets that work
        // post the next screen.
        error.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Activity found = next(error.get());
        assertEquals(OnlyConnectNormalVtActivity.class, found.getClass());
        assertEquals(Cloud.GATEWAY, ((TextView) found.findViewById(R.id.tv_ont_mac)).getText().toString());
        assertEquals(View.VISIBLE, found.findViewById(R.id.tv_pre).getVisibility());
    }

    @Test
    public void theSideMenuShowsTheFamilyAndLeadsToTheSettings() throws Exception {
        LoginHelper.saveLoginInfo(Cloud.signIn("carol", "Carol@2024"));
        Activity bind = Robolectric.buildActivity(BindingOntActivity.class).setup().get();
        bind.findViewById(R.id.topdefault_leftbutton).performClick();
        // The side menu's family label shows the account name saved under userAccount.
        assertEquals(AppPreferences.getString("userAccount"),
                ((TextView) bind.findViewById(R.id.tv_cur_family)).getText().toString());
        bind.findViewById(R.id.side_txt_setting).performClick();

        Intent settings = shadowOf(bind).getNextStartedActivity();
        assertEquals(SystemSettingActivity.class.getName(), settings.getComponent().getClassName());
        // The settings intent carries BindONT under BIND_ONT_TAG, marking that it came from the
        // bind page.
        assertEquals("BindONT", settings.getStringExtra(BindingOntActivity.BIND_ONT_TAG));
    }
}
