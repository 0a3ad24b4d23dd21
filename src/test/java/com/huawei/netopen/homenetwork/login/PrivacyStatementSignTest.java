package com.huawei.netopen.homenetwork.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.homenetwork.login.upgrade.CheckUpgradeActivity;
import com.huawei.netopen.homenetwork.main.PrivacyStatementManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;

/**
 * A newer privacy statement on the cloud: the login screen downloads and unpacks it, the login asks for it to be
 * signed, shows it, and the signature is kept by the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyStatementSignTest {

    @Test
    public void aNewerStatementIsDownloadedShownAndSignedAtLogin() throws Exception {
        Cloud.connect();
        JSONObject statement = new JSONObject();
        statement.put("version", "3");
        statement.put("language", "en_US");
        statement.put("html", "<html><body><p>Version 3: the app also keeps your speed tests.</p></body></html>");
        HomeNetwork.get().cloud().getJSONArray("privacyStatements").add(statement);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        File page = new File(login.getFilesDir(), "privacy/html/index_en_US.html");
        Await.until(() -> !AppPreferences.getString(PrivacyStatementManager.DOWNLOAD_EN_URL).isEmpty());
        String downloaded = AppPreferences.getString(PrivacyStatementManager.DOWNLOAD_EN_URL);
        assertEquals(page.getName(), new File(downloaded).getName());
        assertTrue(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8).contains("Version 3"));

        login.findViewById(R.id.login_tvLoginTypeSwitch).performClick();
        ((EditText) login.findViewById(R.id.login_etUserName)).setText("alice");
        ((EditText) login.findViewById(R.id.login_etUserPwd)).setText("Home@2024");
        login.findViewById(R.id.login_button).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.cb_confirm_text_privacy) != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        TextView message = notice.findViewById(R.id.tv_message);
        assertEquals("Privacy policy: I have read it and agree to it.", message.getText().toString());

        Spanned link = (Spanned) message.getText();
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(message);
        Dialog policy = ShadowDialog.getLatestDialog();
        String shown = shadowOf((WebView) policy.findViewById(R.id.wv_dialog_web)).getLastLoadedUrl();
        assertTrue(shown, shown.startsWith("file://" + downloaded + "?"));
        policy.findViewById(R.id.iv_top_white_leftbutton).performClick();

        assertFalse(notice.findViewById(R.id.positive_btn).isEnabled());
        notice.findViewById(R.id.cb_confirm_text_privacy).performClick();
        notice.findViewById(R.id.positive_btn).performClick();
        Await.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(CheckUpgradeActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Await.until(() -> "3".equals(AppPreferences.getString(PrivacyStatementManager.SIGN_PRIVACY_VERSION)));
        assertEquals("3", HomeNetwork.get().find(HomeNetwork.get().cloud(), "privacySignatures", "accountId", "10001")
                .getString("version"));
    }
}
