/*
 * Follows the addition of the access point that the model reports as waiting near the gateway,
 * through the screens of the one-key connect flow. Two paths reach WaitingInstallationActivity.
 * One is the install button on the waiting row of the list from ApListTest.openList. The other
 * runs from the list's add button through the network check, the model choice and the WPS guide.
 * The last two tests cover a network check that finds Wi-Fi without a password and sets one
 * through its dialog. Each screen is built from the intent its predecessor started, and
 * Await.until polls for results that arrive later.
 */
package com.huawei.netopen.homenetwork.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.homenetwork.ontmanage.ApListActivity;
import com.huawei.netopen.homenetwork.ontmanage.ApListTest;
import com.huawei.netopen.homenetwork.ontmanage.ChooseInstallDeviceType;
import com.huawei.netopen.homenetwork.ontmanage.StartApWpsActivity;

import java.time.Duration;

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

/** Installing the access point that waits on the gateway: one-key connect, the wait, the result. */
@RunWith(RobolectricTestRunner.class)
public class InstallApTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theWaitingApIsInstalledAndShowsInTheList() {
        ApListActivity list = ApListTest.openList();
        ListView okc = list.findViewById(R.id.okclist);
        // Renders the first row of the waiting-device list straight from the adapter; position 0
        // is the waiting WA8021V5.
        View row = okc.getAdapter().getView(0, null, okc);
        assertEquals("WA8021V5", ((TextView) row.findViewById(R.id.tv_OkcName)).getText().toString());
        row.findViewById(R.id.btn_OkcInstall).performClick();
        Await.until(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent intent = shadowOf(list).getNextStartedActivity();

        WaitingInstallationActivity waiting =
                Robolectric.buildActivity(WaitingInstallationActivity.class, intent).setup().get();
        assertEquals("Add access point-WA8021V5", text(waiting, R.id.tv_topwhite_centertitle));
        assertEquals("The indicator of the WA8021V5 blinks red while it connects.", text(waiting, R.id.waiting_txtNote1));
        assertEquals("When the indicator of the WA8021V5 turns steady white, it is connected.",
                text(waiting, R.id.waiting_txtNote2));
        // Polling stops at either message; the next line then requires the added message with
        // model name and MAC.
        Await.until(() -> "The access point is connected.".equals(text(waiting, R.id.waiting_txtState))
                || text(waiting, R.id.waiting_txtState).contains("has been added"));
        assertEquals("WA8021V5 (90:2B:D2:AA:00:09) has been added.", text(waiting, R.id.waiting_txtState));

        // The success screen is started only after main-looper time passes, so the looper is
        // advanced 2 s before the intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent done = shadowOf(waiting).getNextStartedActivity();
        assertEquals(OkcInstalledListSuccessActivity.class.getName(), done.getComponent().getClassName());
        OkcInstalledListSuccessActivity success =
                Robolectric.buildActivity(OkcInstalledListSuccessActivity.class, done).setup().get();
        assertEquals("Access point added", text(success, R.id.title_txtCenterTitle));
        ListView installed = success.findViewById(R.id.okcInstalled_listView);
        // Exactly one access point was added in this run.
        assertEquals(1, installed.getAdapter().getCount());
        assertTrue(HomeNetwork.get().accessPoint("90:2B:D2:AA:00:09").getBooleanValue("online"));

        ApListActivity again = Robolectric.buildActivity(ApListActivity.class).setup().get();
        ListView aps = again.findViewById(R.id.aplist);
        // A freshly opened list fills in later; with the new access point it holds 3 rows and the
        // header reads 3/3.
        Await.until(() -> aps.getAdapter().getCount() == 3);
        assertEquals("Installed access points: 3/3", text(again, R.id.tv_aplist));
    }

    /** From the list's add button: the network check, the model, its guide, then the search for it. */
    @Test
    public void theGuidedInstallFindsTheWaitingAp() {
        ApListActivity list = ApListTest.openList();
        list.findViewById(R.id.topdefault_rightbutton).performClick();
        ApCheckNetWorkActivity check =
                Robolectric.buildActivity(ApCheckNetWorkActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View start = check.findViewById(R.id.Check_btnStart);
        // Waits until the check enables its start button; the two Wi-Fi status texts are read only
        // after that.
        Await.until(start::isEnabled);
        assertEquals("Wi-Fi is on.", text(check, R.id.Check_txtWifiState));
        assertEquals("Wi-Fi is encrypted with a password.", text(check, R.id.Check_txtWifiPwd));
        start.performClick();
        Await.until(() -> shadowOf(check).peekNextStartedActivity() != null);

        ChooseInstallDeviceType choose =
                Robolectric.buildActivity(ChooseInstallDeviceType.class, shadowOf(check).getNextStartedActivity()).setup().get();
        ListView types = choose.findViewById(R.id.lv_device_type);
        // Position and id 2 pick the third device type, whose guide names the WA8021V5.
        types.performItemClick(null, 2, 2);
        StartApWpsActivity guide =
                Robolectric.buildActivity(StartApWpsActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();
        assertEquals("Plug in the WA8021V5 near the gateway and power it on.", text(guide, R.id.step_1));
        assertEquals("Press the OKC button on the access point; it joins the gateway by itself.", text(guide, R.id.wps_txtStep2));
        // The steps are confirmed before next is pressed, and next opens the waiting screen.
        guide.findViewById(R.id.wps_txtConfirm).performClick();
        guide.findViewById(R.id.btn_next).performClick();

        WaitingInstallationActivity waiting =
                Robolectric.buildActivity(WaitingInstallationActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        assertEquals("Add access point-WA8021V5", text(waiting, R.id.tv_topwhite_centertitle));
        Await.until(() -> text(waiting, R.id.waiting_txtState).contains("has been added"));
        assertEquals("WA8021V5 (90:2B:D2:AA:00:09) has been added.", text(waiting, R.id.waiting_txtState));
        assertTrue(HomeNetwork.get().accessPoint("90:2B:D2:AA:00:09").getBooleanValue("online"));
    }

    /** An open Wi-Fi must get a password before an AP is added; an empty one is refused. */
    @Test
    public void theNetworkCheckSetsAWifiPassword() {
        // Signs in and points both gateway preferences at the test gateway, so the check screen
        // reads its Wi-Fi settings.
        Cloud.signIn();
        AppPreferences.setString("mac", Cloud.GATEWAY);
        AppPreferences.setString("last_cloud_mac", Cloud.GATEWAY);
        // a tester's edit: both radios open, without a password
        for (Object wifi : HomeNetwork.get().gateway().getJSONArray("wifi")) {
            ((JSONObject) wifi).put("encrypt", 0);
        }
        ApCheckNetWorkActivity check = Robolectric.buildActivity(ApCheckNetWorkActivity.class).setup().get();
        View setPassword = check.findViewById(R.id.Check_txtSetPwd);
        Await.until(() -> setPassword.getVisibility() == View.VISIBLE);
        assertEquals("Wi-Fi has no password. Set one before adding an access point.", text(check, R.id.Check_txtWifiPwd));

        setPassword.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting an empty field is refused with a toast, and the same dialog is used again
        // below.
        dialog.findViewById(R.id.tv_popup_ip_setting_positive).performClick();
        assertEquals("Enter the password.", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edit_popup_ip_setting)).setText("Garden#2024");
        dialog.findViewById(R.id.tv_popup_ip_setting_positive).performClick();
        // A second dialog asks to confirm the change; its positive button applies the password.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        // Each poll advances the main looper 500 ms so delayed posts run; the wait is on the 2.4G
        // radio, and 5G must hold the same password once it is done.
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return "Garden#2024".equals(HomeNetwork.get().wifi(1).getString("password"));
        });
        assertEquals("Garden#2024", HomeNetwork.get().wifi(5).getString("password"));
    }

    /** A 2.4G radio that is encrypted but has an empty password gets the new one too, 2 s after 5G. */
    @Test
    public void theNewPasswordAlsoFillsAnEncrypted24GWithNone() {
        ApListActivity list = ApListTest.openList();
        HomeNetwork model = HomeNetwork.get();
        // The four edits are made while holding the model's monitor, so code that also locks the
        // model sees them together.
        synchronized (model) {
            // a tester's edit: 5G on and open; 2.4G off, WPA2 but without a password
            model.wifi(5).put("encrypt", 0);
            model.wifi(5).put("password", "");
            model.wifi(1).put("enable", false);
            model.wifi(1).put("password", "");
        }
        list.findViewById(R.id.topdefault_rightbutton).performClick();
        ApCheckNetWorkActivity check =
                Robolectric.buildActivity(ApCheckNetWorkActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View setPassword = check.findViewById(R.id.Check_txtSetPwd);
        Await.until(() -> setPassword.getVisibility() == View.VISIBLE);
        setPassword.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_popup_ip_setting)).setText("Garden#2024");
        dialog.findViewById(R.id.tv_popup_ip_setting_positive).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        // 5G gets the password first, and the start button is enabled once it has.
        Await.until(() -> check.findViewById(R.id.Check_btnStart).isEnabled());
        assertEquals("Garden#2024", HomeNetwork.get().wifi(5).getString("password"));

        // Advancing the main looper 2 s lets the delayed 2.4G write run; the test then waits for
        // the latest dialog to close before checking the 2.4G radio.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Garden#2024", HomeNetwork.get().wifi(1).getString("password"));
    }
}
