/*
 * Walks a first-run sign-in through to the settings and the screens behind them. A wrong password
 * leaves the login screen with a toast, and the right one reaches the main page. From the settings
 * the test opens the list of the privacy statement the account signed, the downloaded statement
 * page, and the bundled open-source licence page. The open helper follows each click by taking the
 * intent the previous screen started and building that screen from it.
 */
package com.huawei.netopen.homenetwork.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.login.LoginActivity;
import com.huawei.netopen.homenetwork.ont.systemsetting.SystemSettingActivity;
import com.huawei.netopen.homenetwork.setting.OpenCodeLicenseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import testsupport.FirstRun;

/** From the settings: the privacy statement the account has signed, and the open-source licences. */
@RunWith(RobolectricTestRunner.class)
public class SignedStatementsTest {

    @Test
    public void afterAFirstRunTheSettingsListTheSignedStatement() {
        LoginActivity login = FirstRun.loginScreen();
        // With a wrong password, signIn returns the same login screen instead of moving on.
        assertSame(login, FirstRun.signIn(login, "alice", "Home@2023"));
        assertEquals("The account or password is wrong.", ShadowToast.getTextOfLatestToast());
        Activity main = FirstRun.signIn(login, "alice", "Home@2024");
        assertEquals(MainActivity.class, main.getClass());

        main.findViewById(R.id.side_txt_setting).performClick();
        SystemSettingActivity settings = open(SystemSettingActivity.class, main);
        settings.findViewById(R.id.ll_system_setting_share_private_laws).performClick();
        SignPrivacyStatementListActivity list = open(SignPrivacyStatementListActivity.class, settings);
        assertEquals("Version: 2", text(list, R.id.tv_sign_privacy_statement_version));
        // Only the date at the start of the signing time is fixed; the text is passed as the
        // message so a mismatch shows it.
        assertTrue(text(list, R.id.tv_sign_privacy_statement_time), text(list, R.id.tv_sign_privacy_statement_time)
                .startsWith("Signed on: 2024-05-01"));

        list.findViewById(R.id.ll_sign_privacy_statement).performClick();
        OpenCodeLicenseActivity statement = open(OpenCodeLicenseActivity.class, list);
        // The statement shown is the downloaded copy. Its saved path under DOWNLOAD_EN_URL ends in
        // the English index page, and the web view loads that file with a query string appended.
        String downloaded = AppPreferences.getString(PrivacyStatementManager.DOWNLOAD_EN_URL);
        assertTrue(downloaded, downloaded.endsWith("privacy/html/index_en_US.html"));
        assertTrue(page(statement).startsWith("file://" + downloaded + "?"));

        settings.findViewById(R.id.ll_system_setting_open_code).performClick();
        // The licence entry is clicked on the settings screen, not the list, so its intent is
        // popped from the settings' shadow.
        OpenCodeLicenseActivity licences = open(OpenCodeLicenseActivity.class, settings);
        assertEquals("file:///android_asset/privacypolicy/license.html", page(licences));
    }

    /**
     * Pops the next intent started by the given screen, checks that it targets the expected class,
     * and builds that screen from it. The caller must click first, or the intent is null and
     * getComponent throws.
     */
    private static <T extends Activity> T open(Class<T> type, Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String page(OpenCodeLicenseActivity screen) {
        // Reads the last URL the licence web view was asked to load.
        return shadowOf((WebView) screen.findViewById(R.id.hwv_show_license)).getLastLoadedUrl();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
