/*
 * From one access point's manage screen, follows two rows: the list of connected devices and the
 * traffic speed screen. The device list must show exactly one device and hide tv_on_device. The
 * speed screen must replace its placeholder with figures, with download above upload, and must
 * swap its top panel from day to week when the week tab is chosen. kbits turns a shown speed back
 * into a number by dropping the unit.
 */
package com.huawei.netopen.homenetwork.ontmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jo.zain.zfiberwifi.R;
import testsupport.Await;

/** From an access point's manage screen: the devices on it, and its speed over the day and the week. */
@RunWith(RobolectricTestRunner.class)
public class ApDevicesAndSpeedTest {

    @Test
    public void listsTheApsDevicesAndChartsItsSpeed() {
        ApManageActivity manage = ApManageTest.openBedroomAp();
        manage.findViewById(R.id.rl_connect_device).performClick();
        Intent intent = shadowOf(manage).getNextStartedActivity();
        ApConnectDevActivity devices = Robolectric.buildActivity(ApConnectDevActivity.class, intent).setup().get();
        ListView list = devices.findViewById(R.id.lv_ont);
        // Waits for at least one row, then requires exactly one, so an extra device fails the test
        // instead of being ignored.
        Await.until(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Alice's phone", ((TextView) row.findViewById(R.id.tv_dev_name)).getText().toString());
        assertEquals(View.GONE, devices.findViewById(R.id.tv_on_device).getVisibility());

        manage.findViewById(R.id.rl_Data_Count).performClick();
        intent = shadowOf(manage).getNextStartedActivity();
        ApDataCountActivity count = Robolectric.buildActivity(ApDataCountActivity.class, intent).setup().get();
        TextView up = count.findViewById(R.id.tv_up_speed);
        // Two dashes are the placeholder shown before any speed arrives.
        Await.until(() -> !"--".equals(up.getText().toString()));
        TextView down = count.findViewById(R.id.tv_down_speed);
        // the AP takes in more than it sends, as the stand-in's byte counts say
        assertTrue(down.getText() + " / " + up.getText(), kbits(down) > kbits(up));
        // Choosing the week tab shows the week panel and hides the day panel.
        count.findViewById(R.id.rb_speed_week).performClick();
        assertEquals(View.VISIBLE, count.findViewById(R.id.ll_top_week).getVisibility());
        assertEquals(View.GONE, count.findViewById(R.id.ll_top_day).getVisibility());
    }

    private static float kbits(TextView speed) {
        // Float.parseFloat throws NumberFormatException on the placeholder or on any other unit,
        // so both speeds must be in Kbit/s by this point.
        return Float.parseFloat(speed.getText().toString().replace("Kbit/s", ""));
    }
}
