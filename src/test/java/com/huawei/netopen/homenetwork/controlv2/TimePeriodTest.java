/*
 * Tests adding an allowed online period. From the control detail, the period list opens with one
 * preset weekday period. The add dialog is first confirmed empty to raise the select-one warning,
 * then filled with 09:00 to 12:30 on Sunday and Saturday and confirmed. The stored timePeriodCfg
 * of the first config must then hold two entries with the new one second, and the list must show
 * it as its second row.
 */
package com.huawei.netopen.homenetwork.controlv2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONArray;
import com.huawei.netopen.homenetwork.ont.parentscontrol.view.time.HourAndMinutePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import testsupport.Await;

/** The periods a controlled device may go online in: a weekend period added. */
@RunWith(RobolectricTestRunner.class)
public class TimePeriodTest {

    @Before
    public void signIn() {
        ControlListTest.signInOnNewControlGateway();
    }

    @Test
    public void aWeekendPeriodIsAdded() {
        ControlDetailActivity detail = ControlPolicyTest.openDetail();
        detail.findViewById(R.id.rl_time_period).performClick();
        TimePeriodActivity periods = ControlListTest.next(detail, TimePeriodActivity.class);
        ListView rows = periods.findViewById(R.id.lv_time_period);
        // Wait for the single loaded period; its weekdays field lists Monday to Friday separated
        // by spaces.
        Await.until(() -> rows.getAdapter().getCount() == 1);
        assertEquals("Mon Tue Wed Thu Fri", ControlListTest.text(rows.getAdapter().getView(0, null, rows), R.id.tv_period_weekdays));

        periods.findViewById(R.id.rl_add).performClick();
        // Idling runs the pending fragment transaction so the dialog fragment tagged "show" can be
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) periods.getSupportFragmentManager().findFragmentByTag("show")).getDialog();
        dialog.findViewById(R.id.btn_positive).performClick();
        // With no weekday ticked, the positive button only shows a warning toast, and the same
        // dialog object is used again below.
        assertEquals(periods.getString(R.string.select_one_at_lest), ShadowToast.getTextOfLatestToast());

        ((HourAndMinutePicker) dialog.findViewById(R.id.start_time)).setTime("09:00");
        ((HourAndMinutePicker) dialog.findViewById(R.id.end_time)).setTime("12:30");
        // Week rows 0 and 6 are Sunday and Saturday, which is why the stored repeatDay reads
        // "Sun,Sat".
        ListView week = dialog.findViewById(R.id.lv_week);
        ((CheckBox) week.getAdapter().getView(0, null, week).findViewById(R.id.cb_select)).setChecked(true);
        ((CheckBox) week.getAdapter().getView(6, null, week).findViewById(R.id.cb_select)).setChecked(true);
        dialog.findViewById(R.id.btn_positive).performClick();
        // The success toast marks the end of the save; only then is the stored config read.
        Await.until(() -> periods.getString(R.string.setting_succeed).equals(ShadowToast.getTextOfLatestToast()));

        JSONArray stored = ControlListTest.configs().get(0).getJSONObject("defaultParam").getJSONArray("timePeriodCfg");
        assertEquals(2, stored.size());
        assertEquals("09:00", stored.getJSONObject(1).getString("startTime"));
        assertEquals("12:30", stored.getJSONObject(1).getString("endTime"));
        assertEquals("Sun,Sat", stored.getJSONObject(1).getString("repeatDay"));
        // The list row joins the start and end times with a hyphen.
        assertEquals("09:00-12:30", ControlListTest.text(rows.getAdapter().getView(1, null, rows), R.id.tv_period_time));
    }
}
