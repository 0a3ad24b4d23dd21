/*
 * Covers editing the 2.4 GHz band's name and password, the checks that stop a bad entry, and the
 * dual-band switch that merges both bands. Each test walks from the Wi-Fi menu to the settings
 * screen, waits for both band panels, and opens the password screen from a panel's row, through
 * openSettings and openPassword. The @Before step signs in and stores the gateway under both mac
 * and last_cloud_mac before any screen is built. Saved values are checked in HomeNetwork's
 * per-band records and again on a reopened screen.
 */
package com.huawei.netopen.homenetwork.ont.wifisetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.homenetwork.common.view.SwitchButton;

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

/** Editing each band's Wi-Fi name and password from the Wi-Fi settings menu. */
@RunWith(RobolectricTestRunner.class)
public class WifiNamePasswordTest {

    @Before
    public void signIn() {
        Cloud.signIn();
        AppPreferences.setString("mac", Cloud.GATEWAY);
        AppPreferences.setString("last_cloud_mac", Cloud.GATEWAY);
    }

    /** The settings screen, reached from the menu's first row, with both bands loaded. */
    private static WifiSettingNewActivity openSettings() {
        WifiManagementActivity menu = Robolectric.buildActivity(WifiManagementActivity.class).setup().get();
        menu.findViewById(R.id.rl_wifi_info).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        WifiSettingNewActivity settings =
                Robolectric.buildActivity(WifiSettingNewActivity.class, next).setup().get();
        ViewGroup panels = settings.findViewById(R.id.ll_wifi_info);
        // Two panels are expected even after the bands are combined, since the last test reopens
        // this screen then and waits for the same count.
        Await.until(() -> panels.getChildCount() == 2);
        return settings;
    }

    /** The password screen of the 2.4 GHz band, from its panel's row. */
    private static SettingPazzwordActivity openPassword(WifiSettingNewActivity settings) {
        ViewGroup panels = settings.findViewById(R.id.ll_wifi_info);
        // Confirms that the first panel is the 2.4 GHz one before using it, so a change in panel
        // order fails here and does not edit the wrong band.
        assertEquals(settings.getString(R.string.wifi_24g_enable),
                ((TextView) panels.getChildAt(0).findViewById(R.id.tv_switch_title)).getText().toString());
        panels.getChildAt(0).findViewById(R.id.rl_pwd_setting).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(SettingPazzwordActivity.class, next).setup().get();
    }

    private static void save(SettingPazzwordActivity screen, String ssid, String password) {
        ((EditText) screen.findViewById(R.id.etwc_ssid)).setText(ssid);
        ((EditText) screen.findViewById(R.id.etwc_password)).setText(password);
        // Both fields are set before the one save click, so the checks see the new pair together.
        screen.findViewById(R.id.tv_save).performClick();
    }

    @Test
    public void aNewNameAndPasswordReachTheGatewayAndShowOnReopening() {
        SettingPazzwordActivity screen = openPassword(openSettings());
        assertEquals(screen.getString(R.string.wifi_24g),
                ((TextView) screen.findViewById(R.id.tv_wifi_type)).getText().toString());
        assertEquals("Alice-Home", ((EditText) screen.findViewById(R.id.etwc_ssid)).getText().toString());

        save(screen, "Alice-Upstairs", "new#Pass2024");
        // A confirmation dialog comes between save and the request, so nothing reaches the gateway
        // until its positive button is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The phone is on this gateway's 2.4 GHz Wi-Fi, so it is told it will rejoin.
        assertEquals(screen.getString(R.string.wifi_setting_tip),
                ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        confirm.findViewById(R.id.positive_btn).performClick();
        // The screen finishes itself once the change is accepted, and the next line checks that it
        // leaves RESULT_OK for the screen that started it.
        Await.until(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(screen.getString(R.string.setting_succeed), ShadowToast.getTextOfLatestToast());
        // Band 1 is the 2.4 GHz record, while wifi(5) is the 5 GHz one.
        JSONObject wifi = HomeNetwork.get().wifi(1);
        assertEquals("Alice-Upstairs", wifi.getString("ssid"));
        assertEquals("new#Pass2024", wifi.getString("password"));

        SettingPazzwordActivity reopened = openPassword(openSettings());
        assertEquals("Alice-Upstairs", ((EditText) reopened.findViewById(R.id.etwc_ssid)).getText().toString());
        assertEquals("new#Pass2024", ((EditText) reopened.findViewById(R.id.etwc_password)).getText().toString());
    }

    @Test
    public void aTooShortPasswordIsRefusedBeforeAnythingIsSent() {
        SettingPazzwordActivity screen = openPassword(openSettings());
        // Seven characters, one below the WPA minimum of eight, so the length toast appears.
        save(screen, "Alice-Home", "short7!");
        assertEquals(screen.getString(R.string.checked_pwd_length), ShadowToast.getTextOfLatestToast());
        // A valid password with an empty name shows that the name is checked on its own.
        save(screen, "", "long#enough1");
        assertEquals(screen.getString(R.string.wifi_setting_ssid_cannot_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
        // The stored password is still its starting value, so neither refused save sent anything.
        assertEquals("wifi@2024home", HomeNetwork.get().wifi(1).getString("password"));
    }

    /** The dual-band switch: both bands take the chosen band's name, then share one name-and-password row. */
    @Test
    public void combinedBandsShareOneNameAndPassword() {
        WifiSettingNewActivity settings = openSettings();
        // Turning the dual-band switch on first asks which band's name both should take.
        settings.findViewById(R.id.sb_sphy_switch).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.dual_frequency_enable_tip),
                ((TextView) choose.findViewById(R.id.tv_message)).getText().toString());
        ((ListView) choose.findViewById(R.id.lv_select_items)).performItemClick(null, 1, 1);
        choose.findViewById(R.id.positive_btn).performClick();
        View oneRow = settings.findViewById(R.id.ll_pwd_setting);
        // The single shared row appears once the merge has been applied.
        Await.until(() -> oneRow.getVisibility() == View.VISIBLE);
        assertEquals("Alice-Home-5G", HomeNetwork.get().wifi(1).getString("ssid"));

        oneRow.performClick();
        SettingPazzwordActivity screen = Robolectric.buildActivity(SettingPazzwordActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // In combined mode the band label reads just Wi-Fi, not a single band.
        assertEquals("Wi-Fi", ((TextView) screen.findViewById(R.id.tv_wifi_type)).getText().toString());
        save(screen, "Alice-All", "one#Pass2024");
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        Await.until(screen::isFinishing);
        // One save writes the name to both band records and the password to both as well.
        assertEquals("Alice-All", HomeNetwork.get().wifi(1).getString("ssid"));
        assertEquals("Alice-All", HomeNetwork.get().wifi(5).getString("ssid"));
        assertEquals("one#Pass2024", HomeNetwork.get().wifi(5).getString("password"));
        assertTrue(((SwitchButton) openSettings().findViewById(R.id.sb_sphy_switch)).isChecked());
    }
}
