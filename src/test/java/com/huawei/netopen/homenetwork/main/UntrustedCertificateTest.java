/*
 * Tests how the SDK and app handle a server certificate that is not trusted. Each test starts the
 * cloud, clears the SDK's trusted certificate and the certificate manager, and starts the guide,
 * so no trust from an earlier test in the process carries over. A refused login opens
 * TrustServerCertificationDialogActivity, which is found by polling the application's started
 * intents. Trusting lets the next login through, while declining leaves no certificate trusted. A
 * revoked-certificate notice opens DialogActivity's certificate prompt no sooner than three
 * seconds later.
 */
package com.huawei.netopen.homenetwork.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.network.SSLCertificateManager;
import com.huawei.netopen.mobile.sdk.network.security.HwCertificate;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginParam;

import java.lang.reflect.Field;

import jo.zain.zfiberwifi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;
import testsupport.Await;
import testsupport.Cloud;

/**
 * The stand-in's self-signed certificate is refused until the user, warned, trusts it.
 */
@RunWith(RobolectricTestRunner.class)
public class UntrustedCertificateTest {
    @Before
    public void setUp() throws Exception {
        Cloud.start();
        // as on a fresh install: no certificate trusted by an earlier test in this process
        Field trusted = HwNetopenMobileSDK.class.getDeclaredField("hwCertificate");
        trusted.setAccessible(true);
        trusted.set(null, null);
        SSLCertificateManager.reset();
        BaseApplication.getInstance().startGuide();
    }

    /**
     * Logs in with the test account. It is passed to Await.ok and Await.fail, which wait on the
     * outcome of its callback.
     */
    private static void login(Callback<LoginInfo> callback) {
        LoginParam param = new LoginParam();
        param.setAccount("alice");
        param.setPassword("Home@2024");
        HwNetopenMobileSDK.login(param, callback);
    }

    /** The next screen started with the given class, waited for. */
    private static Intent started(Class<?> screen) {
        // Intents started from any screen are recorded on the application's shadow, so the warning
        // is found without knowing which component started it.
        ShadowApplication app = shadowOf(BaseApplication.getInstance());
        Intent[] found = new Intent[1];
        // getNextStartedActivity pops intents, so intents for other classes are dropped while
        // waiting. The one-element array lets the lambda hand out the match, since a lambda cannot
        // assign a local variable.
        Await.until(() -> {
            Intent next = app.getNextStartedActivity();
            if (next != null && screen.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The warning the refused request opened, shown as the user sees it. */
    private static TrustServerCertificationDialogActivity warning() {
        return Robolectric.buildActivity(TrustServerCertificationDialogActivity.class,
                started(TrustServerCertificationDialogActivity.class)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void trustingTheWarnedCertificateLetsRequestsThrough() {
        // The first login must fail because nothing is trusted yet, and that refusal is what
        // starts the warning.
        Await.fail(UntrustedCertificateTest::login);

        TrustServerCertificationDialogActivity dialog = warning();
        assertEquals("The server's certificate is not trusted. Check its details before you trust it.",
                text(dialog, R.id.tv_server_certification_msg));
        // The expected texts are rebuilt from the same certificate chain the server serves, so the
        // subject and SHA-1 match what the dialog read.
        HwCertificate served = new HwCertificate(StandIn.certificateChain());
        assertEquals("Issued to: " + served.getSubjectName(), text(dialog, R.id.tv_cert_subject));
        assertEquals("SHA-1 fingerprint: " + served.getSha1(), text(dialog, R.id.tv_cert_fingerprint));
        // Validity dates depend on the certificate, so only their year-month-day shape is checked.
        assertTrue(text(dialog, R.id.tv_cert_validity_period).matches("Valid: \\d{4}-\\d\\d-\\d\\d to \\d{4}-\\d\\d-\\d\\d"));

        dialog.findViewById(R.id.btn_positive).performClick();

        assertTrue(dialog.isFinishing());
        // After trusting, the same login that failed now succeeds.
        assertNotNull(Await.ok(UntrustedCertificateTest::login));
    }

    @Test
    public void decliningKeepsRequestsRefused() {
        Await.fail(UntrustedCertificateTest::login);
        TrustServerCertificationDialogActivity dialog = warning();

        dialog.findViewById(R.id.btn_negative).performClick();

        assertTrue(dialog.isFinishing());
        // Declining stores nothing: the SDK holds no certificate, and a fresh login is refused
        // again.
        assertNull(HwNetopenMobileSDK.getHwCertificate());
        Await.fail(UntrustedCertificateTest::login);
    }

    @Test
    public void revokedCertificateIsAskedAboutAfterThreeSeconds() {
        Robolectric.buildActivity(DialogActivity.class).setup();
        long notified = System.currentTimeMillis();
        // Reports the served certificate as revoked through the SDK's untrusted-server callback.
        HwNetopenMobileSDK.getUntrustServerNotifyCallback()
                .registerRevokedServerCallback(new HwCertificate(StandIn.certificateChain()));

        Intent ask = started(DialogActivity.class);

        // The clock is read before the notice is raised, so this gap of at least 3000 ms covers
        // the whole delay before the prompt started.
        assertTrue(System.currentTimeMillis() - notified >= 3000);
        assertEquals(DialogActivity.TYPE_CERT_TIP, ask.getIntExtra(DialogActivity.EXTRA_SHOW_DIALOG_TYPE, 0));
        DialogActivity screen = Robolectric.buildActivity(DialogActivity.class, ask).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("The server certificate has been revoked, so the connection may not be secure. Continue?",
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        // Accepting the revoked-certificate prompt only finishes the screen.
        dialog.findViewById(R.id.positive_btn).performClick();
        assertTrue(screen.isFinishing());
    }
}
