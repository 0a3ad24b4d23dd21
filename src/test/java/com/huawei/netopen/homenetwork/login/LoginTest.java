/*
 * Tests cloud login through the login screen in these cases: by user name, by phone number, with a
 * password near expiry, with an account pointing at the server in use, without a register type,
 * and with input and server errors. submit fills the user-name fields and taps login. logIn does
 * the same for given field ids and returns the started intent. toastAfter clears toasts first so
 * it returns only the new message. started waits for and dequeues the next started intent.
 * savedAccounts reads the remembered accounts from the local database.
 */
package com.huawei.netopen.homenetwork.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.database.DatabaseManager;

import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.homenetwork.login.upgrade.CheckUpgradeActivity;
import com.huawei.netopen.homenetwork.main.MainActivity;
import com.huawei.netopen.homenetwork.mainpage.BindingOntActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import standin.StandIn;
import testsupport.Await;
import testsupport.Cloud;
import testsupport.FirstRun;

/** Cloud login by user name or phone number, and the messages of the mistakes the login screen checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void aliceByUserNameReachesTheMainPageAndIsOfferedNextTime() {
        Cloud.connect();
        // Setting each plugin's installedVersion to its version makes the installed and available
        // versions equal before login.
        for (Object app : HomeNetwork.get().cloud().getJSONArray("pluginApps")) {
            ((JSONObject) app).put("installedVersion", ((JSONObject) app).getString("version"));
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The switch selects the user-name form, whose fields are filled next.
        login.findViewById(R.id.login_tvLoginTypeSwitch).performClick();
        Intent next = logIn(login, R.id.login_etUserName, "alice", R.id.login_etUserPwd, "Home@2024");

        assertEquals(CheckUpgradeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Cloud.GATEWAY, AppPreferences.getString("mac"));
        Activity check = Robolectric.buildActivity(CheckUpgradeActivity.class, next).setup().get();
        assertEquals(MainActivity.class.getName(), started(check).getComponent().getClassName());

        // A fresh login screen prefills the last account used.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("alice", ((EditText) again.findViewById(R.id.login_etUserName)).getText().toString());
        // The read is retried until the saved-account table holds exactly the expected name.
        Await.until(() -> savedAccounts().equals("alice"));
    }

    @Test
    public void carolByPhoneNumberReachesTheBindPage() {
        Cloud.connect();
        // The stored phone area code is shown on the phone-number form.
        AppPreferences.setString("phone_area_id", "+962");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("+962", ((TextView) login.findViewById(R.id.login_txtAreaNum)).getText().toString());
        Intent next = logIn(login, R.id.login_account, "791000003", R.id.login_password, "Carol@2024");

        assertEquals(BindingOntActivity.class.getName(), next.getComponent().getClassName());
        // This account has no bound gateway, so mac stays empty and the flow goes to binding.
        assertEquals("", AppPreferences.getString("mac"));
    }

    /** Within the platform's warning period (7 days) the password dialog comes first; Cancel goes on. */
    @Test
    public void aPasswordNearExpiryAsksFirstThenGoesOn() {
        Cloud.connect();
        // Five days remaining falls within the warning period, so the dialog appears before any
        // navigation.
        HomeNetwork.get().account("alice").put("pwdRemainValidDays", 5);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_tvLoginTypeSwitch).performClick();
        submit(login, "alice", "Home@2024");
        Await.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.negative_btn) != null);
        // No screen is started while the dialog is showing.
        assertNull(shadowOf(login).peekNextStartedActivity());

        // Cancel dismisses the warning and lets the login continue to the upgrade check.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_btn).performClick();
        assertEquals(CheckUpgradeActivity.class.getName(), started(login).getComponent().getClassName());
    }

    /** An account said to live on the server already in use is not followed there again (no redirect loop). */
    @Test
    public void aRedirectToTheServerInUseIsRefused() {
        Cloud.connect();
        // The account's domain is set to the host already in use.
        HomeNetwork.get().account("alice").put("domain", StandIn.HOST);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_tvLoginTypeSwitch).performClick();
        // The refusal shows as the logo_catogory_error toast, and no screen starts.
        assertEquals(login.getString(R.string.logo_catogory_error), toastAfter(login, "alice", "Home@2024"));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    /** A platform whose features name no register type: the sign-in still reaches the main page. */
    @Test
    public void withoutARegisterTypeTheSignInReachesTheMainPage() {
        LoginActivity login = FirstRun.loginScreen(model -> model.cloud().getJSONObject("features").remove("registerType"));
        // FirstRun.signIn returns the screen reached after signing in.
        assertEquals(MainActivity.class, FirstRun.signIn(login, "alice", "Home@2024").getClass());
    }

    @Test
    public void mistakesShowTheirMessages() {
        Cloud.connect();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_tvLoginTypeSwitch).performClick();
        // Each case clears the toasts first, so a message left over from the previous case cannot
        // be returned.
        assertEquals("Enter a user name.", toastAfter(login, "", "Home@2024"));
        assertEquals(login.getString(R.string.password_cannot_empty), toastAfter(login, "alice", ""));
        assertEquals("The account or password is wrong.", toastAfter(login, "alice", "Home@2025"));
        // The locked message includes the remaining lock time in seconds.
        assertEquals("The account is locked. Try again in 1500 seconds.", toastAfter(login, "bob", "Bob@2024x"));
        // This is set last, so the earlier cases run with a valid licence.
        HomeNetwork.get().cloud().put("licenceExpired", true);
        assertEquals("The platform licence has expired. Contact your service provider.",
                toastAfter(login, "alice", "Home@2024"));
    }

    private static String toastAfter(LoginActivity login, String account, String password) {
        // getTextOfLatestToast keeps returning the last toast shown. After a reset it returns null
        // until a new toast appears, which the wait below relies on.
        ShadowToast.reset();
        submit(login, account, password);
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in by user name. */
    private static void submit(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.login_etUserName)).setText(account);
        ((EditText) login.findViewById(R.id.login_etUserPwd)).setText(password);
        // This method only taps; callers wait for the toast or the started screen themselves.
        login.findViewById(R.id.login_button).performClick();
    }

    /**
     * Takes field ids, so the same code fills either the user-name form or the phone-number form.
     */
    private static Intent logIn(LoginActivity login, int accountId, String account, int passwordId, String password) {
        ((EditText) login.findViewById(accountId)).setText(account);
        ((EditText) login.findViewById(passwordId)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return started(login);
    }

    /**
     * Waits until an intent is queued and then removes it, so a second call waits for a further
     * screen.
     */
    private static Intent started(Activity activity) {
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Joins the account column of every row, newest loginTime first, with no separator between
     * names.
     */
    private static String savedAccounts() {
        StringBuilder accounts = new StringBuilder();
        // The database is acquired for the query and released in finally, so acquire and release
        // stay paired even if the query throws. The cursor is closed by try-with-resources before
        // the release runs.
        try (Cursor cursor = DatabaseManager.getInstance().acquire()
                .query("TB_LOGIN_ACCOUNT_INFO", new String[] {"account"}, null, null, null, null, "loginTime desc")) {
            while (cursor.moveToNext()) {
                accounts.append(cursor.getString(0));
            }
        } finally {
            DatabaseManager.getInstance().release();
        }
        return accounts.toString();
    }
}
