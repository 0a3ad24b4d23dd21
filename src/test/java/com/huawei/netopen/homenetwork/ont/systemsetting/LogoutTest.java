/*
 * Signs in with a chosen gateway, logs out from the settings screen through its confirm dialog,
 * and checks both sides. The login screen must be started, the token and gateway address kept on
 * the phone must be emptied, and the account in the HomeNetwork model must lose its token and
 * client id.
 */
package com.huawei.netopen.homenetwork.ont.systemsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.common.util.BaseSharedPreferences;
import com.huawei.netopen.homenetwork.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;

/** Logging out from the settings: the session ends at the cloud, the phone forgets it, the login opens. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutEndsTheSessionAndReturnsToTheLogin() {
        Cloud.signIn();
        // The gateway address is stored too, so the test can see logout clear it.
        AppPreferences.setString("mac", Cloud.GATEWAY);
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_system_setting_log_out).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to log out?", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.positive_btn).performClick();

        assertEquals(LoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", BaseSharedPreferences.getString("token"));
        assertEquals("", AppPreferences.getString("mac"));
        // The account record in the model is awaited, while the phone-side values above are
        // checked at once.
        Await.until(() -> HomeNetwork.get().account("alice").getString("token") == null);
        assertNull(HomeNetwork.get().account("alice").getString("clientId"));
    }
}
