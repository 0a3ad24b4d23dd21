/*
 * Opens one connected device's page from the device list. It checks the rename, priority and
 * blacklist switches, and the refusal of a blank name, against the HomeNetwork model. openTablet
 * is reused by the hardware and traffic tests. It finds the device's row by name, taps the row's
 * panel, builds the page from the started intent and waits until the page has loaded. Switch
 * results arrive as toasts, so ShadowToast is reset before each switch, and an earlier success
 * toast cannot satisfy the wait.
 */
package com.huawei.netopen.homenetwork.sta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.ont.device.ConnectedDevActivity;
import com.huawei.netopen.homenetwork.ont.device.ConnectedDevicesTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.TextDialog;

/** One device's page, opened from the list of connected devices. */
@RunWith(RobolectricTestRunner.class)
public class StaDetailTest {

    /** The kid's tablet, the fourth online device, as the user taps it. */
    public static StaDetailActivity openTablet() {
        ConnectedDevActivity devices = ConnectedDevicesTest.open();
        ExpandableListView list = devices.findViewById(R.id.lv_device_list);
        View row = null;
        // Only the first four children of group 0 are scanned, and the last match wins. If no row
        // matches, row stays null and the click below throws NullPointerException.
        for (int i = 0; i < 4; i++) {
            View child = list.getExpandableListAdapter().getChildView(0, i, false, null, list);
            if ("Kid's tablet".equals(((TextView) child.findViewById(R.id.tv_dev_name)).getText().toString())) {
                row = child;
            }
        }
        row.findViewById(R.id.ll_device_list_child_panel).performClick();
        Intent intent = shadowOf(devices).getNextStartedActivity();
        StaDetailActivity detail = Robolectric.buildActivity(StaDetailActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.tv_sta_name);
        // The name and the limit state load asynchronously. Waiting on both means callers start
        // from a fully loaded page.
        Await.until(() -> "Kid's tablet".equals(name.getText().toString())
                && "Limited".equals(((TextView) detail.findViewById(R.id.tv_sta_limit_state)).getText().toString()));
        return detail;
    }

    @Test
    public void renamesPrioritisesAndBlacklistsTheDevice() {
        StaDetailActivity detail = openTablet();
        // The MAC is shown with a "MAC: " prefix, and the model keys the device by the bare MAC.
        assertEquals("MAC: F0:18:98:AB:CD:EF", ((TextView) detail.findViewById(R.id.tv_sta_mac)).getText().toString());
        assertEquals("Online", ((TextView) detail.findViewById(R.id.tv_sta_status)).getText().toString());

        detail.findViewById(R.id.img_sta_modify).performClick();
        TextDialog.enter("Tablet");
        TextView name = detail.findViewById(R.id.tv_sta_name);
        Await.until(() -> "Tablet".equals(name.getText().toString()));
        // lanDevice is looked up by MAC, so the rename must reach the model entry, not only the
        // label.
        assertEquals("Tablet", HomeNetwork.get().lanDevice("F0:18:98:AB:CD:EF").getString("name"));

        // The priority row becomes visible only after loading, and clicking its switch earlier
        // would not test the request.
        Await.until(() -> detail.findViewById(R.id.ll_on_off_msg).getVisibility() == View.VISIBLE);
        ShadowToast.reset();
        detail.findViewById(R.id.on_off_msg_switch).performClick();
        Await.until(() -> "Operation succeeded.".equals(ShadowToast.getTextOfLatestToast()));
        // Turning the switch on adds the device's MAC to the gateway's vipDevices array.
        assertTrue(HomeNetwork.get().gateway().getJSONArray("vipDevices").contains("F0:18:98:AB:CD:EF"));

        ShadowToast.reset();
        detail.findViewById(R.id.switch_sta_join_blacklists).performClick();
        Await.until(() -> "Operation succeeded.".equals(ShadowToast.getTextOfLatestToast()));
        // The device lands at index 1 of blackList, after the entry already at index 0.
        assertEquals("F0:18:98:AB:CD:EF",
                HomeNetwork.get().gateway().getJSONArray("blackList").getJSONObject(1).getString("mac"));
    }

    @Test
    public void anEmptyNameIsRefused() {
        StaDetailActivity detail = openTablet();
        detail.findViewById(R.id.img_sta_modify).performClick();
        // A name of only spaces is refused the same way as an empty one, and the model keeps the
        // old name.
        TextDialog.enter("  ");
        assertEquals("The new name cannot be empty.", ShadowToast.getTextOfLatestToast());
        assertEquals("Kid's tablet", HomeNetwork.get().lanDevice("F0:18:98:AB:CD:EF").getString("name"));
    }

    @Test
    public void theSegmentSpeedTestButtonReadsItsLabel() {
        StaDetailActivity detail = openTablet();
        // The segment speed-test row appears only once loading is done.
        Await.until(() -> detail.findViewById(R.id.ll_segmentation).getVisibility() == View.VISIBLE);
        assertEquals(detail.getString(R.string.segment_test_speed),
                ((TextView) detail.findViewById(R.id.btn_segmentation)).getText().toString());
    }
}
