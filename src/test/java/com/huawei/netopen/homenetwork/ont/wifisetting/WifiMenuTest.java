/*
 * Checks that each of the four rows on the Wi-Fi menu is visible and starts its own screen, by
 * clicking them in turn and reading the intent each click queues. The menu gets the SystemInfo
 * fetched through the SDK as its system_info extra. Rows and expected screens are paired by index
 * across two parallel arrays, so the arrays must stay the same length and order.
 */
package com.huawei.netopen.homenetwork.ont.wifisetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jo.zain.zfiberwifi.R;
import testsupport.Await;
import testsupport.Cloud;

/** The Wi-Fi settings menu, opened as the tool list opens it, with the gateway's system info. */
@RunWith(RobolectricTestRunner.class)
public class WifiMenuTest {

    @Test
    public void eachRowOpensItsScreenWithTheGatewaysInfo() {
        Cloud.signIn();
        SystemInfo info = Await.ok((Callback<SystemInfo> cb) ->
                HwNetopenMobileSDK.getService(IControllerService.class).getSystemInfo(Cloud.GATEWAY, cb));
        Intent intent = new Intent().putExtra("system_info", info);
        WifiManagementActivity menu = Robolectric.buildActivity(WifiManagementActivity.class, intent).setup().get();

        int[] rows = {R.id.rl_wifi_info, R.id.rl_wifi_power_level, R.id.rl_wifi_open_timer, R.id.rl_wifi_quality};
        Class<?>[] screens = {WifiSettingNewActivity.class, WifiSignalStrengthModeActivity.class,
            WifiTimerSwitchActivity.class, SettingChannelActivity.class};
        for (int i = 0; i < rows.length; i++) {
            View row = menu.findViewById(rows[i]);
            assertEquals(View.VISIBLE, row.getVisibility());
            row.performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass of the loop sees
            // only the one its own click started.
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the first row's intent is checked for the forwarded system_info, and the check
            // compares it by device name.
            if (i == 0) {
                SystemInfo passed = next.getParcelableExtra("system_info");
                assertEquals(info.getDevName(), passed.getDevName());
            }
        }
    }
}
