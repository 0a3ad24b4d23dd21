/*
 * Opens the first existing template's detail screen, changes its period's start time on the time
 * screen and saves, then checks both the stored template and a reopened detail screen. Every test
 * first signs in through ControlTemplatesTest's helper, and openFirst reuses its way to the
 * template list. The time screen is started for a result, so the test builds it from the captured
 * request and hands its result intent back to the detail screen by hand, which is what makes the
 * save button appear.
 */
package com.huawei.netopen.homenetwork.ont.parentscontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.homenetwork.ont.parentscontrol.view.time.HourAndMinutePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;

/** Editing a template's access period on its detail screen and saving it. */
@RunWith(RobolectricTestRunner.class)
public class EditTemplateTest {

    /**
     * Runs before each test so every one starts from the signed-in state that helper leaves.
     */
    @Before
    public void signIn() {
        ControlTemplatesTest.signInAsTheMainPageLeavesIt(null);
    }

    /**
     * Clicks row 0 of the template list and builds the detail activity from the intent that click
     * started; it is used both before and after saving.
     */
    private static DeviceControlDetailActitivty openFirst() {
        DevicesControlActitivty list = ControlTemplatesTest.openFromToolList();
        ListView rows = list.findViewById(R.id.lv_control_list);
        rows.performItemClick(null, 0, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(DeviceControlDetailActitivty.class, intent).setup().get();
    }

    /**
     * Reads a text view in row 0 of the given list, building that row fresh from the adapter;
     * later rows are never read.
     */
    private static String rowText(Activity screen, int listId, int textId) {
        ListView list = screen.findViewById(listId);
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(textId)).getText().toString();
    }

    @Test
    public void aChangedPeriodIsSavedAndShownOnReopening() {
        DeviceControlDetailActitivty detail = openFirst();
        assertEquals("School days", ((TextView) detail.findViewById(R.id.tv_group_name)).getText().toString());
        assertEquals("Kid's tablet", rowText(detail, R.id.lv_control_devices, R.id.tv_device_name));
        assertEquals("18:00-20:00", rowText(detail, R.id.lv_time, R.id.tv_add_control_time));
        assertEquals("Mon,Tue,Wed,Thu,Fri", rowText(detail, R.id.lv_time, R.id.tv_add_control_weekdays));
        assertEquals("games.example.com", rowText(detail, R.id.tv_website, R.id.tv_item_edit_forbid_web));
        // Save stays hidden while nothing on the template has changed.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_save).getVisibility());

        detail.findViewById(R.id.edit_time).performClick();
        // The request is kept because its intent both builds the time screen and identifies the
        // request when the result is delivered.
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        SettingsTimeActivity times = Robolectric.buildActivity(SettingsTimeActivity.class, request.intent).setup().get();
        ListView periods = times.findViewById(R.id.devices_list);
        periods.getAdapter().getView(0, null, periods).findViewById(R.id.edit).performClick();
        // Lets the dialog fragment's pending commit run before the fragment is found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog pick = ((DialogFragment) times.getSupportFragmentManager().findFragmentByTag("show")).getDialog();
        ((HourAndMinutePicker) pick.findViewById(R.id.start_time)).setTime("17:30");
        pick.findViewById(R.id.tv_popup_ip_setting_positive).performClick();
        times.findViewById(R.id.tv_next).performClick();
        // Robolectric does not carry a result between separately built activities, so the result
        // the time screen set is passed to the detail screen here.
        shadowOf(detail).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(times).getResultIntent());

        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_save).getVisibility());
        detail.findViewById(R.id.tv_save).performClick();
        Await.until(detail::isFinishing);

        HomeNetwork model = HomeNetwork.get();
        JSONObject saved = model.find(model.object(model.gateway(), "parentalControl"), "templates", "name", "School days");
        assertEquals("17:30", saved.getJSONArray("durations").getJSONObject(0).getString("startTime"));
        // The days shown as Mon to Fri are stored as repeat days 1 to 5, unchanged by the edit.
        assertEquals("1,2,3,4,5", saved.getJSONArray("durations").getJSONObject(0).getString("repeatDays"));
        assertEquals("17:30-20:00", rowText(openFirst(), R.id.lv_time, R.id.tv_add_control_time));
    }
}
