/*
 * Opens ApManageActivity the way a user reaches it: from the home page's AP icon, through
 * ApListActivity, by tapping a list row. Each hop builds the next activity from the Intent the
 * previous one recorded on its shadow. openAp is package-visible and StbConfigurationTest calls it
 * with row 1. openBedroomAp adds a wait for the LED row. The tests rename the AP, switch its light
 * and restart it, checking both toasts on screen and the HomeNetwork model's record for MAC
 * 90:2B:D2:AA:00:01.
 */
package com.huawei.netopen.homenetwork.ontmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.view.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.FirstRun;
import testsupport.TextDialog;

/** Managing one access point from the list: its name, its indicator light, a restart. */
@RunWith(RobolectricTestRunner.class)
public class ApManageTest {

    /** A new user's home page, its access points, and the AP in the given row of their list, tapped. */
    static ApManageActivity openAp(int row) {
        // FirstRun.signIn hands back the home page activity the clicks start from.
        Activity main = FirstRun.signIn();
        main.findViewById(R.id.img_ap).performClick();
        // A one-element array lets the lambda store the Intent, as a lambda can only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        Await.until(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        // The Intent is passed in so the list activity gets whatever extras the home page set.
        ApListActivity list = Robolectric.buildActivity(ApListActivity.class, next[0]).setup().get();
        ListView aps = list.findViewById(R.id.aplist);
        Await.until(() -> aps.getAdapter().getCount() == 2);
        // row must be 0 or 1, as the list is awaited at exactly two rows; the click targets
        // rL_area as a user's tap would.
        aps.getAdapter().getView(row, null, aps).findViewById(R.id.rL_area).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(ApManageActivity.class, intent).setup().get();
    }

    /** The list's first AP, the bedroom AP, opened as the user taps it. */
    static ApManageActivity openBedroomAp() {
        ApManageActivity ap = openAp(0);
        // Callers may act on the page's controls only after the LED row is shown.
        Await.until(() -> ap.findViewById(R.id.rl_led_control).getVisibility() == View.VISIBLE);
        return ap;
    }

    /**
     * Taps the rename icon, then TextDialog.enter supplies the name to the dialog it opens.
     */
    private static void rename(ApManageActivity ap, String name) {
        ap.findViewById(R.id.iv_rename).performClick();
        TextDialog.enter(name);
    }

    @Test
    public void renamesTurnsOffTheLightAndRestarts() {
        ApManageActivity ap = openBedroomAp();
        TextView name = ap.findViewById(R.id.tv_device_name);
        assertEquals("Bedroom AP", name.getText().toString());
        assertEquals("MAC: 90:2B:D2:AA:00:01", ((TextView) ap.findViewById(R.id.tv_device_mac)).getText().toString());

        rename(ap, "Guest room AP");
        // The rename answers asynchronously, so the success toast is awaited before the label and
        // model are read.
        Await.until(() -> "Operation succeeded.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Guest room AP", name.getText().toString());
        // The model is read by MAC, showing the new name reached the device record and not only
        // the label.
        assertEquals("Guest room AP", HomeNetwork.get().accessPoint("90:2B:D2:AA:00:01").getString("name"));

        SwitchButton led = ap.findViewById(R.id.sv_led_control);
        // One click flips the switch; ledOn going false in the model shows the light was on
        // before.
        led.performClick();
        Await.until(() -> "Settings saved.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(HomeNetwork.get().accessPoint("90:2B:D2:AA:00:01").getBooleanValue("ledOn"));

        ap.findViewById(R.id.bt_restart).performClick();
        // The restart asks first; pressing the positive button of the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        // The model gains a bootedAt key only once a restart is carried out, so its presence is
        // the check.
        Await.until(() -> HomeNetwork.get().accessPoint("90:2B:D2:AA:00:01").containsKey("bootedAt"));
    }

    @Test
    public void anEmptyNameIsRefused() {
        ApManageActivity ap = openBedroomAp();
        rename(ap, "");
        // Read without waiting, so the refusal toast must be shown synchronously by the click.
        assertEquals("The new name cannot be empty.", ShadowToast.getTextOfLatestToast());
        // The model still holds the old name, so nothing was sent for the empty entry.
        assertEquals("Bedroom AP", HomeNetwork.get().accessPoint("90:2B:D2:AA:00:01").getString("name"));
    }
}
