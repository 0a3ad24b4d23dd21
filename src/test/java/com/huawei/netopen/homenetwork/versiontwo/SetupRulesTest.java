/*
 * Opens single set-up screens directly with chosen intent extras and checks what they answer to
 * bad input or to a gateway already bound to a family. Each test first puts the cloud model and
 * the app's preferences into the needed state, then clicks through tap(), which waits for the
 * expected toast. The refusal tests end by asserting that the model still holds its earlier value,
 * so nothing a refused tap sent changed it.
 */
package com.huawei.netopen.homenetwork.versiontwo;

import static org.junit.Assert.assertEquals;
import static testsupport.WifiPhone.next;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.login.upgrade.CheckUpgradeActivity;
import com.huawei.netopen.homenetwork.login.v1.LoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;
import testsupport.WifiPhone;

/** What the set-up screens of the new flow answer to mistakes, and to a gateway already in the family. */
@RunWith(RobolectricTestRunner.class)
public class SetupRulesTest {

    /**
     * The extras are copied onto an explicit intent for the screen; an empty Intent adds none.
     */
    private static Activity open(Class<? extends Activity> screen, Intent extras) throws Exception {
        return WifiPhone.show(new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras));
    }

    /**
     * Clicks and then turns the main looper until the latest toast has the expected text, so an
     * answer that comes after a request is still seen; Await.until fails with "timed out" after 20
     * s.
     */
    private static void tap(Activity screen, int id, String expectedToast) {
        screen.findViewById(id).performClick();
        Await.until(() -> expectedToast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aGatewayAlreadyInTheFamilyIsOfferedToSwitchTo() throws Exception {
        LoginHelper.saveLoginInfo(Cloud.signIn());
        WifiPhone.join("Alice-Home");
        // The joined network's gateway already belongs to family 20001 in the model, so the screen
        // is expected to show a dialog naming that family.
        Activity check = open(CheckGatewayRegisterStatusVtActivity.class, new Intent().putExtra("faild", "faild"));
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(check.getString(R.string.has_add_gateway, "Alice's home"),
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.positive_btn).performClick();
        assertEquals(CheckUpgradeActivity.class, next(check).getClass());
        // Accepting the dialog stores the existing family's id under "familyID".
        assertEquals("20001", AppPreferences.getString("familyID"));
    }

    @Test
    public void creatingAFamilyNeedsTheRightGatewayPassword() throws Exception {
        LoginHelper.saveLoginInfo(Cloud.signIn("carol", "Carol@2024"));
        // With every family removed from the model, a family count of zero at the end shows that
        // neither refused tap created one.
        HomeNetwork.get().cloud().getJSONArray("families").clear();
        AppPreferences.setString("LOCAL_ONT_MAC", Cloud.GATEWAY);
        Activity create = open(CreateFamilyVtActivity.class, new Intent().putExtra("isNeedAccountAuth", true));
        tap(create, R.id.tv_create_family, create.getString(R.string.connect_no_password));
        ((EditText) create.findViewById(R.id.et_ont_password)).setText("wrong@1234");
        tap(create, R.id.tv_create_family, create.getString(R.string.account_pwd_wrong));
        assertEquals(0, HomeNetwork.get().cloud().getJSONArray("families").size());
    }

    @Test
    public void theWifiNeedsANameAndAPasswordOf8To16() throws Exception {
        Cloud.connect();
        HomeNetwork.get().gateway().put("configured", false);
        BaseApplication.getInstance().setInitConfigStatus("Pending");
        AppPreferences.setString("LOCAL_ONT_MAC", Cloud.GATEWAY);
        Activity wifi = open(OnlySettingWifiVtActivity.class, new Intent());
        EditText name = wifi.findViewById(R.id.et_wifi_name);
        name.setText("");
        tap(wifi, R.id.tv_completed, wifi.getString(R.string.wifi_setting_ssid_cannot_empty));
        name.setText("Carol-Home");
        ((EditText) wifi.findViewById(R.id.et_wifi_password)).setText("short");
        // "short" has five characters, below the 8 the test requires, so the length toast is
        // expected.
        tap(wifi, R.id.tv_completed, wifi.getString(R.string.morefind_modifi_ontwifisetlength));
        // The first Wi-Fi's SSID still holds the model's earlier value, so neither refused tap
        // wrote the new name.
        assertEquals("Alice-Home", HomeNetwork.get().wifi(1).getString("ssid"));
    }

    @Test
    public void dialUpNeedsTheBroadbandAccount() throws Exception {
        Cloud.connect();
        HomeNetwork.get().gateway().put("configured", false);
        AppPreferences.setString("LOCAL_ONT_MAC", Cloud.GATEWAY);
        Activity wan = open(ConfigurationRouterVtActivity.class, new Intent());
        EditText account = wan.findViewById(R.id.et_broadband_account);
        // The account field is filled in after the screen opens, so the test waits for text before
        // clearing it.
        Await.until(() -> account.length() > 0);
        account.setText("");
        tap(wan, R.id.tv_next, wan.getString(R.string.register_broadband_account_cannot_empty));
        // The PPPoE account in the model is unchanged, so the refused tap sent nothing.
        assertEquals("home12345678", HomeNetwork.get().gateway().getJSONObject("wan").getString("pppoeAccount"));
    }
    @Test
    public void aGatewayStillBeingSetUpIsWaitedFor() throws Exception {
        LoginHelper.saveLoginInfo(Cloud.signIn("carol", "Carol@2024"));
        HomeNetwork.get().cloud().getJSONArray("families").clear();
        HomeNetwork.get().gateway().put("configured", false);
        WifiPhone.join("Alice-Home");
        Activity check = open(CheckGatewayRegisterStatusVtActivity.class, new Intent());
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(check.getString(R.string.registering_gateway),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        // the gateway finishes its set-up; the next search (5 s later) finds it done
        HomeNetwork.get().gateway().put("configured", true);
        // The longer wait leaves room for the next search, which the comment above puts 5 s later.
        // With the gateway now configured and the account without a family, the screen is expected
        // to go on to family creation.
        assertEquals(CreateFamilyVtActivity.class, next(check, 10).getClass());
    }
}
