/*
 * Follows the gateway page's connected-devices and data-count rows into OntConnectDevActivity and
 * OntDataCountActivity. gatewayPage builds OntManageActivity from the dashboard without waiting
 * for it to load. connectedDevices clicks its row and returns the device ListView of the activity
 * it starts. The first test reads the device rows and the traffic totals, then measures, lays out
 * and draws both bar charts onto a 1080×600 bitmap. The second adds a device to the model whose
 * traffic cannot be read, then advances the main looper until the list shows three rows.
 */
package com.huawei.netopen.homenetwork.ontmanage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Home;

/** The gateway's connected devices and its traffic charts, reached from the gateway page. */
@RunWith(RobolectricTestRunner.class)
public class GatewayTrafficTest {

    private static OntManageActivity gatewayPage() {
        com.huawei.netopen.homenetwork.main.MainActivity main = Home.open();
        main.findViewById(R.id.img_ont).performClick();
        // No wait here; callers wait on whatever they read next.
        return Robolectric.buildActivity(OntManageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static ListView connectedDevices(OntManageActivity page) {
        page.findViewById(R.id.rl_connect_device).performClick();
        // Only the ListView is returned; the activity stays reachable through it.
        return Robolectric.buildActivity(OntConnectDevActivity.class, shadowOf(page).getNextStartedActivity())
                .setup().get().findViewById(R.id.lv_ont);
    }

    private static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void connectedDevicesAndTrafficCharts() {
        OntManageActivity page = gatewayPage();
        ListView list = connectedDevices(page);
        // The gateway's own devices: those behind access points and the blocked printer are not among them.
        Await.until(() -> list.getAdapter().getCount() > 0);
        // Each row is read as "name, connection type", built from the adapter without a
        // convertView.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tv_dev_name)).getText() + ", "
                + ((TextView) row.findViewById(R.id.tv_conn_type)).getText());
        }
        assertEquals(Arrays.asList("Living room TV, Ethernet cable", "Bob's laptop, 5 GHz Wi-Fi"), rows);

        page.findViewById(R.id.rl_Data_Count).performClick();
        OntDataCountActivity charts = Robolectric.buildActivity(OntDataCountActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // Totals show "--" until the traffic answer arrives.
        Await.until(() -> !"--".equals(text(charts, R.id.tv_upstream_traffic)));
        // The last 24 hours of the data file's traffic history.
        assertEquals("Traffic used (GB)", text(charts, R.id.ont_txtViewUit));
        // Value and unit are separate TextViews, so they are joined before comparing, e.g. "0.22"
        // and "GB".
        assertEquals("0.22GB", text(charts, R.id.tv_upstream_traffic) + text(charts, R.id.tv_upstream_unit));
        assertEquals("5.47GB", text(charts, R.id.tv_downstream_traffic) + text(charts, R.id.tv_downstream_unit));
        // The week tab shows the week chart and hides the day chart.
        charts.findViewById(R.id.rb_speed_week).performClick();
        assertEquals(View.VISIBLE, charts.findViewById(R.id.ont_barChartViewWeek).getVisibility());
        assertEquals(View.GONE, charts.findViewById(R.id.ont_barChartViewDay).getVisibility());
        // Both charts are drawn, the hidden day chart too, since Robolectric does not lay them out
        // by itself.
        for (int id : new int[] {R.id.ont_barChartViewDay, R.id.ont_barChartViewWeek}) {
            View chart = charts.findViewById(id);
            // An EXACTLY spec fixes the size at 1080×600, and layout uses the same bounds.
            chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            chart.layout(0, 0, 1080, 600);
            // Drawing runs each chart's onDraw; an exception there fails the test, while the
            // pixels are never checked.
            chart.draw(new Canvas(Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888)));
        }
    }

    @Test
    public void aRefreshedDeviceListIsShownWhenItsTrafficCannotBeRead() {
        ListView list = connectedDevices(gatewayPage());
        Await.until(() -> list.getAdapter().getCount() == 2);
        // A new wired PC whose byte counter the gateway can't read, so the refresh's traffic query fails.
        HomeNetwork model = HomeNetwork.get();
        // The edit runs under the model's monitor, so it does not interleave with other code
        // synchronized on the same object.
        synchronized (model) {
            // The clone gets its own map, so the put calls below change only the copy and leave
            // the original device's mac and name as they were.
            JSONObject pc = (JSONObject) model.lanDevice("00:1A:2B:77:88:99").clone();
            pc.put("mac", "00:1A:2B:77:88:AA");
            pc.put("name", "Desk PC");
            pc.put("downBytes", "unknown");
            model.gateway().getJSONArray("lanDevices").add(pc);
        }
        Await.until(() -> {
            // Each poll advances the main looper 10 s of simulated time, letting a pending refresh
            // run, until the list reaches three rows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            return list.getAdapter().getCount() == 3;
        });
        // the rows on screen after the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // getChildCount counts the row views the ListView has attached, unlike the adapter count,
        // so this shows all three reached the screen.
        assertEquals(3, list.getChildCount());
    }
}
