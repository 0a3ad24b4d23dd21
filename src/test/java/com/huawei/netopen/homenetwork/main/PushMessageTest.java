package com.huawei.netopen.homenetwork.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import app.config2.AppPreferences;
import app.data.NetStatManager;
import app.message.MessageManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.homenetwork.common.entity.MessageModel;
import com.huawei.netopen.homenetwork.common.view.BadgeView;
import com.huawei.netopen.homenetwork.login.LoginActivity;
import com.huawei.netopen.homenetwork.message.SendMessageActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;
import testsupport.FirstRun;
import testsupport.Home;

/** Messages the cloud pushes once the main page has registered for them. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * For the tests of other screens: alice signed in through the SDK, with what her sign-in stores set by hand (the
     * main page learns her family). The jobs of this class and of MessageCenterTest sign in through the app's screens.
     */
    public static void signInToFamily() {
        freshOkcList();
        Home.signedIn(Cloud.signIn());
        AppPreferences.setString("area_id", "+962");
    }

    /** Signs in as alice on a fresh install, on the login screen given (the stand-in's data edited since), up to her main page. */
    public static MainActivity signInThroughTheScreens(LoginActivity login) {
        freshOkcList();
        return (MainActivity) FirstRun.signIn(login, "alice", "Home@2024");
    }

    @Test
    public void pushedMessagesAreStoredCountedAndAnnounced() {
        LoginActivity login = FirstRun.loginScreen();
        // alice's notice from another family (one she left) is pushed too, and is not of the family on this phone
        JSONArray messages = HomeNetwork.get().cloud().getJSONArray("messages");
        JSONObject other = (JSONObject) messages.getJSONObject(0).clone();
        other.put("messageId", "30003");
        other.put("familyId", "20002");
        other.put("content", "The parents' gateway restarted.");
        messages.add(other);
        MainActivity main = signInThroughTheScreens(login);

        // the family notice goes to the notifications, the service message to its sender's conversation
        Await.until(() -> MessageManager.getInstance().getUnreadCount() == 2);
        List<MessageModel> stored = MessageManager.getMessages();
        assertEquals(1, stored.size());
        assertEquals("Bob's laptop joined the home Wi-Fi.", stored.get(0).getContent());
        assertEquals(1, MessageManager.getCategory("system", "").getCount());
        assertEquals(1, MessageManager.getCategory("SERVICE_MESSAGE", "SERVICE_MESSAGE").getCount());
        // the bell adds the app's version bulletin, the cloud's bulletin and the access point waiting to be installed
        BadgeView dot = main.findViewById(R.id.topdefault_rightbutton_reddot);
        Await.until(() -> "5".contentEquals(dot.getText()));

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
