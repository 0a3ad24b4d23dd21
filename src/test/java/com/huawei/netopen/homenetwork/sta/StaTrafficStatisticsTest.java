/*
 * Opens a device's traffic page from the page that StaDetailTest.openTablet returns. It checks
 * that the day totals and the axis label appear, then switches to the week view.
 */
package com.huawei.netopen.homenetwork.sta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jo.zain.zfiberwifi.R;
import testsupport.Await;

/** A device's traffic over the last day and week, opened from its page. */
@RunWith(RobolectricTestRunner.class)
public class StaTrafficStatisticsTest {

    @Test
    public void showsTheDevicesTrafficByDayAndWeek() {
        StaDetailActivity sta = StaDetailTest.openTablet();
        sta.findViewById(R.id.tv_sta_traffic).performClick();
        StaTrafficStatisticsActivity traffic = Robolectric
                .buildActivity(StaTrafficStatisticsActivity.class, shadowOf(sta).getNextStartedActivity()).setup().get();
        TextView up = traffic.findViewById(R.id.tv_upstream_traffic);
        TextView down = traffic.findViewById(R.id.tv_downstream_traffic);
        // "--" is the placeholder until data arrives, and waiting on the downstream total marks
        // the load as done.
        Await.until(() -> !"--".equals(down.getText().toString()));
        // The unit is read from the screen, so the axis-label check follows whichever unit the
        // page chose.
        String unit = ((TextView) traffic.findViewById(R.id.tv_downstream_unit)).getText().toString();
        assertEquals("Traffic used (" + unit + ")",
                ((TextView) traffic.findViewById(R.id.ont_txtViewUit)).getText().toString());
        assertNotEquals("--", up.getText().toString());

        traffic.findViewById(R.id.rb_speed_week).performClick();
        // Selecting the week shows the week chart and hides the day chart.
        assertEquals(View.VISIBLE, traffic.findViewById(R.id.ont_barChartViewWeek).getVisibility());
        assertEquals(View.GONE, traffic.findViewById(R.id.ont_barChartViewDay).getVisibility());
        // the stand-in's history reaches back two days
        assertNotEquals("--", down.getText().toString());
    }
}
