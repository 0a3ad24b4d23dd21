/*
 * Drives the connected-devices screen against the in-memory home network: signIn stores the
 * gateway's MAC, show builds the activity and waits until the expandable list has its three
 * groups, and the group and child helpers read the header and row views straight from the adapter.
 * One test unblocks the blacklisted printer through its confirm dialog and checks that it moves to
 * the offline group and that the gateway's blackList empties. The other clears the blacklist
 * between sign-in and display, then deletes the offline device by a long press.
 */
package com.huawei.netopen.homenetwork.ont.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.config2.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;

/** The devices on the home network: online, blacklisted and offline. */
@RunWith(RobolectricTestRunner.class)
public class ConnectedDevicesTest {

    /**
     * Public and static so other tests can open the screen already filled, with sign-in always
     * done before the activity is built.
     */
    public static ConnectedDevActivity open() {
        signIn();
        return show();
    }

    private static void signIn() {
        Cloud.signIn();
        // Both preference keys get the gateway's MAC before any screen is built, so show must only
        // run after this.
        AppPreferences.setString("mac", Cloud.GATEWAY);
        AppPreferences.setString("last_cloud_mac", Cloud.GATEWAY);
    }

    private static ConnectedDevActivity show() {
        ConnectedDevActivity screen = Robolectric.buildActivity(ConnectedDevActivity.class).setup().get();
        ExpandableListView list = screen.findViewById(R.id.lv_device_list);
        // The list fills after setup returns, so the wait holds until all three groups the tests
        // index, 0 to 2, are present.
        Await.until(() -> list.getExpandableListAdapter().getGroupCount() == 3);
        return screen;
    }

    private static View child(ExpandableListView list, int group, int child) {
        // Passes null as the view to reuse, so each call gets a row built by the adapter itself,
        // with its listeners attached.
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    private static String group(ExpandableListView list, int group) {
        View view = list.getExpandableListAdapter().getGroupView(group, false, null, list);
        // The group title and its count, such as "Online(4)", sit in the tv_device_mac view of the
        // header.
        return ((TextView) view.findViewById(R.id.tv_device_mac)).getText().toString();
    }

    @Test
    public void listsTheDevicesAndTakesOneOffTheBlacklist() {
        ConnectedDevActivity screen = open();
        ExpandableListView list = screen.findViewById(R.id.lv_device_list);
        assertEquals("Online(4)", group(list, 0));
        assertEquals("Blacklisted(1)", group(list, 1));
        assertEquals("Offline(0)", group(list, 2));
        View printer = child(list, 1, 0);
        assertEquals("Printer", ((TextView) printer.findViewById(R.id.tv_dev_name)).getText().toString());
        assertEquals("Blacklisted", ((TextView) printer.findViewById(R.id.tv_conn_type)).getText().toString());
        TextView unblock = printer.findViewById(R.id.tv_item_blacklist_recover);
        assertEquals("Unblock", unblock.getText().toString());

        // Unblock only opens a confirm dialog; the positive button applies it, and the list
        // updates later, so the wait watches the offline count go from 0 to 1.
        unblock.performClick();
        assertEquals("Let Printer use the internet again?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        Await.until(() -> "Offline(1)".equals(group(list, 2)));
        assertEquals("Blacklisted(0)", group(list, 1));
        // Checks the stored gateway data as well as the screen, so a change shown only in the UI
        // would fail here.
        assertTrue(HomeNetwork.get().gateway().getJSONArray("blackList").isEmpty());
    }

    @Test
    public void anOfflineDeviceIsDeletedByALongPress() {
        // Sign-in and display are split so the gateway data can be edited before the screen first
        // loads it.
        signIn();
        // a tester's edit: the printer is no longer blacklisted, only offline
        HomeNetwork.get().gateway().getJSONArray("blackList").clear();
        ConnectedDevActivity screen = show();
        ExpandableListView list = screen.findViewById(R.id.lv_device_list);
        Await.until(() -> "Offline(1)".equals(group(list, 2)));
        // The long press goes to the row's inner panel view, which is where the delete prompt is
        // triggered.
        child(list, 2, 0).findViewById(R.id.ll_device_list_child_panel).performLongClick();
        assertEquals("Delete this device from the list?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        Await.until(() -> "Offline(0)".equals(group(list, 2)));
        // After the confirm, the lookup by the deleted device's MAC finds nothing in the stored
        // LAN devices.
        assertEquals(null, HomeNetwork.get().lanDevice("B8:27:EB:01:02:03"));
    }
}
