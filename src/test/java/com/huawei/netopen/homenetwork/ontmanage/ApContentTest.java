/*
 * Opens the Bedroom access point's manage screen through ApManageTest, follows the device-info row
 * to the details screen, and checks the details list, the rename dialog and the result handed back
 * on back. rows flattens the list into title-to-content pairs in display order, so each field is
 * looked up by its label and not its position. The rename is checked in three places: on the
 * screen, in HomeNetwork's record for that AP's MAC, and in the name extra of the result.
 */
package com.huawei.netopen.homenetwork.ontmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.TextDialog;

/** An access point's details, reached from its manage screen, and renaming it there. */
@RunWith(RobolectricTestRunner.class)
public class ApContentTest {

    static Map<String, String> rows(ListView list) {
        // LinkedHashMap keeps list order; if a title repeats, only its last content is kept.
        Map<String, String> rows = new LinkedHashMap<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            android.view.View row = adapter.getView(i, null, list);
            rows.put(((TextView) row.findViewById(R.id.tv_title)).getText().toString(),
                    ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        }
        return rows;
    }

    @Test
    public void showsTheApsDetailsAndRenamesIt() {
        ApManageActivity manage = ApManageTest.openBedroomAp();
        manage.findViewById(R.id.rl_device_info).performClick();
        Intent intent = shadowOf(manage).getNextStartedActivity();
        ApContentActivity content = Robolectric.buildActivity(ApContentActivity.class, intent).setup().get();
        ListView list = content.findViewById(R.id.lv_ap_list_content);
        // Waits only for an adapter to be set; the row checks below expect it to be filled
        // already.
        Await.until(() -> list.getAdapter() != null);

        Map<String, String> rows = rows(list);
        assertEquals("V1R20C10S002", rows.get("Software version"));
        assertEquals("AP-300", rows.get("Model"));
        assertEquals("192.168.1.3", rows.get("IP address"));
        // The two channel rows are looked up by their string resources, while the other titles are
        // matched as literal English text.
        assertEquals("1", rows.get(content.getString(R.string.current_channel)));
        assertEquals("36", rows.get(content.getString(R.string.current_channel_5g)));
        TextView name = content.findViewById(R.id.tv_device_name);
        assertEquals("Bedroom AP", name.getText().toString());

        content.findViewById(R.id.layout_ap_name).performClick();
        // Enters the new name in the dialog that the name row opened.
        TextDialog.enter("Hall AP");
        Await.until(() -> "Hall AP".equals(name.getText().toString()));
        assertEquals("Hall AP", HomeNetwork.get().accessPoint("90:2B:D2:AA:00:01").getString("name"));

        // Back finishes the screen with the new name in its result intent.
        content.findViewById(R.id.iv_back).performClick();
        assertTrue(content.isFinishing());
        Intent result = shadowOf(content).getResultIntent();
        assertEquals("Hall AP", result.getStringExtra("name"));
    }
}
