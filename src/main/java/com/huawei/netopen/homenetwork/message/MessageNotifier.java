/*
 * Turns each incoming push message into a stored row in TB_MESSAGE, a system notification or a
 * dialog screen, and tells observers what changed. processMessage drives the work: it converts the
 * data to a MessageBean, rejects empty ones and sends dialog-type events to showDialog. It then
 * filters by the current family and account and asks MessageManager whether to insert, update or
 * skip. After an insert it bumps category counters and informs observers with a change map. It
 * caches the unread count in messageCount and, if shouldNotify allows, calls showNotification,
 * whose badge is set from that cached count. One eagerly built instance holds the application
 * context for all of this.
 */
package com.huawei.netopen.homenetwork.message;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import app.config2.AppPreferences;
import app.database.DatabaseManager;
import app.message.MessageManager;
import app.message.model.AppBadgeUtils;
import app.message.model.MessageBean;

import app.log.Logger2;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.entity.MessageCategoryModel;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.LoginHelper;
import com.huawei.netopen.homenetwork.login.PluginEntryActivity;
import com.huawei.netopen.homenetwork.main.DialogActivity;
import com.huawei.netopen.homenetwork.main.MainActivity;
import com.huawei.netopen.mobile.sdk.service.message.pojo.MessageData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Observable;
import java.util.Set;

import jo.zain.zfiberwifi.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageNotifier extends Observable {
    /**
     * Unread total cached by processMessage after each insert and read by setBadgeCount. It stays
     * 0 until the first insert, and the update path does not refresh it.
     */
    private int messageCount;

    private static final String TAG = MessageNotifier.class.getName();

    private static final String AUTO_EXAMINATION_PAGE = "/autoExamination/html/autoExamination.html";

    /**
     * Taken from BaseApplication while the static INSTANCE is built, so the application object
     * must already exist when this class is first loaded.
     */
    private final Context context = BaseApplication.getInstance();

    private static final MessageNotifier INSTANCE = new MessageNotifier();

    public static MessageNotifier getInstance() {
        return INSTANCE;
    }

    /**
     * Observable.notifyObservers does nothing unless setChanged was called first; this variant
     * passes a null argument, unlike the per-message map sent by notifyMessageChanged.
     */
    public void notifyUpdate() {
        setChanged();

        notifyObservers();
    }

    public void processMessage(MessageData data) {
        MessageBean msgObject = MessageManager.convertMessageData(data);
        if (isInvalidMessage(msgObject)) {
            return;
        }
        if (isDialogMessage(msgObject)) {
            showDialog(msgObject);
            return;
        }
        String familyId = msgObject.getFamilyId();
        String familyMsgId = msgObject.getFamilyMsgId();
        String msgId = msgObject.getMsgId();
        String msgSrcType = msgObject.getMsgSrcType();
        String msgSrc = msgObject.getMsgSrc();
        String msgEvent;
        // For service messages the family key becomes familyID followed by accountID, e.g. "f1"
        // and "a7" give "f1a7". That is the same string compared below, and msgSrcType likewise
        // gets the account suffix so rows are kept per account.
        if (msgObject.getCategoryType().equals("SERVICE_MESSAGE")) {
            familyId = AppPreferences.getString("familyID") + AppPreferences.getString("accountID");
            msgSrcType = msgObject.getMsgSrc() + AppPreferences.getString("accountID");
        }
        // The stored event comes from the content tag, whereas dialog routing above looked at
        // getMsgEvent.
        msgEvent = msgObject.getMsgContent().getTag();
        // Non-service messages whose familyId is not the current familyID plus accountID are
        // dropped without storage or notification.
        if (!(AppPreferences.getString("familyID") + AppPreferences.getString("accountID")).equals(familyId)) {
            if (!msgObject.getCategoryType().equals("SERVICE_MESSAGE")) {
                return;
            }
        }
        String msgTime = msgObject.getMsgTime();
        // The result decides the path: 1 discards the message, 0 inserts a new row, and any other
        // value updates the row matching familyId and familyMsgId. Service messages use the
        // variant that also takes msgId.
        int check = MessageManager.checkMessageTime(familyId, familyMsgId, msgTime);
        if (msgObject.getCategoryType().equals("SERVICE_MESSAGE")) {
            check = MessageManager.checkMessageTimeWithId(familyId, msgId, familyMsgId, msgTime);
        }
        if (1 == check) {
            return;
        }
        boolean insert = 0 == check;
        String categoryType = msgObject.getCategoryType();
        String categoryName = msgObject.getCategoryName();
        String categoryNameId = msgObject.getCategoryNameID();
        String msgSrcName = msgObject.getMsgSrcName();
        String aysncFlag = msgObject.getAysncFlag();
        String content = msgObject.getMsgContent().getContent();
        String symbolicName = msgObject.getMsgContent().getIcon();
        String detailView = msgObject.getMsgContent().getSubject();
        String appName = msgObject.getMsgContent().getSender();
        Map<String, Object> params = msgObject.getMsgContent().getExtras();
        String title = msgObject.getMsgContent().getTitle();
        ContentValues values = new ContentValues();
        values.put("familyId", familyId);
        values.put("familyMsgId", familyMsgId);
        // The stored msgId is the parsed number, while observers later receive the raw string.
        values.put("msgId", HomeNetworkUtils.parseIntOrDefault(msgId));
        values.put("categoryName", categoryName);
        values.put("categoryNameID", categoryNameId);
        values.put("categoryType", categoryType);
        values.put("aysncFlag", aysncFlag);
        values.put("msgSrcType", msgSrcType);
        values.put("msgSrc", msgSrc);
        values.put("msgSrcName", msgSrcName);
        values.put("msgTime", msgTime);
        values.put("msgEvent", msgEvent);
        values.put("title", title);
        values.put("content", content);
        values.put("symbolicName", symbolicName);
        values.put("detailView", detailView);
        values.put("appName", appName);
        // Extras are flattened into one JSON string column. If a put throws, the loop stops, the
        // entries copied so far are kept and the row is still written.
        JSONObject jsonParams = new JSONObject();
        if (params != null) {
            Set<Entry<String, Object>> entrys = params.entrySet();
            try {
                for (Entry<String, Object> entry : entrys) {
                    jsonParams.put(entry.getKey(), entry.getValue());
                }
            }
            catch (JSONException exception) {
                Logger2.error(TAG, "params Map to Json error");
            }
        }
        values.put("params", jsonParams.toString());
        // Both states are written on every path, so an update also resets msgState to 0.
        values.put("msgState", 0);
        values.put("sendState", 1);
        // Each branch releases the database right after its single write, before the follow-up
        // work on counters, observers and notifications.
        SQLiteDatabase db = DatabaseManager.getInstance().acquire();
        if (insert) {
            db.insert("TB_MESSAGE", null, values);
            DatabaseManager.getInstance().release();
            // Ensures the category row exists, then counts the message under it; alarm events are
            // counted a second time under MONITORING with an empty name id.
            MessageManager.insertCategoryIfAbsent(categoryType, categoryNameId, categoryName);
            MessageManager.getInstance().addCategoryCount(categoryType, categoryNameId);
            if (MessageManager.isAlarmEvent(msgEvent)) {
                MessageManager.getInstance().addCategoryCount("MONITORING", "");
            }
            notifyMessageChanged(familyId, msgId, "add");
            // Read before the shouldNotify check, so the cached count is current even when no
            // notification is shown.
            messageCount = MessageManager.getInstance().getUnreadCount();
            Logger2.error(TAG, "dev---processMessage--count:" + messageCount);
            if (!shouldNotify(categoryType, categoryNameId)) {
                return;
            }
            // Uses the title, falling back to the content when the title is empty.
            String ticker = !StringUtils.isEmpty(title) ? title : content;
            // msgSrc goes in as showNotification's msgSrc argument. For service messages it becomes
            // the model's type.
            showNotification(msgEvent, msgSrc, categoryType, categoryNameId, ticker);
        }
        else {
            db.update("TB_MESSAGE", values,
                "familyId = ? and familyMsgId = ?",
                new String[] {familyId, familyMsgId});
            DatabaseManager.getInstance().release();
            // Updates only inform observers; counters and notifications are left untouched.
            notifyMessageChanged(familyId, msgId, "update");
        }
    }

    /**
     * Returns early when the category's status is 0. The tap target is chosen as follows: the
     * isBelarusVersion build opens MainActivity with a categoryType extra. Otherwise,
     * SELF_CHECK_EVENT_REPORT opens PluginEntryActivity on the self-check page, service messages
     * open SendMessageActivity, and everything else opens MessageTypeActivity. Each
     * non-isBelarusVersion target receives the category model.
     */
    @SuppressLint("WrongConstant")
    protected void showNotification(String msgEvent, String msgSrc, String categoryType, String categoryNameId,
            String text) {
        int notificationIconId = R.drawable.ic_launcher;
        MessageCategoryModel model = MessageManager.getCategory(categoryType, categoryNameId);
        if (model.getStatus() == 0) {
            return;
        }
        // The model's extra holds the tone URI; when empty, no custom sound is set on either
        // builder.
        String toneUri = model.getExtra();
        Intent intent = new Intent();

        boolean isBelarusVersion = HomeNetworkUtils.isBelarusVersion(BaseApplication.getInstance());
        NotificationManager notificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ComponentName component;
        if (isBelarusVersion) {
            // 白俄的直接跳转到mainActivity，并传递categoryType来区分
            component = new ComponentName(context.getPackageName(), MainActivity.class.getName());

        }
        else {
            if ("SELF_CHECK_EVENT_REPORT".equals(msgEvent)) {
                component = new ComponentName(context.getPackageName(), PluginEntryActivity.class.getName());
                Bundle bundle = new Bundle();
                bundle.putString("entry", AUTO_EXAMINATION_PAGE);
                bundle.putString("name", "PLUGIN_AUTOTITLE");
                intent.putExtras(bundle);
            }
            else {
                if (categoryType.equals("SERVICE_MESSAGE")) {
                    component = new ComponentName(context.getPackageName(), SendMessageActivity.class.getName());
                    // The model is retyped with msgSrc before being attached; the later putExtra
                    // under the same key carries this same object.
                    model.setType(msgSrc);
                    intent.putExtra("model", model);
                }
                else {
                    component = new ComponentName(context.getPackageName(), MessageTypeActivity.class.getName());
                }
            }
        }
        intent.setComponent(component);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (isBelarusVersion) {
            intent.putExtra("categoryType", categoryType);
        }
        else {
            intent.putExtra("model", model);
        }
        // A random request code in 0 to 9999 keeps successive notifications from usually resolving
        // to one shared PendingIntent, and FLAG_ONE_SHOT lets each be used once.
        SecureRandom random = new SecureRandom();
        PendingIntent pendingIntent =
            PendingIntent.getActivity(context, random.nextInt(10000), intent, PendingIntent.FLAG_ONE_SHOT);

        // The shown text is derived from the event and the ticker text by LocaleUtils.
        String newsTitle = LocaleUtils.getNewsTitle(msgEvent, text);
        Notification notification;

        // From API 26 a notification needs a channel, so "familyMsg" is created before notify.
        // Creating a channel with an existing id does not reset settings the user changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder notificationBuilder = new Notification.Builder(context, "familyMsg");
            notificationBuilder.setSmallIcon(notificationIconId).setContentIntent(pendingIntent)
                    .setTicker(context.getResources().getText(R.string.app_name)).setContentText(newsTitle)
                    .setWhen(System.currentTimeMillis()).setVibrate(new long[] {0, 100, 200, 300}).setAutoCancel(true)
                    .setShowWhen(true);
            if (!StringUtils.isEmpty(toneUri)) {
                notificationBuilder.setSound(Uri.parse(toneUri));
            }
            notificationBuilder.setLights(Color.GREEN, 0, 1);

            notification = notificationBuilder.build();
            notificationManager.createNotificationChannel(
                new NotificationChannel("familyMsg", "familyMsg", NotificationManager.IMPORTANCE_DEFAULT));
        }
        else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(notificationIconId).setContentIntent(pendingIntent)
                    .setTicker(context.getResources().getText(R.string.app_name))
                    .setContentTitle(context.getResources().getText(R.string.app_name)).setContentText(newsTitle)
                    .setWhen(System.currentTimeMillis()).setVibrate(new long[] {0, 100, 200, 300}).setAutoCancel(true);
            if (!StringUtils.isEmpty(toneUri)) {
                builder.setSound(Uri.parse(toneUri));
            }
            builder.setLights(Color.GREEN, 0, 1);

            notification = builder.build();
        }
        // The badge is updated even when the isClose preference below keeps the notification from
        // being posted.
        setBadgeCount(notification);
        // The isClose key is familyID plus accountID plus "isClose". Every post uses the id
        // R.string.app_name, so each new notification replaces the previous one.
        if (AppPreferences.getBoolean(AppPreferences.getString("familyID")
                + AppPreferences.getString("accountID") + "isClose")) {
            return;
        }
        notificationManager.notify(R.string.app_name, notification);
    }

    /**
     * On badge-supporting devices it reflects into Notification's extraNotification field and
     * calls its setMessageCount with the count clamped to 0 through 99, e.g. 150 becomes 99.
     * Reflection failures are logged and leave the badge unset. Other devices go through
     * AppBadgeUtils with the unclamped count.
     */
    private void setBadgeCount(Notification notification) {

        if (AppBadgeUtils.isBadgeSupported()) {
            // 通过反射设置通知角标数
            try {
                Object extraNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
                Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                int count = Math.max(0, Math.min(messageCount, 99));
                method.invoke(extraNotification, count);
            }
            catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException | NoSuchMethodException | InvocationTargetException e) {
                Logger2.error(TAG, "", e);
            }

        }
        else {
            AppBadgeUtils.setBadgeCount(context, messageCount);
        }
    }

    /**
     * Auto-sync always allows a notification. Otherwise it is suppressed when the stored current
     * category type and name id both match this message. In the isBelarusVersion build it is also
     * suppressed when the current type is "warn" and the message is not FAMILYMESSAGE, e.g.
     * current "warn" with category "X" gives false.
     */
    private static boolean shouldNotify(String categoryType, String categoryNameId) {
        return BaseApplication.getInstance().isAutoSync()
            || (!(AppPreferences.getString("CURRENT_CATEGORYTYPE").equals(categoryType)
                    && AppPreferences.getString("CURRENT_CATEGORYNAMEID").equals(categoryNameId))
                    && (!HomeNetworkUtils.isBelarusVersion(BaseApplication.getInstance())
                            || ("FAMILYMESSAGE".equals(categoryType)
                            || !"warn".equals(AppPreferences.getString("CURRENT_CATEGORYTYPE")))));
    }

    /**
     * Maps the event to a DialogActivity type and a text. For NEW_APP_TERMINAL_LOGIN, an empty
     * kickOutClientId or one differing from the stored clientId means another login notice, while
     * a match means this client is signed out. The removal notice uses a localized string as its
     * text.
     */
    @SuppressLint("WrongConstant")
    private void showDialog(MessageBean msgObject) {
        String title = msgObject.getMsgContent().getTitle();
        String kickOutClientId = msgObject.getKickOutClientId();
        String clientId = AppPreferences.getString("clientId");
        int showDialogType;

        Intent intent = new Intent();
        ComponentName component = new ComponentName(context.getPackageName(), DialogActivity.class.getName());
        if ("NEW_APP_TERMINAL_LOGIN".equals(msgObject.getMsgEvent())) {
            if (StringUtils.isEmpty(kickOutClientId) || !clientId.equals(kickOutClientId)) {
                showDialogType = DialogActivity.TYPE_SAME_ACCOUNT_LOGIN;
            }
            else {
                Logger2.error(TAG, "kicked out");
                showDialogType = DialogActivity.TYPE_SAME_ACCOUNT_EXIT;
            }
        }
        else {
            if ("FAMILY_DEACTIVED".equals(msgObject.getMsgEvent())) {
                showDialogType = DialogActivity.TYPE_FAMILY_DEACTIVATED;
            }
            else {
                if ("REMOVE_FAMILY_NOTICE".equals(msgObject.getMsgEvent())) {
                    showDialogType = DialogActivity.TYPE_USER_REMOVED;
                    title = context.getResources().getString(R.string.you_have_been_users);
                }
                else {
                    // Only reachable for DELETE_FROM_FAMILY messages that passed
                    // isDeleteFromFamily, because isDialogMessage gates every call here; the
                    // message content replaces the title.
                    showDialogType = DialogActivity.TYPE_ACCOUNT_DELETED;

                    if (msgObject.getMsgContent() != null) {
                        title = msgObject.getMsgContent().getContent();
                    }
                }
            }
        }

        intent.putExtra("showDialogType", showDialogType);
        intent.setComponent(component);
        // In the background a notification is posted. Otherwise DialogActivity is started on the
        // top activity unless a DialogActivity is already on top.
        if (BaseApplication.getInstance().isAppInBackground()) {
            NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 and the fixed notify id mean a newer dialog notification replaces an
            // older one, and also any message notification posted with the same id.
            PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.drawable.ic_launcher).setContentIntent(pendingIntent)
                    .setTicker(context.getResources().getText(R.string.app_name))
                    .setContentTitle(context.getResources().getText(R.string.app_name)).setContentText(title)
                    .setWhen(System.currentTimeMillis()).setVibrate(new long[] {0, 100, 200, 300})
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setLights(Color.GREEN, 0, 1)
                    .setAutoCancel(true);
            Notification notification = builder.build();
            notificationManager.notify(R.string.app_name, notification);
        }
        else if (!LoginHelper.isOnDialogScreen(context) && BaseApplication.getInstance().getTopActivity() != null) {
            BaseApplication.getInstance().getTopActivity().startActivity(intent);
        }
    }

    /**
     * Three events are matched on the message event; the account-deletion case is matched on the
     * content tag instead.
     */
    private static boolean isDialogMessage(MessageBean msgObject) {
        return "NEW_APP_TERMINAL_LOGIN".equals(msgObject.getMsgEvent())
            || "FAMILY_DEACTIVED".equals(msgObject.getMsgEvent())
            || "REMOVE_FAMILY_NOTICE".equals(msgObject.getMsgEvent())
            || isDeleteFromFamily(msgObject);
    }

    /**
     * The tag is compared case-insensitively, and the result is true only when the extras carry
     * delAccountId equal to the stored accountID. Removal of another member therefore goes through
     * normal storage instead of a dialog.
     */
    private static boolean isDeleteFromFamily(MessageBean msgObject) {
        if (msgObject == null || msgObject.getMsgContent() == null) {
            return false;
        }
        if ("DELETE_FROM_FAMILY".equalsIgnoreCase(msgObject.getMsgContent().getTag())) {
            Map<String, Object> params = msgObject.getMsgContent().getExtras();
            if (params != null && params.containsKey("delAccountId")) {
                String accountId = (String) params.get("delAccountId");
                return AppPreferences.getString("accountID").equals(accountId);
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }

    /**
     * Runs before any other field access in processMessage, so both null cases end processing with
     * only a log line.
     */
    private boolean isInvalidMessage(MessageBean msgObject) {
        if (msgObject == null) {
            Logger2.error(TAG, "msgObject is null");
            return true;
        }
        // Later code dereferences getMsgContent() without checking, so a null owner must be
        // rejected here.
        if (msgObject.getMsgContent() == null) {
            Logger2.error(TAG, "msgObject getMsgContent is null");
            return true;
        }
        return false;
    }

    /**
     * Observers get the raw msgId, the possibly rewritten familyId and "add" or "update",
     * delivered synchronously on the calling thread by Observable.
     */
    private void notifyMessageChanged(String familyId, String msgId, String operateType) {
        Map<String, Object> map = new HashMap<>();
        map.put("msgId", msgId);
        map.put("familyId", familyId);
        map.put("operateType", operateType);
        setChanged();

        notifyObservers(map);
    }
}
