package com.huawei.netopen.homenetwork.login.regist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.login.FindPasswordTest;
import com.huawei.netopen.homenetwork.login.OnlyRegisterAndLoginActivity;
import com.huawei.netopen.homenetwork.mainpage.BindingOntActivity;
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
import testsupport.Await;
import testsupport.Cloud;

/**
 * Registering an account by user name, reached from the register button after the search for the gateway at
 * home, with a picture code; the new account then logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterByUserNameTest {

    /**
     * Sets the text of the EditText with the given id; a view of another type fails the cast.
     */
    private static void type(RegisterByUserNameActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The register button of the entry page, once the gateway at home is found. */
    private static RegisterByUserNameActivity registerScreen() {
        // The cloud must be connected before the entry page is built, so the register button leads
        // on past the gateway search.
        Cloud.connect();
        OnlyRegisterAndLoginActivity entry = Robolectric.buildActivity(OnlyRegisterAndLoginActivity.class).setup().get();
        entry.findViewById(R.id.btn_register).performClick();
        return FindPasswordTest.next(entry, RegisterByUserNameActivity.class);
    }

    /**
     * Checks the saved account in preferences as well as the started page, so a wrong name fails
     * even when the bind page opens.
     */
    private static void nextOpensTheBindPageAs(RegisterByUserNameActivity screen, String account)
            throws InterruptedException {
        Thread.sleep(500); // a second tap within 500 ms counts as a double click and is dropped
        screen.findViewById(R.id.tv_next).performClick();
        // The start follows a call to the cloud, so it is polled for before the intent is taken.
        Await.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(BindingOntActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(account, AppPreferences.getString("account"));
    }

    @Test
    public void aNewUserNameRegistersAndLogsIn() throws InterruptedException {
        RegisterByUserNameActivity screen = registerScreen();
        assertEquals(Cloud.GATEWAY, AppPreferences.getString("LOCAL_ONT_MAC"));
        // The rule text arrives after the screen opens, so it is polled before its exact wording
        // is compared: passwords of 8 to 32 characters.
        Await.until(() -> ((TextView) screen.findViewById(R.id.password_rule_content)).length() > 0);
        assertEquals(screen.getString(R.string.register_strong_pwd_type_tip, 8, 32),
                ((TextView) screen.findViewById(R.id.password_rule_content)).getText().toString());
        // The format argument 5 is the limit on picture-code refreshes.
        assertEquals(screen.getString(R.string.register_refresh_img_code_limited, 5),
                ((TextView) screen.findViewById(R.id.verify_rule_content)).getText().toString());

        type(screen, R.id.et_user_name, "dave_home");
        // The user name is typed first; once the code is requested, the picture shows and the
        // button hides.
        screen.findViewById(R.id.btn_get_verify_code).performClick();
        View picture = screen.findViewById(R.id.iv_verifi_code);
        Await.until(() -> picture.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.btn_get_verify_code).getVisibility());

        type(screen, R.id.et_password, "Dave@2025");
        // Dave@2026 differs from Dave@2025, so the tap below is refused before any page starts.
        type(screen, R.id.et_password_again, "Dave@2026");
        type(screen, R.id.et_verify_code, FindPasswordTest.lastCode());
        screen.findViewById(R.id.tv_next).performClick();
        // Checked at once with no waiting, as the mismatch is caught on the screen itself.
        assertEquals(screen.getString(R.string.error_twopassword), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_password_again, "Dave@2025");
        // The second tap comes after the pause in nextOpensTheBindPageAs, so it is not dropped as
        // a double click.
        nextOpensTheBindPageAs(screen, "dave_home");

        LoginParam param = new LoginParam();
        param.setAccount("dave_home");
        param.setPassword("Dave@2025");
        // Logs in straight through the SDK with the new credentials; Await.ok waits for the
        // callback's result.
        LoginInfo info = Await.ok((Callback<LoginInfo> cb) -> HwNetopenMobileSDK.login(param, cb));
        // The account id returned by login must equal the one the registration stored.
        assertEquals(AppPreferences.getString("accountID"), info.getAccountId());
    }

    @Test
    public void aUserNameTypedWithATrailingSpaceRegistersAsShownInTheCodeRequest() throws InterruptedException {
        RegisterByUserNameActivity screen = registerScreen();
        // The trailing space is typed before the code is requested, so the request sees it too.
        type(screen, R.id.et_user_name, "erin_home ");
        screen.findViewById(R.id.btn_get_verify_code).performClick();
        Await.until(() -> screen.findViewById(R.id.iv_verifi_code).getVisibility() == View.VISIBLE);

        type(screen, R.id.et_password, "Erin@2025");
        type(screen, R.id.et_password_again, "Erin@2025");
        type(screen, R.id.et_verify_code, FindPasswordTest.lastCode());
        // The saved account is expected without the trailing space.
        nextOpensTheBindPageAs(screen, "erin_home");
    }
}
