/*
 * Checks the local rules of template creation without walking the full flow: a name another group
 * already has is refused, a period that ends before it starts is refused, next with no period is
 * refused, and the day formatter's edge cases read as expected. Each test builds only the screen
 * it needs, directly and without an intent.
 */
package com.huawei.netopen.homenetwork.ont.parentscontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.ont.parentscontrol.schedule.WeekRepeatUtil;
import com.huawei.netopen.homenetwork.ont.parentscontrol.view.time.HourAndMinutePicker;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ControlSegment.DAY_OF_WEEK;

import java.util.Collections;
import java.util.EnumSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import testsupport.Await;
import testsupport.Cloud;

/** The checks a template's name and periods pass, and how its days read. */
@RunWith(RobolectricTestRunner.class)
public class TemplateRulesTest {

    @Test
    public void aNameAnotherGroupHasIsRefused() {
        // A signed-in session and the stored gateway address are set up first, because the name is
        // checked against the groups that already exist.
        Cloud.signIn();
        AppPreferences.setString("mac", Cloud.GATEWAY);
        CreateGroupNameActivity name = Robolectric.buildActivity(CreateGroupNameActivity.class).setup().get();
        ((EditText) name.findViewById(R.id.ed_group_name)).setText("School days");
        name.findViewById(R.id.tv_next).performClick();
        // The refusal arrives as a toast after the check, and no next screen may have been
        // started.
        Await.until(() -> name.getString(R.string.group_name_exist).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(name).getNextStartedActivity());
    }

    @Test
    public void aPeriodEndingBeforeItStartsIsRefused() {
        // No sign-in is set up here, so both refusals in this test come from the phone side.
        SettingsTimeActivity times = Robolectric.buildActivity(SettingsTimeActivity.class).setup().get();
        times.findViewById(R.id.add_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog pick = ((DialogFragment) times.getSupportFragmentManager().findFragmentByTag("show")).getDialog();
        ((HourAndMinutePicker) pick.findViewById(R.id.start_time)).setTime("22:00");
        ((HourAndMinutePicker) pick.findViewById(R.id.end_time)).setTime("21:00");
        pick.findViewById(R.id.tv_popup_ip_setting_positive).performClick();

        assertEquals(times.getString(R.string.parent_control_set_time_farmat_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) times.findViewById(R.id.devices_list)).getAdapter().getCount());
        // With the period list still empty, next is refused with the prompt to set an access
        // period.
        times.findViewById(R.id.tv_next).performClick();
        assertEquals(times.getString(R.string.parent_control_set_internet_access_period), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noDayReadsOnceAndAllDaysEveryDay() {
        assertEquals("Once", WeekRepeatUtil.formatWeeks(Collections.emptySet()));
        assertEquals("Every day", WeekRepeatUtil.formatWeeks(EnumSet.allOf(DAY_OF_WEEK.class)));
        // EnumSet keeps its members in declaration order, so DAY_OF_WEEK_0 prints as Sun before
        // DAY_OF_WEEK_6 as Sat, whatever order they are passed in.
        assertEquals("Sun,Sat", WeekRepeatUtil.formatWeeks(EnumSet.of(DAY_OF_WEEK.DAY_OF_WEEK_6, DAY_OF_WEEK.DAY_OF_WEEK_0)));
    }
}
