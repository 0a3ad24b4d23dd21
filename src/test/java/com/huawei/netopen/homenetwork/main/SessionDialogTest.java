/*
 * Tests DialogActivity, the notice screen started by an intent carrying a dialog type. The first
 * test drives it from the application's message handler: a message with what 1, sent while another
 * screen is on top, starts the notice with type 8. That notice's single Exit button finishes the
 * screen, returns to login and ends the SDK session. The second test opens the screen directly
 * with the same-account and certificate types and compares what their buttons do.
 */
package com.huawei.netopen.homenetwork.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.login.LoginActivity;
import com.huawei.netopen.homenetwork.ont.systemsetting.LanguageActivity;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.pojo.IsLoginedResult;

import jo.zain.zfiberwifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Await;
import testsupport.Cloud;

/**
 * The app's notice screen (DialogActivity), opened by the session's "show dialog" message and by push
 * and certificate notices with a dialog type.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionDialogTest {

    @Test
    public void sessionMessageShowsTheNetworkNoticeWhoseExitLogsOut() {
        Cloud.signIn();
        // A started activity is needed so the next started intent can be read from its shadow.
        // LanguageActivity is the screen on top.
        Activity top = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // The application turns this message into a notice; the assertion below ties what 1 to
        // dialog type 8.
        BaseApplication.getInstance().onMessage(Message.obtain(null, 1));
        Intent opened = shadowOf(top).getNextStartedActivity();
        assertEquals(8, opened.getIntExtra("showDialogType", 0));

        // The screen is built from the very intent the message produced, so it reads its type from
        // that intent's extra.
        DialogActivity screen = Robolectric.buildActivity(DialogActivity.class, opened).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Notice", text(dialog, R.id.tv_title));
        assertEquals("The phone has left the gateway's network. Please log in again.", text(dialog, R.id.tv_message));
        assertEquals("Exit", text(dialog, R.id.positive_btn));
        // With the negative button gone, Exit is the only way out of this notice.
        assertEquals(View.GONE, dialog.findViewById(R.id.negative_btn).getVisibility());
        dialog.findViewById(R.id.positive_btn).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // After Exit the SDK reports no session, so the sign-in made at the start of the test has
        // been ended.
        IsLoginedResult session = Await.ok((Callback<IsLoginedResult> cb) -> HwNetopenMobileSDK.isLogined(cb));
        assertFalse(session.isSuccess());
    }

    @Test
    public void noticesOnlyCloseAndTheCertificateWarningLogsOutOnCancel() {
        DialogActivity screen = open(DialogActivity.TYPE_SAME_ACCOUNT_LOGIN);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your account has logged in on another phone.", text(dialog, R.id.tv_message));
        assertEquals("Got it", text(dialog, R.id.positive_btn));
        dialog.findViewById(R.id.positive_btn).performClick();
        assertTrue(screen.isFinishing());
        // A null next intent shows that this notice only closes and starts no screen.
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen = open(DialogActivity.TYPE_CERT_TIP);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("The server certificate has been revoked, so the connection may not be secure. Continue?",
                text(dialog, R.id.tv_message));
        assertEquals("Cancel", text(dialog, R.id.negative_btn));
        // For the certificate warning, declining is what logs out: Cancel finishes the screen and
        // starts the login screen.
        dialog.findViewById(R.id.negative_btn).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds the screen as a launch by intent would, with the dialog type in its extra. setup runs
     * it to resumed, so its dialog is already showing when the caller reads ShadowDialog.
     */
    private static DialogActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class)
                .putExtra(DialogActivity.EXTRA_SHOW_DIALOG_TYPE, type);
        return Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        // The cast requires that the id names a TextView in the dialog's layout.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
