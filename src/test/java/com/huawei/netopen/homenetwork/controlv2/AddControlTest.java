/*
 * Walks the add flow. From the control list, Add opens AddControlActivity, and confirming with no
 * device picked shows a toast. Picking Living room TV saves a new config and opens its detail
 * page. ControlListTest's helpers supply the sign-in, the screen handoff and the fake gateway's
 * configs.
 */
package com.huawei.netopen.homenetwork.controlv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import testsupport.Await;

/** Putting a device under internet control from the list's Add. */
@RunWith(RobolectricTestRunner.class)
public class AddControlTest {

    @Before
    public void signIn() {
        ControlListTest.signInOnNewControlGateway();
    }

    @Test
    public void aChosenDeviceIsAddedAndOpened() {
        ControlListActivity list = ControlListTest.openFromToolList();
        list.findViewById(R.id.rl_add).performClick();
        AddControlActivity add = ControlListTest.next(list, AddControlActivity.class);
        ListView rows = add.findViewById(R.id.lv_add_control_list);
        // Device rows load asynchronously, so the test waits for at least one row.
        Await.until(() -> rows.getAdapter().getCount() > 0);

        add.findViewById(R.id.btn_confirm).performClick();
        assertEquals(add.getString(R.string.select_equipment), ShadowToast.getTextOfLatestToast());

        // tv stays -1 if the TV row is absent; the tablet is already controlled, so it must not be
        // offered.
        int tv = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            String name = ControlListTest.text(rows.getAdapter().getView(i, null, rows), R.id.tv_name);
            assertNotEquals("Kid's tablet", name);
            tv = "Living room TV".equals(name) ? i : tv;
        }
        rows.performItemClick(null, tv, tv);
        add.findViewById(R.id.btn_confirm).performClick();
        // Waits for the add screen to finish before taking the detail intent it started.
        Await.until(add::isFinishing);

        ControlDetailActivity detail = ControlListTest.next(add, ControlDetailActivity.class);
        assertEquals("Living room TV", ((TextView) detail.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals(detail.getString(R.string.online), ((TextView) detail.findViewById(R.id.tv_device_status)).getText().toString());
        // The new config follows the tablet's config at index 0 and starts with the AllowAll
        // policy.
        JSONObject added = ControlListTest.configs().get(1);
        assertEquals("00:1A:2B:77:88:99", added.getString("mac"));
        assertEquals("AllowAll", added.getString("policy"));

        ListView controlled = ControlListTest.openFromToolList().findViewById(R.id.lv_control_list);
        assertEquals(2, controlled.getAdapter().getCount());
    }
}
