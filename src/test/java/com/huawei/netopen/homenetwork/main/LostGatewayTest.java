/*
 * Signs in locally to the gateway and then simulates leaving its network, expecting MainActivity
 * to open DialogActivity with dialog type 8. The model is told the phone is no longer on the
 * gateway's LAN. The active network is switched to a connected mobile one. A connectivity
 * broadcast then tells the running main page about the change.
 */
package com.huawei.netopen.homenetwork.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.huawei.netopen.homenetwork.login.LocalLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;

/** In local mode the app follows network changes: once the gateway is no longer found, the session notice opens. */
@RunWith(RobolectricTestRunner.class)
public class LostGatewayTest {

    @Test
    public void leavingTheGatewaysNetworkInLocalModeOpensTheSessionNotice() {
        Cloud.connect();
        LocalLoginActivity local = Robolectric.buildActivity(LocalLoginActivity.class).setup().get();
        ((EditText) local.findViewById(R.id.etwc_account)).setText("useradmin");
        ((EditText) local.findViewById(R.id.etwc_password)).setText("admin@1234");
        local.findViewById(R.id.btn_login).performClick();
        Await.until(() -> shadowOf(local).peekNextStartedActivity() != null);
        // The main page is built from the intent the local login started, so it gets whatever
        // extras that login put there.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(local).getNextStartedActivity())
                .setup().get();

        // Makes the model report the phone as off the gateway's LAN before the change is
        // announced.
        HomeNetwork.get().gateway().put("phoneOnLan", false);
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Sent after both changes, so whatever the main page checks in response already sees the
        // mobile network and the off-LAN phone.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        Await.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent notice = shadowOf(main).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), notice.getComponent().getClassName());
        // The dialog type extra must be 8; 0 is only the fallback for a missing extra.
        assertEquals(8, notice.getIntExtra(DialogActivity.EXTRA_SHOW_DIALOG_TYPE, 0));
    }
}
