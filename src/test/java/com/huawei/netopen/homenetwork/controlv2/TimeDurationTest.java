/*
 * Tests editing the per-weekday online time. open() enters the duration screen from the control
 * detail and waits until Sunday's row shows its loaded value, and row() reads one text field of a
 * row by building its adapter view. The test checks the loaded values, changes Monday through the
 * picker dialog and saves. It then checks the stored cfg entry and that reopening the screen shows
 * the new value.
 */
package com.huawei.netopen.homenetwork.controlv2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONArray;
import com.huawei.netopen.homenetwork.controlv2.view.DurationHourAndMinutePicker;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jo.zain.zfiberwifi.R;
import testsupport.Await;

/** A controlled device's daily online time, set per weekday. */
@RunWith(RobolectricTestRunner.class)
public class TimeDurationTest {

    @Before
    public void signIn() {
        ControlListTest.signInOnNewControlGateway();
    }

    /**
     * This is called twice in one test, so it first idles the main looper past the half-second
     * repeat-tap guard. The wait for a leading "4" matches Sunday's loaded value of 4 hours and
     * shows that the list has data.
     */
    private static TimeDurationActivity open(ControlDetailActivity detail) {
        // A second tap on the same entry within half a second is ignored; the user comes back later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail.findViewById(R.id.rl_time_duration).performClick();
        TimeDurationActivity days = ControlListTest.next(detail, TimeDurationActivity.class);
        ListView rows = days.findViewById(R.id.lv_time_duration);
        Await.until(() -> ControlListTest.text(rows.getAdapter().getView(0, null, rows), R.id.tv_status).startsWith("4"));
        return days;
    }

    /**
     * position is the weekday index, with 0 for Sunday and 1 for Monday, as the assertions below
     * show.
     */
    private static String row(TimeDurationActivity days, int position, int id) {
        ListView rows = days.findViewById(R.id.lv_time_duration);
        return ControlListTest.text(rows.getAdapter().getView(position, null, rows), id);
    }

    @Test
    public void mondaysTimeIsChangedAndSaved() {
        ControlDetailActivity detail = ControlPolicyTest.openDetail();
        TimeDurationActivity days = open(detail);
        assertEquals(days.getString(R.string.sun), row(days, 0, R.id.tv_day));
        assertEquals("4 hours 0 minute", row(days, 0, R.id.tv_status));
        assertEquals("2 hours 0 minute", row(days, 1, R.id.tv_status));

        ListView rows = days.findViewById(R.id.lv_time_duration);
        // Tapping Monday's row shows a dialog fragment tagged "show". Idling lets the fragment
        // transaction run before the fragment is looked up by that tag.
        rows.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) days.getSupportFragmentManager().findFragmentByTag("show")).getDialog();
        assertEquals(days.getString(R.string.mon), ControlListTest.text(dialog.getWindow().getDecorView(), R.id.tv_day));
        ((DurationHourAndMinutePicker) dialog.findViewById(R.id.time)).setTime(90);
        dialog.findViewById(R.id.btn_positive).performClick();
        // The picker was set to 90 minutes, which the row renders as 1 hour and 30 minutes.
        assertEquals("1 hour 30 minutes", row(days, 1, R.id.tv_status));
        days.findViewById(R.id.tv_right).performClick();
        // The right title button saves. The stored config is read only after the screen finishes.
        Await.until(days::isFinishing);

        JSONArray cfg = ControlListTest.configs().get(0).getJSONObject("defaultParam")
                .getJSONObject("timeDurationCfg").getJSONArray("cfg");
        assertEquals("Mon", cfg.getJSONObject(1).getString("day"));
        // The duration is stored as a string of minutes, so "90" matches the picker value.
        assertEquals("90", cfg.getJSONObject(1).getString("duration"));
        // Reopening the screen reads the saved data again, so the new value must have persisted
        // and not only changed in the list on screen.
        assertEquals("1 hour 30 minutes", row(open(detail), 1, R.id.tv_status));
    }
}
