/*
 * Checks that MainActivity answers a token the cloud no longer accepts by opening
 * InvalidDialogActivity, and that the dialog's negative button leads to the login screen. Before
 * the main page starts, the test signs in and points both gateway preferences at the test gateway.
 * It also sets the login status to 0 and clears the account's token in the model. The test ends by
 * checking that the stored token preference is empty.
 */
package com.huawei.netopen.homenetwork.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.common.util.BaseSharedPreferences;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;

/** A session that the cloud has ended: the main page's next request opens the invalid-session dialog. */
@RunWith(RobolectricTestRunner.class)
public class InvalidSessionTest {

    @Test
    public void anEndedSessionOpensTheDialogWhichLeadsToTheLogin() {
        Cloud.signIn();
        AppPreferences.setString("mac", Cloud.GATEWAY);
        AppPreferences.setString("last_cloud_mac", Cloud.GATEWAY);
        BaseApplication.getInstance().setLoginStatus(0);
        // With the token removed from the model, the token the app still holds no longer matches,
        // so its next request is refused.
        HomeNetwork.get().account("alice").put("token", null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until the main page starts an activity; peek leaves the intent for the check
        // below.
        Await.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(InvalidDialogActivity.class.getName(), opened.getComponent().getClassName());

        InvalidDialogActivity dialog = Robolectric.buildActivity(InvalidDialogActivity.class, opened).setup().get();
        assertEquals("Your session has ended. Please log in again.",
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.negative_btn).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", BaseSharedPreferences.getString("token"));
    }
}
