/*
 * Tests the speed-limit screen that opens from a station's detail page, reusing StaDetailTest to
 * open the tablet's page. openLimit clicks the limit row, takes the intent Robolectric recorded
 * and builds the limit activity from it, so the extras set by the detail page reach it. One test
 * saves the video download preset and no upload limit, checks the stored kbps values, hands the
 * result back to the detail page and reopens the screen to see the preset still selected. The
 * other walks the custom-value dialog through its checks for empty, too large and accepted values.
 */
package com.huawei.netopen.homenetwork.ont.devicedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.homenetwork.sta.StaDetailActivity;
import com.huawei.netopen.homenetwork.sta.StaDetailTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;

/** Limiting a device's speed from its page. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLimitSpeedTest {

    /**
     * Reads a TextView's text by id, which every assertion on a label here uses.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static DeviceLimitSpeedActivity openLimit(StaDetailActivity sta) {
        sta.findViewById(R.id.ll_sta_limit).performClick();
        // Robolectric records started activities rather than launching them, so the intent is
        // taken from the shadow and built by hand.
        Intent intent = shadowOf(sta).getNextStartedActivity();
        return Robolectric.buildActivity(DeviceLimitSpeedActivity.class, intent).setup().get();
    }

    @Test
    public void setsAVideoDownloadLimitAndNoUploadLimit() {
        StaDetailActivity sta = StaDetailTest.openTablet();
        DeviceLimitSpeedActivity limit = openLimit(sta);
        assertEquals("Speed limit", text(limit, R.id.tv_topwhite_centertitle));
        // The opening labels reflect the tablet's stored limits: 2 Mbps down and 256 Kbps up.
        assertEquals("≤2Mbps", text(limit, R.id.tv_ds_limit));
        assertEquals("≤256Kbps", text(limit, R.id.tv_us_limit));

        limit.findViewById(R.id.rb_ds_video).performClick();
        limit.findViewById(R.id.rb_us_none).performClick();
        // The title bar's right text saves; the screen finishes only once the save is done, hence
        // the wait on isFinishing.
        limit.findViewById(R.id.tv_topwhite_righttext).performClick();
        Await.until(limit::isFinishing);
        JSONObject tablet = HomeNetwork.get().lanDevice("F0:18:98:AB:CD:EF");
        // The video preset is stored as 4096 and "none" for upload as 0 in the kbps fields.
        assertEquals(4096, tablet.getIntValue("downLimitKbps"));
        assertEquals(0, tablet.getIntValue("upLimitKbps"));

        // Results are not delivered between activities here, so the limit screen's result code and
        // intent are passed to the detail page along with the intent it started for a result.
        shadowOf(sta).receiveResult(shadowOf(sta).getNextStartedActivityForResult().intent,
                shadowOf(limit).getResultCode(), shadowOf(limit).getResultIntent());
        assertEquals("Limited", text(sta, R.id.tv_sta_limit_state));
        // past the screen's guard against a double launch
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DeviceLimitSpeedActivity again = openLimit(sta);
        // A freshly built limit screen reads the saved value back, so the video option is checked
        // again.
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.rb_ds_video)).isChecked());
    }

    @Test
    public void aCustomLimitMustBeGivenAndAtMost2048Mbps() {
        StaDetailActivity sta = StaDetailTest.openTablet();
        DeviceLimitSpeedActivity limit = openLimit(sta);
        // Choosing the custom option opens a dialog to type the value in Mbit/s.
        limit.findViewById(R.id.rb_ds_auto).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText value = dialog.findViewById(R.id.et_limit_value);
        // An empty value gives the "cannot be empty" toast and a value of 2049 gives the 2048
        // maximum toast; in both cases the dialog stays up.
        value.setText("");
        dialog.findViewById(R.id.tv_limit_speed_confim).performClick();
        assertEquals("This field cannot be empty.", ShadowToast.getTextOfLatestToast());
        value.setText("2049");
        dialog.findViewById(R.id.tv_limit_speed_confim).performClick();
        assertEquals("The limit can be at most 2048 Mbit/s.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // a number too large for the field is refused too, not taken as no limit
        value.setText("3000000000");
        dialog.findViewById(R.id.tv_limit_speed_confim).performClick();
        assertTrue(dialog.isShowing());
        value.setText("10");
        dialog.findViewById(R.id.tv_limit_speed_confim).performClick();
        // 10 passes every check, and the download label shows it as ≤10Mbps.
        assertEquals("≤10Mbps", text(limit, R.id.tv_ds_limit));
    }
}
