/*
 * Drives the copy-scheme flow end to end under Robolectric. The detail screen's more menu opens
 * the copy screen, a target row is picked and confirmed, and then the stored configs are compared.
 * The before-hook signs in on a fresh control gateway, so configs() starts from a known list. The
 * copied entry is expected as the second config, with its policy, time periods and daily-duration
 * cfg equal to the first config's.
 */
package com.huawei.netopen.homenetwork.controlv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jo.zain.zfiberwifi.R;
import testsupport.Await;

/** The kid's tablet's scheme copied to Alice's phone. */
@RunWith(RobolectricTestRunner.class)
public class CopyControlSchemeTest {

    @Before
    public void signIn() {
        ControlListTest.signInOnNewControlGateway();
    }

    @Test
    public void theSchemeIsCopiedToAnotherDevice() {
        ControlDetailActivity detail = ControlPolicyTest.openDetail();
        detail.findViewById(R.id.iv_right_button).performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The second entry of the latest popup shown by the application opens the copy screen.
        more.getContentView().findViewById(R.id.tv_pop_two).performClick();
        CopyControlSchemeActivity copy = ControlListTest.next(detail, CopyControlSchemeActivity.class);
        ListView rows = copy.findViewById(R.id.lv_add_control_list);
        // Rows arrive asynchronously, so the test waits until the adapter is filled before it
        // reads any names.
        Await.until(() -> rows.getAdapter().getCount() > 0);
        int phone = -1;
        // Each row's view is built through the adapter. The source device must not be offered as a
        // copy target, and the index of the target row is remembered; if no name matches, phone
        // stays -1.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            String name = ControlListTest.text(rows.getAdapter().getView(i, null, rows), R.id.tv_name);
            assertNotEquals("Kid's tablet", name);
            phone = "Alice's phone".equals(name) ? i : phone;
        }
        rows.performItemClick(null, phone, phone);
        copy.findViewById(R.id.tv_confirm).performClick();
        // The config reads below rely on this wait, which holds them back until the copy screen
        // has finished.
        Await.until(copy::isFinishing);

        JSONObject source = ControlListTest.configs().get(0);
        JSONObject copied = ControlListTest.configs().get(1);
        // Index 1 is the config created for the target device, recognised by its MAC.
        assertEquals("3C:28:6D:44:55:66", copied.getString("mac"));
        assertEquals(source.getString("policy"), copied.getString("policy"));
        assertEquals(source.getJSONObject("defaultParam").getJSONArray("timePeriodCfg"),
                copied.getJSONObject("defaultParam").getJSONArray("timePeriodCfg"));
        assertEquals(source.getJSONObject("defaultParam").getJSONObject("timeDurationCfg").getJSONArray("cfg"),
                copied.getJSONObject("defaultParam").getJSONObject("timeDurationCfg").getJSONArray("cfg"));
    }
}
