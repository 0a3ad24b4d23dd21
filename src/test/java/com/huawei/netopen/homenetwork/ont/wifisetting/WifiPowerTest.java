/*
 * Checks the transmit power list: it waits for three levels, confirms that the third is labelled
 * as the cross-wall option and is marked, picks the second, confirms the dialog, and waits for the
 * success toast. Rows are rendered through getView, so each radio button shows the adapter's
 * current choice. Reopening a new screen shows that the choice comes back from the gateway's
 * wifiPowerLevel.
 */
package com.huawei.netopen.homenetwork.ont.wifisetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.config2.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;

/** Setting the gateway's transmit power from the signal strength screen. */
@RunWith(RobolectricTestRunner.class)
public class WifiPowerTest {

    private static ListView open() {
        WifiSignalStrengthModeActivity screen =
                Robolectric.buildActivity(WifiSignalStrengthModeActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_wifi_signal_mode);
        // Three rows are the levels offered; waiting for them keeps the checks off a list that is
        // still loading.
        Await.until(() -> list.getAdapter().getCount() == 3);
        return list;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static boolean checked(ListView list, int position) {
        return ((RadioButton) row(list, position).findViewById(R.id.rd_is_checked)).isChecked();
    }

    @Test
    public void aChosenLevelReachesTheGatewayAndIsMarkedOnReopening() {
        Cloud.signIn();
        AppPreferences.setString("mac", Cloud.GATEWAY);
        ListView list = open();
        assertEquals(list.getContext().getString(R.string.wifi_power_cross_wall),
                ((TextView) row(list, 2).findViewById(R.id.tv_signal_mode)).getText().toString());
        assertTrue(checked(list, 2));

        // Clicks through the ListView so its item listener runs, passing a newly built row as the
        // clicked view.
        list.performItemClick(row(list, 1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        String saved = list.getContext().getString(R.string.setting_succeed);
        Await.until(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(checked(list, 1));
        assertFalse(checked(list, 2));
        // The second row, position 1, is stored by the gateway as Medium.
        assertEquals("Medium", HomeNetwork.get().gateway().getString("wifiPowerLevel"));

        ListView reopened = open();
        assertTrue(checked(reopened, 1));
        assertFalse(checked(reopened, 2));
    }
}
