/*
 * Tests local administrator login from the login screen. One wrong password shows the
 * remaining-attempts message, then the right password opens the main page in local mode. The
 * checks cover the started intent's main_type of 1, the local screen finishing, the gateway MAC
 * saved as LOCAL_ONT_MAC and the local-login flag.
 */
package com.huawei.netopen.homenetwork.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.config2.AppPreferences;

import com.huawei.netopen.common.util.LocalTokenManager;
import com.huawei.netopen.homenetwork.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import testsupport.Await;
import testsupport.Cloud;

/** Local login to the gateway with its administrator account, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LocalLoginTest {

    @Test
    public void theAdministratorOpensTheMainPageInLocalModeAfterAWrongPassword() {
        Cloud.connect();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.local_manager_button).performClick();
        // The local login screen's intent is taken right after the click, with no wait.
        Intent intent = shadowOf(login).getNextStartedActivity();
        LocalLoginActivity local = Robolectric.buildActivity(LocalLoginActivity.class, intent).setup().get();

        ((EditText) local.findViewById(R.id.etwc_account)).setText("useradmin");
        ((EditText) local.findViewById(R.id.etwc_password)).setText("admin@1235");
        local.findViewById(R.id.btn_login).performClick();
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // The exact text is asserted, including the count of attempts left.
        assertEquals("Wrong password. 2 attempts left.", ShadowToast.getTextOfLatestToast());

        ((EditText) local.findViewById(R.id.etwc_password)).setText("admin@1234");
        local.findViewById(R.id.btn_login).performClick();
        // The main page starts asynchronously after the right password, so its intent is awaited.
        Await.until(() -> shadowOf(local).peekNextStartedActivity() != null);
        Intent main = shadowOf(local).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default passed here is 0, so a value of 1 must come from the intent itself.
        assertEquals(1, main.getIntExtra("main_type", 0));
        assertTrue(local.isFinishing());
        assertEquals(Cloud.GATEWAY, AppPreferences.getString("LOCAL_ONT_MAC"));
        assertTrue(LocalTokenManager.isLocalLogin());
    }
}
