package com.huawei.netopen.homenetwork.ontmanage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;

/** Marking the LAN ports of an access point that carry a set-top box. */
@RunWith(RobolectricTestRunner.class)
public class StbConfigurationTest {

    private static String port(ListView ports, int position) {
        return ((TextView) ports.getAdapter().getView(position, null, ports).findViewById(R.id.item_ap_port))
                .getText().toString();
    }

    @Test
    public void marksAnotherPortForASetTopBox() {
        Cloud.signIn();
        AppPreferences.setString("mac", Cloud.GATEWAY);
        AppPreferences.setString("last_cloud_mac", Cloud.GATEWAY);
        // as the study AP's manage screen opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StbConfigurationActivity.class)
                .putExtra("ap_mac", "90:2B:D2:AA:00:02");
        StbConfigurationActivity stb = Robolectric.buildActivity(StbConfigurationActivity.class, intent).setup().get();
        ListView ports = stb.findViewById(R.id.ap_lan_port_list);
        Await.until(() -> ports.getAdapter().getCount() == 4 && port(ports, 1).endsWith("(set-top box)"));
        assertEquals("LAN1", port(ports, 0));
        assertEquals("LAN2 (set-top box)", port(ports, 1));

        ports.getAdapter().getView(2, null, ports).findViewById(R.id.ll_item_ap_port).performClick();
        assertEquals("LAN3 (set-top box)", port(ports, 2));
        stb.findViewById(R.id.btn_configuration).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        Await.until(() -> "Settings saved.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[\"2\",\"3\"]",
                HomeNetwork.get().accessPoint("90:2B:D2:AA:00:02").getJSONArray("stbPorts").toJSONString());
    }
}
