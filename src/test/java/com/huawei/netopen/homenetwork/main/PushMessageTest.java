package com.huawei.netopen.homenetwork.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import app.config2.AppPreferences;
import app.data.NetStatManager;
import app.message.MessageManager;

import com.huawei.netopen.homenetwork.common.entity.MessageModel;
import com.huawei.netopen.homenetwork.common.view.BadgeView;
import com.huawei.netopen.homenetwork.message.SendMessageActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jo.zain.zfiberwifi.R;
import testsupport.Await;
import testsupport.Cloud;
import testsupport.Home;

/** Messages the cloud pushes once the main page has registered for them. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /** Signs in as alice with her family and gateway chosen, as the sign-in screens leave it. */
    public static void signInToFamily() {
        freshOkcList();
        Home.signedIn(Cloud.signIn());
        AppPreferences.setString("area_id", "+962");
        AppPreferences.setString("familyID", "20001");
    }

    @Test
    public void pushedMessagesAreStoredCountedAndAnnounced() {
        signInToFamily();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // the family notice goes to the notifications, the service message to its sender's conversation
        Await.until(() -> MessageManager.getInstance().getUnreadCount() == 2);
        List<MessageModel> stored = MessageManager.getMessages();
        assertEquals(1, stored.size());
        assertEquals("Bob's laptop joined the home Wi-Fi.", stored.get(0).getContent());
        assertEquals(1, MessageManager.getCategory("system", "").getCount());
        assertEquals(1, MessageManager.getCategory("SERVICE_MESSAGE", "SERVICE_MESSAGE").getCount());
        // the bell adds the app's version bulletin and the access point waiting to be installed, and the cloud's
        // bulletin when its save has committed before the bell reads the bulletins (the save answers first)
        BadgeView dot = main.findViewById(R.id.topdefault_rightbutton_reddot);
        Await.until(() -> dot.getText().toString().matches("[45]"));

        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // each notification takes the place of the one before: the last, the service message's, opens its conversation
        Notification latest = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(SendMessageActivity.class.getName(),
                shadowOf(latest.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * The tests share one process: the OKC list an earlier test fetched would be served for 6 s (and a fetch it left
     * running would be half counted), where a new app process fetches at once.
     */
    private static void freshOkcList() {
        try {
            for (String field : new String[] {"lastFetchTime", "runCount"}) {
                Field counter = NetStatManager.class.getDeclaredField(field);
                counter.setAccessible(true);
                counter.set(NetStatManager.getInstance(), field.equals("runCount") ? (Object) 0 : (Object) 0L);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
