/*
 * Opens a device's hardware-details page from the page that StaDetailTest.openTablet returns. It
 * waits for the asynchronous load, then checks each field against the device's data.
 */
package com.huawei.netopen.homenetwork.sta;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jo.zain.zfiberwifi.R;
import testsupport.Await;

/** A device's hardware details, opened from its page. */
@RunWith(RobolectricTestRunner.class)
public class StaDeviceDetailTest {

    /**
     * Casts to TextView, so an id of another widget type throws ClassCastException, and an id
     * missing from the layout throws NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDevicesHardware() {
        StaDetailActivity sta = StaDetailTest.openTablet();
        sta.findViewById(R.id.tv_sta_detail).performClick();
        StaDeviceDetailActivity detail = Robolectric
                .buildActivity(StaDeviceDetailActivity.class, shadowOf(sta).getNextStartedActivity()).setup().get();
        // The fields fill asynchronously, and the manufacturer is used as the sign that loading
        // finished.
        Await.until(() -> !text(detail, R.id.tv_device_manufacturer).isEmpty());
        assertEquals("Device details", text(detail, R.id.tv_topwhite_centertitle));
        assertEquals("Kid's tablet", text(detail, R.id.tv_device_name));
        assertEquals("Apple", text(detail, R.id.tv_device_manufacturer));
        assertEquals("F0:18:98:AB:CD:EF", text(detail, R.id.tv_device_mac));
        assertEquals("192.168.1.104", text(detail, R.id.tv_device_ip));
        assertEquals("2", text(detail, R.id.tv_antenna_nummber));
        // The rate is shown with its unit attached.
        assertEquals("144Mbit/s", text(detail, R.id.tv_uplink_negotiation_rate));
        assertEquals("PAD", text(detail, R.id.tv_device_type));
    }
}
