/*
 * Tests the Wi-Fi timer screen: the open and close times picked in a time dialog, and the switch
 * that turns the timer on. Setup signs in and stores the gateway under both preference keys. open
 * builds the screen and waits for the close time text, which fills once the timer settings have
 * loaded. Each change is saved when it is confirmed, so the test waits for the success toast
 * before the next step, then reads the wifiTimer record and a reopened screen.
 */
package com.huawei.netopen.homenetwork.ont.wifisetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;
import android.widget.TimePicker;

import app.config2.AppPreferences;

import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.homenetwork.common.view.SwitchButton;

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
import testsupport.Cloud;

/** The Wi-Fi on/off timer: its times picked on the screen, switched on, kept by the gateway. */
@RunWith(RobolectricTestRunner.class)
public class WifiTimerTest {

    @Before
    public void signIn() {
        Cloud.signIn();
        AppPreferences.setString("mac", Cloud.GATEWAY);
        AppPreferences.setString("last_cloud_mac", Cloud.GATEWAY);
    }

    private static WifiTimerSwitchActivity open() {
        WifiTimerSwitchActivity screen = Robolectric.buildActivity(WifiTimerSwitchActivity.class).setup().get();
        TextView close = screen.findViewById(R.id.tv_close_timer);
        // An empty close time means the timer settings have not arrived yet.
        Await.until(() -> close.length() > 0);
        return screen;
    }

    /** Picks a time in the dialog that the row opens. */
    private static void pick(WifiTimerSwitchActivity screen, int row, int hour, int minute) {
        screen.findViewById(row).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        TimePicker timePicker = picker.findViewById(R.id.timePicker);
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
        // Confirming the dialog is what saves the time; there is no separate save button.
        picker.findViewById(R.id.positiveBTN).performClick();
    }

    private static String text(WifiTimerSwitchActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aPickedTimeAndTheSwitchReachTheGatewayAndShowOnReopening() {
        WifiTimerSwitchActivity screen = open();
        assertEquals("07:00", text(screen, R.id.tv_open_timer));
        assertEquals("23:00", text(screen, R.id.tv_close_timer));
        String saved = screen.getString(R.string.setting_succeed);

        // 22:30 differs from the 07:00 open time, so it passes the same-time check and is saved.
        pick(screen, R.id.ll_close_timer, 22, 30);
        Await.until(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("22:30", text(screen, R.id.tv_close_timer));

        // The switch gives the same success text as the time change, so old toasts are cleared and
        // the next wait can only match the switch's own toast.
        ShadowToast.reset();
        screen.findViewById(R.id.sb_wifi_timer).performClick();
        // The Wi-Fi is on, so switching the timer on first asks.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        Await.until(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        JSONObject timer = HomeNetwork.get().gateway().getJSONObject("wifiTimer");
        assertTrue(timer.getBooleanValue("enable"));
        // The close time is stored as endTime in 24-hour HH:mm form.
        assertEquals("22:30", timer.getString("endTime"));

        WifiTimerSwitchActivity reopened = open();
        assertTrue(((SwitchButton) reopened.findViewById(R.id.sb_wifi_timer)).isChecked());
        assertEquals("22:30", text(reopened, R.id.tv_close_timer));
    }

    @Test
    public void theSameOnAndOffTimeIsRefused() {
        WifiTimerSwitchActivity screen = open();
        // 07:00 equals the open time, so the pick is refused and endTime stays at its starting
        // 23:00.
        pick(screen, R.id.ll_close_timer, 7, 0);
        assertEquals(screen.getString(R.string.time_can_not_same), ShadowToast.getTextOfLatestToast());
        assertEquals("23:00", HomeNetwork.get().gateway().getJSONObject("wifiTimer").getString("endTime"));
    }
}
