/*
 * Drives the conversation screen that a service message's notification opens, under Robolectric,
 * with the app signed in against the shared home-network model. serviceNotification scans the
 * posted notifications for the one whose pending intent targets SendMessageActivity.
 * openFromNotification builds that activity from the saved intent and sets it up. The tests read
 * list rows straight from the adapter. For sending, they edit the cloud's message array and hold
 * the model's monitor so that a row can be seen before the cloud answers. A second activity built
 * from the same intent then shows what the conversation kept after teardown.
 */
package com.huawei.netopen.homenetwork.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.message.MessageManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.homenetwork.login.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.FirstRun;

/** The conversation of a service message's sender, opened from the message's notification. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    /** The home page the sign-in opened has received the pushes; the service message's notification is tapped. */
    private static ActivityController<SendMessageActivity> openFromNotification() {
        // setup() runs the lifecycle through resume, so the caller gets a live activity whose list
        // can be polled at once.
        return Robolectric.buildActivity(SendMessageActivity.class, serviceNotification()).setup();
    }

    /** What the service message's notification opens, once the home page has received the pushes. */
    private static Intent serviceNotification() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A one-slot array lets the lambda hand its find out, since captured locals must be
        // effectively final; if several notifications target the conversation, the last one
        // scanned is kept.
        Intent[] tapped = new Intent[1];
        Await.until(() -> {
            for (Notification notification : shadowOf(notifications).getAllNotifications()) {
                // The notification's PendingIntent is read back through its shadow, which gives
                // the Intent it was built from without firing it.
                Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
                if (SendMessageActivity.class.getName().equals(intent.getComponent().getClassName())) {
                    tapped[0] = intent;
                }
            }
            // Returning false keeps Await.until polling until a matching notification has been
            // posted, which also covers the time the pushes take to arrive.
            return tapped[0] != null;
        });
        return tapped[0];
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aServiceMessageOpensItsSendersConversationAndIsReadThere() {
        FirstRun.signIn();
        ActivityController<SendMessageActivity> controller = openFromNotification();
        SendMessageActivity conversation = controller.get();
        // The header's centre title names the sender of the service message rather than a
        // category.
        assertEquals("02:1A:11:12:34:56", text(conversation.findViewById(R.id.send_msg_top), R.id.topdefault_centertitle));
        ListView list = conversation.findViewById(R.id.lv_send_msg);
        // The null check comes first because getCount on a missing adapter would throw; a count of
        // one means only the service message belongs to this sender.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Rows are built from the adapter with no recycled view, so they can be read whether or
        // not the list has laid them out.
        View message = list.getAdapter().getView(0, null, list);
        assertEquals("Version V5R20C10S125 can be installed.", text(message, R.id.only_read_cont));
        assertEquals("02:1A:11:12:34:56", text(message, R.id.tv_src));
        assertEquals("2024-04-28 09:00:00", text(message, R.id.only_read_time));
        // the family notice stays unread; the conversation's message is read
        Await.until(() -> MessageManager.getInstance().getUnreadCount() == 1);
        assertEquals("02:1A:11:12:34:56", AppPreferences.getString("CURRENT_OMUSER"));

        controller.pause().stop().destroy();
        assertEquals("", AppPreferences.getString("CURRENT_CATEGORYTYPE"));
    }

    @Test
    public void aLongConversationShowsItsNewestPageAndLoadsOlderMessagesAtTheTop() {
        LoginActivity login = FirstRun.loginScreen();
        // Index 1 of the cloud's messages is the service message; each clone keeps its other
        // fields, so all 24 copies go to the same sender's conversation.
        JSONObject first = HomeNetwork.get().cloud().getJSONArray("messages").getJSONObject(1);
        for (int i = 1; i <= 24; i++) {
            JSONObject older = (JSONObject) first.clone();
            older.put("messageId", String.valueOf(30002 - i * 10));
            // Worked values: i = 1 gives messageId 29992 and day 27, i = 24 gives 29762 and day 04
            // (zero-padded by %02d), so a higher i is an older notice with a lower id.
            older.put("time", String.format("2024-04-%02d 09:00:00", 28 - i));
            older.put("content", "Notice " + i);
            HomeNetwork.get().cloud().getJSONArray("messages").add(older);
        }
        FirstRun.signIn(login, "alice", "Home@2024");
        SendMessageActivity conversation = openFromNotification().get();
        ListView list = conversation.findViewById(R.id.lv_send_msg);
        // 20 a page, oldest first: notices 19 to 1, then the newest
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals("Notice 19", text(list.getAdapter().getView(1, null, list), R.id.only_read_cont));

        // scrolled to the top, the older five come in above
        list.setSelection(0);
        // Advancing the main looper by two seconds runs the main-thread work that falls due in
        // that span, which the older page's load depends on here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 25 messages plus the header: notices 20 to 24 arrive above, so position 1 now holds
        // notice 24 and position 25 the service message.
        Await.until(() -> list.getAdapter().getCount() == 26);
        assertEquals("Notice 24", text(list.getAdapter().getView(1, null, list), R.id.only_read_cont));
        assertEquals("Version V5R20C10S125 can be installed.", text(list.getAdapter().getView(25, null, list),
                R.id.only_read_cont));
    }
    /** The row of the conversation's list that shows the given text. */
    private static View row(ListView list, String content) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (content.equals(text(row, R.id.only_read_cont))) {
                return row;
            }
        }
        throw new AssertionError("no row " + content);
    }

    /**
     * Each call first waits out the double-click guard, then fills the field and taps send, so
     * back-to-back calls are not dropped.
     */
    private static void send(SendMessageActivity conversation, String typed) throws InterruptedException {
        Thread.sleep(500); // a second tap within 500 ms counts as a double click and is dropped
        ((EditText) conversation.findViewById(R.id.et_category_sendmessage)).setText(typed);
        conversation.findViewById(R.id.btn_category_send).performClick();
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void aTypedMessageGoesToTheSenderThroughTheCloudAndShowsAgainWhenReopened() throws InterruptedException {
        FirstRun.signIn();
        // The intent is kept so the same conversation can be reopened after this activity is
        // destroyed.
        Intent tapped = serviceNotification();
        ActivityController<SendMessageActivity> controller =
                Robolectric.buildActivity(SendMessageActivity.class, tapped).setup();
        SendMessageActivity conversation = controller.get();
        ListView list = conversation.findViewById(R.id.lv_send_msg);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        send(conversation, "   "); // an empty field sends nothing
        // The blank send added no row: the count only rises from 1 to 2 with the next send.
        HomeNetwork model = HomeNetwork.get();
        JSONArray cloudMessages = model.cloud().getJSONArray("messages");
        synchronized (model) { // the cloud is busy: the row shows at once, with its spinner
            // Spaces around the text are trimmed. The row and the cloud record hold it without
            // them, and the field is emptied when the message is queued.
            send(conversation, " Please install it tonight ");
            assertEquals("", ((EditText) conversation.findViewById(R.id.et_category_sendmessage)).getText().toString());
            Await.until(() -> list.getAdapter().getCount() == 2);
            View sending = row(list, "Please install it tonight");
            assertEquals("alice", text(sending, R.id.tv_src));
            // The send time comes from the current clock, so only its yyyy-MM-dd HH:mm:ss shape is
            // checked.
            assertTrue(text(sending, R.id.only_read_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
            assertEquals(View.VISIBLE, visibility(sending, R.id.message_left_pro));
        }
        // With the monitor released the cloud can answer. The spinner going to GONE while the
        // failure mark stays GONE means the send succeeded.
        Await.until(() -> visibility(row(list, "Please install it tonight"), R.id.message_left_pro) == View.GONE);
        assertEquals(View.GONE, visibility(row(list, "Please install it tonight"), R.id.message_left_fail));
        // The accepted reply is appended last to the cloud's list, from the signed-in account to
        // the service message's device.
        JSONObject kept = cloudMessages.getJSONObject(cloudMessages.size() - 1);
        assertEquals("10001", kept.getString("fromAccountId"));
        assertEquals("02:1A:11:12:34:56", kept.getString("deviceMac"));
        assertEquals("Please install it tonight", kept.getString("content"));

        // the cloud no longer knows the sender (its message names another device): it refuses the next one
        cloudMessages.getJSONObject(1).put("deviceMac", "02:1A:11:99:99:99");
        send(conversation, "Are you there?");
        Await.until(() -> list.getAdapter().getCount() == 3
                && visibility(row(list, "Are you there?"), R.id.message_left_fail) == View.VISIBLE);
        assertEquals(View.GONE, visibility(row(list, "Are you there?"), R.id.message_left_pro));
        // Still three: the two original messages plus the accepted reply, so the refused message
        // was never stored.
        assertEquals(3, cloudMessages.size());

        controller.pause().stop().destroy();
        // A fresh activity rebuilds the conversation, so the spinner and failure states checked
        // below come from what was stored, not from the old views.
        ListView reopened = Robolectric.buildActivity(SendMessageActivity.class, tapped).setup().get()
                .findViewById(R.id.lv_send_msg);
        Await.until(() -> reopened.getAdapter() != null && reopened.getAdapter().getCount() == 3);
        assertEquals(View.GONE, visibility(row(reopened, "Please install it tonight"), R.id.message_left_pro));
        assertEquals(View.GONE, visibility(row(reopened, "Please install it tonight"), R.id.message_left_fail));
        assertEquals(View.VISIBLE, visibility(row(reopened, "Are you there?"), R.id.message_left_fail));
        assertEquals("Version V5R20C10S125 can be installed.", text(reopened.getAdapter().getView(0, null, reopened),
                R.id.only_read_cont));
    }
}
