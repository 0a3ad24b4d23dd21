/*
 * Drives ApListActivity under Robolectric against the HomeNetwork model and checks the installed
 * and waiting access point lists. openList signs in, stores the gateway MAC under both preference
 * keys and resets NetStatManager's OKC fields by reflection. Only then does it build the activity,
 * waiting until the installed list holds two rows. The first test reads both lists and follows a
 * tap on an installed row into ApManageActivity. The second empties both lists in the model before
 * the activity is built, then checks the empty view and its install button.
 */
package com.huawei.netopen.homenetwork.ontmanage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.data.NetStatManager;

import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;

/** The access points of the home network: those installed and those waiting to be installed. */
@RunWith(RobolectricTestRunner.class)
public class ApListTest {

    /**
     * Returns only after the installed adapter reports two rows, matching the "2/2" header the
     * first test reads, so callers can read rows at once.
     */
    public static ApListActivity openList() {
        Cloud.signIn();
        // Both keys get the gateway MAC before the activity is built, so they are in place when
        // setup runs.
        AppPreferences.setString("mac", Cloud.GATEWAY);
        AppPreferences.setString("last_cloud_mac", Cloud.GATEWAY);
        // Runs before buildActivity so the zeroed fields are what the activity's setup finds.
        forgetOkcList();
        ApListActivity list = Robolectric.buildActivity(ApListActivity.class).setup().get();
        ListView aps = list.findViewById(R.id.aplist);
        // The list fills asynchronously, so the count is polled rather than read right after
        // setup.
        Await.until(() -> aps.getAdapter().getCount() == 2);
        return list;
    }

    /**
     * The app serves its last OKC list again for 5 s and counts the answers of a refresh across calls; a list or
     * an answer left by an earlier test is not this test's.
     */
    private static void forgetOkcList() {
        try {
            // One loop covers both fields.
            for (String name : new String[] {"lastFetchTime", "runCount"}) {
                Field field = NetStatManager.class.getDeclaredField(name);
                field.setAccessible(true);
                // The boxed zero follows the field's declared type: a long field gets 0L, anything
                // else an Integer 0, since Field.set cannot unbox a Long into an int field.
                field.set(NetStatManager.getInstance(), field.getType() == long.class ? (Object) 0L : (Object) 0);
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or removed field fails the test at once instead of leaving the earlier
            // state in place.
            throw new AssertionError(e);
        }
    }

    @Test
    public void listsInstalledAndWaitingApsAndOpensOne() {
        ApListActivity list = openList();
        assertEquals("Installed access points: 2/2",
                ((TextView) list.findViewById(R.id.tv_aplist)).getText().toString());
        assertEquals("Waiting to be installed: 1",
                ((TextView) list.findViewById(R.id.tv_okclist)).getText().toString());
        ListView okc = list.findViewById(R.id.okclist);
        // Builds the row straight from the adapter with no convertView, so the check does not
        // depend on the ListView having laid out children.
        View waiting = okc.getAdapter().getView(0, null, okc);
        assertEquals("MAC: 90:2B:D2:AA:00:09", ((TextView) waiting.findViewById(R.id.tv_OkcMac)).getText().toString());

        ListView aps = list.findViewById(R.id.aplist);
        ListAdapter adapter = aps.getAdapter();
        View row = adapter.getView(0, null, aps);
        assertEquals("Bedroom AP", ((TextView) row.findViewById(R.id.ap_name)).getText().toString());
        // The click goes to the rL_area view inside the row, not to a ListView item click, so the
        // listener set on that view must open the page.
        row.findViewById(R.id.rL_area).performClick();
        // The shadow only records the started Intent; ApManageActivity itself is not created here.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ApManageActivity.class.getName(), intent.getComponent().getClassName());
        // Row 0 is the bedroom AP, so the parcelled LanDevice carries the MAC ending in 01.
        assertEquals("90:2B:D2:AA:00:01", ((LanDevice) intent.getParcelableExtra("lanDevice")).getMac());
    }

    @Test
    public void withoutApsTheListOffersToInstallOne() {
        Cloud.signIn();
        AppPreferences.setString("mac", Cloud.GATEWAY);
        AppPreferences.setString("last_cloud_mac", Cloud.GATEWAY);
        // a tester's edit: no access point installed or waiting
        HomeNetwork.get().gateway().getJSONArray("accessPoints").clear();
        // The pending list is cleared before forgetOkcList and before the activity is built, so
        // the first fetch sees neither list.
        HomeNetwork.get().gateway().getJSONObject("okc").getJSONArray("pendingList").clear();
        forgetOkcList();
        ApListActivity list = Robolectric.buildActivity(ApListActivity.class).setup().get();
        View empty = list.findViewById(R.id.rl_no_device);
        // Waits for the empty view, since it is shown only once the empty answers arrive.
        Await.until(() -> empty.getVisibility() == View.VISIBLE);
        // With no access points the count header is hidden entirely rather than showing "0/0".
        assertEquals(View.GONE, list.findViewById(R.id.tv_aplist).getVisibility());
        list.findViewById(R.id.btn_ap_install).performClick();
        // The class is named by string, not by class literal, as in ApListTest's other imports.
        assertEquals("com.huawei.netopen.homenetwork.main.ApCheckNetWorkActivity",
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
