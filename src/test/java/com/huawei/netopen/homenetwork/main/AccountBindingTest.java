/*
 * Walks the account-and-security flow for changing the bound phone number and e-mail address
 * against the in-process home-network model. Each test signs in through
 * PushMessageTest.signInToFamily, opens AccountSafeActivity, and follows the started intents to
 * the modify screen and then the verify screen. The code to type is read from the model's
 * verifyCodes record. After commit, the test waits for the verify screen to finish. It then checks
 * the new value both in the model's account record and in AppPreferences.
 */
package com.huawei.netopen.homenetwork.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.alibaba.fastjson.JSONArray;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.ont.systemsetting.AccountSafeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;

/** Changing the account's phone number or e-mail address from account and security, with a code the cloud sends. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindingTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Asserts that the next activity `from` started is of `type`, then builds and sets it up from
     * that same intent so its extras reach the new screen. The intent is consumed from the queue,
     * and a NullPointerException follows if nothing was started.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The code the stand-in last sent (it also writes it to the log). */
    private static String lastCode() {
        JSONArray codes = HomeNetwork.get().cloud().getJSONArray("verifyCodes");
        // Entries are appended, so the last one is the newest code; with an empty array the index
        // would be -1 and the lookup fails.
        return codes.getJSONObject(codes.size() - 1).getString("code");
    }

    /** Asks for a code for the new number or address and returns the verify screen it opens. */
    private static <T extends Activity> T requestCode(Activity screen, int inputId, String value, Class<T> type) {
        ((EditText) screen.findViewById(inputId)).setText(value);
        screen.findViewById(R.id.modify_btnGetVerifyCode).performClick();
        // Polls until the modify screen starts something; peek leaves the intent queued so next
        // can check and consume it.
        Await.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return next(screen, type);
    }

    /** Types the code and commits; the screen goes back to account and security. */
    private static void commit(Activity verify, String code) {
        ((EditText) verify.findViewById(R.id.modify_edtVerifyCode)).setText(code);
        verify.findViewById(R.id.modify_btnCommit).performClick();
    }

    @Test
    public void aNewPhoneNumberIsBoundWithTheCodeSentToIt() {
        // codes may be asked for once a minute; the tests share one process, where an earlier test asked
        HomeNetworkUtils.resetLastCheckTime();
        PushMessageTest.signInToFamily();
        AccountSafeActivity account = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        account.findViewById(R.id.rl_phone_num).performClick();
        ModifyPhoneActivity modify = next(account, ModifyPhoneActivity.class);
        assertEquals("Change phone number", text(modify, R.id.tv_topwhite_centertitle));
        assertEquals("Your phone number is +962 791000001. Enter the new number.", text(modify, R.id.modify_txtTip));

        VerifyNewPhoneActivity verify = requestCode(modify, R.id.modify_edtNewPhoneNum, "791000009",
                VerifyNewPhoneActivity.class);
        assertEquals("A verification code has been sent to +962 791000009", text(verify, R.id.verify_txtOldPhoneNum));
        // Chooses a code sure to differ from the real one: 111111 if the last code happens to be
        // 000000, otherwise 000000, so this commit must be refused with the error_013 toast.
        commit(verify, "000000".equals(lastCode()) ? "111111" : "000000");
        Await.until(() -> verify.getString(R.string.error_013).equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the same verify screen takes a second attempt, now with the code
        // actually sent.
        commit(verify, lastCode());

        Await.until(verify::isFinishing);
        assertEquals(AccountSafeActivity.class.getName(),
                shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        // The model keeps the number with its country code and a space, while the preference keeps
        // only the local digits that were typed.
        assertEquals("+962 791000009", HomeNetwork.get().account("alice").getString("phone"));
        assertEquals("791000009", AppPreferences.getString("phone"));
    }

    @Test
    public void aNewEmailAddressIsBoundWithTheCodeSentToIt() {
        PushMessageTest.signInToFamily();
        AccountSafeActivity account = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        account.findViewById(R.id.rl_email).performClick();
        ModifyEmailActivity modify = next(account, ModifyEmailActivity.class);
        assertEquals("Your e-mail address is alice@example.com", text(modify, R.id.modify_txtTip));

        VerifyNewEmailActivity verify = requestCode(modify, R.id.modify_edtNewEmail, "alice@home.example",
                VerifyNewEmailActivity.class);
        assertEquals("A verification code has been sent to alice@home.example", text(verify, R.id.verify_txtOldEmail));
        // No wrong attempt here; the first code sent is committed directly.
        commit(verify, lastCode());

        Await.until(verify::isFinishing);
        assertEquals("alice@home.example", HomeNetwork.get().account("alice").getString("email"));
        assertEquals("alice@home.example", AppPreferences.getString("email"));
    }
}
