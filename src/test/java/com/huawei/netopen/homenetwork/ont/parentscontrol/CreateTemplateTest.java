/*
 * Drives the whole template-creation flow through real activities under Robolectric, one screen at
 * a time: name, device choice, access periods, blocked sites and the detail screen that saves.
 * Each step clicks a view, takes the intent that click started and builds the next activity from
 * it, so no screen runs on its own. The only shared state is the signed-in session and the
 * HomeNetwork model the save lands in. After saving, the test reads the stored template from that
 * model, then reopens the list from the home page to see the new group and its switched-on period.
 */
package com.huawei.netopen.homenetwork.ont.parentscontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.homenetwork.common.view.SwitchButton;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.FirstRun;

/** Creating a template: name, devices, times, blocked sites, then saved from the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class CreateTemplateTest {

    /**
     * Waits for a started intent, checks that it targets the expected class, then creates, starts
     * and resumes that activity from it. The one-element array only carries the intent out of the
     * lambda, since a lambda can capture only effectively final locals. getNextStartedActivity
     * also takes the intent off Robolectric's queue, so each call sees a newly started screen.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] intent = new Intent[1];
        Await.until(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** The template list, opened from the home page's "Parental control" tool. */
    private static DevicesControlActitivty openFromHome(Activity main) {
        ListView tools = main.findViewById(R.id.lv_net_tools);
        // Holds the matching row's index so the lambda can write it; -1 means no match yet, which
        // keeps the wait going.
        int[] at = {-1};
        Await.until(() -> {
            for (int i = 0; i < tools.getAdapter().getCount(); i++) {
                TextView title = tools.getAdapter().getView(i, null, tools).findViewById(R.id.tv_title);
                // A later row with the same title overwrites an earlier match, so the last one
                // wins.
                at[0] = "Parental control".contentEquals(title.getText()) ? i : at[0];
            }
            return at[0] >= 0;
        });
        // a second later than any earlier tap (the app drops a screen started twice within half a second)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The row is clicked by position with a null view, and the same index is passed as its id.
        tools.performItemClick(null, at[0], at[0]);
        DevicesControlActitivty list = next(main, DevicesControlActitivty.class);
        // Returning before this layout shows would let callers read rows that have not loaded.
        Await.until(() -> list.findViewById(R.id.layout_devices_control_list).getVisibility() == View.VISIBLE);
        return list;
    }

    /** A new group's period reaches the gateway switched on, and shows so on the group's detail screen. */
    @Test
    public void aNamedGroupWithDevicesTimesAndSitesIsSaved() {
        Activity main = FirstRun.signIn();
        DevicesControlActitivty list = openFromHome(main);
        list.findViewById(R.id.tv_create).performClick();
        CreateGroupNameActivity name = next(list, CreateGroupNameActivity.class);
        // Tapping next before any name is typed must bring the blank-input toast.
        name.findViewById(R.id.tv_next).performClick();
        Await.until(() -> name.getString(R.string.input_not_blank).equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) name.findViewById(R.id.ed_group_name)).setText("Weekend");
        name.findViewById(R.id.tv_next).performClick();
        SelectDevicesActivity devices = next(name, SelectDevicesActivity.class);
        ListView rows = devices.findViewById(R.id.devices_list);
        Await.until(() -> rows.getAdapter().getCount() > 0);
        // The kid's tablet is in the "School days" group already.
        int tv = -1;
        // Builds each row to read its label: the tablet must not be offered, and the TV's position
        // is kept for the tap below.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            String shown = ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_name)).getText().toString();
            assertNotEquals("Kid's tablet", shown);
            tv = "Living room TV".equals(shown) ? i : tv;
        }
        // Only one device is picked, so the saved template must list a single device address.
        rows.performItemClick(null, tv, tv);
        devices.findViewById(R.id.tv_next).performClick();

        SettingsTimeActivity times = next(devices, SettingsTimeActivity.class);
        times.findViewById(R.id.add_time).performClick();
        // Runs pending main-looper work so the time dialog fragment is attached before it is
        // looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog pick = ((DialogFragment) times.getSupportFragmentManager().findFragmentByTag("show")).getDialog();
        ListView week = pick.findViewById(R.id.lv_week);
        ((CheckBox) week.getAdapter().getView(6, null, week).findViewById(R.id.cb_select)).setChecked(true);
        pick.findViewById(R.id.tv_popup_ip_setting_positive).performClick();
        ListView periods = times.findViewById(R.id.devices_list);
        View period = periods.getAdapter().getView(0, null, periods);
        assertEquals("07:00-23:00", ((TextView) period.findViewById(R.id.tv_add_control_time)).getText().toString());
        assertEquals(times.getString(R.string.sat), ((TextView) period.findViewById(R.id.tv_add_control_weekdays)).getText().toString());
        times.findViewById(R.id.tv_next).performClick();

        ForbidWebActivity sites = next(times, ForbidWebActivity.class);
        sites.findViewById(R.id.add).performClick();
        // The site box is a plain dialog, so the latest one shown is the one to fill.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_popup_ip_setting)).setText("video.example.com");
        input.findViewById(R.id.tv_popup_ip_setting_positive).performClick();
        sites.findViewById(R.id.tv_next).performClick();

        DeviceControlDetailActitivty detail = next(sites, DeviceControlDetailActitivty.class);
        assertEquals("Weekend", ((TextView) detail.findViewById(R.id.tv_group_name)).getText().toString());
        detail.findViewById(R.id.tv_save).performClick();
        // The detail screen finishing is the sign that saving has completed.
        Await.until(detail::isFinishing);

        HomeNetwork model = HomeNetwork.get();
        // Looks up the new template in the gateway's parental-control object by the alias it was
        // given.
        JSONObject saved = model.find(model.object(model.gateway(), "parentalControl"), "templates", "aliasName", "Weekend");
        assertEquals(Arrays.asList("00:1A:2B:77:88:99"), saved.getJSONArray("deviceMacs"));
        JSONObject duration = saved.getJSONArray("durations").getJSONObject(0);
        // Start time, repeat days and the enable flag are joined so one assertion shows all three
        // on failure: 07:00, 6 and true.
        assertEquals("07:00 6 true", duration.getString("startTime") + " " + duration.getString("repeatDays") + " "
            + duration.getBooleanValue("enable"));
        assertEquals(Arrays.asList("video.example.com"), saved.getJSONArray("urls"));
        assertEquals(true, saved.getBooleanValue("urlFilterEnable"));

        // openFromHome idles a second before tapping, so this second tap on the same tool is not
        // dropped.
        list = openFromHome(main);
        ListView groups = list.findViewById(R.id.lv_control_list);
        // Footer rows are subtracted; two groups means the existing one plus the new one, which
        // sits at position 1.
        Await.until(() -> groups.getCount() - groups.getFooterViewsCount() == 2);
        assertEquals("Weekend", ((TextView) groups.getAdapter().getView(1, null, groups).findViewById(R.id.tv_control_name))
            .getText().toString());
        groups.performItemClick(null, 1, 1);
        ListView shown = next(list, DeviceControlDetailActitivty.class).findViewById(R.id.lv_time);
        // The new period's switch must show on, matching the enable flag checked in the stored
        // template.
        assertTrue(((SwitchButton) shown.getAdapter().getView(0, null, shown).findViewById(R.id.sv_button)).isChecked());
    }
}
