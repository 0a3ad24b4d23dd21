/*
 * Walks the settings menu and the screens behind it: logout, account and security with
 * deregistering and password change, download switches, notifications and an expired password.
 * Shared helpers read a text view from a screen or a dialog, open the screen a click starts, and
 * tap after a pause. Sessions come from other test classes' sign-in helpers or from Cloud, and
 * outcomes are checked through the SDK, the HomeNetwork model, preferences, toasts and freshly
 * built screens.
 */
package com.huawei.netopen.homenetwork.ont.systemsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.view.SwitchButton;
import com.huawei.netopen.homenetwork.login.LoginActivity;
import com.huawei.netopen.homenetwork.main.PushMessageTest;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.pojo.IsLoginedResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;
import testsupport.FirstRun;

/** The settings menu from the main page's side menu, and account and security behind it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Two overloads because Activity and Dialog share no findViewById parent type; both cast the
     * found view to TextView.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Opens the screen that the view clicked on from starts. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> type) {
        // Clicks the view, requires that the expected activity was started and builds it from that
        // intent; it does not wait, so the click must start the screen at once.
        from.findViewById(viewId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Taps a second after the last tap: deregistering ignores a tap that follows another within a second. */
    static void tap(View view) throws InterruptedException {
        // Sleeps on the real clock, so each call adds a full second to the test's run time.
        Thread.sleep(1000);
        view.performClick();
    }

    @Test
    public void settingsShowTheVersionAndLogOutEndsTheSession() {
        PushMessageTest.signInToFamily();
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        assertEquals("Settings", text(settings, R.id.tv_topwhite_centertitle));
        assertEquals("Version 1.0", text(settings, R.id.tv_system_setting_current_ver));
        // The automatic update entry must lead to its own screen before logout is tried.
        AutoVerOptionalActivity updates = open(settings, R.id.ll_system_setting_auto_update, AutoVerOptionalActivity.class);
        assertEquals("Automatic updates", text(updates, R.id.tv_topwhite_centertitle));

        settings.findViewById(R.id.btn_system_setting_log_out).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to log out?", text(dialog, R.id.tv_message));
        // Confirming logout must start the login screen.
        dialog.findViewById(R.id.positive_btn).performClick();

        assertEquals(LoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Asks the SDK whether a session is still logged in; it must report that none is.
        IsLoginedResult session = Await.ok((Callback<IsLoginedResult> cb) -> HwNetopenMobileSDK.isLogined(cb));
        assertFalse(session.isSuccess());
    }

    @Test
    public void anAdministratorWithMembersMayNotDeregister() throws Exception {
        PushMessageTest.signInToFamily();
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        AccountSafeActivity account = open(settings, R.id.ll_system_setting_account_safe, AccountSafeActivity.class);
        assertEquals("Account and security", text(account, R.id.tv_topwhite_centertitle));
        // The screen shows the account's email and its account name.
        assertEquals("alice@example.com", text(account, R.id.account_txtEmail));
        assertEquals("alice", text(account, R.id.tv_account_safe_password));

        // Both taps go through tap, so the confirm does not come within a second of opening the
        // dialog.
        tap(account.findViewById(R.id.delete_account));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Deregister account", text(dialog, R.id.tv_title));
        tap(dialog.findViewById(R.id.positive_btn));

        // An administrator whose family still has members is refused with this toast, and the
        // account keeps its id in the model.
        String refused = account.getString(R.string.family_deregister_not_allow);
        Await.until(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10001", HomeNetwork.get().account("alice").getString("accountId"));
    }

    @Test
    public void anAccountWithoutFamilyIsDeregisteredAndLoggedOut() throws Exception {
        // This account has no family, so deregistering is allowed.
        Cloud.signIn("carol", "Carol@2024");
        AccountSafeActivity account = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        tap(account.findViewById(R.id.delete_account));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn));

        // peekNextStartedActivity leaves the intent on the queue, so the following get can still
        // read it.
        Await.until(() -> shadowOf(account).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        // The deregistered account no longer exists in the model.
        assertNull(HomeNetwork.get().account("carol"));
    }

    @Test
    public void theCloudChecksTheOldPasswordAndTheNewOneLogsIn() throws Exception {
        PushMessageTest.signInToFamily();
        AccountSafeActivity account = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        ModifyPasswordActivity screen = open(account, R.id.ll_account_safe_modify_pwd, ModifyPasswordActivity.class);
        assertEquals("Change password", text(screen, R.id.tv_topwhite_centertitle));
        assertEquals("+962 791000001", text(screen, R.id.tv_modify_password_password));
        EditText old = screen.findViewById(R.id.et_modify_password_old_psw);
        ((EditText) screen.findViewById(R.id.et_modify_password_new_psw)).setText("Garden#2025");

        // A wrong old password is rejected by the cloud, which reports the failed attempt count in
        // the toast.
        old.setText("Home@2023");
        screen.findViewById(R.id.tv_topwhite_righttext).performClick();
        Await.until(() -> "The old password is wrong (1 failed attempts).".equals(ShadowToast.getTextOfLatestToast()));

        old.setText("Home@2024");
        screen.findViewById(R.id.tv_topwhite_righttext).performClick();
        // Waits for a dialog with a title, because the success reply arrives after the tap.
        Await.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null);
        assertEquals("Password changed", text(ShadowDialog.getLatestDialog(), R.id.tv_title));
        LoginParam login = new LoginParam();
        login.setAccount("alice");
        login.setPassword("Garden#2025");
        // Logging in with the new password through the SDK must succeed, which shows the cloud
        // stored it.
        Await.ok((Callback<LoginInfo> cb) -> HwNetopenMobileSDK.login(login, cb));
    }

    @Test
    public void mobileDataDownloadsNeedConfirmingAndBothSwitchesAreKept() {
        PushMessageTest.signInToFamily();
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        NetworkSettingActivity network = open(settings, R.id.ll_system_setting_network, NetworkSettingActivity.class);
        // This screen carries the same title as the automatic update screen.
        assertEquals("Automatic updates", text(network, R.id.tv_topwhite_centertitle));
        // Wi-Fi downloads switch on without asking, while mobile data needs confirming.
        network.findViewById(R.id.switch_wifi_setting).performClick();
        SwitchButton mobile = network.findViewById(R.id.switch_network_setting);
        mobile.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Downloading over mobile data may cost you data charges. Allow it?", text(dialog, R.id.tv_message));
        // Declining leaves the switch off and the preference false.
        dialog.findViewById(R.id.negative_btn).performClick();
        assertFalse(mobile.isChecked());
        assertFalse(AppPreferences.getBoolean("ALLOW_MOBILE_NETWORK_DOWNLOAD"));
        mobile.performClick();
        // The second tap is confirmed, so both switches end on.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();

        // A new screen must show both switches on from what was kept, not from the first screen's
        // state.
        NetworkSettingActivity again = Robolectric.buildActivity(NetworkSettingActivity.class).setup().get();
        assertTrue(((SwitchButton) again.findViewById(R.id.switch_wifi_setting)).isChecked());
        assertTrue(((SwitchButton) again.findViewById(R.id.switch_network_setting)).isChecked());
    }

    @Test
    public void notificationsSwitchedOffStayOffForTheFamily() {
        FirstRun.signIn();
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        NotificationSettingActivity screen = open(settings, R.id.ll_system_setting_message, NotificationSettingActivity.class);
        assertEquals("Notifications", text(screen, R.id.tv_topwhite_centertitle));
        SwitchButton notice = screen.findViewById(R.id.switch_notification_setting_notice);
        // Notifications start switched on after a first-run sign-in.
        assertTrue(notice.isChecked());
        notice.performClick();
        assertEquals("Operation succeeded.", ShadowToast.getTextOfLatestToast());
        // The off state is kept in a boolean preference, and a new screen then shows the switch
        // off.
        assertTrue(AppPreferences.getBoolean("2000110001isClose"));

        NotificationSettingActivity again = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        assertFalse(((SwitchButton) again.findViewById(R.id.switch_notification_setting_notice)).isChecked());
    }

    @Test
    public void leavingAnExpiredPasswordUnchangedLogsOut() {
        PushMessageTest.signInToFamily();
        // The extra marks the password as expired, which changes what going back does.
        Intent expired = new Intent(RuntimeEnvironment.getApplication(), ModifyPasswordActivity.class)
                .putExtra("password_expired", true);
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class, expired).setup().get();
        // Going back without changing the password logs out and opens login instead of returning.
        screen.findViewById(R.id.iv_top_white_leftbutton).performClick();

        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        IsLoginedResult session = Await.ok((Callback<IsLoginedResult> cb) -> HwNetopenMobileSDK.isLogined(cb));
        assertFalse(session.isSuccess());
    }
}
