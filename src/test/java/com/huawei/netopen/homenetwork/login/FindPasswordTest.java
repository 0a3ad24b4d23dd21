/*
 * Tests the forgotten-password flow, and that the screen still opens when the platform lists no
 * register type. next() is shared: it waits for the next activity that a screen starts, checks its
 * class and builds it. The main test enters a phone number and reads the code last sent from the
 * model. It confirms first with a different code to see the rejection, then with the right one.
 * Finally it logs in through the SDK with the new password.
 */
package com.huawei.netopen.homenetwork.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.alibaba.fastjson.JSONArray;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;
import testsupport.FirstRun;

/** A forgotten password: a code sent to the account's phone, a new password, a login with it. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    /**
     * Waits until a started intent is queued, then takes it off the queue and checks that it names
     * the expected class. The activity is built and set up with that intent, so a different screen
     * started first fails the assertion.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Await.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The last code the stand-in wrote to the log, as the user reads it there. */
    public static String lastCode() {
        // Locking on the model object keeps this read consistent with any writer that locks on the
        // same object.
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            JSONArray codes = model.array(model.cloud(), "verifyCodes");
            // Precondition: at least one code has been recorded, since the last entry is read at
            // size() - 1.
            return codes.getJSONObject(codes.size() - 1).getString("code");
        }
    }

    @Test
    public void aNewPasswordSetWithTheSentCodeLogsIn() {
        Cloud.connect();
        // The area code set before the login screen is built is the one the find-password screen
        // shows with its country name.
        AppPreferences.setString("area_id", "+962");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgetPassword_button).performClick();
        FindPasswordActivity find = next(login, FindPasswordActivity.class);
        assertEquals("+962 Jordan", ((TextView) find.findViewById(R.id.findPassword_txtAreaNum)).getText().toString());
        ((EditText) find.findViewById(R.id.etwc_phone)).setText("791000003");
        find.findViewById(R.id.btn_next).performClick();

        ResetPasswordActivity reset = next(find, ResetPasswordActivity.class);
        assertEquals(reset.getString(R.string.find_password_phone_tips, "+962 791000003"),
                ((TextView) reset.findViewById(R.id.tv_current_phone)).getText().toString());
        assertEquals(reset.getString(R.string.register_strong_pwd_type_tip, 8, 32),
                ((TextView) reset.findViewById(R.id.tv_password_tips)).getText().toString());
        // The code is read once the reset screen is open.
        String code = lastCode();
        ((EditText) reset.findViewById(R.id.etwc_password)).setText("Carol#2025");
        ((EditText) reset.findViewById(R.id.etwc_verify_code)).setText(code.equals("000000") ? "111111" : "000000");
        // The first code typed always differs from the real one: if the sent code is 000000 the
        // test types 111111, otherwise 000000. This makes the first confirm fail.
        reset.findViewById(R.id.btn_confirm).performClick();
        // The rejection shows as a toast with error_013's text.
        Await.until(() -> reset.getString(R.string.error_013).equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) reset.findViewById(R.id.etwc_verify_code)).setText(code);
        reset.findViewById(R.id.btn_confirm).performClick();
        // Success starts the login screen again, shows modify_succeed and finishes the reset
        // screen.
        next(reset, LoginActivity.class);
        assertEquals(reset.getString(R.string.modify_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());

        LoginParam param = new LoginParam();
        param.setAccount("+962 791000003");
        param.setPassword("Carol#2025");
        // Await.ok turns the callback-based SDK login into a call that returns its result. The
        // account id checks that the new password belongs to the same account.
        LoginInfo info = Await.ok((Callback<LoginInfo> cb) -> HwNetopenMobileSDK.login(param, cb));
        assertEquals("10003", info.getAccountId());
    }

    /** A platform whose features name no register type still opens the find-password screen. */
    @Test
    public void withoutARegisterTypeFindPasswordOpens() {
        // loginScreen takes a change that is applied to the model before the screen starts; here
        // the register type is removed from features.
        LoginActivity login = FirstRun.loginScreen(model -> model.cloud().getJSONObject("features").remove("registerType"));
        login.findViewById(R.id.forgetPassword_button).performClick();
        FindPasswordActivity find = next(login, FindPasswordActivity.class);
        // A false result means the SupportEmail extra is either absent or set to false.
        assertFalse(find.getIntent().getBooleanExtra("SupportEmail", false));
    }
}
