/*
 * Tests creating a family by binding the gateway with its administrator account and password. The
 * model is prepared by signing in, clearing all families and turning off password-only
 * authentication. The create screen is then shown with account authentication not needed. Three
 * submissions follow: one with no account, one with a wrong account, and one with the right
 * account, after which the status screen opens. The new family must record the gateway MAC and the
 * administrator's account id.
 */
package com.huawei.netopen.homenetwork.login;

import static org.junit.Assert.assertEquals;
import static testsupport.WifiPhone.next;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import app.config2.AppPreferences;

import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.login.v1.LoginHelper;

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

/** Creating a family on a gateway that asks for its administrator account and password (old flow). */
@RunWith(RobolectricTestRunner.class)
public class CreateFamilyTest {

    @Test
    public void theAdministratorAccountAndPasswordBindTheGateway() throws Exception {
        LoginHelper.saveLoginInfo(Cloud.signIn("carol", "Carol@2024"));
        HomeNetwork.get().cloud().getJSONArray("families").clear();
        // Turning off onlyPwdAuth puts the gateway on the account-and-password path that this test
        // follows.
        HomeNetwork.get().gateway().put("onlyPwdAuth", false);
        // as registration left it after finding the gateway
        BaseApplication.getInstance().setInitConfigStatus("Done");
        // The gateway MAC stored here is the one the new family is expected to bind.
        AppPreferences.setString("LOCAL_ONT_MAC", Cloud.GATEWAY);
        Activity create = WifiPhone.show(new Intent(RuntimeEnvironment.getApplication(), CreateFamilyActivity.class)
                .putExtra("isNeedAccountAuth", false));
        EditText account = create.findViewById(R.id.et_ont_name);
        ((EditText) create.findViewById(R.id.et_ont_password)).setText("admin@1234");
        create.findViewById(R.id.tv_create_family).performClick();
        // The missing account is reported without waiting, so this toast is checked at once.
        assertEquals(create.getString(R.string.input_admin_account), ShadowToast.getTextOfLatestToast());
        account.setText("admin");
        create.findViewById(R.id.tv_create_family).performClick();
        // The wrong-account result arrives asynchronously, so its toast is awaited.
        Await.until(() -> create.getString(R.string.account_pwd_wrong).equals(ShadowToast.getTextOfLatestToast()));
        account.setText("useradmin");
        create.findViewById(R.id.tv_create_family).performClick();

        assertEquals(FamilyNetworkStatusActivity.class, next(create).getClass());
        // familyID is read from preferences, where successful creation leaves the new family's id.
        JSONObject family = HomeNetwork.get().family(AppPreferences.getString("familyID"));
        assertEquals(Cloud.GATEWAY, family.getString("gatewayMac"));
        assertEquals("10003", family.getString("adminAccountId"));
    }
}
