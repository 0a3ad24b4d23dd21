/*
 * Checks the gateway's blacklist screen against the shared home-network model. open signs in,
 * stores the gateway under the mac and last_cloud_mac preferences, and waits for the one device
 * already blocked. openAdd starts the add screen from the top-bar button and waits for its four
 * candidates. The add screen finishes with RESULT_OK, which the test feeds back to the list screen
 * so the list can reload.
 */
package com.huawei.netopen.homenetwork.ont.blacklist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;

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

/** The blacklist: the devices kept off the internet, adding one and letting one back. */
@RunWith(RobolectricTestRunner.class)
public class BlackListTest {

    /**
     * Builds the row at the given position fresh from the adapter and reads its name label.
     */
    private static String name(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_item_blacklist_main_name)).getText().toString();
    }

    private static BlackListActivity open() {
        Cloud.signIn();
        AppPreferences.setString("mac", Cloud.GATEWAY);
        AppPreferences.setString("last_cloud_mac", Cloud.GATEWAY);
        BlackListActivity blackList = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        ListView list = blackList.findViewById(R.id.lv_blacklist);
        Await.until(() -> list.getAdapter().getCount() == 1);
        return blackList;
    }

    private static AddBlackListAcivity openAdd(BlackListActivity blackList) {
        blackList.findViewById(R.id.iv_top_white_rightfirstbutton).performClick();
        Intent intent = shadowOf(blackList).getNextStartedActivity();
        AddBlackListAcivity add = Robolectric.buildActivity(AddBlackListAcivity.class, intent).setup().get();
        ListView devices = add.findViewById(R.id.lv_device_list);
        Await.until(() -> devices.getAdapter().getCount() == 4);
        return add;
    }

    @Test
    public void addsADeviceAndLetsAnotherBack() {
        BlackListActivity blackList = open();
        ListView list = blackList.findViewById(R.id.lv_blacklist);
        assertEquals("Blacklist", ((TextView) blackList.findViewById(R.id.tv_topwhite_centertitle)).getText().toString());
        assertEquals("Printer", name(list, 0));

        AddBlackListAcivity add = openAdd(blackList);
        ListView devices = add.findViewById(R.id.lv_device_list);
        // The laptop's position is found by name, so the test does not depend on the candidate
        // order.
        int laptop = -1;
        for (int i = 0; i < devices.getAdapter().getCount(); i++) {
            View row = devices.getAdapter().getView(i, null, devices);
            if ("Bob's laptop".equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                laptop = i;
            }
        }
        // A null view is enough: the click reaches the list's item listener with the position and
        // id.
        devices.performItemClick(null, laptop, laptop);
        add.findViewById(R.id.tv_topwhite_righttext).performClick();
        Await.until(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The two activities were built separately, so the recorded request intent is handed back
        // with RESULT_OK by hand to make the list reload.
        shadowOf(blackList).receiveResult(shadowOf(blackList).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, null);
        Await.until(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, HomeNetwork.get().gateway().getJSONArray("blackList").size());

        View printer = list.getAdapter().getView(0, null, list);
        // The order of the two entries is not fixed, so the first row's name is captured and the
        // remaining row is expected to be the other device.
        String first = name(list, 0);
        ((TextView) printer.findViewById(R.id.tv_item_blacklist_main_recover)).performClick();
        // Recovering asks first; the positive button removes the entry from the gateway, and the
        // list drops back to one row.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        Await.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("Operation succeeded.", ShadowToast.getTextOfLatestToast());
        assertEquals(first.equals("Printer") ? "Bob's laptop" : "Printer", name(list, 0));
    }

    @Test
    public void confirmingWithoutADeviceIsRefused() {
        AddBlackListAcivity add = openAdd(open());
        // Confirming with nothing selected shows the toast, and the gateway still blocks only the
        // original device.
        add.findViewById(R.id.tv_topwhite_righttext).performClick();
        assertEquals("Select at least one device.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, HomeNetwork.get().gateway().getJSONArray("blackList").size());
    }
}
