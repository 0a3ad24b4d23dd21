/*
 * Drives the gateway-replacement flow under Robolectric. The family and the app's stored gateway
 * are set to an old MAC while the phone joins the network of Cloud.GATEWAY. The test then taps
 * through the manage, connect, register-check and replace screens. On the replace screen an empty
 * password and then a wrong one must be refused with toasts. The right password must lead to the
 * upgrade check and rewrite the family's gateway and the stored "mac" to Cloud.GATEWAY.
 */
package com.huawei.netopen.homenetwork.versiontwo;

import static org.junit.Assert.assertEquals;
import static testsupport.WifiPhone.next;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.login.upgrade.CheckUpgradeActivity;
import com.huawei.netopen.homenetwork.login.v1.LoginHelper;
import com.huawei.netopen.homenetwork.ontmanage.OntManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;
import testsupport.WifiPhone;

/** Replacing the family's old gateway with the new one the phone is on. */
@RunWith(RobolectricTestRunner.class)
public class ReplaceGatewayTest {
    /**
     * Differs from Cloud.GATEWAY, so the gateway the phone is connected to is a different one from
     * the family's.
     */
    private static final String OLD_GATEWAY = "02:1A:11:00:00:01";

    @Test
    public void aliceReplacesHerOldGateway() throws Exception {
        LoginHelper.saveLoginInfo(Cloud.signIn());
        // her family's gateway is an old one; the data file's gateway is new and bound to no family
        HomeNetwork.get().family("20001").put("gatewayMac", OLD_GATEWAY);
        // Both stored MACs start at the old value, so the final assertion on "mac" shows the
        // replacement rewrote it.
        AppPreferences.setString("mac", OLD_GATEWAY);
        AppPreferences.setString("last_cloud_mac", OLD_GATEWAY);
        WifiPhone.join("Alice-Home");
        Activity manage = WifiPhone.show(new Intent(RuntimeEnvironment.getApplication(), OntManageActivity.class));
        manage.findViewById(R.id.bt_change_gateway).performClick();

        Activity found = next(manage);
        assertEquals(OnlyConnectNormalVtActivity.class, found.getClass());
        found.findViewById(R.id.tv_next).performClick();
        Activity check = next(found);
        assertEquals(CheckGatewayRegisterStatusVtActivity.class, check.getClass());
        Activity replace = next(check);
        assertEquals(ReplaceGatewayActivity.class, replace.getClass());

        EditText password = replace.findViewById(R.id.et_ont_password);
        replace.findViewById(R.id.tv_replace_gateway).performClick();
        assertEquals(replace.getString(R.string.connect_no_password), ShadowToast.getTextOfLatestToast());
        password.setText("wrong@1234");
        replace.findViewById(R.id.tv_replace_gateway).performClick();
        // The wrong-password answer comes from a request, so it is awaited, while the
        // empty-password toast above is checked at once.
        Await.until(() -> replace.getString(R.string.account_pwd_wrong).equals(ShadowToast.getTextOfLatestToast()));
        password.setText("admin@1234");
        replace.findViewById(R.id.tv_replace_gateway).performClick();

        assertEquals(CheckUpgradeActivity.class, next(replace).getClass());
        assertEquals(replace.getString(R.string.ont_replace_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Cloud.GATEWAY, HomeNetwork.get().family("20001").getString("gatewayMac"));
        assertEquals(Cloud.GATEWAY, AppPreferences.getString("mac"));
    }
}
