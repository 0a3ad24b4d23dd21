/*
 * Tests the acceleration screen against the in-memory cloud data. After sign-in it waits for the
 * device list, checks that game acceleration is on and lists Alice's phone, then switches it off
 * and checks the banner and the stored GAME strategy. Last, it opens the phone's acceleration
 * record from its row and counts the day groups.
 */
package com.huawei.netopen.homenetwork.ont.ontaccelerate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;

/** Network acceleration by kind of application, and the record of one device's acceleration. */
@RunWith(RobolectricTestRunner.class)
public class AccelerationTest {

    @Test
    public void showsGameAccelerationTurnsItOffAndOpensADevicesRecord() {
        Cloud.signIn();
        AppPreferences.setString("mac", Cloud.GATEWAY);
        AppPreferences.setString("last_cloud_mac", Cloud.GATEWAY);
        AccelerationManageActivity acc = Robolectric.buildActivity(AccelerationManageActivity.class).setup().get();
        TextView title = acc.findViewById(R.id.banner_text);
        ListView devices = acc.findViewById(R.id.acceleration_list);
        // The list's adapter is set only once data loads, so the wait checks both that it exists
        // and that it has rows.
        Await.until(() -> devices.getAdapter() != null && devices.getAdapter().getCount() > 0);
        assertEquals("Game acceleration (on)", title.getText().toString());
        View row = devices.getAdapter().getView(0, null, devices);
        assertEquals("Alice's phone", ((TextView) row.findViewById(R.id.tv_sta_name)).getText().toString());

        // One click switches game acceleration; "Settings saved." marks the save as done before
        // the banner and stored data are checked.
        acc.findViewById(R.id.change_acceleration).performClick();
        Await.until(() -> "Settings saved.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Game acceleration (off)", title.getText().toString());
        // Turning it off stores 3 for GAME in the cloud's acceleration strategies.
        assertEquals(3, HomeNetwork.get().cloud().getJSONObject("acceleration").getJSONObject("strategies").getIntValue("GAME"));

        // The record button sits on the row, and its click starts the record screen for that
        // device.
        row.findViewById(R.id.acceleration_record).performClick();
        Intent intent = shadowOf(acc).getNextStartedActivity();
        AccelerationRecordActivity record = Robolectric.buildActivity(AccelerationRecordActivity.class, intent).setup().get();
        ExpandableListView days = record.findViewById(R.id.acceleration_record_list);
        // Waits for either the record adapter or the empty view; the group count below needs the
        // adapter.
        Await.until(() -> days.getExpandableListAdapter() != null
                || record.findViewById(R.id.empty_data_view).getVisibility() == View.VISIBLE);
        // the phone's two game accelerations, three and twenty-seven hours ago
        assertEquals(2, days.getExpandableListAdapter().getGroupCount());
    }
}
