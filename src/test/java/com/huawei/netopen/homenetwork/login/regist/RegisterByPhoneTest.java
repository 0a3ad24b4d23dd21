package com.huawei.netopen.homenetwork.login.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.login.CreateFamilyActivity;
import com.huawei.netopen.homenetwork.login.FindPasswordTest;
import com.huawei.netopen.homenetwork.login.OnlyJoinFamilyActivity;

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

/** Registering by phone with the SMS code, logging in, and finding the family of the gateway at home. */
@RunWith(RobolectricTestRunner.class)
public class RegisterByPhoneTest {

    @Test
    public void aNewPhoneRegistersAndIsOfferedTheGatewaysFamily() {
        Cloud.connect();
        // The area code is prefixed to the number, giving the "+962 791000009" shown on the verify
        // page and used as the account key in the model.
        AppPreferences.setString("area_id", "+962");
        RegisterByPhoneActivity phone = Robolectric.buildActivity(RegisterByPhoneActivity.class).setup().get();
        EditText number = phone.findViewById(R.id.etwc_phone);
        // This first number is expected to be refused, with error_003 in a dialog.
        number.setText("791000001");
        phone.findViewById(R.id.btn_register).performClick();
        // Both conditions are polled because the latest dialog may not yet be the one holding the
        // message view.
        Await.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(phone.getString(R.string.error_003),
                ((TextView) refused.findViewById(R.id.tv_message)).getText().toString());
        // Dismissing it lets the second attempt run on the same screen.
        refused.dismiss();

        number.setText("791000009");
        phone.findViewById(R.id.btn_register).performClick();
        // Waits for the started activity and returns it as a VerifyCodeActivity.
        VerifyCodeActivity verify = FindPasswordTest.next(phone, VerifyCodeActivity.class);
        assertEquals(verify.getString(R.string.find_password_phone_tips, "+962 791000009"),
                ((TextView) verify.findViewById(R.id.tv_phone_tips)).getText().toString());
        String code = FindPasswordTest.lastCode();
        ((EditText) verify.findViewById(R.id.etwc_password)).setText("Phone@2025");
        ((EditText) verify.findViewById(R.id.etwc_verify_code)).setText(code.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.btn_next).performClick();
        // error_013 in a toast marks the wrong code; the screen stays open for the retry below.
        Await.until(() -> verify.getString(R.string.error_013).equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) verify.findViewById(R.id.etwc_verify_code)).setText(code);
        verify.findViewById(R.id.btn_next).performClick();
        // peek leaves the intent queued until it is polled; getNextStartedActivity below then
        // takes it out.
        Await.until(() -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent join = shadowOf(verify).getNextStartedActivity();
        assertEquals(OnlyJoinFamilyActivity.class.getName(), join.getComponent().getClassName());
        // The family name and its creator come from the family whose gateway the cloud reports at
        // home.
        assertEquals("Alice's home", join.getStringExtra("familyName"));
        assertEquals("alice", join.getStringExtra("createUserAccount"));
        // The preferences keep the bare number, without the area code, as the account.
        assertEquals("791000009", AppPreferences.getString("account"));
        // Checks the gateway MAC stored as found at home.
        assertEquals(Cloud.GATEWAY, AppPreferences.getString("LOCAL_ONT_MAC"));
        HomeNetwork model = HomeNetwork.get();
        // Read under the model's monitor, the same lock the second test takes before changing it.
        synchronized (model) {
            assertTrue(model.account("+962 791000009") != null);
        }
    }

    @Test
    public void aGatewayOfNoFamilyLeadsOnlyToFamilyCreation() {
        Cloud.connect();
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            // An empty gatewayMac leaves the gateway at home tied to no family.
            model.family("20001").put("gatewayMac", "");
        }
        AppPreferences.setString("area_id", "+962");
        RegisterByPhoneActivity phone = Robolectric.buildActivity(RegisterByPhoneActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.etwc_phone)).setText("791000009");
        phone.findViewById(R.id.btn_register).performClick();
        VerifyCodeActivity verify = FindPasswordTest.next(phone, VerifyCodeActivity.class);
        ((EditText) verify.findViewById(R.id.etwc_password)).setText("Phone@2025");
        ((EditText) verify.findViewById(R.id.etwc_verify_code)).setText(FindPasswordTest.lastCode());
        verify.findViewById(R.id.btn_next).performClick();

        Await.until(() -> shadowOf(verify).peekNextStartedActivity() != null);
        assertEquals(CreateFamilyActivity.class.getName(),
                shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        // A second take returning null proves family creation was the only screen started.
        assertNull(shadowOf(verify).getNextStartedActivity());
    }
}
