package com.huawei.netopen.homenetwork.ont.parentscontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;

/** Creating a template: name, devices, times, blocked sites, then saved from the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class CreateTemplateTest {

    @Before
    public void signIn() {
        ControlTemplatesTest.signInAsTheMainPageLeavesIt(null);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aNamedGroupWithDevicesTimesAndSitesIsSaved() {
        DevicesControlActitivty list = ControlTemplatesTest.openFromToolList();
        list.findViewById(R.id.tv_create).performClick();
        CreateGroupNameActivity name = next(list, CreateGroupNameActivity.class);
        name.findViewById(R.id.tv_next).performClick();
        Await.until(() -> name.getString(R.string.input_not_blank).equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) name.findViewById(R.id.ed_group_name)).setText("Weekend");
        name.findViewById(R.id.tv_next).performClick();
        SelectDevicesActivity devices = next(name, SelectDevicesActivity.class);
        ListView rows = devices.findViewById(R.id.devices_list);
        Await.until(() -> rows.getAdapter().getCount() > 0);
        // The kid's tablet is in the "School days" group already.
        int tv = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            String shown = ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_name)).getText().toString();
            assertNotEquals("Kid's tablet", shown);
            tv = "Living room TV".equals(shown) ? i : tv;
        }
        rows.performItemClick(null, tv, tv);
        devices.findViewById(R.id.tv_next).performClick();

        SettingsTimeActivity times = next(devices, SettingsTimeActivity.class);
        times.findViewById(R.id.add_time).performClick();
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
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_popup_ip_setting)).setText("video.example.com");
        input.findViewById(R.id.tv_popup_ip_setting_positive).performClick();
        sites.findViewById(R.id.tv_next).performClick();

        DeviceControlDetailActitivty detail = next(sites, DeviceControlDetailActitivty.class);
        assertEquals("Weekend", ((TextView) detail.findViewById(R.id.tv_group_name)).getText().toString());
        detail.findViewById(R.id.tv_save).performClick();
        Await.until(detail::isFinishing);

        HomeNetwork model = HomeNetwork.get();
        JSONObject saved = model.find(model.object(model.gateway(), "parentalControl"), "templates", "aliasName", "Weekend");
        assertEquals(Arrays.asList("00:1A:2B:77:88:99"), saved.getJSONArray("deviceMacs"));
        assertEquals("07:00", saved.getJSONArray("durations").getJSONObject(0).getString("startTime"));
        assertEquals("6", saved.getJSONArray("durations").getJSONObject(0).getString("repeatDays"));
        assertEquals(Arrays.asList("video.example.com"), saved.getJSONArray("urls"));
        assertEquals(true, saved.getBooleanValue("urlFilterEnable"));

        assertEquals("Weekend", ((TextView) ControlTemplatesTest.row(ControlTemplatesTest.openFromToolList(), 1)
                .findViewById(R.id.tv_control_name)).getText().toString());
    }
}
