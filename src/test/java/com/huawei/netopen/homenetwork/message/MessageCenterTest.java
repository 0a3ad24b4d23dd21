/*
 * Exercises the message centre behind the home page's bell: the category list, the notification
 * history, the bulletins and the list of access points waiting to be installed. openFromBell signs
 * in through the screens and waits until the pushed messages, the stored bulletins and the
 * access-point dot are all in place. It then builds MessageTypeActivity from the intent the bell
 * starts. open taps a category row, checks the class of the activity it started and builds that
 * activity. Tests that need other cloud data edit it on the login screen, before the sign-in that
 * fetches it.
 */
package com.huawei.netopen.homenetwork.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.message.MessageManager;
import app.message.UpgradeMessageDb;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.homenetwork.login.LoginActivity;
import com.huawei.netopen.homenetwork.main.MainActivity;
import com.huawei.netopen.homenetwork.main.PushMessageTest;
import com.huawei.netopen.homenetwork.main.WaitingInstallationActivity;
import com.huawei.netopen.homenetwork.ont.systemsetting.UpdateDetailActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.FirstRun;

/** The message centre behind the home page's bell: its categories and what each opens. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    /** Signed in as alice, the home page has received the pushed messages; the bell opens the centre. */
    private static MessageTypeActivity openFromBell() {
        return openFromBell(FirstRun.loginScreen());
    }

    /** As openFromBell(), signed in on the login screen given (the stand-in's data edited since it opened). */
    private static MessageTypeActivity openFromBell(LoginActivity login) {
        MainActivity main = PushMessageTest.signInThroughTheScreens(login);
        // the messages and the app's and the cloud's bulletins are in, and the main page marks the waiting access point
        View apDot = main.findViewById(R.id.img_ap_dot);
        // The bulletin store must hold one entry more than the cloud's omMessages array (the app's
        // own version notice), so the condition follows any bulletin a test adds.
        Await.until(() -> MessageManager.getMessages().size() == 1 && UpgradeMessageDb.getAllUpgradeMessages().size()
                == 1 + HomeNetwork.get().cloud().getJSONArray("omMessages").size()
                && apDot.getVisibility() == View.VISIBLE);
        // The top bar's right button is the bell; the intent it starts is taken from the main
        // page's shadow and built by hand.
        main.findViewById(R.id.topdefault_rightbutton).performClick();
        return Robolectric.buildActivity(MessageTypeActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens the screen that the category row at position starts. */
    private static <T extends Activity> T open(Activity from, int position, Class<T> type) {
        ListView list = from.findViewById(R.id.lv_message_type);
        // Passes the row's own view, with the position as both position and id, as a real tap
        // would.
        list.performItemClick(row(list, position), position, position);
        // getNextStartedActivity removes the intent it returns, so each call sees only what its
        // own click started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void categoriesShowTheirNewestMessageAndUnreadCount() {
        LoginActivity login = FirstRun.loginScreen();
        // the cloud delivers the family notice twice: it is one message
        JSONArray pushed = HomeNetwork.get().cloud().getJSONArray("messages");
        // The clone repeats the family notice with the same messageId, so it must not add to the
        // notifications badge.
        pushed.add(pushed.getJSONObject(0).clone());
        MessageTypeActivity centre = openFromBell(login);
        ListView list = centre.findViewById(R.id.lv_message_type);
        // the notice and the service message; the app's version notice and the cloud's bulletin
        Await.until(() -> "2".equals(text(row(list, 1), R.id.count_badge)) && "2".equals(text(row(list, 2), R.id.count_badge)));

        View notifications = row(list, 1);
        assertEquals("Notifications", text(notifications, R.id.type_title));
        assertEquals("Bob's laptop joined the home Wi-Fi.", text(notifications, R.id.tv_content));
        assertEquals("2024-05-01 20:15:00", text(notifications, R.id.tv_time));
        // Row 0 lists the waiting access point by model and address, with a badge of 1.
        View install = row(list, 0);
        assertEquals("Devices to install", text(install, R.id.type_title));
        assertEquals("WA8021V5 (90:2B:D2:AA:00:09) is waiting to be installed.", text(install, R.id.tv_content));
        assertEquals("1", text(install, R.id.count_badge));
        assertEquals("Bulletins", text(row(list, 2), R.id.type_title));
    }

    @Test
    public void readingNotificationsClearsTheirCountAndClearEmptiesTheList() {
        MessageTypeActivity centre = openFromBell();
        HistoryMessageActivity history = open(centre, 1, HistoryMessageActivity.class);
        ListView messages = history.findViewById(R.id.lv_hiostroy_message);
        Await.until(() -> messages.getAdapter().getCount() == 1);
        assertEquals("Bob's laptop joined the home Wi-Fi.", text(row(messages, 0), R.id.tv_content));
        assertEquals("2024-05-01 20:15:00", text(row(messages, 0), R.id.tv_time));
        // the service message stays unread until its conversation is opened
        Await.until(() -> MessageManager.getInstance().getUnreadCount() == 1);
        assertEquals(0, MessageManager.getCategory("system", "").getCount());

        TextView clear = history.findViewById(R.id.tv_msg_all_clear);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        // The confirmation is a custom dialog; getLatestDialog returns the one the clear tap just
        // showed, and the same lookup finds the second one below.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Clear all messages?", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        // tapped by mistake: "Cancel" keeps the messages
        dialog.findViewById(R.id.negative_btn).performClick();
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals(1, MessageManager.getMessages().size());
        clear.performClick();
        // Confirming on the second tap empties the list; with nothing left, the clear link is
        // hidden.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        Await.until(() -> messages.getAdapter().getCount() == 0);
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void bulletinsAreReadOnOpeningAndTheVersionNoticeShowsItsReleaseNotes() {
        LoginActivity login = FirstRun.loginScreen();
        // a bulletin for a later version of the app, not for this one
        JSONArray notices = HomeNetwork.get().cloud().getJSONArray("omMessages");
        JSONObject later = (JSONObject) notices.getJSONObject(0).clone();
        later.put("planId", "50002");
        later.put("content", "Version 2.0 brings a new home screen.");
        // minAndroidSdk and maxAndroidSdk carry an app version range, 2.0 to 2.9 here, which the
        // Version 1.0 app falls outside.
        later.put("minAndroidSdk", "2.0");
        later.put("maxAndroidSdk", "2.9");
        notices.add(later);
        // openFromBell still waits for this bulletin to be stored, as its count follows
        // omMessages; the list of 2 below shows it is stored but not listed.
        MessageTypeActivity centre = openFromBell(login);
        BulletinMessageActivity bulletins = open(centre, 2, BulletinMessageActivity.class);
        ListView list = bulletins.findViewById(R.id.lv_hiostroy_message);
        Await.until(() -> list.getAdapter().getCount() > 0);
        // the cloud's maintenance notice, received last, above the app's own version notice
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("The home network platform is maintained on Sunday from 02:00 to 04:00.",
                text(row(list, 0), R.id.tv_content));
        int version = 1;
        assertEquals("Version 1.0 Release notes", text(row(list, version), R.id.tv_content));
        // Opening the bulletin list alone sets this flag, before any row is tapped.
        assertTrue(AppPreferences.getBoolean("version_update_msg_has_read"));
        // Tapping the version notice starts the release-notes screen; it is built from the
        // captured intent, and its title, version line and day are checked.
        list.performItemClick(row(list, version), version, version);

        Intent next = shadowOf(bulletins).getNextStartedActivity();
        UpdateDetailActivity notes = Robolectric.buildActivity(UpdateDetailActivity.class, next).setup().get();
        assertEquals("Release notes", text(notes.getWindow().getDecorView(), R.id.tv_topwhite_centertitle));
        assertEquals("New in Version 1.0", text(notes.getWindow().getDecorView(), R.id.tv_update_version));
        assertEquals("2024-05-01", text(notes.getWindow().getDecorView(), R.id.tv_update_time));
    }

    @Test
    public void installingAWaitingAccessPointWhitelistsItOnTheGateway() {
        MessageTypeActivity centre = openFromBell();
        InstallMessageActivity install = open(centre, 0, InstallMessageActivity.class);
        ListView list = install.findViewById(R.id.lv_hiostroy_message);
        // The adapter count includes header views, so headers plus one means exactly one waiting
        // device; its row sits just past the headers.
        Await.until(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 1);
        View device = row(list, list.getHeaderViewsCount());
        assertEquals("WA8021V5 (90:2B:D2:AA:00:09) is waiting to be installed.", text(device, R.id.tv_content));
        assertEquals("Install", text(device, R.id.tv_install));
        // tapped while the gateway is unplugged: it is not reached and the access point keeps waiting
        HomeNetwork.get().gateway().put("online", false);
        device.findViewById(R.id.tv_install).performClick();
        Await.until(() -> "The gateway is offline.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(install.isFinishing());
        HomeNetwork.get().gateway().put("online", true);
        device.findViewById(R.id.tv_install).performClick();

        Await.until(install::isFinishing);
        Intent waiting = shadowOf(install).getNextStartedActivity();
        assertEquals(WaitingInstallationActivity.class.getName(), waiting.getComponent().getClassName());
        JSONObject okc = HomeNetwork.get().gateway().getJSONObject("okc");
        // The access point is appended to okc's whiteList at index 1, after the entry already
        // there, and pendingList is emptied.
        assertEquals("90:2B:D2:AA:00:09", okc.getJSONArray("whiteList").getJSONObject(1).getString("mac"));
        assertTrue(okc.getJSONArray("pendingList").isEmpty());
        // reopened a moment later (a second tap within 500 ms is taken for a double tap), the list shows what still waits
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Reopening from the same centre reads the gateway's lists again; a count equal to the
        // header count means no device rows remain.
        InstallMessageActivity again = open(centre, 0, InstallMessageActivity.class);
        ListView left = again.findViewById(R.id.lv_hiostroy_message);
        // The latest dialog closing is taken as the reload having finished before the count is
        // read.
        Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(left.getHeaderViewsCount(), left.getAdapter().getCount());
    }
}
