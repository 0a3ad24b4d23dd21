/*
 * Tests joining a family that already owns the gateway on the phone's Wi-Fi. After signing in and
 * marking the guide as seen, the phone joins a network. The bind screen then starts a chain of
 * screens followed with next(): the found-gateway screen, the registration check and the join-only
 * screen, whose text names the owner. Joining is tried with no password, a wrong one and the right
 * one. Success opens the welcome screen, adds the account to the family's members and stores the
 * gateway MAC.
 */
package com.huawei.netopen.homenetwork.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static testsupport.WifiPhone.next;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.common.util.BaseSharedPreferences;
import com.huawei.netopen.homenetwork.login.v1.LoginHelper;
import com.huawei.netopen.homenetwork.login.welcome.WelcomeActivity;
import com.huawei.netopen.homenetwork.mainpage.BindingOntActivity;
import com.huawei.netopen.homenetwork.versiontwo.CheckGatewayRegisterStatusVtActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import standin.StandIn;
import testsupport.Await;
import testsupport.Cloud;
import testsupport.WifiPhone;

/** Joining the family that already holds the gateway the phone is on. */
@RunWith(RobolectricTestRunner.class)
public class JoinFamilyTest {

    @Test
    public void carolJoinsAlicesFamilyWithTheGatewayPassword() throws Exception {
        LoginHelper.saveLoginInfo(Cloud.signIn("carol", "Carol@2024"));
        BaseSharedPreferences.setBoolean("isGuided", true);
        AppPreferences.setString("firstComing", "Y");
        // Points the app at the host that the test model is served from.
        AppPreferences.setString("SERVERIP", StandIn.HOST);
        WifiPhone.join("Alice-Home");
        Activity bind = WifiPhone.show(new Intent(RuntimeEnvironment.getApplication(), BindingOntActivity.class));
        bind.findViewById(R.id.button_binding).performClick();
        Activity found = next(bind);
        found.findViewById(R.id.tv_next).performClick();
        Activity check = next(found);
        // next() takes each started activity in turn, so the screens are expected to start in
        // exactly this order.
        assertEquals(CheckGatewayRegisterStatusVtActivity.class, check.getClass());

        Activity join = next(check);
        assertEquals(OnlyJoinFamilyActivity.class, join.getClass());
        assertEquals(join.getString(R.string.ont_has_bind_tip, "alice"),
                ((TextView) join.findViewById(R.id.tv_description)).getText().toString());
        EditText password = join.findViewById(R.id.et_ont_password);
        join.findViewById(R.id.tv_join).performClick();
        // The empty-password toast is checked at once, while the wrong-password toast below is
        // awaited.
        assertEquals(join.getString(R.string.connect_no_password), ShadowToast.getTextOfLatestToast());
        password.setText("wrong@1234");
        join.findViewById(R.id.tv_join).performClick();
        Await.until(() -> join.getString(R.string.account_pwd_wrong).equals(ShadowToast.getTextOfLatestToast()));
        password.setText("admin@1234");
        join.findViewById(R.id.tv_join).performClick();

        assertEquals(WelcomeActivity.class, next(join).getClass());
        // assertNotNull checks that the lookup in the family's members found an entry with the
        // expected accountId.
        assertNotNull(HomeNetwork.get().find(HomeNetwork.get().family("20001"), "members", "accountId", "10003"));
        // The gateway MAC saved under "mac" shows that the phone is now tied to that gateway.
        assertEquals(Cloud.GATEWAY, AppPreferences.getString("mac"));
    }
}
