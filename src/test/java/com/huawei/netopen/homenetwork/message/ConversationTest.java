package com.huawei.netopen.homenetwork.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.message.MessageManager;

import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.homenetwork.main.MainActivity;
import com.huawei.netopen.homenetwork.main.PushMessageTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;

/** The conversation of a service message's sender, opened from the message's notification. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    /** Once signed in, the home page receives the pushes; the service message's notification is tapped. */
    private static ActivityController<SendMessageActivity> openFromNotification() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent[] tapped = new Intent[1];
        Await.until(() -> {
            for (Notification notification : shadowOf(notifications).getAllNotifications()) {
                Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
                if (SendMessageActivity.class.getName().equals(intent.getComponent().getClassName())) {
                    tapped[0] = intent;
                }
            }
            return tapped[0] != null;
        });
        return Robolectric.buildActivity(SendMessageActivity.class, tapped[0]).setup();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aServiceMessageOpensItsSendersConversationAndIsReadThere() {
        PushMessageTest.signInToFamily();
        ActivityController<SendMessageActivity> controller = openFromNotification();
        SendMessageActivity conversation = controller.get();
        assertEquals("02:1A:11:12:34:56", text(conversation.findViewById(R.id.send_msg_top), R.id.topdefault_centertitle));
        ListView list = conversation.findViewById(R.id.lv_send_msg);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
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
        PushMessageTest.signInToFamily();
        JSONObject first = HomeNetwork.get().cloud().getJSONArray("messages").getJSONObject(1);
        for (int i = 1; i <= 24; i++) {
            JSONObject older = (JSONObject) first.clone();
            older.put("messageId", String.valueOf(30002 - i * 10));
            older.put("time", String.format("2024-04-%02d 09:00:00", 28 - i));
            older.put("content", "Notice " + i);
            HomeNetwork.get().cloud().getJSONArray("messages").add(older);
        }
        SendMessageActivity conversation = openFromNotification().get();
        ListView list = conversation.findViewById(R.id.lv_send_msg);
        // 20 a page, oldest first: notices 19 to 1, then the newest
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals("Notice 19", text(list.getAdapter().getView(1, null, list), R.id.only_read_cont));

        // scrolled to the top, the older five come in above
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Await.until(() -> list.getAdapter().getCount() == 26);
        assertEquals("Notice 24", text(list.getAdapter().getView(1, null, list), R.id.only_read_cont));
        assertEquals("Version V5R20C10S125 can be installed.", text(list.getAdapter().getView(25, null, list),
                R.id.only_read_cont));
    }
}
