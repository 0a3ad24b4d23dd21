/*
 * Covers the privacy notice shown on first run: its bundled English HTML page, the checkbox that
 * enables Confirm, and what accepting and cancelling do. Accepting contacts the cloud, and that
 * first contact brings up a certificate warning. Only after the certificate is trusted and Confirm
 * is pressed again does the app record the guide as done and store the default server.
 */
package com.huawei.netopen.homenetwork.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import app.config2.AppPreferences;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.util.BaseSharedPreferences;
import com.huawei.netopen.homenetwork.main.TrustServerCertificationDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import jo.zain.zfiberwifi.R;
import standin.StandIn;
import testsupport.Await;
import testsupport.Cloud;
import testsupport.FirstRun;

/** The first run: the privacy notice, accepted, connects the app to the default cloud. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyNoticeTest {
    /**
     * Prefix that WebView resolves against the APK's assets folder. Cutting it from a loaded URL
     * leaves the asset path.
     */
    private static final String ASSETS = "file:///android_asset/";

    @Test
    public void acceptingTheNoticeConnectsToTheDefaultCloud() throws Exception {
        Cloud.start();
        FirstRun.freshInstall();
        OnlyRegionChooseActivity notice = Robolectric.buildActivity(OnlyRegionChooseActivity.class).setup().get();
        String page = shadowOf((WebView) notice.findViewById(R.id.wv_privacy)).getLastLoadedUrl();
        assertEquals(ASSETS + "privacy/html/notify_en_US.html", page);
        // Opening the asset by its path shows the page is really packaged, not just named in the
        // URL. The stream is closed at once.
        notice.getAssets().open(page.substring(ASSETS.length())).close();

        notice.findViewById(R.id.cb_confirm_text_privacy).performClick();
        notice.findViewById(R.id.tv_confirm).performClick();
        // the first contact with the cloud: its certificate is trusted on the warning, and the notice confirmed again
        Await.until(() -> shadowOf(notice).peekNextStartedActivity() != null);
        Intent warning = shadowOf(notice).getNextStartedActivity();
        assertEquals(TrustServerCertificationDialogActivity.class.getName(), warning.getComponent().getClassName());
        Robolectric.buildActivity(TrustServerCertificationDialogActivity.class, warning).setup().get()
                .findViewById(R.id.btn_positive).performClick();
        // The first Confirm only brought up the warning. A second Confirm, after trust is given,
        // is needed to finish connecting.
        notice.findViewById(R.id.tv_confirm).performClick();
        Await.until(() -> shadowOf(notice).peekNextStartedActivity() != null);

        Intent next = shadowOf(notice).getNextStartedActivity();
        assertEquals(OnlyRegisterAndLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(BaseSharedPreferences.getBoolean("isGuided", false));
        // The host is checked both in the preferences and in the SDK's cache, while the port is
        // checked only in the cache.
        assertEquals(StandIn.HOST, AppPreferences.getString("SERVERIP"));
        assertEquals(StandIn.HOST, MobileSDKInitalCache.getInstance().getServer());
        assertEquals(StandIn.PORT, MobileSDKInitalCache.getInstance().getPort());
    }

    @Test
    public void confirmWaitsForTheCheckboxAndCancelLeavesTheApp() {
        OnlyRegionChooseActivity notice = Robolectric.buildActivity(OnlyRegionChooseActivity.class).setup().get();
        CheckBox accept = notice.findViewById(R.id.cb_confirm_text_privacy);
        View confirm = notice.findViewById(R.id.tv_confirm);
        // Confirm starts disabled and follows the checkbox on each toggle, so two clicks leave it
        // disabled again.
        assertFalse(confirm.isEnabled());
        accept.performClick();
        assertTrue(confirm.isEnabled());
        accept.performClick();
        assertFalse(confirm.isEnabled());

        // Cancel finishes the screen and kills the app's own process, and the isGuided flag stays
        // unset.
        notice.findViewById(R.id.tv_cancle).performClick();
        assertTrue(notice.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(BaseSharedPreferences.getBoolean("isGuided", false));
    }
}
