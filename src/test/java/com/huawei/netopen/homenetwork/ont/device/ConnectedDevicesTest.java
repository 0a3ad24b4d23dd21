package com.huawei.netopen.homenetwork.ont.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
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

    public static ConnectedDevActivity open() {
        Cloud.signIn();
        AppPreferences.setString("mac", Cloud.GATEWAY);
        AppPreferences.setString("last_cloud_mac", Cloud.GATEWAY);
        ConnectedDevActivity screen = Robolectric.buildActivity(ConnectedDevActivity.class).setup().get();
        ExpandableListView list = screen.findViewById(R.id.lv_device_list);
        Await.until(() -> list.getExpandableListAdapter().getGroupCount() == 3);
        return screen;
    }

    private static View child(ExpandableListView list, int group, int child) {
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    private static String group(ExpandableListView list, int group) {
        View view = list.getExpandableListAdapter().getGroupView(group, false, null, list);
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

        unblock.performClick();
        assertEquals("Let Printer use the internet again?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        Await.until(() -> "Offline(1)".equals(group(list, 2)));
        assertEquals("Blacklisted(0)", group(list, 1));
        assertTrue(HomeNetwork.get().gateway().getJSONArray("blackList").isEmpty());
    }
}
