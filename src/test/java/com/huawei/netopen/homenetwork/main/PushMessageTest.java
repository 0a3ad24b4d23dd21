package com.huawei.netopen.homenetwork.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import app.config2.AppPreferences;
import app.message.MessageManager;

import com.huawei.netopen.homenetwork.common.entity.MessageModel;
import com.huawei.netopen.homenetwork.common.view.BadgeView;
import com.huawei.netopen.homenetwork.login.v1.LoginHelper;
import com.huawei.netopen.homenetwork.message.MessageTypeActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jo.zain.zfiberwifi.R;
import testsupport.Await;
import testsupport.Cloud;

/** Messages the cloud pushes once the main page has registered for them. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /** Signs in as alice with her family and gateway chosen, as the sign-in screens leave it. */
    public static void signInToFamily() {
        LoginHelper.saveLoginInfo(Cloud.signIn());
        AppPreferences.setString("account", "alice");
        AppPreferences.setString("area_id", "+962");
        AppPreferences.setString("accountID", "10001");
        AppPreferences.setString("familyID", "20001");
        AppPreferences.setString("last_cloud_mac", Cloud.GATEWAY);
    }

    @Test
    public void pushedMessagesAreStoredCountedAndAnnounced() {
        signInToFamily();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Await.until(() -> MessageManager.getMessages().size() == 2);
        List<MessageModel> stored = MessageManager.getMessages();
        assertEquals("Bob's laptop joined the home Wi-Fi.", stored.get(0).getContent());
        assertEquals("Gateway firmware available", stored.get(1).getTitle());
        assertEquals(2, MessageManager.getInstance().getUnreadCount());
        assertEquals(2, MessageManager.getCategory("system", "").getCount());
        // the bell counts them with the cloud's unread bulletin and the access point waiting to be installed
        BadgeView dot = main.findViewById(R.id.topdefault_rightbutton_reddot);
        Await.until(() -> "4".equals(String.valueOf(dot.getText())));

        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification latest = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(MessageTypeActivity.class.getName(),
                shadowOf(latest.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
