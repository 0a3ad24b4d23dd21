/*
 * Tests the main page's dashboard against the cloud data. The first test waits for the gateway
 * state, access point and device counts, and speeds. It then marks one device offline, pulls the
 * page down to refresh, and checks that the device count drops, before checking that each
 * dashboard tap opens its screen. The second marks the gateway offline before the page opens and
 * checks the placeholders, the offline description, and that a tool still opens alongside an
 * offline toast.
 */
package com.huawei.netopen.homenetwork.mainpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.homenetwork.RefreshScrollView;
import com.huawei.netopen.homenetwork.main.MainActivity;
import com.huawei.netopen.homenetwork.message.MessageTypeActivity;
import com.huawei.netopen.homenetwork.ont.device.ConnectedDevActivity;
import com.huawei.netopen.homenetwork.ontmanage.ApListActivity;
import com.huawei.netopen.homenetwork.ontmanage.OntManageActivity;
import com.huawei.netopen.homenetwork.ont.wifisetting.WifiManagementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;
import testsupport.Home;

/** The home dashboard: the gateway's state, its speed, access points and devices, as the cloud reports them. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private static String text(MainActivity main, int id) {
        // Labels contain U+2002 (en space). Replacing it with a plain space lets expected strings
        // be typed as ordinary text, e.g. Gateway followed by two plain spaces and Online.
        return ((TextView) main.findViewById(id)).getText().toString().replace('\u2002', ' ');
    }

    @Test
    public void dashboardShowsTheGatewayAndFollowsARefresh() {
        MainActivity main = Home.open();
        Await.until(() -> text(main, R.id.tv_ont_status).equals("Gateway:  Online"));
        assertEquals("Access points:  2/2", text(main, R.id.tv_ap_num));
        // Counts read online over total: 4 of 5 devices are online, and after one leaves the page
        // shows 3/5.
        assertEquals("Devices:  4/5", text(main, R.id.tv_sta_num));
        // Speeds arrive after the counts, so the test waits until the placeholder -- is replaced.
        Await.until(() -> !text(main, R.id.ont_speed_down).equals("--"));
        // Value and unit are separate views, joined here with a space.
        assertEquals("7.23 Mbit/s", text(main, R.id.ont_speed_down) + " " + text(main, R.id.tv_download_unit));
        assertEquals("190.00 Kbit/s", text(main, R.id.ont_speed_up) + " " + text(main, R.id.tv_upload_unit));

        // Bob's laptop leaves; pulling the page down shows it.
        HomeNetwork.get().lanDevice("A4:5E:60:11:22:33").put("online", false);
        RefreshScrollView page = main.findViewById(R.id.lv_top);
        // A touch down at y 10 and an up at y 900, 890 pixels lower, form the pull-down that makes
        // the page refresh and reload the device count.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 900, 0));
        Await.until(() -> text(main, R.id.tv_sta_num).equals("Devices:  3/5"));

        // Paired by index: tapping taps[i] must start screens[i], and each check pops the intent
        // that tap started.
        int[] taps = {R.id.img_ont, R.id.img_sta, R.id.img_ap, R.id.topdefault_rightbutton};
        Class<?>[] screens = {OntManageActivity.class, ConnectedDevActivity.class, ApListActivity.class,
            MessageTypeActivity.class};
        for (int i = 0; i < taps.length; i++) {
            main.findViewById(taps[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** An offline gateway shows so; a tool still opens, with a word that the gateway is offline. */
    @Test
    public void anOfflineGatewayShowsOffline() {
        Home.signedIn(Cloud.signIn());
        // Set before the page is built, so its first load already sees the gateway offline.
        HomeNetwork.get().gateway().put("online", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Await.until(() -> text(main, R.id.tv_ont_status).equals("Gateway:  Offline"));
        assertEquals("Access points:  --", text(main, R.id.tv_ap_num));
        assertEquals("Devices:  --", text(main, R.id.tv_sta_num));
        assertEquals(main.getString(R.string.ont_offline_desc), text(main, R.id.tv_dev_status));
        assertEquals("--", text(main, R.id.ont_speed_down));

        ListView tools = main.findViewById(R.id.lv_net_tools);
        // The tool list fills asynchronously; waiting for more than two entries ensures position 2
        // exists before it is clicked.
        Await.until(() -> tools.getAdapter().getCount() > 2);
        // The tool at position 2 still opens WifiManagementActivity, after the offline toast.
        tools.performItemClick(null, 2, 2);
        assertEquals("The gateway is offline.", ShadowToast.getTextOfLatestToast());
        assertEquals(WifiManagementActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
