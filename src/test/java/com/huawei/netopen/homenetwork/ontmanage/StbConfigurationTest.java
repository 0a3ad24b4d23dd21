/*
 * Reaches StbConfigurationActivity from the Study AP's page, opened with ApManageTest.openAp(1),
 * and edits which of its LAN ports are marked for a set-top box. port builds a row from the
 * adapter without a convertView and reads its label. The test marks LAN3 beside the already marked
 * LAN2 and cancels the save, then checks the model still holds only port 2. It then confirms the
 * save and checks the model holds ports 2 and 3.
 */
package com.huawei.netopen.homenetwork.ontmanage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;

/** Marking the LAN ports of an access point that carry a set-top box. */
@RunWith(RobolectricTestRunner.class)
public class StbConfigurationTest {

    /**
     * Labels read like "LAN1", or "LAN2 (set-top box)" for a marked port.
     */
    private static String port(ListView ports, int position) {
        return ((TextView) ports.getAdapter().getView(position, null, ports).findViewById(R.id.item_ap_port))
                .getText().toString();
    }

    /**
     * The study AP, cabled to the gateway, offers its set-top-box ports on its page; a save the user cancels
     * changes nothing, a confirmed one is kept by the gateway.
     */
    @Test
    public void marksAnotherPortForASetTopBox() {
        ApManageActivity ap = ApManageTest.openAp(1);
        assertEquals("Study AP", ((TextView) ap.findViewById(R.id.tv_device_name)).getText().toString());
        View row = ap.findViewById(R.id.rl_stb_configuration);
        // The set-top-box row is shown only after the AP's page has loaded, so its visibility is
        // awaited before the click.
        Await.until(() -> row.getVisibility() == View.VISIBLE);
        row.performClick();
        Intent intent = shadowOf(ap).getNextStartedActivity();
        StbConfigurationActivity stb = Robolectric.buildActivity(StbConfigurationActivity.class, intent).setup().get();
        ListView ports = stb.findViewById(R.id.ap_lan_port_list);
        // Waits for all four ports and for LAN2's mark, since the list fills before the stored
        // marks may be applied.
        Await.until(() -> ports.getAdapter().getCount() == 4 && port(ports, 1).endsWith("(set-top box)"));
        assertEquals("LAN1", port(ports, 0));
        assertEquals("LAN2 (set-top box)", port(ports, 1));

        // Tapping the row marks the port at once; the label is read right after without waiting.
        ports.getAdapter().getView(2, null, ports).findViewById(R.id.ll_item_ap_port).performClick();
        assertEquals("LAN3 (set-top box)", port(ports, 2));
        stb.findViewById(R.id.btn_configuration).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_btn).performClick();
        // After the cancel the model still holds only port 2, read as its JSON text.
        assertEquals("[\"2\"]", HomeNetwork.get().accessPoint("90:2B:D2:AA:00:02").getJSONArray("stbPorts").toJSONString());
        stb.findViewById(R.id.btn_configuration).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        // The confirmed save answers asynchronously, so the toast is awaited before reading the
        // model.
        Await.until(() -> "Settings saved.".equals(ShadowToast.getTextOfLatestToast()));
        // Ports are stored as strings in order, so "3" follows "2".
        assertEquals("[\"2\",\"3\"]",
                HomeNetwork.get().accessPoint("90:2B:D2:AA:00:02").getJSONArray("stbPorts").toJSONString());
    }
}
