/*
 * Tests the home network's traffic report and a device's hourly detail. After sign-in the report
 * activity is built, and the test waits until the ranked list has rows beyond its header and the
 * download speed is filled. The top-ranked device is clicked, the detail activity is built from
 * the started intent, and its first two rows are checked as today's date row and an hour row in
 * MB.
 */
package com.huawei.netopen.homenetwork.ont.myfamilynetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.ont.flowdetail.FlowDetailActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jo.zain.zfiberwifi.R;
import testsupport.Await;
import testsupport.Cloud;

/** The home network's traffic report and one device's traffic hour by hour. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTrafficReportTest {

    /**
     * Reads the text of a TextView found by id under any view, whether a row or the window's decor
     * view.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void ranksTheDevicesAndShowsOnesTrafficByHour() {
        Cloud.signIn();
        AppPreferences.setString("mac", Cloud.GATEWAY);
        AppPreferences.setString("last_cloud_mac", Cloud.GATEWAY);
        MyFamilyNetworkDataActivity report = Robolectric.buildActivity(MyFamilyNetworkDataActivity.class).setup().get();
        ListView list = report.findViewById(R.id.lv_top);
        // the header and the ranked devices
        Await.until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() && !"--".equals(text(report.getWindow().getDecorView(), R.id.tv_down_speed)));
        // Adapter positions include the header views, so the first device sits at the header
        // count.
        int top = list.getHeaderViewsCount();
        View first = list.getAdapter().getView(top, null, list);
        assertEquals("Living room TV", text(first, R.id.tv_name));
        // The rank header is looked up in the decor view, as it may not be a direct child of the
        // activity's content.
        assertEquals(View.VISIBLE, report.getWindow().getDecorView().findViewById(R.id.tv_flow_rank).getVisibility());

        // Position and id are both given as the device's position.
        list.performItemClick(first, top, top);
        Intent intent = shadowOf(report).getNextStartedActivity();
        FlowDetailActivity detail = Robolectric.buildActivity(FlowDetailActivity.class, intent).setup().get();
        // The detail page's title is the clicked device's name.
        assertEquals(text(first, R.id.tv_name), text(detail.getWindow().getDecorView(), R.id.tv_topwhite_centertitle));
        ListView hours = detail.findViewById(R.id.lv_flow_detail_table);
        // Waits for either hourly rows or the empty-data view; the next line then requires more
        // than one row, so an empty result fails there.
        Await.until(() -> hours.getAdapter().getCount() > 0
                || detail.findViewById(R.id.rl_flow_detail_empty_data).getVisibility() == View.VISIBLE);
        assertTrue(hours.getAdapter().getCount() > 1);
        // Row 0 is the day header carrying the date, and row 1 is the first hour row with its time
        // and traffic.
        View day = hours.getAdapter().getView(0, null, hours);
        View hour = hours.getAdapter().getView(1, null, hours);
        assertEquals(View.VISIBLE, day.findViewById(R.id.tv_date).getVisibility());
        // the newest day, today, comes first
        assertEquals(LocalDate.now().toString(), text(day, R.id.tv_date));
        assertEquals(View.VISIBLE, hour.findViewById(R.id.ll_data_time).getVisibility());
        assertTrue(text(hour, R.id.tv_traffic).endsWith("MB"));
    }
}
