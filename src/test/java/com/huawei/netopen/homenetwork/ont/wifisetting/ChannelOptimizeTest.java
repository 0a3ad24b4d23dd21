/*
 * Drives the channel screen end to end: it signs in, fetches the gateway's SystemInfo through the
 * SDK, hands it to the Wi-Fi menu, and builds the screen from the intent that the menu's channel
 * row starts. It then presses optimise and confirms the dialog. markedChannel reads the list the
 * way a user sees it, by finding the row whose status icon is visible. The last check reads the 5
 * GHz record from HomeNetwork, so the screen and the gateway state must agree on the new channel.
 */
package com.huawei.netopen.homenetwork.ont.wifisetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.google.android.material.tabs.TabLayout;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;

/** Optimising the gateway's 5 GHz channel from the menu's channel row. */
@RunWith(RobolectricTestRunner.class)
public class ChannelOptimizeTest {

    /** The channel the list marks as current (shown in bold with its status icon). */
    private static String markedChannel(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh through getView with no recycled view, so the result depends
            // on the adapter's current data and not on which rows the ListView has laid out.
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.iv_status).getVisibility() == View.VISIBLE) {
                return ((TextView) row.findViewById(R.id.tv_channel)).getText().toString();
            }
        }
        // Null when no row is marked, so the equality assertions fail with a readable null instead
        // of an exception.
        return null;
    }

    @Test
    public void optimisingMovesTheGatewayToTheQuietestChannel() {
        Cloud.signIn();
        AppPreferences.setString("last_cloud_mac", Cloud.GATEWAY);
        SystemInfo info = Await.ok((Callback<SystemInfo> cb) ->
                HwNetopenMobileSDK.getService(IControllerService.class).getSystemInfo(Cloud.GATEWAY, cb));
        WifiManagementActivity menu = Robolectric.buildActivity(WifiManagementActivity.class,
                new Intent().putExtra("system_info", info)).setup().get();
        menu.findViewById(R.id.rl_wifi_quality).performClick();
        SettingChannelActivity screen = Robolectric.buildActivity(SettingChannelActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();

        ListView list = screen.findViewById(R.id.ll_channel_view);
        // Nine rows are the channels this test expects for the band; waiting for them keeps the
        // assertions below off a list that is still loading.
        Await.until(() -> list.getAdapter().getCount() == 9);
        assertEquals(info.getDevName(), ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(0).getText());
        assertEquals("149", markedChannel(list));
        Button optimize = screen.findViewById(R.id.bt_network_optimize);
        assertEquals(screen.getString(R.string.channel_5g_optimize), optimize.getText().toString());

        optimize.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        String done = screen.getString(R.string.channel_optimize_success);
        // Each pass advances the main looper by a second, so posted and delayed work, the toast
        // included, gets to run between checks.
        Await.until(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return done.equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals("36", markedChannel(list));
        assertEquals(36, HomeNetwork.get().wifi(5).getIntValue("channel"));
    }
}
