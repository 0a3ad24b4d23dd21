/*
 * Publishes a version 3 English statement in the cloud model before a first run, waits for the app
 * to store where it downloaded the file, then signs in and works the signing dialog. The dialog's
 * clickable span opens the downloaded file in a web view, and closing that view returns to the
 * dialog. The agree button stays disabled until the checkbox is ticked. Agreeing starts the
 * upgrade check and moves the account's signed version in the cloud from 2 to 3.
 */
package com.huawei.netopen.homenetwork.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.homenetwork.login.upgrade.CheckUpgradeActivity;
import com.huawei.netopen.homenetwork.main.PrivacyStatementManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.FirstRun;

/**
 * A newer privacy statement on the cloud: a first run downloads and unpacks it once the platform's certificate is
 * trusted, the sign-in asks for it to be signed, shows it, and the signature is kept by the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyStatementSignTest {

    @Test
    public void aFirstRunDownloadsTheNewerStatementAndTheSignInHasItSigned() throws Exception {
        JSONObject statement = new JSONObject();
        statement.put("version", "3");
        statement.put("language", "en_US");
        statement.put("html", "<html><body><p>Version 3: the app also keeps your speed tests.</p></body></html>");
        // The lambda edits the model before the app starts, so the first run already sees the
        // newer statement.
        LoginActivity login = FirstRun.loginScreen(model -> model.cloud().getJSONArray("privacyStatements").add(statement));
        // The download ends asynchronously, and the stored path reads as empty until it has
        // finished.
        Await.until(() -> !AppPreferences.getString(PrivacyStatementManager.DOWNLOAD_EN_URL).isEmpty());
        String downloaded = AppPreferences.getString(PrivacyStatementManager.DOWNLOAD_EN_URL);

        // Sign-in must leave the login screen in front, because the statement still has to be
        // signed.
        assertSame(login, FirstRun.signIn(login, "alice", "Home@2024"));
        Dialog notice = ShadowDialog.getLatestDialog();
        TextView message = notice.findViewById(R.id.tv_message);
        assertEquals("Privacy policy: I have read it and agree to it.", message.getText().toString());
        Spanned link = (Spanned) message.getText();
        // Clicking the first clickable span of the message opens the full policy, as a tap on the
        // link would.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(message);
        Dialog policy = ShadowDialog.getLatestDialog();
        String shown = shadowOf((WebView) policy.findViewById(R.id.wv_dialog_web)).getLastLoadedUrl();
        // The web view loads the downloaded file with a query string appended, so only the part up
        // to "?" is compared. The URL itself is the failure message.
        assertTrue(shown, shown.startsWith("file://" + downloaded + "?"));
        assertTrue(new String(Files.readAllBytes(Paths.get(downloaded)), StandardCharsets.UTF_8).contains("Version 3"));
        policy.findViewById(R.id.iv_top_white_leftbutton).performClick();

        // the box not ticked, agreeing can't be tapped (a disabled button takes no touch) and nothing is signed
        assertFalse(notice.findViewById(R.id.positive_btn).isEnabled());
        // Before agreeing, the cloud still holds the earlier signature, version 2, for account
        // 10001.
        assertEquals("2", HomeNetwork.get().find(HomeNetwork.get().cloud(), "privacySignatures", "accountId", "10001")
                .getString("version"));

        notice.findViewById(R.id.cb_confirm_text_privacy).performClick();
        notice.findViewById(R.id.positive_btn).performClick();
        Await.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(CheckUpgradeActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The stored signed version is updated after the upgrade screen starts, so the test waits
        // for it on its own.
        Await.until(() -> "3".equals(AppPreferences.getString(PrivacyStatementManager.SIGN_PRIVACY_VERSION)));
        assertEquals("3", HomeNetwork.get().find(HomeNetwork.get().cloud(), "privacySignatures", "accountId", "10001")
                .getString("version"));
    }
}
