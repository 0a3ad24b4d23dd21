/*
 * Checks the one-key-connect prompt. A WLAN_OKC_FOUND message for a waiting access point is added
 * to the cloud's messages, the main page is started, and the GlobalDialogActivity intent it starts
 * is built into the prompt. Confirming puts the access point on the gateway's okc whiteList and
 * hands over to the waiting-installation screen. Ignoring asks first, then leaves the access point
 * on the pendingList.
 */
package com.huawei.netopen.homenetwork.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.homenetwork.main.MainActivity;
import com.huawei.netopen.homenetwork.main.WaitingInstallationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;
import testsupport.Home;

/** The prompt the main page opens when the gateway reports an access point waiting to join (one-key connect). */
@RunWith(RobolectricTestRunner.class)
public class NewAccessPointPromptTest {
    /**
     * The access point the notice names; the prompt's MAC line and both gateway lists are checked
     * against it.
     */
    private static final String WAITING_AP = "90:2B:D2:AA:00:09";

    /** The gateway's notice reaches the main page, which opens the prompt for the waiting access point. */
    private static GlobalDialogActivity prompt() {
        Home.signedIn(Cloud.signIn());
        // A system message addressed to the signed-in account that names only the waiting access
        // point.
        JSONObject notice = new JSONObject();
        notice.put("messageId", "30009");
        notice.put("accountId", "10001");
        notice.put("type", "WLAN_OKC_FOUND");
        notice.put("deviceMac", WAITING_AP);
        notice.put("time", "2024-05-02 10:00:00");
        notice.put("categoryType", "system");
        HomeNetwork.get().cloud().getJSONArray("messages").add(notice);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // Each poll takes the next started intent, so intents for other screens are dropped until
        // the prompt's arrives; the one-slot array carries it out of the lambda.
        Await.until(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null
                && GlobalDialogActivity.class.getName().equals(next[0].getComponent().getClassName()));
        return Robolectric.buildActivity(GlobalDialogActivity.class, next[0]).setup().get();
    }

    private static String text(GlobalDialogActivity prompt, int id) {
        return ((TextView) prompt.findViewById(id)).getText().toString();
    }

    @Test
    public void theWaitingAccessPointIsShownAndAdded() {
        GlobalDialogActivity prompt = prompt();
        assertEquals("Equipment model: AP-300", text(prompt, R.id.tv_device_type));
        assertEquals("MAC: " + WAITING_AP, text(prompt, R.id.tv_mac));
        assertEquals("-55dBm", text(prompt, R.id.tv_rssi));

        prompt.findViewById(R.id.btn_confirm).performClick();
        Await.until(prompt::isFinishing);
        assertEquals(WaitingInstallationActivity.class.getName(),
                shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());
        HomeNetwork model = HomeNetwork.get();
        // okc's whiteList must now hold an entry with this mac, and the model must list it as an
        // access point.
        assertNotNull(model.find(model.object(model.gateway(), "okc"), "whiteList", "mac", WAITING_AP));
        assertNotNull(model.accessPoint(WAITING_AP));
    }

    @Test
    public void ignoringAsksFirstAndLeavesTheAccessPointOut() {
        GlobalDialogActivity prompt = prompt();
        // Cancel does not close the prompt; it shows a confirmation with the ignore_install text,
        // and that dialog's negative button keeps the prompt open.
        prompt.findViewById(R.id.btn_cancel).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(prompt.getString(R.string.ignore_install), ((TextView) ask.findViewById(R.id.tv_message)).getText().toString());
        ask.findViewById(R.id.negative_btn).performClick();
        assertFalse(prompt.isFinishing());

        // The exit icon asks the same way; confirming finishes the prompt and leaves the access
        // point in okc's pendingList.
        prompt.findViewById(R.id.iv_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        assertTrue(prompt.isFinishing());
        HomeNetwork model = HomeNetwork.get();
        assertNotNull(model.find(model.object(model.gateway(), "okc"), "pendingList", "mac", WAITING_AP));
    }
}
